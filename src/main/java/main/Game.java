package main;

import java.util.Vector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.core.AppUtils;
import app.core.Engine;
import app.core.Prefs;
import app.core.ScaledCanvas;
import app.login.BaseScreen;
import app.login.ChatWindow;
import app.login.DrawMode;
import app.login.LoginScreen;
import app.login.SoftKeys;
import chien.BitmapCanvas;
import chien.EffectManager;
import chien.EventHandler;
import chien.IntPoint;
import chien.MenuItem;
import chien.Sprite;
import chien.Texture;
import com.blue.dragonball.GameContext;
import game.Account;
import game.BaseMenu;
import game.ChatBox;
import game.Constants;
import game.GameScreen;
import game.ImageIds;
import game.ListMenu;
import game.MessageDialog;
import game.Panel;
import game.PlayerState;
import game.Session;
import loading.LoadingState;
import selnerix.BackgroundRenderer;
import selnerix.BotController;
import service.AccountService;

/**
 * The main canvas and loop: screen size, frame counters, key and pointer state, the current
 * screen and the shared menus. Each frame runs tick(): input flags, currentScreen.handleInput(),
 * update() and paint(g) into the frame bitmap. Where callers use several names for one value, the
 * names are set together in resize(), tick() or the input handlers.
 */
public class Game implements EventHandler {
	public static Game instance;
	public static Game display;
	public static Constants constants;

	// Screen size in game units (pixels / ScaledCanvas.scale), set by resize().
	public static int screenWidth = 320;
	public static int screenHeight = 240, centerY = 240;
	public static int centerX = 160, chatWidth = 160, viewX;
	/** GameScreen.paint's extra downward shift of the characters, mobs and items over the map; none. */
	public static int worldOffsetY;
	public static int topOffset, yOffset, scale, insetY;
	/** Bottom of a full-screen text box and the text height it shows. */
	public static int bottomMargin = 210, textAreaHeight = 170;
	public static boolean wide, compact, compactLayout, lowDetail, flashOn;
	public static boolean isTouch = true;
	public static int volumeLevel = 100;

	// The frame counter, counted by tick().
	public static int tick;
	public static long now = System.currentTimeMillis();
	public static int[] frameTimes = new int[10];

	// Keys by code (2 up, 4 left, 5 fire, 6 right, 8 down, 0-9 digits, 12/13 soft keys):
	// pressed this frame (keys), held down (heldKeys).
	public static boolean[] keys = new boolean[20];
	public static boolean[] heldKeys = new boolean[20];
	public static boolean keyLatched, fireA, fireB, autoShowInput, inputBlocked, showLetters, showSafeNotice;
	public static int pendingKey;

	// Pointer: position (touchX, touchY), where the press began (pressX, pressY), and the gesture.
	public static int touchX, touchY, pressX, pressY, pointerEventId;
	/** The gesture: from the press until the frame of its release ends, or a handler uses it up. */
	public static boolean pointerDown;
	/** GameScreen's pending click: set by the press, used up by a HUD button or a direction key. */
	public static boolean clicked;
	/** The release (a tap's or a drag's end), until its frame ends or a handler uses it up. */
	public static boolean pointerClicked;
	/** The finger is down: from the press to the release. */
	public static boolean holding;
	public static boolean consumed;
	public static IntPoint[] points = { new IntPoint(), new IntPoint(), new IntPoint() };

