/*
 * Runs an automatic two-step call from repeated update calls while enabled. First it uses the
 * skill for the item looked up by template id 14; then, once the background menu is open and at
 * least 200 ms have passed, it selects the matching menu entry and resets chat, bubbles, effects
 * and game state. An open game menu or blocked input switches it off. The singleton keeps its
 * flags and timestamps between updates, and toggle must run before update so that target is set.
 */
package chien;

import selnerix.BotController;
import selnerix.GameActions;
import selnerix.GameReset;
import selnerix.SkillInfoAccess;

public class AutoDragonCall {
    private static AutoDragonCall instance;
    private boolean enabled = false;
    /**
     * True from the skill use until the menu step runs, which stops a second cast in the meantime.
     */
    private boolean waiting;
    private long lastCastTime = 0;
    /**
     * Reset at every cast, so the menu step always waits at least 200 ms after its own cast.
     */
    private long lastTryTime = 200;
    private InventoryItem target;

    public static AutoDragonCall getInstance() {
        if (instance == null)
            instance = new AutoDragonCall();
        return instance;
    }

    public void toggle() {
        enabled = !enabled;
        GameActions.showMessage(
        "Auto gọi rồng " + BotController.getInstance().describe(enabled), 0);
        // The lookup runs on every toggle, both on and off; with a null result update never casts.
        target = BotController.getInstance().findItem((short) 14);
        waiting = false;
    }

    public void update() {
    	if(!enabled) return;
    	
        if (GameActions.isMenuOpen() || GameActions.isInputBlocked()) {
            enabled = false;
            return;
        }
        
        // A cast needs the background menu closed and more than 300 ms since the previous cast.
        if (!waiting && target != null && !selnerix.BackgroundRenderer.getInstance().opened && (System.currentTimeMillis() - lastCastTime > 300)) {
            SkillInfoAccess.useSkill(SkillInfoAccess.skillFor(target));
            waiting = true;
            lastCastTime = System.currentTimeMillis();
            lastTryTime = System.currentTimeMillis();
        }

        // once the menu is up, pick the entry containing "gọi"
        if (selnerix.BackgroundRenderer.getInstance().opened && waiting && (System.currentTimeMillis() - lastTryTime >= 200)) {
            // Cleared even when no entry matches; the cast condition then waits for the menu to
            // close before trying again.
            waiting = false;
            for (int i = 0; i < selnerix.BackgroundRenderer.getMenuItems().size(); i++) {
                MenuItem item = (MenuItem) selnerix.BackgroundRenderer.getMenuItems().elementAt(i);
                if (item.label.toLowerCase().contains("gọi")) {
                	selnerix.BackgroundRenderer.getInstance().selected = i;
                	selnerix.BackgroundRenderer.getInstance().activateSelected();
                    // Besides clearing state, reset closes the menu by setting opened to false.
                    reset();
                    break;
                }
            }
        }
    }
    
    public void reset() {
        selnerix.ChatRelay.setListener(null);
        ChatBubble.bubbles.removeAllElements();
        EffectLayer.effect2.removeAllElements();
        GameReset.reset();
        selnerix.BackgroundRenderer.getInstance().opened = false;
    }

    public static AutoDragonCall get() { return getInstance(); }
    /**
     * Flips the state like toggle, so a call while enabled turns it off, unlike trigger.
     */
    public void callDragon() { toggle(); }
    /** Switches the call on (the NPC menu that needs it is open). */
    public void trigger() {
        if (!enabled) {
            toggle();
        }
    }
}
