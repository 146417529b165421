/*
 * Runs one boss actor, driven by a state number that update() checks each tick to hover, rise,
 * fall, wait, attack or ease toward a target point. setTargets and chase both switch to state 3,
 * where attack() plays one of three frame sequences picked by mode, hits the targets at a fixed
 * frame, and returns to state 2 when the sequence reaches its last index. Each frame sequence is
 * an int array of frames in the static EffectData; advanceFrame steps through it and stores
 * frameValue for paint to draw. paint also draws a ground shadow, an hp bar, and, after a rise
 * lands, a pair of effects spreading outward. effectData is static, so every instance shares it,
 * and each constructor call replaces it.
 */
package game;

import chien.Effect;
import chien.EffectData;
import chien.EffectManager;
import chien.MonsterSpawner;
import chien.ParticleSpawner;
import chien.Texture;

import service.AccountService;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

public class ShadowBoss extends Actor implements SlotSource
{
    /**
     * Phases of updateRise: diving lifts the body until y reaches -500, then emerging drops it
     * back to groundY.
     */
    boolean diving;
    boolean emerging;
    /**
     * Speed for the current rise phase, grown each tick and reset to 0 when a phase ends.
     */
    int phaseTimer;
    /**
     * frameIndex is the position in the array passed to advanceFrame; frameValue is the EffectData
     * frame that position holds.
     */
    int frameIndex;
    int frameValue;
    int offsetY;
    PlayerState[] targets;
    int[] damages;
    /**
     * Picks the sequence in attack(): 0 framesEmerge, 1 framesAttack, 2 framesDive.
     */
    byte mode;
    /**
     * moving and pathX drive the descent loop in updatePath; pathX caps it at 10 steps of 24
     * pixels.
     */
    boolean moving;
    int pathX;
    public boolean visible;
    /**
     * Counts paint calls while showHazard is set and clears it at 50.
     */
    int impactTimer;
    private boolean showHazard;
    /**
     * Each frame appears three times in a row, so it stays on screen for three ticks.
     */
    public int[] framesEmerge;
    public int[] framesAttack;
    public int[] framesDive;
    public int[] framesMove;
    public int[] framesRise;
    /**
     * Shadow position from updatePath; targetX and targetY are the point the body eases toward.
     */
    public int moveX;
    public int moveY;
    public int targetX;
    public int targetY;
    public static EffectData effectData;
    public static Texture shadowTexture;
    // Movement and hit state: speeds, moveFlag (1 from afar), attackFlag, the pending hit and its
    // damage, shield, the knockback timer and the reach (the effect frame's size).
    public int vx;
    public int vy;
    public int moveFlag;
    public int attackFlag;
    public boolean hitFlag;
    public short hitDamage;
    public int shield;
    public int knockTimer;
    public int rangeX;
    public int rangeY;

    /**
     * Moves a quarter of the remaining gap. Java integer division rounds toward zero, so from
     * x=100 to 110 the steps are 102, 104, 105, 106, 107, and then (110-107)/4 is 0 and x stays 3
     * short.
     */
    private void moveToTarget() {
        this.advanceFrame(this.framesMove);
        if (this.x != this.targetX || this.y != this.targetY) {
            this.x = this.x + (this.targetX - this.x) / 4;
            this.y = this.y + (this.targetY - this.y) / 4;
        }
    }
    
