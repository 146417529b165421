/*
 * Buys a shop item a number of times the user chooses. The "Mua nhiều" menu entry calls handle
 * with action 1, which stores the item and opens the shared chat input through openInput. onEvent
 * parses the typed count and starts a new thread whose run sends one buy per second. It stops when
 * count is reached, money runs short, or onMessage sees a full-bag phrase and sets stopRequested.
 * All state is static, so the thread uses the item and count set before it starts. onEvent and
 * onClose give the chat window's listener back to Game.screen.
 */
package chien;

import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.InfoActions;
import selnerix.BackgroundRenderer;

import game.Listener;

import main.Game;

import app.login.ChatWindow;

public class BulkBuyer extends Thread implements Listener, EventHandler {
   private static BulkBuyer instance = null;
   public static boolean stopRequested = false;
   /**
    * Set by handle and read by the buying thread.
    */
   public static InventoryItem item;
   public static int selectedIndex = -1;
   public static boolean running = false;
   /**
    * Parsed from the input. Zero or a negative value buys nothing, but "Xong" is still shown.
    */
   public static int count = 0;

   public static BulkBuyer getInstance() {
      if(instance == null) {
         instance = new BulkBuyer();
      }

      return instance;
   }

   public static MenuItem menuItem() {
      return new MenuItem("Mua nhiều", getInstance(), 1, Game.screen.selectedItem);
   }

   @Override
   public void run() {
      try {
         stopRequested = false;
         running = true;
         if(item != null && count > 0) {
            for(int i = 0; i < count; ++i) {
               if(stopRequested) {
                  stopRequested = false;
                  break;
               }

               // Both prices are checked against the live balances before each purchase. Short on
               // either currency ends the loop.
               if(InfoActions.getGold() < SkillInfoAccess.getGoldPrice(item) || InfoActions.getCoin() < SkillInfoAccess.getCoinPrice(item)) {
                  GameActions.showMessage("Không đủ tiền", 0);
                  break;
               }

               // Pays in gold when the gold price is positive, otherwise in coin. An item with
               // both prices at zero sends nothing, but each pass still waits a second.
               if(SkillInfoAccess.getGoldPrice(item) > 0) {
                  ServerRequests.getInstance().sendBuy((byte)0, SkillInfoAccess.getItemId(item), 0);
               } else if(SkillInfoAccess.getCoinPrice(item) > 0) {
                  ServerRequests.getInstance().sendBuy((byte)1, SkillInfoAccess.getItemId(item), 0);
               }

               Thread.sleep(1000L);
            }
         }

         stopRequested = false;
         running = false;
         // When AutoBuffTask.gemSwitch is set, this flags restorePending for that task.
         if(AutoBuffTask.gemSwitch) {
            AutoBuffTask.restorePending = true;
         }

         GameActions.showMessage("Xong", 0);
      } catch (Exception e) {
         ;
      }

   }

   public static void openInput(String title, int inputType, String defaultText) {
      // The window is created only once. Its input's right edge sits 35 px from the screen's right
      // edge.
      if(Game.screen.chatWindow == null) {
         Game.screen.chatWindow = new ChatWindow();
         Game.screen.chatWindow.input.x = Game.screenWidth - 35 - ChatWindow.getWindow().input.width;
         Game.screen.chatWindow.show();
         Game.screen.chatWindow.listener = getInstance();
      }

      // The listener is set on every call, so a window created elsewhere also reports to this
      // class.
      Game.screen.chatWindow.listener = getInstance();
      ChatWindow.title = title;
      Game.screen.chatWindow.input.defaultText = defaultText;
      Game.screen.chatWindow.input.hint = "";
      Game.screen.chatWindow.active = true;
      Game.screen.chatWindow.input.setInputType(inputType);
      if(Game.autoShowInput) {
         Game.screen.chatWindow.input.show();
      }

   }

   public static void onMessage(String message) {
      // Phrases are matched after lower-casing and only while a purchase run is active.
      if(running && (message.toLowerCase().contains("đầy") || message.toLowerCase().contains("chỗ trống"))) {
         stopRequested = true;
      }

   }

   @Override
   public void handle(int action, Object data) {
      if(action == 1) {
         item = (InventoryItem)data;
         openInput("Nhập số lượng cần mua", 0, "Nhập số lượng cần mua");
      }

   }

   @Override
   public void onEvent(String value, String extra) {
      // The title is compared by reference. It matches because handle passes the same string
      // literal, which Java interns.
      if(ChatWindow.title == "Nhập số lượng cần mua") {
         try {
            // Text that is not a number shows an error and returns before the listener reset at
            // the end of this method.
            count = Integer.parseInt(Game.screen.chatWindow.input.getText());
         } catch (Exception e) {
            BackgroundRenderer.showMessage("Không hợp lệ");
            Game.screen.chatWindow.active = false;
            Game.screen.chatWindow.input.setInputType(0);
            return;
         }

         (new BulkBuyer()).start();
         Game.screen.closeDialog();
         Game.screen.chatWindow.active = false;
         Game.screen.chatWindow.input.setInputType(0);
      }

      Game.screen.chatWindow.listener = Game.screen;
   }

   @Override
   public void onClose() {
      Game.screen.chatWindow.input.setInputType(0);
      Game.screen.chatWindow.listener = Game.screen;
   }
}
