/*
 * Static helpers the bot uses on the world screen: lookups in GameScreen's lists of players, mobs,
 * NPCs and dropped items, checks on the skill bar and the bag, skill use, and text shown to the
 * player. Lookups walk a list on each call and return the first match or null (-1 for an index).
 * Skill use goes through setTimer, which asks GameScreen to select the skill once its cooldown has
 * passed and, for long cooldowns, pauses attacks through attackTimer. Many methods are further
 * names for the same call.
 */
package selnerix;

import chien.SkillTarget;
import chien.NpcActor;
import chien.TimedEffect;

import selnerix.Auto.AutoSell;

import chien.GameMessage;
import chien.ItemReceiver;

import game.GameScreen;
import game.PlayerState;

import app.login.LockedVector;

import app.core.ScaledCanvas;

import main.Game;
import service.AccountService;

public class GameActions {
    public static void showEntry(String text, int code) {
        GameScreen.chatBox.show(text, code);
    }

    public static LockedVector getPlayerList() { return GameScreen.playerList; }
    public static LockedVector getActorList() { return GameScreen.actors; }

    /**
     * Returns the first non-null entry of GameScreen.actors whose info.id equals id, or null;
     * entries are cast to NpcActor.
     */
    public static NpcActor findActor(int id) {
        NpcActor actor = null;
        for (int i = 0; i < getActorList().size(); i++) {
            if (getActorList().elementAt(i) != null && (((NpcActor)getActorList().elementAt(i)).info.id == id)) {
                actor = (NpcActor)getActorList().elementAt(i);
                break;
            }
        }
        return actor;
    }

    /**
     * True only when no slot is null, so an empty array also counts as full.
     */
    public static boolean slotsFull() {
        boolean full = true;
        for (int i = 0; i < PlayerAccess.getSlots().length; i++) {
            if (PlayerAccess.getSlots()[i] == null) {
                full = false;
            }
        }
        return full;
    }

    /**
     * The same check over the belt, which is what isBagFull reports.
     */
    public static boolean bagFull() {
        boolean full = true;
        for (int i = 0; i < PlayerAccess.getBelt().length; i++) {
            if (PlayerAccess.getBelt()[i] == null) {
                full = false;
            }
        }
        return full;
    }

    public static void tickTarget() { GameScreen.instance().tick(); }
    public static LockedVector getTargetList() { return GameScreen.mobs; }
    public static LockedVector getBattleList() { return GameScreen.droppedItems; }
    public static LockedVector getCursorList() { return GameScreen.cursorList; }

    /**
     * Acts only when more than duration ms have passed since startTime. With duration 2000, a call
     * at 2000 ms does nothing and one at 2001 ms selects the skill. Any exception is swallowed.
     */
    public static void setTimer(TimedEffect p, boolean overrideTime) {
        try {
            if (System.currentTimeMillis() - p.startTime > p.duration) {
                GameScreen.instance().selectSkill(p, overrideTime);
                // Skills with a cooldown above 1500 ms also set attackTimer to 10.
                if (p.duration > 1500) {
                    setAttack(10);
                }
            }
        } catch (Exception ignore) {}
    }

    // Picks the last ready skill on the bar, skipping skill ids 9, 10 and 11.
    public static TimedEffect findReadySkill() {
        TimedEffect p = null;
        // Scans from the last slot down, so the highest-index ready skill wins; empty slots are
        // passed over.
        int i = getSkillBar().length - 1;
        LockedVector skippedIds = new LockedVector("");
        skippedIds.addElement(10);
        skippedIds.addElement(11);
        skippedIds.addElement(9);
        while (p == null && i >= 0) {
            if (getSkillBar()[i] != null && getSkillBar()[i].info.isReady() && !skippedIds.contains(SkillBarUtil.getId(getSkillBar()[i]))) {
                p = getSkillBar()[i];
            }
            --i;
        }
        return p;
    }