    /**
     * The body is placed 20 pixels right of the given x, and the target and ground rest at the
     * spawn point. loadEffectData must run here because rangeX and rangeY come from it.
     */
    public ShadowBoss(final int id, final short x, final short y, final int typeId, final int hp, final int maxHp, final int n) {
        this.visible = true;
        this.framesMove = new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1 };
        this.framesEmerge = new int[] { 0, 0, 0, 7, 7, 7, 8, 8, 8, 9, 9, 9 };
        this.framesAttack = new int[] { 0, 0, 0, 10, 10, 10, 11, 11, 11, 12, 12, 12 };
        // 21 entries, while the other arrays have 12; attack mode 2 hits at index 12 of this
        // array.
        this.framesDive = new int[] { 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 6, 6, 3, 3, 3, 2, 2, 2, 1, 1, 1 };
        this.framesRise = new int[] { 6, 6, 6, 3, 3, 3, 2, 2, 2, 1, 1, 1 };
        this.id = id;
        this.x = x + 20;
        this.targetX = this.x;
        this.y = y;
        this.targetY = y;
        this.groundY = y;
        this.hp = hp;
        this.maxHp = maxHp;
        this.typeId = typeId;
        this.loadEffectData();
        this.state = 2;
    }
    
    private void drawShadow(final ScaledCanvas scaledCanvas) {
        final byte scale = Device.scale;
        // Anchor 3 is passed to drawImage with the shadow at moveX on the ground line, not at the
        // body's height.
        scaledCanvas.drawImage(ShadowBoss.shadowTexture, this.moveX, this.groundY, 3);
        scaledCanvas.drawImageOffset(GameScreen.offsetX, GameScreen.offsetY - Game.scale, GameScreen.viewWidth, GameScreen.viewHeight + Game.scale * 2);
    }
    
    // Lets the shadow position fall in 24-pixel steps until it reaches blocked ground.
    private void updatePath() {
        final byte scale = Device.scale;
        final int x = this.x;
        this.moveX = x;
        this.pathX = 0;
        // A moveY of zero or less leaves moveX at x and skips the path search.
        if (this.moveY <= 0) {
            return;
        }
        // Already on blocked ground, so no descent is needed.
        if (Device.isBlocked(x, this.moveY, 2)) {
            return;
        }
        // The map is checked in cells, which is why the pixel coordinates are divided by scale.
        if (Device.blockedAt(this.moveX / scale, this.moveY / scale) == 0) {
            this.moving = true;
        }
        else if (Device.blockedAt(this.moveX / scale, this.moveY / scale) != 0 && !Device.isBlocked(this.moveX, this.moveY, 2)) {
            this.moveX = this.x;
            this.moveY = this.y;
            this.moving = false;
        }
        // At most 10 steps of 24 pixels, so the shadow drops no more than 240 pixels.
        while (this.moving && this.pathX < 10) {
            this.pathX = this.pathX + 1;
            this.moveY += 24;
            if (!Device.isBlocked(this.moveX, this.moveY, 2)) {
                continue;
            }
            // Rounds down to a multiple of 24, e.g. 130 becomes 120.
            if (this.moveY % 24 != 0) {
                this.moveY -= this.moveY % 24;
            }
            break;
        }
    }
    
    /**
     * Same quarter-gap easing as moveToTarget, plus a particle every fifth tick. Given
     * getHalfWidth 50, getTop y-50 and getHeight 40, it appears within 25 pixels of x and between
     * y-30 and y-10.
     */
    private void hover() {
        this.advanceFrame(this.framesMove);
        if (Game.tick % 5 == 0) {
            ParticleSpawner.spawn(167, Log.random(this.x - this.getHalfWidth() / 2, this.x + this.getHalfWidth() / 2), Log.random(this.getTop() + this.getHeight() / 2, this.getTop() + this.getHeight()), 1);
        }
        if (this.x != this.targetX || this.y != this.targetY) {
            this.x = this.x + (this.targetX - this.x) / 4;
            this.y = this.y + (this.targetY - this.y) / 4;
        }
    }
    
    @Override
    public void attack() {
        // Mode 0 plays framesEmerge, 1 framesAttack and 2 framesDive. targets must be non-empty,
        // since targets[0] sets facing and the pull. damages must be at least as long as targets.
        if (this.mode == 0) {
            // The test comes before advanceFrame, so at index 11 the state goes back to 2 and the
            // advance wraps frameIndex to 0.
            if (this.frameIndex == this.framesEmerge.length - 1) {
                this.state = 2;
            }
            this.direction = ((this.x < this.targets[0].x) ? 1 : -1);
            this.advanceFrame(this.framesEmerge);
            // The body moves a quarter of the way toward targets[0], and targetX is updated to
            // match. targetY is not updated, so in state 2 the body eases back to its old y.
            final int nextX = this.x + (this.targets[0].x - this.x) / 4;
            this.x = nextX;
            this.y = this.y + (this.targets[0].y - this.y) / 4;
            this.targetX = nextX;
            // Index 8 occurs once per pass, so each target takes one hit per emerge.
            if (this.frameIndex == 8) {
                for (int i = 0; i < this.targets.length; ++i) {
                    this.targets[i].setPose(this.damages[i], 0, false, false);
                    ParticleSpawner.spawn(102, this.targets[i].x, this.targets[i].y, 1);
                }
            }
        }
        if (this.mode == 1) {
            if (this.frameIndex == this.framesAttack.length - 1) {
                this.state = 2;
            }
            this.direction = ((this.x < this.targets[0].x) ? 1 : -1);
            this.advanceFrame(this.framesAttack);
            if (this.frameIndex == 8) {
                for (int j = 0; j < this.targets.length; ++j) {
                    // Each projectile starts 45 pixels ahead on the facing side and 25 above the
                    // body, aimed at its own target and damage.
                    MonsterSpawner.spawn(this.x + ((this.direction == 1) ? 45 : -45), this.y - 25, true, this.damages[j], 0, this.targets[j], 24);
                }
            }
        }
        if (this.mode == 2) {
            if (this.frameIndex == this.framesDive.length - 1) {
                this.state = 2;
            }
            this.direction = ((this.x < this.targets[0].x) ? 1 : -1);
            this.advanceFrame(this.framesDive);
            final int nextX = this.x + (this.targets[0].x - this.x) / 4;
            this.x = nextX;
            this.targetX = nextX;
            // targetY is set to the current y, so the body does not drift vertically after the
            // dive.
            this.targetY = this.y;
            if (this.frameIndex == 12) {
                for (int k = 0; k < this.targets.length; ++k) {
                    this.targets[k].setPose(this.damages[k], 0, false, false);
                    ParticleSpawner.spawn(102, this.targets[k].x, this.targets[k].y, 1);
                }
            }
        }
    }
    
    private void waitTick() {
    }
    
    /**
     * While diving, y falls by 1, 2, 3, ... so it has moved n(n+1)/2 after n ticks; from y=300, 40
     * ticks (820) pass -500. Emerging steps by 2, 4, 6, ... i.e. n(n+1), so 28 ticks (812) cover
     * -500 back to 300. The landing then clamps y, shakes the screen and starts the hazard
     * effects.
     */
    private void updateRise() {
        if (this.diving) {
            ++this.phaseTimer;
            this.y -= this.phaseTimer;
            this.advanceFrame(this.framesDive);
            if (this.y <= -500) {
                this.diving = false;
                this.emerging = true;
                this.phaseTimer = 0;
            }
        }
        if (this.emerging) {
            this.x = this.targetX;
            this.phaseTimer += 2;
            this.y += this.phaseTimer;
            this.advanceFrame(this.framesRise);
            if (this.y > this.groundY) {
                this.y = this.groundY;
                this.emerging = false;
                this.phaseTimer = 0;
                this.state = 2;
                GameScreen.shakeTicks = 10;
                this.showHazard = true;
            }
        }
    }
    
    @Override
    public boolean isOnScreen() {
        // Allows 30 pixels below the visible bottom, and state 0 never counts.
        return this.x >= GameScreen.offsetX && this.x <= GameScreen.offsetX + GameScreen.viewWidth && this.y >= GameScreen.offsetY && this.y <= GameScreen.offsetY + GameScreen.viewHeight + 30 && this.state != 0;
    }
    
    @Override
    public void paint(final ScaledCanvas scaledCanvas) {
        // Nothing is drawn until effect data exists.
        if (ShadowBoss.effectData == null) {
            return;
        }
        if (this.visible && this.state != 0) {
            this.drawShadow(scaledCanvas);
        }
        // The body is drawn one scale unit lower and the translation is undone right after, so
        // later drawing is unaffected.
        scaledCanvas.translate(0, Game.scale);
        ShadowBoss.effectData.draw(scaledCanvas, this.frameValue, this.x, this.offsetY + this.y, (this.direction == 1) ? 0 : 1, 2);
        scaledCanvas.translate(0, -Game.scale);
        // The hp bar is at most 50 pixels, e.g. hp 30 of 120 gives 12. The long multiply keeps
        // hp*50 from overflowing. maxHp must be non-zero, or the division throws.
        final int barWidth = (int)(this.hp * 50L / this.maxHp);
        // The bar is hidden once the width rounds to 0, e.g. hp 2 of 120.
        if (barWidth != 0) {
            scaledCanvas.setColor(0);
            scaledCanvas.fillRect(this.x - 27, this.y - 112, 54, 8);
            scaledCanvas.setColor(16711680);
            scaledCanvas.fillRect(this.x - 25, this.y - 110, barWidth, 4);
        }
        if (this.showHazard) {
            ++this.impactTimer;
            // Each paint call adds two effects, 50 pixels further out left and right each time, so
            // they reach 2500 pixels after 50 calls. Kind 19 is used after mode 2 and kind 22
            // otherwise.
            EffectManager.add(new Effect((this.mode == 2) ? 19 : 22, this.impactTimer * 50 + this.x, this.y + 25, 2, 1, -1));
            EffectManager.add(new Effect((this.mode == 2) ? 19 : 22, this.x - this.impactTimer * 50, this.y + 25, 2, 1, -1));
            if (this.impactTimer == 50) {
                this.impactTimer = 0;
                this.showHazard = false;
            }
        }
    }
    
    @Override
    public void recover() {
        // Only state 5, which the fall in state 6 ends in, returns to movement and clears the
        // speeds.
        if (this.state == 5) {
            this.state = 2;
            this.moveFlag = 0;
            this.vx = 0;
            this.vy = 0;
        }
    }
    
    @Override
    public void onFall() {
    }
    
    @Override
    public void onDetached() {
        if (this.shield != 0) {
            this.shield = 0;
        }
    }
    
    /**
     * Only records the hit and its damage; clearHit resets the flag.
     */
    @Override
    public void applyKnockback(final short hitDamage) {
        this.hitFlag = true;
        this.hitDamage = hitDamage;
    }
    
    /**
     * If the target is within twice the reach on both axes, the body snaps to one reach away on
     * its own side and moveFlag is 0. Example: rangeX 60, body at 120, target at 200: 80 < 120, so
     * x becomes 140. Otherwise moveFlag is 1.
     */
    @Override
    public void chase(final PlayerState target) {
        this.selected = target;
        this.vy = 0;
        this.vx = 0;
        this.state = 3;
        this.frameIndex = 0;
        this.direction = ((target.x > this.x) ? 1 : -1);
        if (Log.abs(target.x - this.x) < this.rangeX * 2 && Log.abs(target.y - this.y) < this.rangeY * 2) {
            this.x = (this.x < target.x) ? (target.x - this.rangeX) : (target.x + this.rangeX);
            this.moveFlag = 0;
        }
        else {
            this.moveFlag = 1;
        }
    }
    
    @Override
    public int getHalfWidth() {
        return 50;
    }
    
    @Override
    public int getTop() {
        return this.y - 50;
    }
    
    @Override
    boolean isBossId() {
        // Boss ids are 58 to 65, 67 and 68.
        return (this.typeId >= 58 && this.typeId <= 65) || this.typeId == 67 || this.typeId == 68;
    }
    
    @Override
    public int getHeight() {
        return 40;
    }
    
    @Override
    public void onAttached() {
    }
    
    @Override
    public void update() {
        // An inactive actor (state 0) skips even the shadow update.
        if (!this.isActive()) {
            return;
        }
        // The shadow path is updated every tick before the state step.
        this.updatePath();
        switch (this.state) {
            case 0:
            case 1: {
                this.hover();
                break;
            }
            case 4: {
                this.attackFlag = 0;
                this.updateRise();
                break;
            }
            case 5: {
                this.attackFlag = 0;
                this.onFall();
                break;
            }
            // Falls with gravity: vy grows by 1 per tick; on reaching groundY it clamps and moves
            // to state 5, which recover() ends.
            case 6: {
                this.attackFlag = 0;
                ++this.vy;
                this.y += this.vy;
                if (this.y >= this.groundY) {
                    this.y = this.groundY;
                    this.vy = 0;
                    this.state = 5;
                    break;
                }
                break;
            }
            case 7: {
                this.waitTick();
                break;
            }
            case 3: {
                this.attack();
                break;
            }
            case 2: {
                this.moveToTarget();
                break;
            }
        }
    }
    
    @Override
    public int getX() {
        return this.x;
    }
    
    @Override
    public void onHitEnd() {
    }
    
    /**
     * hp drops to 0 and state 1 makes update() call hover. vy -3 and vx, set opposite to the
     * facing, are stored but not used by hover.
     */
    @Override
    public void reset() {
        this.hp = 0;
        this.hp = 0;
        this.state = 1;
        this.vy = -3;
        this.vx = -this.direction;
        this.moveFlag = 0;
    }
    
    @Override
    public boolean canBeHit() {
        // Hittable only while stunned or while knockTimer is positive.
        return this.stunned || this.knockTimer > 0;
    }
    
    @Override
    public boolean isSubmerged() {
        return this.state == 0 || this.state == 1;
    }
    
    @Override
    public void advanceFrame(final int[] array) {
        // The increment comes before the read, so after frameIndex is reset to 0 the first frame
        // shown is index 1. Index 0 shows only after a wrap, e.g. 11 becomes 12, which wraps to 0
        // for a 12-entry array.
        this.frameIndex++;
        if (this.frameIndex > array.length - 1) {
            this.frameIndex = 0;
        }
        this.frameValue = array[this.frameIndex];
    }
    
    @Override
    public void onIdle() {
    }
    
    @Override
    public void onDeath() {
    }
    
    @Override
    public boolean isActive() {
        return this.state != 0;
    }
    
    /**
     * Same placement as chase(PlayerState), but no player is selected.
     */
    @Override
    public void chase(final Actor actor) {
        this.selected = null;
        this.vy = 0;
        this.vx = 0;
        this.state = 3;
        this.frameIndex = 0;
        this.direction = ((actor.x > this.x) ? 1 : -1);
        if (Log.abs(actor.x - this.x) < this.rangeX * 2 && Log.abs(actor.y - this.y) < this.rangeY * 2) {
            this.x = (this.x < actor.x) ? (actor.x - this.rangeX) : (actor.x + this.rangeX);
            this.moveFlag = 0;
        }
        else {
            this.moveFlag = 1;
        }
    }
    
    public void loadEffectData() {
        ShadowBoss.effectData = null;
        ShadowBoss.effectData = new EffectData();
        // The data path depends on the canvas scale; the image path does not.
        final String string = "/x" + ScaledCanvas.scale + "/effectdata/109/data";
        try {
            ShadowBoss.effectData.load(string);
            ShadowBoss.effectData.image = AppUtils.loadImage("/effectdata/109/img.png");
        }
        catch (Exception ex) {
            // A failed load is reported with the type id. effectData keeps the new object, and its
            // size is still read below.
            AccountService.getInstance().report(this.typeId);
        }
        this.rangeX = ShadowBoss.effectData.width;
        this.rangeY = ShadowBoss.effectData.height;
    }
    
    @Override
    public void clearHit() {
        this.hitFlag = false;
    }
    
    /**
     * The array references are stored as given, and frameIndex resets so the sequence starts at
     * its beginning. The next update runs attack().
     */
    public void setTargets(final PlayerState[] targets, final int[] damages, final byte mode) {
        this.state = 3;
        this.targets = targets;
        this.damages = damages;
        this.mode = mode;
        this.frameIndex = 0;
    }
    
    static {
        // Loaded once when the class initializes; the second texture's result is not kept.
        ShadowBoss.shadowTexture = AppUtils.loadTexture("/mainImage/shadowBig.png");
        AppUtils.loadTexture("/mainImage/myTexture2dmobHP.png");
    }
}
