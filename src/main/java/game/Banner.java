/*
 * Shows a one-message banner at the top centre of the screen, with optional smaller second text or
 * a title style with an ornament. All state is static and shared. show sets the text and a
 * countdown. Each update call takes one from the countdown and calls reset when it reaches zero.
 * paint draws nothing while the banner is hidden or the game is paused.
 */
package game;

import app.core.ScaledCanvas;
import app.login.Font;
import chien.GameStrings;
import main.Game;

public class Banner {
	public static boolean visible;
	private static String message;
	public static boolean titleMode;
	public static int timer;
	private static String subMessage;

	public static void reset() {
		Banner.message = "";

		Banner.subMessage = null;

		Banner.titleMode = false;

		Banner.timer = 0;

		visible = false;
	}

	public static void paint(ScaledCanvas g) {
		if (!visible) {
			return;
		}
		// In title mode nothing is drawn while the timer is above 4990, so a long timer keeps the
		// banner back for its first ticks.
		if ((titleMode) && (timer > 4990)) {
			return;
		}
		if (GameScreen.paused) {
			return;
		}
		Game.panel.draw(Game.centerX - 75, 10, 150, 55, g);
		if (titleMode) {
			// The ornament sits 10 pixels left of the left edge of the centred message.
			Game.drawOrnament(Game.centerX - Font.defaultFont.stringWidth(message) / 2 - 10, 38, g);
			Font.defaultFont.drawString(g, message, Game.centerX + 5, 31, 2);
		} else if (subMessage != null) {
			Font.defaultFont.drawString(g, message, Game.centerX, 23, 2);
			Font.smallFont.drawString(g, subMessage, Game.centerX, 40, 2);
		} else {
			Font.defaultFont.drawString(g, message, Game.centerX, 31, 2);
		}
	}

	public static void show(String message, String subMessage, int duration) {
		if (message == null) {
			return;
		}
		visible = true;
		Banner.message = message;

		Banner.subMessage = subMessage;

		Banner.timer = duration;

		Banner.titleMode = false;
	}

	public static void showLevelClear() {
		show(GameStrings.bannerText, null, 1000);
		// Set after show, which clears titleMode.
		titleMode = true;
	}

	public static void update() {
		// A timer of zero means no countdown, so the banner stays until reset is called.
		if (timer > 0) {
			timer -= 1;
			if (timer == 0) {
				reset();
			}
		}
	}

	// Other names callers use for reset().
	public static void hide() {
		reset();
	}

	public static void clear() {
		reset();
	}

	public static void close() {
		reset();
	}

	public static void start() {
		reset();
	}
}
