/*
 * MIDlet entry point that builds the shared objects other classes reach through its static fields.
 * These are the game screen, the display, the player-name store and the local and online score
 * tables. startApp reads the stored player name, or stores the default name when the store is
 * empty. It then shows a splash screen with this MIDlet as listener; if the splash image cannot be
 * read, it goes straight to the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet implements SplashListener
{
    public static Game instance;
    public static GameScreen gameScreen;
    public static Display display;

    static de.pritavio.GameAPI.highscore.ScoreTable highScores;
    static ScoreScreen localScores;
    static OnlineScoreTable onlineScores;

    static de.pritavio.GameAPI.ScoreStore userStore;
    static String playerName = "noname";

    Resources resources;

    public Game()
    {
        instance = this;
    }

    public void startApp()
    {
        resources = new Resources();
        display = Display.getDisplay(this);
        // gameScreen is created before the online table, so it can be registered as that table's
        // listener.
        gameScreen = new GameScreen();

        userStore = new de.pritavio.GameAPI.ScoreStore("hw2user");
        if (userStore.getRecords().size() == 0)
        {
            userStore.addRecord(playerName);
        }
        else
        {
            playerName = (String) userStore.getRecords().elementAt(0);
        }

        highScores = new de.pritavio.GameAPI.highscore.ScoreTable("hw2scores");
        localScores = new ScoreScreen(highScores);

        onlineScores = new OnlineScoreTable(highScores, "http://scores.example/score/", "v2");
        onlineScores.setListener(Game.gameScreen);

        try
        {
            SplashScreen splash = new SplashScreen(Image.createImage("/splash.png"), 0xFF0000);
            splash.setListener(this);
            splash.show();
        }
        catch (IOException e)
        {
            this.showMenu();
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public static void savePlayerName(String name)
    {
        userStore.setRecord(1, name);
        playerName = name;
    }

    public static void quit()
    {
        // instance is cleared only after notifyDestroyed, since both calls go through it.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void showMenu()
    {
        // Showing the menu makes gameScreen the current display and starts the intro melody, which
        // plays 100 times.
        display.setCurrent(gameScreen);
        SoundPlayer.playIntro();
    }
}
