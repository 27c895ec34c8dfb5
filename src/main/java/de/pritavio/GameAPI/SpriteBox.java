/*
 * Keeps an image's position, a collision rectangle measured from that position and a visibility
 * flag, and answers overlap and point tests with that rectangle. move takes hundredths of a pixel
 * and keeps the fraction, so slow speeds still add up to whole steps.
 */
package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteBox {
    public boolean visible = true;
    int collideLeft;
    int collideTop;
    int collideRight;
    int collideBottom;
    
    int subPixelX;
    int subPixelY;
    
    public SpriteBox(){
        
    }
    public SpriteBox(Image img){
        this.image = img;
        initSize();
    }
    /**
     * Resets the collision box to the full image, so setImage drops any box set earlier.
     */
    private void initSize() {
        width = image.getWidth();
        height = image.getHeight();
        collideLeft = 0;
        collideTop = 0;
        collideRight = width;
        collideBottom = height;
    }
    public void setImage(Image img){
        image = img;
        initSize();
    }
    public int x;
    public int y;
    public int width;
    public int height;
    public Image image;
    public void move(int x,int y){
        // Example: move(250, 0) adds 2 to x and keeps 50; a later move(-130, 0) leaves -80 and x
        // stays put, since Java division and remainder keep the sign.
        subPixelX += x;
        if(Math.abs(subPixelX)/100>=1){
            this.x += subPixelX/100;
            subPixelX %= 100;
        }
        subPixelY += y;
        if(Math.abs(subPixelY)/100>=1){
            this.y += subPixelY/100;
            subPixelY %= 100;
        }
    }
    public void setCollisionBox(int left, int top, int right, int bottom){
        collideLeft   = left;
        collideTop    = top;
        collideRight  = right;
        collideBottom = bottom;
    }
    /**
     * Check if Rect collides with another
     */
    public boolean collidesWith(SpriteBox target){
        // The boxes overlap when each one starts before the other ends, on both axes; boxes that
        // only touch do not. The target's visibility is not checked.
        if(!visible) return false;
        if (x+collideLeft < target.x+target.collideRight && target.x+target.collideLeft < x+collideRight &&
            y+collideTop < target.y+target.collideBottom && target.y+target.collideTop < y+collideBottom){
                return true;
            }
        return false;
    }
    
    /**
     * Edges are excluded: a point on the border of the box is outside.
     */
    public boolean containsPoint(int tx, int ty){
        if(x+collideLeft<tx && x+collideRight>tx &&
           y+collideTop<ty && y+collideBottom>ty){
            return true;
        }
        return false;
    }
    public void setPosition(int x,int y){
        this.x=x;
        this.y=y;
    }
    public void setVisible(boolean visible) {
        this.visible=visible;
    }
    public boolean isVisible() {
        return visible;
    }
    public void paint(Graphics g) {
        // With the no-argument constructor, image stays null until setImage.
        if(visible) g.drawImage(image,x,y,Graphics.TOP|Graphics.LEFT);
        
    }
}
