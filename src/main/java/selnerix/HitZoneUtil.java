/*
 * Reads a Platform's label and bounds; min and max come out right whichever order x1/x2 and y1/y2
 * are stored in.
 */
package selnerix;

import chien.Platform;

public class HitZoneUtil {

	/**
	 * Joins the label's lines with single spaces, so "a\nb" gives "a b"; with no painter the
	 * result is "".
	 */
	public static String getText(Platform hz) {
		String text = "";
		String[] lines = label(hz).split("\n");
		for (int i = 0; i < lines.length; i++) {
			text = text + lines[i] + " ";
		}
		return text.trim();
	}

	public static int getMinX(Platform hz) {
		return minX(hz);
	}

	public static int getMaxX(Platform hz) {
		return maxX(hz);
	}

	public static int getMinY(Platform hz) {
		return Math.min(hz.y1, hz.y2);
	}

	public static int getMaxY(Platform hz) {
		return Math.max(hz.y1, hz.y2);
	}

	// A map exit: its label and the span it covers.
	public static String label(Platform p) { return p.painter != null ? p.painter.text : ""; }
	public static int minX(Platform p) { return Math.min(p.x1, p.x2); }
	public static int maxX(Platform p) { return Math.max(p.x1, p.x2); }
	/**
	 * Returns y1 as stored, without the min/max ordering of getMinY.
	 */
	public static int y(Platform p) { return p.y1; }
}
