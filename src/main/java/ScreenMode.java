/**
 * Shared UI strings.
 */
public class ScreenMode
{
    public static final String LABEL_START = "Start";
    public static final String LABEL_HELP = "Help";
    public static final String LABEL_EXIT = "EXIT";
    public static final String LABEL_CONTINUE = "Continue";
    public static final String LABEL_BACK = "Back";
    public static final String LABEL_BUY = "Buy";
    public static final String LABEL_QUIT = "Quit";
    public static final String LABEL_ABOUT = "About";
    public static final String LABEL_PAUSE = "PAUSE";
    /**
     * The trailing space gives both sound labels nine characters, so with the monospace fonts in
     * Resources they keep the same width when swapped.
     */
    public static final String LABEL_SOUND_ON = "Sound ON ";
    public static final String LABEL_SOUND_OFF = "Sound OFF";
    public static final String LABEL_ERROR = "ERROR";
    public static final String LABEL_SCORES = "Scores";
    public static final String LABEL_LOCAL = "Local";
    public static final String LABEL_GLOBAL = "Global";
    public static final String LABEL_LAST = "Last";
    public static final String LABEL_TODAY = "Todays";
    public static final String LABEL_SUBMIT = "Submit";

    /**
     * OnlineScoreTable draws the global, last and today titles.
     */
    public static final String LABEL_LOCAL_SCORES = "Local Scores";
    public static final String LABEL_GLOBAL_SCORES = "Global Scores";
    public static final String LABEL_LAST_SCORES = "Last Scores";
    public static final String LABEL_TODAY_SCORES = "Today Scores";
    public static final String MSG_SCORE_USED = "Score used";
    public static final String MSG_LIST_EMPTY = "List Empty";
    /**
     * These two messages end with a space, so anything appended after them is kept apart.
     */
    public static final String MSG_TAKE_PLACE = "You take place ";
    public static final String MSG_YOUR_PLACE = "Your Place ";
    public static final String LABEL_UNREGISTERED = "Unregistered";
    public static final String TEXT_GAME = "GAME";
    public static final String TEXT_OVER = "OVER";
    public static final String TEXT_NEXT = "NEXT";
    public static final String TEXT_LEVEL = "LEVEL";
    /**
     * Split words such as this one, GAME and OVER, and NEXT and LEVEL are kept as separate
     * strings.
     */
    public static final String MSG_LOST_A = "Lost a";
    public static final String TEXT_LIVE = "Live";
    public static final String LABEL_HOW_TO_PLAY = "How to play";
    public static final String TEXT_LOADING = "LOADING";

    /**
     * Text arrays are split into short entries, and empty strings are blank entries between
     * groups.
     */
    public static final String HELP_LINES[] = {"Remove the", "bricks from", "the sexy pinup", "girls to get", "into the next", "of 15 exciting", "levels.", "Move your paddle", "left (4)", "or", "right (6).", "There are many", "special elements!", "", "(Press any key)"};
    public static final String ABOUT_LINES[] = {"Hot Wall", "\u00a9 2006 by", "Example Games"};
    public static final String UNREGISTERED_LINES[] = {"unregsitered", "Version!", "", "Please buy", "the full version!", "", "Hot Wall", "\u00a9 2006 by", "Example Games"};
    public static final String SHAREWARE_LINES[] = {"SHAREWARE", "LIMITATION", "", "To continue", "please buy", "the registerd", "Version!"};
}
