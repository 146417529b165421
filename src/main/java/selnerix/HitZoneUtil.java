package selnerix;

import chien.EventHandler;

public class HitZoneUtil {

	/**
	 * Joins the lines with single spaces and trims the ends; no lines gives "".
	 */
	public static String getText(EventHandler hz) {
		String text = "";
		for (int i = 0; i < hz.text.lines.length; i++) {
			text = text + hz.text.lines[i] + " ";
		}
		return text.trim();
	}

	public static int getMinX(EventHandler hz) {
		return hz.minX;
	}

	public static int getMaxX(EventHandler hz) {
		return hz.maxX;
	}

	public static int getMinY(EventHandler hz) {
		return hz.minY;
	}

	public static int getMaxY(EventHandler hz) {
		return hz.maxY;
	}
}
