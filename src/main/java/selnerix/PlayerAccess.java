/*
 * Static facade over the current character (PlayerState.getCurrent) and PlayerState's static
 * flags, used by the bot and its tasks. Methods that go through state() re-read it on every call,
 * so they refer to whichever character is current at that moment. Beyond field reads, it routes
 * server and chat text to the auto features, draws a six-frame overlay animation, rebuilds the
 * panel, sets focus, and sends moves and pause state to the server. Focus keeps a selected player
 * or mob apart from a selected dropped item: setting one clears the other. Many methods are
 * aliases returning the same field.
 */
package selnerix;

import chien.AutoSeller;
import chien.BulkBuyer;
import chien.ChestOpener;
import chien.GemUseTask;
import chien.GoldBuyer;
import chien.InventoryItem;
import chien.ItemDropper;
import chien.MapTravel;
import chien.MobInfo;
import chien.MobQueue;
import chien.NpcActor;
import chien.Position;
import chien.PowerUnlocker;
import chien.TimedEffect;
import chien.DroppedItem;
import chien.Texture;

import selnerix.Auto.AutoSell;

import game.ImageIds;
import game.PlayerState;
import game.Actor;

import main.Game;

import app.core.ScaledCanvas;

import java.util.Vector;

import chien.ItemTemplate;
import loading.LoadingState;

public class PlayerAccess {
    /**
     * Every accessor without a PlayerState argument goes through this, so nothing here caches the
     * character.
     */
    public static PlayerState state() { return PlayerState.getCurrent(); }

    public static boolean isReady() { return state().flagA; }
    public static Vector getList() { return PlayerState.list; }
    public static int getPlayerId(PlayerState t) { return t.id; }
    public static boolean hasFlagB() { return state().flagB; }
    public static int getTouchX(PlayerState t) { return t.touchX; }
    public static int getTapTime(PlayerState t) { return t.tapTime; }
    public static void refreshState() { state().refresh(); }
    public static void setTouchX(PlayerState t, int x) { t.touchX = x; }
    public static void setTapTime(PlayerState t, int time) { t.tapTime = time; }
    public static int getActive(PlayerState t) { return t.active; }
    public static int getLevel(PlayerState t) { return t.level; }
    public static int getTitle(PlayerState t) { return t.title; }
    public static int getMaxMana(PlayerState t) { return t.maxMana; }
    public static int getHp() { return state().hp; }
    public static int getMp() { return state().mp; }
    public static int getFlashStep() { return state().flashStep; }
    public static int getCount() { return state().count; }
    public static int getGold() { return state().gold; }
    public static int getSkin(PlayerState t) { return t.skin; }
    public static DroppedItem getDroppedItem() { return state().droppedItem; }
    public static PlayerState getPanelState() { return state().panelState; }
    public static Actor getDragActor() { return state().dragActor; }
    public static NpcActor getSendTarget() { return state().sendTarget; }
    public static String[][] getTexts() { return state().texts; }
    public static void setPayload(Object o) { state().setPayload(o); }
    public static PlayerState getPrevious() { return PlayerState.getPrevious(); }
    public static TimedEffect getSelectedSkill() { return state().selectedSkill; }
    public static void setSelectedSkill(TimedEffect t) { state().selectedSkill = t; }
    public static String getName(PlayerState t) { return t.name; }
    public static int getCombo(PlayerState t) { return t.combo; }
    public static long getTimer(PlayerState t) { return t.timer; }
    public static long getStartTime(PlayerState t) { return t.startTime; }
    public static boolean isOnline() { return state().online; }
    public static String getNameSelf() { return getName(state()); }
    public static int getRound(PlayerState t) { return t.round; }
    /**
     * Asks the current character whether t is its target, rather than reading t.
     */
    public static boolean isTargetValid(PlayerState t) { return state().hasTarget(t); }

