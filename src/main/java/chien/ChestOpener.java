/*
 * Opens chests at NPC 19. openMenu offers two opening types and a reward menu. handle action 1
 * stores chestType, sets running and starts a new thread. Action 2 shows the reward choices, and
 * action 3 stores rewardId and starts an ItemReceiver. run enters NPC 19, selects the entry
 * containing "quay" and then chestType unless the singleton is busy. It then keeps sending an open
 * request, sized by balance and keys, until money runs out or onMessage matches a stop phrase.
 * State is shared through static fields and the singleton, and onMessage passes every message on
 * to ItemReceiver.
 */
package chien;

import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.InfoActions;
import selnerix.BackgroundRenderer;

import app.login.LockedVector;

/**
 * run reads price, mode, waiting and busy from the singleton, not from the thread instance, so
 * configure must be called on getInstance().
 */
public class ChestOpener extends Thread implements EventHandler {
   private static ChestOpener instance = null;
   public static boolean running = false;
   public static boolean finished = false;
   /**
    * Holds 1 or 2 from openMenu and is sent as the menu index at the chestType select.
    */
   public static int chestType = 1;
   public int price;
   public int mode;
   private boolean openChest = false;
   private boolean receiveReward = false;
   /**
    * Reward code from the reward menu. onMessage also sets -2, the value the "Nhận tất" entry
    * uses.
    */
   public int rewardId = 0;
   /**
    * Quantity of the first stack found with item id 820 or 821.
    */
   private int ownedKeys = 0;
   /**
    * While set, the main loop only sleeps 100 ms at a time. onMessage sets it when it starts a
    * receiver.
    */
   public boolean waiting = false;
   /**
    * Set by configure and cleared when run ends either way. While set, the extra selects in run's
    * setup are skipped.
    */
   public boolean busy = false;
   public static boolean notEnough = false;

   public static ChestOpener getInstance() {
      if(instance == null) {
         instance = new ChestOpener();
      }

      return instance;
   }

   public static void openMenu() {
      LockedVector menu = new LockedVector("");
      menu.addElement(new MenuItem("Mở thường", getInstance(), 1, Integer.valueOf(1)));
      menu.addElement(new MenuItem("Mở đặc\nbiệt", getInstance(), 1, Integer.valueOf(2)));
      menu.addElement(new MenuItem("Nhận đồ.", getInstance(), 2, null));
      BackgroundRenderer.showMenu(menu, 3);
   }

   /**
    * mode 0 pays in gold and any other value in coin. price is the cost of one opening.
    */
   public void configure(byte newMode, int newPrice) {
      this.mode = newMode;
      this.price = newPrice;
      this.busy = true;
   }

   @Override
   public void run() {
      try {
         // Setup runs only if running was already set when the thread started, as handle does.
         if(running) {
            ServerRequests.getInstance().sendEnter(19);
            Thread.sleep(200L);

            int i;
            // The menu is read 200 ms after entering. If no label matches, nothing is sent.
            for(i = 0; i < BackgroundRenderer.getMenuItems().size(); ++i) {
               if(((MenuItem)BackgroundRenderer.getMenuItems().elementAt(i)).label.toLowerCase().contains("quay")) {
                  ServerRequests.getInstance().sendSelect(19, (byte)i);
                  ItemReceiver.receive();
                  break;
               }
            }

            Thread.sleep(200L);
            // The second attempt at the "quay" entry also runs only when busy is clear.
            if(!getInstance().busy) {
               for(i = 0; i < BackgroundRenderer.getMenuItems().size(); ++i) {
                  if(((MenuItem)BackgroundRenderer.getMenuItems().elementAt(i)).label.toLowerCase().contains("quay")) {
                     ServerRequests.getInstance().sendSelect(19, (byte)i);
                     ItemReceiver.receive();
                     break;
                  }
               }
            }

            Thread.sleep(500L);
            if(!getInstance().busy) {
               ServerRequests.getInstance().sendSelect(19, (byte)chestType);
            }

            Thread.sleep(1000L);
         }

         while(running) {
            if(!getInstance().waiting) {
               this.countKeys();
               long money = this.currentBalance();
               // With price 0 this check never stops the loop. No open request is sent then, and
               // each pass just waits 2 s until a message ends it.
               if(money < getInstance().price) {
                  running = false;
                  GameActions.cancelAction();
                  break;
               }

               // Opens as many as the money allows plus owned keys, at most 7 at once
               if(getInstance().price > 0) {
                  // With 3500 money, price 1000 and 2 keys, the amount is 3 + 2 = 5. With 10000
                  // money it is 12, sent as 7.
                  int amount = (int)(money / getInstance().price) + this.ownedKeys;
                  if(amount > 7) {
                     amount = 7;
                  }

                  // The amount has already been capped, so it always fits in the byte.
                  ServerRequests.getInstance().sendAction((byte)2, (byte)amount);
               }

               // The 2-second wait lets onMessage set notEnough before it is checked.
               Thread.sleep(2000L);
               if(notEnough) {
                  notEnough = false;
                  running = false;
                  GameActions.cancelAction();
                  break;
               }
            }

            Thread.sleep(100L);
         }

         getInstance().busy = false;
         GameActions.showMessage("Xong.", 0);
      } catch (Exception e) {
         getInstance().busy = false;
      }

   }

