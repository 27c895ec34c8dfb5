/*
 * Static sound helpers on the Nokia Sound API. When GameScreen.soundOn is set, each call builds a
 * new Sound, stores it in the shared player field and plays it. The Sound is built either from a
 * frequency and duration or from a tone-format byte array. stopSound and stopAll stop whichever
 * Sound was played last.
 */
import com.nokia.mid.sound.Sound;

public class SoundPlayer extends LevelData
{
    public static void playLowTone()
    {
        if (GameScreen.soundOn)
        {
            // 220 Hz for 100 ms; playHighTone uses 440 Hz, one octave higher.
            player = new Sound(220, 100);
            player.init(220, 100);
            player.play(1);
        }
    }

    public static void playHighTone()
    {
        if (GameScreen.soundOn)
        {
            player = new Sound(440, 100);
            player.init(440, 100);
            player.play(1);
        }
    }

    public static void playIntro()
    {
        playMelody(MELODY_INTRO, 100);
    }

    public static void stopSound()
    {
        // player stays null until a sound has played, so stopping before then throws a
        // NullPointerException.
        player.stop();
    }

    public static void playBrickHit()
    {
        playMelody(MELODY_BRICK_HIT, 1);
    }

    public static void playWin()
    {
        playMelody(MELODY_WIN, 1);
    }

    public static void playLose()
    {
        // BrickGrid.hit plays this on every brick hit.
        playMelody(MELODY_LOSE, 1);
    }

    public static void playGameOver()
    {
        playMelody(MELODY_GAME_OVER, 1);
    }
   
   public static void stopAll()
   {
      player.stop();
   }

    static Sound player;
    /**
     * Melodies are byte arrays in Sound.FORMAT_TONE, passed to playMelody unchanged.
     */
    private static byte[] MELODY_INTRO = {2,74,58,64,4,0,115,28,-126,-48,33,2,20,73,104,25,-127,6,40,-116,8,32,-116,18,102,5,-96,-126,48,33,2,20,73,24,20,-127,6,24,-127,4,24,-127,72,17,-126,11,64,-124,8,81,37,-96,102,4,24,-94,48,32,-126,48,73,-104,22,-126,8,-64,-124,8,81,36,96,82,4,24,98,4,16,98,6,32,98,32,0
    };

    private static byte[] MELODY_BRICK_HIT = {2,74,58,64,4,0,17,32,69,-123,96,-125,16,73,54,17,32,0
    };

    private static byte[] MELODY_WIN = {2,74,58,64,4,0,15,28,-126,-44,53,68,-111,-95,90,-128,0
    };

    private static byte[] MELODY_LOSE = {2,74,58,64,4,0,9,28,-126,-47,35,16,0
    };

    private static byte[] MELODY_GAME_OVER = {2,74,58,64,4,0,31,28,-126,-47,51,20,-111,-119,100,16,65,106,-112,-95,106,-112,-95,106,-112,-95,100,0,0
    };

    private static void playMelody(byte[] melody, int amount)
    {
        if (GameScreen.soundOn)
        {
            player = new Sound(melody, Sound.FORMAT_TONE);
            player.init(melody, Sound.FORMAT_TONE);
            // amount is the play count: the intro plays 100 times and each effect once.
            player.play(amount);
        }
    }
}
