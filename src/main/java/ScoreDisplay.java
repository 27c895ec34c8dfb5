import de.pritavio.GameAPI.Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a zero-padded number from a sheet of ten equal frames for digits 0 to 9.
 */
public class ScoreDisplay {

	public int value;
	public int digitCount;
	public int digitWidth;
	public Image digitSheetImage;

	private Sprite digitSheet;

	public ScoreDisplay(Image sheetImage, int characterCount, int score) {
		digitSheetImage = sheetImage;
		digitCount = characterCount;
		digitSheet = new Sprite(sheetImage);
		digitWidth = sheetImage.getWidth() / 10;
		value = score;
	}

	public void drawAt(Graphics g, int x, int y) {
		drawAt(g, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawAt(Graphics g, int x, int y, int anchor) {

		// parse the integer into a StringBuffer
		// and insert the appropriate number of zeros
		// before drawing the String

		StringBuffer valueString = new StringBuffer(Integer.toString(value));

		// add as many 0's to the string as we can
		while (valueString.length() <= digitCount) {
			// Pads to digitCount + 1 characters; with digitCount 5, 42 becomes "000042" and six
			// digits are drawn.
			valueString.insert(0, "0");
		}

		// now draw each digit
		int digit;
		for (int offset = 0; offset <= digitCount; offset++) {
			// Subtracting '0' turns the character into its frame index.
			digit = valueString.charAt(offset) - '0';
			digitSheet.drawFrame(g, x, y, digit, 0, digitWidth,
					digitSheetImage.getHeight(), anchor);
			x += digitWidth;
		}
	}

}
