/*
 * Runs one boss on a state number: update() first probes the ground below with updateRoute, then
 * dispatches on state to easing toward (destX, destY), particle drift while dying, attack
 * sequences, or a rise-and-fall jump. setTargets arms an attack by mode, and updateAttack steps
 * the matching frame array through advanceFrame, landing hits or summons at fixed frame indices.
 * The sprite sheet lives in the static effectData, loaded by the constructor according to
 * difficulty and shared by every instance. paint draws the shadow, current frame and health bar,
 * and emits paired effects while effectPlaying is set.
 */
package game;

import chien.EffectData;
import chien.Effect;
import chien.EffectManager;
import chien.MonsterSpawner;
import chien.ParticleSpawner;
import chien.Texture;

import service.AccountService;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

public class BossSprite extends Actor implements SlotSource {
  /**
   * Static, so every boss draws from the sheet loaded last; each loadEffect call replaces it for
   * all instances, and paint draws nothing while it is null.
   */
  public static EffectData effectData = null;  //dữ liệu hình ảnh của boss
  public static Texture shadow;           //bóng của boss
  static {
    // Runs once when the class is initialised, so all bosses share one shadow image.
    shadow = AppUtils.loadTexture("/mainImage/shadowBig.png");
  }

  /**
   * Index into whichever array advanceFrame was last given; chase and setTargets reset it to 0 so
   * an attack starts from its beginning.
   */
  int frameIndex;                //vị trí hiện tại trong animation

  int currentFrame;              //frame hiện tại

  /**
   * Added to y only when drawing; the code here never changes it.
   */
  int yOffset;

  /**
   * rising hands over to falling once y reaches -500, within the same updateRiseFall call.
   */
  boolean rising;

  boolean falling;

  /**
   * Vertical speed for the jump, growing by 1 per tick while rising and by 2 while falling, and
   * reset to 0 at each switch.
   */
  int moveSpeed;

  /**
   * Counts paint calls while effectPlaying is set; reaching 50 ends the effect.
   */
  int effectTimer;

  /**
   * Read in parallel with damages, so damages needs at least as many entries as targets.
   */
  PlayerState[] targets;   //danh sách mục tiêu của đòn đánh , người sẽ bị đòn đánh

  int[] damages;

  /**
   * Values used here: 0 summons, 1 closes in and hits, 2 hits all with a shake, 3 rises, 4 hits at
   * once, 7 loops the attack frames with particles.
   */
  byte mode;                  //MODE loại đòn đánh

  /**
   * Set on landing after a fall and at frame index 13 of a mode 2 attack; paint clears it after 50
   * frames.
   */
  private boolean effectPlaying;  //trạng thái đòn đánh có đang có hiệu ứng ko

  public boolean visible = true;      //có vẽ bóng hay không

