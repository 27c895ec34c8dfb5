/*
 * Tests the game's parts one by one inside a single emulator: the score table and its stored
 * records, an entry's record text, the score client against a one-shot local HTTP server, bricks,
 * paddle bounces, the purchase screen, name input, the message box, sprite boxes and frame order.
 * Tests that touch the shared game screen run through Phone.onEventThread, which hands a failed
 * assertion back as an AssertionError.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import de.pritavio.GameAPI.AnimatedSprite;
import de.pritavio.GameAPI.PurchaseScreen;
import de.pritavio.GameAPI.SpriteBox;
import de.pritavio.GameAPI.highscore.ScoreEntry;
import de.pritavio.GameAPI.highscore.ScoreListener;
import de.pritavio.GameAPI.highscore.ScoreTable;

/** The rules the jobs rest on: tables, records, the score client, bricks, ball, keyboard, box, animation. */
public class RulesTest
{
    /**
     * Started once for the class, so every test shares Game.gameScreen.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    static ScoreEntry entry(long score, String name)
    {
        return new ScoreEntry(score, name);
    }

    @Test
    public void scoreTableRanksInsertsKeepsTenInOrderAndStoresThem() throws Exception
    {
        // A table opened by name starts from what its store holds; the counts below expect it
        // empty at first.
        ScoreTable table = new ScoreTable("rules-scores");
        // A score of 0 gets no rank even in the empty table, while 5 ranks first.
        assertEquals("nothing for 0 points", -1, table.rankFor(0));
        assertEquals(1, table.rankFor(5));
        assertEquals(1, table.addEntry(entry(200, "a")));
        assertEquals(2, table.addEntry(entry(100, "b")));
        // 160 falls between 200 and 100, so it ranks second and 100 moves to third.
        assertEquals("in the middle", 2, table.addEntry(entry(160, "c")));
        // An equal score ranks ahead of the stored one: 160 gets 2, the rank the stored 160 holds.
        assertEquals("a tie ranks ahead", 2, table.rankFor(160));
        // Seven entries of 50 to 56 bring the table to ten, with 50 last.
        for (int i = 0; i < 7; i++)
        {
            table.addEntry(entry(50 + i, "f" + i));
        }
        assertEquals(10, table.entries.size());
        // Once full, a score below the lowest, 50, gets -1 and is not added.
        assertEquals("full, and lower than all", -1, table.rankFor(49));
        assertEquals(-1, table.addEntry(entry(49, "x")));
        // 150 ranks third behind 200 and 160; the table stays at ten by dropping 50, so 51 is now
        // last.
        assertEquals(3, table.addEntry(entry(150, "d")));
        assertEquals(10, table.entries.size());
        assertEquals("the lowest went", 51, ((ScoreEntry) table.entries.lastElement()).score);

        // Marks the second entry (c, 160), then reads a second table from the same store, which
        // must hold the same ten scores in order and the flag on that entry but not on the first.
        table.markSubmitted((ScoreEntry) table.entries.elementAt(1));
        Vector again = new ScoreTable("rules-scores").entries;
        assertEquals(10, again.size());
        long[] order = {200, 160, 150, 100, 56, 55, 54, 53, 52, 51};
        for (int i = 0; i < order.length; i++)
        {
            assertEquals(order[i], ((ScoreEntry) again.elementAt(i)).score);
        }
        assertEquals("c", ((ScoreEntry) again.elementAt(1)).name);
        assertTrue(((ScoreEntry) again.elementAt(1)).submitted);
        assertFalse(((ScoreEntry) again.elementAt(0)).submitted);
    }

    @Test
    public void scoreEntryRecordTextBothWays()
    {
        // Record text: rank, s when submitted or - when not, name, location and score, each ended
        // by a semicolon; a null location is written as null and read back as null.
        ScoreEntry e = entry(500, "abc");
        e.rank = 2;
        e.submitted = true;
        assertEquals("2;s;abc;null;500;", e.toString());
        ScoreEntry back = new ScoreEntry(e.toString());
        assertEquals(2, back.rank);
        assertTrue(back.submitted);
        assertEquals("abc", back.name);
        assertNull(back.location);
        assertEquals(500, back.score);

        ScoreEntry local = new ScoreEntry("-1;-;x;here;7;");
        assertFalse(local.submitted);
        assertEquals("here", local.location);

        // Four fields without the flag read back as a submitted entry.
        ScoreEntry shortForm = new ScoreEntry("3;bob;null;42;");
        assertTrue(shortForm.submitted);
        assertEquals("bob", shortForm.name);
        assertEquals(42, shortForm.score);
        assertEquals("an unreadable score is 0", 0, new ScoreEntry("1;s;a;null;x1;").score);
    }

    /** A ScoreListener that keeps what it is told. */
    static class Heard implements ScoreListener
    {
        /**
         * rank and action stay 0 until an answer arrives: submitDone sets a rank and tableReceived
         * an action, here 3 or -1.
         */
        Vector messages = new Vector();
        int rank = 0;
        ScoreTable table;
        int action = 0;

