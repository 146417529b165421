/*
 * Drops inventory items whose names contain any entry of a semicolon-separated list stored in
 * CacheStore under "listitemdrop". Items with option 107, set options or descriptions, or divine
 * names are skipped. loadList must run before start so that items is filled. run checks each name
 * against the inventory slots and sends a drop request per match, waiting a second after each.
 * onMessage flags a refusal so that slot is passed over.
 */
package chien;

import selnerix.BackgroundRenderer;
import selnerix.PlayerAccess;
import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.CacheStore;
import selnerix.ServerRequests;
import selnerix.BotController;

import main.Game;

public class ItemDropper extends Thread {
    private static ItemDropper instance;
    private static boolean cannotDrop = false;
    public static String[] items;
    public static boolean dropping = false;


    /**
     * A single lazily created instance also holds the drop list that loadList fills.
     */
    public static ItemDropper getInstance() {
        if (instance == null) instance = new ItemDropper();
        return instance;
    }

    @Override
    public void run() {
        try {
            if (items != null) {
                dropping = true;
                for (int i = 0; i < items.length; i++) {
                    // Names are compared lowercased and trimmed. Empty entries, such as one left
                    // by a trailing ";", are skipped.
                    String name = items[i].toLowerCase().trim();
                    if (name.isEmpty()) continue;
                    // The slot is checked again after a drop the game takes, the index only advances otherwise
                    int j = 0;
                    while (j < PlayerAccess.getItems().length) {
                        InventoryItem item = PlayerAccess.getItems()[j];
                        if (item != null && SkillInfoAccess.getName(item).toLowerCase().trim().contains(name) && !isLocked(item) && !isProtected(item) && !isDivine(item)) {
                            // cannotDrop is cleared before each request, so only a refusal that
                            // arrives during the one-second wait makes the loop move past this
                            // slot.
                            cannotDrop = false;
                            ServerRequests.instance().dropItem((byte) 1, (byte) 1, (byte) j, (short)-1);
                            Thread.sleep(500);
                            if (BackgroundRenderer.getSelected() != null) {
                                Game.hud.root.update();
                            }
                            Thread.sleep(500);
                            if (!cannotDrop) continue;

                        }
                        j++;
                    }
                }
            }
            // When GameActions reports stopped, the bot controller is stopped as well after the
            // list is done.
            if(GameActions.isStopped()) {
                BotController.instance().running = false;
            }
            dropping = false;
            GameActions.showMessage("Xong", 0);


        } catch (Exception ignored) {
        }
    }

    public void onMessage(String text) {
        text = text.toLowerCase().trim();
        // Any message containing "không thể" counts as a refusal of the drop currently being
        // waited on.
        if (text.contains("không thể")) {
            cannotDrop = true;
        }
    }

    public void loadList() {
        items = null;
        // The whole stored string is lowercased and trimmed before it is split. Spaces around each
        // entry are trimmed later in run.
        if (CacheStore.get("listitemdrop") != null)
            items = CacheStore.get("listitemdrop").toLowerCase().trim().split(";");
    }

    private boolean isLocked(InventoryItem item) {
        for (int i = 0; i < SkillInfoAccess.getOptions(item).length; i++) {
            boolean found = SkillInfoAccess.getOption(SkillInfoAccess.getOptions(item)[i]).id == 107;
            if (found) return true;
        }
        return false;
    }

    public boolean isProtected(InventoryItem item) {
        for (int i = 0; i < SkillInfoAccess.getOptions(item).length; i++) {
            ItemRef option = SkillInfoAccess.getOptions(item)[i];
            // An item is protected by an option id from 127 to 144 inclusive, or by "set" in an
            // option name or in the item description. The description test sits inside the loop,
            // so an item with no options is never protected.
            boolean found = SkillInfoAccess.getOption(option).id >= 127 && SkillInfoAccess.getOption(option).id <= 144 || SkillInfoAccess.getOption(option).name.toLowerCase().contains("set") || SkillInfoAccess.getDescription(item).toLowerCase().contains("set");
            if (found) return true;
        }
        return false;
    }

    private boolean isDivine(InventoryItem item) {
        // All three conditions must hold: a non-negative template id, a category of at most 4, and
        // a name containing "thần" or "hủy diệt".
        return SkillInfoAccess.getTemplateId(item) >= 0 && SkillInfoAccess.getCategory(item) <= 4 && (SkillInfoAccess.getName(item).toLowerCase().contains("thần") || SkillInfoAccess.getName(item).toLowerCase().contains("hủy diệt"));
    }

    /**
     * init and reset both just reload the list from CacheStore.
     */
    public static void init() { getInstance().loadList(); }
    public static void reset() { getInstance().loadList(); }
}