	// Screens and shared widgets.
	public static BaseScreen currentScreen;
	/** The side panel and the second panel of wide screens. */
	public static ImageIds screen;
	public static ImageIds altScreen;
	public static LoginScreen loginScreen;
	public static LoginFlow loginFlow = new LoginFlow();
	public static ListMenu listMenu, popup;
	/** The clan emblem list while it is open (ServerMessages opens it, its buttons close it). */
	public static game.ItemListScreen itemList;
	public static BaseMenu currentMenu;
	public static MessageDialog dialog;
	public static SoftKeys softKeys;
	public static SoftKeyPainter keyLabels = new SoftKeyPainter(), menuRenderer = keyLabels, painter = keyLabels;
	public static Panel panel = Panel.instance;
	public static ChatBox chatState, imageState;
	public static ChatWindow chat;
	public static ActionMenu hud = new ActionMenu(), charMenu = new ActionMenu();
	public static Account player = Engine.instance();
	public static PlayerState mainPlayer, otherPlayer;
	public static Session session = new Session();
	public static Box layout = new Box();
	public static EffectManager effects = new EffectManager();
	public static SkillView skillData = new SkillView();
	public static Command input = new Command();
	public static Lock lock = new Lock();
	public static Tutorial tutorial = new Tutorial();
	public static Shown infoPopup = new Shown(), panelState = new Shown(), overlay = new Shown(),
			inputField = new Shown(), textField = new Shown(), loader = new Shown(), gameMode = new Shown();
	public static Object sceneOverlay;
	/** The icon beside the age notice (for players over 12) GameScreen draws while showSafeNotice is set. */
	public static Texture ageNoticeIcon;
	/** The sparkle drawn over reward entries. */
	public static Sprite sprite;
	/** On maps of type 48, a strip GameScreen tiles across the screen's foot: its texture, the step between copies and its lift above the bottom edge (plus 70). */
	public static Texture[] stripTextures;
	public static int[] stripStep, stripLift;
	public static boolean soundOn = true, isDemo, isAltMode, busy, ready, paused;
	public static String status = "";
	public static String lastMark = "";
	public static final Vector<Runnable> events = new Vector<Runnable>();

	// The frame bitmap and the canvases that draw into it.
	public Context context;
	public Bitmap bitmap;
	public final BitmapCanvas bitmapCanvas = new BitmapCanvas();
	public final ScaledCanvas graphics = new ScaledCanvas(bitmapCanvas);
	private long lastFrame;

	public Game(Context c) {
		context = c;
		instance = this;
		display = this;
	}

	public static Game getInstance() {
		return instance;
	}

	public static Game getCanvas() {
		return instance;
	}

	/** Sizes from the device's display (ScaledCanvas.scale is set before), then the shared widgets. */
	public void init() {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resize(dm.widthPixels / ScaledCanvas.scale, dm.heightPixels / ScaledCanvas.scale);
		isTouch = true;
		lowDetail = Prefs.getInt("lowGraphic", 0) == 1;
		soundOn = Prefs.getInt("isPlaySound", 1) == 1;
		PlayerState.paintAura = Prefs.getInt("isPaintAura", 1) == 1;
		listMenu = new ListMenu(); // popup: the open one, null while none is
		// The menus' popup bubbles (ListMenu drops them when it opens), not the world's chat boxes.
		chatState = new ChatBox();
		imageState = new ChatBox();
		chat = ChatWindow.getInstance();
		screen = new ImageIds();
		sprite = new Sprite(AppUtils.loadTexture("/e/sp0.png"), 16, 16);
		input.code = new MenuItem("OK", this, 0, null);
	}

