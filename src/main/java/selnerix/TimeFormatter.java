package selnerix;

import util.TimeUtil;

public class TimeFormatter {
    public static String format(long ms) {
        return TimeUtil.format(ms);
    }

    public static String formatMinutes(long ms) {
        // Sub-second remainders are dropped and seconds are not zero-padded, so 65000 ms gives
        // "1:5".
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
}
