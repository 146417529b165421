package game;

import chien.ChatBubble;
import chien.DroppedItem;
import chien.FrameData;
import chien.GameStrings;
import chien.GroupData;
import chien.NpcActor;
import chien.SkillSlot;
import chien.TimedEffect;
import chien.Texture;
import chien.TouchTracker;
import util.Format;

import main.Game;
import app.core.ScaledCanvas;

import app.login.ChatWindow;
import app.login.DrawMode;
import app.login.ImagePanel;
import app.login.LockedVector;
import app.login.SoftKeys;
import app.login.TextInputField;

public class GameScreen extends SoftKeys implements Listener {
    
    public static int slotCount;
    public static int pageIndex;
    public static int dialogX, dialogY;
    public static int[] slotXs, slotYs;
    public static int originX;
    public static int itemCount;
    public static int selectedIndex;
    public static GroupData[] groups;
    public static int groupCount;
    public static SkillSlot[] skillSlots;
    public static FrameData[] frames;
    public static Texture[] fonts;
    public static boolean dirty;
    public static int barOffset, barWidth, barHeight;
    
    public static GameScreen instance;
    public static int lives;
    
    public static LockedVector chatLabel;
    public static LockedVector playerList;
    public static LockedVector battleHandler;
    public static LockedVector activeTargets;
    public static LockedVector actors;
    public static int damageCounter;
   
    public static boolean hasAlert;

    public static boolean menuOpen;

    public static boolean showTooltip;
    public static boolean hideHud;
    
    public static Texture chatFrame;
    public static TouchTracker touchTracker;
    public static int analogMode;
    public static Texture barTexture;
    public static Texture hpFrameTexture;
    public static Texture mpFill;
    public static Texture mpFrame;
    public static Texture hpFill;
    public static Texture manaFill;
    public static Texture manaFillAlt;
    public static Texture buttonNormal;
    public static Texture buttonPressed;
    public static Texture tabNormal;
    public static Texture tabPressed;
    public static Texture analogButton;
    public static Texture analogButtonLarge;
    public static TimedEffect[] activeSlots;
    public static TimedEffect[] inventorySlots;
    public static String[] labels;
    
    public Actor activeDialog;
    
    public boolean flashActive;


