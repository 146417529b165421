package util;

/**
 * A duration in seconds as the screens show it, in the units of AppUtils.formatCountdown: the two
 * largest units with the smaller padded to two digits. 90000 gives "1d01h", 3700 gives "1h01m",
 * 125 gives "2m05", 7 gives "07"; 0 or less gives "00".
 */
public class TimeFormat {
	public static String format(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (days > 0) {
			return hours == 0 ? days + "d" : days + "d" + pad(hours) + "h";
		}
		if (hours > 0) {
			return minutes == 0 ? hours + "h" : hours + "h" + pad(minutes) + "m";
		}
		if (minutes > 0) {
			return minutes + "m" + pad(secs);
		}
		return pad(secs);
	}

	static String pad(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
