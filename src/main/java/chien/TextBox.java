package chien;

import app.core.ScaledCanvas;

import app.login.DrawMode;

/**
 * Text wrapped into a w x h box whose middle is at height y. Text taller than the box scrolls up
 * one pixel every third draw and starts over; reset() puts it back at the top for a new text.
 */
public class TextBox {
	public static int scroll;
	public static int ticks;

	public static void reset() {
		scroll = 0;
		ticks = 0;
	}

	public static void drawText(ScaledCanvas g, String text, int x, int y, int w, int h, DrawMode font) {
		String[] lines = font.wrap(text, w);
		int lineHeight = Math.max(1, font.height());
		int total = lines.length * lineHeight;
		int top = y - Math.min(total, h) / 2;
		if (total > h) {
			if (++ticks % 3 == 0) {
				scroll = (scroll + 1) % (total - h + lineHeight);
			}
			g.save();
			g.clipRect(x, top, w, h);
			top -= scroll;
		}
		for (int i = 0; i < lines.length; i++) {
			font.drawString(g, lines[i], x, top + i * lineHeight, 0);
		}
		if (total > h) {
			g.restore();
		}
	}
}
