/*
 * Runs one delayed game action: once armed and past dueTime, tick disarms it and sends a positive
 * actionId to the game screen.
 */
package game;

public class ActionTimer {
    public static boolean armed;
    public static int actionId;
    public static long dueTime;

    public static void tick() {
        long now = System.currentTimeMillis();
        if (armed && now > dueTime) {
            // Disarmed before dispatch, so a failing action fires only once.
            armed = false;
            try {
                if (actionId > 0) {
                    GameScreen.getInstance().handle(actionId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
