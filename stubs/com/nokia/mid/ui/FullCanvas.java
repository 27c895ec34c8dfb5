/*
 * Stand-in for com.nokia.mid.ui.FullCanvas of the Nokia UI API, which no registry here serves.
 * A Canvas in MIDP 2.0 full-screen mode, so the soft keys reach keyPressed as -6 and -7. As on the
 * phones it comes from (the game's help says "left (4)"), the digits 2, 4, 6, 8 and 5 are also the
 * game actions UP, LEFT, RIGHT, DOWN and FIRE; the emulator's default device gives them none.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }

    public int getGameAction(int keyCode)
    {
        switch (keyCode)
        {
        case KEY_NUM2:
            return UP;
        case KEY_NUM4:
            return LEFT;
        case KEY_NUM6:
            return RIGHT;
        case KEY_NUM8:
            return DOWN;
        case KEY_NUM5:
            return FIRE;
        }
        return super.getGameAction(keyCode);
    }
}
