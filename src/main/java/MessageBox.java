/*
 * Rounded box drawn around a fixed centre, scaled by fillPercent, which changes by 10 on each
 * paint. In STATE_HIDDEN it grows from 0 to full size and then calls onPlayAgain. In STATE_SHOWN
 * it shrinks from full size to nothing and then calls onMessageClosed. previousState makes each
 * callback fire once per state change.
 */
import javax.microedition.lcdui.Graphics;

public class MessageBox
{
	public static final int STATE_HIDDEN = 1;
	public static final int STATE_SHOWN = 2;
	
	ScreenListener listener;
	
	int centerX;
	int centerY;
	int fillColor;
	int borderColor;
	int previousState;
	
	// Base width
	int maxWidth;
	int maxHeight;
	
	// Percent of base width and height
	int fillPercent;	
	int state;
	
	boolean animating;
	
	public MessageBox(int centerX, int centerY, int maxWidth, int maxHeight, int fillColor, int borderColor, int previousState)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.previousState = previousState;
		this.fillPercent = 0;
	}
	
	public void setState(int state)
	{
		// Setting the current state again restarts the size, but its callback does not fire a
		// second time.
		if (state != this.state)
			previousState = this.state;
		this.state = state;
		
		if (state == STATE_HIDDEN)
		{
			fillPercent = 0;
		}
		else if (state == STATE_SHOWN)
		{
			fillPercent = 100;
		}
	}
	
	public void setListener(ScreenListener listener)
	{
		this.listener = listener;
	}
	
	public void paint(Graphics graphics)
	{
		graphics.setColor(fillColor);
		
		// With maxWidth 120 and fillPercent 50, the box is 60 wide and its left edge sits 30
		// pixels left of centerX.
		int fillAmountX = (maxWidth * fillPercent / 100);
		int fillAmountY = (maxHeight * fillPercent / 100);
		
		graphics.fillRoundRect(
			centerX - fillAmountX / 2,
			centerY - fillAmountY / 2,
			fillAmountX,
			fillAmountY,
			2,
			2
		);
		graphics.setColor(borderColor);
				
		graphics.drawRoundRect(
			centerX - fillAmountX / 2,
			centerY - fillAmountY / 2,
			fillAmountX, 
			fillAmountY,
			2,
			2
		);
	
		switch (state)
		{
			case STATE_HIDDEN:
				// Growing from 0 takes ten paints, and the eleventh paint, drawn at full size,
				// fires the callback, so listener must be set by then.
				if (fillPercent >= 100)
				{
					if (previousState != state)
					{						
						listener.onPlayAgain();
					}
					
					previousState = state;
					break;
				}
				
				fillPercent += 10;
				break;
				
			case STATE_SHOWN:
				if (fillPercent <= 0)
				{
					if (previousState != state)
					{
						listener.onMessageClosed();
					}
					
					previousState = state;
					break;
				}
				
				fillPercent -= 10;
				
				break;
		}
	}
}
