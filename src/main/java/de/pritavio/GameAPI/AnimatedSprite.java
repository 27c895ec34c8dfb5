/*
 * Plays a horizontal strip of equal-width frames and draws one frame at a time at posX, posY.
 * advanceFrame or nextFrame steps the frame in the current direction, counts finished passes and
 * sets the finished flag. The paint methods then draw the frame and call the listener when the
 * animation has ended or the sprite lies outside the clip. mode is the configured play style,
 * while state is the leg now running; ping-pong switches state between PING_PONG (forward) and
 * BACKWARD.
 */
package de.pritavio.GameAPI;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated sprite
 */
public class AnimatedSprite extends Sprite {
    public static final int FORWARD = 1;
    public static final int BACKWARD = 2;
    public static final int PING_PONG = 3;
    public static final int INFINITE =-1;
    private boolean finished=false;
    public char key;
    AnimationListener listener;
    int frameWidth;
    int frameHeight;
    public int frame=0;
    /**
     * The configured style, read by reset and by the backward turn in ping-pong, while state holds
     * the direction of the leg in progress.
     */
    int mode;
    public int state;
    int initialRepeat;
    public int repeatsLeft;
    public int maxFrame;
    public int posX;
    public int posY;

    /**
     * frameWidth is the pixel width of one frame, divided into the image width.
     * Example: a 96-pixel-wide strip with frameWidth 16 gives maxFrame 5.
     */
    public AnimatedSprite(Image sprite, int frameWidth, int mode, int repeatCount, int x, int y){
        super(sprite);
        this.frameWidth=frameWidth;
        frameHeight=sprite.getHeight();
        maxFrame=(sprite.getWidth()/frameWidth)-1;
        // Backward play starts from the last frame, forward and ping-pong from the first.
        if(mode==FORWARD || mode==AnimatedSprite.PING_PONG) frame=0; else frame = maxFrame;
        this.mode=mode;
        this.state=mode;
        repeatsLeft=repeatCount;
        initialRepeat=repeatCount;
        posX=x;
        posY=y;
    }
    public void setRepeatCount(int count){
        repeatsLeft=count;
        initialRepeat=count;
    }
    public void setMode(int mode){
        this.mode=mode;
        this.state=mode;
    }
    public void reset(){
        state=mode;
        if(mode==AnimatedSprite.BACKWARD) frame=maxFrame; else frame = 0;
        repeatsLeft=initialRepeat;
        finished=false;
    }
    public void paint(Graphics g){
        // Once finished is set, every later paint calls onAnimationEnd again before drawing, and
        // the last frame keeps being drawn.
        if(finished && listener!=null)
            listener.onAnimationEnd(this);
        super.drawFrame(g,posX,posY,frame,0,frameWidth,image.getHeight());
        notifyIfOffscreen(g);
    }
    public void paintAt(Graphics g, int offset,int height){
        if(finished && listener!=null)
            listener.onAnimationEnd(this);
        super.drawFrame(g,posX,posY,frame,offset,frameWidth,height);
        notifyIfOffscreen(g);
    }
    /**
     * Draws the given frame without changing the frame field or any play state.
     */
    public void paintAtFrame(Graphics g, int offset,int height,int frame){
        if(finished && listener!=null)
            listener.onAnimationEnd(this);
        super.drawFrame(g,posX,posY,frame,offset,frameWidth,height);
        notifyIfOffscreen(g);
    }
    private void notifyIfOffscreen(Graphics g){
        if(listener!=null){
            // The sprite counts as offscreen once it lies wholly left of or above the origin, or
            // starts past the clip width or height.
            if(posX<-frameWidth || posX>g.getClipWidth() ||
               posY<-frameHeight || posY>g.getClipHeight()) listener.onOffscreen(this);
        }
    }
    public void setListener(AnimationListener al){
        listener=al;
    }
    public void advanceFrame(){
        frame = nextFrame(frame);
    }
    public int nextFrameWithKey(int frame, char c){
        this.key=c;
        return nextFrame(frame);
    }
    
    /**
     * @param frame current frame
     * @return next frame
     */
    public int nextFrame(int frame){
        // This changes state, repeatsLeft and finished even though the frame is passed in and
        // returned; only advanceFrame stores the result. Forward play with repeatCount 2 and
        // maxFrame 5 shows frames 0 to 5 twice, then sets finished and holds at 5; a count of 0 or
        // 1 ends after one pass.
        switch(state){
        case FORWARD:
            frame++;
            if(frame>maxFrame){
                if(repeatsLeft!=INFINITE){
                    repeatsLeft-=1;
                    if(repeatsLeft<=0){
                        finished=true;
                        frame = maxFrame;
                        repeatsLeft=0;
                    } else frame =0;
                } else
                    frame =0;
            }
            break;
        case BACKWARD:
            frame--;
            if(frame<0){
                // A backward leg of ping-pong turns at frame 1 because frame 0 was just shown, and
                // each such turn counts as one repeat.
                if(mode==PING_PONG){
                    frame = 1;
                    state=PING_PONG;
                } else {
                    frame = maxFrame;
                }
                if(repeatsLeft!=INFINITE){
                    repeatsLeft-=1;
                    if(repeatsLeft<=0){
                        finished=true;
                        frame = 0;
                        repeatsLeft=0;
                    }
                }
            }
            break;
        // The forward leg of ping-pong never counts repeats; it turns at maxFrame, which has
        // already been shown, so play goes on from the frame before it.
        case PING_PONG:
            frame++;
            if(frame>maxFrame){
                frame = maxFrame - 1;
                state=BACKWARD;
            }
            break;
        }
        return frame;
        
    }
}
