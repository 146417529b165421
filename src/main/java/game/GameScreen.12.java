package game;

import chien.ChatBubble;
import chien.Effect;
import chien.EffectManager;
import chien.FrameData;
import chien.InventoryItem;
import chien.ItemSlot;
import chien.ScrollPanel;
import chien.TimedEffect;
import chien.Texture;
import selnerix.GameActions;
import f.AccountService;
import i.Game;
import java.util.Vector;
import app.login.ChatWindow;
import app.login.DrawMode;
import app.login.LockedVector;
import app.login.SoftKeys;

public class GameScreen extends SoftKeys implements Listener {

    public static int currentIndex;
    public static int[] slotTable;
    public static ItemSlot[] itemSlots;
    public static FrameData[] frames;
    public static boolean started;
    public static int[] valueTable;
    public static Texture[] textures;
    public static boolean autoFocusEnabled;
    public static boolean autoFocusPaused;
    public static long startTime;
    public static int roundCount;
    public static GameScreen instance;
    public static long lastUpdateTime;
    public static int score;
    public static int level;
    public static byte state;
    public static long elapsed;
    public static int selectedSkill;
    public static int gold;
    public static byte status;
    public static int waveIndex;
    static int tick;
    public static LockedVector flagList;
    public static LockedVector currentRound;
    public static LockedVector registry;
    public static int maxCount;
    private static ScrollPanel scrollPanel;
    public static boolean hasTip;
    public static boolean hasFreeSlot;
    public static boolean lockedInput;
    public static boolean hasAlert;
    public static boolean inTrade;
    public static boolean inBattle;
    public static boolean isBlockedByUi;
    public static boolean isSkillActive;
    public static boolean isLoading;
    public static boolean isChatOpen;
    public static boolean isStunned;
    public static boolean isFrozen;
    public static boolean isSilenced;
    public static boolean isRooted;
    public static boolean isInfoOpen;
    public static boolean isRankOpen;
    public static boolean isEventOpen;
    public static boolean isMarked;
    public static boolean isShielded;
    public static boolean isWaiting;
    public static boolean isReady;
    public static boolean isAnimating;
    public static boolean isConfirming;
    public static boolean isFocused;
    public static boolean isDragging;
    public static boolean isScrolling;
    public static boolean isPopup;
    public static boolean isBusy;
    public static boolean isTooltip;
    public static boolean isSelecting;
    public static boolean isUpgrading;
    public static boolean isSummoning;
    public static boolean isRecharging;
    public static boolean isHidden;
    public static boolean isCharging;
    public static boolean isRecovering;
    public static boolean active;
    public static boolean hasDialog;
    public static Texture rightTarget;
    public static Texture leftTarget;
    public static Texture cursorTexture;
    public static Texture frameTexture;
    public static Texture iconTexture;
    public static Texture borderTexture;
    public static Texture backgroundTexture;
    public static byte touchMode;
    public static byte pendingAction;
    public static TimedEffect[] activeSlots;
    public static TimedEffect[] inventorySlots;
    public static int[] rowTable;
    public static int[] columnTable;
    public static String[] labels;
    public static int activeWave;
    public static Vector messages;
    int lastTouchX;
    public long lastTapTime;
    int wrapWidth;
    int queueLimit;
    boolean queueActive;
    public int phase;
    public boolean dirty2;
    int cooldownTimer;
    public boolean pendingReset = false;
    public boolean isPrivateChannel = false;

