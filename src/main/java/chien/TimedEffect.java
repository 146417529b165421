/*
 * Holds an effect's timing and display values. draw renders its sprite and, until duration
 * milliseconds after startTime, a 20 by 20 cooldown overlay plus SkillBarUtil's timed drawing. The
 * constructor taking an EffectInfo links both ways by setting info.owner back to this effect.
 */
package chien;

import app.core.ScaledCanvas;
import app.login.SpriteRenderer;
import selnerix.SkillBarUtil;
import main.Game;
import game.ColorMasks;

public class TimedEffect {
   public EffectInfo info;
   public short kind;
   public short iconId;
   public String text;
   public int duration;
   public long startTime;
   public int offsetX;
   public int offsetY;
   public int speedY;
   public short level;
   public int speedX;
   public long createdAt;
   public int sourceId;
   public boolean blink = false;
   public int cost;
   public short skillId;
   public int count;
   public int rank;
   public int rangeX;
   public int rangeY;
   public int slot;
   public int row;
   public int skillState;
   public boolean dead;
   public boolean flag;

   public TimedEffect() {
   }

   public TimedEffect(EffectInfo info) {
      this.info = info;
      info.owner = this;
      this.skillId = (short) info.id;
   }

   public void setRange(int rangeX, int rangeY) {
      this.rangeX = rangeX;
      this.rangeY = rangeY;
   }

   /**
    * Both this and draw measure from startTime, so setting startTime to the current time restarts
    * the countdown; a duration of 0 or less is ready at once.
    */
   public boolean isReady() {
      return System.currentTimeMillis() - this.startTime >= this.duration;
   }

   public void render(int x, int y, ScaledCanvas canvas) {
      this.draw(x, y, canvas);
   }

   public void draw(int x, int y, ScaledCanvas canvas) {
      SpriteRenderer.draw(canvas, this.info.imageId, x, y, 0, ColorMasks.drawAnchor);
      long elapsed = System.currentTimeMillis() - this.startTime;
      if(elapsed < this.duration) {
         canvas.setColor(2721889);
         // With blink set, the darker colour shows on three of every six frames, when Game.tick % 6
         // is 3 to 5.
         if(this.blink && Game.tick % 6 > 2) {
            canvas.setColor(876862);
         }

         // overlay shrinks from the top as the duration runs out
         int covered = (int)(20L * elapsed / this.duration);
         canvas.fillRect(x - 10, y - 10 + covered, 20, 20 - covered);
         SkillBarUtil.drawTimed(x, y, canvas, this);
      } else {
         // blink is turned off once the time runs out, so each new countdown must set it again.
         this.blink = false;
      }

   }
}
