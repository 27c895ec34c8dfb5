/*
 * Stand-in for com.nokia.mid.ui.FullCanvas of the Nokia UI API, which no registry here serves.
 * A Canvas in MIDP 2.0 full-screen mode, so the soft keys reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