        public void showMessage(String message)
        {
            messages.addElement(message);
        }

        public void setProgress(int percent)
        {
        }

        /**
         * Synchronized with notifyAll so that waitForAnswer, waiting on this object, wakes as soon
         * as the worker thread reports.
         */
        public synchronized void submitDone(int rank)
        {
            this.rank = rank;
            notifyAll();
        }

        public synchronized void tableReceived(ScoreTable table, int action)
        {
            this.table = table;
            this.action = action;
            notifyAll();
        }

        /**
         * Returns on the first answer or after ten seconds without failing; the assertions after
         * it catch a missing answer.
         */
        synchronized void waitForAnswer() throws InterruptedException
        {
            long end = System.currentTimeMillis() + 10000;
            while (rank == 0 && action == 0 && System.currentTimeMillis() < end)
            {
                wait(100);
            }
        }
    }

    /** Answers one HTTP request with body and returns what was asked. */
    static String[] serveOnce(String body) throws Exception
    {
        ServerSocket server = new ServerSocket(0);
        String[] request = new String[1];
        Thread t = new Thread(() -> {
            try (Socket s = server.accept())
            {
                InputStream in = s.getInputStream();
                // One read of at most 4000 bytes; the tests look only at the request line.
                byte[] buffer = new byte[4000];
                int n = in.read(buffer);
                request[0] = new String(buffer, 0, n, "ISO-8859-1");
                byte[] data = body.getBytes("ISO-8859-1");
                // An HTTP/1.0 answer whose Content-Length counts the body's ISO-8859-1 bytes;
                // socket and server close after this one request.
                s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + data.length + "\r\n\r\n" + body).getBytes("ISO-8859-1"));
                server.close();
            }
            catch (Exception e)
            {
            }
        });
        t.setDaemon(true);
        t.start();
        // Every HTTP request now goes to this socket as a proxy request, which is why its first
        // line carries the full URL.
        Phone.useProxy(server.getLocalPort());
        return request;
    }

    static OnlineScoreTable client(ScoreTable local, Heard heard)
    {
        OnlineScoreTable client = new OnlineScoreTable(local, "http://scores.example/score/", "v2");
        client.setListener(heard);
        return client;
    }

    @Test
    public void scoreClientParsesEncodesAndFails() throws Exception
    {
        Heard heard = new Heard();
        // Lines in the same text as ScoreEntry.toString; a name with a space and the location
        // arrive as sent.
        serveOnce("1;s;ann;null;500;\n2;s;bo b;Here;20;\ntrailing");
        client(null, heard).startFetchToday("HotWall", 10);
        heard.waitForAnswer();
        // 3 is the action this fetch reports along with its table.
        assertEquals(3, heard.action);
        assertEquals("text after the last newline is left out", 2, heard.table.entries.size());
        ScoreEntry second = (ScoreEntry) heard.table.entries.elementAt(1);
        assertEquals("bo b", second.name);
        assertEquals("Here", second.location);
        assertEquals(20, second.score);

        heard = new Heard();
        // An empty body gives an empty table, not null, so it is not taken for a failure.
        serveOnce("");
        client(null, heard).startFetchLast("HotWall", 10);
        heard.waitForAnswer();
        assertEquals("an empty list", 0, heard.table.entries.size());

        ScoreTable local = new ScoreTable();
        local.entries.addElement(new ScoreEntry(77, "a b&c", "St.Ives/UK"));
        heard = new Heard();
        // An answer that is not a number: its text goes to showMessage, the rank is -1 and the
        // local entry stays unsubmitted.
        String[] request = serveOnce("not a rank");
        client(local, heard).startSubmit("HotWall");
        heard.waitForAnswer();
        // The query encodes space as +, & as %26 and / as %2F and keeps the dot, as URL form
        // encoding does.
        assertTrue(request[0], request[0].startsWith(
                "GET http://scores.example/score/add.php?game=HotWall&name=a+b%26c&score=77&location=St.Ives%2FUK "));
        assertEquals(-1, heard.rank);
        assertTrue(heard.messages.contains("not a rank"));
        assertFalse(((ScoreEntry) local.entries.elementAt(0)).submitted);

        heard = new Heard();
        // Binding and then closing a socket leaves a port that refuses the connection, so the
        // fetch fails: null table, action -1 and Failed as the last message.
        ServerSocket closed = new ServerSocket(0);
        Phone.useProxy(closed.getLocalPort());
        closed.close();
        client(null, heard).startFetchTop("HotWall", 10);
        heard.waitForAnswer();
        assertNull("no server", heard.table);
        assertEquals(-1, heard.action);
        assertEquals("Failed", heard.messages.lastElement());
    }

    @Test
    public void bricksStepDownScoreAndTheLastOneClearsTheLevel() throws Exception
    {
        GameScreen screen = Game.gameScreen;
        Phone.onEventThread(() -> {
            // A 5 by 6 grid with one brick of type 3 in row 2, column 1; every other cell is a
            // hole.
            BrickGrid grid = new BrickGrid(5, 6);
            byte[][] layout = new byte[6][5];
            for (int r = 0; r < 6; r++)
            {
                for (int c = 0; c < 5; c++)
                {
                    layout[r][c] = -1;
                }
            }
            layout[2][1] = 3;
            grid.reviveAll();
            grid.setLayout(layout);
            // x 48 still lies in column 1 while 49 does not, and (0, 0) is off the grid.
            assertEquals("a point on a tile's edge is in the cell before", 3, grid.getBrickTypeAt(48, 60));
            assertEquals(-1, grid.getBrickTypeAt(49, 60));
            assertEquals("outside the grid", -1, grid.getBrickTypeAt(0, 0));

            GameScreen.scoreDisplay.value = 0;
            grid.hit(200, 50, 0, false);
            assertEquals("right of the grid nothing is scored", 0, GameScreen.scoreDisplay.value);
            // Each hit takes the type down by one and scores type plus one: 3 gives 4, then 2
            // gives 3 (7), 1 gives 2 (9) and 0 gives 1 (10).
            int[] expected = {4, 7, 9, 10};
            for (int hit = 0; hit < 4; hit++)
            {
                assertFalse(grid.isEmpty());
                assertEquals(3 - hit, grid.getBrickTypeAt(30, 50));
                grid.hit(30, 50, grid.getBrickTypeAt(30, 50), false);
                assertEquals(expected[hit], GameScreen.scoreDisplay.value);
            }
            // Clearing this grid's last brick also changes the shared game screen's state and
            // message.
            assertTrue(grid.isEmpty());
            assertEquals(GameScreen.STATE_MESSAGE, screen.state);
            assertEquals("NEXT", screen.messageLine1);
        });
    }

    @Test
    public void ballBouncesOffThePaddleWithinItsSpeedLimits() throws Exception
    {
        Phone.onEventThread(() -> {
            Player player = new Player();
            Ball ball = new Ball(0, 0);
            // Centred, a slow ball leaves at 1375 either way and a fast one is held to 2750; 14 px
            // right of centre, 1000 becomes 1870 and -200 becomes -870.
            int[][] cases = {
                // horizontal speed before, where the ball meets the paddle (from its centre), speed after
                {100, 0, 1375}, {-100, 0, -1375}, {3000, 0, 2750}, {-2800, 5, -2750}, {1000, 14, 1870}, {-200, 14, -870}};
            for (int[] c : cases)
            {
                // Puts the ball's centre c[1] pixels right of the paddle's centre, its top 2
                // pixels above the paddle's top.
                ball.x = player.x + player.width / 2 - ball.width / 2 + c[1];
                ball.y = player.y - 2;
                ball.horizontal.speed = c[0];
                ball.vertical.speed = 3000;
                ball.onHit(player, 0);
                assertEquals(c[0] + " at " + c[1], c[2], ball.horizontal.speed);
                assertEquals(-3000, ball.vertical.speed);
                ball.onHit(player, 0);
                assertEquals("a rising ball is not hit again", -3000, ball.vertical.speed);
            }

            // the sticky paddle holds a falling ball, unless the paddle is going
            ball.vertical.speed = 3000;
            ball.x = player.x + 3;
            // Frozen, the paddle leaves the falling ball where it is; after reset the same hit
            // centres the ball on the paddle and sets it on top.
            player.freeze();
            ball.onHit(player, 500);
            assertEquals(player.x + 3, ball.x);
            player.reset();
            ball.onHit(player, 500);
            assertEquals("centred on the paddle", player.x + (player.width - ball.width) / 2, ball.x);
            assertEquals(player.y - ball.height, ball.y);
        });
    }

    @Test
    public void purchaseScreenWithoutMessagingShowsTheSmsTextAtOnce() throws Exception
    {
        int[] result = {0};
        Phone.onEventThread(() -> {
            // The listener records the result code, which stays 0 until the screen reports one.
            PurchaseScreen buy = new PurchaseScreen("HotWall", "sw PRODUCT_ID", -6, -7, 45, Game.gameScreen);
            buy.setListener(r -> result[0] = r);
            // -5, -2 and -6 are the codes Phone names FIRE, DOWN and LEFT_SOFT: FIRE leaves the
            // intro for the menu, and the left soft key then reaches STATE_SEND with no result
            // yet.
            buy.handleKey(-5, Canvas.FIRE);
            assertEquals(PurchaseScreen.STATE_MENU, buy.state);
            buy.handleKey(-2, Canvas.DOWN);
            buy.handleKey(-6, 0);
            assertEquals(PurchaseScreen.STATE_SEND, buy.state);
            assertEquals(0, result[0]);
            buy.handleKey(-5, Canvas.FIRE);
            assertEquals(PurchaseScreen.RESULT_BACK, result[0]);
        });
    }

    @Test
    public void nameInputEditsAndWraps()
    {
        NameInput input = new NameInput(28, 147, 8, 4, 0xf, 0xf);
        input.setText("ab");
        // The selection starts on the delete key: the first press removes b, the second a, and the
        // third finds nothing to delete.
        input.pressSelected();
        assertEquals("< deletes", "a", input.getText());
        input.pressSelected();
        input.pressSelected();
        assertEquals("", input.getText());
        // One step right is a, and twelve presses stop at nine characters.
        input.moveRight();
        for (int i = 0; i < 12; i++)
        {
            input.pressSelected();
        }
        assertEquals("at most 9 characters", "aaaaaaaaa", input.getText());

        // From the start, left wraps to the last key, which types a dot; right wraps back to
        // delete.
        input.resetSelection();
        input.moveLeft();
        input.setText("");
        input.pressSelected();
        assertEquals("left of the first is the last", ".", input.getText());
        input.moveRight();
        input.pressSelected();
        assertEquals("and back to the first", "", input.getText());
        // Up from the top row keeps delete selected; three steps down reach x, and a fourth wraps
        // to the top row, where the press deletes it.
        input.moveUp();
        input.pressSelected();
        assertEquals("up from the top row stays", "", input.getText());
        input.moveDown();
        input.moveDown();
        input.moveDown();
        input.pressSelected();
        assertEquals("x", input.getText());
        input.moveDown();
        input.pressSelected();
        assertEquals("down from the last row wraps to the top", "", input.getText());
    }

    @Test
    public void messageBoxTellsOnceWhenOpenAndWhenClosed() throws Exception
    {
        int[] told = new int[2];
        MessageBox box = new MessageBox(88, 104, 88, 69, 0xff0000, 0x0000ff, MessageBox.STATE_SHOWN);
        box.setListener(new ScreenListener()
        {
            public void onPlayAgain()
            {
                told[0]++;
            }

            public void onMessageClosed()
            {
                told[1]++;
            }
        });
        Image screen = Image.createImage(176, 208);
        Graphics g = screen.getGraphics();
        // STATE_HIDDEN makes the box fill over the following paints; 15 reach 100 and call
        // onPlayAgain once.
        box.setState(MessageBox.STATE_HIDDEN);
        for (int i = 0; i < 15; i++)
        {
            box.paint(g);
        }
        assertEquals(100, box.fillPercent);
        int[] inside = new int[1];
        int[] edge = new int[1];
        screen.getRGB(inside, 0, 1, 88, 104, 1, 1);
        // With the box centred on x 88 and 88 wide, its left edge is 88 - 88 / 2 = 44, the pixel
        // checked for the border colour; the masks drop getRGB's alpha byte.
        screen.getRGB(edge, 0, 1, 44, 104, 1, 1);
        assertEquals("filled with the fill colour", 0xff0000, inside[0] & 0xffffff);
        assertEquals("outlined with the border colour", 0x0000ff, edge[0] & 0xffffff);
        assertEquals(1, told[0]);
        assertEquals(0, told[1]);
        // STATE_SHOWN empties it again: fill 0 and one onMessageClosed, with no second
        // onPlayAgain.
        box.setState(MessageBox.STATE_SHOWN);
        for (int i = 0; i < 15; i++)
        {
            box.paint(g);
        }
        assertEquals(0, box.fillPercent);
        assertEquals(1, told[1]);
        assertEquals(1, told[0]);
    }

    @Test
    public void spriteBoxStepsInHundredthsAndMeetsWhatItOverlaps()
    {
        SpriteBox box = new SpriteBox();
        // Moves count in hundredths of a pixel: 250 and 50 add to 300, three pixels, and likewise
        // -3 upward.
        box.move(250, -250);
        box.move(50, -50);
        assertEquals("2.5 and 0.5 pixels make 3", 3, box.x);
        assertEquals(-3, box.y);

        SpriteBox other = new SpriteBox();
        box.setPosition(10, 10);
        // Two 8 by 8 boxes at y 10 and 14 share rows 14 to 17; a box inside another collides; at x
        // 18 the second box starts where the first ends, so touching edges do not count.
        box.setCollisionBox(0, 0, 8, 8);
        other.setCollisionBox(0, 0, 8, 8);
        other.setPosition(10, 14);
        assertTrue("the same column, half over it", box.collidesWith(other));
        other.setCollisionBox(2, 2, 4, 4);
        other.setPosition(10, 10);
        assertTrue("around a smaller box", box.collidesWith(other));
        other.setCollisionBox(0, 0, 8, 8);
        other.setPosition(18, 10);
        assertFalse("only touching", box.collidesWith(other));
    }

    @Test
    public void animatedSpriteFrameOrder() throws Exception
    {
        // A 64 px strip of 16 px frames holds four; with 2 repeats forward runs 1, 2, 3, 0, 1, 2,
        // 3 and then stays on 3, backward the same from 3 down to 0.
        Image strip = Image.createImage(64, 16);
        AnimatedSprite forward = new AnimatedSprite(strip, 16, AnimatedSprite.FORWARD, 2, 0, 0);
        AnimatedSprite backward = new AnimatedSprite(strip, 16, AnimatedSprite.BACKWARD, 2, 0, 0);
        int[] forwardFrames = {1, 2, 3, 0, 1, 2, 3, 3};
        int[] backwardFrames = {2, 1, 0, 3, 2, 1, 0, 0};
        assertEquals(0, forward.frame);
        assertEquals(3, backward.frame);
        for (int i = 0; i < forwardFrames.length; i++)
        {
            forward.advanceFrame();
            backward.advanceFrame();
            assertEquals(forwardFrames[i], forward.frame);
            assertEquals(backwardFrames[i], backward.frame);
        }
        assertEquals(0, forward.repeatsLeft);
        // reset returns to the first frame and restores both repeats.
        forward.reset();
        assertEquals(0, forward.frame);
        assertEquals(2, forward.repeatsLeft);
    }
}