    public static MobQueue getQueue() {
        return state().queue;
    }
    public static MobInfo[] getMobs() {
        return getQueue().mobs;
    }

    public static boolean isMode0()
    {
        return state().mode == 0;
    }

    public static boolean isMode1()
    {
        return state().mode == 1;
    }

    public static boolean isMode2()
    {
        return state().mode == 2;
    }

    /**
     * True for any non-zero effectCount, negative counts included.
     */
    public static boolean hasEffect()
    {
        return state().effectCount != 0;
    }

    /**
     * Stores a fresh Position on each call rather than changing the old one.
     */
    public static void setPosition(int x, int y) {
        state().position = new Position(x, y);
    }

    public static int getMode(PlayerState t) {
        return t.mode;
    }

    public static int getStatus(PlayerState t) {
        return t.state;
    }

    /**
     * Returns the first effect whose info.id equals the mob's id, or null when none matches.
     */
    public static TimedEffect findEffectFor(MobInfo m) {
        for (int j = 0; j < state().effects.size(); j++) {
            if (((TimedEffect)state().effects.elementAt(j)).info.id == m.id) {
                return (TimedEffect)state().effects.elementAt(j);
            }
        }
        return null;
    }

    public static InventoryItem[] getSlots() {
        return state().slots;
    }
    public static InventoryItem[] getBag() {
        return state().bag;
    }
    public static InventoryItem[][] getGrid() {
        return state().grid;
    }
    public static InventoryItem[] getBelt() {
        return state().belt;
    }

    public static boolean isDialogOpen() { return PlayerState.dialogOpen; }
    public static boolean isLocked() { return PlayerState.flagY; }
    public static void setInputLocked(boolean v) { PlayerState.inputLocked = v; }

    public static int getAttackCount(PlayerState t) { return t.attackCount; }

    /**
     * Each phrase is matched anywhere in the lowercased text, so case and surrounding words do not
     * matter. The first phrase turns on the config's autoAttack, and the second calls tickTarget;
     * both can fire for one text.
     */
    public static void checkChat(String text, PlayerState self) {
        if (text.toLowerCase().indexOf("sao sư phụ không đánh đi") != -1) {
            BotController.getConfig().autoAttack = true;
        }
        if (text.toLowerCase().indexOf("sư phụ ơi cho con") != -1) {
            GameActions.tickTarget();
        }
    }

    public static boolean isIdle() { return state().idle; }
    public static int getSlotCount() { return state().slotCount(); }
    public static long getTime() { return state().time; }

    // Reacts to trade and gold messages, then passes the text on to each auto feature.
    public static void onServerMessage(String text) {
        // Any of the three trade phrases clears BotController.tradePending, so the bot stops
        // waiting on the trade.
        if (text.toLowerCase().indexOf("giao dịch bị hủy bỏ") != -1
                || text.toLowerCase().indexOf("giao dịch thành công") != -1
                || text.toLowerCase().indexOf("chờ đối phương đồng ý") != -1) {
            BotController.tradePending = false;
        }
        // The gold shortage phrase stops the gold buyer and turns off its automatic buying.
        if (text.toLowerCase().indexOf("bạn không đủ vàng") != -1) {
            GoldBuyer.running = false;
            GoldBuyer.autoBuy = false;
        }
        // Every message then reaches each listener in this order, whether or not it matched a
        // phrase above.
        BulkBuyer.onMessage(text);
        AutoSeller.instance().onMessage(text);
        ItemDropper.getInstance().onMessage(text);
        ChestOpener.onMessage(text);
        AutoSell.instance().onMessage(text);
        PowerUnlocker.onMessage(text);
        GemUseTask.onMessage(text);
        MapTravel.onMessage(text);
    }

    /**
     * Exceptions are swallowed so that a failing tracker does not break the paint pass.
     */
    public static void updateBoss(ScaledCanvas c) {
        try {
            BossTracker.getInstance().update(c);
        } catch (Exception ignore) {}
    }

