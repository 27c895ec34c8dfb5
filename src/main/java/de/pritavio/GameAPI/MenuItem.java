package de.pritavio.GameAPI;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One entry of a Menu: its text in color, and markColor behind it while it is selected.
 */
public class MenuItem {
    public String text;
    int color;
    int markColor;
    Font font;

    /**
     * @param fontSize one of the Font.SIZE_ constants
     */
    public MenuItem(String text, int color, int markColor, int fontSize) {
        this.text=text;
        this.color=color;
        this.markColor=markColor;
        font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,fontSize);
    }
    /**
     * Draws text in color with the current font.
     */
    public static void drawText(Graphics g, String text, int x, int y, int color, int anchor){
        g.setColor(color);
        g.drawString(text,x,y,anchor);
    }
}
