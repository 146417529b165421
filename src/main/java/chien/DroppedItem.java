/*
 * A dropped item on the map that bounces, slides toward a target point and removes itself from
 * GameScreen.droppedItems after it has been sent off with moveTo and has arrived. state 1 means
 * resting, 2 means moving away for removal, and zero or below means bouncing. Items whose template
 * type is 22 also get a shadow, alternating aura textures and a ring of 120 precomputed points
 * around their start; one point at a time lights up. The tick pass calls update() and the paint
 * pass calls draw().
 */
package chien;

import app.core.AppUtils;
import app.core.ScaledCanvas;
import app.login.SpriteRenderer;
import main.Game;
import game.Actor;
import game.Device;
import game.GameScreen;
import game.Log;
import game.PlayerState;
import game.SlotSource;

public class DroppedItem implements SlotSource {
   /**
    * Loaded once when the class initialises and shared by every item.
    */
   public static Texture flareTexture = AppUtils.loadTexture("/mainImage/myTexture2dflare.png");
   public static Texture aura1Texture = AppUtils.loadTexture("/mainImage/myTexture2ditemaura1.png");
   public static Texture aura2Texture = AppUtils.loadTexture("/mainImage/myTexture2ditemaura2.png");
   public static Texture aura3Texture = AppUtils.loadTexture("/mainImage/myTexture2ditemaura3.png");
   public int x;
   public int startX;
   public int radius;
   public int y;
   public int lifeTicks;
   public int startY;
   public int particleCount;
   public int stepY;
   public int stepX;
   public int[] particleX;
   public int[] sinOffsets;
   public int tick;
   public int particleIndex;
   /** Where the item lies: the map it dropped on. */
   public final Place info = new Place();
   /**
    * Created along with each item, so mapId is Device.mapId at the moment the item is made.
    */
   public static class Place { public int mapId = Device.mapId; }
   public int itemId;
   public int targetY;
   public int angle;
   public int angleStep;
   public ItemTemplate template;
   public int[] particleY;
   public byte state;
   public int targetX;
   public int[] cosOffsets;
   /** Shown by the tutorial pointer over the item. */
   public static Texture image = flareTexture;
   public static Texture icon = flareTexture;
   public static Texture highlight = AppUtils.loadTexture("/mainImage/myTexture2dfocus2.png");
   /** The player who may pick it up (-1: anyone). */
   public int ownerId = -1;

   /**
    * For an item already on the ground: it rests at (x, y) in state 1, and only type 22 items get
    * a radius and particles.
    */
   public DroppedItem(int lifeTicks, short itemId, short templateId, int x, int y, short radius) {
      this.itemId = itemId;
      this.template = ItemTemplates.get(templateId);
      this.targetX = this.x = x;
      this.targetY = this.y = y;
      this.state = 1;
      this.lifeTicks = lifeTicks;
      if(this.isSpecial()) {
         this.radius = radius;
         this.initParticles();
      }

   }

   /**
    * For a thrown item: state starts at 0, so update runs the bounce first, and x already equals
    * targetX. After that, y grows by 5 per tick until it reaches targetY; if targetY is below y,
    * the first step clamps straight to it.
    */
   public DroppedItem(short itemId, short templateId, int fromX, int y, int x, int targetY) {
      this.itemId = itemId;
      this.template = ItemTemplates.get(templateId);
      this.targetX = this.x = x;
      this.y = y;
      this.targetY = targetY;
      // A shift right by 2 takes a quarter, rounding down: 140 - 100 gives 10, and -10 gives -3.
      this.stepX = x - fromX >> 2;
      this.stepY = 5;
   }

   // items of template type 22 are drawn with an orbiting aura
   private boolean isSpecial() {
      return this.template.type == 22;
   }

   private void initParticles() {
      this.startX = this.x;
      this.startY = this.y;
      // 120 points give angleStep 360 / 120 = 3 degrees. While the game is paused the arrays stay
      // null, and drawParticles retries the setup later.
      this.particleCount = 120;
      this.angle = 0;
      if(!Game.isPaused()) {
         this.angleStep = 360 / this.particleCount;
         this.sinOffsets = new int[this.particleCount];
         this.cosOffsets = new int[this.particleCount];
         this.particleX = new int[this.particleCount];
         this.particleY = new int[this.particleCount];
         this.computeParticles();
      }

   }

