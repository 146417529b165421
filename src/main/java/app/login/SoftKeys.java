/*
 * Runs the bottom soft-key bar: three MenuItems for left, centre and right, hit-tested by
 * isTriggered() and fired by update() when a key flag or a touch selects them. show() installs
 * this object as Game.softKeys. While the chat window is active, the left and right keys drive its
 * send and close buttons instead.
 */
package app.login;

import chien.ChatBubble;
import chien.MenuItem;

import app.core.ScaledCanvas;

import game.BaseMenu;

import main.Game;

public class SoftKeys {
	public MenuItem leftItem;
	public MenuItem centerItem;
	public MenuItem rightItem;
	public static boolean shown;
	public static int barHeight = DrawMode.font.getHeight() + 8;
	public static int keyWidth = 68;
	public static int keyHeight = 26;
	/**
	 * Holds 0, 1 or 2 for the left, centre or right zone last touched, and -1 after a key fires. A
	 * touch in a zone sets it even when no button fires.
	 */
	public static int pressedKey = -1;
	// The same sizes under the names other screens use; none of them is reassigned.
	public static int height = barHeight;
	public static int width = keyWidth;

	public static boolean isActive(MenuItem button) {
		return isTriggered(button);
	}

	public static boolean isHeld(MenuItem button) {
		return isTriggered(button);
	}

	public static boolean isPressed(MenuItem button) {
		return isTriggered(button);
	}

	/**
	 * Buttons with negative x or y 0 count as soft keys and are tested against fixed bottom zones,
	 * each 68 wide and 36 tall. With a 320x480 screen the zones start at y 449, and the centre one
	 * starts at x 126. A zone returns true only while pointerDown and pointerClicked are both set.
	 * Other buttons answer through isTouched().
	 */
	public static boolean isTriggered(MenuItem button) {
		if (button == null) {
			return false;
		} else if (button.x < 0 || button.y == 0) {
			BaseMenu menu;
			// With a menu open, the zones match the menu's own items, and the right zone also
			// fires the chat window's close button.
			if ((menu = Game.currentMenu) != null) {
				if (menu.extraItem != null
						&& Game.isTouchedIn(
								Game.screenWidth - keyWidth >> 1,
								Game.screenHeight - keyHeight - 5, keyWidth,
								keyHeight + 10)) {
					pressedKey = 1;
					if (button == menu.extraItem && Game.pointerDown
							&& Game.pointerClicked) {
						return true;
					}
				}

				if (menu.leftButton != null
						&& Game.isTouchedIn(0, Game.screenHeight - keyHeight
								- 5, keyWidth, keyHeight + 10)) {
					pressedKey = 0;
					if (button == menu.leftButton && Game.pointerDown
							&& Game.pointerClicked) {
						return true;
					}
				}

				if (menu.rightButton != null
						&& Game.isTouchedIn(Game.screenWidth - keyWidth,
								Game.screenHeight - keyHeight - 5, keyWidth,
								keyHeight + 10)) {
					pressedKey = 2;
					if ((button == menu.rightButton
							|| button == ChatWindow.getInstance().closeButton)
							&& Game.pointerDown && Game.pointerClicked) {
						return true;
					}
				}
			} else {
				if (button == Game.softKeys.leftItem
						&& Game.isTouchedIn(0, Game.screenHeight - keyHeight
								- 5, keyWidth, keyHeight + 10)) {
					pressedKey = 0;
					if (Game.pointerDown && Game.pointerClicked) {
						return true;
					}
				}

				if (button == Game.softKeys.rightItem
						&& Game.isTouchedIn(Game.screenWidth - keyWidth,
								Game.screenHeight - keyHeight - 5, keyWidth,
								keyHeight + 10)) {
					pressedKey = 2;
					if (Game.pointerDown && Game.pointerClicked) {
						return true;
					}
				}

				// While a ChatBubble is current, the centre zone returns true for any button that
				// reaches this branch, not just centerItem.
				if (button == Game.softKeys.centerItem
						|| ChatBubble.current != null) {
					if (Game.isTouchedIn(
							Game.screenWidth - keyWidth >> 1,
							Game.screenHeight - keyHeight - 5, keyWidth,
							keyHeight + 10)) {
						pressedKey = 1;
						if (Game.pointerDown && Game.pointerClicked) {
							return true;
						}
					}
				}
			}

			return false;
		} else {
			return button.isTouched();
		}
	}

	/**
	 * Resets translation and clip to the whole screen before drawing. Labels are shown only when
	 * there is no active chat, no menu and no visible dialog.
	 */
	public void draw(ScaledCanvas canvas) {
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		canvas.setClip(0, 0, Game.screenWidth, Game.screenHeight + 1);
		if (!ChatWindow.getInstance().active && Game.currentMenu == null
				&& (Game.dialog == null || !Game.dialog.visible)) {
			Game.keyLabels.drawLabels(canvas, this.leftItem, this.centerItem, this.rightItem);
		}

	}

	/**
	 * Resets input and state, then replaces the previous bar after calling its hide().
	 */
	public void show() {
		shown = true;
		Game.resetInput();
		Game.resetState();
		if (Game.softKeys != null) {
			Game.softKeys.hide();
		}

		Game.softKeys = this;
		Game.display.setFullScreenMode(true);
	}

	public void hide() {
	}

	public void dispose() {
	}

	public void update() {
		// Each key clears its flag and pointerClicked so one press fires only once.
		if (Game.keys[5] || isTriggered(Game.softKeys.centerItem)) {
			Game.keys[5] = false;
			pressedKey = -1;
			Game.pointerClicked = false;
			if (this.centerItem != null) {
				this.centerItem.fire();
			}
		}

		if (Game.keys[12] || isTriggered(Game.softKeys.leftItem)) {
			Game.keys[12] = false;
			pressedKey = -1;
			Game.pointerClicked = false;
			if (ChatWindow.getInstance().active) {
				if (ChatWindow.getInstance().sendButton != null) {
					ChatWindow.getInstance().sendButton.fire();
				}
			} else if (this.leftItem != null) {
				this.leftItem.fire();
			}
		}

		if (Game.keys[13] || isTriggered(Game.softKeys.rightItem)) {
			Game.keys[13] = false;
			pressedKey = -1;
			Game.pointerClicked = false;
			if (ChatWindow.getInstance().active) {
				if (ChatWindow.getInstance().closeButton == null) {
					return;
				}

				ChatWindow.getInstance().closeButton.fire();
			} else {
				if (this.rightItem == null) {
					return;
				}

				this.rightItem.fire();
			}
		}

	}
}
