/*
 * Draws and updates one non-player character on the map. The constructor takes its SpriteAction
 * from the static actions table and copies id, type and name into info. From then on action.type
 * picks how paint draws the body: a fixed sprite for types 3 and 6, the current chat-code sprite
 * with a countdown for 50 and 51, nothing for 4, and three composited layers otherwise. It also
 * picks where drawName puts the label. update counts the type-51 timer down, picks an effect set
 * from the player's mode, queue and route, then calls super.update; paint draws that effect raised
 * by labelOffsetY.
 */
package chien;

import util.TimeFormat;

import game.Actor;
import game.Device;
import game.GameScreen;
import game.Log;
import game.PlayerState;

import main.Game;

import app.core.ScaledCanvas;

import app.login.DrawMode;
import login.SpriteSheet;

public class NpcActor extends PlayerState {

    /**
     * Shared entry of actions, not a copy: changes to its type or name reach every NPC built from
     * the same index.
     */
    public SpriteAction action;

    public boolean hidden;

    /**
     * Height above y at which paint draws the effect overlay; paint and drawName set it to 60 or
     * 65, other types leave it unchanged, so it keeps its last value (0 before any set).
     */
    int labelOffsetY;

    /**
     * Shared by every instance: while sparking, each paint of a type-50 NPC with chat codes adds
     * one to sparkTicks, and count 110 turns sparking off.
     */
    public static boolean sparking;
    public static int sparkTicks;

    /**
     * Index into chatCodes of the sprite shown for types 50 and 51; it must stay within chatCodes.
     */
    int chatIndex;
    public int[] chatCodes;

    /**
     * Countdown shown under types 50 and 51; update lowers it for type 51 only and never below 0.
     */
    public int secondsLeft;
    /**
     * Time of the last countdown step; update compares the current time with it.
     */
    public long lastTickMillis;

    /**
     * Set by addChat, then overwritten with the current time on every type-51 update.
     */
    public long startMillis;
    public int spareFlag;

    /**
     * Indexed by the constructor's actionIndex; must be filled before any NpcActor is built with
     * an id other than -1.
     */
    public static SpriteAction[] actions;

    /** The NPC's template (also info and skill): id, type and name. */
    public MobInfo template = this.info;
    public MobInfo skill = this.info;
    public int code;
    public boolean isHidden;

    /**
     * An id of -1 leaves action null, so the constructor stops before touching info and paint,
     * drawName and update return at once. The home position starts at the spawn point. actionIndex
     * 51 stores state as the chat index and clears needsInit, so update skips loadFrames for it.
     */
    public NpcActor(int id, int state, int px, int py, int actionIndex, int avatar) {
        this.needsInit = true;
        this.avatarId = avatar;
        Log.print("npc avatar= " + avatarId);
        this.x = px;
        this.y = py;
        this.homeX = px;
        this.homeY = py;
        this.state = state;
        if (id != -1) this.action = actions[actionIndex];
        // These two indices get bodyHeight 45, which moves every label and marker drawn relative
        // to y - bodyHeight.
        if ((actionIndex == 23) || (actionIndex == 42))
            this.bodyHeight = 45;

        if (actionIndex == 51) {
            this.needsInit = false;
            this.chatIndex = state;
            Log.print("duaHau = " + state);
        }

        if (this.action == null) return;

        // A null name becomes empty so Log.clean and the label drawing get a string; the cleaned
        // name is written back into the shared action.
        if (this.action.name == null) this.action.name = "";

        this.action.name = Log.clean(this.action.name);
        // kind holds id cut to a short, and typeId is the action's type, not actionIndex.
        this.info.id = id;
        this.info.kind = (short) id;
        this.info.typeId = this.action.type;
        this.info.name = this.action.name;
    }

    /** Draws the name at the screen edge for an NPC outside the view. */
    public void drawSide(ScaledCanvas canvas) {
        // The isOnScreen test is the reverse of drawName's: this draws only for NPCs off screen,
        // with the same state-15 and missing-action guards.
        if (disabled || hidden || isHidden || this.state == 15 || this.action == null || isOnScreen()) return;
        // Pins the label 2 px inside the left or right screen edge, with the alignment argument
        // switching to match; e.g. offsetX 100 and x 40 give sx 102, while x 500 on a 240 px
        // screen gives 338.
        int sx = this.x < GameScreen.offsetX ? GameScreen.offsetX + 2 : GameScreen.offsetX + Game.screenWidth - 2;
        DrawMode.font.drawAt(canvas, this.action.name, sx, this.y - this.bodyHeight, this.x < GameScreen.offsetX ? 0 : 1, DrawMode.color);
    }

