/*
 * Holds the wall of bricks for one level and turns pixel positions inside the wall into cells.
 * Background owns one grid: it fills it with setLayout, revives it on a new level and forwards
 * hits to hit or getBrickTypeAt. A hit changes the struck brick according to its type, acting
 * through Game.gameScreen. It may score, step the type down, spawn a falling element or start the
 * sticky effect. When the last live brick goes, it asks that screen for the next level.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Grid of bricks indexed bricks[c][r]: the first index is the column, which runs horizontally
 * on screen.
 */
public class BrickGrid
{
    Brick[][] bricks;

    int columns;
    int rows;

    int gridWidth;
    int gridHeight;

    public BrickGrid(int columns, int rows)
    {
        bricks = new Brick[columns][rows];

        for (int c = 0; c < columns; c++)
        {
            for (int r = 0; r < rows; r++)
            {
                // Every cell starts as a live brick of the empty type; setLayout later assigns
                // types and holes.
                bricks[c][r] = new Brick(c, r, Brick.TILE_EMPTY);
            }
        }

        this.columns = columns;
        this.rows = rows;

        // The sizes are read after the loop because the first Brick built loads the sheet that
        // sets them. With 5 columns, 6 rows and 24-pixel-wide tiles, gridWidth is 120. With no
        // bricks built, both sizes are 0.
        gridWidth = columns * Brick.tileWidth;
        gridHeight = rows * Brick.tileHeight;
    }

    public void draw(Graphics graphics, int left, int top)
    {
        for (int c = 0; c < columns; c++)
        {
            for (int r = 0; r < rows; r++)
            {
                // Every brick is given the same grid origin and adds its own column and row
                // offset.
                bricks[c][r].draw(graphics, left, top);
            }
        }
    }

    public void setLayout(byte[][] layout)
    {
        for (int c = 0; c < columns; c++)
        {
            for (int r = 0; r < rows; r++)
            {
                // layout is indexed [r][c], one sub-array per row, transposed against bricks, and -1
                // marks a hole. It needs at least rows sub-arrays of columns entries each.
                if (layout[r][c] == -1)
                {
                    // Cells not marked -1 keep their current alive flag, so a hole from an earlier
                    // layout stays until reviveAll.
                    bricks[c][r].alive = false;
                }
                else
                {
                    bricks[c][r].setType(layout[r][c]);
                }
            }
        }
    }

    public void reset()
    {
        // Only the alive flags are restored; types keep whatever the last layout or hits left
        // them.
        reviveAll();
    }

    public void reviveAll()
    {
        for (int c = 0; c < columns; c++)
        {
            for (int r = 0; r < rows; r++)
            {
                bricks[c][r].alive = true;
            }
        }
    }

    public boolean isEmpty()
    {
        // A grid with no live brick counts as empty, including a 0 by 0 grid.
        for (int c = 0; c < columns; c++)
        {
            for (int r = 0; r < rows; r++)
            {
                if (bricks[c][r].alive)
                {
                    return false;
                }
            }
        }

        return true;
    }

    public int getBrickTypeAt(int x, int y)
    {
        // The cell is ceil(x / tileWidth) - 1, so a cell covers the pixels just right of its left
        // edge through its right edge. With 24-pixel tiles, x 30 gives 1 + 1 - 1 = column 1, x 24
        // gives column 0, and x 0 gives -1.
        int column = x / Brick.tileWidth;
        int row = y / Brick.tileHeight;
        if (x % Brick.tileWidth != 0)
        {
            column++;
        }
        if (y % Brick.tileHeight != 0)
        {
            row++;
        }
        column--;
        row--;

        // Negative or too-large indices land in the catch and yield -1, the same result as a dead
        // brick.
        try
        {
            if (bricks[column][row].alive)
            {
                return bricks[column][row].type;
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
        }

        return -1;
    }


    public void hit(int x, int y, int newType, boolean isBomb)
    {
        // Same cell mapping as getBrickTypeAt.
        int column = x / Brick.tileWidth;
        int row = y / Brick.tileHeight;
        if (x % Brick.tileWidth != 0)
        {
            column++;
        }
        if (y % Brick.tileHeight != 0)
        {
            row++;
        }
        column--;
        row--;

        try
        {
            // When isBomb comes in true, nothing changes. After the switch, the flag is reused to
            // decide whether the brick stays alive.
            if (!isBomb)
            {
                // The cell is looked up first, so a point outside the grid reaches the catch before
                // anything is scored or dropped.
                Brick brick = bricks[column][row];
                // The screen x for a spawned element adds three parts: the cell's left edge in the
                // wall, the wall's centring on screen, and the element's centring within the tile.
                // Column 2 with 24-pixel tiles, a 120-pixel wall and a 10-pixel element gives 48 +
                // 28 + 7 = 83.
                int left = column * Brick.tileWidth + (Resources.SCREEN_WIDTH - gridWidth) / 2 + (Brick.tileWidth - FallingElement.frameWidth) / 2;
                int top = row * Brick.tileHeight + Resources.TOP_OFFSET;

                // The sound plays for every in-grid hit, whatever the type.
                SoundPlayer.playLose();
                switch (newType)
                {
                    // Types 0 to 3 score. Types 1, 2 and 3 keep the brick alive one type lower, so
                    // a type 3 brick takes four hits and scores 4 + 3 + 2 + 1 = 10.
                    case 0:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.addScore(1);
                        break;
                    case 1:
                        isBomb = true;
                        newType = 0;
                        Game.gameScreen.addScore(2);
                        break;
                    case 2:
                        isBomb = true;
                        newType = 1;
                        Game.gameScreen.addScore(3);
                        break;
                    case 3:
                        isBomb = true;
                        newType = 2;
                        Game.gameScreen.addScore(4);
                        break;
                    // Types 4 to 11 remove the brick. Most of them drop a falling element at
                    // (left, top); type 8 instead scores 10 and calls startSticky.
                    case 4:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_BONUS_10);
                        break;
                    case 5:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_BONUS_20);
                        break;
                    case 6:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_BONUS_30);
                        break;
                    case 7:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_EXTRA_LIFE);
                        break;
                    case 8:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.addScore(10);
                        Game.gameScreen.startSticky(true);
                        break;
                    case 9:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_BOMB);
                        break;
                    case 10:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.addScore(2);
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_HOLD);
                        break;
                    case 11:
                        isBomb = false;
                        newType = 0;
                        Game.gameScreen.spawnElement(left, top, FallingElement.TYPE_EXTRA_BALL);
                        break;
                }
                // Any type outside 0 to 11 leaves newType and isBomb as they came in, so the brick
                // dies with its type unchanged.
                brick.setType(newType);
                brick.alive = isBomb;

                // The check comes after the brick is updated, so removing the last brick triggers
                // the next level in the same call.
                if (this.isEmpty())
                {
                    Game.gameScreen.showNextLevel();
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
        }
    }
}
