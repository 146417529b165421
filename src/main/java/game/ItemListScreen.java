/*
 * Shows a panel that slides in horizontally, listing the shared ClanImage entries with names,
 * prices and icons, and sends a request to AccountService when the player confirms. Open sets the
 * mode and calls layout, which centres the panel and rebuilds the static scroll panel. Each frame,
 * update turns input into focus and selection, animate eases the slide offset and advances the
 * scroll panel, and paint draws the panel shifted by that offset. Soft-key event 2 slides the
 * panel out, and event 1 sends the request.
 */
package game;

import app.core.ScaledCanvas;
import app.login.DrawMode;
import app.login.LockedVector;
import login.Renderer;
import app.login.SoftKeys;
import chien.ClanImage;
import chien.EventHandler;
import chien.GameStrings;
import chien.InventoryItem;
import chien.ItemInfo;
import chien.MenuItem;
import chien.Painter;
import chien.ScrollPanel;
import service.AccountService;
import main.Game;

public class ItemListScreen implements EventHandler {
   public static ScrollPanel scrollPanel;
   int x;
   int y;
   int width;
   int height;
   MenuItem extraItem;
   public int scrollTarget;
   public int scrollPos;
   public int scrollStep;
   public int scrollFrac;
   public boolean scrolling;
   public boolean compact;
   public String title;
   boolean customMode;
   int focusIndex;
   int selectedIndex;
   int itemHeight = 24;
   public int itemCount = 0;
   int headerHeight = 50;
   public LockedVector vItems = new LockedVector("vItems");
   MenuItem leftButton = new MenuItem(GameStrings.leftLabel, this, 1, null);
   MenuItem rightButton = new MenuItem(GameStrings.rightLabel, this, 2, null);

   @Override
   public void handle(int event, Object data) {
      if (event == 2) {
         this.updateTarget();
      }

      // Event 1 is ignored in compact mode. Otherwise the request type depends on the player: type
      // 2 with the title as text when the player has no item, and type 4 with empty text when it
      // has one. The image id is cast to a byte, so ids outside -128..127 wrap.
      if (event == 1 && !this.compact) {
         AccountService service;
         if (!this.customMode) {
            if (this.selectedIndex >= 0 && this.selectedIndex < ClanImage.images.size()) {
               this.updateTarget();
               if (PlayerState.current().item == null) {
                  service = AccountService.getInstance();
                  byte type = 2;
                  byte code = (byte)((ClanImage)ClanImage.images.elementAt(this.selectedIndex)).id;
                  String text = this.title;
                  service.sendRequest(type, code, text);
               } else {
                  service = AccountService.getInstance();
                  byte type = 4;
                  byte code = (byte)((ClanImage)ClanImage.images.elementAt(this.selectedIndex)).id;
                  service.sendRequest(type, code, "");
               }
            }
         } else if (this.selectedIndex >= 0) {
            InventoryItem item = (InventoryItem)this.vItems.elementAt(this.focusIndex);
         }

      }
   }

   public void updateTarget() {
      // Paint translates by -scrollPos, so a target of x + width draws the panel at x - (x +
      // width) = -width, fully off the left edge. Animate then clears scrolling once the slide is
      // nearly done.
      this.scrollTarget = this.x + this.width;
      Renderer.refresh();
   }

   public void layout() {
      boolean small = this.compact;
      // The panel is centred; with Game.screenWidth 240 and width 170, x = 120 - 85 = 35.
      this.width = 170;
      if (small) {
         this.height = 118;
         this.x = Game.screenWidth / 2 - this.width / 2;
         this.y = Game.screenHeight / 2 - this.height / 2;
      } else {
         this.height = 170;
         this.x = Game.screenWidth / 2 - this.width / 2;
         this.y = Game.screenHeight / 2 - this.height / 2;
         // lift the panel a little on short screens
         if (Game.screenHeight < 240) {
            this.y = this.y - 10;
         }
      }

      // Starting at scrollPos = x with target 0 draws the panel first at the left edge, and it
      // then eases right to its centred place.
      this.scrollPos = this.x;
      this.scrollTarget = 0;
      // This count is fixed here. Paint indexes ClanImage.images up to it, so that vector must not
      // shrink between layouts.
      this.itemCount = this.customMode ? this.vItems.size() : ClanImage.images.size();
      if (Game.isTouch) {
         this.leftButton.x = this.x;
         this.leftButton.y = this.y + this.height + 5;
         // The right button sits 68 px in from the panel's right edge. Both buttons sit 5 px below
         // the panel.
         this.rightButton.x = this.x + this.width - 68;
         this.rightButton.y = this.y + this.height + 5;
      }

      scrollPanel = new ScrollPanel();
      // A fresh panel is built on each layout, with one 24 px row per item in the area below the
      // 50 px header.
      scrollPanel.setup(this.itemCount, this.itemHeight, this.x, this.y + this.headerHeight, this.width, this.height - this.headerHeight, true, 1);
   }

   public void paint(ScaledCanvas canvas) {
      if (!this.customMode) {
         this.paintList(canvas);
      } else {
         this.paintCustom(canvas);
      }

   }