    /**
     * Index into frames, cycling 0 to 5.
     */
    public static byte frameIndex;
    /**
     * Time after which drawFrame moves to the next frame.
     */
    public static long nextFrameTime;
    public static Texture[] frames = new Texture[6];
    /**
     * The same array object as frames, so a texture stored through either name is seen through the
     * other.
     */
    public static Texture[] effectTextures = frames;

    /**
     * Does nothing unless the susano option is on. It draws the current frame at its logical size
     * (bitmap size divided by scale), at touchX and tapTime, unless the panel is hidden or the
     * frame is missing. It passes 2 instead of 0 as the sixth argument while attackCount is 1.
     */
    public static void drawFrame(ScaledCanvas c) {
        if (BotController.getConfig().susano) {
            if(!Game.screen.hidden && frames[frameIndex] != null) {
                c.drawImage(frames[frameIndex],
                        0, 0,
                        frames[frameIndex].bitmap.getWidth() / ScaledCanvas.scale,
                        frames[frameIndex].bitmap.getHeight() / ScaledCanvas.scale,
                        getAttackCount(state()) == 1 ? 2 : 0,
                        getTouchX(state()), getTapTime(state()),
                        33);
            }
            // Advance the animation frame every 200 ms.
            if (System.currentTimeMillis() > nextFrameTime) {
                // After frame 5 the index goes back to 0, and the next step waits another 200 ms.
                if(++frameIndex > 5){
                    frameIndex = 0;
                }
                nextFrameTime = System.currentTimeMillis() + 200;
            }
            // Cleared on every call while the option is on, whether or not a frame was drawn.
            PlayerState.flagZ = false;
        }
    }

    /**
     * Screens wider than twice ImageIds.ROW_LIMIT also get a fresh second panel (Game.altScreen).
     * Its slot 7 is set to a one-cell table holding an empty string, then it is initialised and
     * rendered before the main panel refreshes and renders.
     */
    public static void reloadMenu() {
        if (BackgroundRenderer.getWidth() > ImageIds.ROW_LIMIT * 2) {
            Game.altScreen = new ImageIds();
            Game.altScreen.slots[7] = new String[][]{ new String[]{ "" } };
            Game.altScreen.init();
            Game.altScreen.render();
            Game.screen.refresh();
            Game.screen.render();
        } else {
            Game.screen.refresh();
            Game.screen.render();
        }
    }

    /**
     * 1 resumes the character (idle false); any other value pauses it. Only a resume while
     * autoMode is on sends request 3 to the server.
     */
    public static void setPaused(byte value) {
        if(value == 1) {
            state().idle = false;
        } else {
            state().idle = true;
        }
        if(!isIdle() && BotController.autoMode) {
            ServerRequests.instance().send((byte) 3);
        }
    }

