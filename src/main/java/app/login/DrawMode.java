package app.login;

import java.util.Vector;

import app.core.ScaledCanvas;

/**
 * A game font: the TTF asset FONT_ASSET drawn with an Android Paint (TextRenderer) in one size
 * and colour. Sizes, widths and positions are in unscaled units. The align argument of every
 * draw call is 0 left, 1 right, 2 centred on x; y is the top of the line. A second font passed to
 * a draw call is drawn one pixel around the text first, as its border.
 */
public class DrawMode extends TextRenderer {
	public static final String FONT_ASSET = "fonts/game.ttf";

	static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000, YELLOW = 0xFFFFE135, GREY = 0xFF9A9A9A,
			LIGHT_GREY = 0xFFC8C8C8, RED = 0xFFFF4A4A, GREEN = 0xFF5DE85D, BLUE = 0xFF4AB8FF, ORANGE = 0xFFFF9A2E,
			BROWN = 0xFF5A2D0C, CREAM = 0xFFFFF3C4, DARK = 0xFF202020;

	// Plain text, the base of the screens.
	public static DrawMode font = new DrawMode(12, WHITE);
	/** The text of a chat bubble (chien.ChatBubble), dark on its white box. */
	public static DrawMode DEFAULT = new DrawMode(12, DARK);
	public static DrawMode small = new DrawMode(10, WHITE);
	public static DrawMode BOLD = new DrawMode(12, WHITE, true);
	public static DrawMode TITLE = new DrawMode(14, YELLOW, true), CAPTION = new DrawMode(13, YELLOW);
	public static DrawMode HIGHLIGHT = new DrawMode(12, YELLOW);
	public static DrawMode hintFocused = new DrawMode(12, LIGHT_GREY), HIDDEN = new DrawMode(12, GREY);
	/** MEDIUM, LARGE: a chat bubble's lines of style 1 and 2 (rewards the player can, can't use) on its white box. */
	public static DrawMode fontMedium = new DrawMode(13, WHITE), MEDIUM = new DrawMode(13, BROWN);
	public static DrawMode fontBig = new DrawMode(16, WHITE), LARGE = new DrawMode(16, RED),
			BIG = new DrawMode(16, YELLOW, true), numberFont = new DrawMode(14, WHITE, true);
	public static DrawMode label = new DrawMode(11, CREAM), ALT = new DrawMode(12, GREEN);
	// Coloured text: message tiers, skill names, the bot overlay.
	public static DrawMode TIER0 = new DrawMode(12, GREEN), TIER1 = new DrawMode(12, BLUE),
			TIER2 = new DrawMode(12, ORANGE), LEFT = new DrawMode(12, WHITE), RIGHT = new DrawMode(12, RED),
			TOP = new DrawMode(12, YELLOW), CENTER = new DrawMode(12, GREEN), ICON = new DrawMode(12, BLUE),
			MODE_F = RIGHT, MODE_G = new DrawMode(12, BLACK);
	// Border fonts: drawn around the text of another font.
	public static DrawMode OUTLINE = new DrawMode(12, BLACK), BORDER = new DrawMode(12, DARK),
			THIN = new DrawMode(10, BLACK), SHADOW = new DrawMode(12, BROWN), shadow = new DrawMode(16, YELLOW, true),
			color = OUTLINE, colorDark = BORDER, colorLight = new DrawMode(10, WHITE), labelColor = SHADOW,
			defaultAnchor = OUTLINE, ALIGN_CENTER = OUTLINE;

	public DrawMode(int size, int color) {
		this(size, color, false);
	}

	public DrawMode(int size, int color, boolean bold) {
		super(FONT_ASSET, size, color);
		this.paint.setFakeBoldText(bold);
	}

	public void drawString(ScaledCanvas g, String text, int x, int y, int align) {
		draw(g, text, x, y, align);
	}

	public void drawText(ScaledCanvas g, String text, int x, int y, int align) {
		draw(g, text, x, y, align);
	}

	public void drawLabel(ScaledCanvas g, String text, int x, int y, int align) {
		draw(g, text, x, y, align);
	}

	/** Draws border around the text (one pixel each way), then the text itself. */
	public void drawWithBorder(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		if (border != null) {
			border.draw(g, text, x - 1, y, align);
			border.draw(g, text, x + 1, y, align);
			border.draw(g, text, x, y - 1, align);
			border.draw(g, text, x, y + 1, align);
		}
		draw(g, text, x, y, align);
	}

	public void drawText(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		drawWithBorder(g, text, x, y, align, border);
	}

	public void drawAt(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		drawWithBorder(g, text, x, y, align, border);
	}

	public void drawColoredString(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		drawWithBorder(g, text, x, y, align, border);
	}

	public void drawWithFont(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		drawWithBorder(g, text, x, y, align, border);
	}

	public void drawStyled(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		drawWithBorder(g, text, x, y, align, border);
	}

	public void drawStyledText(ScaledCanvas g, String text, int x, int y, int align, DrawMode border) {
		drawWithBorder(g, text, x, y, align, border);
	}

	public int stringWidth(String text) {
		return getWidth(text);
	}

	public int width(String text) {
		return getWidth(text);
	}

	public int height() {
		return getHeight();
	}

	/** Measures the text ahead of a wrap; returns its width. */
	public int prepare(String text) {
		return getWidth(text);
	}

	public String[] wrap(String text, int maxWidth) {
		return wrapText(text, maxWidth);
	}

	/**
	 * Splits the text into lines no wider than maxWidth: at '\n', between words, and inside a
	 * word that is wider than a line by itself.
	 */
	public String[] wrapText(String text, int maxWidth) {
		Vector lines = new Vector();
		if (text == null) {
			text = "";
		}
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			wrapParagraph(text.substring(start, end), maxWidth, lines);
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	void wrapParagraph(String text, int maxWidth, Vector lines) {
		String line = "";
		String[] words = text.split(" ", -1);
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			String joined = line.length() == 0 ? word : line + " " + word;
			if (getWidth(joined) <= maxWidth) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				lines.addElement(line);
			}
			line = word;
			while (line.length() > 1 && getWidth(line) > maxWidth) {
				int cut = line.length() - 1;
				while (cut > 1 && getWidth(line.substring(0, cut)) > maxWidth) {
					cut--;
				}
				lines.addElement(line.substring(0, cut));
				line = line.substring(cut);
			}
		}
		lines.addElement(line);
	}
}