   public void paintList(ScaledCanvas canvas) {
      canvas.translate(-this.scrollPos, 0);
      // The panel extends 17 px above y to make room for the title, which is drawn at y - 7.
      Painter.drawPanel(canvas, this.x, this.y - 17, this.width, this.height + 17, -1, true);
      DrawMode.TITLE.drawString(canvas, GameStrings.title, this.width / 2 + this.x, this.y - 7, 2);
      if (this.selectedIndex >= 0 && this.selectedIndex <= ClanImage.images.size() - 1) {
         ClanImage selected = (ClanImage)ClanImage.images.elementAt(this.selectedIndex);
         if (selected.frames != null) {
            PlayerState.current().drawIcon(canvas, selected.frames, Game.screenWidth / 2, this.y + 45, 1, false);
         }
      }

      PlayerState.current().drawLabel(canvas, Game.screenWidth / 2, this.y + 45, 1, PlayerState.current().labelStyle, false);
      canvas.setClip(this.x, this.y + this.headerHeight, this.width, this.height - this.headerHeight - 10);
      canvas.resetClip();
      // The rows are clipped to the list area below the header, stopping 10 px short of the panel
      // bottom.
      canvas.clipRect(this.x, this.y + this.headerHeight, this.width, this.height - this.headerHeight - 10);
      if (scrollPanel != null) {
         canvas.translate(0, -scrollPanel.position);
      }

      for(int index = 0; index < this.itemCount; ++index) {
         int itemX = this.x + 10;
         int itemY = this.y + index * this.itemHeight + this.headerHeight;
         // only draw rows inside the visible list area
         if (itemY + this.itemHeight - (scrollPanel != null ? scrollPanel.position : 0) >= this.y + this.headerHeight && itemY - (scrollPanel != null ? scrollPanel.position : 0) <= this.y + this.headerHeight + this.height) {
            DrawMode font = DrawMode.font;
            ClanImage image = (ClanImage)ClanImage.images.elementAt(index);
            if (index == this.selectedIndex) {
               font = DrawMode.HIGHLIGHT;
            }

            if (image.name != null) {
               font.drawString(canvas, image.name, itemX + 20, itemY, 0);
            }

            // Coins take precedence. Gold is shown only when coins is zero or less, and neither is
            // shown when both are zero or less. The text ends at x + width - 10.
            if (image.coins > 0) {
               font.drawString(canvas, image.coins + " " + GameStrings.coinsLabel, this.width + itemX - 20, itemY, 1);
            } else if (image.gold > 0) {
               font.drawString(canvas, image.gold + " " + GameStrings.goldLabel, this.width + itemX - 20, itemY, 1);
            }

            if (image.frames != null) {
               Renderer.drawSprite(canvas, image.frames[0], itemX, itemY, 0, 0);
            }
         }
      }

      // This cancels the remaining vertical offset before the canvas is restored and the menu bar
      // is drawn in screen coordinates.
      canvas.translate(0, -canvas.getTranslateY());
      ScaledCanvas.flush(canvas);
      canvas.restore();
      canvas.setClip(0, 0, Game.screenWidth, Game.screenHeight);
      Game.menuRenderer.drawMenu(canvas, this.leftButton, this.extraItem, this.rightButton);
   }

   public void paintCustom(ScaledCanvas canvas) {
   }

   public void open(boolean compactMode) {
      ItemInfo item = PlayerState.current().item;
      this.scrolling = true;
      this.compact = compactMode;
      this.layout();
   }

   public void animate() {
      if (scrollPanel != null) {
         scrollPanel.advance();
      }

      // eases scrollPos toward scrollTarget using a fixed-point remainder
      if (this.scrollPos != this.scrollTarget) {
         // From scrollPos 35 to target 205 the gap is 170, so step is 680 and 680 >> 3 moves 85 px
         // in one call, leaving 8 in scrollFrac.
         this.scrollStep = this.scrollTarget - this.scrollPos << 2;
         this.scrollFrac += this.scrollStep;
         this.scrollPos += this.scrollFrac >> 3;
         this.scrollFrac &= 15;
      }

      // Within 10 px the offset snaps to the target, which ends the easing without slow final
      // steps.
      if (Math.abs(this.scrollTarget - this.scrollPos) < 10) {
         this.scrollPos = this.scrollTarget;
      }

      // The slide counts as finished only once it has gone out past the panel's right edge, less
      // 10 px. Sliding in never clears scrolling.
      if (this.scrollPos >= this.x + this.width - 10 && this.scrollTarget >= this.x + this.width - 10) {
         this.scrolling = false;
      }

   }

   public void update() {
      // The keys are not cleared here, so the buttons fire on every update while they stay held,
      // until the input calls at the end.
      if (this.leftButton != null && (Game.keys[12] || SoftKeys.isActive(this.leftButton))) {
         this.leftButton.update();
      }

      if (this.rightButton != null && (Game.keys[13] || SoftKeys.isActive(this.rightButton))) {
         this.rightButton.update();
      }

      if (this.extraItem != null && (Game.keys[5] || SoftKeys.isActive(this.extraItem))) {
         this.extraItem.update();
      }

      if (!this.compact) {
         if (scrollPanel == null) {
            return;
         }

         // On touch screens the focus follows the row the scroll panel reports. The arrow keys
         // below can then override it in the same update.
         if (Game.isTouch) {
            scrollPanel.step();
            this.focusIndex = scrollPanel.index;
         }

         if (Game.keys[2]) {
            Game.keys[2] = false;
            --this.focusIndex;
            // Moving up from the first row wraps to the last. With no items this leaves focusIndex
            // at -1, so the selection stays unchanged.
            if (this.focusIndex < 0) {
               this.focusIndex = this.itemCount - 1;
            }

            scrollPanel.scrollTo(this.focusIndex * scrollPanel.itemStep);
         }

         if (Game.keys[8]) {
            Game.keys[8] = false;
            ++this.focusIndex;
            if (this.focusIndex > this.itemCount - 1) {
               this.focusIndex = 0;
            }

            scrollPanel.scrollTo(this.focusIndex * scrollPanel.itemStep);
         }

         if (this.focusIndex != -1) {
            // The selection follows the focus, and the confirm event reads selectedIndex.
            this.selectedIndex = this.focusIndex;
         }
      }

      Game.clearInput();
      Game.updateInput();
   }
}
