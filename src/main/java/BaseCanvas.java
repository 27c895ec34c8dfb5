import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas whose run() is the game loop, started on its own thread.
 */
abstract class BaseCanvas extends FullCanvas implements Runnable
{
    Thread loopThread;

    public BaseCanvas()
    {
    }

    public void start()
    {
        loopThread = new Thread(this);
        // 10 is Thread.MAX_PRIORITY.
        loopThread.setPriority(10);
        loopThread.start();
    }

    public boolean hasMorePages()
    {
        return false;
    }

    public void stop()
    {
        if (loopThread != null)
        {
            // The thread is not interrupted. It ends only when run() returns.
            loopThread = null;
        }
    }

    public abstract void run();

    public void showMessage(String message)
    {
    }

    public void clearMessage()
    {
    }

    public static Graphics passThrough(Graphics chosenGraphics)
    {
        return chosenGraphics;
    }

    public static void drawOverlay(Graphics chosenGraphics)
    {
    }
}
