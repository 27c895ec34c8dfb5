package de.pritavio.GameAPI;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * MenuItems drawn one under the other from top, centred, the selected one marked. When they don't
 * fit in the height, the list scrolls so that the selected item stays on screen. activate hands
 * the selected item to the Callback.
 */
public class Menu {
    public int top;
    public int selectedIndex=0;
    /**
     * 0 means down to the bottom of the clip.
     */
    int height;
    boolean visible;
    Vector items=new Vector();
    Callback callback;

    public Menu(int top){
        this(top,0);
    }
    public Menu(int top, int height){
        this.top=top;
        this.height=height;
    }
    public void addItem(MenuItem item){
        items.addElement(item);
    }
    public void setListener(Callback callback){
        this.callback=callback;
    }
    public void setVisible(boolean visible){
        this.visible=visible;
    }
    public boolean isVisible(){
        return visible;
    }
    public void setSelectedIndex(int index){
        selectedIndex=index;
    }
    /**
     * Moves the selection up; from the first item it wraps to the last.
     */
    public void selectPrevious(){
        selectedIndex=(selectedIndex+items.size()-1)%items.size();
    }
    public void selectNext(){
        selectedIndex=(selectedIndex+1)%items.size();
    }
    public void activate(){
        if(callback!=null) callback.onMenuItem((MenuItem)items.elementAt(selectedIndex));
    }
    public void paint(Graphics g){
        int bottom=height>0 ? top+height : g.getClipY()+g.getClipHeight();
        int x=g.getClipX()+g.getClipWidth()/2;
        int y=top;
        // The first row shown is the one that puts the selected item on the last row that fits.
        int first=0;
        int rowsHeight=0;
        for(int i=selectedIndex;i>=0;i--){
            rowsHeight+=((MenuItem)items.elementAt(i)).font.getHeight()+2;
            if(top+rowsHeight>bottom) break;
            first=i;
        }
        for(int i=first;i<items.size();i++){
            MenuItem item=(MenuItem)items.elementAt(i);
            int rowHeight=item.font.getHeight()+2;
            if(y+rowHeight>bottom) break;
            g.setFont(item.font);
            if(i==selectedIndex){
                g.setColor(item.markColor);
                int width=item.font.stringWidth(item.text);
                g.fillRect(x-width/2-2,y,width+4,rowHeight);
            }
            MenuItem.drawText(g,item.text,x,y+1,item.color,Graphics.TOP|Graphics.HCENTER);
            y+=rowHeight;
        }
    }
}
