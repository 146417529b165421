package game;

import chien.ChatBubble;
import chien.EffectCache;
import chien.EffectLayer;
import chien.EffectPlayer;
import chien.EffectSet;
import chien.GameStrings;
import chien.MenuItem;
import chien.NpcActor;
import chien.Painter;
import chien.Position;
import chien.SpeechBubble;
import chien.SpriteSlots;
import chien.TaskQueue;
import chien.Texture;
import chien.TimedEffect;
import chien.TouchTracker;
import f.AccountService;

import i.Game;
import app.core.ScaledCanvas;

import app.login.DrawMode;
import app.login.LockedVector;
import app.login.SoftKeys;

public class GameScreen extends SoftKeys implements Listener {
    static int hudBottomY;
    public static int skillBarWidth;
    public static int skillBarY;
    static int hudRightX;
    static int hudUpperY;
    public static int[] slotX;
    public static int[] slotY;
    public static int skillBarX;
    public static int slotRowY;
    public static int slotGap;
    public static SpriteSlots[] spriteSlots;
    public static EffectSet[] effectSets;
    public static int selectedSlot;
    public static int scrollOffset;
    public static boolean compactSkillBar;
    public static int[] markerX;
    public static int[] markerY;
    public static int[] onScreenSkillIds;
    public static int[] markerState;
    public static int[] animFrames;
    public static int[] markerImageIndex;
    public static int slotWidth;
    public static int[] markerFacing;
    public static Texture[] markerImages;
    public static boolean autoBattle;
    public static int panelY;
    public static int comboCount;
    public static boolean paused;
    public static int effectSlot;
    public static int screenBottom;
    public static int halfViewHeight;
    public static int viewCenterY;
    public static int touchX;
    public static int touchY;
    static int baseX;
    static int baseY;
    static int buttonRightX;
    public static LockedVector releaseSkillOrder = new LockedVector("vClan");
    public static LockedVector eventList;
    public static LockedVector partyList;
    public static LockedVector pendingList;
    public static LockedVector activeTargets;
    public static LockedVector slotList;
    public static LockedVector roomList;
    public static LockedVector actors;
    public static int pageLimit;
    public static boolean hasFreeSlot;
    public static boolean lockedInput;
    public static boolean hasAlert;
    public static boolean inTrade;
    public static boolean inBattle;
    public static boolean isSkillActive;
    public static boolean soundOn;
    public static boolean musicOn;
    public static boolean vibrationOn;
    public static boolean showHpBars;
    public static boolean showNames;
    public static boolean showEffects;
    public static boolean chatOpen;
    public static boolean autoPickup;
    public static boolean hasPopup;
    public static boolean hasOverlay;
    public static boolean hasDialog;
    public static byte controlMode;
    public static TouchTracker touchTracker;
    public static int hudStyle;
    public static Texture selectedTexture;
    public static Texture shadowTexture;
    public static Texture rightTexture;
    public static Texture leftTexture;
    public static Texture bgImageB;
    public static Texture bgImageA;
    public static TimedEffect[] keyButtons;
    public static TimedEffect[] touchButtons;
    public static int[] hpColors;
    public static int[] mpColors;
    public static int[] expColors;
    public static int[] levelColors;
    public static int[] nameColors;
    public static int activeWave;
    public static int panelHeightCur;
    boolean pathBlocked;
    public long lastTapTime;
    public SpeechBubble speechBubble;
    boolean clickPending;
    boolean attackFinished;
    public int[] selectionList;
    int targetX;
    public int[] currentSequence;
    int targetY;
    int attackStartX;
    int attackStartY;
    long lastCheckTime;
    public int attackTimer;
    int selectionActive;

    public static final void drawMarkers(ScaledCanvas g) {
        for (int i = 0; i < 2; i++) {
            // markerState -1 hides that marker. The loop always reads two entries from each marker
            // array.
            if (markerState[i] != -1) {
                if (markerFacing[i] == 1) {
                    g.drawImage(markerImages[markerImageIndex[i]], markerX[i], markerY[i], 3);
                } else {
                    // other facing: draw the image mirrored
                    Texture[] images = markerImages;
                    int[] indices = markerImageIndex;
                    g.drawRegion(images[indices[i]], 0, 0, ScaledCanvas.imageWidth(images[indices[i]]),
                            ScaledCanvas.imageHeight(markerImages[markerImageIndex[i]]), 2, markerX[i],
                            markerY[i], 3);
                }
            }
        }
    }

