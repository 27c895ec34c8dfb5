import static org.junit.Assert.*;

import org.junit.Test;

import de.pritavio.GameAPI.PurchaseScreen;

/** Exit: EXIT opens the purchase screen, whose right soft key ends the MIDlet. */
public class ExitTest
{
    @Test
    public void exitThroughThePurchaseScreen() throws Exception
    {
        Phone.start();
        GameScreen screen = Game.gameScreen;
        Phone.choose(screen.mainMenu, 6);
        assertEquals(GameScreen.STATE_BUY, screen.state);
        assertEquals(PurchaseScreen.STATE_INTRO, screen.buyScreen.state);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the MIDlet ended", () -> Game.instance == null);
    }
}
