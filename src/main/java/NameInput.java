/*
 * On-screen picker for entering a name. CHARS is laid out row by row in a columns by rows grid,
 * and the move methods shift one selected index over it. pressSelected appends the selected
 * character to text, or removes the last character when "<" is selected. paint draws the grid and
 * outlines the selected cell.
 */
import javax.microedition.lcdui.Graphics;

public class NameInput
{
    private int x;
    private int y;

    private int width;
    private int height;

    private int selectedIndex;

    private int columns;
    private int rows;
    private int cellWidth;
    private int cellHeight;

    private String text = "empty";

    private String CHARS[] = {"<", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", " ", "."};

    public NameInput(int x, int y, int columns, int rows, int cellWidth, int cellHeight)
    {
        this.x = x;
        this.y = y;
        this.columns = columns;
        this.rows = rows;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // columns 6 with cellWidth 20 gives a width of 120 and six cells per row.
        this.width = columns * cellWidth;
        this.height = rows * cellHeight;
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
        // Moves only when the selection is below the top row; there is no wrap upward.
        if (selectedIndex >= columns)
        {
            selectedIndex -= columns;
        }
    }

    public void moveDown()
    {
        selectedIndex += columns;

        // Wraps from past the bottom back to the top. With columns 6 and rows 5, index 24
        // becomes 30, which is past CHARS and so becomes 30 % 6 = 0.
        if (selectedIndex > columns * rows)
        {
            selectedIndex -= columns * rows;
        }

        try
        {
            // An index between the 29 entries and the grid size lands in the catch and moves to
            // the top row of its column. With 6 columns and 5 rows, 23 becomes 29, one past the
            // last entry, and so moves to 5.
            String selectedChar = CHARS[selectedIndex];
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            selectedIndex = selectedIndex % columns;
        }
    }

    public void moveLeft()
    {
        selectedIndex--;

        if (selectedIndex < 0)
        {
            // Left and right wrap over the whole list, so moving left from 0 selects the last
            // entry, ".", at 28.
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

        // == matches because CHARS holds the "<" literal itself, and string literals are interned.
        if (CHARS[selectedIndex] == "<")
        {
            if (text.length() > 0)
            {
                text = text.substring(0, text.length() - 1);
            }
        }
        else if (text.length() <= 8)
        {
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

            // Cells are visited row by row. The first cell with no entry in CHARS throws and ends
            // drawing, so in a 6 by 5 grid the 30th cell stays blank.
            for (yPointer = y; yPointer < y + height; yPointer += cellHeight)
            {
                for (xPointer = x; xPointer < x + width; xPointer += cellWidth)
                {
                    graphics.drawString(CHARS[currentIndex], xPointer + cellWidth / 2, yPointer, Graphics.TOP | Graphics.HCENTER);
                    if (currentIndex == selectedIndex)
                    {
                        // The current colour is saved and restored, so only the outline is red.
                        int tempColor = graphics.getColor();
                        graphics.setColor(0xFF0000);
                        graphics.drawRect(xPointer - 1, yPointer - 1, cellWidth, cellHeight);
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
