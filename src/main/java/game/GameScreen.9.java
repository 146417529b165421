package game;

import chien.Button;
import chien.ChatBubble;
import chien.Cursor;
import chien.EffectLayer;
import chien.EffectManager;
import chien.GameStrings;
import chien.MenuItem;
import chien.RoundInfo;
import chien.ScrollPanel;
import chien.SkillSlot;
import chien.Sprite;
import chien.Texture;
import chien.TimedEffect;
import chien.TimedValue;
import selnerix.GameActions;
import service.AccountService;

import main.Game;
import app.core.AppUtils;
import app.core.ScaledCanvas;
import java.util.Vector;

import app.login.DrawMode;
import app.login.LockedVector;
import app.login.SoftKeys;

public class GameScreen extends SoftKeys implements Listener {
    public static int fireCount;
    static int cacheObjId;
    public static int reconnectResult;
    public static int fullWidth;
    public static int[] dragOffsetsY;
    public static Button[] buttons;
    public static long frameTime;
    public static Texture[] fonts;
    public static boolean isDragging;
    public static int barOffset;
    public static int panelY;
    public static int barHeight;
    public static boolean ready;
    public static int hoverSlot;
    public static boolean exiting;
    public static int mode;
    public static boolean chatVisible;
    public static int charWidth;
    public static RoundInfo roundInfo;
    public static LockedVector playerList;
    public static LockedVector flagList;
    public static int frameCount;
    private static ScrollPanel nextScreen;
    public static boolean autoBattle;
    public static boolean lockedInput;
    public static boolean turnActive;
    public static boolean dirty;
    public static boolean animating;
    public static Texture chatFrame;
    public static Texture noticeFrame;
    public static Texture panelFrame;
    public static Texture frameOverlay;
    public static Sprite barSlider;
    public static Sprite barStart;
    public static Texture roundIcon;
    public static Texture lineIcon;
    public static Texture labelIcon;
    public static Texture panelBg;
    public static Texture powerFill;
    public static Texture powerBack;
    public static Texture spiritBack;
    public static Texture spiritFill;
    public static int itemSize;
    public static Texture nutTexture;
    public static Texture nutFocusTexture;
    public static Vector messages;
    public int hpCurrent;
    public int hpCurrent2;
    public int attackTimer;
    int messageX;
    public boolean needsRefresh;
    public boolean clearedFlag;
    public boolean turnDirty;
    public int randomDelay;
    public String labelText;
    public int[] charHighlights;
    public boolean hidden = false;
    public boolean pendingReset = false;
    int pendingIndex = -1;

    public void drawLetters(ScaledCanvas canvas) {
        Cursor.draw(canvas, PlayerState.current().touchX, PlayerState.current().tapTime);
        // The translation is cleared so the letters are placed in screen coordinates, not in the
        // scrolled view.
        canvas.translate(-canvas.translationX(), -canvas.translationY());
        // The letters are hidden under a popup, the cursor or an active chat bubble.
        if (Game.popup.open) {
            return;
        }
        if (Game.screen.cursor) {
            return;
        }
        if (ChatBubble.active != null) {
            return;
        }

        if (Game.showLetters) {
            for (int i = 0; i < labelText.length(); i++) {
                // Letters are centred as a row along the bottom of the screen.
                int startX = (Game.width - labelText.length() * charWidth) / 2;
                int halfWidth = charWidth / 2;
                int x = halfWidth + i * charWidth + startX;

                // charHighlights must be at least as long as labelText. A value of -1 means the
                // letter is not highlighted.
                if (charHighlights[i] == -1) {
                    canvas.drawImage(nutTexture, x, Game.height - 25, 3);
                    DrawMode.smallFont.drawString(canvas, labelText.charAt(i) + "", x, Game.height - 30, 2);
                } else {
                    canvas.drawImage(nutFocusTexture, x, Game.height - 25, 3);
                    DrawMode.largeFont.drawString(canvas, labelText.charAt(i) + "", x, Game.height - 30, 2);
                }
            }
        }
    }