    // The character, its focus and its stats as the tasks and the bot read them.
    public static PlayerState getPlayer() { return state(); }
    public static PlayerState currentPlayer() { return state(); }
    public static PlayerState getSelf() { return state(); }
    public static PlayerState myChar() { return state(); }
    public static PlayerState selfId() { return state(); }
    public static int getPlayerId() { return getPlayerId(state()); }
    public static int getId(PlayerState t) { return t.id; }
    public static int getCharId(PlayerState t) { return t.id; }
    public static int getX(PlayerState t) { return t.x; }
    public static int getY(PlayerState t) { return t.y; }
    public static int xOf(PlayerState t) { return t.x; }
    public static int yOf(PlayerState t) { return t.y; }
    public static int xOf(Actor a) { return a.x; }
    public static int yOf(Actor a) { return a.y; }
    public static void setX(PlayerState t, int x) { t.x = x; }
    public static void setY(PlayerState t, int y) { t.y = y; }
    public static int getHeight(PlayerState t) { return t.height; }
    public static int getHp(PlayerState t) { return t.hp; }
    public static int hpOf(PlayerState t) { return t.hp; }
    public static int getMaxHp(PlayerState t) { return t.maxHp; }
    public static int getKi(PlayerState t) { return t.mp; }
    public static int getMaxKi(PlayerState t) { return t.maxMana; }
    public static int getAttack(PlayerState t) { return t.damage; }
    public static long getPower(PlayerState t) { return t.strength; }
    public static long getStrength(PlayerState t) { return t.strength; }
    public static long getPotential(PlayerState t) { return t.potential; }
    public static long potentialOf(PlayerState t) { return t.potential; }
    public static int getRace(PlayerState t) { return t.race; }
    public static int getRank(PlayerState t) { return t.race; }
    public static int getMenuBase(PlayerState t) { return t.race; }
    public static int regionOf(PlayerState t) { return t.race; }
    public static boolean isTypeA() { return state().race == 0; }
    public static boolean isTypeB() { return state().race == 1; }
    public static int getClassId(PlayerState t) { return t.state; }
    public static int stateOf(PlayerState t) { return t.state; }
    public static long baseHp() { return state().baseHp; }
    public static long baseKi() { return state().baseMp; }
    public static long baseDamage() { return state().baseDamage; }
    public static long baseArmor() { return state().baseArmor; }
    // Potential asked per damage point when raising damage (armor and HP/KI have their own rules).
    public static long statFactor() { return 100; }
    public static int getGems() { return state().gems; }
    public static int getGemCount() { return state().gems; }
    public static PlayerState getStage() { return state(); }

    public static Actor getTargetMob() { return state().focusMob(); }
    public static Actor focusedMob() { return state().focusMob(); }
    public static PlayerState getTargetChar() { return state().focusChar(); }
    public static PlayerState focusedChar() { return state().focusChar(); }
    public static PlayerState getSelected() { return state().focusChar(); }
    public static NpcActor focusedNpc() { return state().focusNpc(); }
    public static PlayerState getPet() { return state().pet; }
    public static boolean hasPet() { return state().pet != null; }

    // Focusing one thing drops the other focus kinds, as a tap on the map does.
    public static void setSelected(PlayerState p) {
        // Clearing the dropped item first keeps the two focus kinds apart.
        state().selectedDrop = null;
        state().selected = p;
    }
    public static void setTarget(Actor a) {
        state().selectedDrop = null;
        state().selected = a;
    }
    public static void setTarget(DroppedItem item) {
        state().selected = null;
        state().selectedDrop = item;
    }

    /** A player is valid while it is still listed on the map and alive. */
    public static boolean isValid(PlayerState p) {
        return p != null && GameActions.getPlayerList().contains(p) && p.hp > 0;
    }

    /** Within 200 px of the character on both axes. */
    public static boolean isNearby(PlayerState p) {
        return NumberParser.chebyshevDistance(state().x, state().y, p.x, p.y) <= 200;
    }

    // Bag, box, equipment, skills.
    public static InventoryItem[] getItems() { return getBag(); }
    public static InventoryItem[] getBagItems() { return getBag(); }
    public static InventoryItem[] getInventory() { return getBag(); }
    public static InventoryItem[] inventory() { return getBag(); }
    public static InventoryItem[] getStoreItems() { return state().box; }
    public static InventoryItem[][] getBagGrid() { return getGrid(); }
    public static InventoryItem[][] getBags() { return getGrid(); }
    public static InventoryItem[] getBagSlots() { return getBag(); } // the bag, where the bot finds items by template
    public static String[][] getIdTable() { return state().idTable; }
    public static ItemTemplate[] getEffects() { return state().skillTemplates; }

    /** The character's learned skill of this template, or null. */
    public static TimedEffect resolveEffect(ItemTemplate t) {
        for (int i = 0; i < state().skills.size(); i++) {
            TimedEffect e = (TimedEffect) state().skills.elementAt(i);
            if (e != null && e.info != null && e.info.id == t.id) {
                return e;
            }
        }
        return null;
    }