    /**
     * Clears the overlay of every actor in GameScreen.actors; effectFrame -1 fails paint's
     * effectFrame >= 0 test, and with effectSet null update may pick a new set on its next call.
     */
    public static void resetEffects() {
        for (int i = 0; i < GameScreen.actors.size(); i++) {
            NpcActor actor = (NpcActor) GameScreen.actors.elementAt(i);
            actor.effectSet = null;
            actor.effectFrame = -1;
        }
    }

    /**
     * Same visibility guards as paint; each action type places the label at its own gap above y -
     * bodyHeight, and focus moves it by a few pixels.
     */
    public void drawName(ScaledCanvas canvas) {
        if (disabled) return;
        if (hidden) return;
        if (!isOnScreen()) return;

        if (this.state == 15) return;

        if (this.action == null) return;

        // Focused, the label sits 2 px higher than unfocused (a 5 px gap instead of 3).
        if (this.action.type == 3) {
            if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this)))
                DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - DrawMode.font.height() - 5, 2, DrawMode.color);
            else
                DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - 3 - DrawMode.font.height(), 2, DrawMode.color);

            this.labelOffsetY = 60;
            return;
        } else if (action.type == 4)
            return;
        else if ((action.type == 50) || (action.type == 51)) {
            // No chat codes means no label, matching paint, which then draws no body.
            if (this.chatCodes == null) return;

            // The label goes above the current chat sprite, so its height (0 when the sprite or
            // its image is missing) is subtracted; unfocused it sits 8 px lower, since -8 + 16
            // nets +8.
            int spriteHeight = 0;
            if ((SpriteSheet.infos[this.chatCodes[this.chatIndex]] != null) && (SpriteSheet.infos[this.chatCodes[this.chatIndex]].image != null))
                spriteHeight = ScaledCanvas.heightOf(SpriteSheet.infos[this.chatCodes[this.chatIndex]].image);

            if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this)))
                DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - DrawMode.font.height() - spriteHeight, 2, DrawMode.color);
            else
                DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - 8 - DrawMode.font.height() - spriteHeight + 16, 2, DrawMode.color);

            return;
        } else if (action.type == 6) {
            // Focused the gap is 16 px, unfocused 8 px.
            if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this)))
                DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - DrawMode.font.height() - 16, 2, DrawMode.color);
            else
                DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - 8 - DrawMode.font.height(), 2, DrawMode.color);
            return;
        } else if (Device.mapId != 51) {
            // Type 47 uses gaps of 47 px focused and 40 px unfocused instead of 15 and 8.
            int yOfs = 15;
            if (action.type == 47) yOfs = 47;
            if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this))) {
                if (Device.mapId != 113)
                    DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - DrawMode.font.height() - yOfs, 2, DrawMode.color);
            } else {
                int cao = 8;
                if (this.action.type == 47) cao = 40;
                if (Device.mapId != 113)
                    DrawMode.font.drawAt(canvas, this.action.name, this.x, this.y - this.bodyHeight - cao - DrawMode.font.height(), 2, DrawMode.color);
            }
        }

        // Reached only by the default branch, including map 51; types 3, 4, 6, 50 and 51 return
        // earlier.
        this.labelOffsetY = 65;
    }

    /**
     * chatIndex must be a valid index into chatCodes before the next paint or drawName. Both
     * timestamps are set to now, so update's first countdown step comes one second later.
     */
    public void addChat(byte index, int seconds) {
        this.chatIndex = index;
        this.lastTickMillis = this.startMillis = System.currentTimeMillis();
        this.secondsLeft = seconds;
        Log.print("in ra second= " + this.secondsLeft);
    }

    @Override
    public void reset() {
        // State 15 is the value paint, drawName and drawSide skip, so the NPC stops being drawn;
        // the shared lastHovered is cleared too.
        this.state = 15;
        PlayerState.lastHovered = null;
    }

    @Override
    public void paint(ScaledCanvas canvas) {
        if (disabled) return;
        if (hidden) return;
        if (!isOnScreen()) return;

        if (this.state == 15) return;

        // While hideTicks is nonzero the parent class draws the actor, and the effect overlay
        // below is skipped.
        if (this.hideTicks != 0) {
            super.paint(canvas);
            return;
        }

        if (this.action == null) return;

        // Types 4, 50 and 51 get no shadow under them.
        if ((this.action.type != 4) && (action.type != 51) && (action.type != 50))
            canvas.drawImage(Device.npcShadow, this.x, this.y, 3);

        if (action.type == 3) {
            // Type 3 is the fixed sprite 265; the focus marker, a 9 x 6 region of
            // Actor.shadowImage, appears only when no chat bubble is open, as in the other
            // branches.
            SpriteSheet.draw(canvas, 265, this.x, this.y, 0, Anchor.BOTTOM | Anchor.HCENTER);

            if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this)) && (ChatBubble.current == null))
                canvas.drawRegion(Actor.shadowImage, 0, 0, 9, 6, 0, this.x, this.y - this.bodyHeight + 4, Anchor.BOTTOM | Anchor.HCENTER);

            this.labelOffsetY = 60;
        } else if (action.type == 4) {
            // this type draws no body
        } else if ((action.type == 50) || (action.type == 51)) {
            if (this.chatCodes != null) {
                // Only type 50 counts. Every third tick adds effect 19 within 50 px either side at
                // ground level, and every fifteenth adds effect 18 near x and up to 90 px above y.
                if (action.type == 50 && sparking) {
                    sparkTicks++;

                    if (Game.tick % 3 == 0)
                        EffectManager.add(new Effect(19, this.x + Log.random(-50, 50), this.y, 2, 1, -1));

                    if (Game.tick % 15 == 0)
                        EffectManager.add(new Effect(18, this.x + Log.random(-5, 5), this.y + Log.random(-90, 0), 2, 1, -1));

                    // At 100 the super power starts at this NPC's position; at 110 sparking stops
                    // and the shared action becomes type 4, so every NPC using it loses its body,
                    // name and shadow.
                    if (sparkTicks == 100)
                        GameScreen.instance().startSuperPower(x, y);

                    if (sparkTicks == 110) {
                        sparking = false;
                        this.action.type = 4;
                    }
                }

                int spriteHeight = 0;
                if ((SpriteSheet.infos[this.chatCodes[this.chatIndex]] != null) && (SpriteSheet.infos[this.chatCodes[this.chatIndex]].image != null))
                    spriteHeight = ScaledCanvas.heightOf(SpriteSheet.infos[this.chatCodes[this.chatIndex]].image);

                // The x jitter of up to 1 px on each paint makes the sprite shake.
                SpriteSheet.draw(canvas, this.chatCodes[this.chatIndex], this.x + Log.random(-1, 1), this.y, 0, Anchor.BOTTOM | Anchor.HCENTER);

                // The countdown sits 8 px higher when focused: the offsets net -20 - font height
                // focused and -12 - font height unfocused, both above bodyHeight and the sprite.
                if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this))) {
                    if (ChatBubble.current == null)
                        canvas.drawRegion(Actor.shadowImage, 0, 0, 9, 6, 0, this.x, this.y - this.bodyHeight - 9 + 16 - spriteHeight, Anchor.BOTTOM | Anchor.HCENTER);

                    DrawMode.label.drawAt(canvas, TimeFormat.format(this.secondsLeft), this.x, this.y - this.bodyHeight - 16 - DrawMode.font.height() - 20 - spriteHeight + 16, 2, DrawMode.labelColor);
                } else {
                    DrawMode.label.drawAt(canvas, TimeFormat.format(this.secondsLeft), this.x, this.y - this.bodyHeight - 8 - DrawMode.font.height() - 20 - spriteHeight + 16, 2, DrawMode.labelColor);
                }
            }
        } else if (action.type == 6) {
            // Type 6 draws sprite 545 5 px lower and shows Device.gold at the same height whether
            // focused or not; focus adds only the marker.
            SpriteSheet.draw(canvas, 545, this.x, this.y + 5, 0, Anchor.BOTTOM | Anchor.HCENTER);

            if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this))) {
                if (ChatBubble.current == null)
                    canvas.drawRegion(Actor.shadowImage, 0, 0, 9, 6, 0, this.x, this.y - this.bodyHeight - 9, Anchor.BOTTOM | Anchor.HCENTER);

                DrawMode.label.drawText(canvas, "" + Device.gold, this.x, this.y - this.bodyHeight + 19 - DrawMode.font.height(), 2);
            } else
                DrawMode.label.drawText(canvas, "" + Device.gold, this.x, this.y - this.bodyHeight + 19 - DrawMode.font.height(), 2);
        } else {
            // For each of three layers, frameTable[frame][layer] holds a slot index into that
            // layer's SpriteSlots, an x offset and a y offset, and the slot adds its own image id
            // and offsets. Layers draw in order, so layer 3 covers 2 and 2 covers 1.
            SpriteSlots frames1 = GameScreen.spriteSlots[this.action.slot1];
            SpriteSlots frames2 = GameScreen.spriteSlots[this.action.slot2];
            SpriteSlots frames3 = GameScreen.spriteSlots[this.action.slot3];

            // Direction 1 adds the x offsets; any other direction subtracts them, mirroring the
            // layout about x, and passes 2 and 24 to SpriteSheet.draw instead of 0 and 0. E.g. an
            // offset of 6 plus a slot x of 4 puts a layer 10 px right of x, or 10 px left.
            if (this.direction == 1) {
                SpriteSheet.draw(canvas, frames1.slots[frameTable[this.frame][0][0]].id, this.x + frameTable[this.frame][0][1] + frames1.slots[frameTable[this.frame][0][0]].x, this.y - frameTable[this.frame][0][2] + frames1.slots[frameTable[this.frame][0][0]].y, 0, 0);
                SpriteSheet.draw(canvas, frames2.slots[frameTable[this.frame][1][0]].id, this.x + frameTable[this.frame][1][1] + frames2.slots[frameTable[this.frame][1][0]].x, this.y - frameTable[this.frame][1][2] + frames2.slots[frameTable[this.frame][1][0]].y, 0, 0);
                SpriteSheet.draw(canvas, frames3.slots[frameTable[this.frame][2][0]].id, this.x + frameTable[this.frame][2][1] + frames3.slots[frameTable[this.frame][2][0]].x, this.y - frameTable[this.frame][2][2] + frames3.slots[frameTable[this.frame][2][0]].y, 0, 0);
            } else {
                SpriteSheet.draw(canvas, frames1.slots[frameTable[this.frame][0][0]].id, this.x - frameTable[this.frame][0][1] - frames1.slots[frameTable[this.frame][0][0]].x, this.y - frameTable[this.frame][0][2] + frames1.slots[frameTable[this.frame][0][0]].y, 2, 24);
                SpriteSheet.draw(canvas, frames2.slots[frameTable[this.frame][1][0]].id, this.x - frameTable[this.frame][1][1] - frames2.slots[frameTable[this.frame][1][0]].x, this.y - frameTable[this.frame][1][2] + frames2.slots[frameTable[this.frame][1][0]].y, 2, 24);
                SpriteSheet.draw(canvas, frames3.slots[frameTable[this.frame][2][0]].id, this.x - frameTable[this.frame][2][1] - frames3.slots[frameTable[this.frame][2][0]].x, this.y - frameTable[this.frame][2][2] + frames3.slots[frameTable[this.frame][2][0]].y, 2, 24);
            }

            // The marker sits (yOfs - 8) above the body top: 7 px normally and 39 px for type 47.
            if (Device.mapId != 51) {
                int yOfs = 15;
                if (action.type == 47) yOfs = 47;
                if ((getPlayer().focusNpc() != null) && (getPlayer().focusNpc().equals(this))) {
                    if (ChatBubble.current == null)
                        canvas.drawRegion(Actor.shadowImage, 0, 0, 9, 6, 0, this.x, this.y - this.bodyHeight - (yOfs - 8), Anchor.BOTTOM | Anchor.HCENTER);
                } else {
                    int cao = 8;
                    if (this.action.type == 47) cao = 40;
                }
            }
            this.labelOffsetY = 65;
        }

        // The overlay hangs from its entry's offset raised by labelOffsetY and advances only on
        // paints during even Game.tick values, wrapping at the entry count: with 4 entries, frame
        // 3 goes to 4 and then 0.
        if ((this.effectFrame >= 0) && (this.effectSet != null) && this.hideTicks == 0) {
            SpriteSheet.draw(canvas, this.effectSet.entries[this.effectFrame].value, x + this.effectSet.entries[this.effectFrame].x, y + this.effectSet.entries[this.effectFrame].y - this.labelOffsetY, 0, Anchor.TOP | Anchor.HCENTER);

            boolean increment = true;
            if (Game.tick % 2 == 0) increment = true;
            else increment = false;

            if (increment) {
                this.effectFrame++;

                if (this.effectFrame >= this.effectSet.entries.length) this.effectFrame = 0;
            }
        }
    }

    @Override
    public void update() {
        // Without an action the NPC does not update at all, super.update included.
        if (this.action == null) return;
        // counts secondsLeft down once per second
        if (this.action.type == 51) {
            this.startMillis = System.currentTimeMillis();
            // Elapsed whole seconds are checked, but only one step is taken per call, so a 2.5 s
            // gap still lowers secondsLeft by 1; e.g. last 10,000 ms and now 11,400 ms gives 1, so
            // it steps and last becomes 11,400.
            if ((this.startMillis - this.lastTickMillis) / 1000 >= 1) {
                this.secondsLeft--;
                lastTickMillis = this.startMillis;

                if (this.secondsLeft < 0) this.secondsLeft = 0;
            }
        }

        // Called on every update while needsInit stays true.
        if (this.needsInit) this.loadFrames();
        // A set is chosen only when none is active; an active one stays until effectSet is
        // cleared, as resetEffects does.
        if (effectSet == null) {
            // action type to highlight for each queue index
            byte[] queueTypes = new byte[]{-1, 9, 9, 10, 10, 11, 11};

            // Only modes 9 and 10 qualify. queue.index must stay within 1..6 because queueTypes has 7
            // entries, and index 0 is excluded by the check.
            if ((getPlayer().mode >= 9) && (getPlayer().mode <= 10) && (getPlayer().queue.index > 0) && (queueTypes[getPlayer().queue.index] == this.action.type)) {
                // With no route the set is 57; with a route on its last step (index + 1 equals the
                // step count) it is 62; on earlier steps none is set, so the check repeats on
                // later updates.
                if (getPlayer().route == null) {
                    effectSet = GameScreen.effectSets[57];
                    effectFrame = 0;
                } else if ((getPlayer().route != null) && ((getPlayer().route.index + 1) == getPlayer().route.steps.length)) {
                    effectSet = GameScreen.effectSets[62];
                    effectFrame = 0;
                }

            } else {
                // When the selected skill type matches this NPC's type: with no route only
                // effectFrame is reset and effectSet stays null; with a route, set 98 is used on
                // the last and earlier steps alike.
                byte selected = GameScreen.instance().getSkillType();
                if ((getPlayer().route == null) && (selected == this.action.type))
                    effectFrame = 0;
                else if ((getPlayer().route != null) && (selected == this.action.type)) {
                    if ((getPlayer().route.index + 1) == getPlayer().route.steps.length)
                        effectSet = GameScreen.effectSets[98];
                    else
                        effectSet = GameScreen.effectSets[98];

                    effectFrame = 0;
                }
            }
        }

        // super.update runs after effect selection; the map-51 facing below comes after it, so its
        // direction is the one left set.
        super.update();

        // On Device.mapId 51 the NPC faces the player. Even action types toggle frame between 0 and
        // 1 on every update.
        if (Device.mapId == 51) {
            if (this.x > getPlayer().x)
                this.direction = -1;
            else
                this.direction = 1;

            // Even types flip frame on each update: 1 becomes 0 and any other value becomes 1, so
            // a frame of 3 becomes 1.
            if (action.type % 2 == 0) {
                if (frame == 1) frame = 0;
                else
                    frame = 1;
            }
        }
    }
}
