import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Special bricks: what they drop, and what the caught items do. */
public class SpecialBricksTest
{
    GameScreen screen;
    Ball ball;

    @Before
    public void startGame() throws Exception
    {
        Phone.start();
        screen = Phone.newGame();
        ball = (Ball) screen.balls.elementAt(0);
        // the ball rides on the paddle, out of the way
        Phone.onEventThread(() -> ball.setHeld(true));
    }

    /** Hits the brick in column c, row r as the ball would, and returns the score it gave. */
    int hit(int c, int r) throws Exception
    {
        int[] score = new int[1];
        Phone.onEventThread(() -> {
            score[0] = GameScreen.scoreDisplay.value;
            screen.background.hitBrickAt(28 + 24 * c + 12, 25 + 20 * r + 10);
            score[0] = GameScreen.scoreDisplay.value - score[0];
        });
        return score[0];
    }

    /** Hits the brick and lets the paddle catch what falls from it; returns the points it all gave. */
    int catchFrom(int c, int r) throws Exception
    {
        int before = GameScreen.scoreDisplay.value;
        int fallingElements = screen.fallingElements.size();
        hit(c, r);
        assertEquals("an item falls", fallingElements + 1, screen.fallingElements.size());
        FallingElement item = (FallingElement) screen.fallingElements.lastElement();
        assertEquals("it falls", 28 + 24 * c + 4, item.posX);
        Phone.onEventThread(() -> {
            item.posX = screen.player.x + 8;
            item.posY = screen.player.y - FallingElement.frameHeight + 2;
        });
        Phone.waitFor("the catch", () -> !screen.fallingElements.contains(item));
        return GameScreen.scoreDisplay.value - before;
    }

    @Test
    public void itemsAndEffects() throws Exception
    {
        assertEquals(10, catchFrom(1, 1));
        assertEquals(20, catchFrom(3, 1));
        assertEquals(30, catchFrom(1, 2));

        catchFrom(3, 2);
        assertEquals("extra life", 4, screen.lives);

        catchFrom(3, 3);
        assertEquals("extra ball", 2, screen.balls.size());

        // type 8: ten points and the sticky balls
        assertEquals(10, hit(2, 0));
        assertTrue(screen.stickyTimer > 0);
        assertEquals(155, ball.vertical.acceleration);

        // type 10: two points and the sticky paddle; a ball that lands is held until FIRE
        assertEquals(2, catchFrom(1, 3));
        assertTrue(screen.holdTimer > 0);
        Ball second = (Ball) screen.balls.elementAt(1);
        Phone.onEventThread(() -> {
            second.horizontal = new Mover(screen.player.x + 10, 0, 0);
            second.vertical = new Mover(180, 3000, 0);
        });
        Phone.waitFor("the ball held on the paddle", () -> second.y == screen.player.y - second.height);
        Thread.sleep(200);
        assertEquals("still held", screen.player.y - second.height, second.y);
        Phone.press(Phone.FIRE);
        assertEquals(0, screen.holdTimer);
        Phone.waitFor("the released ball leaving the paddle", () -> second.y < screen.player.y - 20);

        // type 9: the bomb shrinks the paddle, explodes and takes a life
        catchFrom(2, 2);
        assertTrue(screen.player.stopped);
        assertEquals(3, screen.lives);
        assertEquals(GameScreen.STATE_MESSAGE, screen.state);
        assertEquals("Lost a", screen.messageLine1);
    }
}
