/*
 * Runs a ball game on a MIDP canvas: balls bounce off a level layout and a player-controlled
 * piece, elements fall toward the player, and menus, help text, high-score screens and a purchase
 * screen surround play. The field state selects what keyPressed does and what paint draws. In
 * STATE_PLAYING, paint also advances balls, player, falling elements and the mode timers, so the
 * repaint loop in run is the game's tick. Menus, the message box, the scrolling panel, the score
 * loader and the purchase screen call back into this class, and those callbacks change state.
 * pendingState holds the target of transitions deferred until an image has loaded or the message
 * box has closed.
 */
import de.pritavio.GameAPI.Callback;
import de.pritavio.GameAPI.Menu;
import de.pritavio.GameAPI.MenuItem;
import de.pritavio.GameAPI.PurchaseScreen;
import de.pritavio.GameAPI.ResultListener;
import de.pritavio.GameAPI.ScrollListener;
import de.pritavio.GameAPI.ScrollingText;
import de.pritavio.GameAPI.SmsSender;
import de.pritavio.GameAPI.Sprite;
import de.pritavio.GameAPI.highscore.ScoreEntry;
import de.pritavio.GameAPI.highscore.ScoreListener;
import de.pritavio.GameAPI.highscore.ScoreLoader;
import de.pritavio.GameAPI.highscore.ScoreTable;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the listener for its own menus, message box, help panel, falling elements, online score
 * loader and purchase screen. Each callback ends by changing state, pendingState or visible menus.
 */