    /**
     * Searches from the end and returns the last matching slot, while findSkillIndex searches from
     * the start. With a skill on the bar twice, the two point at different slots.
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
    /**
     * Returns the first slot index holding the skill, or -1 when it is absent; findBuff returns
     * the same.
     */
    public static int findSkillIndex(int skillId) {
        int i = 0;
        while (i < getSkillBar().length) {
            if (getSkillBar()[i] != null && SkillBarUtil.getId(getSkillBar()[i]) == skillId) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Returns the first listed player with this id, or null; the cast expects every entry to be a
     * PlayerState.
     */
    public static PlayerState findPlayer(int id) {
        PlayerState player = null;
        for (int i = 0; i < getPlayerList().size(); i++) {
            if (getPlayerList().elementAt(i) != null && (PlayerAccess.getPlayerId(((PlayerState)getPlayerList().elementAt(i))) == id)) {
                player = (PlayerState)getPlayerList().elementAt(i);
                break;
            }
        }
        return player;
    }

    public static void setAttack(int n) { GameScreen.instance().attackTimer = n; }
    public static void trackBossLine(String line) { BossTracker.getInstance().addLine(line); }
    public static void addChat(String cmd) { GameScreen.instance().addText(cmd); }
    public static SkillTarget getTarget() { return PlayerState.getSelf().skillTarget; }

    /**
     * The config drawing runs before the boss tracker, so an exception in the first also skips the
     * second; neither exception reaches the caller.
     */
    public static void drawOverlay(ScaledCanvas c) {
        try {
            BotController.getConfig().applyCanvas(c);
            BossTracker.getInstance().apply(c);
        } catch (Exception ignore) {}
    }

    public static void startTrade(int playerId) { AutoSell.tradeWith(playerId); }
    public static int[] getSlotIds() { return GameScreen.instance().slotIds; }
    public static void sendTitle(String msg) { GameScreen.setTitle(msg); }
    public static boolean isIntroRunning() { return GameScreen.instance().introRunning; }
    public static boolean isHidden() { return GameScreen.instance().hidden; }
    public static void clearState() { GameScreen.instance().resetTimer(); }

    /**
     * False on the login screen or the session screen (compared by identity with the soft keys
     * object), with no skill bar, while a dialog is open, or while locked.
     */
    public static boolean canAct() {
        return BackgroundRenderer.getSoftKeys() != BackgroundRenderer.getLoginScreen() && BackgroundRenderer.getSoftKeys() != BackgroundRenderer.getSession() && getSkillBar() != null && !PlayerAccess.isDialogOpen() && !PlayerAccess.isLocked();
    }

    // The map's lists: players (vCharInMap), mobs (vMob), NPCs (vNpc), dropped items (vItemMap).
    public static LockedVector getPlayers() { return GameScreen.playerList; }
    public static LockedVector getActors() { return GameScreen.mobs; }
    /**
     * The same list that findActor and getActorList search.
     */
    public static LockedVector getNpcs() { return GameScreen.actors; }
    public static LockedVector getDroppedItems() { return GameScreen.droppedItems; }
    public static LockedVector getLines() { return GameMessage.messages; }
    public static TimedEffect[] getEffectBar() { return getSkillBar(); }
    public static TimedEffect[] getSkillIds() { return getSkillBar(); }
    public static int[] getZones() { return ScreenMenu.zones; }
    public static PlayerState getPlayer() { return PlayerAccess.state(); }
    public static PlayerState getPlayerState() { return PlayerAccess.state(); }

    /** The NPC on the map with this template id, or null. */
    public static NpcActor findNpc(int templateId) {
        for (int i = 0; i < getNpcs().size(); i++) {
            NpcActor npc = (NpcActor) getNpcs().elementAt(i);
            if (npc != null && npc.template != null && npc.template.id == templateId) {
                return npc;
            }
        }
        return null;
    }
    public static NpcActor getNpc(int templateId) { return findNpc(templateId); }

    /** The skill of this id: the one on the bar, else the one the character learned. */
    public static TimedEffect findSkillEffect(int skillId) {
        // The bar is searched first. The loop over learned skills runs only while nothing has been
        // found and stops at the first match.
        TimedEffect p = findSkillById(skillId);
        for (int i = 0; p == null && i < PlayerAccess.state().skills.size(); i++) {
            TimedEffect e = (TimedEffect) PlayerAccess.state().skills.elementAt(i);
            if (e != null && SkillBarUtil.getId(e) == skillId) {
                p = e;
            }
        }
        return p;
    }
    public static int findBuff(int skillId) { return findSkillIndex(skillId); }

    // Using skills and items.
    public static void useSkill(TimedEffect p, boolean overrideTime) { setTimer(p, overrideTime); }
    public static void useEffect(TimedEffect p, boolean overrideTime) { setTimer(p, overrideTime); }
    public static void pause(int ticks) { setAttack(ticks); }
    /**
     * Sends a use-item request with the argument 1.
     */
    public static void usePotion() { ServerRequests.getInstance().sendUseItem(1); }
    public static boolean isBagFull() { return bagFull(); }
    /**
     * The list menu closes before the account service cancels.
     */
    public static void cancelAction() {
        Game.listMenu.close();
        AccountService.getInstance().cancel();
    }
    /**
     * An id not on the map gives null, which clears both the selected player and the dropped-item
     * focus.
     */
    public static void selectPlayer(int playerId) { PlayerAccess.setSelected(findPlayer(playerId)); }

    // State the tasks wait on.
    public static boolean isBusy() { return PlayerAccess.isBusy(); }
    public static boolean isMenuOpen() { return PlayerAccess.isMenuOpen(); }
    public static boolean isInputBlocked() { return PlayerAccess.isBlocked(); }
    /** True once the character cannot act: out of the world screen or dead. */
    public static boolean isStopped() {
        // Also true while ItemReceiver.bagFull is set.
        return !(Game.currentScreen instanceof GameScreen) || PlayerAccess.state().hp <= 0 || ItemReceiver.bagFull;
    }

    // Messages shown to the player.
    public static void showMessage(String text, int code) { showEntry(text, code); }
    public static void announce(String text, int code) { showEntry(text, code); }
    public static void showInfo(String text, int code) { showEntry(text, code); }
    public static void showNotice(String text, int code) { showEntry(text, code); }
    public static void showStatus(String text) { showEntry(text, 0); }
    /**
     * Goes through Game.showMessage, not the chat box that the other message methods use.
     */
    public static void showAlert(String text) { Game.showMessage(text); }

    // Hooks the game screen calls: its paint pass, and each server ticker line.
    public static void paint(ScaledCanvas c) {
        // A failure in the overlay does not stop updateBoss, which has its own guard.
        drawOverlay(c);
        PlayerAccess.updateBoss(c); // the boss hunt's marks (and its pointing at the boss)
    }
    public static void onTickerLine(String text) { trackBossLine(text); }

    /** The player with this id (a pet carries the negated id of its master). */
    public static PlayerState findPlayerById(int id) { return findPlayer(id); }

    /**
     * The single instance, needed because requestAction is an instance method.
     */
    private static final GameActions instance = new GameActions();
    public static GameActions instance() { return instance; }
    /** Runs item action type on the bag row index (as the panel's item menu does). */
    public void requestAction(byte type, int index) { ServerRequests.getInstance().useItem(type, (byte) index, 0); }
}