    /**
     * The cooldown counts down on every call, before any early return, so it keeps running while
     * auto focus is off, paused or blocked.
     */
    void updateAutoTarget() {
        // countdown cooldown
        if (cooldownTimer > 0) cooldownTimer--;
        if (!autoFocusEnabled) return;
        if (autoFocusPaused) return;
        if (PlayerState.current().phase == 14 || PlayerState.current().phase == 5
            || PlayerState.current().locked
            || PlayerState.current().inMap
            || PlayerState.current().isInTown()) return;
        boolean anyMonster = false;
        for (int i = 0; i < currentRound.size(); i++) {
            Actor en = (Actor) currentRound.elementAt(i);
            if (en.kind != 0 && en.kind != 1) { anyMonster = true; break; }
        }
        if (!anyMonster) return;
        boolean isAtTower = false;
        for (int i = 0; i < PlayerState.current().stack.length; i++) {
            InventoryItem item = PlayerState.current().stack[i];
            if (item != null && item.info.category == 6) { isAtTower = true; break; }
        }
        // With no category 6 item in the stack, a save happens only when frameCounter is a
        // multiple of 150, such as 0, 150 or 300.
        if (!isAtTower && Game.frameCounter % 150 == 0) {
            AccountService.getInstance().save();
        }
        // Multiplying before dividing keeps small pools exact; maxHp 7 gives 140 / 100 = 1. maxHp
        // and maxMana must stay below about 107 million for the product to fit in an int.
        if (PlayerState.current().hp <= PlayerState.current().maxHp * 20 / 100 || PlayerState.current().mana <= PlayerState.current().maxMana * 20 / 100) {
            tryRequestSkills();
        }
        // -- bat / sync target quai ---------------------------------
        if (PlayerState.current().target == null
            || (PlayerState.current().target != null && PlayerState.current().target.isGone)) {
            for (int i = 0; i < currentRound.size(); i++) {
                Actor en = (Actor) currentRound.elementAt(i);
                if (en.kind == 0
                    || en.kind == 1) continue;
                if (en.health <= 0 || en.isGone) continue;
                PlayerState.current().lastTouchX = en.tileX;
                PlayerState.current().lastTapTime = en.tileY;
                PlayerState.current().target = en;
                AccountService.getInstance().refresh();
                Log.print("focus 1 con bossssssssssssssssssssssssssssssssssssssssssssssssss");
                break;
            }
        } else if (PlayerState.current().target.health <= 0
            || PlayerState.current().target.kind == 1
            || PlayerState.current().target.kind == 0) {
            PlayerState.current().target = null;
        }

        // -- goi skill khi target chua chet ---------------------------
        if (PlayerState.current().target != null) {
            if (cooldownTimer != 0) return;
            // Stops while an active-target array exists, is not yet filled to slotCount, and both
            // overlay and panel are present.
            if (PlayerState.current().getActiveTargets() != null
                && PlayerState.current().slotCount < PlayerState.current().getActiveTargets().length
                && PlayerState.current().overlay != null && PlayerState.current().panel != null) return;
            TimedEffect bestSkill = null;
            if (Game.isAltMode) {
                for (int i = 0; i < inventorySlots.length; i++) {
                    if (inventorySlots[i] == null || inventorySlots[i].dead) continue;
                    if (inventorySlots[i].data.typeId == 10
                        || inventorySlots[i].data.typeId == 11
                        || inventorySlots[i].data.typeId == 14
                        || inventorySlots[i].data.typeId == 23
                        || inventorySlots[i].data.typeId == 7) continue;
                    // A slot is only picked while getActiveTargets() is null; otherwise every slot
                    // is skipped, bestSkill stays null and the method returns.
                    if (PlayerState.current().getActiveTargets() != null) continue;
                    // cost mode 2: flat 1, mode 1: percent of max mana, otherwise the raw cost
                    int need = inventorySlots[i].data.costMode == 2 ? 1
                        : inventorySlots[i].data.costMode != 1 ? inventorySlots[i].cost
                        : inventorySlots[i].cost * PlayerState.current().maxMana / 100;
                    if (PlayerState.current().mana < need) continue;
                    // Strict less-than keeps the earlier slot when ranks tie.
                    if (bestSkill == null || bestSkill.rank < inventorySlots[i].rank) {
                        bestSkill = inventorySlots[i];
                    }
                }
                if (bestSkill == null) return;
            } else {
                for (int i = 0; i < activeSlots.length; i++) {
                    if (activeSlots[i] == null || activeSlots[i].dead) continue;
                    if (activeSlots[i].data.typeId == 10
                        || activeSlots[i].data.typeId == 11
                        || activeSlots[i].data.typeId == 14
                        || activeSlots[i].data.typeId == 23
                        || activeSlots[i].data.typeId == 7) continue;
                    if (PlayerState.current().getActiveTargets() != null) continue;
                    // With cost mode 1, a cost of 30 and maxMana 400, the skill needs 30 * 400 /
                    // 100 = 120 mana.
                    int need = activeSlots[i].data.costMode == 2 ? 1
                        : activeSlots[i].data.costMode != 1 ? activeSlots[i].cost
                        : activeSlots[i].cost * PlayerState.current().maxMana / 100;
                    if (PlayerState.current().mana < need) continue;
                    if (bestSkill == null || bestSkill.rank < activeSlots[i].rank) {
                        bestSkill = activeSlots[i];
                    }
                }
                if (bestSkill == null) return;
            }
            // The skill is selected before the target is focused.
            selectSkill(bestSkill, true);
            focusTarget(PlayerState.current().target);
            return;
        }
    }

    public boolean isWideDevice() {
        // Covers types 53 to 62 inclusive; isPremiumLevel starts at 63, so the two ranges never
        // overlap.
        return Device.deviceType >= 53 && Device.deviceType <= 62;
    }

    public void rejectPlacement(int x,int y){
        Log.print("VE RONG THAN O VI TRI x= "+x+" y="+y);
        // beginRound runs before the effect is added.
        beginRound();
        Effect effect;
        // The effect id depends on pendingReset and is drawn 0x4d (77) pixels above y.
        effect = new Effect(pendingReset ? 0x19 : 0x11, x, y - 0x4d, 2, -1, 1);
        EffectManager.add(effect);
    }

    public boolean isPremiumLevel() {
        return Device.deviceType >= 63;
    }

