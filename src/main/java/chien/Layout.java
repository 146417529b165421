package chien;

import app.login.SoftKeys;

/**
 * Screen layout sizes shared by the menus.
 */
public class Layout {
	/** Height of the soft-key bar along the bottom edge (SoftKeys.barHeight; never reassigned). */
	public static int bottomBarHeight = SoftKeys.barHeight;
}
