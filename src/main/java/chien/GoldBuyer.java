/*
 * Runs a gold-driven item upgrade loop on its own thread, steered by static mode flags that the
 * chat handlers below change from outside. At start it copies the bag into queue. On the upgrade
 * screens it sends the queue head to the server until that item's option-107 value reaches
 * targetCount, then moves to the next item. When onChatLines reads a price above current gold,
 * buyMode sends the player to a shop screen and buys there until gold reaches 2000000000. autoBuy
 * instead sets useMode, which spends gold items from the inventory. Most steps end with reset,
 * which clears menus, popups and effects.
 */
package chien;

import selnerix.BackgroundRenderer;
import selnerix.ChatRelay;
import selnerix.GameReset;
import selnerix.PlayerAccess;
import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.InventoryMenu;
import selnerix.ServerRequests;
import selnerix.ScreenMenu;
import selnerix.NumberParser;

import game.PlayerState;

import main.Game;

import app.login.LockedVector;

public class GoldBuyer extends Thread {
    /**
     * volatile, so that writes made from other threads are seen by the run loop on its next pass.
     */
    public static volatile boolean autoBuy = false, running = false, buyMode = false, useMode = false;
    public static int targetCount;
    /**
     * Filled once at the start of run. Its head is the item being upgraded and is removed once it
     * reaches targetCount.
     */
    public static LockedVector queue = new LockedVector("");
    /**
     * Set by onChatLines in buyMode to keep the upgrade branch idle until the shop branch clears
     * it.
     */
    private static boolean pendingShop = false;
    private boolean started = false;
    private static int selectedId = -1;
    private static volatile boolean stopRequested = false;
    private static boolean readyToUse = false;


