import static org.junit.Assert.*;

import org.junit.Test;

/** The last brick: NEXT LEVEL, then the unregistered text (the shareware limit), then the score check. */
public class LevelClearedTest
{
    @Test
    public void nextLevelShowsTheUnregisteredText() throws Exception
    {
        Phone.start();
        GameScreen screen = Phone.newGame();
        Ball ball = (Ball) screen.balls.elementAt(0);
        Phone.onEventThread(() -> {
            ball.setHeld(true);
            Brick[][] bricks = screen.background.grid.bricks;
            for (int c = 0; c < bricks.length; c++)
            {
                for (int r = 0; r < bricks[c].length; r++)
                {
                    bricks[c][r].alive = c == 0 && r == 4;
                }
            }
            screen.background.hitBrickAt(40, 115);
        });
        assertEquals(GameScreen.STATE_MESSAGE, screen.state);
        assertEquals("NEXT", screen.messageLine1);
        assertEquals("LEVEL", screen.messageLine2);
        Phone.waitForBox();
        Phone.press(Phone.FIRE);
        Phone.waitFor("the unregistered text", () -> screen.state == GameScreen.STATE_WAIT);
        assertSame(ScreenMode.UNREGISTERED_LINES, screen.helpPanel.lines);
        assertEquals(0, screen.levelIndex);

        // at the end of the text, the high-score check: one point ranks first in the empty table
        Phone.onEventThread(() -> screen.helpPanel.offset = -1000);
        Phone.waitFor("name entry", () -> screen.state == GameScreen.STATE_NAME_ENTRY);
        assertEquals(1, screen.place);
    }
}
