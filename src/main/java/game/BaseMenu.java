/*
 * Base for screens that draw a three-slot menu bar and fire its items from hardware keys or touch
 * soft keys. Paint draws the bar last in screen space. Update consumes at most one press per slot,
 * then refreshes the shared input state.
 */
package game;

import app.core.ScaledCanvas;
import app.login.SoftKeys;
import chien.MenuItem;
import main.Game;

public abstract class BaseMenu {
   public MenuItem leftButton;
   public MenuItem extraItem;
   public MenuItem rightButton;

   public void paint(ScaledCanvas canvas) {
      // This cancels any translation and clip a subclass left on the canvas, so the bar is always
      // drawn at screen coordinates over the full screen.
      canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
      canvas.setClip(0, 0, Game.screenWidth, Game.screenHeight);
      Game.menuRenderer.begin(canvas);
      Game.menuRenderer.drawMenu(canvas, this.leftButton, this.extraItem, this.rightButton);
   }

   public void update() {
      if (this.extraItem != null && (Game.keys[5] || SoftKeys.isActive(this.extraItem))) {
         // The key, latch and pressed soft key are cleared before the item runs, so one press
         // fires the item only once. The second reset also clears a soft key set by the item
         // itself.
         Game.keys[5] = false;
         Game.keyLatched = false;
         SoftKeys.pressedKey = -1;
         if (this.extraItem != null) {
            this.extraItem.update();
         }

         SoftKeys.pressedKey = -1;
      }

      if (this.leftButton != null && (Game.keys[12] || SoftKeys.isActive(this.leftButton))) {
         Game.keys[12] = false;
         Game.keyLatched = false;
         SoftKeys.pressedKey = -1;
         if (this.leftButton != null) {
            this.leftButton.update();
         }

         SoftKeys.pressedKey = -1;
      }

      if (this.rightButton != null && (Game.keys[13] || SoftKeys.isActive(this.rightButton))) {
         Game.keys[13] = false;
         Game.keyLatched = false;
         SoftKeys.pressedKey = -1;
         if (this.rightButton != null) {
            this.rightButton.update();
         }

         SoftKeys.pressedKey = -1;
      }

      Game.updateInput();
      Game.clearInput();
   }
}
