/*
 * Shows a one-line message in a white panel near the top-right corner, with a countdown of
 * seconds; when the count reaches 0, update clears the game screen's active scene. setup, or init
 * (which also makes the box item the button), must run before update and draw. It supplies the
 * text, both items' textures and sizes, and the starting count. Both methods skip all work while
 * lines is null.
 */
package chien;

import game.GameScreen;
import game.ListMenu;
import game.Log;

import main.Game;

import app.core.ScaledCanvas;

import app.login.DrawMode;
import app.login.TextInputField;

public class SpeechBubble implements EventHandler {
	public MenuItem bubbleBox;
	public MenuItem bubbleTail;
	public String[] lines;
	private int bubbleX;
	private int bubbleY;
	private int height;
	private int secondsLeft;
	long lastTick;
	long now;
	private int width = 120;
	/** The box item, which key 11 presses, and the bubble's option menu when it has one. */
	public MenuItem button;
	public ListMenu menu;

	public void init(String message, MenuItem bubbleBox, MenuItem bubbleTail) {
		setup(message, bubbleBox, bubbleTail);
		button = bubbleBox;
	}

	@Override
	public void handle(int commandId, Object target) {
	}

	public void draw(ScaledCanvas g) {
		// Non-touch layouts add 10 pixels of height so the countdown text drawn at the panel's
		// bottom edge falls inside the panel.
		Painter.drawPanel(g, bubbleX, bubbleY, width, height + (Game.isTouch == false ? 10 : 0),
				0xffffff, false);
		if (lines != null) {
			TextBox.drawText(g, lines[0], bubbleX + 5, bubbleY + height / 2 - (Game.isTouch ? 4 : 6),
					width - 10, height, DrawMode.font);
			if (Game.isTouch) {
				bubbleBox.draw(g);
				DrawMode.small.drawColoredString(g, "" + secondsLeft, bubbleBox.x + bubbleBox.width / 2,
						bubbleBox.y + bubbleBox.height + 5, 2, DrawMode.colorLight);
			} else {
				String timeText = (TextInputField.showAlt ? GameStrings.prefixWide : GameStrings.prefixNarrow) + secondsLeft + ")";
				DrawMode.font.drawString(g, timeText, bubbleX + width / 2, bubbleY + height, 2);
			}
		}
	}

	public void setup(String message, MenuItem bubbleBox, MenuItem bubbleTail) {
		lines = new String[] { message };
		height = 29;
		this.bubbleBox = bubbleBox;
		this.bubbleTail = bubbleTail;
		bubbleTail.texture = bubbleBox.texture = GameScreen.nutTexture;
		bubbleBox.focusTexture = bubbleTail.focusTexture = GameScreen.nutFocusTexture;
		bubbleBox.width = ScaledCanvas.textureWidth(bubbleBox.texture);
		bubbleTail.width = ScaledCanvas.textureWidth(bubbleBox.texture);
		bubbleBox.height = ScaledCanvas.textureHeight(bubbleBox.texture);
		bubbleTail.height = ScaledCanvas.textureHeight(bubbleBox.texture);
		lastTick = System.currentTimeMillis();
		// Allows one second per three characters, with a floor of 15: a 60-character message gives
		// 20 seconds, a 30-character one gives 15.
		secondsLeft = lines[0].length() / 3;
		if (secondsLeft < 15) {
			secondsLeft = 15;
		}
		TextBox.reset();
	}

	public void update() {
		if (lines != null) {
			bubbleX = Game.screenWidth - 5 - width;
			bubbleY = 45;
			// With width 120, the wider layout applies once the screen is wider than 325 pixels.
			// It moves the bubble up to y 5 and 50 pixels further from the right edge.
			if (Game.screenWidth - 50 > 155 + width) {
				bubbleY = 5;
				bubbleX = Game.screenWidth - 55 - width;
			}
			bubbleBox.x = bubbleX - 35;
			bubbleBox.y = bubbleY;
			now = System.currentTimeMillis();
			Log.print("curr - last= " + (now - lastTick));
			if (now - lastTick >= 1000) {
				lastTick = System.currentTimeMillis();
				--secondsLeft;
			}
			if (secondsLeft == 0) {
				GameScreen.getScreen().activeScene = null;
			}
		}
	}
}
