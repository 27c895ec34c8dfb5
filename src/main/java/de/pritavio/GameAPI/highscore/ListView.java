/*
 * Abstract scrolling view over a ScoreTable's entries: subclasses draw with paint and set the
 * cursor, while this base keeps startIndex, the first visible entry, which scrollUp and scrollDown
 * step by one and the canScroll checks gate.
 */
package de.pritavio.GameAPI.highscore;

import javax.microedition.lcdui.Graphics;

public abstract class ListView {
    public ScoreTable table;
    
    public int cursor=0;
    
    public ScoreEntry current;
    
    public ListView(ScoreTable table)
    {
    	setTable(table);
    }
    public ListView()
    {
    }
    /**
     * index of first visible entry
     */
    public int startIndex;
    
    public void scrollUp()
    {
    	// Clamped at 0, so scrolling up at the top leaves startIndex unchanged.
    	startIndex--;
    	if (startIndex<0)
    	{
    		startIndex = 0;
    	}
    	System.out.println("UP: StartIndex="+startIndex);
    }
    public void scrollDown()
    {

    	startIndex++;
    	// The step is undone when cursor is at or past the entry count.
    	if (cursor>=table.entries.size())
    	{
    		startIndex--;
    	}
    	System.out.println("Down: StartIndex="+startIndex);
    }
    public abstract void paint(Graphics g);
    public abstract void setCursor(int cursor);

    public void setTable(ScoreTable table)
    {
    	this.table = table;
    	startIndex=0;
    }

    public int getStartIndex() {
        return startIndex;
    }
    public boolean canScrollUp()
    {
    	if (startIndex>0)
    	{
    		return true;
    	}
    	return false;
    }
    public boolean canScrollDown()
    {
    	if (cursor<table.entries.size())
    	{
    		return true;
    	}
    	return false;
    }
    
}