   // precomputes the circle positions, one per angle step
   private void computeParticles() {
      if(!Game.isPaused()) {
         for(int i = 0; i < this.cosOffsets.length; ++i) {
            this.cosOffsets[i] = Log.round(this.radius * Log.cos(this.angle) / 1024);
            this.sinOffsets[i] = Log.round(this.radius * Log.sin(this.angle) / 1024);
            // Angles run 0, 3, and so on up to 357 across the loop, so each of the four quadrant
            // branches places 30 points with its own signs.
            if(this.angle < 90) {
               this.particleX[i] = this.startX + this.sinOffsets[i];
               this.particleY[i] = this.startY - this.cosOffsets[i];
            } else if(this.angle >= 90 && this.angle < 180) {
               this.particleX[i] = this.startX - this.sinOffsets[i];
               this.particleY[i] = this.startY - this.cosOffsets[i];
            } else if(this.angle >= 180 && this.angle < 270) {
               this.particleX[i] = this.startX - this.sinOffsets[i];
               this.particleY[i] = this.startY + this.cosOffsets[i];
            } else {
               this.particleX[i] = this.startX + this.sinOffsets[i];
               this.particleY[i] = this.startY + this.cosOffsets[i];
            }

            this.angle += this.angleStep;
         }
      }

   }

   private void drawParticles(ScaledCanvas canvas) {
      if(!Game.isPaused()) {
         // Covers items whose setup was skipped because the game was paused.
         if(this.cosOffsets == null) this.initParticles();
         for(int i = 0; i < this.cosOffsets.length; ++i) {
            // Only the point at particleIndex is drawn each frame: aura3Texture for ticks 0 to 20
            // of each 40-tick cycle, and the item sprite for ticks 21 to 39.
            if(this.particleIndex == i) {
               if(this.tick <= 20) {
                  canvas.drawImage(aura3Texture, this.particleX[i], this.particleY[i] + 3, 33);
               } else {
                  SpriteRenderer.draw(canvas, this.template.imageId, this.particleX[i], this.particleY[i] + 3, 0, 33);
               }
            }
         }
      }

   }

   private void advanceParticles() {
      ++this.particleIndex;
      ++this.tick;
      // tick cycles 0 to 39; draw also uses tick below 10 to choose aura1Texture over
      // aura2Texture.
      if(this.tick >= 40) {
         this.tick = 0;
      }

      // The lit point goes round the ring once every 120 updates.
      if(this.particleIndex >= this.particleCount) {
         this.particleIndex = 0;
      }

      // Every tenth update, so 12 times per trip round the ring.
      if(this.particleIndex % 10 == 0 && !Game.isPaused()) {
         ParticleSpawner.spawn(114, this.x - 5, this.y - 30, 1);
      }

   }

   public void draw(ScaledCanvas canvas) {
      if(this.isSpecial()) {
         canvas.drawImage(Device.shadowTexture, this.x + 3, this.y, 3);
         if(this.state <= 0) {
            canvas.drawImage(this.tick < 10?aura1Texture:aura2Texture, this.x, this.y + this.state + 3, 33);
         } else {
            canvas.drawImage(this.tick < 10?aura1Texture:aura2Texture, this.x, this.y + 3, 33);
         }

         this.drawParticles(canvas);
      } else if(!this.isSpecial()) {
         // The flare shows only on frames where Game.tick is a multiple of 4, which makes it
         // flicker.
         if(Game.tick % 4 == 0) {
            canvas.drawImage(flareTexture, this.x, this.y + this.state + 13, 33);
         }

         // While bouncing, the sprite is drawn offset by state; for example, state -8 draws it at
         // y - 5.
         if(this.state <= 0) {
            SpriteRenderer.draw(canvas, this.template.imageId, this.x, this.y + this.state + 3, 0, 33);
         } else {
            SpriteRenderer.draw(canvas, this.template.imageId, this.x, this.y + 3, 0, 33);
         }

         // The selection marker is drawn only for the item held in PlayerState.selectedDrop, and
         // not while that item is moving away.
         if(PlayerState.getInstance().selectedDrop != null && PlayerState.getInstance().selectedDrop.equals(this) && this.state != 2) {
            canvas.drawRegion(Actor.selectionTexture, 0, 24, 9, 6, 0, this.x, this.y - 17, 3);
         }
      }

   }

