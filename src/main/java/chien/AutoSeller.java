/*
 * Automates a trip to sell items. tick is called repeatedly and acts as a state machine, held back
 * by a short cooldown. When GameActions.isBusy() is true it saves the current map and zone, turns
 * off autoAttack, travels to map getBaseOf(player) * 7, walks to NPC getBaseOf + 7 and enters it,
 * then picks a shop menu entry. Once a dialog is open it starts a new AutoSeller thread. That
 * thread's run sells inventory slots one at a time, and onMessage sets cannotSell when the server
 * refuses a sale. After the sale tick travels back to savedMap, re-sends savedZone and turns
 * autoAttack back on. All state is static, shared between the tick caller and the seller thread.
 */
package chien;

import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.ScreenMenu;
import selnerix.BotController;
import selnerix.NumberParser;
import selnerix.InfoActions;
import selnerix.BackgroundRenderer;

import game.PanelHost;

import main.Game;

public class AutoSeller extends Thread {
   /**
    * Set when the seller thread starts and cleared when the return trip starts, so the
    * return-travel step fires once per trip.
    */
   private static boolean returnPending = false;
   /**
    * Stays -1 until the first trip. Any trip started from the same map saves it again, together
    * with savedZone.
    */
   public static int savedMap = -1;
   public static int savedZone = -1;
   static int sellSlot = -1;
   private static AutoSeller instance = null;
   /**
    * Written by onMessage on the message thread and read by run after each sell attempt.
    */
   static boolean cannotSell = false;
   /**
    * While this is set, every shop and return step in tick waits. run clears it when i reaches the
    * last slot.
    */
   static boolean running = false;
   public static boolean restoreAttack = false;
   public static boolean enabled = false;
   public static boolean moved = false;
   /**
    * True from entering the shop NPC until the seller thread is started.
    */
   private static boolean atShop = false;
   private static boolean cooling = false;
   private static long cooldownStart = 0L;
   private static long cooldownMs = 0L;

   /**
    * Lazily creates one shared instance. tick starts a fresh AutoSeller for each sale instead of
    * this one.
    */
   public static AutoSeller getInstance() {
      if(instance == null) {
         instance = new AutoSeller();
      }
      return instance;
   }

