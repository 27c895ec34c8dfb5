/*
 * Stand-in for com.nokia.mid.sound.Sound of the Nokia UI API, which no registry here serves.
 * The sound device is not rebuilt: this plain stand-in takes the calls SoundPlayer makes and
 * plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;

    public Sound(int freq, long duration)
    {
    }

    public Sound(byte[] data, int type)
    {
    }

    public void init(int freq, long duration)
    {
    }

    public void init(byte[] data, int type)
    {
    }

    public void play(int loop)
    {
    }

    public void stop()
    {
    }
}
