/*
 * Full-screen canvas base whose subclasses supply run, which startThread drives on a
 * maximum-priority thread. The soft-label, command and paint hooks do nothing here and can be
 * overridden.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

abstract class BaseCanvas extends FullCanvas implements Runnable
{
    Thread loopThread;

    public BaseCanvas()
    {
    }

    public void startThread()
    {
        loopThread = new Thread(this);
        loopThread.setPriority(Thread.MAX_PRIORITY);
        loopThread.start();
    }

    public boolean hasCommands()
    {
        return false;
    }

    public void stopThread()
    {
        if (loopThread != null)
        {
            // Only the reference is cleared; the thread is not interrupted or joined here.
            loopThread = null;
        }
    }

    public abstract void run();

    public void setSoftLabel(String message)
    {
    }

    public void clearSoftLabel()
    {
    }

    public static Graphics beginPaint(Graphics chosenGraphics)
    {
        return chosenGraphics;
    }

    public static void endPaint(Graphics chosenGraphics)
    {
    }
}