   public static void onMessage(String message) {
      // && binds tighter than ||, so each phrase test is paired with running.
      if(running && message.toLowerCase().contains("bạn không đủ") || message.toLowerCase().contains("bạn còn thiếu") && running) {
         notEnough = true;
      }

      // With finished set, any message that arrives while running goes to the branch below,
      // whatever it says. That branch stops the run when GameActions.isBusy() holds, and otherwise
      // starts a take-all receiver.
      if(running && (message.toLowerCase().contains("rương phụ đã đầy") || message.toLowerCase().contains("rương phụ cần")) && !finished) {
         running = false;
         GameActions.cancelAction();
         GameActions.showMessage("Xong.", 0);
      } else if(running && finished) {
         if(GameActions.isBusy()) {
            running = false;
            GameActions.cancelAction();
            GameActions.showMessage("Rương bạn đã đầy, kết thúc.", 0);
         } else {
            GameActions.cancelAction();
            getInstance().rewardId = -2;
            getInstance().waiting = true;
            ItemReceiver.running = true;
            (new ItemReceiver()).start();
         }
      }

      // Every message, matched or not, is forwarded.
      ItemReceiver.onMessage(message);
   }

   @Override
   public void handle(int action, Object data) {
      if(action == 1) {
         // data is the Integer 1 or 2 stored by openMenu.
         chestType = ((Integer)data).intValue();
         running = true;
         getInstance().openChest = true;
         getInstance().receiveReward = false;
         (new ChestOpener()).start();
      }

      if(action == 2) {
         LockedVector menu = new LockedVector("");
         menu.addElement(new MenuItem("Nhận vàng", getInstance(), 3, Integer.valueOf(9)));
         menu.addElement(new MenuItem("Nhận bùa", getInstance(), 3, Integer.valueOf(13)));
         menu.addElement(new MenuItem("Nhận đồ", getInstance(), 3, Integer.valueOf(-1)));
         menu.addElement(new MenuItem("Nhận cải trang", getInstance(), 3, Integer.valueOf(5)));
         menu.addElement(new MenuItem("Nhận tất", getInstance(), 3, Integer.valueOf(-2)));
         BackgroundRenderer.showMenu(menu, 3);
      }

      if(action == 3) {
         // rewardId is set on the handling instance, which is the singleton because every menu
         // entry is built with getInstance().
         this.rewardId = ((Integer)data).intValue();
         getInstance().receiveReward = true;
         getInstance().openChest = false;
         (new ItemReceiver()).start();
      }

   }

   /**
    * Stops at the first matching stack, so stacks of 3 and 5 give 3, not 8.
    */
   private void countKeys() {
      this.ownedKeys = 0;

      for(int i = 0; i < InfoActions.getInventory().length; ++i) {
         InventoryItem item = InfoActions.getInventory()[i];
         if(item != null && (SkillInfoAccess.getItemId(item) == 820 || SkillInfoAccess.getItemId(item) == 821)) {
            this.ownedKeys = SkillInfoAccess.getQuantity(item);
            break;
         }
      }

   }

   /**
    * Caps the key count at 8. missingKeys then gives 8 minus that, never negative: 5 keys leave 3
    * missing, and 10 keys leave 0.
    */
   private int keysCapped() {
      this.countKeys();
      return 8 <= this.ownedKeys?8:this.ownedKeys;
   }

   private int missingKeys() {
      int missing = 8 - this.keysCapped();
      return missing <= 0?0:missing;
   }

   /**
    * Reads mode from the singleton, where configure stores it.
    */
   private long currentBalance() {
      return getInstance().mode == 0?InfoActions.getGold():InfoActions.getCoin();
   }

   public static void open() { openMenu(); }

   /** The lucky draw pays through the same opener: mode 0 gold, else coin; cost per opening. */
   public static void openChest(byte mode, int cost) { getInstance().configure(mode, cost); }
}
