package chien;

import java.util.Vector;

import app.core.ScaledCanvas;
import app.login.Font;
import game.ChatLine;
import game.PlayerState;

/**
 * The queue behind a chat bubble: messages waiting their turn, the line shown now (current) and
 * its wrapped text. ChatBox moves the bubble and times the lines.
 */
public class Bubble {
	static final int MAX_TEXT_WIDTH = 150;
	public Vector messages = new Vector();
	public ChatLine current;
	public String[] lines;
	public int idleTimer = 200;
	public int step;
	public int width;
	public int textWidth;
	public int textHeight;
	/** Where draw() last put the box (left edge and height) and whether it was drawn. */
	public int x;
	public int height;
	public boolean visible;

	/**
	 * Queues a line. forceShow drops the queue so the line shows at once; a line with a sender
	 * (type 3) is that player's speech, other lines come from the system.
	 */
	public void add(String text, int type, PlayerState sender, boolean forceShow) {
		ChatLine line = new ChatLine(text);
		line.sender = sender;
		line.isSystem = sender == null && type != 3;
		line.isNew = true;
		line.lastTick = System.currentTimeMillis();
		if (forceShow) {
			messages.removeAllElements();
			current = null;
		}
		messages.addElement(line);
		if (current == null || !messages.contains(current)) {
			current = (ChatLine) messages.firstElement();
			step = 0;
			measure();
		}
		idleTimer = 200;
	}

	public void clear() {
		messages.removeAllElements();
		current = null;
		lines = null;
		step = 0;
	}

	/** Closes the bubble: a tap on it drops the queued lines. */
	public void dismiss() {
		clear();
		visible = false;
	}

	/** Wraps the current line and sizes the bubble around it. */
	public void measure() {
		if (current == null) {
			lines = null;
			textWidth = textHeight = width = 0;
			return;
		}
		lines = Font.smallFont.wrap(current.text, MAX_TEXT_WIDTH);
		textWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			textWidth = Math.max(textWidth, Font.smallFont.stringWidth(lines[i]));
		}
		textHeight = lines.length * Font.smallFont.getHeight();
		width = textWidth + 10;
	}

	/** Draws the box above x, y with its tail on the side direction points to (1 right, -1 left). */
	public void draw(ScaledCanvas g, int x, int y, int direction) {
		if (current == null || lines == null) {
			visible = false;
			return;
		}
		int h = textHeight + 6;
		int left = x - width / 2;
		int top = y - h;
		this.x = left;
		this.height = h;
		this.visible = true;
		Painter.drawBox(g, left, top, width, h, 0xffffff, true);
		g.setColor(0xffffff);
		g.fillRect(x + (direction == 1 ? -8 : 4), y - 1, 4, 4);
		for (int i = 0; i < lines.length; i++) {
			Font.left.drawString(g, lines[i], x, top + 3 + i * Font.smallFont.getHeight(), 2);
		}
	}
}