    /**
     * Nothing happens while the device is in state 112 or 113 and the current player's state is 0.
     */
    protected void onTurnChanged(TimedEffect effect, boolean retry) {
        if ((Device.state != 112 && Device.state != 113) || PlayerState.current().state != 0) {
            // A living player goes through applyTurnState, which also requires an open selection.
            if (PlayerState.current().isAlive()) {
                applyTurnState(effect);
                return;
            }
            pendingIndex = -1;
            // A null effect only clears pendingIndex.
            if (effect != null) {
                AccountService.get().setPlayerId(effect.info.id);
                onStatusChanged(effect.info.id);
                resetSelection();
                PlayerState.current().turnTarget = effect;
                setTurnActive(retry, true);
            }
        }
    }

    public void drawMessageBar(ScaledCanvas canvas) {
        if (messages.size() == 0) {
            return;
        }
        if (!chatVisible) {
            return;
        }
        canvas.clipRect(0, Game.height - 13, Game.width, 15);
        canvas.save();
        canvas.fillRect(0, Game.height - 13, Game.width, 15);
        canvas.fillArc(0, Game.height - 13, Game.width, 15, 0, 90);
        // Only the oldest message is shown, at the current scroll position messageX.
        String messageText = (String) messages.elementAt(0);
        DrawMode.font.drawString(canvas, messageText, messageX, Game.height - 12, 0);
        canvas.restore();
    }

    protected void applyTurnState(TimedEffect effect) {
        if ((Device.state != 112 && Device.state != 113) || PlayerState.current().state != 0) {
            if (isSelectionOpen()) {
                pendingIndex = -1;
                if (effect != null) {
                    AccountService.get().setPlayerId(effect.info.id);
                    onStatusChanged(effect.info.id);
                    resetSelection();
                    PlayerState.current().turnTarget = effect;
                    // turnPending is set after resetTurn, so it ends up true whatever resetTurn
                    // does.
                    PlayerState.current().resetTurn();
                    PlayerState.current().turnPending = true;
                    attackTimer = 0;
                }
            }
        }
    }

    public void beginRound() {
        hidden = true;
        // The last frame time is used, so frameTimes must not be empty.
        int ts = Game.frameTimes[Game.frameTimes.length - 1];
        randomDelay = ScaledCanvas.lerp(0.4F, 0, ts);
    }

    public void drawEffects(ScaledCanvas canvas) {
        for (int i = 0; i < EffectLayer.layers.size(); i++) {
            EffectLayer layer = (EffectLayer) EffectLayer.layers.elementAt(i);
            // Chat bubbles are skipped in this pass.
            if (!(layer instanceof ChatBubble)) {
                layer.draw(canvas);
            }
        }
        // Overlays are drawn only when not online.
        if (!Game.isOnline()) {
            for (int i = 0; i < EffectLayer.overlays.size(); i++) {
                ((EffectLayer) EffectLayer.overlays.elementAt(i)).draw(canvas);
            }
        }
        // Top layers are drawn last so they cover every other layer.
        for (int i = 0; i < EffectLayer.topLayers.size(); i++) {
            ((EffectLayer) EffectLayer.topLayers.elementAt(i)).draw(canvas);
        }
    }

