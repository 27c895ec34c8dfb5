/*
 * Keeps the current level's background picture and its brick grid composited into an off-screen
 * buffer, so paint only copies one image to the play area origin. Every change to the bricks ends
 * in redrawBuffer: a new level, a layout, a reset or a hit. redrawBuffer draws the picture first
 * and then the grid, centred horizontally over it. Hits arrive in screen coordinates and are
 * shifted into grid-local pixels before BrickGrid maps them to cells.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background
{
    Image background;
    Image buffer;

    /**
     * The field initializer runs before the constructor body, so the grid and the shared tile
     * sheet already exist when restart first redraws.
     */
    BrickGrid grid = new BrickGrid(5, 6);

    int levelNumber;

    int backgroundWidth;
    int backgroundHeight;

    public Background()
    {
        restart();
    }

    public void restart()
    {
        // Starting from 0 lets the increment in loadLevel select /bg1.png.
        levelNumber = 0;
        loadLevel();
    }

    public void loadLevel()
    {
        levelNumber++;

        try
        {
            // The old image is dropped and memory settled before the next one is created, so the
            // old and new backgrounds are not both referenced during the load.
            background = null;
            Resources.settleMemory();
            background = Image.createImage("/bg" + levelNumber + ".png");
            backgroundWidth = background.getWidth();
            backgroundHeight = background.getHeight();
            // The buffer takes the background's size, so grid drawing into it is clipped to the
            // picture.
            buffer = Image.createImage(backgroundWidth, backgroundHeight);
        }
        catch (IOException ex)
        {
            // When /bgN.png cannot be read, the level number drops to 0 and the recursive call
            // loads /bg1.png.
            levelNumber = 0;
            loadLevel();
        }
        grid.reviveAll();
        redrawBuffer();
    }

    public void paint(Graphics graphics)
    {
        graphics.drawImage(buffer, Resources.ORIGIN_X, Resources.TOP_OFFSET, Graphics.TOP | Graphics.LEFT);
    }

    private void redrawBuffer()
    {
        Graphics bufferGraphics = buffer.getGraphics();

        bufferGraphics.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

        grid.draw(bufferGraphics, (backgroundWidth - grid.gridWidth) / 2, 0);
    }

    public boolean isCleared()
    {
        return grid.isEmpty();
    }

    public void setLayout(byte[][] layout)
    {
        grid.setLayout(layout);
        redrawBuffer();
    }

    public void resetBricks()
    {
        grid.reset();
        redrawBuffer();
    }

    public void applyHit(int x, int y, int newType, boolean isBomb)
    {
        // A 176-pixel background and a 120-pixel grid give an offset of 28, so screen point (50,
        // 40) becomes grid point (22, 15).
        x -= (backgroundWidth - grid.gridWidth) / 2;
        x -= Resources.ORIGIN_X;
        y -= Resources.TOP_OFFSET;

        // Points left of or above the grid are dropped here; points past its far edges are ignored
        // inside BrickGrid.
        if ((x >= 0) && (y >= 0))
        {
            grid.hit(x, y, newType, isBomb);
            redrawBuffer();
        }
    }

    public boolean hitBrickAt(int x, int y)
    {
        x -= (backgroundWidth - grid.gridWidth) / 2;
        x -= Resources.ORIGIN_X;
        y -= Resources.TOP_OFFSET;

        int type = grid.getBrickTypeAt(x, y);

        // -1 means there is no live brick at that point. The brick's own type is passed as the new
        // type, so BrickGrid applies that type's effect.
        if (type != -1)
        {
            grid.hit(x, y, type, false);
            redrawBuffer();

            return true;
        }

        return false;
    }
}
