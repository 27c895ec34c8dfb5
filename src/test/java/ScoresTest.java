/*
 * Drives the game through its scores menu against a local score server that Phone.startScoreServer
 * starts, checking name entry, local scores, submitting, the three online lists, cancelled and
 * failed requests, and reloading after a restart. The tests run in name order and share one
 * running game, so each relies on the state the earlier ones leave. The first finds no local
 * score, the second creates the 120-point entry that all later tests use, and the last checks that
 * this entry and its submitted mark were stored.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.pritavio.GameAPI.ScoreStore;
import de.pritavio.GameAPI.highscore.ScoreEntry;
import de.pritavio.GameAPI.highscore.ScoreLoader;
import de.pritavio.GameAPI.highscore.ScoreTable;

/** High-score entry, local scores, online lists, submit, against the score server's stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoresTest
{
    static int port;
    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception
    {
        port = Phone.startScoreServer();
        Phone.start();
        screen = Game.gameScreen;
    }

    /**
     * Main menu item 1 opens the scores menu. Its items are: 0 local scores, 1 to 3 the online
     * lists, 4 submit, 5 back to the main menu.
     */
    static void scoresMenu(int item) throws Exception
    {
        Phone.choose(screen.mainMenu, 1);
        assertTrue(screen.scoresMenu.isVisible());
        Phone.choose(screen.scoresMenu, item);
    }

    static void back() throws Exception
    {
        // FIRE leaves a list or message and returns to the scores menu, so it must run before
        // choosing item 5.
        Phone.press(Phone.FIRE);
        assertEquals(GameScreen.STATE_MENU, screen.state);
        Phone.choose(screen.scoresMenu, 5);
        assertTrue(screen.mainMenu.isVisible());
    }

    @Test
    public void a_submitWithNoLocalScore() throws Exception
    {
        // Runs before any score exists, so submit has nothing to send and reports "List Empty".
        scoresMenu(4);
        Phone.waitFor("the error", () -> screen.state == GameScreen.STATE_SCORE_ERROR);
        assertEquals("List Empty", screen.statusText);
        back();
    }

    @Test
    public void b_rankingScoreOpensNameEntry() throws Exception
    {
        Phone.newGame();
        // The score is added on the event thread so it does not race the game loop. Holding the
        // ball on the paddle keeps it from being lost while the keys below are pressed.
        Phone.onEventThread(() -> {
            ((Ball) screen.balls.elementAt(0)).setHeld(true);
            screen.addScore(120);
        });
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForBox();
        // The second choice in the box ends the game, and 120 points take first place, so name
        // entry opens.
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor("name entry", () -> screen.state == GameScreen.STATE_NAME_ENTRY);
        assertEquals(1, screen.place);
        assertEquals("noname", screen.nameInput.getText());

        // These keys edit the default "noname" into "nonaa". RIGHT_SOFT then confirms it as both
        // the entry's name and the player name.
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.RIGHT, Phone.FIRE);
        assertEquals("nonaa", screen.nameInput.getText());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(GameScreen.STATE_MENU, screen.state);
        assertTrue(screen.mainMenu.isVisible());
        assertEquals("nonaa", Game.playerName);
        ScoreEntry entry = (ScoreEntry) Game.highScores.entries.elementAt(0);
        assertEquals(120, entry.score);
        assertEquals("nonaa", entry.name);
        // The name is also written as the first record of the "hw2user" record store, which test g
        // reads back.
        assertEquals("nonaa", new ScoreStore("hw2user").getRecords().elementAt(0));
    }

    @Test
    public void c_localScores() throws Exception
    {
        scoresMenu(0);
        assertEquals(GameScreen.STATE_LOCAL_SCORES, screen.state);
        Phone.settle();
        // Settling lets the table paint. The cursor then counts the ten rows drawn.
        assertEquals("ten rows drawn", 10, Game.localScores.cursor);
        back();
    }

    @Test
    public void d_submit() throws Exception
    {
        scoresMenu(4);
        // The server holds only this score, so it ranks first.
        Phone.waitFor("the answer", () -> screen.state == GameScreen.STATE_SUBMITTED);
        assertEquals(1, screen.place);
        assertTrue(((ScoreEntry) Game.highScores.entries.elementAt(0)).submitted);
        // The submitted mark reaches the "hw2scores" record store later than the in-memory table,
        // so the test polls for it.
        Phone.waitFor("the mark kept in RMS", () -> ((ScoreEntry) new ScoreTable("hw2scores").entries.elementAt(0)).submitted);
        back();

        scoresMenu(4);
        // A second submit of the same top score is refused with MSG_TOP_SCORE_USED.
        Phone.waitFor("the error", () -> screen.state == GameScreen.STATE_SCORE_ERROR);
        assertEquals(ScoreLoader.MSG_TOP_SCORE_USED, screen.statusText);
        back();
    }

    @Test
    public void e_onlineLists() throws Exception
    {
        // Menu items 1, 2 and 3 map in order to the GET, LAST and TODAY actions. Each list's first
        // entry is the score submitted in test d.
        int[] items = {1, 2, 3};
        int[] modes = {ScoreLoader.ACTION_GET, ScoreLoader.ACTION_LAST, ScoreLoader.ACTION_TODAY};
        for (int i = 0; i < items.length; i++)
        {
            scoresMenu(items[i]);
            Phone.waitFor("the list", () -> screen.state == GameScreen.STATE_ONLINE_SCORES);
            assertEquals(modes[i], GameScreen.scoreAction);
            assertEquals(ScoreLoader.MSG_FINISHED, screen.statusText);
            ScoreEntry entry = (ScoreEntry) Game.onlineScores.table.entries.elementAt(0);
            assertEquals("nonaa", entry.name);
            assertEquals(120, entry.score);
            Phone.settle();
            back();
        }
    }

    @Test
    public void f_cancelAndFailedConnection() throws Exception
    {
        // Port 0 binds a free port. This server reads the request but waits 1.5 s before
        // answering, so the request is still open when FIRE cancels it.
        ServerSocket slow = new ServerSocket(0);
        Thread answer = new Thread(() -> {
            try (Socket s = slow.accept())
            {
                InputStream in = s.getInputStream();
                in.read(new byte[1000]);
                Thread.sleep(1500);
                s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
            catch (Exception e)
            {
            }
        });
        answer.start();
        Phone.useProxy(slow.getLocalPort());
        scoresMenu(1);
        assertEquals(GameScreen.STATE_SCORES, screen.state);
        // FIRE is pressed only once MSG_OPEN shows that the request was sent, so the abort hits an
        // open connection.
        Phone.waitFor("the request sent", () -> ScoreLoader.MSG_OPEN.equals(screen.statusText));
        Phone.press(Phone.FIRE);
        Phone.waitFor("the error", () -> screen.state == GameScreen.STATE_ERROR);
        assertEquals(ScoreLoader.MSG_ABORT, screen.statusText);
        back();
        // Closing the socket frees the port, so the next request through that proxy port is
        // refused and ends with MSG_FAILED.
        slow.close();

        // nothing listens on that port now
        scoresMenu(2);
        Phone.waitFor("the error", () -> screen.state == GameScreen.STATE_ERROR);
        assertEquals(ScoreLoader.MSG_FAILED, screen.statusText);
        back();
        Phone.useProxy(port);
    }

    @Test
    public void g_scoresAndNameSurviveARestart() throws Exception
    {
        // Resetting the name and then calling startApp on the event thread makes the name and
        // scores come only from the record stores.
        Phone.onEventThread(() -> {
            Game.playerName = "noname";
            Game.instance.startApp();
        });
        assertEquals("nonaa", Game.playerName);
        ScoreEntry entry = (ScoreEntry) Game.highScores.entries.elementAt(0);
        assertEquals("nonaa", entry.name);
        assertTrue(entry.submitted);
    }
}