    /**
     * Draws the HP and MP bar pairs for one player state at the current translation. When position
     * is true, bars grow rightward from x=83. Otherwise the upper pair is right-anchored at
     * barOffset+83 and the lower pair at barHeight+83. A null state draws nothing.
     */
    private void drawPlayerBars(ScaledCanvas groups, boolean position, PlayerState tower) {
        if (tower == null)
            return;
        int running, walking, guarded, jumpFrame = 0;
        
        // Same zone as self: widths scale this screen's hpCurrent2/hpCurrent fields against the
        // state's maxima. Other zone: the lower pair uses hpPercent out of 100. hpBarMax must be
        // nonzero in both branches, and hpBarMaxH in this one, or the integer division throws.
        if (tower.zone == PlayerState.getSelf().zone) {
            // Example: hpCurrent2=30, barOffset=100, hpBarMax=120 gives a 25 px wide bar.
            int hpPercent = hpCurrent2 * barOffset / tower.hpBarMax;
            int hpPercent2 = hpCurrent * barHeight / tower.hpBarMaxH;
            int hpPercentEffect = tower.value * barOffset / tower.hpBarMax;
            int hpPercentEffect2 = tower.flags * barHeight / tower.hpBarMaxH;
            
            
            running = hpPercent;
            walking = hpPercent2;
            guarded = hpPercentEffect;
            jumpFrame = hpPercentEffect2;
        } else {
            int hp = tower.hpCurrent  * barOffset / tower.hpBarMax;
            // Example: hpPercent=50, barHeight=60 gives 30 px.
            int energy = tower.hpPercent * barHeight / 100;
            int speed = tower.value * barOffset / tower.hpBarMax;
            int regen = tower.hpPercent * barHeight / 100;
            
            running = hp;
            walking = energy;
            guarded = speed;
            jumpFrame = regen;
        }
        // The cast bar always follows self, whatever state is passed in. castTotal must be nonzero
        // whenever castTime is positive. Example: castDone=3, barWidth=80, castTotal=4 gives 60
        // px.
        if (PlayerState.getSelf().castTime > 0) {
            int currentDamage = PlayerState.getSelf().castDone
                    * barWidth
                    / PlayerState.getSelf().castTotal;
            groups.drawTexture(hpFrameTexture, 58, 29, 0);
            groups.setClipRect(83, 31, currentDamage, 10);
            // Every bar follows the same sequence: set the clip, save, clip, draw, flush, restore,
            // then reset the clip to the full screen. Pending draws are flushed while the clip is
            // still in force.
            groups.saveState();
            groups.clipTo(83, 31, currentDamage, 10);
            
            
            groups.drawTexture(mpFrame, 83, 31, 0);
            ScaledCanvas.flushPending(groups);
            
            
            groups.restoreState();
            groups.setClipRect(0, 0, Game.screenW, Game.screenH);
            DrawMode.fontSmall.drawText(groups, PlayerState.getSelf().name + ":" +
                    (int)PlayerState.getSelf().castDone + "/" +
                    (int)PlayerState.getSelf().castTotal, 115, 29,
                    2);
        }
        // In another zone only the rightmost 95 px of barTexture are shown.
        if (tower.zone != PlayerState.getSelf().zone) {
           groups.setClipRect(ScaledCanvas.getTextureWidth(barTexture) - 95, 0, 95, 100);
           groups.saveState();
           groups.clipTo(ScaledCanvas.getTextureWidth(barTexture) - 95, 0, 95, 100);
        }
        
        groups.drawTexture(barTexture, 0, 0, 0);

        if (tower.zone != PlayerState.getSelf().zone)
            groups.restoreState();
        
        // hp bar
        if (position) {
            groups.setClipRect(83, 5, running, 10);
            groups.saveState();
            groups.clipTo(83, 5, running, 10);
        } else {
            // The right edge stays at barOffset+83 and the bar grows leftward. Example:
            // barOffset=100, running=40 gives x=143, spanning 143..183.
            groups.setClipRect(barOffset + 83 - running, 5, running, 10);
            groups.saveState();
            groups.clipTo(barOffset + 83 - running, 5, running, 10);
        }
        
        groups.drawTexture(hpFill, 83, 5, 0);
        ScaledCanvas.flushPending(groups);
        
        groups.restoreState();
        groups.setClipRect(0, 0, Game.screenW, Game.screenH);
        
        // hp bar (2)
        if (position) {
            groups.setClipRect(83, 5, guarded, 10);
            groups.saveState();
            groups.clipTo(83, 5, guarded, 10);
        } else {
            groups.setClipRect(barOffset + 83 - guarded, 5, guarded, 10);
            groups.saveState();
            groups.clipTo(barOffset + 83 - guarded, 5, guarded, 10);
        }
        
        groups.drawTexture(mpFill, 83, 5, 0);
        ScaledCanvas.flushPending(groups);
        
        groups.restoreState();
        groups.setClipRect(0, 0, Game.screenW, Game.screenH);
        
        // mp (1)
        if (position) {
            groups.setClipRect(83, 20, walking, 6);
            groups.saveState();
            groups.clipTo(83, 20, walking, 6);
        } else {
            groups.setClipRect(barHeight + 83 - walking, 20, walking, 6);
            groups.saveState();
            groups.clipTo(barHeight + 83 - walking, 20, walking, 6);
        }
        
        groups.drawTexture(manaFill, 83, 20, 0);
        ScaledCanvas.flushPending(groups);
        
        groups.restoreState();
        groups.setClipRect(0, 0, Game.screenW, Game.screenH); 
        
        // mp (2)
        if (position) {
            groups.setClipRect(83, 20, jumpFrame, 6);
            groups.saveState();
            groups.clipTo(83, 20, jumpFrame, 6);
        } else {
            groups.setClipRect(barHeight + 83 - jumpFrame, 20, jumpFrame, 6);
            groups.saveState();
            groups.clipTo(barHeight + 83 - jumpFrame, 20, jumpFrame, 6);
        }
        
        groups.drawTexture(manaFillAlt, 83, 20, 0);
        ScaledCanvas.flushPending(groups);
        
        groups.restoreState();
        groups.setClipRect(0, 0, Game.screenW, Game.screenH);
        
        // Blinks a 2 px sliver at the start of the lower bar while self's flags are zero.
        // frameTick%10>5 holds on 4 of every 10 frames (6..9).
        if (PlayerState.getSelf().flags == 0 && Game.frameTick % 10 > 5) {
            groups.setClipRect(83, 20, 2, 6);
            groups.saveState();
            groups.clipTo(83, 20, 2, 6);
            groups.drawTexture(manaFill, 83, 20, 0);
            ScaledCanvas.flushPending(groups);
            groups.restoreState();
            groups.setClipRect(0, 0, Game.screenW, Game.screenH);
        }
    }
    /**
     * Returns the visible object nearest (x,y), scored by the sum of Log.magnitude of the x and y
     * offsets. Hidden objects and the selected targetable actor are skipped. Returns null when
     * nothing is hit. Every element of the four vectors must be a SlotSource, or the cast throws.
     */
    private SlotSource findTarget(int x, int y){
        LockedVector[] vectors = { activeTargets, actors, battleHandler, playerList };
        SlotSource target = null;
        int distance = 0;
        for (int i = 0; i < vectors.length; i++) {
            for (int j = 0; j < vectors[i].size(); j++) {
                SlotSource newTarget = (SlotSource)
                        vectors[i].elementAt(j);
                if (newTarget.isHidden())
                    continue;
                if (newTarget instanceof Actor) {
                    if (((Actor)newTarget).targetable
                            && ((Actor)newTarget).equals(PlayerState.getSelf().selected))
                        continue;
                }
                int imgWidth = newTarget.getX();
                int textHeight = newTarget.getY();
                int imgWidth2 = newTarget.getWidth();
                int textHeight2 = newTarget.getHeight();
                // The hit box is the object's size plus 30 px on every side, centred horizontally
                // on getX with its lower edge at getY+30. Example: getX=100, width 20 gives
                // 60..160.
                if (checkInArea(x, y, imgWidth - imgWidth2 / 2 - 30, textHeight - textHeight2 - 30, imgWidth2 + 60, textHeight2 + 60)) {
                    int distance2 = Log.magnitude(x - imgWidth) + Log.magnitude(y - textHeight);
                    // If nothing from activeTargets was hit, the first hit in actors (i==1) wins
                    // at once without a distance check. A tie never replaces an earlier pick,
                    // because >= skips it.
                    if (target == null) {
                        if (i == 1)
                            return newTarget;
                    } else if (distance2 >= distance)
                        continue;
                    target = newTarget;
                    distance = distance2;
                }
            }
        }
        return target;
    }
    /**
     * A byte key can only reach indexes up to 127.
     */
    public static Actor getActiveTarget(byte key) {
        return (Actor)activeTargets.elementAt(key);
    }
    /**
     * Nothing is drawn while paused. Branches in order: self with a secondary target while a skill
     * is usable, then mode 130 with two players, then hasTarget, then the default bars and labels.
     */
    private void drawHud(ScaledCanvas canvas) {
        if (PlayerState.paused)
            return;
        drawChatBox(canvas);
        if (canUseSkill() && PlayerState.getSelf()
                .secondaryTarget != null) {
            canvas.translate(Game.screenW / 2 - 62, 0);
            drawPlayerBars(canvas, true, PlayerState.getSelf().secondaryTarget);
            canvas.translate(-(Game.screenW / 2 - 65), 0);
            drawPowerMeters(canvas, PlayerState.getSelf());
            PlayerState.getSelf().drawPortrait(canvas, 15, 20, 0);
            PlayerState.getSelf().secondaryTarget.drawPortrait(canvas, Game.screenW - 15, 20, 2);
        } else if (Device.mode == 130 && findActivePlayer() != null  && getOtherPlayer() != null) {
            canvas.translate(Game.screenW / 2 - 62, 0);
            drawPlayerBars(canvas, true, findActivePlayer());
            canvas.translate(-(Game.screenW / 2 - 65), 0);
            drawPowerMeters(canvas, getOtherPlayer());
            findActivePlayer().drawPortrait(canvas, 15, 20, 0);
            getOtherPlayer().drawPortrait(canvas, Game.screenW - 15, 20, 2);
            
        } else if (hasTarget()) {
            if (isReady())
                drawCompactBars(canvas, 1, 1, PlayerState.getSelf());
            else {
                drawPlayerBars(canvas, true, PlayerState.getSelf());
                if (PlayerState.getSelf().pendingAction() != null
                        || PlayerState.getSelf().ordinaryTarget() != null)
                    DrawMode.fontBig.drawText(canvas, GameStrings.chooseMessage, screenWidth / 2, 8,
                            2);
                else if (PlayerState.getSelf().skillTarget != null) {
                    if (PlayerState.getSelf().skillTarget.getLabel() != null)
                        DrawMode.fontBig.drawText(canvas, PlayerState
                                .getSelf().skillTarget
                                .getLabel().title, screenWidth / 2, 9,
                                2);
                    if (PlayerState.getSelf().skillTarget.count != 0)
                        DrawMode.fontBig.drawText(canvas, "" + Format.format(PlayerState.getSelf().skillTarget.value), screenWidth / 2, 22,
                                2);
                } else if (PlayerState.getSelf().pendingItem == null)
                    if (PlayerState.getSelf().secondaryTarget != null) {
                        DrawMode.fontBig.drawText(canvas, PlayerState
                                .getSelf().secondaryTarget
                                .label, screenWidth / 2, 9,
                                2);
                        DrawMode.fontBig.drawText(canvas, "" + Format.format(PlayerState
                                .getSelf().secondaryTarget
                                .value), screenWidth / 2, 22,
                                2);
                    } else {
                        DrawMode.fontBig.drawText(canvas, PlayerState
                                .getSelf().label, screenWidth / 2, 9,
                                2);
                        DrawMode.fontBig.drawText(canvas, "" + Format.format(PlayerState.getSelf().gold), screenWidth / 2, 22,
                                2);
                    }
                else {
                    DrawMode.fontBig.drawText(canvas, PlayerState.getSelf().pendingItem.info.displayName, screenWidth / 2, 9,
                            2);
                    if (PlayerState.getSelf().pendingItem.info.kind == 4)
                        DrawMode.fontBig.drawText(canvas, GameScreen.get().keyProgress.collected + "/"
                                + GameScreen.get().keyProgress.required, screenWidth / 2, 22,
                                2);
                }
            }
        } else {
            drawPlayerBars(canvas, true, PlayerState.getSelf());
            if (PlayerState.getSelf().pendingAction() != null
                    || PlayerState.getSelf().ordinaryTarget() != null)
                DrawMode.fontBig.drawText(canvas, GameStrings.chooseMessage, screenWidth / 2, 8,
                        2);
            else if (PlayerState.getSelf().skillTarget != null) {
                if (PlayerState.getSelf().skillTarget.getLabel() != null)
                    DrawMode.fontBig.drawText(canvas, PlayerState
                            .getSelf().skillTarget
                            .getLabel().title, screenWidth / 2, 9,
                            2);
                if (PlayerState.getSelf().skillTarget.count != 0)
                    DrawMode.fontBig.drawText(canvas, Format.format(PlayerState.getSelf().skillTarget.value) + "", screenWidth / 2, 22,
                            2);
            } else if (PlayerState.getSelf().pendingItem == null)
                if (PlayerState.getSelf().secondaryTarget != null) {
                    DrawMode.fontBig.drawText(canvas, PlayerState
                            .getSelf().secondaryTarget
                            .label, screenWidth / 2, 9,
                            2);
                    DrawMode.fontBig.drawText(canvas, Format.format(PlayerState
                            .getSelf().secondaryTarget
                            .value) + "", screenWidth / 2, 22,
                            2);
                } else {
                    DrawMode.fontBig.drawText(canvas, PlayerState.getSelf().label, screenWidth / 2, 9,
                            2);
                    DrawMode.fontBig.drawText(canvas, Format.format(PlayerState.getSelf().gold) + "", screenWidth / 2, 22,
                            2);
                }
            else {
                DrawMode.fontBig.drawText(canvas, PlayerState.getSelf().pendingItem.info.displayName, screenWidth / 2, 9,
                        2);
                if (PlayerState.getSelf().pendingItem.info.kind == 4)
                    DrawMode.fontBig.drawText(canvas, GameScreen.get().keyProgress.collected + "/"
                            + GameScreen.get().keyProgress.required, screenWidth / 2, 22,
                            2);
            }
        }

        // Undoes whatever translation the branches left, so the countdown and flash draw in screen
        // coordinates.
        canvas.translate(0 - canvas.getTranslateX(), 0 - canvas.getTranslateY());

        if (canUseSkill()) {
            if (countdown > 0) {
                // tick the countdown once per second
                if ((lastTick = System.currentTimeMillis()) - lastSecond >= 1000L)
                {
                    lastSecond = System.currentTimeMillis();
                    countdown--;
                }
                DrawMode.shadow.drawStyledText(canvas, "" + countdown, Game.screenW / 2, 13,
                        2,
                        DrawMode.ALIGN_CENTER);
            }
        }
        // The flash stays for closeTimer+1 frames. Example: closeTimer=3 goes 2, 1, 0, -1 and then
        // closes, clamped back to 0.
        if (flashActive) {
            canvas.drawTexture(DroppedItem.highlight, 40, 35, 33);
            closeTimer--;
            if (closeTimer < 0) {
                closeTimer = 0;
                flashActive = false;
            }
            
        }
    }
    
