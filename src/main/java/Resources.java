/*
 * Game-wide constants for screen size, layout, fonts and limits, plus a memory helper. Resources
 * extends SoundPlayer, which extends LevelData, so sound and level members can also be reached
 * through Resources.
 */
import javax.microedition.lcdui.Font;

public class Resources extends SoundPlayer
{
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 208;
    public static final int BALL_START_Y = 155;
    public static final int PADDLE_MARGIN = 4;
    public static final int SCORE_LIMIT = 2750;
    public static final int ALT_SEED = 5687;
    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;
    public static Font TITLE_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Font.getSize returns the SIZE_ constant, not a height in pixels.
     */
    public static int TITLE_FONT_SIZE = TITLE_FONT.getSize();
    public static int LINE_HEIGHT = 18;
    public static Font LABEL_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static int LABEL_Y = 31;
    public static final int LEVEL_COUNT = 15;

    public static final int PANEL_HEIGHT = 92;
    public static final int ORIGIN_X = 0;
    public static final int TOP_OFFSET = 25;
    public static final int BORDER = 5;
    public static final int PADDING = 4;

    public static final int PLAY_AREA_HEIGHT = 67;

    public static final int CELL_GAP = 4;
    public static final int PLAY_WIDTH = 172;

    public static final int BALL_SIZE = PADDING;

    public static final String STORE_CODE = "YOUR_SHOP_ID";
    public static final String GAME_TITLE = "HotWall";

    /**
     * 31 + 14 = 45.
     */
    public static final int STATUS_Y = LABEL_Y + 14;
    public static final int LEVEL_STEP = 15;

    public static void settleMemory()
    {
        // Background.loadLevel calls this between dropping one background and loading the next.
        // The 600 ms sleep gives the collector time to run, and an interrupt just ends the wait
        // early.
        System.gc();

        try
        {
            Thread.sleep(600);
        }
        catch (InterruptedException ex)
        {
        }
    }
}
