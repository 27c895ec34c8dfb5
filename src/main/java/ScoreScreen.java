/*
 * Shows the local high-score table as a scrolling list of at most ten rows, with alternating row
 * shading and arrow images when more rows lie above or below. paint draws the title, then
 * drawScores renders rows from startIndex until the clip area fills or index 10 is reached, and
 * the index it returns becomes the cursor. canScrollDown and scrollDown read that cursor, so they
 * act on what the most recent paint drew.
 */
import de.pritavio.GameAPI.MenuItem;
import de.pritavio.GameAPI.highscore.ListView;
import de.pritavio.GameAPI.highscore.ScoreEntry;
import de.pritavio.GameAPI.highscore.ScoreTable;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreScreen extends ListView {

	private boolean dirty = false;

	public static int highlightColor = 0x520000;

	public static int normalColor = 0x7F0000;

	static Image upArrow, downArrow;

	public ScoreScreen(ScoreTable table) {
		super(table);
		try {
			upArrow = Image.createImage("/up.png");
			downArrow = Image.createImage("/down.png");
		} catch (IOException ioe) {
			// silently eat it.
		}
	}

	
	public void paint(Graphics g) {

		g.setFont(Resources.TITLE_FONT);
		g.setColor(0xffe509);
		MenuItem.drawText(g, ScreenMode.LABEL_LOCAL_SCORES, 88, 15, 0xffe509, Graphics.TOP | Graphics.HCENTER);

		setCursor(drawScores(g, Resources.LABEL_Y, table, startIndex));
		if (canScrollDown()) {
			g.drawImage(downArrow, Resources.SCREEN_WIDTH, 109, Graphics.TOP | Graphics.RIGHT);
		}
		if (canScrollUp()) {
			g.drawImage(upArrow, Resources.SCREEN_WIDTH, 99, Graphics.BOTTOM | Graphics.RIGHT);
		}

	}

	public boolean canScrollDown() {
		// A cursor below 10 means the last paint stopped before the final entry, so more rows lie
		// below.
		if (cursor < 10)
			return true;
		else
			return false;
	}

	public void scrollUp() {

		startIndex--;
		if (startIndex < 0)
			startIndex = 0;
		System.out.println("UP: StartIndex=" + startIndex);
	}

	public void scrollDown() {
		
		startIndex++;

		// If the last painted row already reached index 10, the increment is undone so the list
		// cannot scroll past its end.
		if (cursor >= 10)
			startIndex--;

		System.out.println("Down: StartIndex=" + startIndex);

	}

	public static int drawScores(Graphics g, int y, ScoreTable table,
			int startIndex) {

		int counter = 0;
		boolean highlight = false;

		ScoreEntry entry;

		// Determine if the first entry should be highlighted or not
		for (int i = 0; i < startIndex; i++) {
			// Toggling once per skipped row keeps each entry's shade fixed while scrolling: with
			// startIndex 3, highlight ends true, so entry 3 gets highlightColor.
			highlight = !highlight;
		}

		// Find the widths of the elements
		int ranWidth = g.getFont().stringWidth("ran"); // ranking
		String scoreZeros = "00000";
		g.setFont(Resources.LABEL_FONT);
		int scoreWidth = GameScreen.scoreDisplay.digitWidth * 6; // score

		int i;
		for (i = startIndex; i < 10; i++) {

			try {
				entry = (ScoreEntry) table.entries.elementAt(i);
			} catch (ArrayIndexOutOfBoundsException e) {
				// Indexes past the stored entries still get a row, drawn with dashes.
				entry = null;
			}

			// Draw highlight box
			if (highlight) {
				g.setColor(highlightColor);
			} else {
				g.setColor(normalColor);
			}

			g.fillRect(0, y, Resources.SCREEN_WIDTH, g.getFont().getHeight() + 2);
			g.setColor(0xffe509);

			highlight = !highlight;

			// The score column is as wide as six zeros in the label font, and the name column
			// starts after the rank and score columns.
			scoreWidth = g.getFont().stringWidth(scoreZeros + "0");

			if (entry == null) {
				g.drawString("------", ranWidth, y + 1, Graphics.LEFT
						| Graphics.TOP);
				g.drawString("-.-", scoreWidth + ranWidth, y + 1, Graphics.LEFT
						| Graphics.TOP);
			} else {
				// add the 0s
				String scoreStr = Long.toString(entry.score);

				// A rank of -1 falls back to the one-based list position.
				if (entry.rank == -1) {
					// no rank in the table, use the list position
					g.drawString(Integer.toString(i + 1), 0,
							y + 1, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawString(Integer.toString(entry.rank), 0,
							y + 1, Graphics.LEFT | Graphics.TOP);
				}

				// Pads the score to five digits, so a score of 42 is drawn as "00042".
				g.drawString(scoreZeros.substring(0, 5 - scoreStr.length())
						+ scoreStr, ranWidth, y + 1, Graphics.LEFT
						| Graphics.TOP);
				if (entry.submitted)
					g.drawString(entry.name + " *", scoreWidth + ranWidth, y
							+ 1, Graphics.LEFT | Graphics.TOP);
				else
					g.drawString(entry.name, scoreWidth + ranWidth, y + 1,
							Graphics.LEFT | Graphics.TOP);
			}

			// the row that reaches past the clip area does not count
			if (y > g.getClipHeight() - g.getFont().getHeight()) {
				// The decrement makes the return value the last row that fits rather than the one
				// that overflowed.
				i--;
				break;
			}

			y += g.getFont().getHeight() + 2;

		}

		return i;
	}

	public void setCursor(int newCursor) {
		this.cursor = newCursor;
	}

}