    /**
     * Returns the first actor whose skill id matches currentActorIndex(), or null. With no target
     * that index is -1.
     */
    public static NpcActor findActorForSkill() {
        for (int i = 0; i < actors.size(); i++) {
            NpcActor npcnpc = (NpcActor)actors.elementAt(i);
            if (npcnpc.skill.id == currentActorIndex()) {
                return npcnpc;
            }
        }
        return null;
    }

    private void drawHomeIcon(ScaledCanvas g) {
        if (isHudHidden()) {
            return;
        }
        applyCamera(g);
        if (!Device.isOnline() && !isMenuOpen()) {
            g.drawImage(SoftKeys.mode == 15 ? bgImageA : bgImageB, baseX + 17, baseY + 17, 3);
        }
        boolean compact = compactSkillBar;
    }

    /**
     * Returns -1 when the player has no target.
     */
    public static int currentAnimFrame() {
        return PlayerState.current().target == null ? -1 : animFrames[PlayerState.current().target.index];
    }

    private void drawDebugInfo(ScaledCanvas graphics) {
        if (selectionActive != 0) {
            String string = "";
            for (int i = 0; i < selectionList.length; ++i) {
                string = string + currentSequence[i] + " ";
            }
            Painter.fillRect(graphics, 20, 45, 95, 35, 16777215, false);
            DrawMode.font.drawString(graphics, GameStrings.label, 68, 50, 2);
            DrawMode.font.drawString(graphics, "" + string, 68, 65, 2);
        }
    }

    /**
     * Returns -1 with no target, and 0 when the target index is past onScreenSkillIds. The cast to
     * byte wraps ids above 127; for example, 200 becomes -56.
     */
    public static byte currentActorIndex() {
        return PlayerState.current().target == null ? (byte)-1 : (PlayerState.current().target.index <= onScreenSkillIds.length - 1 ? (byte)onScreenSkillIds[PlayerState.current().target.index] : 0);
    }

    private void moveToTarget() {
        if (PlayerState.current().chaseTarget != null) {
            if (PlayerState.current().x < PlayerState.current().chaseTarget.x) {
                PlayerState.current().animating = 1;
            } else {
                PlayerState.current().animating = -1;
            }
            int n = Math.abs(PlayerState.current().x - PlayerState.current().chaseTarget.x);
            int n2 = Math.abs(PlayerState.current().y - PlayerState.current().chaseTarget.y);
            // Close enough means at most 40 px horizontally and under 40 px vertically. Key and
            // pointer state is cleared so the same press is not handled again.
            if (n <= 40 && n2 < 40) {
                Game.clearKeyStates();
                Game.clearPointerState();
                // Template 673 goes through the skill request instead of a move message.
                if (PlayerState.current().chaseTarget.template.id != 673) {
                    AccountService.get().sendMove(PlayerState.current().chaseTarget.id);
                } else {
                    this.sendSkillRequest();
                }
            } else {
                // still too far away: walk towards the target first
                PlayerState.current().moveMarker = new Position(PlayerState.current().chaseTarget.x, PlayerState.current().chaseTarget.y);
                PlayerState.current().pendingItem = new MenuItem(null, null, 8002, null);
                Game.clearKeyStates();
                Game.clearPointerState();
                return;
            }
        }
    }

    public static void showMessageBox(String text) {
        Game.resetDialogState();
        NpcActor npcnpc = new NpcActor(-1, 0, 0, 0, 0, 0);
        npcnpc.code = 1139;
        ChatBubble.show(text, 100000, npcnpc);
        ChatBubble.menu.selected = new MenuItem(GameStrings.title, ChatBubble.menu, 1001, null);
        // Centres a 70 px wide button: on a 240 px screen it is placed at x 85, 35 px above the
        // bottom.
        ChatBubble.menu.selected.x = Game.screenWidth / 2 - 35;
        ChatBubble.menu.selected.y = Game.screenHeight - 35;
    }

    private void showBuyMenu() {
        LockedVector vector = new LockedVector("");
        vector.addElement(new MenuItem(GameStrings.options[1], 110381));
        vector.addElement(new MenuItem(GameStrings.options[2], 110382));
        vector.addElement(new MenuItem(GameStrings.options[3], 110383));
        Game.menu.show(vector, 3);
    }

