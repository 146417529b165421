package util;

/**
 * Short forms of large counts for the overlay: 1234 gives "1.2k", 15300000 gives "15.3tr",
 * 2500000000 gives "2.5tỷ"; below 1000 the number is shown as is.
 */
public class CountFormat {
    public static String format(long value) {
        if (Math.abs(value) >= 1000000000L) {
            return shorten(value, 1000000000L) + "tỷ";
        }
        if (Math.abs(value) >= 1000000L) {
            return shorten(value, 1000000L) + "tr";
        }
        if (Math.abs(value) >= 1000L) {
            return shorten(value, 1000L) + "k";
        }
        return String.valueOf(value);
    }

    // One decimal, dropped when it is 0: 2000 / 1000 gives "2", 2500 / 1000 gives "2.5".
    private static String shorten(long value, long unit) {
        long whole = value / unit;
        long tenth = Math.abs(value % unit) * 10 / unit;
        return tenth == 0 ? String.valueOf(whole) : whole + "." + tenth;
    }
}
