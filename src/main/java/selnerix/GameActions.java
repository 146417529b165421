package selnerix;

import chien.SkillTarget;
import chien.NpcActor;
import chien.TimedEffect;

import selnerix.Auto.AutoSell;

import game.GameScreen;
import game.PlayerState;

import app.login.LockedVector;

import app.core.ScaledCanvas;

public class GameActions {
    public static void showEntry(String text, int code) {
        GameScreen.ownerList.show(text, code);
    }

    public static LockedVector getPlayerList() { return GameScreen.playerList; }
    public static LockedVector getActorList() { return GameScreen.actors; }

    /**
     * Returns the first non-null actor whose info id matches, or null if there is none.
     */
    public static NpcActor findActor(int id) {
        NpcActor bi = null;
        for (int i = 0; i < getActorList().size(); i++) {
            if ((NpcActor)getActorList().elementAt(i) != null && (((NpcActor)getActorList().elementAt(i)).info.id == id)) {
                bi = (NpcActor)getActorList().elementAt(i);
                break;
            }
        }
        return bi;
    }

    /**
     * True only when no slot is null. An empty array also gives true.
     */
    public static boolean slotsFull() {
        boolean bl = true;
        for (int i = 0; i < PlayerAccess.getSlots().length; i++) {
            if (PlayerAccess.getSlots()[i] == null) {
                bl = false;
            }
        }
        return bl;
    }

    /**
     * Same rule as slotsFull, but it checks the belt.
     */
    public static boolean bagFull() {
        boolean bl = true;
        for (int i = 0; i < PlayerAccess.getBelt().length; i++) {
            if (PlayerAccess.getBelt()[i] == null) {
                bl = false;
            }
        }
        return bl;
    }

    public static void tickTarget() { GameScreen.instance().tick(); }
    public static LockedVector getTargetList() { return GameScreen.activeTargets; }
    public static LockedVector getBattleList() { return GameScreen.battleHandler; }
    public static LockedVector getCursorList() { return GameScreen.cursorList; }

    /**
     * Acts only once more than duration has passed since startTime. Skills longer than 1500 ms
     * also set the attack timer to 10. Any exception, including from a null effect, is swallowed.
     */
    public static void setTimer(TimedEffect p, boolean overrideTime) {
        try {
            if (System.currentTimeMillis() - p.startTime > p.duration) {
                GameScreen.instance().selectSkill(p, overrideTime);
                if (p.duration > 1500) {
                    setAttack(10);
                }
            }
        } catch (Exception ignore) {}
    }

    // Picks the last ready skill on the bar, skipping skill ids 9, 10 and 11.
    public static TimedEffect findReadySkill() {
        TimedEffect p = null;
        int i = getSkillBar().length - 1;
        LockedVector ls = new LockedVector("");
        ls.addElement(10);
        ls.addElement(11);
        ls.addElement(9);
        // The scan runs from the end, so the highest-index ready slot wins.
        while (p == null && i >= 0) {
            if (getSkillBar()[i] != null && getSkillBar()[i].info.isReady() && !ls.contains(SkillBarUtil.getId(getSkillBar()[i]))) {
                p = getSkillBar()[i];
            }
            --i;
        }
        return p;
    }

    /**
     * This scans from the end and returns the last match, while findSkillIndex scans from the
     * start. With duplicate ids the two can point at different slots.
     */
    public static TimedEffect findSkillById(int skillId) {
        TimedEffect p;
        int i = getSkillBar().length - 1;
        p = null;
        while (i >= 0) {
            if (getSkillBar()[i] != null && SkillBarUtil.getId(getSkillBar()[i]) == skillId) {
                p = getSkillBar()[i];
                break;
            }
            --i;
        }
        return p;
    }

    public static TimedEffect[] getSkillBar() { return GameScreen.inventorySlots; }
    public static int findSkillIndex(int skillId) {
        int i;
        i = 0;
        while (i < getSkillBar().length) {
            if (getSkillBar()[i] != null && SkillBarUtil.getId(getSkillBar()[i]) == skillId) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    public static PlayerState findPlayer(int id) {
        PlayerState player = null;
        for (int i = 0; i < getPlayerList().size(); i++) {
            if ((PlayerState)getPlayerList().elementAt(i) != null && (PlayerAccess.getPlayerId(((PlayerState)getPlayerList().elementAt(i))) == id)) {
                player = (PlayerState)getPlayerList().elementAt(i);
                break;
            }
        }
        return player;
    }

    public static void setAttack(int n) { GameScreen.instance().attackTimer = n; }
    public static void sendChat(String cmd) { CacheBoss.instance().setName(cmd); }
    public static void addChat(String cmd) { GameScreen.instance().addText(cmd); }
    public static SkillTarget getTarget() { return GameScreen.instance().skillTarget; }

    public static void showPrompt(ScaledCanvas c) {
        try {
            BotController.getConfig().applyCanvas(c);
            CacheBoss.instance().apply(c);
        } catch (Exception ignore) {}
    }

    public static void clearBar(int mapId) { AutoSell.setPending(mapId); }
    public static int[] getSlotIds() { return GameScreen.instance().slotIds; }
    public static void sendTitle(String msg) { GameScreen.setTitle(msg); }
    public static boolean isDirty() { return GameScreen.instance().dirty2; }
    public static boolean isHidden() { return GameScreen.instance().hidden; }
    public static void clearState() { GameScreen.instance().resetTimer(); }

    public static boolean canAct() {
        // Requires soft keys that are neither the login screen nor the session, a skill bar, and
        // no open dialog or lock.
        return BackgroundRenderer.getSoftKeys() != BackgroundRenderer.getLoginScreen() && BackgroundRenderer.getSoftKeys() != BackgroundRenderer.getSession() && getSkillBar() != null && !PlayerAccess.isDialogOpen() && !PlayerAccess.isLocked();
    }
}
