import java.net.ServerSocket;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Game in MicroEmulator without a window, as its players start it, and presses
 * the emulated phone's keys. One emulator per JVM: surefire forks one for each test class.
 */
public class Phone
{
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /** Starts the score server's stand-in on a free port and points the JVM's HTTP proxy at it. */
    public static int startScoreServer() throws Exception
    {
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        Thread server = new Thread(() -> {
            try
            {
                scoreserver.ScoreServer.main(new String[] {Integer.toString(port)});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        server.setDaemon(true);
        server.start();
        useProxy(port);
        return port;
    }

    public static void useProxy(int port)
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /** Starts the MIDlet, waits for the splash and skips it with a key: the main menu shows. */
    public static void start() throws Exception
    {
        start(true);
    }

    public static void start(boolean skipSplash) throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "Game"});
        waitFor("the splash", () -> Game.display != null && Game.display.getCurrent() instanceof SplashScreen);
        if (skipSplash)
        {
            press(FIRE);
        }
        waitFor("the main menu", () -> Game.display.getCurrent() == Game.gameScreen);
    }

    /** Presses and releases a key through the emulator's event queue and waits until it is handled. */
    public static void press(int keyCode) throws Exception
    {
        // one DisplayAccess for both: a key that ends the MIDlet leaves none to ask for
        org.microemu.DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        settle();
    }

    public static void press(int... keyCodes) throws Exception
    {
        for (int k : keyCodes)
        {
            press(k);
        }
    }

    /** Holds a key down for about the given time, then releases it. */
    public static void hold(int keyCode, long millis) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        settle();
    }

    /** Waits until the events queued so far, key presses and repaints, have run. */
    public static void settle() throws Exception
    {
        onEventThread(() -> {});
    }

    /** Runs the action on the emulator's event thread, between two frames of the game, and waits for it. */
    public static void onEventThread(Runnable action) throws Exception
    {
        final Object[] result = {null};
        Game.display.callSerially(() -> {
            Object outcome = "done";
            try
            {
                action.run();
            }
            catch (Throwable t)
            {
                outcome = t;
            }
            synchronized (result)
            {
                result[0] = outcome;
                result.notifyAll();
            }
        });
        synchronized (result)
        {
            long end = System.currentTimeMillis() + 5000;
            while (result[0] == null && Game.instance != null && System.currentTimeMillis() < end)
            {
                result.wait(100);
            }
        }
        if (result[0] instanceof Throwable)
        {
            throw new AssertionError((Throwable) result[0]);
        }
        if (result[0] == null && Game.instance != null)
        {
            throw new AssertionError("the event thread did not answer");
        }
    }

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    public static void waitFor(String what, Condition condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Reads a field that the game keeps to its own package. */
    public static Object field(Object owner, String name) throws Exception
    {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits until the game's message box is full, as a player sees it. */
    public static void waitForBox() throws Exception
    {
        waitFor("the message box", () -> Game.gameScreen.messageBox.fillPercent == 100);
    }

    /** Chooses Start in the main menu and waits for the level; returns the game's screen. */
    public static GameScreen newGame() throws Exception
    {
        GameScreen screen = Game.gameScreen;
        choose(screen.mainMenu, 0);
        waitFor("the level", () -> screen.state == GameScreen.STATE_PLAYING);
        return screen;
    }

    /** Moves the menu's selection to the item at index by RIGHT presses, and activates it with FIRE. */
    public static void choose(de.pritavio.GameAPI.Menu menu, int index) throws Exception
    {
        for (int i = 0; i < 8 && menu.selectedIndex != index; i++)
        {
            press(RIGHT);
        }
        press(FIRE);
    }
}
