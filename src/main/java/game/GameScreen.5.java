package game;

import chien.SpriteGroup;
import chien.EffectLayer;
import chien.ChatBubble;
import chien.EffectManager;
import chien.Effect;
import chien.GameStrings;
import chien.Projectile;
import chien.MenuItem;
import chien.NpcActor;
import chien.FrameData;
import chien.Painter;
import chien.CountdownTimer;
import chien.ScrollPanel;
import chien.DroppedItem;
import chien.Texture;
import chien.DrawLayers;
import selnerix.GameActions;
import selnerix.BotController;
import util.TimeFormat;

import core.Game;
import app.core.ScaledCanvas;
import app.core.AppUtils;

import ui.BaseScreen;
import app.login.ChatWindow;
import ui.Font;
import app.login.SkillEffect;
import ui.VectorList;

public class GameScreen extends BaseScreen implements Listener {

    public static int screenState;
    public static FrameData[] frameData;
    public static int drawCalls;
    public static int[] backgroundData;
    public static int[] messageData;
    public static long timeBase;
    public static boolean dirty;
    public static boolean superPowerFlag;
    public static boolean clearedFlag;
    public static int pendingAction;
    public static GameScreen instance;
    public static int mode;
    public static byte powerLevel;
    public static int shakeTicks;
    public static int offsetX;
    public static int offsetY;
    public static VectorList playerList;
    public static VectorList battleHandler;
    public static VectorList activeTargets;
    public static VectorList actors;
    private static ScrollPanel scrollPanel;
    public static boolean showMessages;
    public static boolean showHint;
    public static Texture infoTexture;
    public static HintPanel hintPanel;
    public static Texture coinFillTexture;
    public static Texture coinTexture;
    public static Texture overlayTexture;
    public static Texture bgImageA;
    public static Texture bgImageB;
    public static boolean ready;
    private static int[] shakeX;
    private static int[] shakeY;
    public static VectorList nameLabels;
    public static int[] markerOffsets;
    int idleTicks2;
    public boolean exiting;
    public byte volume;
    public boolean flashFlag;
    public int flashTicks;
    public int flashRadius;
    public int flashCenterX;
    String[] lines;
    public int flashCenterY;
    public int flashStep;
    public boolean animating;
    public int restartX;
    public int restartY;
    public boolean hidden = false;
    public boolean shaking = false;
    public boolean isPrivateChannel = false;
    String message = "";
    public MenuItem focus;

