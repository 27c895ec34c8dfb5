import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Play: the paddle, the ball's bounces and a brick hit. */
public class PlayTest
{
    GameScreen screen;
    Ball ball;

    @Before
    public void startGame() throws Exception
    {
        Phone.start();
        screen = Phone.newGame();
        ball = (Ball) screen.balls.elementAt(0);
    }

    /** Puts the ball at (x, y) with the given speeds, in thousandths of a pixel per frame. */
    void throwBall(int x, int y, int speedX, int speedY) throws Exception
    {
        Phone.onEventThread(() -> {
            ball.horizontal = new Mover(x, speedX, 0);
            ball.vertical = new Mover(y, speedY, 0);
        });
    }

    @Test
    public void paddleBallAndBricks() throws Exception
    {
        assertEquals(3, screen.lives);
        assertEquals(0, GameScreen.scoreDisplay.value);

        // the paddle moves while 4 is held and stops on release
        throwBall(10, 170, 0, 0);
        int x = screen.player.x;
        Phone.hold('4', 300);
        int moved = screen.player.x;
        assertTrue("paddle moved left", moved < x - 8);
        Thread.sleep(200);
        assertEquals("paddle stopped", moved, screen.player.x);
        Phone.hold('6', 300);
        assertTrue("paddle moved right", screen.player.x > moved + 8);

        // side wall
        throwBall(160, 170, 2000, 0);
        Phone.waitFor("the bounce off the right wall", () -> ball.horizontal.speed < 0);
        // ceiling, left of the bricks
        throwBall(10, 40, 0, -3000);
        Phone.waitFor("the bounce off the ceiling", () -> ball.vertical.speed > 0);
        // paddle: hit right of its centre, the ball leaves upwards and to the right
        Phone.onEventThread(() -> screen.player.x = 72);
        throwBall(100, 180, 0, 3000);
        Phone.waitFor("the bounce off the paddle", () -> ball.vertical.speed < 0);
        assertTrue(ball.horizontal.speed > 0);

        // a plain brick (type 0, column 0, row 4) gives one point and goes
        Brick brick = screen.background.grid.bricks[0][4];
        assertTrue(brick.alive);
        int[] score = new int[1];
        Phone.onEventThread(() -> {
            score[0] = GameScreen.scoreDisplay.value;
            ball.horizontal = new Mover(38, 0, 0);
            ball.vertical = new Mover(150, -3000, 0);
        });
        Phone.waitFor("the brick hit", () -> !brick.alive);
        assertEquals(score[0] + 1, GameScreen.scoreDisplay.value);
    }
}