   /**
    * The steps are fixed at a quarter of the distance at the time of this call, so a 40-pixel gap
    * closes in 4 updates and a 41-pixel gap in 5, the last one clamped. State 2 marks the item for
    * removal on arrival.
    */
   public void moveTo(int targetX, int targetY) {
      this.targetX = targetX;
      this.targetY = targetY;
      this.stepX = targetX - this.x >> 2;
      this.stepY = targetY - this.y >> 2;
      this.state = 2;
   }

   public void update() {
      // Removal happens on the update after arrival. A selectedDrop pointing at this item is
      // cleared so that nothing stays selected after it is gone.
      if(this.state == 2 && this.x == this.targetX && this.y == this.targetY) {
         GameScreen.droppedItems.removeElement(this);
         if(PlayerState.getInstance().selectedDrop != null && PlayerState.getInstance().selectedDrop.equals(this)) {
            PlayerState.getInstance().selectedDrop = null;
         }

      } else {
         if(this.state > 0) {
            // A step of 0, from a remaining gap of 0 to 3, snaps straight to the target.
            if(this.stepX == 0) {
               this.x = this.targetX;
            }

            if(this.stepY == 0) {
               this.y = this.targetY;
            }

            if(this.x != this.targetX) {
               this.x += this.stepX;
               // Stops overshoot: from 130 toward 141 with step 10, x goes to 140, then 150 is
               // clamped to 141.
               if(this.stepX > 0 && this.x > this.targetX || this.stepX < 0 && this.x < this.targetX) {
                  this.x = this.targetX;
               }
            }

            if(this.y != this.targetY) {
               this.y += this.stepY;
               if(this.stepY > 0 && this.y > this.targetY || this.stepY < 0 && this.y < this.targetY) {
                  this.y = this.targetY;
               }
            }
         } else {
            // bounce: sink until below -12, then settle
            this.state = (byte)(this.state - 4);
            // From 0, state goes -4, -8, -12, -16, so the bounce takes four updates; then y moves
            // up by 12 and state 1 starts the movement branch.
            if(this.state < -12) {
               this.y -= 12;
               this.state = 1;
            }
         }

         // Particles keep advancing while the item moves as well as while it rests.
         if(this.isSpecial()) {
            this.advanceParticles();
         }

      }
   }

   @Override
   public void onHit() {
   }

   @Override
   public int getX() {
      return this.x;
   }

   @Override
   public int getY() {
      return this.y;
   }

   /**
    * A fixed 20 by 20 box, whatever the sprite size.
    */
   @Override
   public int getWidth() {
      return 20;
   }

   @Override
   public int getHeight() {
      return 20;
   }

   @Override
   public boolean isBlocking() {
      return false;
   }

   /**
    * True exactly when the next update would remove the item.
    */
   public boolean isHidden() {
      return this.state == 2 && this.x == this.targetX && this.y == this.targetY;
   }

   /**
    * The SlotSource values come from position and state: getSlot is x, getAmount is y and isFull
    * is state 2.
    */
   public int getSlot() {
      return this.x;
   }

   /**
    * Setting the target to the current spot means a state 2 item counts as arrived and is removed
    * on its next update.
    */
   public void clearSlot() {
      this.targetX = this.x;
      this.targetY = this.y;
   }

   public int getAmount() {
      return this.y;
   }

   public boolean isFull() {
      return this.state == 2;
   }

   /**
    * Both getters return 0 when ItemTemplates had no template for the id.
    */
   public int getColorIndex() {
      return this.template == null ? 0 : this.template.type;
   }

   public int getLevel() {
      return this.template == null ? 0 : this.template.requiredLevel;
   }

   /** The paint pass calls this; the tick pass calls update(). */
   public void update(ScaledCanvas canvas) {
      draw(canvas);
   }
}