   @Override
   public void run() {
      try {
         // Set before the loop so tick's steps, which need !running, stay on hold during the whole
         // sale.
         running = true;
         GameActions.showMessage("Bắt đầu bán đồ.", 0);
         sellSlot = -1;

         // Each pass starts at slot 0 again. A pass cut short by a target starts over after 500
         // ms, because running is still set.
         while(running) {
            int i = 0;

            // Sells every sellable slot; a sold slot is retried until it is empty
            while(i < InfoActions.getInventory().length) {
               // The inventory array is fetched again at every step, so its length is read live.
               InventoryItem item = InfoActions.getInventory()[i];
               // Skipped slots advance i. A sold slot keeps i unchanged, so the same slot is sold
               // again after 600 ms until it is empty, falls into a skipped category or the shop refuses it.
               if(item == null || SkillInfoAccess.getCategory(item) == 29 || SkillInfoAccess.getCategory(item) == 27 || SkillInfoAccess.getCategory(item) == 5 || SkillInfoAccess.getCategory(item) == 32 || SkillInfoAccess.getCategory(item) == 12 || SkillInfoAccess.getCategory(item) == 23 || SkillInfoAccess.getCategory(item) == 24 || SkillInfoAccess.getCategory(item) == 22 || this.hasLockCode(item) || this.isSellBlocked(item) || SkillInfoAccess.getCategory(item) == 6 || this.isRestricted(item)) {
                  ++i;
               } else {
                  cannotSell = false;
                  ServerRequests.getInstance().sendSell((byte)0, (byte)1, (short)i);
                  // The 600 ms wait gives onMessage time to set cannotSell before it is tested
                  // below.
                  Thread.sleep(600L);
                  if(cannotSell) {
                     ++i;
                  }
                  // A current target stops the BotController task and ends this pass early.
                  if(BackgroundRenderer.getCurrentTarget() != null) {
                     selnerix.BotController.instance.task.stop();
                     break;
                  }
               }

               // With 20 slots, running is cleared once i reaches 19, but the inner loop still
               // handles slot 19 until it is skipped or refused. Then the outer loop exits. With
               // one slot it is cleared at once.
               if(i == InfoActions.getInventory().length - 1) {
                  running = false;
               }
            }

            Thread.sleep(500L);
         }

         running = false;
         moved = false;
         // If GameActions.isBusy() still holds after selling, enabled is cleared so tick stops
         // starting new trips.
         if(GameActions.isBusy()) {
            enabled = false;
         }

         PanelHost.panel.content.items.removeAllElements();
         GameActions.showMessage("Xong.", 0);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Counts even once running is cleared, as the last slot is still sold then. The match is a lower-case substring test.
    */
   public static void onMessage(String message) {
      if(message.toLowerCase().contains("không thể bán")) {
         cannotSell = true;
         PanelHost.panel.content.items.removeAllElements();
      }

   }

   /**
    * Returns true if any ref of the item has info id 107. run skips such items.
    */
   private boolean hasLockCode(InventoryItem item) {
      for(int i = 0; i < SkillInfoAccess.getRefs(item).length; ++i) {
         if(SkillInfoAccess.getInfo(SkillInfoAccess.getRefs(item)[i]).id == 107) {
            return true;
         }
      }

      return false;
   }

   /**
    * Blocks an item when any ref has an info id from 127 to 144 inclusive, or a ref name or the
    * item name contains "set". The item-name test runs inside the loop, so an item with no refs is
    * never blocked.
    */
   public boolean isSellBlocked(InventoryItem item) {
      for(int i = 0; i < SkillInfoAccess.getRefs(item).length; ++i) {
         ItemRef ref = SkillInfoAccess.getRefs(item)[i];
         if(SkillInfoAccess.getInfo(ref).id >= 127 && SkillInfoAccess.getInfo(ref).id <= 144 || SkillInfoAccess.getInfo(ref).name.toLowerCase().contains("set") || SkillInfoAccess.getName(item).toLowerCase().contains("set")) {
            return true;
         }
      }

      return false;
   }

   /**
    * True for items with id 0 or more and category 4 or less whose display name contains either
    * listed word. The words are tested after lower-casing.
    */
   private boolean isRestricted(InventoryItem item) {
      return SkillInfoAccess.getItemId(item) >= 0 && SkillInfoAccess.getCategory(item) <= 4 && (SkillInfoAccess.getDisplayName(item).toLowerCase().contains("thần") || SkillInfoAccess.getDisplayName(item).toLowerCase().contains("hủy diệt"));
   }

   // Step of the travel-sell-return cycle: go home, open the shop, sell, then return to the saved spot
   public static void tick() {
      // While cooling, disabled, busy or moving, tick does nothing. Each step below starts a
      // cooldown and returns, so one call advances at most one step.
      if(!isCoolingDown() && enabled && !InfoActions.isBusy() && !InfoActions.isMoving()) {
         if(GameActions.isBusy() && !moved && !MapTravel.getInstance().traveling) {
            int current = ScreenMenu.getScreenId();
            // A trip starts only when no spot is saved yet or the player is still on the saved
            // map. Elsewhere this step waits.
            if(savedMap == -1 || current == savedMap) {
               savedMap = ScreenMenu.getScreenId();
               savedZone = ScreenMenu.getScreenPos();
               // restoreAttack remembers whether autoAttack was on, so it can be switched back after
               // returning.
               if(BotController.getData().autoAttack) {
                  restoreAttack = true;
               }

               BotController.getData().autoAttack = false;
               // The destination is the base times 7: base 2 gives map 14, and the shop NPC is
               // then 2 + 7 = 9.
               MapTravel.getInstance().travelTo(InfoActions.getBaseOf(InfoActions.getPlayerId()) * 7);
               moved = true;
               startCooldown(1000L);
               return;
            }
         }

         // On arrival, if the NPC is more than 50 units away the player is moved toward it. The
         // enter request is then sent in the same call.
         if(moved && ScreenMenu.getScreenId() == InfoActions.getBaseOf(InfoActions.getPlayerId()) * 7 && !running && !atShop && !MapTravel.getInstance().traveling && !InfoActions.isMoving() && !InfoActions.isBusy()) {
            NpcActor npc = GameActions.getNpc(InfoActions.getBaseOf(InfoActions.getPlayerId()) + 7);
            if(NumberParser.distance(InfoActions.getX(InfoActions.getPlayerId()), InfoActions.getY(InfoActions.getPlayerId()), InfoActions.getX(npc), InfoActions.getY(npc)) > 50) {
               MapTravel.getInstance().moveTo(InfoActions.getX(npc), InfoActions.getY(npc));
            }

            ServerRequests.getInstance().sendEnter(InfoActions.getBaseOf(InfoActions.getPlayerId()) + 7);
            atShop = true;
            startCooldown(1000L);
            return;
         }

         // Sends the index of the first menu entry labelled "shop" or "cửa". If there is none or
         // the menu is null nothing is sent, and the step runs again after 500 ms.
         if(moved && ScreenMenu.getScreenId() == InfoActions.getBaseOf(InfoActions.getPlayerId()) * 7 && !running && atShop && Game.dialog == null && !MapTravel.getInstance().traveling) {
            int i = 0;
            if(BackgroundRenderer.getMenuItems() != null) {
               for(; i < BackgroundRenderer.getMenuItems().size(); ++i) {
                  MenuItem menuItem = (MenuItem)BackgroundRenderer.getMenuItems().elementAt(i);
                  if(menuItem.label.toLowerCase().contains("shop") || menuItem.label.toLowerCase().contains("cửa")) {
                     ServerRequests.getInstance().sendSelect(InfoActions.getBaseOf(InfoActions.getPlayerId()) + 7, (byte)i);
                     ItemReceiver.receive();
                     break;
                  }
               }
            }

            startCooldown(500L);
            return;
         }

         // An open dialog means the shop is showing. Clearing moved and atShop here makes the
         // return step next in line once running drops.
         if(moved && ScreenMenu.getScreenId() == InfoActions.getBaseOf(InfoActions.getPlayerId()) * 7 && !running && Game.dialog != null && !MapTravel.getInstance().traveling) {
            (new AutoSeller()).start();
            startCooldown(500L);
            atShop = false;
            moved = false;
            returnPending = true;
            return;
         }

         // Needs running to be false, so the return trip waits until the seller thread has
         // finished.
         if(!moved && ScreenMenu.getScreenId() != savedMap && !running && !MapTravel.getInstance().traveling && returnPending) {
            MapTravel.getInstance().travelTo(savedMap);
            returnPending = false;
            startCooldown(1000L);
            return;
         }

         // Re-sends the saved zone every 600 ms until it matches.
         if(ScreenMenu.getScreenId() == savedMap && ScreenMenu.getScreenPos() != savedZone && !MapTravel.getInstance().traveling) {
            ServerRequests.getInstance().sendSetPos(savedZone);
            startCooldown(600L);
            return;
         }

         // autoAttack comes back only when both map and zone match the saved ones.
         if(restoreAttack && ScreenMenu.getScreenId() == savedMap && ScreenMenu.getScreenPos() == savedZone && !MapTravel.getInstance().traveling) {
            BotController.getData().autoAttack = true;
            restoreAttack = false;
         }
      }

   }

   /**
    * Clears cooling only once strictly more than cooldownMs has passed. A 1000 ms cooldown started
    * at 10000 still holds at 11000 and ends at 11001.
    */
   private static boolean isCoolingDown() {
      if(cooling && System.currentTimeMillis() - cooldownStart > cooldownMs) {
         cooling = false;
      }

      return cooling;
   }

   /**
    * Replaces any cooldown still running rather than adding to it.
    */
   private static void startCooldown(long durationMs) {
      cooling = true;
      cooldownStart = System.currentTimeMillis();
      cooldownMs = durationMs;
   }

    /** Sell when the bag is full. */
    public static boolean saleFullBag;

   public static AutoSeller instance() { return getInstance(); }
   public static AutoSeller ensureInit() { return getInstance(); }
}
