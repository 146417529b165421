/*
 * Exposes Actor fields to the bot through static getters, several under two names, and tick counts
 * down an actor's lives. tick takes one life at most once a second from an actor that is flagged,
 * out of count, or of kind 0 or 1, using the actor's own lastTime as the clock.
 */
package selnerix;

import game.Actor;
import game.PlayerState;

public class CharStatusHelper {
    /**
     * A null actor is ignored. If lastTime is 1000 ms ago or less nothing happens; after 1001 ms
     * one life goes and lastTime moves to now, so steady calls remove about one life per second.
     */
    public static void tick(Actor actor) {
        if (actor != null) {
            if ((isFlag(actor) || getCount(actor) <= 0 || getKind(actor) == 0 || getKind(actor) == 1)) {
                if (System.currentTimeMillis() - actor.lastTime > 1000L) {
                    actor.lives--;
                    actor.lastTime = System.currentTimeMillis();
                }
            }
        }
    }

    public static boolean isLocked(Actor a) { return a.locked; }
    /**
     * Alive here means hp above zero, while isDead asks the actor's own isDead instead.
     */
    public static boolean isAlive(Actor a) { return a.hp > 0; }
    public static int getCount(Actor a) { return a.count; }
    public static int getX(Actor a) { return a.x; }
    public static int getY(Actor a) { return a.y; }
    public static int getZ(Actor a) { return a.z; }
    public static int getW(Actor a) { return a.w; }
    public static int getRow(Actor a) { return a.row; }
    public static String getName(Actor a) { return a.name; }
    public static int getKind(Actor a) { return a.kind; }
    public static int getLevelOf(Actor a) { return a.level; }
    public static boolean isFlag(Actor a) { return a.flag; }

    public static int getHp(Actor a) { return a.hp; }
    public static boolean isDead(Actor a) { return a.isDead(); }
    public static int getState(Actor a) { return a.state; }
    public static int getTypeId(Actor a) { return a.typeId; }
    public static String getDisplayName(Actor a) { return a.name; }
    /**
     * These tile getters return the same x and y that getX and getY return.
     */
    public static int getTileX(Actor a) { return a.x; }
    public static int getTileY(Actor a) { return a.y; }
    public static boolean isSpecial(Actor a) { return a.isBoss(); }
    public static int xOf(PlayerState p) { return p.x; }
    public static int yOf(PlayerState p) { return p.y; }
}
