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
    public static Texture focusImage = shadowImage;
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

    public Actor() {
        this.hp = this.maxHp = 1;
        this.state = 2;
        this.direction = 1;
    }

    /** A mob is its picture, facing its way; the HP bar sits on its top. */
    @Override
    public void paint(ScaledCanvas g) {
        Texture t = login.SpriteSheet.image(imageId);
        if (!visible || t == null) return;
        bodyHeight = t.getScaledHeight();
        login.SpriteSheet.draw(g, imageId, x, y, direction == 1 ? 0 : 2, 33);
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

    /** Goes for a player; the mobs and bosses override it. */
    public void chase(PlayerState target) {
        chaseTarget = target;
        if (target == null) return;
        direction = target.x > x ? 1 : -1;
        state = 3;
    }
    /** Goes for a mob; unless overridden, as for a player. */
    public void chase(Actor target) { chase((PlayerState) target); }

    boolean isBossId() { return moveType == 4; }

    // Life cycle hooks the bosses override.
    public void init() { }
    public void clearStatus() { hideTicks = 0; }
    public void onHit(short damage) { receiveHit(damage, 0, false, true); }
    public void applyKnockback(short damage) { onHit(damage); }
    public void onKilled() { die(); }
    public void die() { hp = 0; state = 0; }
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
