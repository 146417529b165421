package app.login;

import app.core.ScaledCanvas;

/** SpriteRenderer with the text calls of chien.ChatBubble: a text, or a number, in a font. */
public class TextDrawer extends SpriteRenderer {
	public static void draw(ScaledCanvas g, String text, int x, int y, int align, DrawMode font) {
		font.drawString(g, text, x, y, align);
	}

	public static void draw(ScaledCanvas g, int number, int x, int y, int align, DrawMode font) {
		font.drawString(g, String.valueOf(number), x, y, align);
	}
}
