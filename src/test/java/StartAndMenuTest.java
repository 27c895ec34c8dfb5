import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1 start, J2 main menu, J12 help, J13 about, J14 sound. */
public class StartAndMenuTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void startShowsTheMainMenuAfterTheSplash() throws Exception
    {
        GameScreen screen = Game.gameScreen;
        assertEquals(GameScreen.STATE_MENU, screen.state);
        assertTrue(screen.mainMenu.isVisible());
        assertNotNull("the intro melody played", SoundPlayer.player);
    }
}
