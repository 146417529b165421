/*
 * Repeats a server option sequence on its own thread until a status text shows the wanted result,
 * with all control held in static fields. On each pass while the bot controller runs, it checks
 * power and target and sends toggle 0. It then reads InventoryMenu's status text and selects
 * option actionType and then option 0 of menu 5. With waitForTarget set, it stops only when the
 * percentage in that text equals targetIndex; otherwise a match on targetName is enough. onMessage
 * stops it when a shortage message arrives.
 */
package chien;

import selnerix.GameActions;
import selnerix.InventoryMenu;
import selnerix.ServerRequests;
import selnerix.BotController;
import selnerix.PlayerAccess;

/**
 * Polls every 300 ms. It ends itself when power is below the threshold, when waiting with no
 * target index, when the status text shows the target, or on an error. Clearing running from outside ends it at
 * the next pass.
 */
public class PowerUnlocker extends Thread {
    public static boolean running = false, waitForTarget = false;
    public static int targetIndex = -1;
    public static String targetName = "";
    public static byte actionType = 1;

    @Override
    public void run() {
        while (true) {
            if (!running) return;

            try {
                // When the bot controller is not running, a pass only sleeps 300 ms, so the thread
                // idles instead of ending.
                if (BotController.instance().isRunning()) {

                    // The threshold 10000000000 is above int range, which is why the literal is a
                    // long.
                    if (PlayerAccess.getPower(PlayerAccess.getPlayer()) < 10000000000L) {
                        GameActions.showMessage("Cần 10ty sức mạnh để mở.", 0);
                        running = false;
                        waitForTarget = false;
                        return;
                    }

                    if (waitForTarget && targetIndex == -1) {
                        running = false;
                        waitForTarget = false;
                        return;
                    }
                    ServerRequests.instance().toggle((byte) 0);

                    if (InventoryMenu.getStatusText() != null
                        && !InventoryMenu.getStatusText().isEmpty()
                        && InventoryMenu.getStatusText().contains(targetName)) {
                        if (!waitForTarget) {
                            running = false;
                            GameActions.showMessage("Xong", 0);
                            return;
                        } else {
                            // Read the number written just before the "%" sign
                            int percentAt = InventoryMenu.getStatusText().indexOf("%");
                            // Example: text ending in "đạt 45%" gives percentAt at the '%',
                            // spaceAt at the space before 45, and current 45. Text with no '%', or
                            // with no space before it, makes substring throw, and the catch below
                            // then shows the error and stops the run.
                            int spaceAt = InventoryMenu.getStatusText().substring(0, percentAt).lastIndexOf(' ');
                            int current = Integer.parseInt(InventoryMenu.getStatusText().substring(spaceAt, percentAt).trim());
                            if (current == targetIndex) {
                                waitForTarget = false;
                                running = false;
                                GameActions.showMessage("Xong", 0);
                                return;
                            }
                        }
                    }
                    Thread.sleep(300L);
                    // With the three 300 ms sleeps, a pass that gets this far takes about 900 ms.
                    ServerRequests.instance().selectOption(5, actionType);
                    Thread.sleep(300L);
                    ServerRequests.instance().selectOption(5, (byte) 0);
                }
                Thread.sleep(300L);
            } catch (Exception ex) {
                // Any exception ends the run, and the shown message carries the exception's text.
                GameActions.showMessage("Lỗi: " + ex.getMessage(), 0);
                running = false;
            }
        }
    }


    /** A shortage reported by the server ends the unlocking. */
    public static void onMessage(String text) {
        // The check is case-insensitive and applies only while running. It only clears the flag,
        // so the loop ends at its next check.
        if (running && text.toLowerCase().contains("không đủ")) {
            running = false;
        }
    }
}
