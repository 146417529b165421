/*
 * Collects items through the menu behind button 19 on its own thread, which receive starts. It
 * opens the menu and picks the chest entry. If there is none, it picks the spin entry first and
 * then the chest entry of the menu that follows. It then takes items out of row 0 of the bag grid,
 * choosing them by ChestOpener's rewardId. With useAfter set, it reopens the menu at the spin
 * entry and the ChestOpener's chestType entry, then stops the ChestOpener. onMessage sets bagFull
 * when a full-bag message arrives during a run.
 */
package chien;

import selnerix.BackgroundRenderer;
import selnerix.ChatRelay;
import selnerix.GameReset;
import selnerix.PlayerAccess;
import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;

public class ItemReceiver extends Thread {
    public static boolean useAfter = false, running = false;

    @Override
    public void run() {
        try {
            ServerRequests.instance().pressButton(19);
            Thread.sleep(500);

            int chestIdx = -1;
            int spinIndex = -1;
            // The scan stops at the first label containing "rương". A "quay" label is kept only if
            // it comes before that, and a later one overwrites an earlier one.
            for (int i = 0; i < BackgroundRenderer.getMenuItems().size(); i++) {
                MenuItem item = (MenuItem) BackgroundRenderer.getMenuItems().elementAt(i);
                if (item.label.toLowerCase().contains("rương")) {
                    chestIdx = i;
                    break;
                } else if (item.label.toLowerCase().contains("quay")) {
                    spinIndex = i;
                }
            }

            Thread.sleep(500);
            boolean found = false;
            // The chest entry takes priority; the spin path runs only when no chest entry was
            // seen.
            if (chestIdx != -1) {
                ServerRequests.instance().selectOption(19, (byte) chestIdx);
                found = true;
            } else {
                if (spinIndex != -1) {
                    ServerRequests.instance().selectOption(19, (byte) spinIndex);
                    // The old menu state is cleared so that the scan after the wait reads the menu
                    // shown after the spin choice.
                    resetState();
                    Thread.sleep(500);
                    for (int i = 0; i < BackgroundRenderer.getMenuItems().size(); i++) {
                        MenuItem item = (MenuItem) BackgroundRenderer.getMenuItems().elementAt(i);
                        if (item.label.toLowerCase().contains("rương")) {
                            ServerRequests.instance().selectOption(19, (byte) i);
                            found = true;
                            break;
                        }
                    }
                }
            }

            Thread.sleep(500);
            if (!found) {
                GameActions.showMessage("Không có đồ", 0);
            } else {
                GameActions.showMessage("Bắt đầu nhận đồ", 0);
                // The slot index only advances when nothing was taken from it
                if (ChestOpener.getInstance().rewardId == -1) {
                    int i = 0;
                    while (i < PlayerAccess.getBagGrid()[0].length && !GameActions.isStopped()) {
                        if (PlayerAccess.getBagGrid()[0][i] != null &&
                            (SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == 0 ||
                             SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == 1 ||
                             SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == 2 ||
                             SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == 3 ||
                             SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == 4)) {
                            ServerRequests.instance().useItem((byte) 0, (byte) i, 0);
                            Thread.sleep(500L);
                        } else {
                            i++;
                            Thread.sleep(100L);
                        }
                    }
                } else if (ChestOpener.getInstance().rewardId != -1 && ChestOpener.getInstance().rewardId != -2) {
                    int i = 0;
                    while (i < PlayerAccess.getBagGrid()[0].length && !GameActions.isStopped()) {
                        if (PlayerAccess.getBagGrid()[0][i] != null &&
                            SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == ChestOpener.getInstance().rewardId) {
                            ServerRequests.instance().useItem((byte) 0, (byte) i, 0);
                            Thread.sleep(500L);
                        } else {
                            i++;
                            Thread.sleep(100L);
                        }
                    }
                }

                if (ChestOpener.getInstance().rewardId == -2) {
                    int i = 0;
                    // Every filled slot matches here, so the index moves only past empty slots. A
                    // slot that stays filled is retried every 500 ms until it empties or
                    // GameActions reports stopped.
                    while (i < PlayerAccess.getBagGrid()[0].length && !GameActions.isStopped()) {
                        if (PlayerAccess.getBagGrid()[0][i] != null) {
                            ServerRequests.instance().useItem((byte) 2, (byte) i, 0);
                            Thread.sleep(500L);
                        } else {
                            i++;
                            Thread.sleep(500L);
                        }
                    }
                }

                // Reopens menu 19 and picks "vòng quay", then the entry at ChestOpener.chestType,
                // and finally switches the ChestOpener off.
                if (useAfter) {
                    ServerRequests.instance().pressButton(19);
                    Thread.sleep(500L);
                    for (int i = 0; i < BackgroundRenderer.getMenuItems().size(); i++) {
                        MenuItem item = (MenuItem) BackgroundRenderer.getMenuItems().elementAt(i);
                        if (item.label.toLowerCase().contains("vòng quay")) {
                            ServerRequests.instance().selectOption(19, (byte)i);
                            break;
                        }
                    }
                    Thread.sleep(500L);
                    // chestType is used directly as the option index in the reopened menu.
                    ServerRequests.instance().selectOption(19, (byte)ChestOpener.chestType);
                    Thread.sleep(1000L);
                    ChestOpener.running = false;
                    // Clearing useAfter means the next receive skips this step unless it is set
                    // again.
                    useAfter = false;
                }

                BackgroundRenderer.getPanel().refresh();
                GameActions.showMessage("Xong", 0);
                // running is cleared only on this path. When nothing was found, or an exception
                // was swallowed, it stays set.
                running = false;
            }
        } catch (Exception ex) {
        }
    }

    private int findItemSlot(int category) {
        for (int i = 0; i < PlayerAccess.getBagGrid().length; i++) {
            if (PlayerAccess.getBagGrid()[0][i] != null &&
                SkillInfoAccess.getCategory(PlayerAccess.getBagGrid()[0][i]) == category) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does the same clearing as GoldBuyer.reset, except for the target, the screen images and the
     * popup.
     */
    public static void resetState() {
        ChatRelay.setPending(null);
        ChatBubble.bubbles.removeAllElements();
        EffectLayer.effect2.removeAllElements();
        GameReset.reset();
        BackgroundRenderer.getMenuState().opened = false;
    }

    public static void log(String s) {
    }

    /** Set when the server says the bag is full; the receive loops stop on it. */
    public static boolean bagFull;

    public static void receive() {
        // bagFull is cleared and running is set before the thread starts, so onMessage can flag a
        // full bag from the first request.
        bagFull = false;
        running = true;
        new ItemReceiver().start();
    }

    public static void onMessage(String message) {
        // The check is case-insensitive and applies only while a run is active.
        if (running && message.toLowerCase().contains("hành trang đã đầy")) {
            bagFull = true;
        }
    }
}