public class GameScreen
	extends BaseCanvas
	implements Callback, ClickListener, ScreenListener, ScrollListener, ScoreListener, ResultListener
{
	/**
	 * Set by score, life and timer changes and by the constructor. Only the STATE_PLAYING branch
	 * of paint reads it and clears it after drawing the HUD. STATE_MESSAGE and the loading screen
	 * redraw the HUD regardless of it.
	 */
	boolean needsRedraw;
	
	/**
	 * These are the values of state and pendingState. keyPressed and paint each switch on state,
	 * so a new state needs a case in both to react to keys and to show anything.
	 */
	public final static int STATE_MENU = 1;
	public final static int STATE_PLAYING = 2;
	public final static int STATE_HELP = 3;
	public final static int STATE_MESSAGE = 4;
	public final static int STATE_ABOUT = 5;
	public final static int STATE_LOADING = 6;
	public final static int STATE_HELP_IMAGE = 7;
	public final static int STATE_SCORES = 8;
	public final static int STATE_ONLINE_SCORES = 9;
	public final static int STATE_ERROR = 10;
	public final static int STATE_LOCAL_SCORES = 11;
	public final static int STATE_SUBMIT = 12;
	public final static int STATE_SUBMITTED = 13;
	public final static int STATE_SCORE_ERROR = 14;
	public final static int STATE_NAME_ENTRY = 15;
	public final static int STATE_BUY = 16;
	public final static int STATE_WAIT = 17;
	/**
	 * pendingState serves two deferred transitions. loadScreen stores the state to enter after the
	 * image loads, and paint reads it to choose the loading screen. The message-box flow stores
	 * the state that onMessageClosed switches to.
	 */
	public int state, pendingState;
	
	/**
	 * Stays null until resetLevel creates it, and startGame calls resetLevel before play starts.
	 * paint and spawnElement both need it to be non-null.
	 */
	Vector fallingElements;
	/**
	 * Starts with the single ball added in initComponents. resetLevel trims it back to its first
	 * element, and addBall appends further balls.
	 */
	Vector balls;

	// Components
	Menu mainMenu = new Menu(15);
	
	/**
	 * onMenuItem tells items apart by identity, so each item must be its own object, even where
	 * two share a label.
	 */
	MenuItem startItem = new MenuItem(ScreenMode.LABEL_START, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem helpItem = new MenuItem(ScreenMode.LABEL_HELP, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem soundItem = new MenuItem(ScreenMode.LABEL_SOUND_ON, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem scoresItem = new MenuItem(ScreenMode.LABEL_SCORES, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem aboutItem = new MenuItem(ScreenMode.LABEL_ABOUT, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem buyItem = new MenuItem(ScreenMode.LABEL_BUY, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem exitItem = new MenuItem(ScreenMode.LABEL_EXIT, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	
	Menu scoresMenu = new Menu(15);
	MenuItem localItem = new MenuItem(ScreenMode.LABEL_LOCAL, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem globalItem = new MenuItem(ScreenMode.LABEL_GLOBAL, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem lastItem = new MenuItem(ScreenMode.LABEL_LAST, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem todayItem = new MenuItem(ScreenMode.LABEL_TODAY, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem submitItem = new MenuItem(ScreenMode.LABEL_SUBMIT, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem backItem = new MenuItem(ScreenMode.LABEL_BACK, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
		
	/**
	 * Shown inside the message box while paused. Its visibility is how keyPressed, paint and
	 * onMessageClosed tell a pause apart from a life-lost or next-level message.
	 */
	Menu pauseMenu = new Menu(Resources.PANEL_HEIGHT, 0x5c);
	MenuItem continueItem = new MenuItem(ScreenMode.LABEL_CONTINUE, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	MenuItem quitItem = new MenuItem(ScreenMode.LABEL_QUIT, 0xffff00, 0, Resources.TITLE_FONT_SIZE);
	
	/**
	 * Replaced by loadScreen with whichever image it loads, so it may hold the title, the game
	 * background or the help picture. Every screen draws it at the top left. If a load fails it
	 * stays null.
	 */
	static Image titleImage;
	Image livesImage;
	Background background;
	Ball currentBall;
	Player player;
	FallingElement currentElement;
	/**
	 * value holds the running score. addScore, startGame, checkHighScore and name entry all share
	 * it.
	 */
	static ScoreDisplay scoreDisplay;
	/**
	 * stickyTimer and holdTimer count down once per STATE_PLAYING paint. startSticky and startHold
	 * set them to 500, and 0 means the mode is off.
	 */
	int lives, levelIndex, progress, stickyTimer, holdTimer;
		
	MessageBox messageBox;
	String messageLine1, messageLine2;
	
	static boolean soundOn;
	
	ScrollingText helpPanel;
	
	Sprite modesImage;
	
	/**
	 * The last ScoreLoader action requested from a menu or reported by tableReceived.
	 */
	static int scoreAction;
	/**
	 * Shown by the loading and error screens. showMessage and submitDone set it, and it keeps its
	 * last text until one of them replaces it.
	 */
	String statusText = ""; 
	/**
	 * Holds a rank: from rankFor in checkHighScore, or the place reported to submitDone. The
	 * name-entry and submitted screens append it to their text.
	 */
	int place;
	NameInput nameInput;
	/**
	 * Stays null until Buy or Exit is chosen. While state is STATE_BUY, paint and keyPressed route
	 * to it.
	 */
	PurchaseScreen buyScreen;
	
	/**
	 * Exceptions from initComponents are only printed, so later fields may stay null.
	 * currentElement starts as a placeholder element.
	 */
	public GameScreen()
	{
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();	
		}
		
		currentElement = new FallingElement(0, 0, 0);
		needsRedraw = true;
		soundOn = true;
	}
	
	private void initComponents()
		throws Exception
	{
		mainMenu.addItem(startItem);
		mainMenu.addItem(scoresItem);
		mainMenu.addItem(helpItem);
		mainMenu.addItem(soundItem);
		mainMenu.addItem(aboutItem);
		mainMenu.addItem(buyItem);
		mainMenu.addItem(exitItem);
		mainMenu.setListener(this);
	
		pauseMenu.addItem(continueItem);
		pauseMenu.addItem(quitItem);
		pauseMenu.setListener(this);
	
		scoresMenu.addItem(localItem);
		scoresMenu.addItem(globalItem);
		scoresMenu.addItem(lastItem);
		scoresMenu.addItem(todayItem);
		scoresMenu.addItem(submitItem);
		scoresMenu.addItem(backItem);
		scoresMenu.setListener(this);
		
		// The menu state is set before any image is loaded. If an image load throws, the
		// constructor still ends with the main menu visible.
		state = STATE_MENU;
		mainMenu.setVisible(true);
		
		titleImage = Image.createImage("/titel.png");
		background = new Background();
		player = new Player();
		// The ball starts at x 88, the horizontal anchor this class uses for all centred text, and
		// two player heights above the bottom of the screen.
		currentBall = new Ball(88, Resources.SCREEN_HEIGHT - 2 * player.height);
		
		scoreDisplay = new ScoreDisplay(Image.createImage("/segment.png"), 4, 0);
		
		livesImage = Image.createImage("/lives.png");
		modesImage = new Sprite(Image.createImage("/modes.png"));
				
		messageBox = new MessageBox(88, 104, 88, 69, 0xff0000, 0x730073, MessageBox.STATE_SHOWN);
		messageBox.setListener(this);
		balls = new Vector();
		// This first ball is the one resetLevel keeps and resets for every level.
		balls.addElement(currentBall);
		// One panel serves the help, about and wait screens. onMenuItem and onMessageClosed swap
		// its lines and reset it before each use.
		helpPanel = new ScrollingText(ScreenMode.HELP_LINES, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT - Resources.TOP_OFFSET, ScrollingText.DIRECTION_UP, Resources.LABEL_FONT);
		helpPanel.setListener(this);
		nameInput = new NameInput(28, 147, 8, 4, 15, 15);
	}

	/**
	 * Game objects advance inside paint, so the repaint rate of this loop is also the speed of
	 * play.
	 */
	public void run()
	{
		Thread thread = Thread.currentThread();
		while (loopThread == thread)
		{
			repaint();
			try
			{
				// 1000/30 is integer division, 33 ms, so about 30 repaints per second. The loop
				// ends once loopThread no longer refers to this thread.
				Thread.sleep(1000/30);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Only STATE_PLAYING reacts to releases: letting go of any key stops the player. Every other
	 * state ignores releases.
	 */
	public void keyReleased(int keyCode)
	{
		switch (state)
		{
		case STATE_PLAYING:
			player.stopMoving();
			break;
		}
	}

	public void keyPressed(int keyCode)
	{
		// MIDP's getGameAction throws IllegalArgumentException for an invalid key code. action
		// then stays 0, which matches no case, while soft keys are still recognised by their raw
		// keyCode.
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		} catch (Exception e) {}
	
		switch (state)
		{
		// In this state either the main menu or the scores submenu is visible. The hidden one's
		// flag sends LEFT, RIGHT and FIRE to the other.
		case STATE_MENU:
			switch (action)
			{
			case Canvas.LEFT:
				if (mainMenu.isVisible())
					mainMenu.selectPrevious();
				else
					scoresMenu.selectPrevious();
				break;
			case Canvas.RIGHT:
				if (mainMenu.isVisible())
					mainMenu.selectNext();
				else
					scoresMenu.selectNext();
				break;
			case Canvas.FIRE:
				if (mainMenu.isVisible())
					mainMenu.activate();
				else
					scoresMenu.activate();
				break;
			}
			break;
		case STATE_PLAYING:
			// Either soft key pauses. STATE_MESSAGE with pauseMenu visible serves as the pause
			// screen, and STATE_HIDDEN starts opening the message box.
			if (keyCode == Resources.LEFT_SOFT_KEY || keyCode == Resources.RIGHT_SOFT_KEY)
			{
				state = STATE_MESSAGE;
				messageBox.setState(MessageBox.STATE_HIDDEN);
				pauseMenu.setVisible(true);
				super.clearSoftLabel();
				return;
			}
			switch (action)
			{
			case Canvas.LEFT:
				player.moveLeft(4);
				break;
			case Canvas.RIGHT:
				player.moveRight(4);
				break;
			// FIRE while holdTimer runs releases all held balls and ends the hold early.
			case Canvas.FIRE:
				if (holdTimer > 0)
				{
					for (int i =0; i < balls.size();i++)
					{
						currentBall = (Ball)balls.elementAt(i);
						currentBall.setHeld(false);
					}
					holdTimer = 0;
					needsRedraw = true;
				}
				break;
			}
			// return rather than break skips the final repaint, because the running loop thread
			// repaints this state anyway.
			return;
		// Any key leaves the about text. It also stops the loop thread, so the scrolling stops
		// along with it.
		case STATE_ABOUT:
			state = STATE_MENU;
			mainMenu.setVisible(true);
			stopThread();
			repaint();
			break;
		// Any key asks the online loader to abort. state is not changed here.
		case STATE_SCORES:
			Game.onlineScores.abort();
			break;
	 	// Only UP and DOWN scroll. Any other key sets STATE_MENU without touching menu visibility,
	 	// so the scores submenu, still visible, comes back.
	 	case STATE_ONLINE_SCORES:
	 		switch (action)
	 		{
	 		case Canvas.UP:
	 			Game.onlineScores.scrollUp();
	 			break;
	 		case Canvas.DOWN:
	 			Game.onlineScores.scrollDown();
	 			break;
	 		default:
	 			state = STATE_MENU;
	 			SoundPlayer.playIntro();
	 			break;
	 		}
	 		break;
	 	case STATE_HELP_IMAGE:
	 		// loadScreen ends with state set to STATE_HELP_IMAGE. The next line overrides that
	 		// with STATE_MENU once the title image is back.
	 		loadScreen("/titel.png", STATE_HELP_IMAGE );
			state = STATE_MENU;
	 		mainMenu.setVisible(true);
	 		break;
	 	case STATE_LOCAL_SCORES:
	 		switch (action)
	 		{
	 		case Canvas.UP:
	 			Game.localScores.scrollUp();
	 			break;
	 		case Canvas.DOWN:
	 			Game.localScores.scrollDown();
	 			break;
	 		default:
	 			state = STATE_MENU;
	 			SoundPlayer.playIntro();
	 			break;
	 		} 
	 		break;
	 	// These result screens close on any key. The menu visibility is unchanged, so the scores
	 	// submenu from which they were reached reappears.
	 	case STATE_SCORE_ERROR:
	 	case STATE_SUBMITTED:
	 	case STATE_ERROR:
	 		state = STATE_MENU;
			SoundPlayer.playIntro();
	 		break;
	 	case STATE_NAME_ENTRY:
	 		// The right soft key stores the score under the entered name and returns to the menu.
	 		// With an empty name the key is not taken as confirmation and falls through to cursor
	 		// handling.
	 		if (keyCode == Resources.RIGHT_SOFT_KEY && nameInput.getText().length() > 0)
	 		{
	 			Game.highScores.addEntry(new ScoreEntry(scoreDisplay.value, nameInput.getText()));
	 			Game.savePlayerName(nameInput.getText());
	 			mainMenu.setVisible(true);
	 			state = STATE_MENU;
				SoundPlayer.playIntro();
	 			break;
	 		}
	 		// Otherwise the keys move the cursor over the name grid, and FIRE presses the selected
	 		// cell.
	 		switch (action)
		{
		case Canvas.UP:
			nameInput.moveUp();
			break;
		case Canvas.DOWN:
			nameInput.moveDown();
			break;
		case Canvas.FIRE:
			nameInput.pressSelected();
			break;
		case Canvas.RIGHT:
			nameInput.moveRight();
			break;
		case Canvas.LEFT:
			nameInput.moveLeft();
			break;
		}
	 		break;
	 	case STATE_BUY:
	 		// The screen gets both the raw code, for soft keys, and the game action. It reports
	 		// its outcome through onResult.
	 		buyScreen.handleKey(keyCode, action);
	 		break;
	 	// Help has two pages. Closing the text loads the help image into STATE_HELP_IMAGE, and a
	 	// key there reloads the title image and returns to the menu.
	 	case STATE_HELP:
	 		onScrollEnd(null);
	 		break;
	 	case STATE_WAIT:
	 		// Any key skips the rest of the wait text and goes straight to the high-score check
	 		// that the end of the scroll would trigger.
	 		checkHighScore();
	 		break;
		case STATE_MESSAGE:
			// wait until the message box has opened
			if (messageBox.fillPercent < 100)
				break;
			if (pauseMenu.isVisible())
			{
				switch (action)
				{
				case Canvas.UP:
					pauseMenu.selectPrevious();
					break;
				case Canvas.DOWN:
					pauseMenu.selectNext();
					break;
				case Canvas.FIRE:
					pauseMenu.activate();
					break;
				}
				break;
			}
			// Without the pause menu the box holds a life-lost, game-over or next-level message.
			// FIRE closes it with STATE_SHOWN, and onMessageClosed then enters pendingState.
			switch (action)
			{
			case Canvas.FIRE:
				// A next-level message also has lives above 0. It therefore leads to
				// STATE_PLAYING, and onMessageClosed then resets the level. Only after the last
				// life is lost does FIRE lead to the menu and the high-score check.
				if (lives > 0)
					pendingState = STATE_PLAYING;
				else
					pendingState = STATE_MENU;
				messageBox.setState(MessageBox.STATE_SHOWN);
				break;
			}
			break;
		}
		// Non-playing states rely on this repaint, since the loop thread may be stopped there.
		repaint();
	}

	/**
	 * Example: with lives at 1, the decrement leaves 0, so the TEXT_GAME and TEXT_OVER lines are
	 * set, and FIRE on the message later routes to STATE_MENU. With lives at 3, 2 remain and play
	 * resumes after the message.
	 */
	public void onLifeLost()
	{
		lives--;
		if (lives > 0)
		{
			messageLine1 = ScreenMode.MSG_LOST_A;
			messageLine2 = ScreenMode.TEXT_LIVE;
		}
		else
		{
			messageLine1 = ScreenMode.TEXT_GAME;
			messageLine2 = ScreenMode.TEXT_OVER;
		}
		messageBox.setState(MessageBox.STATE_HIDDEN);
		state = STATE_MESSAGE;
		needsRedraw = true;
	}
	
	/**
	 * Has no upper limit. drawHud shows at most four icons, however many lives there are.
	 */
	public void onLifeGained()
	{
		lives++;
		needsRedraw = true;
	}
	
	/**
	 * Adds to the shared score display. checkHighScore reads the total when a game ends.
	 */
	public void addScore(int points)
	{
		scoreDisplay.value += points;
		needsRedraw = true;
		
	}

	/**
	 * Every state is drawn between BaseCanvas.beginPaint and endPaint, starting with a clip over
	 * the full screen.
	 */
	public void paint(Graphics graphics)
	{
		Graphics gfx = BaseCanvas.beginPaint(graphics);
		gfx.setClip(0, 0, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
		
		switch (state)
		{
		// pendingState decides what stays visible while an image loads. loadScreen triggers this
		// paint before it releases the old images, so the background can still be drawn here.
		case STATE_LOADING:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			switch (pendingState)
			{
			case STATE_MENU:
				gfx.setClip(0, 0, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
				gfx.drawImage(background.background, 0, Resources.TOP_OFFSET, Graphics.TOP | Graphics.LEFT);
				drawHud(gfx);
				gfx.setClip(0, 0, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
				MenuItem.drawText(gfx, ScreenMode.TEXT_LOADING, 88, 91, 0xffff00, Graphics.TOP | Graphics.HCENTER);
				break;
			case STATE_HELP_IMAGE:
				gfx.setColor(0x730073);
				gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
				MenuItem.drawText(gfx, ScreenMode.TEXT_LOADING, 88, 15, 0xffff00, Graphics.TOP | Graphics.HCENTER);
				break;
			// checkHighScore passes STATE_LOADING as the target when the score earns a place, so
			// that case is handled here too.
			case STATE_PLAYING:
			case STATE_LOADING:
				MenuItem.drawText(gfx, ScreenMode.TEXT_LOADING, 88, 15, 0xffff00, Graphics.TOP | Graphics.HCENTER);
				break;	
			}
			break;
		case STATE_ERROR:
		case STATE_SCORE_ERROR:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x730073);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			MenuItem.drawText(gfx, ScreenMode.LABEL_ERROR, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			gfx.drawString( statusText, 88, 104, Graphics.BOTTOM|Graphics.HCENTER);
			break;
		case STATE_NAME_ENTRY:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x730073);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			MenuItem.drawText(gfx, ScreenMode.MSG_YOUR_PLACE + place, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			// The OK label is drawn in the bottom-right corner only when the canvas has no
			// commands to show the soft key label.
			if (!super.hasCommands())
			{
				gfx.drawString( "OK", 175, 207, Graphics.BOTTOM|Graphics.RIGHT);
			}
			gfx.setColor(0xffffff);
			gfx.drawString( nameInput.getText() + "_", 88, 104, Graphics.BOTTOM | Graphics.HCENTER);
			gfx.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			
			nameInput.paint(gfx);
			
			break;
		case STATE_ONLINE_SCORES:
		case STATE_LOCAL_SCORES:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x000000);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			if (state == STATE_ONLINE_SCORES)
			{
				Game.onlineScores.paint(gfx);
				break;
			}
			Game.localScores.paint(gfx);
			break;
		// Help, about and wait share the help panel and differ only in the heading. The clip keeps
		// the scrolling text below TOP_OFFSET.
		case STATE_HELP:
		case STATE_ABOUT:
		case STATE_WAIT:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x730073);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			if (state == STATE_HELP)
				MenuItem.drawText(gfx, ScreenMode.LABEL_HOW_TO_PLAY, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			else if (state == STATE_ABOUT)
				MenuItem.drawText(gfx, ScreenMode.LABEL_ABOUT, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			else
				MenuItem.drawText(gfx, ScreenMode.LABEL_UNREGISTERED, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			gfx.setFont(Resources.LABEL_FONT);
			gfx.setClip(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT - Resources.TOP_OFFSET);
			helpPanel.paint(gfx);
			break;
		case STATE_BUY:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x730073);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			MenuItem.drawText(gfx, ScreenMode.LABEL_BUY, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			gfx.setFont(Resources.LABEL_FONT);
			gfx.setColor(0xffffff);
			buyScreen.paint(gfx);
			break;
		case STATE_SCORES:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x730073);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			MenuItem.drawText(gfx, ScreenMode.TEXT_LOADING, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			gfx.drawString( statusText, 88, 104, Graphics.BOTTOM|Graphics.HCENTER);
			// Only values strictly between 0 and 100 show. Example: 42 draws "42%" just below the
			// status line, since both use y 104 with BOTTOM and TOP anchors, while 0 and 100 draw
			// nothing.
			if (progress > 0 && progress < 100)
			{
				gfx.drawString( Integer.toString(progress) + "%", 88, 104, Graphics.TOP|Graphics.HCENTER);
			}
			break;
		case STATE_SUBMITTED:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP|Graphics.LEFT);
			gfx.setColor(0x730073);
			gfx.fillRect(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			MenuItem.drawText(gfx, ScreenMode.LABEL_SUBMIT, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			gfx.drawString( ScreenMode.MSG_TAKE_PLACE + place, 88, 104, Graphics.BOTTOM|Graphics.HCENTER);
			break;
		// The HUD strip (y 0 to 24) is drawn only when needsRedraw is set. Any change to lives,
		// score or the mode timers must set it, or the HUD stays stale.
		case STATE_PLAYING:
			if (needsRedraw)
			{
				drawHud(gfx);
				needsRedraw = false;
			}
			gfx.setClip(0, Resources.TOP_OFFSET, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			background.paint(gfx);
			// While player.stopped is set, balls are neither drawn nor moved. Each ball is painted
			// before update, so a frame shows its position from the previous step.
			if (!player.stopped)
			{
				for (int i =0; i < balls.size();i++)
				{
					currentBall = (Ball)balls.elementAt(i);
					currentBall.paint(gfx);
					currentBall.update();
					currentBall.checkBounce(background);
					currentBall.onHit(player, holdTimer);
				}
			}
			player.paint(gfx);
			player.move();
			
			for (int k = 0; k < fallingElements.size(); k++)
			{
				currentElement = (FallingElement)fallingElements.elementAt(k);
				currentElement.paint(gfx);
			 	currentElement.fall();
				currentElement.collide(player);
			}
			// 500 frames at the loop's 33 ms come to about 500 × 33 = 16500 ms, or roughly 16 s.
			// When the count reaches 0, every ball loses stickiness and the HUD is flagged to drop
			// the mode icon.
			if (stickyTimer != 0)
			{
				stickyTimer--;
				if (stickyTimer <= 0)
				{
					
					stickyTimer = 0;
					needsRedraw = true;
					for (int i =0; i < balls.size();i++)
					{
						currentBall = (Ball)balls.elementAt(i);
						currentBall.setSticky(false);
					}
				}
			} 
			// Same countdown for hold. On expiry, every ball is released, as FIRE does early.
			if (holdTimer != 0)
			{
				holdTimer--;
				if (holdTimer <= 0)
				{
						needsRedraw = true;
					holdTimer = 0;
					for (int i =0; i < balls.size();i++)
					{
						currentBall = (Ball)balls.elementAt(i);
						currentBall.setHeld(false);
					}
				}
			}
			break;
		// Redraws the whole field and HUD every frame behind the opening box. The pause menu or
		// message text appears only once the box is fully open.
		case STATE_MESSAGE:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			background.paint(gfx);
			drawHud(gfx);
			gfx.setClip(0, 0, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			messageBox.paint(gfx);
			player.paint(gfx);
			if (messageBox.fillPercent < 100)
				break;
			gfx.setClip(0, 0, Resources.SCREEN_WIDTH, Resources.SCREEN_HEIGHT);
			gfx.setFont(Resources.TITLE_FONT);
			if (pauseMenu.isVisible())
			{
				pauseMenu.paint(gfx);
				break;
			}
			MenuItem.drawText(gfx, messageLine1, messageBox.centerX, messageBox.centerY - 1, 0xffff00, Graphics.BOTTOM | Graphics.HCENTER);
			MenuItem.drawText(gfx, messageLine2, messageBox.centerX, messageBox.centerY + 1, 0xffff00, Graphics.TOP | Graphics.HCENTER);
		
			break;
		case STATE_MENU:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (mainMenu.isVisible())
			{
				gfx.setFont(Resources.TITLE_FONT);
				mainMenu.paint(gfx);
				break;
			}
			if (scoresMenu.isVisible())
			{
				gfx.setColor(0xffffff);
				// The scores heading uses a small bold monospace font, then the title font is
				// restored for the menu items.
				gfx.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				gfx.drawString(ScreenMode.LABEL_SCORES, 88, 15, Graphics.BOTTOM|Graphics.HCENTER);
				gfx.setFont(Resources.TITLE_FONT);
				scoresMenu.paint(gfx);
				break;
			}
			break;
		case STATE_HELP_IMAGE:
			gfx.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			gfx.setColor(0xffff00);
			gfx.setFont(Resources.TITLE_FONT);
			MenuItem.drawText(gfx, ScreenMode.LABEL_HOW_TO_PLAY, 88, 15, 0xffe509, Graphics.TOP|Graphics.HCENTER );
			break;
		}
		
		BaseCanvas.endPaint(gfx);
	}

	/**
	 * The clip limits drawing to the strip above TOP_OFFSET, and redrawing the title image there
	 * erases the previous HUD.
	 */
	private void drawHud(Graphics gfx)
	{
		gfx.setClip(0, 0, Resources.SCREEN_WIDTH, Resources.TOP_OFFSET);
		gfx.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Draw the lives, at most four, from the right edge
		int x = 172;
		// Example: with lives 6 and an icon 10 px wide, four icons are drawn right-aligned at x
		// 172, 161, 150 and 139.
		for (int i = lives > 4 ? 4 : lives; i > 0; i--)
		{
			gfx.drawImage(livesImage, x, 4, Graphics.TOP | Graphics.RIGHT);
			x -= (livesImage.getWidth() + 1);
		}
		
		// Draw score
		scoreDisplay.drawAt(gfx, 67, 4);
		if (stickyTimer != 0)
		{
			// Frames are square, sized by the image height. Frame 0 at x = 5 shows while
			// stickyTimer runs; frame 1 sits one frame height plus 2 px further right while
			// holdTimer runs.
			modesImage.drawFrame(gfx, 5, 4, 0, 0, modesImage.image.getHeight(), modesImage.image.getHeight());
		}
		if (holdTimer != 0)
		{
			modesImage.drawFrame(gfx, 5 + modesImage.image.getHeight() + 2, 4, 1, 0, modesImage.image.getHeight(), modesImage.image.getHeight());
		}
	}

	/**
	 * Needs fallingElements to exist, which holds after resetLevel. Registering this screen as
	 * listener lets the element call remove on itself later.
	 */
	public void spawnElement(int x, int y, int type)
	{
		currentElement = new FallingElement(x, y, type);
	 	currentElement.setListener(this);
			fallingElements.addElement(currentElement);
	}
	
	/**
	 * Order matters: the level is reset and the layout is set before the loop starts, and state
	 * becomes STATE_PLAYING last. Hiding pauseMenu makes later message closes count as life-lost
	 * or next-level, not as a resume.
	 */
	public void startGame()
	{
		pauseMenu.setVisible(false);
		scoreDisplay.value = 0;
		pauseMenu.setSelectedIndex(0);
		player.reset();
		super.setSoftLabel(ScreenMode.LABEL_PAUSE);
		
		levelIndex = 0;
	    lives = 3;
	        
		resetLevel();
		background.restart();
		background.setLayout(LevelData.levels[levelIndex]);
		startThread();
		
		state = STATE_PLAYING;
	}
	
	
	/**
	 * Called at game start and after each lost life or level message. Only the first ball is kept
	 * and reset, so balls must never be empty, since firstElement throws NoSuchElementException on
	 * an empty Vector. initComponents seeds it with one ball. All falling elements are dropped.
	 */
	public void resetLevel()
	{
		stickyTimer = 0;
		holdTimer = 0;
		startSticky(false);
		startHold(false);
		fallingElements = new Vector();
		// keep only the first ball
		currentBall = (Ball)balls.firstElement();
		currentBall.reset();
		balls = new Vector();
		balls.addElement(currentBall);
		needsRedraw = true;
	}
	
	
	
	/**
	 * With false nothing changes. Only true sets the 500-frame timer and makes every current ball
	 * sticky. addBall covers balls added later.
	 */
	public void startSticky(boolean start)
	{
		if (start)
		{
			stickyTimer = 500;
			for (int i =0; i < balls.size();i++)
			{
				currentBall = (Ball)balls.elementAt(i);
				currentBall.setSticky(true);
			}
			needsRedraw = true;
		}
	}
	
	/**
	 * Unlike startSticky, it leaves the balls alone. Each ball sees the hold only through the
	 * holdTimer that paint passes to onHit every frame.
	 */
	public void startHold(boolean start)
	{
		if (start)
		{
			holdTimer = 500;
			needsRedraw = true;
		}
	}
	
	/**
	 * A ball added while stickyTimer runs starts sticky, so it behaves like the balls
	 * already in play.
	 */
	public void addBall(int x, int y)
	{
		currentBall = new Ball(x, y);
		if (stickyTimer > 0)
			currentBall.setSticky(true);
		balls.addElement(currentBall);
	}
	
	/**
	 * Sets no pendingState. The FIRE handler in STATE_MESSAGE picks it from lives when the player
	 * closes the box.
	 */
	public void showNextLevel()
	{
		state = STATE_MESSAGE;
		messageLine1 = ScreenMode.TEXT_NEXT;
		messageLine2 = ScreenMode.TEXT_LEVEL;
		messageBox.setState(MessageBox.STATE_HIDDEN);
	}

	/**
	 * rankFor returns -1 when the score earns no place. On a place, the name field is prefilled
	 * with the saved player name, and after loadScreen the state is overridden to
	 * STATE_NAME_ENTRY. Without a place, the main menu is shown again.
	 */
	public void checkHighScore()
	{
		place = Game.highScores.rankFor(scoreDisplay.value);
	 
	 	if (place != -1)
	 	{
	 		nameInput.setText(Game.playerName);
	 		nameInput.resetSelection();
	 		loadScreen("/titel.png", STATE_LOADING);
	 		state = STATE_NAME_ENTRY;
	 		SoundPlayer.playGameOver();
	 		super.setSoftLabel("Ok");
	 	}
	 	else
	 	{
	 		loadScreen("/titel.png", STATE_MENU);
	 		pauseMenu.setVisible(false);
	 		mainMenu.setVisible(true);
	 		SoundPlayer.playIntro();
	 	}
	}

	/**
	 * Items are matched by reference. Each branch sets the state or menu visibility that
	 * keyPressed and paint act on next.
	 */
	public void onMenuItem(MenuItem item)
	{
		if (item == startItem)
		{
			mainMenu.setVisible(false);
			SoundPlayer.stopSound();
			// loadScreen leaves state at STATE_LOADING, and startGame then sets STATE_PLAYING.
			loadScreen("/bg.png", STATE_LOADING);
			startGame();
		}
		else if (item == buyItem)
		{
			if (PurchaseScreen.isSmsSupported())
			{
				buyScreen = new SmsSender(Resources.GAME_TITLE, "sw PRODUCT_ID", Resources.LEFT_SOFT_KEY, Resources.RIGHT_SOFT_KEY, Resources.STATUS_Y, this);
			}
			else
				buyScreen = new PurchaseScreen(Resources.GAME_TITLE, "sw PRODUCT_ID", Resources.LEFT_SOFT_KEY, Resources.RIGHT_SOFT_KEY, Resources.STATUS_Y, this);
			buyScreen.setListener(this);
			state = STATE_BUY;
		}
		else if (item == scoresItem)
		{
			// state stays STATE_MENU. Hiding mainMenu makes keyPressed and paint switch to the
			// scores submenu.
			mainMenu.setVisible(false);
			scoresMenu.setVisible(true);
			scoresMenu.setSelectedIndex(0);	
		}
		else if (item == localItem)
		{
			state = STATE_LOCAL_SCORES;
		}
		else if (item == globalItem)
		{
			// STATE_SCORES shows the loading text and progress while the top 10 are fetched. The
			// outcome arrives through tableReceived.
			state = STATE_SCORES;
			SoundPlayer.stopSound();
			scoreAction = ScoreLoader.ACTION_GET;
			Game.onlineScores.startFetchTop(Resources.GAME_TITLE, 10);
		}
		else if (item == todayItem)
		{
			state = STATE_SCORES;
			SoundPlayer.stopSound();
			scoreAction = ScoreLoader.ACTION_TODAY;
			Game.onlineScores.startFetchToday(Resources.GAME_TITLE, 10);
		}
		else if (item == lastItem)
		{
			state = STATE_SCORES;
			SoundPlayer.stopSound();
			scoreAction = ScoreLoader.ACTION_LAST;
			Game.onlineScores.startFetchLast(Resources.GAME_TITLE, 10);
		}
		else if (item == submitItem)
		{
			// The outcome of the upload arrives through submitDone.
			state = STATE_SUBMIT;
			scoreAction = ScoreLoader.ACTION_ADD;
			SoundPlayer.stopSound();
			Game.onlineScores.startSubmit(Resources.GAME_TITLE);
		}
		else if (item == backItem)
		{
			mainMenu.setVisible(true);
			scoresMenu.setVisible(false);
		}
		else if (item == helpItem)
		{
			// Help and about share the panel: its lines are swapped and reset, and the loop thread
			// is started so the text scrolls.
			state = STATE_HELP;
			mainMenu.setVisible(false);
			helpPanel.lines = ScreenMode.HELP_LINES;
			helpPanel.reset();
			startThread();
		}
		else if (item == aboutItem)
		{
			state = STATE_ABOUT;
			mainMenu.setVisible(false);
			helpPanel.lines = ScreenMode.ABOUT_LINES;
			helpPanel.reset();
			startThread();
		}
		else if (item == exitItem)
		{
			// Exit opens the same purchase screen as Buy. The game quits only from onResult, with
			// RESULT_EXIT or RESULT_BACK.
			if (PurchaseScreen.isSmsSupported())
			{
				buyScreen = new SmsSender(Resources.GAME_TITLE, "sw PRODUCT_ID", Resources.LEFT_SOFT_KEY, Resources.RIGHT_SOFT_KEY, Resources.STATUS_Y, this);
			}
			else
				buyScreen = new PurchaseScreen(Resources.GAME_TITLE, "sw PRODUCT_ID", Resources.LEFT_SOFT_KEY, Resources.RIGHT_SOFT_KEY, Resources.STATUS_Y, this);
			buyScreen.setListener(this);
			state = STATE_BUY;
		}
		else if (item == soundItem)
		{
			// Flips the flag and updates the item's label to match, so the menu shows the new
			// setting on the next paint.
			soundOn = !soundOn;
			if (soundOn)
			{
				SoundPlayer.playIntro();
				soundItem.text = ScreenMode.LABEL_SOUND_ON;
			}
			else
			{
				SoundPlayer.stopAll();
				soundItem.text = ScreenMode.LABEL_SOUND_OFF;
			}
		}
		else if (item == continueItem)
		{
			// Closing the box leads to onMessageClosed, which sees pauseMenu still visible and
			// only hides it, so the level goes on untouched.
			pendingState = STATE_PLAYING;
			messageBox.setState(MessageBox.STATE_SHOWN);
			super.setSoftLabel(ScreenMode.LABEL_PAUSE);
		}
		else if (item == quitItem)
		{
			// Leads through onMessageClosed to checkHighScore, so a game quit from the pause menu
			// still has its score ranked.
			pendingState = STATE_MENU;
			messageBox.setState(MessageBox.STATE_SHOWN);
		}
	}

	/**
	 * Called through the listener set in spawnElement, when an element is done.
	 */
	public void remove(FallingElement element)
	{
		fallingElements.removeElement(element);
	}

	/**
	 * Enters pendingState once the message box has closed. STATE_MESSAGE serves pause, life lost
	 * and next level alike, so STATE_PLAYING is split here. A visible pauseMenu means resume with
	 * the level untouched. Otherwise the level restarts, or, if the last level is finished, the
	 * WAIT screen with the unregistered text is shown; player and level are reset in both cases.
	 */
	public void onMessageClosed()
	{
		state = pendingState;
		switch (state)
		{
		case STATE_MENU:
			checkHighScore();
			break;
		case STATE_PLAYING:
			if (pauseMenu.isVisible())
			{
				pauseMenu.setVisible(false);
				break;
			}
			else if (background.isCleared())
			{
				loadScreen("/titel.png", STATE_MENU);
				helpPanel.setLines(ScreenMode.UNREGISTERED_LINES);
				helpPanel.reset();
				state = STATE_WAIT;
			}
			player.reset();
			resetLevel();
			break;
		}
	}

	/**
	 * Only the state and the jingle change. The message box and the message lines keep whatever
	 * was set last.
	 */
	public void onPlayAgain()
	{
		state = STATE_MESSAGE;
		if (background.isCleared())
			SoundPlayer.playWin();
		else
			SoundPlayer.playGameOver();
	}	
	
	/**
	 * The panel argument is ignored, so keyPressed can pass null. loadScreen and checkHighScore
	 * restart the loop thread, and the stopThread after them stops it again. The final screen is
	 * static and is redrawn once by repaint.
	 */
	public void onScrollEnd(ScrollingText panel)
	{
		if (state == STATE_HELP)
		{
			loadScreen("/help.png", STATE_HELP_IMAGE );
		}
		else if (state == STATE_WAIT)
		{
			checkHighScore();
		} 
		stopThread();
		repaint();
	}
	
	/**
	 * serviceRepaints blocks until the loading screen has been painted, which happens while the
	 * old images still exist. Only after that are they dropped before the new image is created. If
	 * the load throws IOException, titleImage stays null. When newState is STATE_LOADING, the
	 * second repaint is skipped.
	 */
	private void loadScreen(String imageName, int newState)
	{
		stopThread();
		state = STATE_LOADING;
		pendingState = newState;
		repaint();
		serviceRepaints();
		// free the current images before loading the new one
		titleImage = null;
		background.background = null;
		background.buffer = null;
		Resources.settleMemory();
		try
		{
			titleImage = Image.createImage(imageName);
		}
		catch (IOException ioe) { }
		state = newState;
	 	if (state != STATE_LOADING)
		{
			repaint();
			serviceRepaints();
		}
		startThread();
	}

	/**
	 * The score loader calls this to report status. The loading and error screens show the text.
	 */
	public void showMessage(String status)
  	{
  		statusText = status;
  		repaint();
  	}
	
	 public void submitDone(int place)
  	{
  		// A place other than -1 means the upload succeeded, and the STATE_SUBMITTED screen shows
  		// that place.
  		if (place != -1)
  		{
  			state = STATE_SUBMITTED;
  			this.place = place;
  			SoundPlayer.playGameOver();
  			repaint();
  			serviceRepaints();
  		}
  		else
  		{
  			// If the local list is empty, firstElement throws, and MSG_LIST_EMPTY is shown. If the
  			// first entry is not yet marked submitted, MSG_SCORE_USED is shown. Otherwise
  			// statusText keeps its previous text.
  			try
  			{
  				if (((ScoreEntry)Game.highScores.entries.firstElement()).submitted == false)
  				{
  					statusText = ScreenMode.MSG_SCORE_USED;
  				}
  			}
  			catch (NoSuchElementException nsee)
  			{
  				statusText = ScreenMode.MSG_LIST_EMPTY;
  			}
  			SoundPlayer.playGameOver();
  			state = STATE_SCORE_ERROR;
  			repaint();
  			serviceRepaints();
  		}
  	}
	
	/**
	 * A null table means loading failed. A loaded table is shown through onlineScores in
	 * STATE_ONLINE_SCORES.
	 */
	public void tableReceived(ScoreTable table, int mode)
	{
		SoundPlayer.playGameOver();
		if (table != null)
	 	{
	 		Game.onlineScores.setTable(table);
	 		state = STATE_ONLINE_SCORES;
	 		// The mode the loader reports replaces the action stored when the request was made in
	 		// onMenuItem.
	 		scoreAction = mode; 
	 	}
	 	else
	 	{
	 		state = STATE_ERROR;
	 	}
	 	
	 	repaint();
	 	serviceRepaints();
	}
	
	/**
	 * The STATE_SCORES screen shows this value as a percentage, but only while it is between 0 and
	 * 100 exclusive.
	 */
	public void setProgress(int count)
	{
		progress = count;
		repaint();
	}

	/**
	 * RESULT_EXIT and RESULT_BACK quit the game; RESULT_SENT and RESULT_FAILED only play the jingle.
	 */
	public void onResult(int result)
	{
		// Sound is stopped whatever the result. Results other than the four handled here only
		// trigger the final repaint.
		SoundPlayer.stopSound();
		if (result == PurchaseScreen.RESULT_SENT)
			SoundPlayer.playGameOver();
		else if (result == PurchaseScreen.RESULT_EXIT)
		{
			Game.instance.quit();
		}
		else if (result == PurchaseScreen.RESULT_FAILED)
			SoundPlayer.playGameOver();
		else if (result == PurchaseScreen.RESULT_BACK)
			Game.instance.quit();
		repaint();
	}
}