    protected void saveTowerStates() {
        byte[] states = new byte[activeSlots.length];
        for (int i = 0; i < activeSlots.length; i++) {
            // 0xFF marks an empty slot, so a typeId of (byte) 0xFF cannot be told apart from an
            // empty slot.
            if (activeSlots[i] == null) states[i] = (byte) 0xFF;
            else states[i] = activeSlots[i].data.typeId;
        }
        // Writes through the same saveSlots call as saveUnitStates.
        AccountService.getInstance().saveSlots(states);
    }

    public void addText(String text) {
        // The text is sent with any leading "!" still on it; only the queued copy is stripped.
        GameActions.send(text);
        // Width is measured only for the first message after queueActive is set, "!" included.
        if (!queueActive) {
            queueLimit = DrawMode.font.stringWidth(text);
            wrapWidth = Game.chatWidth;
            queueActive = true;
        }
        if (text.startsWith("!")) {
            text = text.substring(1, text.length());
            // Nothing here sets isPrivateChannel back to false.
            isPrivateChannel = true;
        }
        messages.addElement(text);
    }

    public boolean isValidTarget(Actor actor) {
        if (actor == null)
            return false;
        // Mode 5 accepts any non-null actor, before the cooldown and last-target checks.
        if (PlayerState.current().mode == 5)
            return true;
        if (PlayerState.current().hasCooldown() && !actor.isGone)
            return false;
        if (PlayerState.current().lastTarget != null && actor
            .equals(PlayerState.current().lastTarget))
            return false;
        // An actor with no matching player counts as a valid target.
        PlayerState player = findPlayer(actor.id);
        if (player == null)
            return true;
        if (player.mode == 5)
            return true;
        if (PlayerState.current().canSee(player))
            return true;
        return false;
    }

    protected void saveUnitStates() {
        byte[] states = new byte[inventorySlots.length];
        for (int i = 0; i < inventorySlots.length; i++) {
            if (inventorySlots[i] == null) states[i] = (byte) 0xFF;
            else states[i] = inventorySlots[i].data.typeId;
        }
        AccountService.getInstance().saveSlots(states);
    }

    public boolean isBlocked() {
        if (!Game.isDemo && Game.gameMode == currentMode()) return true;
        // Outside alt mode this always reports blocked.
        if (!Game.isAltMode) return true;
        if (ChatWindow.getWindow().isOpen) return true;
        if (Banner.visible) return true;
        return Game.pendingDialog != null || ChatBubble.current != null
            || Game.panelState.visible || Game.overlay.cursorVisible || hasAnyFlag();
    }

    protected void onStatusChanged(byte status) {

    }

    public void refreshUi() {

    }

    /**
     * Same flags as hasAnyFlag without its extra UI and state flags; a new flag must be added to
     * each list that should see it.
     */
    public boolean hasActiveEffect() {
        if (isBlockedByUi || isSkillActive || isLoading
            || isChatOpen || isStunned
            || isFrozen || isSilenced || isRooted
            || isInfoOpen || isRankOpen || isEventOpen
            || isMarked || isShielded || isWaiting
            || isReady || isAnimating || isConfirming
            || isFocused || isDragging || isScrolling
            || isPopup || isBusy || isTooltip
            || isSelecting || isUpgrading || isSummoning
            || isRecharging || isCharging) return true;
        return false;
    }

    public void startSkill(int slot) {
        // A refresh is sent only when the stored tile differs from the spawn tile.
        if (PlayerState.current().lastTouchX - PlayerState.current().spawnX != 0
            || PlayerState.current().lastTapTime - PlayerState.current().spawnY != 0) {
            AccountService.getInstance().refresh();
        }
        PlayerState.current().offsetY2 = -10;
        PlayerState.current().attackStartX = slot;
        PlayerState.current().phase = 3;
        PlayerState.current().attackTimer = 0;
    }

    public boolean hasAnyFlag() {
        if (isBlockedByUi || isSkillActive || isLoading
            || isFocused || isChatOpen || isStunned
            || isFrozen || isSilenced || isRooted
            || isInfoOpen || isRankOpen || isEventOpen
            || isMarked || isShielded || isWaiting
            || isReady || isAnimating || isConfirming
            || isDragging || isScrolling || isPopup || isBusy
            || isTooltip || isSelecting || isUpgrading
            || isSummoning || isRecharging || isCharging
            || hasTip || isRecovering
            || lockedInput || hasDialog
            || hasAlert || hasFreeSlot
            || inTrade || inBattle
            || isHidden
            || active) return true;
        return false;
    }

    /**
     * Matches hasActiveEffect except that isBlockedByUi and isSkillActive are left out.
     */
    public boolean hasSomeFlag() {
        if (isLoading
            || isFocused || isChatOpen || isStunned
            || isFrozen || isSilenced || isRooted
            || isInfoOpen || isRankOpen || isEventOpen
            || isMarked || isShielded || isWaiting
            || isReady || isAnimating || isConfirming
            || isDragging || isScrolling || isPopup || isBusy
            || isTooltip || isSelecting || isUpgrading
            || isSummoning || isRecharging || isCharging) return true;
        return false;
    }

    public boolean isHiddenState() {
        if (dirty2) {
            return true;
        } else {
            return false;
        }
    }
}
