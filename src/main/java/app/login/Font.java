package app.login;

/**
 * The fonts under the names of the game screens (also ui.Font); a Font is a DrawMode, so it draws,
 * measures and wraps the same way.
 */
public class Font extends DrawMode {
	public static Font defaultFont = new Font(12, WHITE), smallFont = new Font(10, WHITE),
			largeFont = new Font(16, WHITE), menuFont = new Font(12, CREAM), dialogFont = new Font(12, WHITE),
			fontTiny = new Font(9, WHITE), big = new Font(16, YELLOW, true);
	// Border fonts for the two-font draw calls.
	public static Font textColor = new Font(16, BLACK), color = new Font(16, BROWN), left = new Font(9, BLACK);

	public Font(int size, int color) {
		super(size, color);
	}

	public Font(int size, int color, boolean bold) {
		super(size, color, bold);
	}
}
