/*
 * Draws a column of centered lines and moves them by speed pixels on each paint, either upward
 * from topOffset or downward from above the top. When the text has passed its end and a listener
 * is set, the offset stops and onScrollEnd fires on each further paint. With no listener the text
 * keeps moving.
 */
package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollingText {
    public static final int DIRECTION_UP=1;
    public static final int DIRECTION_DOWN=2;
    public String[] lines;
    public int speed=1;
    private int width;
    private int startOffset;
    public int direction;
    private ScrollListener listener;

    /**
     * Offset from top of screen
     */
    public int offset;

    /**
     * Total height of the scrolling text
     */
    private int totalHeight;
    Font font;
    
    /** 
     * Creates a new instance of ScrollingText 
     */
    public ScrollingText(String[] text,int textWidth, int topOffset, int scrollDir) {
        init(text, textWidth, topOffset, scrollDir);
        // The end distance allows two font heights per line: with 5 lines and a 12-pixel font,
        // scrolling up ends once offset drops below -120.
        totalHeight=lines.length*2*Font.getDefaultFont().getHeight();
        font = Font.getDefaultFont();
    }
    public ScrollingText(String[] text,int textWidth, int topOffset, int scrollDir, Font font) {
        init(text, textWidth, topOffset, scrollDir);
        this.font = font;
        totalHeight=lines.length*2*Font.getDefaultFont().getHeight();

    }
     private void init(String[] text,int textWidth, int topOffset, int scrollDir) {
        lines=text;
        width=textWidth;
        startOffset=topOffset;
        direction=scrollDir;
        // Downward scrolling starts one font height per line above the top, so 5 lines at 12
        // pixels start at -60 and end once offset passes 0.
        if(direction==DIRECTION_UP) offset=startOffset; else offset=-lines.length*Font.getDefaultFont().getHeight();
    }
    public void setLines(String[] text){
        // The offset is left as it was; call reset to restart.
        this.lines=text;
        totalHeight=lines.length*2*font.getHeight();
    }
    public void reset(){
        if(direction==DIRECTION_UP) offset=startOffset; else offset=-lines.length*Font.getDefaultFont().getHeight();
    }
    public void setListener(ScrollListener sc){
        listener=sc;
    }
    public void paint(Graphics g){
        int y = offset+g.getClipY();
        for(int i=0;i<lines.length;i++){
            g.drawString(lines[i],width/2+g.getClipX(),y,Graphics.HCENTER+Graphics.TOP);
            y+=g.getFont().getHeight()+2;
        }
        if(direction==DIRECTION_UP){
            if(offset<-totalHeight && listener!=null) listener.onScrollEnd(this); else offset-=speed;
        } else {
            if(offset>0 && listener!=null) listener.onScrollEnd(this); else offset+=speed;
        }
    }
}