	/** Sets the sizes from the logical screen size and makes a new frame bitmap. */
	public void resize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		// The login form centres on centerY: its rows run from centerY - 30 to centerY + 110.
		centerY = h / 2;
		centerX = w / 2;
		chatWidth = w / 2;
		bottomMargin = h - SoftKeys.height;
		textAreaHeight = bottomMargin - 40;
		wide = w > 320;
		layout.width = Math.min(w, ImageIds.ROW_LIMIT);
		compactLayout = h <= 240;
		compact = isTouch; // the touch layout: joystick, touch skill bar, buttons under the panels
		int s = ScaledCanvas.scale;
		if (bitmap == null || bitmap.getWidth() != w * s || bitmap.getHeight() != h * s) {
			bitmap = Bitmap.createBitmap(w * s, h * s, Bitmap.Config.ARGB_8888);
			bitmapCanvas.setCanvas(new Canvas(bitmap));
		}
		BackgroundRenderer.setViewWidth(w);
		BackgroundRenderer.setViewHeight(h);
	}

	/** Sizes for the second (side panel) layout: the chat width and the screen height; the frame is kept. */
	public void resizeAlt(int w, int h) {
		chatWidth = w;
		screenHeight = h;
	}

	/** Draws the current screen in a given phase (0 whole frame, 1 overlays only). */
	public void draw(int phase, Object extra) {
		if (phase == 0 && currentScreen != null) {
			currentScreen.paint(graphics);
		}
		paintOverlay(graphics);
	}

	/** One frame: counters, events from the network, screen update and paint. */
	public void tick() {
		long t = System.currentTimeMillis();
		now = t;
		tick++;
		if (lastFrame != 0) {
			System.arraycopy(frameTimes, 1, frameTimes, 0, frameTimes.length - 1);
			frameTimes[frameTimes.length - 1] = (int) (t - lastFrame);
		}
		lastFrame = t;
		processEvents();
		updateInput();
		if (paused || currentScreen == null) {
			return;
		}
		try {
			// An open list menu, else an open dialog or menu, else the panels take the input first.
			if (itemList != null && itemList.scrolling) {
				itemList.animate();
				itemList.update();
			} else if (listMenu != null && listMenu.opened) {
				listMenu.update();
				listMenu.handleInput();
			} else if (currentMenu != null) {
				currentMenu.update();
			} else {
				if (screen != null) {
					screen.update();
				}
				if (altScreen != null) {
					altScreen.update();
				}
			}
			currentScreen.handleInput();
			currentScreen.update();
			paint();
		} finally {
			endFrame();
		}
	}

	/** Paints the current screen and whatever is open over it into the frame bitmap. */
	public void paint() {
		if (bitmap == null) {
			return;
		}
		bitmap.eraseColor(0xff000000);
		bitmapCanvas.setCanvas(new Canvas(bitmap));
		bitmapCanvas.offsetX = bitmapCanvas.offsetY = 0;
		draw(0, null);
	}

	public void processEvents() {
		while (!events.isEmpty()) {
			Runnable r = events.remove(0);
			r.run();
		}
	}

	/** Runs r on the game loop at the start of the next frame. */
	public static void post(Runnable r) {
		events.addElement(r);
	}

	// ---- input from the View ----

	public static void keyPressed(int code) {
		if (code >= 0 && code < keys.length) {
			keys[code] = true;
			heldKeys[code] = true;
		}
	}

	public static void keyReleased(int code) {
		if (code >= 0 && code < keys.length) {
			heldKeys[code] = false;
		}
	}

	/** A typed character for the focused text field or the chat. */
	public static void keyTyped(int ch) {
		pendingKey = ch;
	}

	public static void pointerPressed(int x, int y) {
		touchX = pressX = x;
		touchY = pressY = y;
		pointerDown = true;
		clicked = true;
		holding = true;
		pointerClicked = false;
		consumed = false;
		pointerEventId++;
		for (IntPoint p : points) {
			p.x = x;
			p.y = y;
		}
	}

	public static void pointerDragged(int x, int y) {
		touchX = x;
		touchY = y;
		points[0].x = points[1].x;
		points[0].y = points[1].y;
		points[1].x = points[2].x;
		points[1].y = points[2].y;
		points[2].x = x;
		points[2].y = y;
	}

	public static void pointerReleased(int x, int y) {
		touchX = x;
		touchY = y;
		pointerClicked = true;
		holding = false;
	}

	/** keyLatched: some key was pressed this frame. */
	public static void updateInput() {
		keyLatched = false;
		for (int i = 0; i < keys.length; i++) {
			keyLatched |= keys[i];
		}
	}

	/** The touch state is read where it is set (pointerDown, consumed): nothing to copy. */
	public static void updateTouch() {
	}

	/** Ends the frame: presses are one-frame events; a finished gesture is forgotten. */
	public static void endFrame() {
		clearKeyPressed();
		pendingKey = 0;
		if (!holding) {
			clearPointer();
		}
	}

	public static void clearKeyPressed() {
		for (int i = 0; i < keys.length; i++) {
			keys[i] = false;
		}
		keyLatched = false;
	}

	public static void clearKeyStates() {
		clearKeyPressed();
	}

	public static void clearKeyHold() {
		for (int i = 0; i < heldKeys.length; i++) {
			heldKeys[i] = false;
		}
	}

	public static void clearPointer() {
		pointerDown = false;
		clicked = false;
		pointerClicked = false;
		consumed = false;
	}

	public static void clearPointerState() {
		clearPointer();
	}

	/**
	 * Keys only: screens and menus clear their keys after reading them each frame; a pointer
	 * gesture goes on until it is released (endFrame forgets it) or clearPointer() is called.
	 */
	public static void clearInput() {
		clearKeyPressed();
		clearKeyHold();
		pendingKey = 0;
	}

	public static void clearKeys() {
		clearInput();
	}

	public static void resetInput() {
		clearInput();
	}

	public static void reset() {
		clearPointer();
	}

	// ---- hit tests: the pointer inside a rectangle ----

	public static boolean hitTest(int x, int y, int w, int h) {
		return touchX >= x && touchX <= x + w && touchY >= y && touchY <= y + h;
	}

	/** A map point (a floating text) inside the camera's view. */
	public static boolean hitTest(int x, int y) {
		return x >= GameScreen.offsetX && x <= GameScreen.offsetX + screenWidth && y >= GameScreen.offsetY
				&& y <= GameScreen.offsetY + screenHeight;
	}

	public static boolean hit(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean isTouchedIn(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean isPointerIn(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean isPointerInRect(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean pointerIn(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean isInside(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean contains(int x, int y, int w, int h) { return hitTest(x, y, w, h); }
	public static boolean pressedIn(int x, int y, int w, int h) { return pointerDown && hitTestPress(x, y, w, h); }
	public static boolean heldIn(int x, int y, int w, int h) { return holding && hitTest(x, y, w, h); }

	private static boolean hitTestPress(int x, int y, int w, int h) {
		return pressX >= x && pressX <= x + w && pressY >= y && pressY <= y + h;
	}

	// ---- state ----

	public static boolean isLoading() {
		return LoadingState.loading;
	}

	public static boolean isOnline() {
		return AccountService.instance().isConnected();
	}

	public static boolean isPaused() {
		return paused;
	}

	/** The last frames took more than 60 ms on average. */
	public static boolean isSlow() {
		int sum = 0;
		for (int t : frameTimes) {
			sum += t;
		}
		return sum / frameTimes.length > 60;
	}

	/** The on-screen (touch) controls are the alternative to the keys: on with a touch screen. */
	public static void setMode(int mode) {
		isAltMode = mode != 0 || isTouch;
	}

	public static void setStatus(String text) {
		status = text;
		if (dialog != null && dialog.visible) {
			dialog.showText(text);
		}
	}

	/** A named point in the frame, kept for the crash log. */
	public static void mark(String name, int level) {
		lastMark = name;
	}

	public static void checkpoint(String name, int level) { mark(name, level); }

	public static void repaint() {
		if (GameContext.view != null) {
			GameContext.view.postInvalidate();
		}
	}

	public static void refresh() {
		repaint();
	}

	public static void saveState() {
		Prefs.putInt("lowGraphic", lowDetail ? 1 : 0);
		Prefs.putInt("isPlaySound", soundOn ? 1 : 0);
	}

	public static void loadState() {
		lowDetail = Prefs.getInt("lowGraphic", 0) == 1;
		soundOn = Prefs.getInt("isPlaySound", 1) == 1;
	}

	public static void resetCache() {
		AppUtils.resetSlot();
	}

	public static void resetScreen() {
		clearInput();
		closeMenu();
		if (screen != null) {
			screen.closeMenu();
		}
	}

	public static void resetState() {
		currentMenu = null;
	}

	public static void resetDialogState() {
		closeDialog();
		clearInput();
	}

	public static void resetHud() {
		hud.reset();
	}

	public static void exit() {
		AccountService.instance().disconnect();
		if (GameContext.current != null) {
			GameContext.current.finish();
		}
	}

	public static void reconnect() {
		AccountService.instance().disconnect();
		post(new Runnable() {
			public void run() {
				if (!AccountService.instance().connect()) { // to the chosen server; the player logs in again
					showAlert("Network error");
				}
			}
		});
	}

	/** Closes dialogs and menus; with no screen shown, the login screen. */
	public static void goHome() {
		closeDialog();
		closeMenu();
		if (currentScreen == null) {
			if (loginScreen == null) {
				loginScreen = new LoginScreen();
			}
			loginScreen.show();
		}
	}

	// ---- dialogs and menus ----

	public static void showMessage(String text, int id, Object data) {
		MessageDialog d = new MessageDialog();
		d.show(text, null, new MenuItem("OK", instance, id, data), null);
	}

	public static void showMessage(String text) {
		showMessage(text, 0, null);
	}

	public static void showAlert(String text) {
		showMessage(text, 0, null);
	}

	public static void showDialog(String text, int id, Object data) {
		showMessage(text, id, data);
	}

	public static void showConfirm(String text, MenuItem yes, MenuItem no) {
		new MessageDialog().show(text, yes, null, no);
	}

	public static void showLoading() {
		MessageDialog d = dialog != null ? dialog : new MessageDialog();
		d.showWait();
		if (status.length() > 0) {
			d.showText(status);
		}
	}

	public static void showProgress(String text) {
		status = text;
		showLoading();
	}

	public static void closeDialog() {
		if (dialog != null) {
			dialog.visible = false;
			if (currentMenu == dialog) {
				currentMenu = null;
			}
		}
		dialog = null;
	}

	public static void closeMenu() {
		if (listMenu != null && listMenu.opened) {
			listMenu.close();
		}
		currentMenu = null;
	}

	public static void closePanel() {
		panel.active = false;
		closeMenu();
	}

	/**
	 * Menu item events sent to the game itself: 8885 quits, 888393 submits the login form,
	 * 888395 reconnects, 0 closes; other ids go to the current screen.
	 */
	@Override
	public void handle(int id, Object data) {
		if (id == 8885) {
			exit();
		} else if (id == 888393 && currentScreen instanceof LoginScreen) {
			currentScreen.handle(2002, data);
		} else if (id == 888395) {
			closeDialog();
			reconnect();
		} else if (id == 0) {
			closeDialog();
		} else if (currentScreen != null) {
			closeDialog();
			currentScreen.handle(id, data);
		}
	}

	/** The account menu item: the logged-in account is the game's one account. */
	public void select(Account a) {
		player = a;
	}

	public void setFullScreenMode(boolean full) {
		if (GameContext.current != null) {
			GameContext.current.setFullScreen(full);
		}
	}

	// ---- drawing helpers ----

	/** Full-screen clip and no translation. */
	public static void prepare(ScaledCanvas g) {
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		endClip(g);
	}

	public static void endClip(ScaledCanvas g) {
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public static void flush(ScaledCanvas g) {
		prepare(g);
	}

	public static void flush() {
		instance.processEvents();
	}

	public static void drawBackground(ScaledCanvas g) {
		g.setColor(0x0f1d3a);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (BackgroundRenderer.bgImage != null) {
			g.drawTexture(BackgroundRenderer.bgImage, centerX, screenHeight / 2, 3);
		}
	}

	public static void drawBackdrop(ScaledCanvas g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (BackgroundRenderer.bgImage != null) {
			g.drawTexture(BackgroundRenderer.bgImage, centerX, screenHeight / 2, 3);
		}
	}

	public static void drawOrnament(int x, int y, ScaledCanvas g) {
		if (ImageIds.goldCoin != null) {
			g.drawTexture(ImageIds.goldCoin, x, y, 3);
		}
	}

	public static void drawIcon(int x, int y, ScaledCanvas g) {
		if (ImageIds.clockIcon != null) {
			g.drawTexture(ImageIds.clockIcon, x, y, 3);
		}
	}

	/** The open dialog and menu over the screen. */
	public static void paintOverlay(ScaledCanvas g) {
		prepare(g);
		if (screen != null) {
			screen.paint(g);
		}
		if (altScreen != null) {
			altScreen.paint(g);
		}
		prepare(g);
		if (currentMenu != null) {
			currentMenu.paint(g);
			prepare(g);
		}
		if (listMenu != null && listMenu.opened) {
			listMenu.paint(g);
		}
		if (itemList != null && itemList.scrolling) {
			prepare(g);
			itemList.paint(g);
		}
		prepare(g);
		game.Banner.paint(g);
		service.ScreenMessages.paint(g);
	}

	/** Draws the soft-key labels along the bottom edge. */
	public static class SoftKeyPainter {
		public void begin(ScaledCanvas g) {
			prepare(g);
		}

		public void reset(ScaledCanvas g) {
			prepare(g);
		}

		public void drawMenu(ScaledCanvas g, MenuItem left, MenuItem center, MenuItem right) {
			// A key placed on the screen (a touch button) is drawn where it stands, the others as
			// labels in the soft-key row.
			int y = screenHeight - SoftKeys.keyHeight / 2 - 2;
			if (left != null) {
				if (left.y > 0) left.draw(g); else DrawMode.font.drawString(g, left.label, 4, y, 0);
			}
			if (center != null) {
				if (center.y > 0) center.draw(g); else DrawMode.font.drawString(g, center.label, centerX, y, 2);
			}
			if (right != null) {
				if (right.y > 0) right.draw(g); else DrawMode.font.drawString(g, right.label, screenWidth - 4, y, 1);
			}
		}

		public void drawLabels(ScaledCanvas g, MenuItem left, MenuItem center, MenuItem right) {
			drawMenu(g, left, center, right);
		}
	}

	/** Action menu over a target (the HUD's item actions, a character's actions). */
	public static class ActionMenu {
		public final app.login.LockedVector items = new app.login.LockedVector("vAction");
		public MenuItem root;
		public Object target;
		public boolean visible;

		public void select(Object t) {
			target = t;
			root = items.size() > 0 ? (MenuItem) items.elementAt(0) : null;
		}

		public void setTarget(Object t) {
			select(t);
		}

		public void open() {
			visible = true;
			refresh();
		}

		public void toggle() {
			visible = !visible;
			refresh();
		}

		public void refresh() {
			if (visible && items.size() > 0) {
				listMenu.open(items, 0);
			}
		}

		public void reset() {
			items.removeAllElements();
			root = null;
			target = null;
			visible = false;
		}
	}

	/** Size of the message list (the panel's width). */
	public static class Box {
		public int width = 170;
	}

	/** The skill bar and the panel after new skill data. */
	public static class SkillView {
		public void refresh() {
			GameScreen.layoutSkillBar();
		}

		public void rebuild() {
			if (screen != null) {
				screen.refresh();
			}
		}
	}

	/** Soft command bound to the fire key. */
	public static class Command {
		public MenuItem code;
	}

	public static class Lock {
		public boolean locked;

		public boolean isLocked() {
			return locked;
		}
	}

	public static class Tutorial {
		public boolean tutorialActive;
		public int tutorialStep;
	}

	/** Shown/busy state of a widget other code only tests. */
	public static class Shown {
		public boolean isShow, visible, busy, cursor, cursorOn, cursorVisible;
	}

	/** Guest login and registration with the saved account. */
	public static class LoginFlow {
		public void startLogin() {
			String user = Prefs.getString("userAo" + Session.slot);
			showLoading();
			if (user != null && user.length() > 0) {
				AccountService.instance().connect(user, Prefs.getString("passAo"), "2.2.0", (byte) 1);
			} else {
				AccountService.instance().requestLogin("");
			}
		}

		public void startRegister() {
			showLoading();
			AccountService.instance().connect(Prefs.getString("acc"), Prefs.getString("pass"), "2.2.0", (byte) 0);
		}
	}
}
