package app.login;

import chien.EventHandler;
import chien.GameStrings;
import chien.MenuItem;
import chien.Texture;

import com.blue.dragonball.GameContext;

import main.Game;

import app.core.ScaledCanvas;
import app.core.AppUtils;
import app.core.Timer;

/**
 * A text input field component that supports typing, navigation, editing
 * and masking.
 * <p>
 * This class handles keyboard interactions, cursor rendering, masked text
 * support, timing logic, and custom drawing behavior.
 * </p>
 */
public class TextInputField implements EventHandler {

	/** Whether letter-only input mode is active */
	public static boolean letterMode = false;

	/** Whether the wide (alternate) time prefix is shown */
	public static boolean showAlt;

	/** Padding applied to the text for drawing */
	public static int textPadding = 0;

	/** Current level index into LEVEL_LIMITS */
	public static int levelIndex = 2;

	/** Hold-time limits for a repeated '-' key, indexed by levelIndex */
	private static final int[] LEVEL_LIMITS = { 18, 14, 11, 9, 6, 4, 2 };

	/** Height used for drawing the cursor caret */
	private static int cursorHeight = 0;

	/** Last pointer event handled */
	static int lastPointer;

	/** Special key code used for key cycling */
	public static int specialKey = 11;

	/** Icon drawn at the right edge of a focused, non-empty field */
	public static Texture cursorTexture = AppUtils.loadTexture("/mainImage/myTexture2der.png");
	public static Texture frameTexture;

	static {
		// Touch the font class so it is initialised before the frame texture loads
		DrawMode font = DrawMode.font;
		frameTexture = AppUtils.loadTexture("/mainImage/myTexture2dtf.png");
	}

	public int x, y, width, height;
	public boolean focused, flag;
	public int style;

	public Timer editBox;
	public MenuItem caret;
	public boolean caretEnabled;

	/** When set, the cursor keys do not move the cursor */
	public boolean readOnly = false;

	/** Placeholder text shown when the field is empty */
	public String hint = "";

	/** Default text value */
	public String defaultText = "";

	/** The current actual text */
	public String text = "";

	/** Masked version of the text (for password input) */
	private String maskedText = "";

	/** Internal string representation for drawing */
	private String displayText = "";

	/** Cursor position inside the text */
	private int cursor = 0;

	/** Internal tick counting for animations */
	private int tick = 0;

	/** Maximum number of characters allowed */
	private int maxLength = 500;

	/** Horizontal scrolling offset when text overflows */
	private int scrollX = 0;

	/** Last key pressed */
	private int lastKey = -1984;

	/** Frames left before a pending key press expires */
	private int holdTimer = 0;

	/** Delay for showing cursor blinking */
	private int blinkDelay = 10;

	/** Input type (2 masks the text as a password) */
	public int inputType = 0;

	/** Cycle index for special key repeats */
	public int cycle = 0;

	/**
	 * Creates a new text input field.
	 */
	public TextInputField() {
		this.text = "";
		init();
	}

	/**
	 * Initializes the input field with default values.
	 */
	private void init() {
		// cursorHeight is static, so every field shares the last value set.
		cursorHeight = 20;
		caret = new MenuItem(GameStrings.deleteText, this, 1000, null);
		textPadding = 0;
		// Every constructed field registers itself, so each instance adds one registry entry.
		GameContext.inputRegistry.register(this);
		style = GameContext.getInputStyle();
	}

	/**
	 * Checks if the field is currently active.
	 *
	 * @return true if active
	 */
	private boolean isActive() {
		return focused;
	}

	/**
	 * Hook for a digit key; does nothing.
	 *
	 * @param keycode key code
	 */
	private void acceptDigit(int keycode) {
	}

	/**
	 * Hook for a character key; does nothing.
	 *
	 * @param keycode key code
	 */
	private void acceptChar(int keycode) {
	}

	/**
	 * Updates the masked password text based on actual input.
	 */
	private void updateMask() {
		if (this.inputType == 2) {
			this.maskedText = "";
			for (int i = 0; i < text.length(); ++i)
				maskedText += "*";

			if (this.holdTimer > 0 && this.cursor > 0) {
				// While a key press is pending, the character before the cursor is shown in clear
				// and the rest stay masked, e.g. text "abc", cursor 2 gives "*b*". This needs
				// cursor <= text.length().
				String temp = this.maskedText.substring(0, this.cursor - 1);
				temp += text.charAt(cursor - 1);
				temp += this.maskedText.substring(this.cursor, this.maskedText.length());
				this.maskedText = temp;
			}
		}
	}

