/*
 * Small numeric helpers: a Chebyshev distance, and parsers that return null instead of throwing.
 */
package selnerix;

public class NumberParser {

	/**
	 * The larger of |dx| and |dy|: from (0,0) to (3,7) gives 7.
	 */
	public static int chebyshevDistance(int x1, int y1, int x2, int y2) {
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		return dx <= dy ? dy : dx;
	}

	/**
	 * Any exception, for example from null or "12a", yields null.
	 */
	public static Integer parseIntOrNull(String input) {
		try {
			return Integer.parseInt(input);
		} catch (Exception e) {
			return null;
		}
	}

	public static Long parseLongOrNull(String input) {
		try {
			return Long.parseLong(input);
		} catch (Exception e) {
			return null;
		}
	}

	public static Float parseFloatOrNull(String input) {
		try {
			return Float.parseFloat(input);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Aliases of the methods above.
	 */
	public static int distance(int x1, int y1, int x2, int y2) { return chebyshevDistance(x1, y1, x2, y2); }
	public static Integer parse(String input) { return parseIntOrNull(input); }
	public static Integer parseInt(String input) { return parseIntOrNull(input); }
	public static Integer parseNumber(String input) { return parseIntOrNull(input); }
	public static Long parseLong(String input) { return parseLongOrNull(input); }
}