    @Override
    public void run() {
        // The bag is copied only here, so items added to the bag after the run starts are never
        // queued.
        queue.clear();

        for (Object item : BackgroundRenderer.getBag()) {
            queue.add(item);
        }

        while (running) {
            try {
                if ((ScreenMenu.getScreenId() == 5 || ScreenMenu.getScreenId() == 20 || ScreenMenu.getScreenId() == 13)
                        && !pendingShop && !useMode) {
                    // An empty queue ends the whole run with a message instead of failing on
                    // elementAt(0).
                    if (queue.size() <= 0) {
                        running = false;
                        GameActions.showMessage("Bạn chưa chọn vật phẩm.", 0);
                        break;
                    }

                    int currentTotal = getOptionValue((InventoryItem) queue.elementAt(0));
                    // After a finished head is removed, the same pass sends the next item without
                    // first reading its value. That value is checked on the following pass.
                    if (currentTotal >= targetCount) {
                        queue.removeElementAt(0);
                        if (queue.size() <= 0) {
                            running = false;
                            GameActions.showMessage("Xong", 0);
                            break;
                        }
                    }

                    // Only the head is sent, wrapped in its own vector, so each request works on
                    // one item.
                    LockedVector headOnly = new LockedVector("");
                    headOnly.addElement(queue.elementAt(0));

                    ServerRequests.instance().moveItems((byte) 1, headOnly);
                    Thread.sleep(500);

                    // The first menu entry's data is taken as the NPC, and its id selects option 0
                    // to confirm the action.
                    if (BackgroundRenderer.getMenuState().opened) {
                        MenuItem menuItem = (MenuItem) BackgroundRenderer.getMenuItems().elementAt(0);
                        if (menuItem != null) {
                            NpcActor npc = (NpcActor) menuItem.data;
                            ServerRequests.instance().selectOption(npc.info.id, 0);
                        }
                    }

                    reset();
                    Thread.sleep(500);
                }

                // The shop screen id is rank plus 21, the same target onChatLines passes to
                // travelTo.
                if (buyMode && ScreenMenu.getScreenId() == PlayerAccess.getRank(PlayerAccess.getPlayer()) + 21) {
                    int buyType;
                    // buyType selects both the button to press and the option to confirm: 0 for
                    // type A, 1 for type B, otherwise 2.
                    if (PlayerAccess.isTypeA()) buyType = 0;
                    else if (PlayerAccess.isTypeB()) buyType = 1;
                    else buyType = 2;

                    // Presses and confirms every second until gold reaches 2000000000 or the run
                    // is stopped.
                    while (running && PlayerAccess.getGold() < 2000000000L) {
                        ServerRequests.instance().pressButton(buyType);
                        Thread.sleep(500);
                        ServerRequests.instance().selectOption(buyType, (byte) 0);
                        Thread.sleep(500);

                    }
                    reset();
                    readyToUse = true;
                    Thread.sleep(500);
                    // After buying, the player travels to screen 5, and readyToUse lets the next
                    // branch act there.
                    if (running) MapTravel.instance().travelTo(5);

                }
                if (buyMode && readyToUse && !PlayerAccess.isBusy() && !PlayerAccess.isPaused() && ScreenMenu.getScreenId() == 5) {
                    NpcActor npc = GameActions.findNpc(21);
                    // The player walks to NPC 21 only when more than 150 units away; otherwise it
                    // talks from where it stands.
                    if (npc != null && NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()), PlayerAccess.getY(PlayerAccess.getPlayer()), PlayerAccess.getX(npc), PlayerAccess.getY(npc)) > 150) {
                        MapTravel.instance().moveTo(PlayerAccess.getX(npc), PlayerAccess.getY(npc));
                        Thread.sleep(200);

                    }
                    ServerRequests.instance().pressButton(21);
                    Thread.sleep(500L);
                    // Option 1 is chosen first, and then option 0 only if a menu is still open
                    // afterwards.
                    ServerRequests.instance().selectOption(21, (byte) 1);
                    Thread.sleep(500L);
                    if (BackgroundRenderer.getMenuState().opened) {
                        ServerRequests.instance().selectOption(21, (byte) 0);

                    }
                    reset();
                    // Clearing pendingShop lets the upgrade branch run again on the next pass.
                    pendingShop = false;
                }

                if (useMode) {
                    // The loop ends when gold reaches 2000000000, when findGoldSlot finds nothing,
                    // or when onBuyFailed has requested a stop.
                    while (PlayerAccess.getGold() < 2000000000L) {
                        int goldIdx = findGoldSlot();
                        if(goldIdx == -1){
                            GameActions.showMessage("hết thỏi vàng.", 0);
                            useMode = false;
                            autoBuy = false;
                            break;
                        }

                        if (stopRequested) {
                            stopRequested = false;
                            useMode = false;
                            break;
                        }

                        // A caption containing "super", in any case, uses the slot locally. Any
                        // other caption sends a buy request with the slot value.
                        if (BackgroundRenderer.getCaption().toLowerCase().contains("super")) {
                            SkillInfoAccess.useSlot(goldIdx);
                        } else{
                            ServerRequests.instance().buyItem((byte) 0, (byte) 1, (short) goldIdx);

                        }
                        Thread.sleep(400L);
                        if (BackgroundRenderer.getSelected() != null) {
                            Game.hud.root.update();
                        }
                        Thread.sleep(400);

                    }

                    // Every exit from the loop above leads here, which clears useMode and then
                    // visits NPC 21 the same way the shop branch does.
                    useMode = false;
                    reset();
                    Thread.sleep(200L);
                    NpcActor npc = GameActions.findNpc(21);
                    if (npc != null && NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()), PlayerAccess.getY(PlayerAccess.getPlayer()), PlayerAccess.getX(npc), PlayerAccess.getY(npc)) > 150) {
                        MapTravel.instance().moveTo(PlayerAccess.getX(npc), PlayerAccess.getY(npc));
                        Thread.sleep(200);

                    }
                    ServerRequests.instance().pressButton(21);
                    Thread.sleep(500L);
                    ServerRequests.instance().selectOption(21, (byte) 1);
                    Thread.sleep(500L);
                    if (BackgroundRenderer.getMenuState().opened) {
                        ServerRequests.instance().selectOption(21, (byte) 0);

                    }
                    reset();

                }
                Thread.sleep(200);

            } catch (Exception ex) {
                // Any exception ends the whole run rather than just one pass. The cleanup after
                // the loop still runs.
                running = false;
            }

        }
        reset();
        System.gc();
        GameActions.showMessage("Kết Thúc", 0);

    }

    /**
     * Switches to the inventory item with the same group id, then returns the value of the first
     * option whose resolved id is 107. Returns 0 if none.
     */
    public int getOptionValue(InventoryItem item) {
        // The first inventory entry with the same group id replaces the argument, so the value is
        // read from that entry rather than from the queued object. If no entry matches, the
        // argument itself is read.
        for (int i = 0; i < PlayerAccess.getItems().length; i++) {
            InventoryItem inv = PlayerAccess.getItems()[i];
            if (inv == null) continue;
            if (SkillInfoAccess.getGroupId(item) == SkillInfoAccess.getGroupId(inv)) {
                item = inv;
                break;
            }
        }
        // Option id 107 is the same option that ItemDropper.isLocked tests for.
        for (int i = 0; i < SkillInfoAccess.getOptions(item).length; i++) {
            boolean found = SkillInfoAccess.getOption(SkillInfoAccess.getOptions(item)[i]).id == 107;
            if (found) return SkillInfoAccess.getOptions(item)[i].count;
        }
        return 0;
    }

    public static void onBuyFailed(String msg) {
        msg = msg.toLowerCase();
        // This only raises a flag. The use loop sees it before its next use, and only while
        // running and useMode are both set.
        if(msg.contains("không thể") && running && useMode){
            stopRequested = true;
            GameActions.showMessage("Dừng bán vàng", 0);
        }
    }

    public static void onChatLines(String[] lines) {
        // Only the last line is parsed, and only while a run is active.
        if (running && lines.length > 0 && !lines[lines.length - 1].isEmpty()) {
            String line = lines[lines.length - 1].toLowerCase();
            int start = line.indexOf("cần ");
            int end = line.indexOf("vàng");

            if (start != -1 && end != -1) {
                // indexOf points at "cần ", so adding 3 lands on the following space, which trim
                // removes. Example: "cần 5tr vàng" gives "5tr", then "5" with multiplier
                // 1_000_000, so the result is 5000000. Dots are removed first, so "1.500" becomes
                // 1500.
                start += 3;
                String value = line.substring(start, end).trim().replace(".", "");
                int multiplier = 1;
                if (value.contains("tr")) {
                    value = value.replace("tr", "").trim();
                    multiplier = 1_000_000;
                }
                int numericValue = Integer.parseInt(value) * multiplier;
                // A price within the current gold changes nothing. Otherwise buyMode goes
                // shopping, autoBuy switches to using gold items, and with neither set the run
                // stops.
                if (numericValue > PlayerAccess.getGold()) {
                    if (buyMode) {
                        pendingShop = true;
                        MapTravel.instance().travelTo(21 + PlayerAccess.getRank(PlayerAccess.getPlayer()));
                    } else if (autoBuy){
                        useMode = true;

                    } else {
                        running = false;
                        GameActions.showMessage("Không đủ vàng.", 0);
                    }
                }
            }
        }
        // Every call forwards the lines to AutoStarTask.onChat, whichever branch ran.
        AutoStarTask.onChat(lines);
    }

    public static void showMenu() {
        LockedVector menu = new LockedVector("");
        // The upgrade screens 5, 20 and 13 offer entries 20 and 5, other screens offer entry 10,
        // and entry 6 is always added.
        if (ScreenMenu.getScreenId() == 5 || ScreenMenu.getScreenId() == 20 || ScreenMenu.getScreenId() == 13) {
            menu.addElement(new MenuItem("Ép sao", InventoryMenu.getIcon(), 20, null));
            menu.addElement(new MenuItem("Đục Lỗ", InventoryMenu.getIcon(), 5, null));
        } else {
            menu.addElement(new MenuItem("Nhập NR", InventoryMenu.getIcon(), 10, null));
        }
        menu.addElement(new MenuItem("Thường", InventoryMenu.getIcon(), 6, null));
        BackgroundRenderer.showMenu(menu, 3);
    }
    public static int findGoldSlot(){
        for (int i = 0; i < PlayerAccess.getItems().length; i++) {
            InventoryItem it = PlayerAccess.getItems()[i];
            if(it == null) continue;
            // Template 457 marks the gold item. The returned value is its group id, not the array
            // index, and the use loop passes it on as the slot.
            if(SkillInfoAccess.getTemplateId(it) == 457){
                return SkillInfoAccess.getGroupId(it);
            }
        }
        return -1;

    }
    /**
     * Unlike ItemReceiver.resetState, this also clears the target and screen images and closes the
     * current popup.
     */
    private static void reset() {
        ChatRelay.setPending(null);
        ChatBubble.bubbles.removeAllElements();
        EffectLayer.effect2.removeAllElements();
        GameReset.reset();
        BackgroundRenderer.getMenuState().opened = false;
        BackgroundRenderer.clearTarget();
        Game.screen.image = null;
        if (ChatBubble.current != null) ChatBubble.current.add(1001, null); // a task's reset closes the popup as its OK does
        if (Game.altScreen != null && Game.altScreen.image != null) {
            Game.altScreen.image = null;
        }
    }

    public static boolean autoPickGold;
    public static boolean autoSellGold;

    /** Each wrapped NPC text goes through the gold-amount check. */
    public static void trim(String[] lines) { onChatLines(lines); }
}
