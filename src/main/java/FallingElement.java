import de.pritavio.GameAPI.AnimatedSprite;
import de.pritavio.GameAPI.AnimationListener;
import de.pritavio.GameAPI.Sprite;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One item dropping down the screen; kind picks both its frame in the sheet and its effect when
 * caught.
 */
public class FallingElement implements AnimationListener {

	public static final int TYPE_BONUS_10 = 0;

	public static final int TYPE_BONUS_20 = 1;

	public static final int TYPE_BONUS_30 = 2;

	public static final int TYPE_BOMB = 3;

	public static final int TYPE_EXTRA_LIFE = 4;

	public static final int TYPE_EXTRA_BALL = 5;

	public static final int TYPE_HOLD = 6;

	// if collided, wait for the explosion animation to
	// end and then deduct a life

	static Sprite sheet;

	static int frameWidth;

	static int frameHeight;

	AnimatedSprite explosion;

	static Image explodeImage;

	// x and y for the sprite
	int posX, posY;

	// the effect this element will have on collision
	int kind;

	// whether this element is exploding at the moment
	boolean exploding;

	// an object listening for exploding or whatnot
	ClickListener listener;

	public FallingElement(int x, int y, int type) {

		// Sheet and explosion image are static and loaded once for all elements.
		if (sheet == null) {
			try {
				sheet = new Sprite(Image.createImage("/fallingelements.png"));
				// The sheet holds seven frames side by side, one per TYPE constant 0 to 6.
				frameWidth = sheet.image.getWidth() / 7;
				frameHeight = sheet.image.getHeight();
				explodeImage = Image.createImage("/explode.png");
			} catch (IOException ioe) {
				// fail silently
			}
		}
		// Explosion frames are square: the frame width is the image height.
		explosion = new AnimatedSprite(explodeImage,
				explodeImage.getHeight(), AnimatedSprite.FORWARD, 1, 0, 0);
		explosion.setListener(this);
		posX = x;
		posY = y;
		kind = type;
		exploding = false;
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	public void paint(Graphics g) {
		if (!exploding)
			sheet.drawFrame(g, posX, posY, kind, 0, frameWidth, frameHeight);
		else {
			explosion.paint(g);
			explosion.advanceFrame();
		}
	}

	public void fall() {
		// An exploding element stops falling so the blast stays where it began.
		if (!exploding) {
			// move downwards one pixel per call
			posY += 1;
			// A listener must be set before fall or collide runs, since removal goes through it.
			if (posY > Resources.SCREEN_HEIGHT) {
				listener.remove(this);
			}
		}
	}

	public void explode() {
		exploding = true;
		explosion.posX = posX;
		explosion.posY = posY;
	}

	public void collide(Player player) {
		// Only the element's bottom edge is tested against the player's top, with no upper bound.
		if (posY + frameHeight > player.y && posX + frameWidth > player.x
				&& posX < player.x + player.width) {
			SoundPlayer.playBrickHit();

			// collision
			switch (kind) {
			case TYPE_BONUS_10:
				// add 10 points
				Game.gameScreen.addScore(10);
				listener.remove(this);
				break;
			case TYPE_BONUS_20:
				// add 20 points
				Game.gameScreen.addScore(20);
				listener.remove(this);
				break;
			case TYPE_BONUS_30:
				// add 30 points
				Game.gameScreen.addScore(30);
				listener.remove(this);
				break;
			case TYPE_BOMB:
				// The element is not removed here; removal and the life loss wait for
				// onAnimationEnd.
				explode();
				player.freeze();
				break;
			case TYPE_EXTRA_LIFE:
				Game.gameScreen.onLifeGained();
				listener.remove(this);
				break;
			case TYPE_EXTRA_BALL:
				Game.gameScreen.addBall(posX, posY);
				listener.remove(this);
				break;
			case TYPE_HOLD:
				Game.gameScreen.startHold(true);
				listener.remove(this);
				break;
			}
		}

	}

	public void onOffscreen(AnimatedSprite source) {
		// do nothing for now
	}

	public void onAnimationEnd(AnimatedSprite source) {
		// we got hit by a bomb, (the blast has now ended)
		// remove this item
		listener.remove(this);
		// remove a life from the player
		Game.gameScreen.onLifeLost();
		exploding = false;
	}

}
