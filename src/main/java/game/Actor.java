package game;

import app.core.AppUtils;
import app.core.ScaledCanvas;
import chien.ConfigRecord;
import chien.Texture;

/**
 * A mob on the map (BossSprite, Monster and ShadowBoss extend it). It is a character, so it can be
 * the player's target. The three bosses name the same hooks differently; each group below forwards
 * round the circle until it reaches the one a subclass overrides, and falls back to the default
 * when none is overridden.
 */
public class Actor extends PlayerState {
    /** The focus marker sheet; the three names are the one image. */
    public static Texture shadowImage = AppUtils.loadTexture("/mainImage/myTexture2dfocus.png");
    public static Texture selectionTexture = shadowImage;
    public static Texture spriteIndex = shadowImage;
    public static ConfigRecord[] records = new ConfigRecord[0];
    /** The screen the mob lives on; its view rectangle clips the mob's shadow. */
    public GameScreen gameScreen = GameScreen.instance;

    public int typeId;
    public int monsterId;
    public int recordIndex;
    public boolean targetable = true;
    public boolean targeted;
    public boolean pointed;
    public int turnsLeft;
    public int tileX;
    public int tileY;
    public int groundY;
    public int width = 20;
    public int halfWidth = 10;
    public int halfHeight = 10;
    public int distance;
    public long lastTime;
    public int lives;
    public boolean locked;
    public int z;
    public int w;
    public int row;
    public boolean flag;
    public int moveType;
    /** The mob's picture (an image id), drawn standing on its ground line. */
    public int imageId = -1;
    /** The player this mob is going for. */
    public PlayerState chaseTarget;
    int hookDepth;

    public Actor() {
        this.hp = this.maxHp = this.health = 1;
        this.state = 2;
        this.dir = this.direction = this.facing = 1;
    }

    /** A mob is its picture, facing its way; the HP bar sits on its top. */
    @Override
    public void paint(ScaledCanvas g) {
        Texture t = login.SpriteSheet.image(imageId);
        if (!visible || t == null) return;
        bodyHeight = t.getScaledHeight();
        login.SpriteSheet.draw(g, imageId, x, y, facing == 1 ? 0 : 2, 33);
    }

    public Actor getTemplate() { return this; }
    public boolean isBoss() { return isBossId(); }
    public boolean isDead() { return state == 0 || state == 1 || hp <= 0; }
    public void markTargeted() { targeted = true; }
    public void tick() { if (turnsLeft > 0) turnsLeft--; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getHalfWidth() { return halfWidth; }
    public int getTop() { return y - getHeight(); }

    // attackPlayer = chase = startChase
    public void attackPlayer(PlayerState target) { chaseHook(0, target); }
    public void chase(PlayerState target) { chaseHook(1, target); }
    public void startChase(PlayerState target) { chaseHook(2, target); }
    // attackActor = chase(Actor); with neither overridden it goes for the mob as for a player
    public void attackActor(Actor target) { actorHook(0, target); }
    public void chase(Actor target) { actorHook(1, target); }

    private void actorHook(int from, Actor target) {
        if (++hookDepth > 2) { hookDepth = 0; attackPlayer(target); return; }
        try {
            if (from == 0) chase(target); else attackActor(target);
        } finally { hookDepth = 0; }
    }

    private void chaseHook(int from, PlayerState target) {
        if (++hookDepth > 3) { hookDepth = 0; defaultChase(target); return; }
        try {
            if (from == 0) chase(target); else if (from == 1) startChase(target); else attackPlayer(target);
        } finally { hookDepth = 0; }
    }

    void defaultChase(PlayerState target) {
        chaseTarget = target;
        if (target == null) return;
        dir = direction = facing = target.x > x ? 1 : -1;
        state = 3;
    }

    // setAnimation = nextFrame = advanceFrame
    public void setAnimation(int[] frames) { frameHook(0, frames); }
    public void nextFrame(int[] frames) { frameHook(1, frames); }
    public void advanceFrame(int[] frames) { frameHook(2, frames); }

    private void frameHook(int from, int[] frames) {
        if (++hookDepth > 3) { hookDepth = 0; super.advanceFrame(frames); return; }
        try {
            if (from == 0) nextFrame(frames); else if (from == 1) advanceFrame(frames); else setAnimation(frames);
        } finally { hookDepth = 0; }
    }

    // isBossId = isFlyingType = isBossType
    boolean isBossId() { return boolHook(0); }
    boolean isFlyingType() { return boolHook(1); }
    boolean isBossType() { return boolHook(2); }

    private boolean boolHook(int from) {
        if (++hookDepth > 3) { hookDepth = 0; return moveType == 4; }
        try {
            return from == 0 ? isFlyingType() : from == 1 ? isBossType() : isBossId();
        } finally { hookDepth = 0; }
    }

    // Life cycle hooks the bosses override.
    public void init() { }
    public void clearStatus() { hideTicks = 0; }
    public void onHit(short damage) { receiveHit(damage, 0, false, true); health = hp; }
    public void applyKnockback(short damage) { onHit(damage); }
    public void onKilled() { die(); }
    public void die() { hp = health = 0; state = 0; }
    public void onDeath() { die(); }
    public void updateAttack() { }
    public void attack() { updateAttack(); }
    public void attackStep() { updateAttack(); }
    public void retreatStep() { }
    public void updateLanded() { }
    public void recover() { state = 2; }
    public boolean isDying() { return state == 0; }
    public void cleanup() { isGone = true; }
    public boolean isStunned() { return stunned; }
    public void clearHit() { }
    public void clearHitPending() { clearHit(); }
    public void clearKnockback() { clearHit(); }
    public void onHitEnd() { }
    public void onFall() { }
    public void onDetached() { }
    public void onAttached() { }
    public void onIdle() { }
    public void onStart() { }
    public void onEnd() { }
    public void afterUpdate() { }
    public boolean canBeHit() { return !isDead(); }
    public boolean isSubmerged() { return false; }
    public boolean isActive() { return !isDead() && !isGone; }
    public boolean isIdleState() { return state == 2; }
    public boolean isBusy() { return state == 3; }
    public void render(ScaledCanvas g) { paint(g); }
    public void update(ScaledCanvas g) { render(g); if (hp > 0) drawHealth(g); }
}