    /** Trade step of type 1: the bag slot at index went into the trade, so it leaves the bag. */
    public static void applyTrade(PlayerState p, int index) {
        // An index outside the bag is ignored.
        if (index >= 0 && index < p.bag.length) {
            p.bag[index] = null;
        }
    }

    // The character's situation.
    public static boolean isBusy() { return LoadingState.loading; }
    public static boolean isLoading() { return LoadingState.active; }
    public static boolean isPaused() { return state().idle; }
    /**
     * True when either the flagY lock or the input lock is set.
     */
    public static boolean isBlocked() { return isLocked() || PlayerState.inputLocked; }
    public static boolean isWaiting() { return LoadingState.loading || isDialogOpen(); }
    public static boolean isFrozen() { return state().frozen || state().stunned; }
    /**
     * Also true while a target position is pending, even if the moving flag is off.
     */
    public static boolean isMoving() { return state().isMoving || state().targetPos != null; }
    public static boolean isInCombat() { return state().focusMob() != null || state().focusChar() != null; }
    /** A dialog (soft-key menu) is up: the bot's loop waits; NPC menus (Game.listMenu) are the tasks' to read and pick. */
    public static boolean isMenuOpen() { return Game.currentMenu != null; }
    public static boolean isBoosted() { return state().boosted; }

    /** The selected skill has cooled down and the character can pay for it. */
    public static boolean isSkillReady() { return SkillBarUtil.isReady(getSelectedSkill()); }

    /** Walks the character to (x, y) and tells the server. */
    public static void moveTo(int x, int y) {
        // The coordinates change locally before the request, so reads right after this call
        // already see the new position.
        state().x = x;
        state().y = y;
        ServerRequests.instance().sendTravel();
    }

    /** Chat text shown in the box is a server text too: it goes to the same listeners. */
    public static void check(String text) {
        onServerMessage(text);
        checkChat(text, state());
    }

    /** The "test" command: shows where the character stands. */
    public static void runTest() {
        GameActions.showMessage("Map " + ScreenMenu.getMapId() + " khu " + ScreenMenu.getSlot()
                + " x=" + state().x + " y=" + state().y, 0);
    }

    // By player id: the character itself or another player on the map.
    public static PlayerState byId(int id) {
        // The character's own id returns state() without scanning the map; any other id comes from
        // the map's player list. An id that is neither makes the getters below throw
        // NullPointerException.
        return id == state().id ? state() : GameActions.findPlayer(id);
    }
    public static int getHp(int id) { return byId(id).hp; }
    public static int getMaxHp(int id) { return byId(id).maxHp; }
    public static int getMp(int id) { return byId(id).mp; }
    public static int getMaxMp(int id) { return byId(id).maxMana; }
    public static int getX(int id) { return byId(id).x; }
    public static int getY(int id) { return byId(id).y; }
    public static int getBaseOf(int id) { return byId(id).race; }
    public static int getCoin() { return state().gems; }

    // The mob the buff loop keeps attacking.
    public static Actor getTarget() { return state().focusMob(); }
    /**
     * A mob counts only while it is still in the map's mob list (GameActions.getActors) and not
     * dead.
     */
    public static boolean isValidTarget(Actor a) {
        return a != null && GameActions.getActors().contains(a) && !a.isDead();
    }
    public static void refreshTarget() {
        // When no mob is found, the current selection is left as it is.
        Actor a = BotController.getInstance().findNearestMob();
        if (a != null) {
            setTarget(a);
        }
    }
    public static TimedEffect getActiveSkill() { return getSelectedSkill(); }
    public static boolean isAutoBuff() { return BotController.getInstance().autoBuffDau; }

    /**
     * Same as setSelected: selects the player and drops the dropped-item focus.
     */
    public static void setTarget(PlayerState p) { setSelected(p); }
}
