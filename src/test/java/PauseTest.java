/*
 * Checks both pause keys: the left soft key opens the pause menu and Continue returns to the level
 * with ball and lives as they were; the right soft key opens it as well, and its second item ends
 * the game.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Pause: Continue resumes the level as it was, Quit ends the game. */
public class PauseTest
{
    @Test
    public void continueAndQuit() throws Exception
    {
        Phone.start();
        GameScreen screen = Phone.newGame();
        Ball ball = (Ball) screen.balls.elementAt(0);
        // A ball with zero speed gives a fixed position to compare after the pause.
        Phone.onEventThread(() -> {
            ball.horizontal = new Mover(10, 0, 0);
            ball.vertical = new Mover(170, 0, 0);
        });
        Phone.waitFor("the ball in place", () -> ball.y == 170);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(GameScreen.STATE_MESSAGE, screen.state);
        assertTrue(screen.pauseMenu.isVisible());
        Phone.waitForBox();
        // Two entries at least: DOWN moves to 1 and UP back to 0, the one FIRE then activates.
        Phone.press(Phone.DOWN);
        assertEquals(1, screen.pauseMenu.selectedIndex);
        Phone.press(Phone.UP);
        assertEquals(0, screen.pauseMenu.selectedIndex);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the level again", () -> screen.state == GameScreen.STATE_PLAYING);
        assertFalse(screen.pauseMenu.isVisible());
        assertEquals("the ball where it was", 170, ball.y);
        assertEquals(3, screen.lives);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForBox();
        // DOWN selects the second item and FIRE activates it.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor("the main menu", () -> screen.state == GameScreen.STATE_MENU);
        assertTrue(screen.mainMenu.isVisible());
    }
}
