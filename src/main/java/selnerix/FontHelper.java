/*
 * Wraps a DrawMode and forwards drawing and measuring to it, and a static block builds seven
 * shared instances when the class loads. Several methods are aliases. Some draw the text plainly.
 * Those that take a FontHelper border go through drawWithFont, except drawShadowedText, which
 * draws shadowFont's text first.
 */
package selnerix;

import app.core.ScaledCanvas;

import app.login.DrawMode;

public class FontHelper {
	/**
	 * Alignment codes passed unchanged to DrawMode.draw.
	 */
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static FontHelper drawer;
	public static FontHelper fontB;
	public static FontHelper fontAlt;
	public static FontHelper defaultFont;
	public static FontHelper fontInfo;
	public static FontHelper redFont;
	public static FontHelper bold;
	public DrawMode font;

	static {
		// init runs at class load; calling it again replaces all seven shared instances.
		init();
	}

	public static void init() {
		drawer = new FontHelper(DrawMode.font);
		fontB = new FontHelper(DrawMode.small);
		fontAlt = new FontHelper(DrawMode.CAPTION);
		defaultFont = new FontHelper(DrawMode.MODE_G);
		fontInfo = new FontHelper(DrawMode.ALT);
		redFont = new FontHelper(DrawMode.MODE_F);
		bold = new FontHelper(DrawMode.HIGHLIGHT);
	}

	public void draw(ScaledCanvas g, String text, int x, int y, int align) {
		this.font.draw(g, text, x, y, align);
	}

	public void drawString(ScaledCanvas g, String text, int x, int y, int align) {
		this.font.draw(g, text, x, y, align);
	}

	public void drawPlain(ScaledCanvas g, String text, int x, int y, int align) {
		this.font.draw(g, text, x, y, align);
	}

	/** Draws the text with border drawn one pixel around it first. */
	public void draw(ScaledCanvas g, String text, int x, int y, int align, FontHelper border) {
		drawWithFont(g, text, x, y, align, border);
	}

	public void drawText(ScaledCanvas g, String text, int x, int y, int align, FontHelper border) {
		drawWithFont(g, text, x, y, align, border);
	}

	public void drawShadowed(ScaledCanvas g, String text, int x, int y, int align, FontHelper border) {
		drawWithFont(g, text, x, y, align, border);
	}

	public int lineHeight() {
		return getHeight();
	}

	public FontHelper(DrawMode font) {
		this.font = font;
	}

	public void drawText(ScaledCanvas graphics, String text, int x, int y, int align) {
		this.font.draw(graphics, text, x, y, align);
	}

	/**
	 * The shadow is drawn one pixel lower first, so the main text at y ends up on top.
	 */
	public void drawShadowedText(ScaledCanvas graphics, String text, int x, int y, int align, FontHelper shadowFont) {
		shadowFont.drawText(graphics, text, x, y + 1, align);
		this.font.draw(graphics, text, x, y, align);
	}

	/**
	 * Passes the other helper's DrawMode down, so border must not be null.
	 */
	public void drawWithFont(ScaledCanvas g, String text, int x, int y, int align, FontHelper border) {
		font.drawWithFont(g, text, x, y, align, border.font);
	}

	/**
	 * lineHeight returns this same value.
	 */
	public int getHeight() {
		return this.font.getHeight();
	}

	public int getWidth(String text) {
		return this.font.getWidth(text);
	}
}
