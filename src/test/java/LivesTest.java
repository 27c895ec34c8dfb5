/*
 * Plays a level through two lost balls: the first takes one of the three lives and, after the box,
 * resumes the level; the second, with one life left, shows GAME OVER and returns to the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** A lost ball costs a life and the level goes on; at no lives left the game is over. */
public class LivesTest
{
    @Test
    public void lostLiveThenGameOver() throws Exception
    {
        Phone.start();
        GameScreen screen = Phone.newGame();
        Ball ball = (Ball) screen.balls.elementAt(0);
        // Puts the ball at y 180 near the left edge and sends it straight down fast enough to get
        // past the paddle; both losses reuse it.
        Runnable dropBall = () -> {
            ball.horizontal = new Mover(10, 0, 0);
            ball.vertical = new Mover(180, 3000, 0);
        };

        Phone.onEventThread(dropBall);
        Phone.waitFor("the lost ball", () -> screen.state == GameScreen.STATE_MESSAGE);
        assertEquals(2, screen.lives);
        assertEquals("Lost a", screen.messageLine1);
        assertEquals("Live", screen.messageLine2);
        Phone.waitForBox();
        Phone.press(Phone.FIRE);
        Phone.waitFor("the level again", () -> screen.state == GameScreen.STATE_PLAYING);
        assertFalse(screen.player.stopped);
        // The vertical position plus 5 must lie within 6 of the ball's start height.
        assertEquals("the ball starts again from the paddle", ball.startY, ball.vertical.getPosition() + 5, 6);

        // Set between frames, so the next loss is the last one.
        Phone.onEventThread(() -> screen.lives = 1);
        Phone.onEventThread(dropBall);
        Phone.waitFor("game over", () -> screen.state == GameScreen.STATE_MESSAGE);
        assertEquals("GAME", screen.messageLine1);
        assertEquals("OVER", screen.messageLine2);
        Phone.waitForBox();
        Phone.press(Phone.FIRE);
        Phone.waitFor("the main menu", () -> screen.state == GameScreen.STATE_MENU && screen.mainMenu.isVisible());
    }
}
