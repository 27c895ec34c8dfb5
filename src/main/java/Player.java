/*
 * Paddle sprite moved by a speed that moveLeft, moveRight and stopMoving set, clamped to the
 * screen width on each move. freeze stops movement and makes paint narrow the drawn paddle from
 * both sides, one pixel per frame, until it vanishes.
 */
import de.pritavio.GameAPI.SpriteBox;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends SpriteBox
{
    // Speed of paddle in pixels
    int speed;
    boolean stopped;
    int clipInset = 0;

    public Player()
    {
        try
        {
            super.setImage(Image.createImage("/paddle.png"));
        }
        catch (IOException ex)
        {
        }
        reset();
    }

    public void reset()
    {
        this.speed = 0;
        clipInset = 0;
        // A 32-pixel paddle on the 176-pixel screen starts at x 72, resting on the bottom edge.
        this.x = (Resources.SCREEN_WIDTH - width) / 2;
        this.y = Resources.SCREEN_HEIGHT - height;
        stopped = false;
    }

    public void freeze()
    {
        stopped = true;
    }

    public void move()
    {
        if (!stopped)
        {
            x += speed;

            // Keeps x within 0 to SCREEN_WIDTH - width.
            if (x + width > Resources.SCREEN_WIDTH)
            {
                x = Resources.SCREEN_WIDTH - width;
            }
            else if (x < 0)
            {
                x = 0;
            }
        }
    }

    public void paint(Graphics graphics)
    {
        if (!stopped)
        {
            super.paint(graphics);
        }
        else
        {
            graphics.setClip(x + clipInset, y, width - 2 * clipInset, height);
            super.paint(graphics);
            // For a 32-pixel paddle the inset stops at 16, when the clip width reaches 0.
            if (clipInset < width / 2)
            {
                clipInset++;
            }
        }
    }

    public void moveLeft(int amount)
    {
        speed = -amount;
    }

    public void moveRight(int amount)
    {
        speed = amount;
    }

    public void stopMoving()
    {
        speed = 0;
    }
}