    /**
     * Linear scan for the first activeTargets entry with a matching typeId, or null if none
     * matches. Entries are cast to Actor.
     */
    public static Actor findActorById(int id) {
        for (int i = 0; i < activeTargets.size(); i++) {
            Actor a = (Actor) activeTargets.elementAt(i);
            if (a.typeId == id)
                return a;
        }
        return null;
    }
    
    /**
     * Draws a bar dx long from 15 px tiles: h on the left, m repeated, t on the right. It is
     * masked to w wide and 13 high. The caller's clip is saved first and put back at the end.
     */
    public static void drawBar(Texture h, Texture m, Texture t, float x, float y, int dx, float w, ScaledCanvas groups) {
        
        int clipX = groups.getClipX();
        int clipY = groups.getClipY();
        int clipW = groups.getClipW();
        int clipH = groups.getClipH();
        
        int x2 = (int) x;
        int y2 = (int) y;
        int w2 = (int) w;

        // Set masking rectangle
        groups.setClipRect(x2, y2, w2, 13);
        groups.saveState();
        groups.clipTo(x2, y2, w2, 13);
        
        final int BAR_IMAGE_WIDTH = 15;
        // Example: dx=100 gives 4 middle tiles at x+15..x+60. Then m at x+70 and t at x+85 overlap
        // the last middle tile, so the bar ends exactly at x+100. For dx below 45 no middle tile
        // is drawn.
        int len = dx / BAR_IMAGE_WIDTH;
        len -= 2;
        
        // draw middle
        for(int i = 0; i < len; i++) {
            groups.drawTextureF(m, x + ((i+1) * BAR_IMAGE_WIDTH), y, 0, true);
        }
        
        //draw first (left)
        groups.drawTextureF(h, x, y, 0, true);
        
        //draw last (right)
        float end = x + dx;
        groups.drawTextureF(m, end - 30.0F, y, 0, true);
        groups.drawTextureF(t, end - 15.0F, y, 0, true);
        
        // Undo the last masking rectangle
        groups.restoreState();
        groups.setClipRect(clipX, clipY, clipW, clipH);
        
    }
    
