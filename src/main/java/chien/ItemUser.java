/*
 * Uses one inventory item over and over. The "Dùng Liên\nTục" entry calls handle, which stores the
 * item statically and starts a new thread. run finds a matching stack every 500 ms by id and name
 * and uses it while its quantity is above zero. It stops when no match remains or when the
 * quantity has failed to change ten times, showing a different message for each case.
 */
package chien;

import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.InfoActions;

import game.Listener;

import main.Game;

public class ItemUser extends Thread implements Listener, EventHandler {
   private static ItemUser instance = null;
   public static InventoryItem item;

   public static ItemUser getInstance() {
      if(instance == null) {
         instance = new ItemUser();
      }

      return instance;
   }

   public static MenuItem createMenuItem() {
      return new MenuItem("Dùng Liên\nTục", getInstance(), 1, Game.screen.selectedItem);
   }

   @Override
   public void run() {
      try {
         // The baseline comes from the stored item, so the first pass counts as unchanged because
         // nothing has been used yet.
         int lastQuantity = SkillInfoAccess.getQuantity(item);
         int unchanged = 0;

         // Stops once the item is gone or its quantity failed to change ten times
         while(true) {
            InventoryItem current = this.findSameItem(item);
            if(current == null) {
               break;
            }

            // unchanged is never reset, so it counts all passes without change, not only
            // consecutive ones. Passes 1, 3 and 5 without change add up to 3.
            if(SkillInfoAccess.getQuantity(current) == lastQuantity) {
               ++unchanged;
            } else {
               lastQuantity = SkillInfoAccess.getQuantity(current);
            }

            if(unchanged >= 10) {
               break;
            }

            if(SkillInfoAccess.getQuantity(current) > 0) {
               SkillInfoAccess.useItem(SkillInfoAccess.getSlot(current));
            }

            Thread.sleep(500L);
         }

         // Fewer than ten means the loop ended because no matching stack was left.
         if(unchanged < 10) {
            GameActions.showMessage("Hết " + SkillInfoAccess.getDisplayName(item), 0);
            return;
         }

         GameActions.showMessage("Dừng dùng item do không thể sử dụng item.", 0);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Matches by item id and case-insensitive name and returns the first match. A null target gives
    * null, which ends run's loop.
    */
   private InventoryItem findSameItem(InventoryItem target) {
      if(target == null) {
         return null;
      } else {
         for(int i = 0; i < InfoActions.getInventory().length; ++i) {
            InventoryItem candidate = InfoActions.getInventory()[i];
            if(candidate != null && SkillInfoAccess.getItemId(target) == SkillInfoAccess.getItemId(candidate) && SkillInfoAccess.getName(candidate).equalsIgnoreCase(SkillInfoAccess.getName(target))) {
               return candidate;
            }
         }

         return null;
      }
   }

   @Override
   public void handle(int action, Object data) {
      if(action == 1) {
         item = (InventoryItem)data;
         (new ItemUser()).start();
      }

   }

   @Override
   public void onEvent(String value, String extra) {
   }

   @Override
   public void onClose() {
   }
}
