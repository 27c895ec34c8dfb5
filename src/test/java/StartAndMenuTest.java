/*
 * Checks the start of the game and its main menu: the splash ends in the menu with the intro
 * played once, menu keys move and wrap, help scrolls into a help image and back, about shows its
 * own lines, and the sound item mutes and unmutes. The tests run in name order on one game started
 * once, so each begins where the previous one left the screen. Test e assumes that sound is still
 * on from the start.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.mid.sound.Sound;

/** Start, main menu, help, about, sound. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMenuTest
{
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start(false);
        screen = Game.gameScreen;
    }

    /** The colour of the title image's top left pixel: which image is loaded. */
    static int titleColour()
    {
        int[] pixel = new int[1];
        // This reads a single pixel at (0, 0) with scan length 1 into pixel[0].
        GameScreen.titleImage.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // The mask drops the alpha byte, so only the RGB value is compared.
        return pixel[0] & 0xffffff;
    }

    @Test
    public void a_splashEndsOnceInTheMainMenu() throws Exception
    {
        assertEquals(GameScreen.STATE_MENU, screen.state);
        assertTrue(screen.mainMenu.isVisible());
        // The intro's Sound object is kept so that a later object can be recognised as a new
        // melody.
        Sound intro = SoundPlayer.player;
        assertNotNull("the intro melody played", intro);
        // If the menu were entered a second time after the splash, another melody would replace
        // SoundPlayer.player within these 3 s.
        Thread.sleep(3000);
        assertSame("the menu is not shown again", intro, SoundPlayer.player);
        assertSame(screen, Game.display.getCurrent());
    }

    @Test
    public void b_mainMenuMovesAndActivates() throws Exception
    {
        // The selection starts at item 0, so RIGHT moves it to 1.
        Phone.press(Phone.RIGHT);
        assertEquals(1, screen.mainMenu.selectedIndex);
        // LEFT from 1 goes to 0, then wraps to the last item, 6.
        Phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals("EXIT", 6, screen.mainMenu.selectedIndex);
        // RIGHT from 6 wraps to 0, and a second RIGHT reaches 1, which is Scores.
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertTrue("Scores opens the scores menu", screen.scoresMenu.isVisible());
        Phone.choose(screen.scoresMenu, 5);
        assertTrue(screen.mainMenu.isVisible());
    }

    @Test
    public void c_helpTextThenHelpPage() throws Exception
    {
        int title = titleColour();
        // The first pass ends the scrolling text by moving its offset far off the top. The second
        // pass ends it with FIRE. Both must lead to the help image.
        for (int byKey = 0; byKey < 2; byKey++)
        {
            Phone.choose(screen.mainMenu, 2);
            assertEquals(GameScreen.STATE_HELP, screen.state);
            assertSame(ScreenMode.HELP_LINES, screen.helpPanel.lines);
            int offset = screen.helpPanel.offset;
            // The offset is sampled before the wait; a drop of more than 5 shows that the text is
            // scrolling.
            Phone.waitFor("the text scrolling", () -> screen.helpPanel.offset < offset - 5);
            if (byKey == 1)
            {
                Phone.press(Phone.FIRE);
            }
            else
            {
                Phone.onEventThread(() -> screen.helpPanel.offset = -1000);
            }
            Phone.waitFor("the help page", () -> screen.state == GameScreen.STATE_HELP_IMAGE);
            // The help image replaces the title image, so the corner pixel changes. After FIRE it
            // must match the title colour again.
            assertNotEquals("the help image", title, titleColour());
            Phone.press(Phone.FIRE);
            assertEquals(GameScreen.STATE_MENU, screen.state);
            assertTrue(screen.mainMenu.isVisible());
            assertEquals(title, titleColour());
        }
    }

    @Test
    public void d_about() throws Exception
    {
        Phone.choose(screen.mainMenu, 4);
        assertEquals(GameScreen.STATE_ABOUT, screen.state);
        // About reuses the help panel with different lines.
        assertSame(ScreenMode.ABOUT_LINES, screen.helpPanel.lines);
        Phone.press(Phone.FIRE);
        assertEquals(GameScreen.STATE_MENU, screen.state);
        assertTrue(screen.mainMenu.isVisible());
    }

    @Test
    public void e_soundOffAndOn() throws Exception
    {
        // Sound is on from the start, so the first selection turns it off.
        Phone.choose(screen.mainMenu, 3);
        assertEquals("Sound OFF", screen.soundItem.text);
        assertFalse(GameScreen.soundOn);
        Sound before = SoundPlayer.player;
        // While muted, playIntro leaves the player unchanged.
        SoundPlayer.playIntro();
        assertSame("muted", before, SoundPlayer.player);
        Phone.press(Phone.FIRE);
        // The trailing space in "Sound ON " is part of the expected text.
        assertEquals("Sound ON ", screen.soundItem.text);
        assertTrue(GameScreen.soundOn);
        // Turning sound back on starts the title melody, so SoundPlayer.player refers to a new
        // object.
        assertNotSame("the title melody", before, SoundPlayer.player);
    }
}