	/**
	 * Handles event callbacks.
	 *
	 * @param eventId event code
	 * @param eventData associated data
	 */
	@Override
	public void handle(int eventId, Object eventData) {
		switch (eventId) {
		case 1000:
			deleteChar();
			break;
		}
	}

	/**
	 * Deletes the character before the cursor.
	 */
	public void deleteChar() {
		if (this.cursor > 0 && this.text.length() > 0) {
			String temp = text.substring(0, cursor - 1);
			temp += text.substring(cursor, text.length());
			this.text = temp;
			--this.cursor;
			updateScroll();
			updateMask();
		}
	}

	/** Clears the entire text input field. */
	public void clear() {
		this.text = "";
		this.cursor = 0;
		updateScroll();
		updateMask();
	}

	/**
	 * Opens the native editing widget for the text input.
	 */
	public void open() {
		clear();
		this.focused = true;
		Timer.editing = true;
		// The native widget is sized in device pixels, with a fixed 30-unit height.
		this.editBox = new Timer(GameContext.current, this.width * ScaledCanvas.scale,
				ScaledCanvas.scale * 30);
		this.editBox.setPosition(x * ScaledCanvas.scale, y * ScaledCanvas.scale);

		if (getText() != null) {
			this.editBox.setText(getText());
		}

		editBox.setmyInputType(inputType);
		editBox.setMaxTextInput(maxLength);
		editBox.setVisible(true);
		editBox.setEnabled(true);
		editBox.style = style;
		GameContext.current.showView(1, editBox);
	}

	/** Close hook; does nothing. */
	public void close() {
	}

	/**
	 * Returns the current unmasked text.
	 *
	 * @return text string
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Handles key events (typing, deleting, navigation, special keys...).
	 *
	 * @param keycode the pressed key
	 * @return false if the key was consumed by typing or cursor movement
	 */
	public boolean onKey(int keycode) {
		// Backspace key handling
		if (keycode == 8 || keycode == -8 || keycode == 204) {
			deleteChar();
			return true;
		}

		// Switch to letter mode when alphabetic characters are used
		if ((keycode >= 65 && keycode <= 122)) {
			letterMode = true;
			textPadding = 0;
		}

		// Letter mode handling
		if (letterMode) {
			int key = '-';
			if (keycode == key) {
				// A second '-' arriving while holdTimer is below LEVEL_LIMITS[levelIndex] turns
				// the character before the cursor into '_'. A higher levelIndex means a smaller
				// limit.
				if (keycode == lastKey && holdTimer < LEVEL_LIMITS[levelIndex] && cursor > 0) {
					text = text.substring(0, cursor - 1) + "_" + text.substring(cursor);
					displayText = text;
					updateMask();
					updateScroll();
					// Resetting lastKey means a third '-' starts a new pair rather than repeating
					// the replacement.
					lastKey = -1984;
					return false;
				}
				lastKey = '-';
			}

			// In letter mode every code from ' ' upward is consumed here. Only codes below 32,
			// such as specialKey, reach the checks below.
			if (keycode >= ' ') {
				acceptChar(keycode);
				return false;
			}
		}

		// Special key cycling (e.g., pressing repeatedly)
		if (keycode == specialKey) {
			cycle++;
			if (cycle > 3)
				cycle = 0;
			// The special key leaves a press pending for one update() frame.
			holdTimer = 1;
			lastKey = keycode;
			return false;
		}

		// Map symbol keys
		if (keycode == '*')
			keycode = ':';
		if (keycode == '#')
			keycode = ';';

		// Digit handling
		if (keycode >= '0' && keycode <= ';') {
			if (this.inputType == 0 || this.inputType == 2 || this.inputType == 3) {
				acceptDigit(keycode);
			} else if (this.inputType == 1) {
				acceptChar(keycode);
				holdTimer = 1;
			}
		} else {
			// Any key outside that range cancels a pending repeat.
			lastKey = -1984;

			// Cursor navigation
			if (keycode == 14 && !readOnly) {
				if (this.cursor > 0) {
					--this.cursor;
					updateScroll();
					blinkDelay = 10;
					return false;
				}
			} else if (keycode == 15 && !readOnly) {
				if (cursor < text.length()) {
					++cursor;
					updateScroll();
					blinkDelay = 10;
					return false;
				}
			}
			// Remove character
			else if (keycode == 19) {
				deleteChar();
				return false;
			} else {
				lastKey = keycode;
			}
		}
		return true;
	}

