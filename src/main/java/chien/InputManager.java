package chien;

import app.login.LockedVector;

import main.Game;

/**
 * Key presses queued by code (the bot, scripted input) and handed to the game one per
 * GameScreen tick, as Game.keys presses. isEnabled() is true while presses are waiting.
 */
public class InputManager {
	public static LockedVector queue = new LockedVector("vInputQueue");

	public static boolean isEnabled() {
		return !queue.isEmpty();
	}

	public static void press(int key) {
		queue.addElement(Integer.valueOf(key));
	}

	public static void update() {
		if (queue.isEmpty()) {
			return;
		}
		int key = ((Integer) queue.elementAt(0)).intValue();
		queue.removeElementAt(0);
		if (key >= 0 && key < Game.keys.length) {
			Game.keys[key] = true;
		}
	}
}
