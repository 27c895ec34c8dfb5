import javax.microedition.lcdui.Graphics;

/**
 * On-screen keyboard over CHARS. Index 0, "<", deletes the last character.
 */
public class NameInput
{
    private int x;
    private int y;

    private int width;
    private int height;

    private int selectedIndex;

    private int cellWidth;
    private int cellRows;
    private int cellHeight;
    private int cellGap;

    private String text = "empty";

    private String CHARS[] = {"<", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", " ", "."};

    public NameInput(int x, int y, int cellWidth, int cellRows, int cellHeight, int cellGap)
    {
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth;
        this.cellRows = cellRows;
        this.cellHeight = cellHeight;
        this.cellGap = cellGap;
        // cellWidth is the number of characters per row for moveUp and moveDown, while paint steps
        // across by cellHeight and down by cellGap. cellWidth 6 with cellHeight 20 gives a width
        // of 120 and six cells per row.
        this.width = cellWidth * cellHeight;
        this.height = cellRows * cellGap;
        selectedIndex = 0;
    }

    public void resetSelection()
    {
        selectedIndex = 0;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public void moveUp()
    {
        if (selectedIndex >= cellWidth)
        {
            selectedIndex -= cellWidth;
        }
    }

    public void moveDown()
    {
        selectedIndex += cellWidth;

        // Wraps from past the bottom back to the top. With cellWidth 6 and cellRows 5, index 24
        // becomes 30, which is past CHARS and so becomes 30 % 6 = 0.
        if (selectedIndex > cellWidth * cellRows)
        {
            selectedIndex -= cellWidth * cellRows;
        }

        try
        {
            // This lookup only triggers the bounds check.
            String selectedChar = CHARS[selectedIndex];
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            selectedIndex = selectedIndex % cellWidth;
        }
    }

    public void moveLeft()
    {
        selectedIndex--;

        if (selectedIndex < 0)
        {
            selectedIndex = CHARS.length - 1;
        }
    }

    public void moveRight()
    {
        selectedIndex++;

        if (selectedIndex >= CHARS.length)
        {
            selectedIndex = 0;
        }
    }

    public void pressSelected()
    {

        // == works here because the array entry and this literal are the same interned string.
        if (CHARS[selectedIndex] == "<")
        {
            if (text.length() > 0)
            {
                text = text.substring(0, text.length() - 1);
            }
        }
        else if (text.length() <= 8)
        {
            // Characters are added only while text is at most 8 long, so names reach at most 9
            // characters.
            text += CHARS[selectedIndex];
        }
    }

    public void paint(Graphics graphics)
    {
        int xPointer = 0;
        int yPointer = 0;
        int currentIndex = 0;

        try
        {

            // Drawing stops at the end of CHARS through the caught exception, leaving the rest of
            // the last row empty. The selected cell's red frame restores the previous colour
            // afterwards.
            for (yPointer = y; yPointer < y + height; yPointer += cellGap)
            {
                for (xPointer = x; xPointer < x + width; xPointer += cellHeight)
                {
                    graphics.drawString(CHARS[currentIndex], xPointer + cellHeight / 2, yPointer, Graphics.TOP | Graphics.HCENTER);
                    if (currentIndex == selectedIndex)
                    {
                        int tempColor = graphics.getColor();
                        graphics.setColor(0xFF0000);
                        graphics.drawRect(xPointer - 1, yPointer - 1, cellHeight, cellGap);
                        graphics.setColor(tempColor);
                    }
                    currentIndex++;
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
        }
    }
}