    @Override
    public void paint(ScaledCanvas canvas) {
        drawCalls = 0;
        if (!ready) return;
        Game.mark("PA1", 1);
        // Exit flash. The counter advances only while exiting and no chat bubble is pending.
        // Frames that fail the flash test fall through to the normal drawing below.
        if (exiting && ChatBubble.pending == null) {
            idleTicks2 = idleTicks2 + 1;
            // white flashes, faster as the exit counter grows
            if ((idleTicks2 < 30 && idleTicks2 >= 0 && Game.frame % 4 == 0) ||
                (idleTicks2 >= 30 && idleTicks2 <= 50 && Game.frame % 3 == 0) ||
                idleTicks2 > 50) {
                canvas.setColor(16777215);
                canvas.fillRect(0, 0, Game.width, Game.height);
                if (idleTicks2 > 50) {
                    // Always true here because of the outer check. Clearing the flag and counter
                    // first means the next frame paints normally. The pending action at the
                    // restart point takes precedence over resetting timers.
                    if (exiting) {
                        exiting = false;
                        idleTicks2 = 0;
                        if (animating) startPendingAction(restartX, restartY);
                        else resetTimers();
                    }
                    drawOverlay(canvas);
                    canvas.translate(-offsetX, -offsetY);
                    canvas.translate(0, Game.halfHeight);
                    PlayerState.getLocal().paint(canvas);
                    AppUtils.drawAll(canvas);
                    drawOverlays(canvas);
                    drawPopups(canvas);
                }
                // Flash frames return early, so the rest of the scene and HUD are not drawn on
                // them.
                return;
            }
        }
        Game.mark("PA2", 1);
        Game.drawBackdrop(canvas);
        if ((hidden || isPrivateChannel) && Device.stateCode != 3) paintBackground(canvas);
        Game.mark("PA3", 1);
        // camera shake: offsets are taken from looping tables
        if (shakeTicks > 0) {
            // The modulo keeps the index inside each table even when shakeTicks exceeds its
            // length. For example, shakeTicks 7 with a 4-entry table reads index 3. The tables are
            // read downwards as the counter falls to 0.
            canvas.translate(-offsetX + shakeX[shakeTicks % shakeX.length], -offsetY + shakeY[shakeTicks % shakeY.length]);
            shakeTicks--;
        } else {
            canvas.translate(-offsetX, -offsetY);
        }
        // This adds to the camera translation for the whole frame: +3 on every third frame, -3
        // otherwise.
        if (shaking) canvas.translate(Game.frame % 3 == 0 ? 3 : -3, 0);
        SpriteGroup.drawAll(canvas);
        EffectManager.drawBack(canvas);
        Device.drawSky(canvas);
        Device.drawGround(canvas);
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = (PlayerState) playerList.elementAt(i);
            if (p.hasFocus && Device.screenCode == 128) p.drawSelf(canvas, p.lastTouchX, p.lastTapTime, 0);
        }
        if (PlayerState.getLocal().hasFocus && Device.screenCode == 128)
            PlayerState.getLocal().drawSelf(canvas, PlayerState.getLocal().lastTouchX, PlayerState.getLocal().lastTapTime, 0);
        drawSkillIcons(canvas, 2);
        if (PlayerState.getLocal().barSlider != null && Game.pointerDown) {
            canvas.drawTexture((BaseScreen.screenKind == 20 ? bgImageB : bgImageA), PlayerState.getLocal().barSlider.x + offsetX, PlayerState.getLocal().barSlider.y + offsetY, 3);
        }
        Game.mark("PA4", 1);
        Game.mark("PA5", 1);
        SpriteGroup.drawFront(canvas);
        DrawLayers.drawList.drawAll(canvas);
        for (int i = 0; i < EffectLayer.list.size(); i++) {
            ((EffectLayer) EffectLayer.list.elementAt(i)).draw(canvas);
        }
        for (int i = 0; i < Projectile.list.size(); i++) {
            ((Projectile) Projectile.list.elementAt(i)).draw(canvas);
        }
        for (int i = 0; i < actors.size(); i++) {
            PlayerState p = (NpcActor) actors.elementAt(i);
            if (p.hp > 0) p.drawHealth(canvas);
        }
        for (int i = 0; i < actors.size(); i++) {
            ((NpcActor) actors.elementAt(i)).paint(canvas);
        }
        // Everything up to the matching translate below is drawn shifted down by halfHeight.
        canvas.translate(0, Game.halfHeight);
        Game.mark("PA7", 1);
        Game.mark("PA8", 1);
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            // Any exception from the lookup leaves p null, so that entry is skipped instead of
            // aborting the frame.
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && (!Game.ids.locked || !Game.ids.isLocked()) && p.visible) {
                p.drawHealth(canvas);
            }
        }
        PlayerState.getLocal().drawHealth(canvas);
        EffectManager.drawMid(canvas);
        for (int i = 0; i < activeTargets.size(); i++) {
            ((Actor) activeTargets.elementAt(i)).update(canvas);
        }
        for (int i = 0; i < Projectile.list.size(); i++) {
            ((Projectile) Projectile.list.elementAt(i)).drawFront(canvas);
        }
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && (!Game.ids.locked || !Game.ids.isLocked())) {
                p.paint(canvas);
            }
        }
        PlayerState.getLocal().paint(canvas);
        // The marker is drawn only while markerIndex is still inside markerTarget, so the index
        // never runs past the array.
        if (PlayerState.getLocal().marker != null && PlayerState.getLocal().markerTarget() != null && PlayerState.getLocal().markerIndex < PlayerState.getLocal().markerTarget().length) {
            PlayerState.getLocal().drawMarker(canvas);
            PlayerState.getLocal().drawMarkerFront(canvas);
        }
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && (!Game.ids.locked || !Game.ids.isLocked()) && p.marker != null && p.markerTarget() != null && p.markerIndex < p.markerTarget().length) {
                p.drawMarker(canvas);
                p.drawMarkerFront(canvas);
            }
        }
        for (int i = 0; i < battleHandler.size(); i++) {
            ((DroppedItem) battleHandler.elementAt(i)).update(canvas);
        }
        // This undoes the halfHeight shift. NPC sprites below subtract halfHeight themselves,
        // while player sprites do not.
        canvas.translate(0, -Game.halfHeight);
        Game.mark("PA9", 1);
        drawMessages(canvas);
        Game.mark("PA10", 1);
        Game.mark("PA11", 1);
        Game.mark("PA13", 1);
        drawTop(canvas);
        DrawLayers.units.drawAll(canvas);
        drawSkillIcons(canvas, 3);
        for (int i = 0; i < actors.size(); i++) {
            ((NpcActor) actors.elementAt(i)).drawSide(canvas);
        }
        EffectManager.drawTop(canvas);
        for (int i = 0; i < actors.size(); i++) {
            PlayerState p = (NpcActor) actors.elementAt(i);
            if (p != null && p.sprite != null) {
                p.sprite.draw(canvas, p.lastTouchX, p.lastTapTime - p.offsetY - Game.halfHeight, p.flip);
            }
        }
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && p.sprite != null) {
                p.sprite.draw(canvas, p.lastTouchX, p.lastTapTime - p.offsetY, p.flip);
            }
        }
        if (PlayerState.getLocal().sprite != null) {
            PlayerState.getLocal().sprite.draw(canvas, PlayerState.getLocal().lastTouchX, PlayerState.getLocal().lastTapTime - PlayerState.getLocal().offsetY, PlayerState.getLocal().flip);
        }
        SpriteGroup.drawLast(canvas);
        for (int i = 0; i < Device.effects.size(); i++) {
            SkillEffect se = (SkillEffect) Device.effects.elementAt(i);
            if (se.id != -1 && se.life > 3) se.draw(canvas);
        }
        Painter.drawAll(canvas);
        // progress bar: the filled image is clipped to the current percentage
        if (Device.screenCode == 120 && volume != 100) {
            // Fill width is volume percent of the texture width. For example, volume 40 with a 200
            // px texture gives 80 px. The bar is hidden at exactly 100.
            int barWidth = volume * ScaledCanvas.textWidth(coinTexture) / 100;
            canvas.drawTexture(coinTexture, Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, 0);
            canvas.setClip(Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, barWidth, 10);
            canvas.save();
            canvas.clipRect(Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, barWidth, 10);
            canvas.drawTexture(coinFillTexture, Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, 0);
            ScaledCanvas.restoreClip(canvas);
            canvas.restore();
            // Restores the full-screen clip so later drawing is not cut to the bar.
            canvas.setClip(0, 0, Game.width, Game.height);
        }
        if (Device.screenCode == 120 && flashFlag) {
            // Effect 19 spawns every third frame and effect 18 every 15th. The super power fires
            // once at tick 100, and the sequence stops at 110.
            flashTicks = flashTicks + 1;
            if (Game.frame % 3 == 0) {
                EffectManager.add(new Effect(19, MathUtils.clamp(Device.width / 2 - 50, Device.width / 2 + 50), 340, 2, 1, -1));
            }
            if (Game.frame % 15 == 0)
                EffectManager.add(new Effect(18, MathUtils.clamp(Device.width / 2 - 5, Device.width / 2 + 5), MathUtils.clamp(300, 320), 2, 1, -1));
            if (flashTicks == 100) startSuperPower(Device.width / 2, 300);
            if (flashTicks == 110) {
                flashTicks = 0;
                flashFlag = false;
            }
        }
        SpriteGroup.drawEnd(canvas);
        // This stays true unless some group reports alive == 0, and it is true when the list is
        // empty.
        boolean allDead = true;
        for (int i = 0; i < SpriteGroup.list.size(); i++) {
            if (((SpriteGroup) SpriteGroup.list.elementAt(i)).alive == 0) {
                allDead = false;
                break;
            }
        }
        if (!(ScaledCanvas.count <= 1) && allDead && !hidden) {
            // Tile count is the screen width over texture width plus a 50 px gap, at least 1. For
            // example, width 480 with a 110 px texture gives 3.
            int num = Device.width / (ScaledCanvas.textWidth(Device.texture) + 50);
            if (num <= 0) num = 1;
            if (Device.mode != 28) {
                for (int i = 0; i < num; i++) {
                    // Tiles scroll at half the camera x and are skipped when fully outside the
                    // view.
                    if ((ScaledCanvas.textWidth(Device.texture) + 50) * i + 100 - offsetX / 2 + ScaledCanvas.textWidth(Device.texture) >= offsetX &&
                        (ScaledCanvas.textWidth(Device.texture) + 50) * i + 100 - offsetX / 2 <= offsetX + Game.width &&
                        ScaledCanvas.textHeight(Device.texture) - 20 >= offsetY && -20 <= offsetY + Game.height) {
                        canvas.drawTexture(Device.texture, (ScaledCanvas.textWidth(Device.texture) + 50) * i + 100 - offsetX / 2, -20, 0);
                    }
                }
            }
        }
        AppUtils.drawAll(canvas);
        Game.mark("PA14", 1);
        Game.mark("PA15", 1);
        Game.mark("PA16", 1);
        drawHint(canvas);
        Game.mark("PA17", 1);
        if (!clearedFlag && mode == 1 && !Game.ids.locked) drawOverlay(canvas);
        drawOverlays(canvas);
        if (!clearedFlag) {
            Game.showSafeNotice = false;
            if (Game.showSafeNotice) {
                if (Game.width > 250) {
                    canvas.drawTexture(Game.noticeX, 160, 6, 0);
                    Font.small.draw(canvas, "Dành cho người chơi trên 12 tuổi.", 180, 2, 0);
                    Font.small.draw(canvas, "Chơi quá 180 phút mỗi ngày ", 180, 12, 0);
                    Font.small.draw(canvas, "sẽ hại sức khỏe.", 180, 22, 0);
                } else {
                    canvas.drawTexture(Game.noticeX, 5, Game.height - 67, 0);
                    Font.small.draw(canvas, "Dành cho người chơi trên 12 tuổi.", 25, Game.height - 70, 0);
                    Font.small.draw(canvas, "Chơi quá 180 phút mỗi ngày sẽ hại sức khỏe.", 25, Game.height - 60, 0);
                }
            }
            Game.mark("PA21", 1);
            Game.mark("PA18", 1);
            // Moves back to the screen origin, so everything after this is in screen coordinates.
            canvas.translate(-canvas.getX(), -canvas.getY());
            int sc = Device.screenCode;
            if ((sc == 128 || sc == 127) && powerLevel != 0) {
                canvas.setColor(0);
                // Black frame, then a fill clipped to powerLevel pixels of a 50 px track.
                canvas.fillRect(3, 88, 54, 8);
                canvas.setColor(16711680);
                canvas.setClip(5, 90, powerLevel, 4);
                canvas.save();
                canvas.clipRect(5, 90, powerLevel, 4);
                canvas.fillRect(5, 90, 50, 4);
                canvas.restore();
                // This large clip effectively removes clipping before the label is drawn.
                canvas.setClip(0, 0, 3000, 3000);
                canvas.save();
                canvas.clipRect(0, 0, 3000, 3000);
                Font.big.drawStyled(canvas, "Mabu", 30, 98, 2, Font.color);
                canvas.restore();
            }
            if (PlayerState.getLocal().hasBar) {
                // Full-screen flash on every third frame. After 100 frames the bar is reset, which
                // ends it.
                PlayerState.getLocal().barTicks++;
                if (Game.frame % 3 == 0) {
                    canvas.setColor(16777215);
                    canvas.fillRect(0, 0, Game.width, Game.height);
                }
                if (PlayerState.getLocal().barTicks >= 100) {
                    PlayerState.getLocal().resetBar();
                }
            }
            for (int i = 0; i < playerList.size(); i++) {
                PlayerState p = null;
                try {
                    p = (PlayerState) playerList.elementAt(i);
                } catch (Exception e) {
                }
                // Other players' bars only affect this screen when they are near the local player.
                if (p != null && p.hasBar && PlayerState.isNear(p)) {
                    p.barTicks++;
                    if (Game.frame % 3 == 0) {
                        canvas.setColor(16777215);
                        canvas.fillRect(0, 0, Game.width, Game.height);
                    }
                    if (p.barTicks >= 100) {
                        p.resetBar();
                    }
                }
            }
            Game.effects.drawAll(canvas);
            Game.mark("PA19", 1);
            Game.mark("PA20", 1);
            drawOverlays(canvas);
            drawPopups(canvas);
            Game.mark("PA22", 1);
            GameActions.paint(canvas);
            drawOverlays(canvas);
            if (Game.pointerDown && Game.pointerHeld) drawPointer(canvas);
            drawOverlays(canvas);
            drawMessageBar(canvas);
            // Base screen widgets are drawn only with no lock, no dialog, no chat bubble, and this
            // screen current.
            if (!Game.ids.locked && Game.dialog == null && ChatBubble.pending == null && ChatBubble.other == null && Game.screenId.equals(instance)) {
                super.paint(canvas);
            }
            drawOverlays(canvas);
            int labelY = 0;
            // Team names start at y 100 and are pushed down 12 px per name label while timers are
            // shown.
            if (PlayerState.timers.size() != 0) labelY = nameLabels.size() * 12;
            labelY += 100;
            // names of same-team players, left or right of the local player
            if (PlayerState.getLocal().nutTexture != null) {
                // Rows are 12 px tall between 100 px from the top and 60 px from the bottom. For
                // example, height 320 gives 13 rows.
                int maxLabels = (Game.height - 100 - 60) / 12;
                int leftCount = 0;
                int rightCount = 0;
                for (int i = 0; i < playerList.size(); i++) {
                    PlayerState p = (PlayerState) playerList.elementAt(i);
                    // A player counts as same team when targetMode matches the local nutTexture
                    // id, and -1 never matches. A player at the same x as the local one is listed
                    // on neither side.
                    if (p.targetMode != -1 && p.targetMode == PlayerState.getLocal().nutTexture.id) {
                        if (p.isTargetable() && p.lastTouchX < PlayerState.getLocal().lastTouchX) {
                            // With timers showing, the rows taken by name labels come out of the
                            // left-side budget.
                            int cap = PlayerState.timers.size() != 0 ? maxLabels - nameLabels.size() : maxLabels;
                            if (leftCount <= cap) {
                                Font.tiny.drawStyled(canvas, p.name, 20, (labelY - 12) + leftCount * 12, 0, Font.left);
                                p.drawLabel(canvas, 10, labelY + leftCount * 12 - 5);
                                leftCount++;
                            }
                        } else if (p.isTargetable() && p.lastTouchX > PlayerState.getLocal().lastTouchX && rightCount <= maxLabels) {
                            Font.tiny.drawStyled(canvas, p.name, Game.width - 25, (labelY - 12) + rightCount * 12, 1, Font.left);
                            p.drawLabel(canvas, Game.width - 15, labelY + rightCount * 12 - 5);
                            rightCount++;
                        }
                    }
                }
            }
            ChatWindow.get().paint(canvas);
            if (dirty && !Game.ids.locked && Game.frame % 4 == 0) {
                // Blinks on every fourth frame. focus must be set whenever dirty is true.
                canvas.drawTexture(DroppedItem.icon, focus.x + 15, focus.y + 30, 33);
            }
            // expanding white circle, then a short countdown before it ends
            if (shaking) {
                // The step grows by 5 each frame, so the radius accelerates: 5, 15, 30, 50 and so
                // on.
                flashStep += 5;
                if (flashRadius >= 0) flashRadius += flashStep;
                // A negative radius is a countdown. From -1 it reaches -20 after 19 frames, then
                // shaking stops and the state is zeroed.
                if (flashRadius < 0) {
                    flashRadius--;
                    if (flashRadius == -20) {
                        shaking = false;
                        flashRadius = 0;
                        flashStep = 0;
                    }
                } else if (!(flashCenterX - flashRadius <= 0 && flashRadius >= Device.width) && flashRadius > 0 && !BotController.paused) {
                    canvas.setColor(16777215);
                    // Slow devices and AppUtils modes 3 and 5 get a plain full-screen fill instead
                    // of the arc.
                    if (!Game.isSlow() && AppUtils.mode != 3 && AppUtils.mode != 5) {
                        canvas.fillArc(flashCenterX - flashRadius, flashCenterY - flashRadius, 2 * flashRadius, 2 * flashRadius, 0, 360);
                    } else {
                        canvas.fillRect(0, 0, Game.width, Game.height);
                    }
                } else {
                    // Reached once the circle covers the screen, or while the bot is paused. This
                    // starts the countdown.
                    flashRadius = -1;
                }
            }
            for (int i = 0; i < PlayerState.timers.size(); i++) {
                ((CountdownTimer) PlayerState.timers.elementAt(i)).drawTop(canvas, focus.x + 32 + i * 24, 55);
            }
            for (int i = 0; i < nameLabels.size(); i++) {
                ((CountdownTimer) nameLabels.elementAt(i)).drawBottom(canvas, focus.x + (PlayerState.timers.size() != 0 ? 5 : 25), (PlayerState.timers.size() != 0 ? 90 : 45) + i * 12);
            }
            drawHint2(canvas);
            if (GameStrings.speed == 1) {
                // The clock adds timeBase to AppUtils.time().
                long t = AppUtils.time() + timeBase;
                Font.big.drawStyled(canvas, TimeFormat.format(t), 10, Game.height - 65, 0, Font.color);
            }
            if (!message.equals("")) {
                // lines must be set whenever message is non-empty.
                for (int i = 0; i < lines.length; i++) {
                    Font.big.drawStyled(canvas, lines[i], 5, i * 18 + 85, 0, Font.color);
                }
            }
        }
        int volLevel = Game.volumeLevel;
        // The value passed to the info panel is capped at 200.
        if (volLevel > 200) volLevel = 200;
        drawInfoPanel(canvas, 0 + Game.width / 2, 0, volLevel);
        // Drawn last, even when clearedFlag skips the HUD block.
        DrawLayers.topLayer.drawAll(canvas);
    }

}
