/*
 * Turns the purchase screen's country choice into a real text message, sent through the Wireless
 * Messaging API on a new thread. The thread sends the keyword to the chosen code and tells the
 * listener RESULT_SENT or RESULT_FAILED. It then sets state to thanks or failed so the next paint
 * shows the outcome.
 */
package de.pritavio.GameAPI;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender extends PurchaseScreen implements Runnable { 
    String phone="";
    String text="";
    Thread thread;
    
    public SmsSender(String message, String keyword, int left, int right , int textY, Canvas canvas) {
        super(message,keyword,left,right,textY,canvas);
    }
    public void onMenuItem(MenuItem item) {
        super.selectedIndex = menu.selectedIndex;
        phone = countryCodes[selectedIndex];
        text = keyword;
        thread = new Thread(this);
        thread.start();
    }
    public void sendTo(String number, String text) {
        this.phone = number;
        this.text = text;
        thread = new Thread(this);
        thread.start();
    }
    
    public void run() {
        Thread me = Thread.currentThread();
        // The body runs once per start: thread is cleared at its end, and a thread that is no
        // longer stored in the field does not enter it.
        while(thread==me){
            MessageConnection smsconn=null;
        try {
            smsconn=(MessageConnection)Connector.open("sms://"+phone);
            TextMessage txtmsg= (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmsg.setPayloadText(text);
            smsconn.send(txtmsg);
            // The listener is told before state changes, so it still sees the old state.
            if(listener!=null) listener.onResult(PurchaseScreen.RESULT_SENT);
            state=STATE_THANKS;
            smsconn.close();
        } catch (Exception ioe) {
            ioe.printStackTrace();
            if(listener!=null) listener.onResult(PurchaseScreen.RESULT_FAILED);
            state=STATE_FAILED;
            if(smsconn!=null){
                try {
                    smsconn.close();
                } catch (IOException ex1) {}
            }
        }
        thread=null;
        }
    }
}
