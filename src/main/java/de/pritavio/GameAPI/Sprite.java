package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet of equal cells; drawFrame draws one cell of it.
 */
public class Sprite extends SpriteBox {
    public Sprite(Image img){
        super(img);
    }
    /**
     * Draws the w x h cell in column frameX and row frameY of the sheet with its top left at (x, y).
     */
    public void drawFrame(Graphics g, int x, int y, int frameX, int frameY, int w, int h){
        drawFrame(g,x,y,frameX,frameY,w,h,Graphics.TOP|Graphics.LEFT);
    }
    public void drawFrame(Graphics g, int x, int y, int frameX, int frameY, int w, int h, int anchor){
        g.drawRegion(image,frameX*w,frameY*h,w,h,javax.microedition.lcdui.game.Sprite.TRANS_NONE,x,y,anchor);
    }
}
