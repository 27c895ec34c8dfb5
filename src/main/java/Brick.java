/*
 * One cell of the brick wall, holding its grid position, tile type and alive flag. It draws its
 * tile from a sheet that all bricks share. The first Brick built loads that sheet and sets the
 * static tile size, which BrickGrid and Background read for layout.
 */
import de.pritavio.GameAPI.Sprite;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Brick
{
    /**
     * Type values are passed to drawFrame to pick the tile, and BrickGrid.hit gives each one its
     * effect.
     */
    public static final int TILE_EMPTY = 0;
    public static final int TILE_RED = 1;
    public static final int TILE_BLUE = 2;
    public static final int TILE_GREEN = 3;
    public static final int TILE_YELLOW = 4;
    public static final int TILE_PURPLE = 5;
    public static final int TILE_ORANGE = 6;
    public static final int TILE_CYAN = 7;
    public static final int TILE_WHITE = 8;
    public static final int TILE_GOLD = 9;
    public static final int TILE_SILVER = 10;
    public static final int TILE_BOMB = 11;

    static Sprite tileSheet;
    static int tileWidth;
    static int tileHeight;

    boolean alive;

    int column;
    int row;
    int type;

    public Brick(int column, int row, int type)
    {
        if (tileSheet == null)
        {
            try
            {
                tileSheet = new Sprite(Image.createImage("/walls.png"));
                tileWidth = tileSheet.image.getWidth();
                // The sheet stacks 12 tiles vertically, so a 216-pixel-tall sheet gives 18-pixel
                // tiles. If loading fails, the sheet stays null and both sizes stay 0, and the
                // next Brick built tries again.
                tileHeight = tileSheet.image.getHeight() / 12;
            }
            catch (IOException ex)
            {

            }
        }
        this.column = column;
        this.row = row;
        this.type = type;
        alive = true;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void draw(Graphics graphics, int drawX, int drawY)
    {
        // Column 2 with 24-pixel tiles and drawX 28 lands at x 76.
        int drawingX = drawX + tileWidth * column;
        int drawingY = drawY + tileHeight * row;

        // Dead bricks draw nothing, leaving the background visible beneath.
        if (alive)
        {
            tileSheet.drawFrame(graphics, drawingX, drawingY, 0, type, tileWidth, tileHeight);
        }
    }
}