	/**
	 * Draws the text input field on the screen.
	 *
	 * @param g the graphics object
	 */
	public void draw(ScaledCanvas g) {
		g.setClip(0, 0, Game.screenWidth, Game.screenHeight);

		boolean isFocused = isActive();

		if (inputType == 2) { // password mode
			displayText = maskedText;
		} else {
			displayText = text;
		}

		drawFrame(
				g,
				isFocused,
				x,
				y,
				width,
				23,
				x + scrollX + 4,
				y + (23 - DrawMode.font.getHeight()) / 2 + 2,
				displayText,
				hint);

		// Clip drawing area for text
		g.setClip(x + 3, y + 1, (width - 4), 21);
		g.beginClip();
		g.clipRect(x + 3, y + 1, (width - 4), 21);
		g.setColor(0);

		// Draw the blinking cursor
		if (isActive() && caretEnabled) {
			// The caret is hidden while a press is pending. It stays solid for blinkDelay frames
			// after a move, then shows on ticks 0-4 of every 15.
			if (holdTimer == 0 && (blinkDelay > 0 || tick / 5 % 3 == 0)) {
				g.setColor(0xFF887777);
				int cursorPos = x + scrollX + 5
						+ (DrawMode.font.getWidth(displayText.substring(0, cursor))) - 1;
				g.fillRect(
						cursorPos,
						y + (23 - cursorHeight) / 2 + 3,
						1,
						cursorHeight);

			}
		}

		// Reset clipping
		ScaledCanvas.flush(g);
		g.endClip();
		Game.paintOverlay(g);

		// Draw the icon at the field's right edge
		if (this.text != null && this.text.length() > 0 && Game.isTouch && isFocused) {
			g.drawImage(cursorTexture, (x + width - 13), (y + 11) + 3, 3);
		}
	}

	/**
	 * Draws the background frame for the input field and its text or hint.
	 * 
	 */
	public void drawFrame(ScaledCanvas g, boolean activated, int x, int y, int w, int h, int txtX, int txtY, String text, String hint) {
		int xs = 0;
		int ys = 0;
		int t = 0;

		g.setColor(0x00000000);

		if (activated) {
			// Focused tiles come from atlas rows 81/108/135 and unfocused ones from rows 0/27/54,
			// all 29x27.
			g.drawRegion(frameTexture, xs, ys + 81, 29, 27, 0, x, y, 0);
			g.drawRegion(frameTexture, xs, ys + 135, 29, 27, 0, x + w - 29, y, 0);
			g.drawRegion(frameTexture, xs, ys + 108, 29, 27, 0, x + w - 29 * 2, y, 0);

			// The middle tiles cover (w - 58) / 29 full 29 px cells from x + 29. The tile drawn at
			// x + w - 58 fills the remainder, e.g. w 150 gives tiles at 29, 58, 87 and 92.
			for (t = 0; t < (w - 29 * 2) / 29; ++t) {
				g.drawRegion(frameTexture, xs, ys + 108, 29, 27, 0, x + 29 + 29 * t, y, 0);
			}

		} else {
			g.drawRegion(frameTexture, xs, ys, 29, 27, 0, x, y, 0);
			g.drawRegion(frameTexture, xs, ys + 54, 29, 27, 0, x + w - 29, y, 0);
			g.drawRegion(frameTexture, xs, ys + 27, 29, 27, 0, x + w - 29 * 2, y, 0);

			for (t = 0; t < (w - 29 * 2) / 29; ++t) {
				g.drawRegion(frameTexture, xs, ys + 27, 29, 27, 0, x + 29 + 29 * t, y, 0);
			}
		}

		g.setClip(x + 3, y + 1, w - 4, h);
		g.beginClip();
		g.clipRect(x + 3, y + 1, w - 4, h);

		if (text != null && !text.equals("")) {
			DrawMode.font.drawString(g, text, txtX, txtY, 0);
		} else if (hint != null) {
			if (activated) {
				DrawMode.hintFocused.drawString(g, hint, txtX, txtY, 0);
			} else {
				DrawMode.HIDDEN.drawString(g, hint, txtX, txtY, 0);
			}
		}
		ScaledCanvas.flush(g);
		g.endClip();
	}