    private boolean inRect(int n, int n2, int n3, int n4, int n5, int n6) {
        // Both edges are inclusive: x = 10 with width 20 accepts 10 to 30, which is 21 pixels.
        return n >= n3 && n <= n3 + n5 && n2 >= n4 && n2 <= n4 + n6;
    }

    public static void dispatchEffect(EffectPlayer effectPlayer) {
        // Kind 0 adds the effect, 1 removes it, and any other kind updates it.
        switch (effectPlayer.kind) {
            case 0: {
                TaskQueue.add(effectPlayer);
                break;
            }
            case 1: {
                TaskQueue.remove(effectPlayer);
                break;
            }
            default: {
                TaskQueue.update(effectPlayer);
            }
        }
    }

    public static void spawnEffect(int n, int n2, int n3, int n4, int n5, int n6) {
        GameScreen.dispatchEffect(new EffectPlayer(n, n2, n3, n4, n5, n6));
    }

    public static void clearLists() {
        EffectCache.list.removeAllElements();
        pendingList.removeAllElements();
        activeTargets.removeAllElements();
        EffectLayer.listA.removeAllElements();
        EffectLayer.listB.removeAllElements();
        EffectLayer.listC.removeAllElements();
        EffectLayer.listD.removeAllElements();
        EffectLayer.listE.removeAllElements();
        slotList.removeAllElements();
        roomList.removeAllElements();
        actors.removeAllElements();
        // Also empties the current player's items along with the shared lists.
        PlayerState.current().items.removeAllElements();
    }

    public static void applyCamera(ScaledCanvas g) {
        // Undoes any translation, so the following draws use screen coordinates.
        g.translate(-g.getX(), -g.getY());
        // The clip begins 200 px above the top edge and still ends at the screen bottom.
        g.setClip(0, -200, Game.screenWidth, Game.screenHeight + 200);
    }

    private void handleAutoMove() {
        long l = System.currentTimeMillis();
        // Any of keys 1, 2, 3, 4 or 6 cancels the auto attack.
        if (Game.keyStates[2] || Game.keyStates[4] || Game.keyStates[6] || Game.keyStates[1] || Game.keyStates[3]) {
            attackTimer = 0;
            autoBattle = false;
        }
        if (Game.keyStates[5] && !hasAnyFlag()) {
            if (attackTimer == 0) {
                // a second press within 800 ms starts the auto attack
                if (l - lastCheckTime < 800L && canTapSlot() && (PlayerState.current().lockedMarker != null || PlayerState.current().fallback != null && PlayerState.current().isFallbackValid(PlayerState.current().fallback))) {
                    attackTimer = 10;
                    Game.keyStates[5] = false;
                }
            } else {
                attackTimer = 0;
                Game.keyStates[6] = false;
                Game.keyStates[4] = false;
            }
            lastCheckTime = l;
        }
        if (Game.frameCount % 5 == 0 && attackTimer > 0 && PlayerState.current().moveMarker == null) {
            if (PlayerState.current().activeSkill != null && (PlayerState.current().activeSkill.handle.isReady() || PlayerState.current().activeSkill.flag)) {
                return;
            }
            // && binds tighter than ||: attack when a locked marker of a kind other than 0 or 1
            // exists with no fallback, or when the fallback is valid.
            if (PlayerState.current().lockedMarker != null && PlayerState.current().lockedMarker.kind != 1 && PlayerState.current().lockedMarker.kind != 0
                    && PlayerState.current().fallback == null || PlayerState.current().fallback != null && PlayerState.current().isFallbackValid(PlayerState.current().fallback)) {
                if (PlayerState.current().activeSkill != null && PlayerState.current().activeSkill.flag) {
                    return;
                }
                this.sendAutoAttack(false, true);
            }
        }
        // The timer counts down but stops at 1, so once started the auto attack keeps firing every
        // fifth frame until a direction key or a new key 5 press sets it to 0.
        if (attackTimer > 1) {
            --attackTimer;
        }
    }

