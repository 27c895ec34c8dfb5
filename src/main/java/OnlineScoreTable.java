/*
 * Score list that draws and pages the table held by its ScoreLoader base. paint writes a title for
 * the current GameScreen.scoreAction and draws rows from startIndex through
 * ScoreScreen.drawScores. The value drawScores returns is kept as cursor. Arrow images appear as
 * hasMorePages and canScrollUp allow. The scroll methods move startIndex, and both scrollDown and
 * hasMorePages read the cursor from the last paint.
 */
import de.pritavio.GameAPI.MenuItem;
import de.pritavio.GameAPI.highscore.ScoreLoader;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Score list over a ScoreLoader. The title depends on GameScreen.scoreAction matching one of the
 * loader's ACTION_ constants.
 */
public class OnlineScoreTable extends ScoreLoader
{
    // State variables
    Image upImage;
    Image downImage;
    private boolean pendingRefresh = false;

    // Layout variables
    public int topMargin = ScoreScreen.highlightColor;
    public int rowHeight = ScoreScreen.normalColor;

    public OnlineScoreTable(de.pritavio.GameAPI.highscore.ScoreTable highScores, String url, String suffix)
    {
        super(highScores, url, suffix);
        try
        {
            upImage = Image.createImage("/up.png");
            downImage = Image.createImage("/down.png");
        }
        catch (IOException ex)
        {
        }
    }

    public void paint(Graphics graphics)
    {
        // draw title
        graphics.setFont(Resources.TITLE_FONT);
        graphics.setColor(0xFFE509);

        // When scoreAction matches none of the three actions, no title is drawn. The x of 88 is
        // half the 176-pixel screen, so HCENTER centres the title.
        if (GameScreen.scoreAction == ACTION_GET)
        {
            MenuItem.drawText(graphics, ScreenMode.LABEL_GLOBAL_SCORES, 88, 15, 0xFFE509, Graphics.TOP | Graphics.HCENTER);
        }
        else if (GameScreen.scoreAction == ACTION_LAST)
        {
            MenuItem.drawText(graphics, ScreenMode.LABEL_LAST_SCORES, 88, 15, 0xFFE509, Graphics.TOP | Graphics.HCENTER);
        }
        else if (GameScreen.scoreAction == ACTION_TODAY)
        {
            MenuItem.drawText(graphics, ScreenMode.LABEL_TODAY_SCORES, 88, 15, 0xFFE509, Graphics.TOP | Graphics.HCENTER);
        }

        // draw score table
        graphics.setFont(Resources.LABEL_FONT);
        this.setCursor(ScoreScreen.drawScores(graphics, Resources.LABEL_Y, this.table, startIndex));

        // Draw scroll arrows
        if (table.entries.size() > 0)
        {
            if (this.hasMorePages())
            {
                // Both arrows sit against the right screen edge: the down arrow hangs from y 109
                // and the up arrow rests on y 99, leaving 10 pixels between them.
                graphics.drawImage(downImage, Resources.SCREEN_WIDTH, 109, Graphics.TOP | Graphics.RIGHT);
            }

            if (this.canScrollUp())
            {
                graphics.drawImage(upImage, Resources.SCREEN_WIDTH, 99, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }


    public boolean hasMorePages()
    {
        // True while cursor is below 10; a cursor of 10 or more counts as no further page.
        if (cursor < 10)
        {
            return true;
        }

        return false;
    }


    public void scrollUp()
    {
        startIndex--;

        if (startIndex < 0)
        {
            startIndex = 0;
        }
    }


    public void scrollDown()
    {
        startIndex++;

        // The step is undone when the last paint left cursor at 10 or more, which keeps scrollDown
        // in line with hasMorePages.
        if (cursor >= 10)
        {
            startIndex--;
        }
    }


    public void setCursor(int value)
    {
        cursor = value;
    }
}
