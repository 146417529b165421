package selnerix;

import chien.CountdownTimer;

public class ValueChecker {
    /**
     * Returns whatever CountdownTimer.check reports for this id.
     */
    public static boolean isRunning(int id) {
        return CountdownTimer.check(id);
    }

    // Each of these asks whether the countdown icon of this effect id is running.
    public static boolean hasBuff(int id) { return isRunning(id); }
    public static boolean hasSpecialItem(int id) { return isRunning(id); }
    public static boolean isBuffRunning(int id) { return isRunning(id); }
    public static boolean isEnabled(int id) { return isRunning(id); }
}
