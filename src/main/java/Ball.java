import de.pritavio.GameAPI.SpriteBox;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The axes hold positions in thousandths of a pixel, as setHeld's x * 1000 shows.
 */
public class Ball extends SpriteBox {

	// we need a random number for various needs
	static Random random = new Random();

	// we have 2 axes that rule our ball's movements
	Mover horizontal;

	Mover vertical;

	int savedSpeed;

	// ball gets caught by the player if true
	private boolean held;

	int startX, startY;

	static Image ballImage = null;

	public Ball(int x, int y) {

		if (ballImage == null) {

			try {
				ballImage = Image.createImage("/ball.png");

			} catch (IOException e) {

			}

		}

		super.setImage(ballImage);

		this.x = x;
		this.y = y;
		startX = x;
		startY = y;
		reset();
	}

	public void reset() {

		x = startX;
		y = startY;

		held = false;

		// random horizontal speed with a magnitude between 1375 and 2750
		int hs = ((random.nextInt() >>> 1) % 2750) - 1375;

		if (hs < 0) {
			hs = -2750 - hs;
		} else {
			hs = 2750 - hs;
		}

		horizontal = new Mover(startX, hs, 0);
		// Negative speed, so the ball starts moving up.
		vertical = new Mover(startY, -5687, 0);

	}

	public void setHeld(boolean held) {
		this.held = held;
		// Resyncs the axes to the carried position so a released ball continues from where it
		// sits.
		horizontal.position = x * 1000;
		vertical.position = y * 1000;
		vertical.speed = savedSpeed;
	}

	public void setSticky(boolean sticky) {

		if (sticky) {
			// reset the vertical lift of the ball away from the sticky grass
			vertical.acceleration = 155;

			savedSpeed = vertical.speed;
		} else {
			vertical.acceleration = 0;
			// reset the vertical speed of the ball in it's direction
			// before it hit the sticky grass
			if (vertical.speed < 0) {
				// Keeps the current direction but restores the speed saved before the grass.
				vertical.speed = -Math.abs(savedSpeed);
			} else {
				vertical.speed = Math.abs(savedSpeed);
			}
		}
	}

	public void update() {
		if (!held) {

			horizontal.step();
			vertical.step();

			x = horizontal.getPosition();
			y = vertical.getPosition();

			// bounce off the walls
			if (x + width > Resources.SCREEN_WIDTH) {
				horizontal.reflect(100);
				x = Resources.SCREEN_WIDTH - width - 1;
				// Resync the axis after clamping, otherwise the next step moves the ball back
				// outside.
				horizontal.position = x * 1000;
				SoundPlayer.playLowTone();
			} else if (x < 0) {
				horizontal.reflect(100);
				x = 0;
				// With x at 0 this equals x * 1000.
				horizontal.position = x;
				SoundPlayer.playLowTone();
			}

			if (y + height > Resources.SCREEN_HEIGHT) {
				// ball hits the ground
				vertical.reflect(100);
				// loose 1 life and reset the position
				// of the player
				Game.gameScreen.player.freeze();
				Game.gameScreen.onLifeLost();
			} else if (y < Resources.TOP_OFFSET) {
				// ball bounces off the ceiling
				vertical.reflect(100);
				SoundPlayer.playLowTone();
			}
		} else {
			x = Game.gameScreen.player.x
					+ ((Game.gameScreen.player.width - width) / 2);
			y = Game.gameScreen.player.y - height;
			// Saved every frame while held so setHeld can restore it on release.
			savedSpeed = vertical.speed;
		}
	}

	public void checkBounce(Background grid) {

		// Probes the middle of the leading edge in each axis; an axis with zero speed is never
		// checked.
		if (horizontal.speed > 0) {
			if (grid.hitBrickAt(x + width, y + (height / 2))) {
				horizontal.reflect(100);
			}
		} else if (horizontal.speed < 0) {
			if (grid.hitBrickAt(x, y + (height / 2))) {
				horizontal.reflect(100);
			}
		}

		if (vertical.speed > 0) {
			if (grid.hitBrickAt(x + (width / 2), y + height)) {
				vertical.reflect(100);
			}
		} else if (vertical.speed < 0) {
			if (grid.hitBrickAt(x + (width / 2), y)) {
				vertical.reflect(100);
			}
		}
	}

	public void onHit(Player player, int holdTimer) {

		// Only a falling ball is hit, so a ball already bouncing away is not caught twice.
		if (vertical.speed > 0 && collidesWith(player)) {

			if (holdTimer == 0) {
				// hit, ball will bounce
				SoundPlayer.playHighTone();

				// calculate the point of contact with the player sprite
				// relative to
				// the center of the player sprite off of 100.. (limiting
				// amplitude)
				// with -100 being the left end of the sprite and 100 the
				// right end

				int angleFactor = ((x + (width / 2)) - player.x - (player.width / 2))
						* 100 / (player.width / 2);

				vertical.reflect(100);
				if (Math.abs(horizontal.speed) < 2750) {

					if (Math.abs(horizontal.speed) > Math
							.abs(angleFactor * 10)) {
						// we add some angle to direction,
						// without accelerating
						horizontal.speed += angleFactor * 10;
					} else {
						if (horizontal.speed < 0)
							horizontal.speed = -Math.abs(angleFactor) * 10;
						else
							horizontal.speed = Math.abs(angleFactor) * 10;
					}

					// Too-shallow angles are raised to 1375, keeping direction.
					if (Math.abs(horizontal.speed) < 687) {
						if (horizontal.speed < 0)
							horizontal.speed = -1375;
						else
							horizontal.speed = 1375;
					}

				} else {
					// Speed is capped at magnitude 2750.
					if (horizontal.speed < 0) {
						horizontal.speed = -2750;
					} else {
						horizontal.speed = 2750;
					}
				}

			} else {
				// sticky, ball will stay
				if (!player.stopped) {
					// Move the ball along with player
					// center the ball relative to player
					x = player.x + ((player.width - width) / 2);
					// stick the ball to the top of the player
					y = player.y - height;
					held = true;
				}

			}
		}
	}

}
