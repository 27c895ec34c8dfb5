/*
 * Drives the purchase screen from the main menu: it opens on its intro, the left soft key shows
 * the country menu, FIRE tries to send and lands in the failed state, and FIRE there ends the
 * MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import de.pritavio.GameAPI.PurchaseScreen;
import de.pritavio.GameAPI.SmsSender;

/** Buy: the upsell, the country list, the SMS that the emulator cannot send, and the way out. */
public class BuyTest
{
    @Test
    public void countryListAndTheManualSmsText() throws Exception
    {
        Phone.start();
        GameScreen screen = Game.gameScreen;
        Phone.choose(screen.mainMenu, 5);
        assertEquals(GameScreen.STATE_BUY, screen.state);
        PurchaseScreen buy = screen.buyScreen;
        assertTrue("WMA is there", buy instanceof SmsSender);
        assertEquals(PurchaseScreen.STATE_INTRO, buy.state);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(PurchaseScreen.STATE_MENU, buy.state);
        // Eleven DOWN presses move the selection one step each, from 0 to 11, so the list holds at
        // least twelve entries.
        for (int i = 1; i < 12; i++)
        {
            Phone.press(Phone.DOWN);
            assertEquals(i, ((de.pritavio.GameAPI.Menu) Phone.field(buy, "menu")).selectedIndex);
        }
        // UP goes back to index 10, the entry whose number the failed state then holds.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the failed send", () -> buy.state == PurchaseScreen.STATE_FAILED);
        assertEquals("Belgium", "3669", Phone.field(buy, "phone"));
        Phone.press(Phone.FIRE);
        Phone.waitFor("the MIDlet ended", () -> Game.instance == null);
    }
}