    PlayerState findActivePlayer() {
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = (PlayerState) playerList.elementAt(i);
            if (p.state != 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the second player with a non-zero state, or null when fewer than two exist.
     */
    PlayerState findOtherActivePlayer() {
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = (PlayerState) playerList.elementAt(i);
            if (p.state != 0 && p != findActivePlayer()) {
                return p;
            }
        }
        return null;
    }

    public void drawPowerMeters(ScaledCanvas canvas, PlayerState caster) {
        // The bar width is proportional to power. With power 30, maxPower 120 and barOffset 80 it
        // is 20 px. A maxPower of zero throws.
        int powerWidth = caster.power * barOffset / caster.maxPower;
        // Spirit is scaled directly by barHeight with no maximum, so a spirit of 1 fills barHeight
        // pixels.
        int spiritWidth = caster.spirit * barHeight / 1;
        int currentPowerWidth = hpCurrent2 * barOffset / caster.maxPower;
        int currentSpiritWidth = hpCurrent * barHeight / 1;

        canvas.clipRect(Game.width / 2 + 58 - ScaledCanvas.widthOf(panelBg), 0, 95, 100);
        canvas.save();
        canvas.fillRect(Game.width / 2 + 58 - ScaledCanvas.widthOf(panelBg), 0, 95, 100);
        canvas.drawRegion(panelBg, 0, 0, ScaledCanvas.widthOf(panelBg), ScaledCanvas.heightOf(panelBg), 2, Game.width / 2 + 60, 0, 24,
                false);
        canvas.restore();

        // The bars are right-aligned at Game.width / 2 - 23 and grow leftward. The clip, not the
        // image, sets the visible width. The subtracted and added barOffset cancel out.
        canvas.clipRect(Game.width / 2 + 60 - 83 - barOffset + barOffset - currentPowerWidth, 5, currentPowerWidth, 10);
        canvas.save();
        canvas.fillRect(Game.width / 2 + 60 - 83 - barOffset + barOffset - currentPowerWidth, 5, currentPowerWidth, 10);
        canvas.drawImage(powerBack, Game.width / 2 + 60 - 83, 5, 24);
        ScaledCanvas.endDraw(canvas);
        canvas.restore();
        canvas.clipRect(0, 0, Game.width, Game.height);

        // The fill is drawn after the back layer so it lies on top. The back uses hpCurrent2 while
        // the fill uses the caster's power.
        canvas.clipRect(Game.width / 2 + 60 - 83 - barOffset + barOffset - powerWidth, 5, powerWidth, 10);
        canvas.save();
        canvas.fillRect(Game.width / 2 + 60 - 83 - barOffset + barOffset - powerWidth, 5, powerWidth, 10);
        canvas.drawImage(powerFill, Game.width / 2 + 60 - 83, 5, 24);
        ScaledCanvas.endDraw(canvas);
        canvas.restore();
        canvas.clipRect(0, 0, Game.width, Game.height);

        canvas.clipRect(Game.width / 2 + 60 - 83 - barHeight + barOffset - currentSpiritWidth, 20, currentSpiritWidth, 6);
        canvas.save();
        canvas.fillRect(Game.width / 2 + 60 - 83 - barHeight + barOffset - currentSpiritWidth, 20, currentSpiritWidth, 6);
        canvas.drawImage(spiritBack, Game.width / 2 + 60 - 83, 20, 24);
        canvas.restore();
        canvas.clipRect(0, 0, Game.width, Game.height);

        canvas.clipRect(Game.width / 2 + 60 - 83 - barHeight + barOffset - spiritWidth, 20, spiritWidth, 6);
        canvas.save();
        canvas.fillRect(Game.width / 2 + 60 - 83 - barHeight + barOffset - spiritWidth, 20, spiritWidth, 6);
        canvas.drawImage(spiritFill, Game.width / 2 + 60 - 83, 20, 24);
        canvas.restore();
        canvas.clipRect(0, 0, Game.width, Game.height);
    }

    public void drawInfoPanel(ScaledCanvas canvas, int x, int y, int width) {
        if (roundInfo == null) {
            return;
        }
        if (!exiting && mode == 1 && !Game.screen.cursor && isBusy()) {
            int startWidth = barStart.width;
            int sliderWidth = barSlider.width;
            // The panel is never narrower than the centre piece plus four slider widths, whatever
            // width is passed in.
            int totalWidth = width < sliderWidth * 4 + startWidth ? startWidth + sliderWidth * 4 : width;
            int halfWidth = totalWidth / 2;
            // x is clamped so the right half of the panel stays on screen.
            if (x > Game.width - halfWidth) {
                x = Game.width - halfWidth;
            }
            // The centre is pushed right so the left half clears the label icon with a 10 px
            // margin.
            int centerX = x < ScaledCanvas.widthOf(labelIcon) + halfWidth + 10
                    ? ScaledCanvas.widthOf(labelIcon) + halfWidth + 10
                    : x;

            int sliderHeight = barSlider.height;
            int textY = y + sliderHeight + lineIcon.getHeight() / 2 + 2;
            int halfStart = barStart.width / 2;
            int sideWidth = halfWidth - halfStart;
            int start = centerX - halfWidth;
            int end = centerX + halfStart;
            int offsetY = y + 3;
            int centerWidth = sideWidth - barSlider.width;
            int barCount = centerWidth / barSlider.width;
            // The bar is split into whole slider pieces plus one partial piece, so the segment
            // count rounds up. With a slider width of 10 and a centreWidth of 35, barCount is 3
            // and segments is 4.
            int segments = centerWidth % barSlider.width > 0 ? barCount + 1 : barCount;

            // Empty bar backgrounds on both sides of the centre piece.
            for (int i = 0; i < segments; i++) {
                // The last segment is placed flush with the end of the run instead of one step
                // further, so it overlaps the previous piece rather than overshooting. With a
                // width of 35 it starts at 35, not at 40.
                int leftX = i < segments - 1
                        ? start + barSlider.width + barSlider.width * i
                        : start + centerWidth;
                barSlider.draw(1, leftX, offsetY, 0, 0, canvas);
                int rightX = i < segments - 1
                        ? barSlider.width * i + end
                        : end + centerWidth - barSlider.width;
                barSlider.draw(1, rightX, offsetY, 0, 0, canvas);
            }
            barSlider.draw(0, start, offsetY, 2, 0, canvas);
            int rightEnd = end + centerWidth;
            barSlider.draw(0, rightEnd, offsetY, 0, 0, canvas);

            int mask2 = 5;
            if (roundInfo.ownCount > 0) {
                int grey;
                int mask;
                // Kind 4 selects frames 4 and 5. Any other kind selects frames 2 and 3. The same
                // pairing applies to otherKind below through grey2 and mask2.
                if (roundInfo.kind == 4) {
                    grey = 4;
                    mask = 5;
                } else {
                    grey = 2;
                    mask = 3;
                }
                // The fill width is proportional to ownCount and clamped to 0..sideWidth. With
                // ownCount 3, maxValue 10 and sideWidth 60 it is 18 px. A maxValue of zero throws,
                // but this line is reached only when ownCount is above zero.
                int gradientWidth = roundInfo.ownCount * sideWidth / roundInfo.maxValue;
                if (gradientWidth < 0) {
                    gradientWidth = 0;
                }
                if (gradientWidth > sideWidth) {
                    gradientWidth = sideWidth;
                }
                // The left side fills from the centre outwards.
                int maskLeft = start + sideWidth - gradientWidth;
                canvas.clipRect(maskLeft, offsetY, gradientWidth, sliderHeight);
                canvas.save();
                canvas.fillRect(maskLeft, offsetY, gradientWidth, sliderHeight);
                for (int i = 0; i < segments; i++) {
                    int leftX = i < segments - 1
                            ? start + barSlider.width + barSlider.width * i
                            : start + centerWidth;
                    barSlider.draw(mask, leftX, offsetY, 0, 0, canvas);
                }
                barSlider.draw(grey, start, offsetY, 2, 0, canvas);
                canvas.restore();
                Game.endClip(canvas);
            }

            if (roundInfo.otherCount > 0) {
                int grey2;
                if (roundInfo.otherKind == 4) {
                    grey2 = 4;
                } else {
                    grey2 = 2;
                    mask2 = 3;
                }
                int maskWidth = roundInfo.otherCount * sideWidth / roundInfo.maxValue;
                if (maskWidth < 0) {
                    maskWidth = 0;
                }
                if (maskWidth > sideWidth) {
                    maskWidth = sideWidth;
                }
                // The right side fills from the centre piece outwards, the mirror of the left
                // side.
                canvas.clipRect(end, offsetY, maskWidth, sliderHeight);
                canvas.save();
                canvas.fillRect(end, offsetY, maskWidth, sliderHeight);
                for (int i = 0; i < segments; i++) {
                    int rightX = i < segments - 1
                            ? end + barSlider.width * i
                            : rightEnd - barSlider.width;
                    barSlider.draw(mask2, rightX, offsetY, 0, 0, canvas);
                }
                barSlider.draw(grey2, rightEnd, offsetY, 0, 0, canvas);
                canvas.restore();
                Game.endClip(canvas);
            }

            barStart.draw(0, centerX - halfStart, y, 0, 0, canvas);
            String str = AppUtils.formatTime(roundInfo.timeValue, roundInfo.timeUnit, true, false);
            DrawMode.titleFont.drawString(canvas, str, centerX + 1,
                    y + barStart.height / 2 - DrawMode.largeFont.getHeight() / 2, 2);

            DrawMode variant = ImageIds.fontFor(roundInfo.kind, 1);
            String primary = roundInfo.title;
            int labelY = textY + 5;
            variant.drawString(canvas, primary, centerX - 5, labelY, 1);
            ImageIds.fontFor(roundInfo.otherKind, 1).drawString(canvas, roundInfo.subtitle, centerX + 5, labelY, 0);

            // When showStats is non-zero the numeric counts are drawn. When it is zero the round
            // bars are drawn below instead, so exactly one of the two appears.
            if (roundInfo.showStats != 0) {
                int countY = y + sliderHeight / 2 - 2;
                DrawMode.numberFont.drawString(canvas, "" + roundInfo.ownCount, start + sideWidth / 2, countY, 2);
                DrawMode.numberFont.drawString(canvas, "" + roundInfo.otherCount, end + sideWidth / 2, countY, 2);
            }

            canvas.drawImage(roundIcon, centerX, y + barStart.height + 2, 3);
            if (roundInfo.showStats == 0) {
                drawRoundBars(canvas, roundInfo.colorA, roundInfo.kind, roundInfo.colorB, centerX - 13,
                        roundInfo.otherKind, roundInfo.colorC, centerX + 13, textY);
            }
        }
    }

    public void handleFlag(int playerId, byte flagId) {
        // With no known flags yet, the flag is requested outright.
        if (flagList.size() == 0) {
            AccountService.get().sendCommand((byte) 2, flagId);
            Log.print("getFlag1");
            return;
        }
        if (playerId == PlayerState.current().id) {
            /*
             * 是自己
             */
            Log.print("my cflag: isme");

            // A flag the player already holds is only refreshed from flagList and is never
            // requested again.
            if (PlayerState.current().hasFlag(flagId)) {
                Log.print("my cflag: true");
                // Every matching entry is copied, so when a key appears more than once the last
                // one wins.
                for (int i = 0; i < flagList.size(); i++) {
                    TimedValue flag = (TimedValue) flagList.elementAt(i);
                    if (flag != null && flag.key == flagId) {
                        Log.print("my cflag: cflag==");
                        PlayerState.current().flagValue = flag.value;
                    }
                }
                return;
            }
            if (PlayerState.current().hasFlag(flagId)) {
                return;
            }
        } else {
            Log.print("my cflag: not me");

            // A flag for a player not in the list is ignored and no request is sent.
            if (findPlayer(playerId) == null) {
                return;
            }
            if (findPlayer(playerId).hasFlag(flagId)) {
                Log.print("my cflag: true");
                for (int i = 0; i < flagList.size(); i++) {
                    TimedValue flag = (TimedValue) flagList.elementAt(i);
                    if (flag != null && flag.key == flagId) {
                        Log.print("my cflag: cflag==");
                        findPlayer(playerId).flagValue = flag.value;
                    }
                }
                return;
            }
            if (findPlayer(playerId).hasFlag(flagId)) {
                return;
            }
        }

        // The request is sent only when flagList is non-empty and the player lacks the flag.
        Log.print("my cflag: false");
        AccountService.get().sendCommand((byte) 2, flagId);
    }

    public void sendPlayerMessage(int playerId) {
        // The player is selected even when no matching player is found.
        GameActions.selectPlayer(playerId);
        PlayerState player = findPlayer(playerId);
        if (player != null) {
            sendRequest(player.name + GameStrings.suffix,
                    new MenuItem(GameStrings.acceptLabel, 11114, player),
                    new MenuItem(GameStrings.declineLabel, 2009, player));
        }
    }

    public void buildActionMenu(PlayerState caster) {
        // The timer reset and the refresh happen even when the menu is not built.
        attackTimer = 0;
        Game.refresh();
        if (PlayerState.current().target.id < 0) {
            return;
        }
        if (PlayerState.current().id < 0) {
            return;
        }
        LockedVector list = Game.screen.paused2;
        // A non-empty list is left as it is, so repeated calls do not add duplicate entries.
        if (list.size() > 0) {
            return;
        }
        if (PlayerState.current().skills != null && PlayerState.current().skills.count > 1) {
            list.addElement(new MenuItem(GameStrings.tradeLabel, 11112, PlayerState.current().target));
            list.addElement(new MenuItem(GameStrings.inviteLabel, 11113, PlayerState.current().target));
        }

        if (PlayerState.current().pet != null && PlayerState.current().petLevel < 2
                && PlayerState.current().target.slot == -1) {
            list.addElement(new MenuItem(GameStrings.skillLabels[4], 110391));
        }

        if (PlayerState.current().target.classId != 14 && PlayerState.current().target.classId != 5) {
            if (PlayerState.current().skills != null && PlayerState.current().skills.count >= 14) {
                list.addElement(new MenuItem(GameStrings.skillLabels[0], 2003));
            }
        } else {
            int kind = PlayerState.current().turnTarget.info.kind;
        }

        if (PlayerState.current().pet != null && PlayerState.current().pet.info == PlayerState.current().target.slot
                && PlayerState.current().target.classId != 14
                && PlayerState.current().skills != null && PlayerState.current().skills.count >= 14) {
            list.addElement(new MenuItem(GameStrings.skillLabels[1], 2004));
        }

        int length = PlayerState.current().skillSlots.slots.length;
        for (int i = 0; i < length; i++) {
            SkillSlot slot = PlayerState.current().skillSlots.slots[i];
            TimedEffect skill = PlayerState.current().findSkill(slot);
            // Only skills whose slot is ready and that have at least one use left are offered.
            if (skill != null && slot.isReady() && skill.count >= 1) {
                list.addElement(new MenuItem(slot.name, 12004, skill));
            }
        }
    }

    public void endRound() {
        hidden = false;
        EffectManager.play(17);

        // The second effect plays once per pending reset because the flag is cleared here.
        if (pendingReset) {
            pendingReset = false;
            EffectManager.play(25);
        }
    }

    public void showPlayerNotice(int playerId, int type, String text, byte flag) {
        PlayerState player = findPlayer(playerId);
        if (player != null) {
            // Flags 3 and 4 differ only in the accept command. Other flag values show nothing.
            if (flag == 3) {
                sendRequest(text,
                        new MenuItem(GameStrings.noticeLabel, 2000, player),
                        new MenuItem(GameStrings.rejectLabel, 2009, player));
            }
            if (flag == 4) {
                sendRequest(text,
                        new MenuItem(GameStrings.noticeLabel, 2005, player),
                        new MenuItem(GameStrings.rejectLabel, 2009, player));
            }
        }
    }

    protected void releaseResources() {
        Game.screen.resetState();
        Game.screen.clearState();
    }

    public void resetFlags() {
        clearedFlag = false;
        needsRefresh = true;
        turnDirty = false;
    }
}