  /**
   * Each entry lasts one tick, so repeats hold a sheet frame: here frame 0 shows for eight ticks,
   * then frame 1 for four.
   */
  public int[] idleFrames = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 }; //animation idle

  public int[] compactIdleFrames = new int[] { 37, 37, 37, 38, 38, 38, 39, 39, 40, 40, 40, 39, 39, 39, 38, 38, 38 };  //animation compactidle

  public int[] attackFrames = new int[] { 0, 0, 34, 34, 35, 35, 36, 36, 2, 2, 1, 1 };     //animation tấn công thường

  public int[] hideFrames = new int[] { 
      0, 0, 0, 4, 4, 6, 6, 9, 9, 10, 
      10, 13, 13, 15, 15, 17, 17, 19, 19, 21, 
      21, 23, 23 };     //animation đòn mode 1

  public int[] spawnFrames = new int[] { 
      0, 0, 1, 1, 4, 4, 6, 6, 8, 8, 
      25, 25, 26, 26, 28, 28, 30, 30, 32, 32, 
      2, 2, 1, 1 };   //animation đòn mode 2

  public int[] hideFramesCompact = new int[] { 37, 37, 5, 5, 7, 7, 11, 11, 14, 14, 16, 16, 18,  18, 20, 20, 22, 22, 24, 24 };                                                     //animation đòn mode 1 compactmode

  public int[] spawnFramesCompact = new int[] { 37, 37, 37, 38, 38, 5, 5, 7, 7, 11, 11, 27, 27, 29, 29, 31, 31, 33, 33, 38, 38 };                                      //animation đòn mode 2 compactmode

  /**
   * Looped for as long as the boss is rising.
   */
  public int[] risePath = new int[] { 8, 8, 9, 9, 10, 10, 12, 12 };                        //animation dịch chuyển

  public int[] fallPath = new int[] { 
      0, 0, 1, 1, 4, 4, 6, 6, 8, 8, 
      25, 25, 26, 26, 28, 28, 30, 30, 32, 32, 
      2, 2, 1, 1 };   //animation trở lại trạng thái ban đầu sau khi được dịch chuyển

  /**
   * Only read here; x snaps to it on every falling tick.
   */
  public int anchorX;            //tọa độ x khi boss rơi xuống

  public int unusedCounter;

  /**
   * Copy of x taken by updateRoute each tick; the shadow is drawn at this x.
   */
  public int tempX;              //tọa độ x tạm

  /**
   * Probe row for updateRoute, only worked on while above 0, and snapped to a multiple of 24 when
   * the probe hits something.
   */
  public int pathY;              //tọa độ y đường đi

  boolean moving;                //có đang di chuyển hay không

  /**
   * Caps the downward probe at 10 steps of 24 pixels, at most 240 pixels per tick.
   */
  int stepCount;

  /**
   * Selects the compact frame arrays and raises getTop from 60 to 20 above y.
   */
  public boolean compact;          //có đang ở trạng thái compact không

  // Movement and hit state: resting point, speeds, attack style (0 beside the target, 1 from afar),
  // the pending hit and its damage, stun and walk counters, and the boss type.
  public int destX;
  public int destY;
  public int velocityX;
  public int velocityY;
  public int attackStyle;
  public boolean hit;
  public short hitDamage;
  /**
   * Read by isStunned; nothing in this class counts it down.
   */
  public int stunTicks;
  /**
   * Zeroed in states 4, 5 and 6.
   */
  public int walkTicks;
  public int type;

  /**
   * Difficulty 0 loads sheet 101, 1 loads sheet 100, 2 loads sheet 100 in compact mode; any other
   * value loads nothing and leaves the shared sheet as it was. x and destX start 20 pixels right
   * of startX, and the boss ends in state 2.
   */
  public BossSprite(int type, short startX, short startY, int id, int hp, int maxHp, int difficulty) {
    super();
    
    this.destX = this.x = startX + 20;
    this.y = startY;
    this.destY = startY;
    this.type = type;
    this.hp = hp;
    this.maxHp = maxHp;
    this.id = id;
    if (difficulty == 0) {
      this.loadEffect101();
    }
    if (difficulty == 1) {
      this.loadEffect100();
    }
    if (difficulty == 2) {
      this.loadEffect100();
      this.compact = true;
    }
    this.state = 2;
  }

  private void drawShadow(ScaledCanvas g) {
    // Drawn at tempX and destY, so the shadow stays on the resting row while the sprite rises or
    // falls; the clip is then reset to the view widened by topOffset above and below.
    g.drawImage(shadow, this.tempX, this.destY, 3);
    g.setClip(GameScreen.offsetX, GameScreen.offsetY - Game.topOffset, GameScreen.viewWidth, GameScreen.viewHeight + Game.topOffset * 2);
  }

  private void idle() {
  }

  /**
   * Each tick closes a quarter of the gap, and integer division leaves it short: x=0, destX=10
   * moves 0→2→4→5→6→7, then (10-7)/4 is 0, so it rests 3 pixels away.
   */
  private void moveTowardTarget() {
    this.advanceFrame(this.compact ? this.compactIdleFrames : this.idleFrames);
    if (this.x != this.destX || this.y != this.destY) {
      this.x += (this.destX - this.x) / 4;
      this.y += (this.destY - this.y) / 4;
    }
  }

  /**
   * Called every live tick before the state switch.
   */
  private void updateRoute() {
    int tileSize = Device.tileSize;
    this.tempX = this.x;
    this.stepCount = 0;
    if (this.pathY > 0) {
      // Already standing on something at pathY, so nothing is probed.
      if (Device.isBlocked(this.tempX, this.pathY, 2)) {
        return;
      }
      // A zero tile starts the probe; any other unblocked tile resets pathY to y and stops it.
      if (Device.tileAt(this.tempX / tileSize, this.pathY / tileSize) == 0) {
        this.moving = true;
      } else if (Device.tileAt(this.tempX / tileSize, this.pathY / tileSize) != 0
          && !Device.isBlocked(this.tempX, this.pathY, 2)) {
        this.tempX = this.x;
        this.pathY = this.y;
        this.moving = false;
      }
      // dò xuống từng ô 24px cho tới khi gặp vật cản, tối đa 10 bước
      while (this.moving && this.stepCount < 10) {
        ++this.stepCount;
        this.pathY += 24;
        if (Device.isBlocked(this.tempX, this.pathY, 2)) {
          // Snaps down to the 24-pixel grid: if pathY=100 steps to 124 then 148 and is blocked
          // there, 148%24 is 4, so pathY becomes 144.
          if (this.pathY % 24 != 0) {
            this.pathY -= this.pathY % 24;
          }
          return;
        }
      }
    }
  }

  /**
   * Only state 1 arrives here, since update returns before the switch in state 0.
   */
  private void animateSpawn() {
    this.advanceFrame(this.compact ? this.compactIdleFrames : this.idleFrames);
    // Every fifth tick one particle is placed between bounds spanning the width and the lower half
    // of the box from getTop.
    if (Game.tick % 5 == 0) {
      ParticleSpawner.spawn(167, Log.randomBetween(this.x - this.getWidth() / 2, this.x + this.getWidth() / 2),
          Log.randomBetween(this.getTop() + this.getHeight() / 2, this.getTop() + this.getHeight()), 1);
    }
    if (this.x != this.destX || this.y != this.destY) {
      this.x += (this.destX - this.x) / 4;
      this.y += (this.destY - this.y) / 4;
    }
  }

  private void updateRiseFall() {
    if (this.rising) {
      // Speed is raised before it is applied, so n ticks lift n(n+1)/2 pixels; starting at y=0, y
      // first passes -500 after 32 ticks (528 pixels).
      this.y -= ++this.moveSpeed;
      this.advanceFrame(this.risePath);
      if (this.y <= -500) {
        this.rising = false;
        this.falling = true;
        this.moveSpeed = 0;
      }
    }
    if (this.falling) {
      this.x = this.anchorX;
      this.moveSpeed += 2;
      this.y += this.moveSpeed;
      this.advanceFrame(this.fallPath);
      // The fall goes on until y passes destY, then clamps to it, returns to state 2, shakes the
      // screen for 10 ticks and starts the paired effects.
      if (this.y > this.destY) {
        this.y = this.destY;
        this.falling = false;
        this.moveSpeed = 0;
        this.state = 2;
        GameScreen.shakeTicks = 10;
        this.effectPlaying = true;
      }
    }
  }

  @Override
  public void paint(ScaledCanvas g) { //draw
    if (effectData == null) {
      return;
    }
    if (this.visible && this.state != 0) {  //vẽ bóng boss
      this.drawShadow(g);
    }
    g.translate(0, Game.topOffset);
    // A direction of 1 passes 0 as the flip argument and any other direction passes 1; the
    // translate is undone right after, so only the sprite shifts by topOffset.
    effectData.drawFrame(g, this.currentFrame, this.x, this.yOffset + this.y, this.direction == 1 ? 0 : 1, 2);
    g.translate(0, -Game.topOffset);
    // The multiply is done in long and yields 0 to 50 pixels: hp 50 of 100 gives 25, while hp 1 of
    // 100 truncates to 0 and hides the bar.
    int barWidth = (int) (this.hp * 50L / this.maxHp);     //vẽ thanh máu
    if (barWidth != 0) {
      g.setColor(0);
      g.fillRect(this.x - 27, this.y - 112, 54, 8);         // thanh máu có dạng là 1 hình chữ nhật có kích thước 54x8 pixel
      g.setColor(16711680);
      g.fillRect(this.x - 25, this.y - 110, barWidth, 4);
    }
    // Runs from paint, so it advances once per drawn frame; each pass adds two effects 50 pixels
    // further out on each side, with effect 19 for mode 2 and 22 otherwise.
    if (this.effectPlaying) {
      ++this.effectTimer;
      Object effects = Effect.effect2;
      int featcID = 22;
      if (this.mode == 2) {
        featcID = 19;
      }
      Effect e = new Effect(featcID, this.x + this.effectTimer * 50, this.y + 25, 2, 1, -1);
      EffectManager.add(e);
      featcID = 22;
      if (this.mode == 2) {
        featcID = 19;
      }
      e = new Effect(featcID, this.x - this.effectTimer * 50, this.y + 25, 2, 1, -1);
      EffectManager.add(e);
      if (this.effectTimer == 50) {
        this.effectTimer = 0;
        this.effectPlaying = false;
      }
    }
  }

  @Override
  public void init() {
  }

  @Override
  public void clearStatus() {
    // State 0 makes isAlive false, so update does nothing afterwards and isOnScreen reports false.
    if (this.state != 0) {
      this.state = 0;
    }
  }

  @Override
  public void reset() {
  }

  @Override
  public void chase(PlayerState target) { //bắt đầu tấn công người chơi
    this.lastTarget = target;
    this.velocityY = 0;
    this.velocityX = 0;
    this.state = 3;
    this.frameIndex = 0;
    this.direction = target.x > this.x ? 1 : -1;
    // Within twice the width and twice the height, the boss jumps to one width from the target on
    // its own side (width 50, target 80 to the right ends at target.x-50) and uses style 0;
    // farther away it uses style 1.
    if (Log.abs(target.x - this.x) < this.width * 2 && Log.abs(target.y - this.y) < this.height * 2) {
      this.x = this.x < target.x ? target.x - this.width : target.x + this.width;
      this.attackStyle = 0;
    } else {
      this.attackStyle = 1;
    }
  }

  @Override
  public void onHit(short damage) {
    // Only records the hit; clearHit resets the flag.
    this.hit = true;
    this.hitDamage = damage;
  }

  @Override
  public void onKilled() {
  }

  @Override
  public void die() {
    this.hp = 0;
    this.hp = 0;
    // State 1 keeps isAlive true, so update keeps running animateSpawn and isDying reports true.
    this.state = 1;
    this.velocityY = -3;
    this.velocityX = -this.direction;
    this.attackStyle = 0;
  }

  @Override
  public void update() {
    if (!this.isAlive()) {
      return;
    }
    // Runs in every live state, so the ground probe keeps going during attacks and jumps.
    this.updateRoute();
    switch (this.state) {
      case 0:
      case 1: {
        this.animateSpawn();
        break;
      }
      case 2: {
        this.moveTowardTarget();
        break;
      }
      case 3: {
        this.updateAttack();
        break;
      }
      case 4: {
        this.walkTicks = 0;
        this.updateRiseFall();
        break;
      }
      case 5: {
        this.walkTicks = 0;
        this.updateLanded();
        break;
      }
      case 6: {
        this.walkTicks = 0;
        // Falls with speed growing by 1 per tick, then sits in state 5, where updateLanded does
        // nothing, until recover returns it to state 2.
        if ((this.y += ++this.velocityY) >= this.destY) {
          this.y = this.destY;
          this.velocityY = 0;
          this.state = 5;
          break;
        }
        break;
      }
      case 7: {
        this.idle();
        break;
      }
    }
  }

  @Override
  public void updateAttack() {
    
    // Holding frameIndex at 8 before advancing pins the loop at index 9 (sheet frame 2) once
    // reached; this mode never leaves state 3 here.
    if(this.mode == 7) {
      if(frameIndex > 8) frameIndex = 8;
      advanceFrame(attackFrames);
      if (Game.tick % 4 == 0) {
        ParticleSpawner.spawn(70, this.x + ((this.direction == 1) ? 15 : -15), this.y - 40, 1);

      }
    }
    
    if (this.mode == 0) {
      // The end check runs before advancing, so on the tick that starts at the last index the
      // state goes back to 2 and advanceFrame wraps the index to 0.
      if (this.frameIndex == this.attackFrames.length - 1) {
        this.state = 2;
      }
      this.direction = this.x < this.targets[0].x ? 1 : -1;
      this.advanceFrame(this.attackFrames);
      // Summons go out once per pass, when the index reaches 8; targets and damages are read
      // in parallel, and targets[0] must exist in modes 0, 1 and 2.
      if (this.frameIndex == 8) {              //gọi quái vật cho người chơi
        for (int i = 0; i < this.targets.length; ++i) {
          MonsterSpawner.spawn(this.x + ((this.direction == 1) ? 45 : -45),
              this.y - 30, true, this.damages[i], 0,
              this.targets[i], 24);
        }
      }
    }
    if (this.mode == 1) {
      if (this.frameIndex == (this.compact ? this.hideFramesCompact.length
          : this.hideFrames.length) - 1) {
        this.state = 2;
      }
      this.direction = this.x < this.targets[0].x ? 1 : -1;
      this.advanceFrame(this.compact ? this.hideFramesCompact : this.hideFrames);
      // Closes a quarter of the gap to the first target each tick; the hit lands at index 18,
      // which both mode 1 arrays reach.
      this.x += (this.targets[0].x - this.x) / 4;
      this.y += (this.targets[0].y - this.y) / 4;
      if (this.frameIndex == 18) {
        for (int i = 0; i < this.targets.length; ++i) {
          this.targets[i].receiveHit(this.damages[i], 0, false, false); //đánh trúng người chơi
          ParticleSpawner.spawn(102, this.targets[i].x, this.targets[i].y, 1);
        }
      }
    }
    if (this.mode == 2) {
      if (this.frameIndex == (this.compact ? this.spawnFramesCompact.length
          : this.spawnFrames.length) - 1) {
        this.state = 2;
      }
      this.direction = this.x < this.targets[0].x ? 1 : -1;
      this.advanceFrame(this.compact ? this.spawnFramesCompact : this.spawnFrames);
      // Index 13 triggers once per pass: a 10-tick shake, the paired effects in paint, and a hit
      // on every target.
      if (this.frameIndex == 13) {
        GameScreen.shakeTicks = 10;
        this.effectPlaying = true;
        for (int i = 0; i < this.targets.length; ++i) { // đánh trúng tất cả mục tiêu
          this.targets[i].receiveHit(this.damages[i], 0, false, false);
        }
      }
    }
  }

  /**
   * Left empty, so state 5 holds until recover is called.
   */
  @Override
  public void updateLanded() {
  }

  @Override
  public int getWidth() {
    // A fixed 60, while chase measures distance with the width field taken from the sheet.
    return 60;
  }

  @Override
  public void recover() {
    if (this.state == 5) {
      this.state = 2;
      this.attackStyle = 0;
      this.velocityX = 0;
      this.velocityY = 0;
    }
  }

  @Override
  public int getX() {
    return this.x;
  }

  @Override
  public boolean isDying() {
    return this.state == 0 || this.state == 1;
  }

  @Override
  public int getHeight() {
    return 40;
  }

  @Override
  public int getTop() {
    // animateSpawn uses this top to place its particles.
    return this.compact ? this.y - 20 : this.y - 60;
  }

  @Override
  public void cleanup() {
  }

  @Override
  public void chase(Actor target) {
    this.lastTarget = null;
    this.velocityY = 0;
    this.velocityX = 0;
    this.state = 3;
    this.frameIndex = 0;
    this.direction = target.x > this.x ? 1 : -1;
    if (Log.abs(target.x - this.x) < this.width * 2
        && Log.abs(target.y - this.y) < this.height * 2) {
      this.x = this.x < target.x ? target.x - this.width : target.x + this.width;
      this.attackStyle = 0;
    } else {
      this.attackStyle = 1;
    }
  }

  @Override
  public void advanceFrame(int[] anim) {
    // Increments before reading, so after a reset to 0 the first frame shown is at index 1;
    // passing the end wraps: attackFrames has 12 entries, so index 11 goes to 0.
    if (++this.frameIndex > anim.length - 1) {
      this.frameIndex = 0;
    }
    this.currentFrame = anim[this.frameIndex];
  }

  @Override
  public boolean isStunned() {
    return this.stunned || this.stunTicks > 0;
  }

  @Override
  public void clearHit() {
    this.hit = false;
  }

  @Override
  public boolean isOnScreen() {
    // Allows 30 pixels below the view and excludes state 0.
    return this.x >= GameScreen.offsetX && this.x <= 
        GameScreen.offsetX + GameScreen.viewWidth && this.y >= 
        GameScreen.offsetY && this.y <= GameScreen.offsetY
        + GameScreen.viewHeight + 30 && this.state != 0;
  }

  @Override
  boolean isBossId() {
    // True for ids 58 to 65, 67 and 68.
    return this.id >= 58 && this.id <= 65 || this.id == 67 || this.id == 68;
  }

  @Override
  public boolean isAlive() {
    return this.state != 0;
  }

  public void loadEffect101() { //tải dữ liệu hình ảnh 101
    // The replaced sheet affects every boss. Data comes from a scale-specific folder, the image
    // from an unscaled one.
    BossSprite.effectData = null;
    BossSprite.effectData = new EffectData();
    String path = "/x" + ScaledCanvas.scale + "/effectdata/101/data";
    try {
      BossSprite.effectData.load(path);
      BossSprite.effectData.image = AppUtils.loadImage("/effectdata/101/img.png");
    } catch (Exception e) {
      // On any failure the id is reported and loading carries on, so width and height come from
      // the partly filled sheet.
      AccountService.getInstance().onDataMissing(this.id);
    }
    this.width = BossSprite.effectData.width;
    this.height = BossSprite.effectData.height;
  }

  public void loadEffect100() {
    BossSprite.effectData = null;
    BossSprite.effectData = new EffectData();
    String path = "/x" + ScaledCanvas.scale + "/effectdata/100/data";
    try {
      BossSprite.effectData.load(path);
      BossSprite.effectData.image = AppUtils.loadImage("/effectdata/100/img.png");
    } catch (Exception e) {
      AccountService.getInstance().onDataMissing(this.id);
    }
    // Unlike loadEffect101, this also puts the boss in state 2.
    this.state = 2;
    this.width = BossSprite.effectData.width;
    this.height = BossSprite.effectData.height;
  }

  public void setTargets(PlayerState[] targets, int[] damages,
      byte mode) {
    this.targets = targets;
    this.damages = damages;
    this.mode = mode;
    this.frameIndex = 0;
    // Modes below 3, negative values included, start an attack; mode 3 starts the jump; mode 4
    // hits right away without changing state; mode 7 attacks; modes 5 and 6 only store their
    // arguments.
    if (mode < 3) {
      this.state = 3;
    }
    if (mode == 3) {
      this.rising = true;
      this.state = 4;
    }
    if (mode == 4) {
      for (int i = 0; i < this.targets.length; ++i) {
        this.targets[i].receiveHit(this.damages[i], 0, false, false);
      }
    }
    if(mode == 7) {
      this.state = 3;
    }
  }

  /**
   * Unlike mode 3 of setTargets, this keeps the current mode and frameIndex.
   */
  public void startRising() {
    this.state = 4;
    this.rising = true;
  }
}