	/**
	 * Sets the input type for the field.
	 *
	 * @param inputType the new type
	 */
	public void setInputType(int inputType) {
		this.inputType = inputType;
		// Changing the input type always resets the length limit to 500.
		setMaxLength(500);
	}

	/**
	 * Sets maximum allowed number of characters.
	 *
	 * @param maxLength maximum string length
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Updates the horizontal scrolling offset based on text length and cursor
	 * position.
	 */
	public void updateScroll() {
		displayText = (inputType == 2) ? maskedText : text;

		// When the text no longer fills the field but is scrolled left, the offset is pulled back
		// so the end of the text sits near the right edge.
		if (scrollX < 0
				&& scrollX
						+ DrawMode.font.getWidth(displayText) < 
						width - 4 - 13 - textPadding) {

			scrollX = width - 10 - textPadding - DrawMode.font.getWidth(displayText);
		}

		// If the caret has scrolled off the left edge, the text is shifted so the caret lands 40
		// px in.
		if (scrollX + DrawMode.font.getWidth(displayText.substring(0, cursor)) <= 0) {
			scrollX = -DrawMode.font.getWidth(displayText.substring(0,
					cursor));
			scrollX += 40;
		} else if (
				scrollX
						+ DrawMode.font.getWidth(displayText.substring(0, cursor)) >= 
						width - 2 * 16 - textPadding) {

			// If the caret is near the right edge, it is moved to width - 28 - textPadding. For
			// example, width 200 with a 190 px prefix gives scrollX -18 and the caret at 172.
			scrollX = width - 2 * 10 - textPadding
					- DrawMode.font.getWidth(displayText.substring(0, cursor))
					- 8;
		}

		// The text never scrolls right of its origin.
		if (scrollX > 0) {
			scrollX = 0;
		}
	}

	/**
	 * Sets the text value manually.
	 *
	 * @param s new text value
	 */
	public void setText(String s) {
		// A null value leaves the text unchanged. Otherwise the cursor moves to the end.
		if (s == null)
			return;
		text = s;
		displayText = s;
		updateMask();
		cursor = s.length();
		updateScroll();
	}

	/** Opens the field if the pointer is inside it. */
	public void checkTouch() {
		if (Game.isPointerInRect(x, y, width, height)) {
			open();
			Timer.editing = true;
			focused = true;
		}
	}

	/**
	 * Updates timing, animation, cursor state, etc.
	 */
	public void update() {
		// The open native box shows its text live; once it is confirmed the text is committed.
		if (editBox != null) {
			if (!editBox.closed) {
				setText(editBox.getText().toString());
			} else if (editBox.confirmed) {
				commit();
			} else {
				editBox = null;
			}
		}
		caretEnabled = true;
		tick++;

		if (holdTimer > 0) {
			// When the pending press expires, the mask is rebuilt, hiding the revealed character.
			if (--holdTimer == 0) {
				if (cycle == 1 && lastKey != specialKey) {
					cycle = 0;
				}
				lastKey = -1984;
				updateMask();
			}
		}

		if (blinkDelay > 0)
			--blinkDelay;

		if (Game.pointerDown) {
			// Any press deactivates the field. lastPointer is static, so one pointer event opens
			// at most one field.
			focused = false;
			if (lastPointer != Game.pointerEventId
					&& Game.isPointerInRect(x, y, width, height)) {
				checkTouch();
				lastPointer = Game.pointerEventId;
			}
		}
	}

	/** Shown by its owner; the field itself draws whenever paint is called. */
	public boolean visible = true;

	/** Set when text was committed from the native edit box; the owner clears it after use. */
	public boolean changed;

	/** The native edit box hands its text back here when the player confirms it. */
	public void commit() {
		if (editBox != null) {
			setText(editBox.getText().toString());
			editBox.close();
			editBox = null;
		}
		changed = true;
	}

	public void focus() {
		focused = true;
		open();
	}

	public void setCursor(int position) {
		cursor = Math.max(0, Math.min(position, text.length()));
		updateScroll();
	}

	public void setCaret(int position) {
		setCursor(position);
	}

	/** Opens the native edit box over the field. */
	public void show() {
		focus();
	}

	public void paint(ScaledCanvas g) {
		draw(g);
	}

	public void tick() {
		update();
	}

	public boolean keyPressed(int keyCode) {
		return onKey(keyCode);
	}

	public void backspace() {
		deleteChar();
	}
}
