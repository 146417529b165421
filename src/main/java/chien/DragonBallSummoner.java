/*
 * Combines dragon balls by sending the bag to the server and confirming the NPC menu, driven by
 * repeated tick calls on one shared instance. Each tick finds the inventory item whose template id
 * matches the first bag element, and the item one id lower. With seven or more of that item, one
 * tick sends the bag and a later tick confirms the first menu option. Each of these steps is
 * followed by a 500 ms cooldown that makes tick return early. The run disables itself when the
 * lower ball reaches 99 or when fewer than seven balls remain.
 */
package chien;

import selnerix.BackgroundRenderer;
import selnerix.PlayerAccess;
import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;

public class DragonBallSummoner {
    private static DragonBallSummoner instance;
    private long cooldownStart = 0, cooldownMs = 0;
    private boolean cooldownActive, sent = false;
    public boolean enabled = false;

    public static DragonBallSummoner getInstance() {
        if (instance == null) {
            instance = new DragonBallSummoner();
        }
        return instance;
    }

    public void tick() {
        // Calling tick while it is cooling or disabled does nothing, so callers can invoke it
        // every frame.
        if (isCooling() || !enabled) return;
        // The ball id to search for comes from the first bag element; an empty bag ends the run
        // below as no balls do.
        InventoryItem ball = BackgroundRenderer.getBag().isEmpty() ? null : findDragonBall(SkillInfoAccess.getTemplateId((InventoryItem) BackgroundRenderer.getBag().elementAt(0)));
        InventoryItem lowerBall = null;

        if (ball != null) {
            int ballId = SkillInfoAccess.getTemplateId(ball);
            // Ball 14 gets no lower partner. Any other ball id pairs with the id below it,
            // e.g. 13 with 12.
            if (ballId != 14)
                lowerBall = findDragonBall(ballId - 1);
        }
        // Example: 7 of ball 13 with 98 of ball 12 sends the bag. Once ball 12 reaches 99, the run
        // stops instead of sending.
        if (ball != null && SkillInfoAccess.getQuantity(ball) >= 7 && !sent) {
            if (lowerBall == null || SkillInfoAccess.getQuantity(lowerBall) < 99) {
                ServerRequests.instance().moveItems((byte) 1, BackgroundRenderer.getBag());
                sent = true;
                startCooldown(500);
                return;

            } else if (lowerBall != null && SkillInfoAccess.getQuantity(lowerBall) >= 99) {
                enabled = false;
                GameActions.showMessage("Đủ x99, kết thúc.", 0);

            }
        }
        // This also catches the empty-bag case, where ball stays null.
        if (ball == null || SkillInfoAccess.getQuantity(ball) < 7) {
            enabled = false;
            sent = false;
            GameActions.showMessage("Hết ngọc rồng, kết thúc.", 0);
        }
        // Reached on the tick after a send, once its 500 ms cooldown has passed. Clearing sent
        // lets the following tick send again, so sends and confirms alternate.
        if (sent) {
            // Confirm the first option of the opened NPC menu
            if (BackgroundRenderer.getMenuState().opened) {
                MenuItem menuItem = (MenuItem) BackgroundRenderer.getMenuItems().elementAt(0);
                if (menuItem != null) {
                    NpcActor npc = (NpcActor) menuItem.data;
                    ServerRequests.instance().selectOption(npc.info.id, 0);
                }
            }
            sent = false;
            startCooldown(500);

        }

    }

    private boolean isCooling() {
        if (!cooldownActive)
            return false;
        // Cooling ends only after strictly more than cooldownMs has elapsed. The flag is cleared
        // lazily here, on the next query, rather than by a timer.
        if (System.currentTimeMillis() - cooldownStart > cooldownMs)
            cooldownActive = false;
        return cooldownActive;
    }

    private void startCooldown(long ms) {
        cooldownActive = true;
        cooldownStart = System.currentTimeMillis();
        cooldownMs = ms;
    }

    /**
     * Returns the first slot in item order with that template id, or null when none matches.
     */
    private InventoryItem findDragonBall(int ballId) {
        for (int i = 0; i < PlayerAccess.getItems().length; i++) {
            if (PlayerAccess.getItems()[i] != null &&
                    SkillInfoAccess.getTemplateId(PlayerAccess.getItems()[i]) == ballId) {
                return PlayerAccess.getItems()[i];
            }
        }
        return null;
    }

    public static DragonBallSummoner get() { return getInstance(); }
    public static DragonBallSummoner instance() { return getInstance(); }
    public void summon() { tick(); }
}
