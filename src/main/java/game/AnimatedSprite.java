/*
 * Moves a sprite smoothly toward a target position and cycles it through a frame sequence every
 * third game tick. Each update eases the position, then advances the frame. Paint draws the
 * current frame at the eased position, with a one-pixel bob on the idle 32x32 sprite. Once play
 * has set a duration, paint instead uses the size given to play and drops the bob.
 */
package game;

import app.core.ScaledCanvas;
import login.Renderer;
import chien.ParticleSpawner;
import chien.Timer;
import main.Game;

public class AnimatedSprite {
   public short imageId;
   public int mode;
   public int targetY;
   public int currentY;
   public int subY;
   public int deltaY;
   public int targetX;
   public int currentX;
   public int subX;
   public int deltaX;
   int frameIndex;
   public int durationTicks;
   public int width;
   public int height;
   int[] frames;
   public int frame;

   public AnimatedSprite() {
      new Timer();
      this.durationTicks = -1;
      this.width = 0;
      this.height = 0;
      this.frames = new int[]{0, 1, 2, 1};
      this.frame = Log.random(0, 3);
   }

   public void play(int ticks, int[] sequence, int frameWidth, int frameHeight) {
      if (ticks < 1) {
         return;
      }

      this.durationTicks = ticks;
      this.frames = sequence;
      this.frameIndex = 0;
      this.width = frameWidth;
      this.height = frameHeight;
   }

   // moves the current position toward the target using a 4-bit fixed-point remainder
   public void interpolate() {
      int step;
      if (this.currentY != this.targetY) {
         // Each call moves about a quarter of the gap: from 0 toward 100, step is 400 and 400 >> 4
         // adds 25. Leftover sixteenths stay in subY, so gaps of a few pixels still close over
         // several calls.
         step = this.deltaY = this.targetY - this.currentY << 2;
         this.subY += step;
         this.currentY += this.subY >> 4;
         this.subY &= 15;
      }

      if (this.currentX != this.targetX) {
         step = this.deltaX = this.targetX - this.currentX << 2;
         this.subX += step;
         this.currentX += this.subX >> 4;
         this.subX &= 15;
      }

   }

   public void paint(ScaledCanvas canvas) {
      int bob = 0;
      // The bob is 1 for ticks where tick % 10 is 6 to 9, so the sprite sits one pixel lower for
      // four of every ten ticks.
      if (Game.tick % 10 > 5) {
         bob = 1;
      }

      int drawWidth = 32;
      int drawHeight = 32;
      if (this.durationTicks > 0) {
         bob = 0;
         drawWidth = this.width;
         drawHeight = this.height;
      }

      Renderer.drawImage(canvas, this.imageId, this.frame, this.currentX, this.currentY + 3 + bob, drawWidth, drawHeight, this.mode == 1 ? 0 : 2, ColorMasks.figureAnchor);
   }

   public void spawnEffect() {
      int bob = 0;
      if (Game.tick % 10 > 5) {
         bob = 1;
      }

      // This uses the same vertical offset and bob as paint, so the effect lines up with where the
      // sprite is drawn.
      ParticleSpawner.spawn(60, this.currentX, this.currentY + 3 + bob, 1);
   }

   public void update() {
      this.interpolate();
      // The sequence must be non-empty. The index wraps only after it passes the end, so each
      // entry is shown once per cycle.
      if (Game.tick % 3 == 0) {
         this.frame = this.frames[this.frameIndex++];
      }

      if (this.frameIndex >= this.frames.length) {
         this.frameIndex = 0;
      }

   }
}
