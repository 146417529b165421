/*
 * Drives a monster actor that draws a frame-animated effect sprite with a shadow and an HP bar,
 * and runs a per-tick state machine. update() first probes for ground under the monster, then acts
 * on state: 2 eases back toward home, 3 plays an attack or skill animation that deals damage on
 * one frame, 6 falls to groundY and then switches to 5, and 5 walks to homeX before returning to
 * 2. setAttack must supply targets and damages before state 3 runs. effectData is static, so every
 * constructor's init replaces the sprite data shared by all monsters.
 */
package game;

import chien.Effect;
import chien.EffectData;
import chien.EffectManager;
import chien.ParticleSpawner;
import chien.Texture;

import service.AccountService;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

public class Monster
  extends Actor
  implements SlotSource
{
  /**
   * Shared by all instances and rebuilt by each init; render draws nothing while it is null.
   */
  public static EffectData effectData;
  public static Texture shadowTexture = AppUtils.loadTexture("/mainImage/shadowBig.png");
  int frameIndex;
  int frameValue;
  int effectOffsetY;
  int particleTimer;
  PlayerState[] targets;
  int[] dmgNums;
  byte animType;
  private boolean particleActive;
  public int probeX;
  public int probeY;
  boolean moving;
  int probeSteps;
  public boolean showEffect = true;
  /**
   * advanceFrame moves one entry per call, so each sprite frame shows for three ticks; for
   * example, index 8 of attackFrames is sprite frame 5.
   */
  public int[] idleFrames = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1 };
  public int[] moveFrames = { 0, 0, 0, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
  public int[] attackFrames = { 0, 0, 0, 4, 4, 4, 5, 5, 5, 6, 6, 6 };
  public int[] skillFrames = { 0, 0, 0, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11 };
  public int homeX;
  public int homeY;
  // Movement and hit state: speeds (stateTimer is the fall speed), chasing (1 from afar), the
  // pending hit and its damage, knockback, dying and the animation counter.
  public int velocityX;
  public int stateTimer;
  public int chasing;
  public boolean hitPending;
  public short hitDamage;
  public int knockback;
  public boolean dying;
  public int deathCounter;
  public int animValue;
  
  static
  {
    AppUtils.loadTexture("/mainImage/myTexture2dmobHP.png");
  }
  
  /**
   * Loads the data for the current canvas scale. If loading throws, the monsterId is reported and
   * halfWidth and halfHeight are still copied from the new effectData.
   */
  public void init()
  {
    effectData = null;
    effectData = new EffectData();
    String path = "/x" + ScaledCanvas.scale + "/effectdata/108/data";
    try
    {
      effectData.load(path);
      effectData.image = AppUtils.loadImage("/effectdata/108/img.png");
    }
    catch (Exception e)
    {
      AccountService.getInstance().reportError(this.monsterId);
    }
    this.halfWidth = effectData.width;
    this.halfHeight = effectData.height;
  }
  
  @Override
  boolean isBossId() {
    // && binds tighter than ||, so this matches 58 through 65, or exactly 67 or 68.
    return (this.monsterId >= 58) && (this.monsterId <= 65) || (this.monsterId == 67) || (this.monsterId == 68);
  }
  
  public Monster(int index, short targetX, short targetY, int effectId, int hp, int maxHp, int animType)
  {
    this.id = index;
    // The home point is stored after the 20-pixel shift, so easing home returns to the shifted
    // spot.
    this.x = (targetX + 20);
    this.y = targetY;
    this.homeX = this.x;
    this.homeY = this.y;
    this.maxHp = maxHp;
    this.hp = hp;
    this.monsterId = effectId;
    init();
    this.state = 2;
  }
  
  @Override
  public boolean isAlive()
  {
    // Only state 0 counts as dead; die() sets state 1, so a dying monster still updates.
    return this.state != 0;
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onEnd() {}
  
  private void drawShadow(ScaledCanvas g)
  {
    byte tileSizeLocal = Device.tileSize;
    // The shadow sits at the probed column and at groundY, not at the sprite's current y.
    g.drawTexture(shadowTexture, this.probeX, this.groundY, 3);
    g.drawRect(gameScreen.offsetX, gameScreen.offsetY - Game.topOffset, gameScreen.viewWidth, gameScreen.viewHeight + Game.topOffset * 2);
  }
  
  @Override
  public void render(ScaledCanvas g)
  {
    if (effectData == null) {
      return;
    }
    if ((this.showEffect) && (this.state != 0)) {
      drawShadow(g);
    }
    // The sprite is drawn shifted down by topOffset; the shift is undone so the HP bar uses the
    // unshifted coordinates.
    g.translate(0, Game.topOffset);
    effectData.draw(g, this.frameValue, this.x, this.y + this.effectOffsetY, this.direction == 1 ? 0 : 1, 2);
    g.translate(0, -Game.topOffset);
    // Scales hp to a 50-pixel bar using long math, so maxHp must be nonzero; for example, hp 30 of
    // 120 gives 1500/120 = 12 pixels.
    int hpWidth = (int)(this.hp * 50L / this.maxHp);
    // The bar is hidden once the width rounds down to 0, e.g. hp 2 of 120 gives 100/120 = 0.
    if (hpWidth != 0)
    {
      g.setColor(0);
      // A black 54x8 frame is drawn first, leaving a 2-pixel border around the 50x4 red bar.
      g.fillRect(this.x - 27, this.y - 82, 54, 8);
      g.setColor(16711680);
      g.fillRect(this.x - 25, this.y - 80, hpWidth, 4);
    }
    if (this.particleActive)
    {
      // Each render adds a pair of effects that spread 50 pixels further apart per call, and the
      // burst resets after 50 calls.
      this.particleTimer += 1;
      EffectManager.add(new Effect(this.animType == 2 ? 19 : 22, this.x + this.particleTimer * 50, this.y + 25, 2, 1, -1));
      EffectManager.add(new Effect(this.animType == 2 ? 19 : 22, this.x - this.particleTimer * 50, this.y + 25, 2, 1, -1));
      if (this.particleTimer == 50)
      {
        this.particleTimer = 0;
        this.particleActive = false;
      }
    }
  }
  
  @Override
  public void chase(PlayerState target)
  {
    this.selected = target;
    this.stateTimer = 0;
    this.velocityX = 0;
    this.state = 3;
    this.frameIndex = 0;
    this.direction = (target.x > this.x ? 1 : -1);
    int targetX = target.x;
    int targetY = target.y;
    // Counts as close when within twice the half-size on both axes. Then the monster snaps to
    // halfWidth on its own side of the target, e.g. halfWidth 30 and target 50 px right gives 50 <
    // 60, so x becomes target.x - 30; otherwise chasing is set to 1.
    if ((Log.abs(targetX - this.x) < this.halfWidth * 2) && (Log.abs(targetY - this.y) < this.halfHeight * 2))
    {
      this.chasing = 0;
      this.x = (this.x < targetX ? targetX - this.halfWidth : targetX + this.halfWidth);
    }
    else
    {
      this.chasing = 1;
    }
  }
  
  @Override
  public void clearKnockback()
  {
    if (this.knockback != 0) {
      this.knockback = 0;
    }
  }
  
  @Override
  public void chase(Actor target)
  {
    // Same as the PlayerState overload, except no player stays selected.
    this.selected = null;
    this.stateTimer = 0;
    this.velocityX = 0;
    this.state = 3;
    this.frameIndex = 0;
    this.direction = (target.x > this.x ? 1 : -1);
    int targetX = target.x;
    int targetY = target.y;
    if ((Log.abs(targetX - this.x) < this.halfWidth * 2) && (Log.abs(targetY - this.y) < this.halfHeight * 2))
    {
      this.chasing = 0;
      this.x = (this.x < targetX ? targetX - this.halfWidth : targetX + this.halfWidth);
    }
    else
    {
      this.chasing = 1;
    }
  }
  
  @Override
  public void onHit(short damage)
  {
    // Only records the hit; nothing here applies hitDamage, and clearHitPending resets the flag.
    this.hitPending = true;
    this.hitDamage = damage;
  }
  
  @Override
  public void onHitEnd() {}
  
  @Override
  public void die()
  {
    this.hp = 0;
    this.hp = 0;
    // Dying state 1 goes to approachTarget in update, with stateTimer -3 and velocityX opposite to
    // the facing direction.
    this.state = 1;
    this.stateTimer = -3;
    this.velocityX = (-this.direction);
    this.chasing = 0;
  }
  
  @Override
  public int getWidth()
  {
    return 40;
  }
  
  @Override
  public int getHeight()
  {
    return 40;
  }
  
  @Override
  public boolean isIdleState()
  {
    // True for dead (0) and dying (1) states.
    return (this.state == 0) || (this.state == 1);
  }
  
  @Override
  public boolean isBusy()
  {
    return (this.dying) || (this.deathCounter > 0);
  }
  
  @Override
  public boolean isOnScreen()
  {
    if (this.x < gameScreen.offsetX) {
      return false;
    }
    if (this.x > gameScreen.offsetX + gameScreen.viewWidth) {
      return false;
    }
    if (this.y < gameScreen.offsetY) {
      return false;
    }
    // Allows 30 pixels below the view so that monsters near the bottom edge still count.
    if (this.y > gameScreen.offsetY + gameScreen.viewHeight + 30) {
      return false;
    }
    if (this.state == 0) {
      return false;
    }
    return true;
  }
  
  private void stayIdle() {}
  
  private void idleMove()
  {
    advanceFrame(this.idleFrames);
    if ((this.x != this.homeX) || (this.y != this.homeY))
    {
      // Moves a quarter of the remaining gap per tick, and integer division stops the move short.
      // From 40 px away it moves 10, then 7, and so on; within 3 px the step is 0, so the monster
      // stays 1 to 3 px off home.
      this.x += (this.homeX - this.x) / 4;
      this.y += (this.homeY - this.y) / 4;
    }
  }
  
  // Probes downward from the probe point for solid ground, snapping to the 24-pixel grid.
  private void stepOnTiles()
  {
    byte tileSizeLocal = Device.tileSize;
    // probeX follows x on every call, while probeY keeps its value between calls.
    this.probeX = this.x;
    this.probeSteps = 0;
    // No probing happens while probeY is at or above the top row.
    if (this.probeY <= 0) {
      return;
    }
    if (Device.isBlocked(this.probeX, this.probeY, 2)) {
      return;
    }
    // An empty tile under the probe starts a descent; a solid tile that is not blocked resets the
    // probe to the monster's own position.
    if (Device.tileAt(this.probeX / tileSizeLocal, this.probeY / tileSizeLocal) == 0) {
      this.moving = true;
    }
    else if ((Device.tileAt(this.probeX / tileSizeLocal, this.probeY / tileSizeLocal) != 0) && (!Device.isBlocked(this.probeX, this.probeY, 2)))
    {
      this.probeX = this.x;
      this.probeY = this.y;
      this.moving = false;
    }
    // Descends at most 10 rows of 24 pixels. On a blocked cell, probeY is aligned down to the row,
    // e.g. 250 becomes 240.
    while ((this.moving) && (this.probeSteps < 10))
    {
      this.probeSteps += 1;
      this.probeY += 24;
      if (Device.isBlocked(this.probeX, this.probeY, 2))
      {
        if (this.probeY % 24 != 0) {
          this.probeY -= this.probeY % 24;
        }
        break;
      }
    }
  }
  
  private void approachTarget()
  {
    advanceFrame(this.idleFrames);
    if (Game.tick % 5 == 0) {
      // Every fifth tick, spawns a particle within the lower half of the 40x40 box: x within 20 of
      // centre and y between y-20 and y.
      ParticleSpawner.spawn(167, Log.random(this.x - getWidth() / 2, this.x + getWidth() / 2), Log.random(getTop() + getHeight() / 2, getTop() + getHeight()), 1);
    }
    if ((this.x != this.homeX) || (this.y != this.homeY))
    {
      this.x += (this.homeX - this.x) / 4;
      this.y += (this.homeY - this.y) / 4;
    }
  }
  
  @Override
  public void update()
  {
    // Dead monsters neither probe nor move.
    if (!isAlive()) {
      return;
    }
    stepOnTiles();
    switch (this.state)
    {
    case 0: 
    case 1: 
      approachTarget();
      break;
    case 2: 
      idleMove();
      break;
    case 3: 
      attackStep();
      break;
    case 7: 
      stayIdle();
      break;
    case 6: 
      this.animValue = 0;
      // The fall speeds up by one each tick, so y grows by 1, 3, 6, 10 and so on until it reaches
      // groundY, and then the monster walks home.
      this.y += ++this.stateTimer;
      if (this.y >= this.groundY)
      {
        this.y = this.groundY;
        this.stateTimer = 0;
        this.state = 5;
      }
      break;
    case 5: 
      this.animValue = 0;
      retreatStep();
    }
  }
  
  /**
   * damages is read by the same index as targets, so it must be at least as long.
   */
  public void setAttack(PlayerState[] targets, int[] damages, byte type)
  {
    this.targets = targets;
    this.dmgNums = damages;
    this.animType = type;
    this.state = 3;
  }
  
  @Override
  public void attackStep()
  {
    if (this.animType == 3)
    {
      // The end check runs before advancing, so at the last index the state drops to 2 and the
      // frame wraps to 0, giving 12 ticks per attack.
      if (this.frameIndex == this.attackFrames.length - 1) {
        this.state = 2;
      }
      this.direction = (this.x < this.targets[0].x ? 1 : -1);
      advanceFrame(this.attackFrames);
      // Lunges a quarter of the way toward the first target each tick, and homeX follows, so later
      // easing keeps the new x.
      this.x += (this.targets[0].x - this.x) / 4;
      this.y += (this.targets[0].y - this.y) / 4;
      this.homeX = this.x;
      // Damage and hit particles land once per pass, when the animation reaches index 8.
      if (this.frameIndex == 8) {
        for (int j = 0; j < this.targets.length; j++)
        {
          this.targets[j].takeDamage(this.dmgNums[j], 0, false, false);
          ParticleSpawner.spawn(102, this.targets[j].x, this.targets[j].y, 1);
        }
      }
    }
    // The skill variant stays in place and runs the 17-entry skillFrames table.
    if (this.animType == 4)
    {
      if (this.frameIndex == this.skillFrames.length - 1) {
        this.state = 2;
      }
      this.direction = (this.x < this.targets[0].x ? 1 : -1);
      advanceFrame(this.skillFrames);
      if (this.frameIndex == 8) {
        for (int j = 0; j < this.targets.length; j++)
        {
          this.targets[j].takeDamage(this.dmgNums[j], 0, false, false);
          ParticleSpawner.spawn(102, this.targets[j].x, this.targets[j].y, 1);
        }
      }
    }
  }
  
  public void retreatTo(short targetX)
  {
    this.homeX = targetX;
    this.state = 5;
  }
  
  @Override
  public void retreatStep()
  {
    advanceFrame(this.moveFrames);
    // Steps 2 pixels a tick and snaps once within 1, e.g. a gap of 5 goes 3, 1, then home.
    this.x += (this.x < this.homeX ? 2 : -2);
    this.y = this.homeY;
    this.direction = (this.x < this.homeX ? 1 : -1);
    if (Log.abs(this.x - this.homeX) <= 1)
    {
      this.x = this.homeX;
      this.state = 2;
    }
  }
  
  @Override
  public void recover()
  {
    // Only interrupts a retreat (state 5); other states are left unchanged.
    if (this.state == 5)
    {
      this.state = 2;
      this.chasing = 0;
      this.velocityX = 0;
      this.stateTimer = 0;
    }
  }
  
  @Override
  public void advanceFrame(int[] frames)
  {
    this.frameIndex += 1;
    // Wraps to 0 after the last index; frameValue is the sprite frame that render draws.
    if (this.frameIndex > frames.length - 1) {
      this.frameIndex = 0;
    }
    this.frameValue = frames[this.frameIndex];
  }
  
  @Override
  public void clearHitPending()
  {
    this.hitPending = false;
  }
  
  @Override
  public void afterUpdate() {}
  
  @Override
  public int getX()
  {
    return this.x;
  }
  
  @Override
  public int getTop()
  {
    // The top is 40 above y, matching the fixed height of 40.
    return this.y - 40;
  }
}