    /**
     * Any open speech-bubble menu absorbs the tap: it is closed and nothing else is handled this
     * frame.
     */
    private void handleTouchUpdate() {
        if (isBusy()) {
            return;
        }
        if (!(speechBubble == null || speechBubble.menu == null || !speechBubble.menu.isVisible())) {
            speechBubble.menu.close();
            return;
        }
        if (releaseTouch()) {
            return;
        }
        long l = System.currentTimeMillis();
        // no second tap within 300 ms: treat the tap as a single one
        if (lastTapTime != 0L && l - lastTapTime > 300L) {
            lastTapTime = 0L;
            Game.pointerMoved = false;
            if (!pathBlocked) {
                // If pathBlocked is set, the old release is not consumed, and the block below
                // records it as a fresh first tap.
                this.releaseAttack();
                Game.pointerReleased = false;
            }
        }
        if (Game.pointerReleased) {
            pathBlocked = this.checkAttackTarget();
            if (l - lastTapTime < 300L) {
                lastTapTime = 0L;
                this.confirmAttack();
            } else {
                lastTapTime = l;
                attackStartX = touchX;
                attackStartY = touchY;
            }
            Game.pointerReleased = false;
        }
    }

    public static void layoutPanel(int n, int n2) {
        // Small screens always get a 126 x 160 panel, whatever size was asked for.
        if (Game.screenWidth == 128 || Game.screenHeight <= 208) {
            n = 126;
            n2 = 160;
        }
        activeWave = n;
        panelHeightCur = n2;
        comboCount = halfViewHeight - n / 2;
        panelY = viewCenterY - n2 / 2;
        if (Game.isTouch && !hasPopup && !lockedInput && !hasDialog && !chatOpen && !hasAlert && !inTrade && !inBattle && !hasFreeSlot && !hasOverlay) {
            if (Game.screenHeight <= 240) {
                panelY -= 10;
            }
            if (Game.isTouch && !Game.compactLayout && Game.currentScreen instanceof GameScreen) {
                activeWave = 310;
                comboCount = effectSlot / 2 - 155;
                // With an active skill and a page limit, the requested width and position come
                // back in place of the fixed 310 px.
                if (isSkillActive && pageLimit > 0) {
                    activeWave = n;
                    comboCount = halfViewHeight - n / 2;
                }
            }
        }
        // Clamps run loosest first. On a 208 px screen, a panelY of -20 becomes -10 and then 10.
        if (panelY < -10) {
            panelY = -10;
        }
        if (Game.screenHeight > 208 && panelY < 0) {
            panelY = 0;
        }
        if (Game.screenHeight == 208 && panelY < 10) {
            panelY = 10;
        }
    }

    private void handleTap(int n, int n2) {
        if (touchTracker.isHeld()) {
            return;
        }
        PlayerState.current().reset();
        // taps near the map edges walk straight to the edge
        if (n < Device.rightEdge && n > Device.rightEdge - 32) {
            PlayerState.current().moveMarker = new Position(Device.rightEdge, n2);
            return;
        }
        if (n < 32 && n > 0) {
            PlayerState.current().moveMarker = new Position(0, n2);
            return;
        }
        targetX = n;
        targetY = n2;
        attackFinished = false;
        PlayerState.current().offset = 0;
        // Scan range: 1000 px when not flying. While flyTimer runs, the downward scan checks only
        // 0, 24 and 48 px, and the upward scan checks only 0 and 24 px.
        int n3 = PlayerState.current().flying && PlayerState.current().flyTimer > 0 ? 0 : 1000;
        // A tap below the player and within 12 px horizontally is ignored: no walk target is set.
        if (targetY > PlayerState.current().y && MathUtils.abs(targetX - PlayerState.current().x) < 12) {
            return;
        }
        // look for ground below the tapped point, then above it
        int n4 = 0;
        // The downward scan stops 24 px above the map bottom. Steps are 24 px, so up to 1060 px
        // below is checked when not flying.
        while (n4 < n3 + 60 && targetY + n4 < Device.height - 24) {
            if (Device.isClear(targetX, targetY + n4, 2)) {
                targetY = Device.alignToTile(targetY + n4);
                attackFinished = true;
                break;
            }
            n4 += 24;
        }
        int n5 = 0;
        // This scan runs even after the downward one found ground, starting from the already
        // adjusted targetY.
        while (n5 < n3 + 40) {
            if (Device.isClear(targetX, targetY - n5, 2)) {
                targetY = Device.alignToTile(targetY - n5);
                attackFinished = true;
                break;
            }
            n5 += 24;
        }
        clickPending = true;
        if (attackFinished) {
            int n6 = targetY;
        }
        PlayerState.current().offset = 0;
        // If no ground was found and the tap is over 50 px above the player, the player moves with
        // an offset of 20.
        if (!attackFinished && targetY < PlayerState.current().y - 50) {
            PlayerState.current().offset = 20;
        }
        attackTimer = 0;
        if (PlayerState.current().hasSpeech) {
            PlayerState.current().stopSpeech();
        }
        PlayerState.current().moveMarker = new Position(targetX, targetY);
        PlayerState.current().animating = PlayerState.current().x - PlayerState.current().moveMarker.x > 0 ? -1 : 1;
        PlayerState.current().pendingItem = null;
        autoBattle = false;
    }

