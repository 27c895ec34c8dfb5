/*
 * Walks a buyer through an upsell prompt, a country menu and a screen telling where to send a
 * keyword, with a thanks screen for later. state selects what paint draws and how handleKey
 * reacts. Picking a menu entry calls back onMenuItem, which stores the index used to look up
 * countryCodes. Yes and no come from soft keys when both hint images load, or from LCDUI commands
 * created when loading fails. Outcomes go to the ResultListener as the RESULT constants.
 */
package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PurchaseScreen implements Callback, CommandListener {
    public static final int RESULT_SENT=1;
    public static final int RESULT_FAILED=2;
    public static final int RESULT_EXIT=3;
    public static final int RESULT_BACK=4;
    
    ResultListener listener=null;
    
    public static final int STATE_INTRO=1;
    public static final int STATE_MENU=2;
    public static final int STATE_SEND=4;
    public static final int STATE_FAILED=5;
    public static final int STATE_THANKS=6;
    public int state;
    
    int selectedIndex;
    Command yesCommand;
    Command noCommand;
    public String[] upsellLines={"Buy the full","version for", "only 3 EUR?"};
    public String[] sendLines={"Send SMS with"};
    public String[] thanksLines={"Thanks for","ordering"};
    Menu menu;
    /**
     * countryNames and countryCodes are parallel by index; the "-1" entry makes
     * paintSendInstructions show registration text instead of an SMS target.
     */
    String[] countryNames={"UK","Germany","Denmark","Sweden","Spain","Netherland","Finland","France","Norway","Austria","Belgium","other"};
    String[] countryCodes={"80160","81850","1231","72299","7603","4443","179600","82282","2030","0900800800","3669","-1"};
    MenuItem[] menuItems = new MenuItem[countryNames.length];
    String keyword;
    String message;
        public static int textColor = 0xffffff;
    Image yesImage;
    Image noImage;
    int leftKeyCode;
    int rightKeyCode;
    int textY;
    
    Canvas canvas;
    
    /**
     * Does nothing here; SmsSender overrides it to send msg to code.
     */
    public void sendTo(String code, String msg){}

    /**
     * @param keyword message to be sent
     */
    public PurchaseScreen(String message, String keyword, int tastenLinks, int tastenRechts, int top, Canvas canvas) {
        this.keyword=keyword;
        this.message=message;
        leftKeyCode=tastenLinks;
        rightKeyCode=tastenRechts;
        this.canvas=canvas;
        textY=top;
        try {
            yesImage = Image.createImage("/de/pritavio/GameAPI/yes.png");
            noImage = Image.createImage("/de/pritavio/GameAPI/no.png");
        } catch (IOException ex) {
            yesCommand = new Command("Yes",Command.BACK,1);
            noCommand = new Command("No",Command.OK,1);
        }
        menu = new Menu(top);
        for(int i=0;i<countryNames.length;i++){
            menuItems[i]=new MenuItem(countryNames[i],textColor,0x888888,Font.SIZE_MEDIUM);
            menu.addItem(menuItems[i]);
        }
        menu.setListener(this);
        state=STATE_INTRO;
    }
    public void setListener(ResultListener resultListener){
        listener=resultListener;
    }
    public void show(){
        // Commands are attached only in command mode; in both modes the screen returns to the
        // intro.
        if(yesCommand!=null){
            canvas.addCommand(yesCommand);
            canvas.addCommand(noCommand);
            canvas.setCommandListener(this);
        }
        state = STATE_INTRO;
    }
    
    public void paint(Graphics g) {
        int y=textY;
        // Every branch starts at textY and moves down one font height per line.
        if(state==STATE_INTRO){
            if(yesImage!=null && noImage!=null){
                g.drawImage(yesImage,0,g.getClipHeight(),Graphics.BOTTOM+Graphics.LEFT);
                g.drawImage(noImage,g.getClipWidth(),g.getClipHeight(),Graphics.BOTTOM+Graphics.RIGHT);
            }
            g.setColor(textColor);
            for(int i=0;i<upsellLines.length;i++){
                g.drawString(upsellLines[i],g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
                y+=g.getFont().getHeight();
            }
        } else if(state==STATE_MENU){
            g.setColor(textColor);
            g.drawString("Select Country",g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
            y+=g.getFont().getHeight();
            // The menu is placed just below its heading on every paint, so it follows the current
            // font height.
            menu.top=y;
            menu.paint(g);
        } else if(state==STATE_SEND || state==STATE_FAILED){
            paintSendInstructions(g);
        } else if(state==STATE_THANKS){
            g.setColor(textColor);
            for(int i=0;i<thanksLines.length;i++){
                g.drawString(thanksLines[i],g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
                y+=g.getFont().getHeight();
            }
            g.drawString(message,g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
        }
    }
    private void paintSendInstructions(Graphics g){
        g.setColor(textColor);
        int y=textY;
        // selectedIndex starts at 0, so before any choice the first country's code is shown.
        if(countryCodes[selectedIndex].compareTo("-1")!=0){
        for(int i=0;i<sendLines.length;i++){
            g.drawString(sendLines[i],g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
            y+=g.getFont().getHeight();
        }
        g.drawString("Keyword",g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
        y+=g.getFont().getHeight();
        g.drawString(keyword,g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
        y+=g.getFont().getHeight();
        g.drawString("TO",g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
        y+=g.getFont().getHeight();
        g.drawString(countryCodes[selectedIndex],g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
        } else {
            g.drawString("Visit",g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString("www.shop.example",g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
            y+=g.getFont().getHeight();
            g.drawString("to register",g.getClipWidth()/2,y,Graphics.HCENTER+Graphics.TOP);
            y+=g.getFont().getHeight();
            
        }
    }
    public static boolean isSmsSupported(){
        try {
            // Looks for the Wireless Messaging API class by name; any exception, not only a
            // missing class, gives false.
            Class.forName("javax.wireless.messaging.MessageConnection");
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    public void handleKey(int k,int ga) {
        // Keys handle the intro only in soft-key mode; in command mode commandAction moves on
        // instead. listener must be set before the right key, or any key on a later screen, is
        // handled.
        if(state==PurchaseScreen.STATE_INTRO && yesCommand==null ){
            if(k==leftKeyCode){
                state = STATE_MENU;
            } else if(k==rightKeyCode){
                listener.onResult(RESULT_EXIT);
            } else if(ga==Canvas.FIRE){
                state = STATE_MENU;
            }
        } else if(state==PurchaseScreen.STATE_MENU){
            // Both axes move the selection, and FIRE or either soft key picks the entry, which
            // lands in onMenuItem.
            if(ga==Canvas.LEFT || ga==Canvas.UP){
                menu.selectPrevious();
            } else if(ga==Canvas.RIGHT || ga==Canvas.DOWN){
                menu.selectNext();
            } else if(ga==Canvas.FIRE || k==leftKeyCode || k==rightKeyCode){
                menu.activate();
            }
        } else if(state==PurchaseScreen.STATE_FAILED || state==PurchaseScreen.STATE_SEND){
            listener.onResult(RESULT_BACK);
        } else if(state==PurchaseScreen.STATE_THANKS){
            listener.onResult(RESULT_BACK);
        }
    }

    /**
     * Records the chosen index and shows the send instructions; SmsSender overrides this to send
     * at once.
     */
    public void onMenuItem(MenuItem item) {
        selectedIndex = menu.selectedIndex;
        state = STATE_SEND;
        
    }

    public void commandAction(Command c, Displayable d) {
        if(c==yesCommand){
            state=STATE_MENU;
        } else if(c==noCommand){
            listener.onResult(RESULT_EXIT);
        }
        // Both commands are removed after either is chosen, so they appear once per show.
        d.removeCommand(yesCommand);
        d.removeCommand(noCommand);
        canvas.repaint();
       
    }
}
