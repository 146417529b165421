/*
 * Turns numbers into display text: counts through CountFormat, milliseconds as minutes and
 * seconds, and values with dots between groups of three digits.
 */
package selnerix;

import util.CountFormat;

public class TimeFormatter {
    public static String format(long count) {
        return CountFormat.format(count);
    }

    /**
     * Drops leftover milliseconds and does not pad the seconds: 125000 gives "2:5", and 45000
     * gives "0:45".
     */
    public static String formatMinutes(long ms) {
        ms = ms / 1000L;
        long seconds = 0L;
        long minutes = 0L;
        if (ms >= 60L) {
            seconds = ms % 60L;
            minutes = ms / 60L;
        } else {
            seconds = ms;
        }
        return minutes + ":" + seconds;
    }

    /** Groups thousands with dots: 1234567 gives "1.234.567". */
    public static String formatNumber(long value) {
        String digits = String.valueOf(Math.abs(value));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before a digit when the digits left, counting that digit, are a multiple
            // of three. In "1234567" this happens at index 1 (6 left) and index 4 (3 left).
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append('.');
            }
            out.append(digits.charAt(i));
        }
        // The sign is removed before grouping and put back in front, so -1234 gives "-1.234".
        return (value < 0 ? "-" : "") + out;
    }
}
