package game;

import java.util.Random;
import java.util.Vector;

/**
 * Debug output and the small math and text helpers the game uses everywhere. Angles are in degrees
 * and sin/cos are fixed point, scaled by 1024.
 */
public class Log {
	public static boolean enabled = true;
	/** Debug toggles typed as chat commands: icons and large text. */
	public static boolean iconMode, bigMode;
	public static final Random random = new Random();

	public static void print(String s) {
		if (enabled) {
			android.util.Log.d("game", s);
		}
	}

	public static void log(String s) { print(s); }
	public static void debug(String s) { print(s); }
	public static void info(String s) { print(s); }

	public static int abs(int v) {
		return v < 0 ? -v : v;
	}

	public static int magnitude(int v) { return abs(v); }
	public static int spread(int v) { return abs(v); }

	/** A random int in [min, max]. */
	public static int random(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + random.nextInt(max - min + 1);
	}

	public static int randomInt(int min, int max) { return random(min, max); }
	public static int randomBetween(int min, int max) { return random(min, max); }
	public static int randomRange(int min, int max) { return random(min, max); }

	/** A random int in [0, n). */
	public static int randomInt(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	public static int randomBelow(int n) { return randomInt(n); }

	public static int pow(int v, int e) {
		int r = 1;
		for (int i = 0; i < e; i++) {
			r *= v;
		}
		return r;
	}

	public static int sqrt(int v) {
		return v <= 0 ? 0 : (int) Math.sqrt(v);
	}

	/** sin of deg degrees times 1024. */
	public static int sin(int deg) {
		return (int) Math.round(Math.sin(Math.toRadians(deg)) * 1024);
	}

	public static int cos(int deg) {
		return (int) Math.round(Math.cos(Math.toRadians(deg)) * 1024);
	}

	/** Direction of (dx, dy) in degrees, 0..359. */
	public static int angle(int dx, int dy) {
		return normalize((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
	}

	public static int atan2(int dx, int dy) { return angle(dx, dy); }

	/** An angle brought into 0..359. */
	public static int normalize(int deg) {
		deg %= 360;
		return deg < 0 ? deg + 360 : deg;
	}

	/** Chat text with line breaks and tabs made spaces and the ends trimmed. */
	public static String normalize(String text) {
		return clean(text).replace('\n', ' ').replace('\t', ' ');
	}

	/** null becomes "", and the ends are trimmed. */
	public static String clean(String text) {
		return text == null ? "" : text.trim();
	}

	/** The size of an offset: the circles of DroppedItem and NutBonusScreen put the signs by quadrant. */
	public static int round(int v) { return Math.abs(v); }
	public static int scale(int v) { return Math.abs(v); }

	/** A device position in game units. */
	public static int scaled(int v) {
		return v / app.core.ScaledCanvas.scale;
	}

	public static boolean rectContains(int x, int y, int w, int h, int px, int py) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/**
	 * The parts of text between the separators. With lead 1 the whole text comes first, so the
	 * parts start at index 1.
	 */
	public static String[] split(String text, String sep, int lead) {
		Vector<String> parts = new Vector<String>();
		if (lead == 1) {
			parts.addElement(text);
		}
		int start = 0;
		int i;
		while ((i = text.indexOf(sep, start)) >= 0) {
			parts.addElement(text.substring(start, i));
			start = i + sep.length();
		}
		parts.addElement(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	public static String[] tokenize(String text, String sep, int lead) { return split(text, sep, lead); }
}
