/*
 * Shows one image centered on a solid background and hands control to the listener after 2500 ms
 * or on a key press. show makes the canvas current and starts the thread that runs run, which
 * repaints, sleeps, stops the thread and calls showMenu unless a key press already did.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends BaseCanvas {

	public Image image;

	SplashListener listener;
	
	int backgroundColor;

	boolean skipRequested;

	public SplashScreen(Image aImage, int backColor) {
		image = aImage;
		backgroundColor = backColor;
		skipRequested = false;
	}

	public void keyPressed(int keyCode) {
		// The flag keeps run from calling showMenu a second time once its sleep ends.
		skipRequested = true;
		listener.showMenu();
	}

	public void show() {
		Game.display.setCurrent(this);
		startThread();
	}

	public void setListener(SplashListener listener) {
		this.listener = listener;
	}

	public void paint(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
		g.drawImage(image, 88, 104, Graphics.HCENTER
				| Graphics.VCENTER);
	}

	public void run() {
		Thread me = Thread.currentThread();
		while (loopThread == me) {
			repaint();
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			stopThread();
			if (!skipRequested)
				listener.showMenu();
		}

	}

}
