/**
 * Level layouts as BrickGrid.setLayout reads them: six sub-arrays, one per row of bricks on screen,
 * of five brick types each; -1 is a hole. Types 0 to 3 are plain bricks, 4 to 11 special ones.
 */
public class LevelData
{
    public static byte[][][] levels =
    {
        {
            {3, 1, 8, 1, 3},
            {2, 4, 0, 5, 2},
            {0, 6, 9, 7, 0},
            {1, 10, -1, 11, 1},
            {0, 0, 2, 0, 0},
            {-1, 0, 0, 0, -1}
        }
    };
}