    /**
     * Matches info.kind, not an id field, and returns the first match or null. Entries are cast to
     * NpcActor.
     */
    public static NpcActor findNpcById(short id) {
        for (int i = 0; i < actors.size(); i++) {
            NpcActor a = (NpcActor) actors.elementAt(i);
            if (a.info.kind == id)
                return a;
        }
        return null;
    }
    
    /**
     * Created on the first call and reused after that.
     */
    public static GameScreen get() {
        if (instance == null)
            instance = new GameScreen();
        return instance;
    }
    public int hpCurrent;
    public int hpCurrent2;
    long lastTick;
    long lastSecond;
    int countdown;
    int screenWidth;
    long lastRequestTime;
    int closeTimer;
    int compactSlotCount = 0;
    int hoverSlot = -1;
    public int hoverSlot2 = -1;

    /**
     * An open dialog replaces the whole frame, and a popup suppresses it. The item button and
     * skill slots appear only when no bubble, loading, flag, text cursor or locked chat is active,
     * stats are non-empty, and the login state is not current.
     */
    private void drawFrame(ScaledCanvas canvas) {
        if (activeDialog != null)
        {
            drawLetters(canvas);
            return;
        }

        if (Game.popup != null)
            return;

        if (ChatBubble.activeBubble == null
                && !(Game.loader).busy &&
                !hasAnyFlag() && !Game.inputField.cursorOn && PlayerState.getSelf().stats.count != 0 && !ChatWindow.current().locked
                && Game.screenState != LoginScreen.loginState) {
            // cooldown fill height of the item button, 0..20 over ten seconds
            int fill = 0;
            long time = System.currentTimeMillis();
            // Example: 5000 ms since lastRequestTime gives fill 10. From 10000 ms on, fill stays
            // 0.
            if (time - lastRequestTime < 10000)
                fill = (int) ((time - lastRequestTime) * 20 / 10000);
            if (!Game.compact) {
                canvas.drawTexture(layout == 10 ? buttonPressed : buttonNormal, originX + dialogX - 1, dialogY - 1, 0);
                ImagePanel.draw(canvas, 542, originX + dialogX + 3,
                        dialogY + 3, 0, 0);
                DrawMode.fontPlain.drawText(canvas, itemCount + "", originX + dialogX + 22, dialogY + 15,
                        1);

                if (time - lastRequestTime < 10000) {
                    canvas.setColor(0x298861);
                    // The dark cover shrinks from the top as time passes. Example: 2500 ms gives
                    // y=5, leaving 15 px covered.
                    int y = (int) ((time - lastRequestTime) * 20 / 10000);
                    canvas.fillRect(originX + dialogX + 3, dialogY + 3 + y, 20, 20 - y);
                }
            } else {
                // Class 14 gets no item button in compact mode.
                if (PlayerState.getSelf().classId != 14) {
                    if (touchTracker.pressed) { // pressed state
                        if (analogMode == 1) // Analog
                        {
                            if (analogMode == 1) // Analog
                            {
                                canvas.drawTexture(layout == 10 ? buttonPressed : buttonNormal, originX + dialogX - 1, dialogY - 1, 0);
                                ImagePanel.draw(canvas, 542, originX + dialogX + 3,
                                        dialogY + 3, 0, 0);
                                DrawMode.fontPlain.drawText(canvas, itemCount + "", originX + dialogX + 22, dialogY + 13,
                                        1);

                                if (time - lastRequestTime < 10000) {
                                    canvas.setColor(0x298861);
                                    int y = (int) ((time - lastRequestTime) * 20 / 10000);
                                    canvas.fillRect(originX + dialogX + 3, dialogY + 3 + y, 20, 20 - y);
                                }
                            }
                        } else {
                            canvas.setColor(0x939090);
                            canvas.fillRect(dialogX + 9, dialogY + 10, 22, 20);

                            canvas.setColor(0xffffff);
                            // fill 0 (idle, or under 500 ms into the cooldown) paints the full 20
                            // px. Otherwise the white area rises from the bottom. Example: fill=8
                            // starts at dialogY+22 and is 8 high.
                            canvas.fillRect(dialogX + 9, dialogY + 10 + (fill != 0 ? 20 - fill : 0),
                                    22, fill != 0 ? fill : 20);

                            canvas.drawTexture(layout == 10 ? tabPressed : tabNormal, dialogX + 0, dialogY, 0);

                            DrawMode.fontMedium.drawText(canvas, itemCount + "", dialogX + 40 / 2, dialogY + 16 - 1,
                                    2);
                        }
                    } else // else not pressed state
                    {
                        canvas.setColor(0x939090);
                        if (analogMode != 1) {
                            canvas.fillRect(dialogX + 9, dialogY + 10, 22, 20);
                            canvas.setColor(0xffffff);
                            canvas.fillRect(dialogX + 9, dialogY + 10 + (fill != 0 ? 20 - fill : 0),
                                    22, fill != 0 ? fill : 20);
                            canvas.drawTexture(layout == 10 ? tabPressed : tabNormal, dialogX + 0, dialogY, 0);
                            DrawMode.fontMedium.drawText(canvas, itemCount + "", dialogX + 40 / 2, dialogY + 15,
                                    2);
                        } else // Analog
                        {
                            canvas.fillRect(dialogX + 10, dialogY + 10, 20, 18);
                            canvas.setColor(0xffffff);
                            canvas.fillRect(dialogX + 10, dialogY + 10 + (fill != 0 ? 20 - fill : 0),
                                    20, fill != 0 ? fill : 18);
                            canvas.drawTexture(layout == 10 ? analogButtonLarge : analogButton, dialogX + 20, dialogY + 20, 3);
                            DrawMode.fontMedium.drawText(canvas, itemCount + "", dialogX + 40 / 2 + 1, dialogY + 15 - 1,
                                    2);
                        }
                    }
                }
            }
            if (menuOpen) {
                TimedEffect[] slots = Game.compact ? inventorySlots : activeSlots;

                if (!Game.compact) {
                    canvas.setColor(0xaa2c11);
                    canvas.fillRect(originX + dialogX + 2, 0 + dialogY - 9 - 1, 20, 10);
                    DrawMode.fontSmall.drawText(canvas, "*", originX + dialogX + 12, 0 + dialogY - 7 - 1, 2);
                }

                // Outside compact mode, i indexes the five-entry keys array as well as
                // slotXs/slotYs. So slots.length must not exceed 5 or those array lengths.
                for (int i = 0; i < (Game.compact ? compactSlotCount : slots.length); i++) {
                    if (!Game.compact) {
                        String[] keys;
                        if (TextInputField.upper) {
                            keys = new String[]{
                                    "Q", "W", "E", "R", "T"};
                        } else {
                            keys = new String[]{
                                    "7", "8", "9", "1", "3"};
                        }
                        canvas.setColor(0xaa2c11);
                        canvas.fillRect(originX + slotXs[i] + 2, 0 + slotYs[i] - 9 - 1, 20, 10);
                        DrawMode.fontSmall.drawText(canvas, keys[i], originX + slotXs[i] + 12, 0 + slotYs[i] - 10, 2);
                    }

                    {
                        // Every slot but the active skill gets the normal background, empty ones
                        // included. If activeSkill is null, an empty slot matches it and gets
                        // none.
                        if (slots[i] != PlayerState.getSelf().activeSkill)
                            canvas.drawTexture(buttonNormal, originX + slotXs[i] - 1, slotYs[i] - 1, 0);
                    }

                    if (slots[i] != null) {
                        if (slots[i] == PlayerState.getSelf().activeSkill) {
                            canvas.drawTexture(buttonPressed, originX + slotXs[i] - 1, slotYs[i] - 1, 0);
                            if (Game.compact) {
                                canvas.drawSprite(
                                        Actor.spriteIndex, 0, 12, 9, 6, 0,
                                        originX + slotXs[i] + 8, slotYs[i] - 6 - 1,
                                        0
                                );
                            }
                        }
                        slots[i].render(originX + slotXs[i] + 11 + 2, 0 + slotYs[i] + 11 + 2, canvas);
                        // && binds tighter than ||. The hovered slot blinks on 4 of 10 frames
                        // unless hasSomeFlag() is set, while hoverSlot2 is highlighted steadily.
                        if (i == hoverSlot && !hasSomeFlag() && Game.frameTick % 10 > 5
                                || i == hoverSlot2)
                            canvas.drawTexture(DroppedItem.highlight, originX + slotXs[i] + 11 + 2,
                                    0 + slotYs[i] + 11 + 2 + 1, 3);
                    }
                }
            }

            drawOverlay(canvas);
        }
    }
}