    public static void layoutSkillBar() {
        TimedEffect[] buttons;
        if (Game.isTouch) {
            buttons = GameScreen.touchButtons;
        } else {
            buttons = keyButtons;
        }
        slotX = new int[buttons.length];
        slotY = new int[buttons.length];
        boolean compact = Game.compactLayout;
        int length;
        int spacing;
        if (compact && compactSkillBar) {
            skillBarX = 23;
            slotRowY = 52;
            slotGap = 5;
            for (int i = 0; i < slotX.length; i++) {
                int step = slotGap + 25;
                slotX[i] = step * i;
                slotY[i] = slotRowY;
                // more than five slots: the second half goes into a row above
                if (slotX.length > 5 && i >= slotX.length / 2) {
                    slotX[i] = (i - slotX.length / 2) * step;
                    slotY[i] = slotRowY - 32;
                }
            }
            length = buttons.length;
            spacing = slotGap + 25;
        } else {
            slotWidth = 30;
            if (Game.screenWidth <= 320) {
                slotRowY = screenBottom - slotWidth - 6;
                skillBarX = halfViewHeight - buttons.length * slotWidth / 2 - 25;
            } else {
                slotWidth = 40;
                skillBarX = 10;
                slotRowY = Game.screenHeight - slotWidth + 7;
            }
            for (int i = 0; i < slotX.length; i++) {
                slotX[i] = i * slotWidth;
                slotY[i] = slotRowY;
                if (slotX.length > 5 && i >= slotX.length / 2) {
                    slotX[i] = (i - slotX.length / 2) * slotWidth;
                    slotY[i] = slotRowY - 32;
                }
            }
            length = buttons.length;
            spacing = slotWidth;
        }
        skillBarWidth = length * spacing;
        skillBarY = slotRowY;
        if (Game.isTouch) {
            skillBarX = 17;
            int rowY = slotRowY = Game.screenHeight - 40;
            if (touchTracker.visible && hudStyle == 1) {
                skillBarWidth = buttons.length * slotWidth;
                skillBarY = rowY;
            } else {
                skillBarWidth = Game.screenWidth - 45;
                skillBarY = Game.screenHeight - 45;
            }
            // layoutHud can change slotWidth to 35 when the tracker is docked, so it must run
            // before slot positions are recomputed with slotWidth below.
            layoutHud();
            for (int i = 0; i < slotX.length; i++) {
                slotX[i] = i * slotWidth;
                slotY[i] = slotRowY;
                if (slotX.length > 5 && i >= slotX.length / 2) {
                    slotX[i] = (i - slotX.length / 2) * slotWidth;
                    slotY[i] = slotRowY - 32;
                }
            }
        }
    }

    private boolean isBlockedAbove(GameObject object) {
        // A null object never counts as blocked.
        if (object == null) {
            return false;
        }
        int top = object.getY();
        int y = PlayerState.current().y;
        if (top < y) {
            // step upwards from the player and stop at the first blocking tile
            while (top < y) {
                y -= 5;
                if (Device.isClear(PlayerState.current().x, y, 8192)) {
                    attackTimer = 0;
                    PlayerState.current().reset();
                    PlayerState.current().moveMarker = null;
                    return true;
                }
            }
        }
        return false;
    }

    private static void layoutHud() {
        // Style 0 leaves all HUD and skill bar values as they were.
        if (hudStyle == 0) {
            return;
        }
        int right = Game.screenWidth - 45;
        buttonRightX = right;
        hudRightX = right;
        TouchTracker tracker = touchTracker;
        if (tracker.docked) {
            skillBarX = tracker.rightX + 20;
            slotWidth = 35;
            // Docked or minimized trackers take another 45 px: on a 320 px screen the bar width
            // drops from 275 to 230.
            right -= 45;
            skillBarWidth = right;
        } else if (tracker.minimized) {
            right -= 45;
            skillBarWidth = right;
        }
        // The upper row sits 45 px above the bottom row, which is 45 px above the screen bottom.
        // For a 240 px screen that gives 195 and 150.
        hudUpperY = (hudBottomY = Game.screenHeight - 45) - 45;
    }
}
