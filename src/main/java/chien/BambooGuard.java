/*
 * While running is set, checks every 500 ms. On screen 27, with bot data ready, it enters NPC 25
 * and selects its first entry 700 ms later. It clears running with a message once the screen is no
 * longer 27. Exceptions are swallowed and the loop goes on.
 */
package chien;

import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.ScreenMenu;
import selnerix.BotController;

public class BambooGuard extends Thread {
   public static boolean running = false;

   @Override
   public void run() {
      while(running) {
         try {
            if(running && ScreenMenu.getScreenId() == 27 && BotController.getData().isReady()) {
               ServerRequests.getInstance().sendEnter(25);
               Thread.sleep(700L);
               ServerRequests.getInstance().sendSelect(25, (byte)0);
            } else if(ScreenMenu.getScreenId() != 27) {
               running = false;
               GameActions.showMessage("Bạn rời khỏi rừng bamboo. Dừng click doanh trại", 0);
            }

            Thread.sleep(500L);
         } catch (Exception e) {
            ;
         }
      }

   }
}
