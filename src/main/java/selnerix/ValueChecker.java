package selnerix;

import chien.CountdownTimer;

public class ValueChecker {
    /**
     * Returns whatever CountdownTimer.check reports for this id.
     */
    public static boolean isExpired(int id) {
        return CountdownTimer.check(id);
    }
}
