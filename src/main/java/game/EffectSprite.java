/*
 * Extends PlayerState with scripted animations that take over drawing and updating whenever state
 * is not -1. startReturn stores a target point and the members to restore. State 0 plays its
 * frames, starts a sweep of effect 103 toward targetX and moves to state 2, which loops until the
 * sweep reaches the point, restores the members and sets state back to -1. State 1 plays once,
 * lifts the sprite and enters state 3, which flies to each member in turn and restores each on
 * arrival. setTarget separately launches a trail effect that homes on a player and then drags that
 * player toward this sprite.
 */
package game;

import chien.Effect;
import chien.EffectData;
import chien.EffectManager;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

public class EffectSprite extends PlayerState {
    /**
     * Shared by all instances; each constructor call reloads both, replacing the data for every
     * instance.
     */
    public static EffectData effect102;
    public static EffectData effect103;
    /**
     * Direction saved by startReturn and restored when the return sweep ends.
     */
    int previousDirection;
    /**
     * Set in state 0 at frame step 11; while true, update advances the sweep of effect 103 in
     * states 0 and 2.
     */
    boolean returning;
    Effect trail;
    PlayerState target;
    public int targetX;
    public int targetY;
    PlayerState[] members;
    int[] memberFrames;
    /**
     * Sweep distance from x, grown by 30 px every other tick and reset to 0 when the sweep ends.
     */
    int offsetX;
    private int frame;
    /**
     * Member currently being visited in state 3.
     */
    int memberIndex;

    int frameStep = 0;
    public int[] frameMapA;
    public int[] frameMapB;
    public int[] frameMapC;
    public int[] frameMapD;
    /**
     * Indexed by state: 0 uses A, 1 uses B, 2 uses C and 3 uses D.
     */
    public int[][] frameMaps;
    public byte state;
    

    public EffectSprite() {
        this.frameMaps = new int[][]{
        frameMapA = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5},
         frameMapB = new int[]{0, 0, 6, 6, 7, 7, 8, 8, 9, 9, 9, 9, 9, 10, 10},
         frameMapC = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12},
         frameMapD = new int[]{13, 13, 14, 14, 15, 15, 16, 16}};
         // -1 means no scripted animation, so draw and update fall through to PlayerState.
         state=-1;
         loadEffect102();
         loadEffect103();
    }

    public void setTarget(int id) {
        // The trail starts 20 px below this sprite; an id equal to the current player's homeId
        // targets that player, otherwise GameScreen looks the player up.
        EffectManager.add(this.trail = new Effect(105, this.x, this.y + 20, 2, 1, -1));
       this.target = id == PlayerState.current().homeId ? PlayerState.current() : GameScreen.findPlayer(id);
    }

    public void loadEffect102() {
        effect102 = null;
        effect102 = new EffectData();
        // The data path depends on ScaledCanvas.scale; the image path does not.
        String resource = "/x" + ScaledCanvas.scale + "/effectdata/" + 102 + "/data";
        try {
            effect102.load(resource);
            effect102.image = AppUtils.loadImage("/effectdata/" + 102 + "/img.png");
        } catch (Exception e) {
        }
    }

    public void loadEffect103() {
        effect103 = null;
        effect103 = new EffectData();
        String resource = "/x" + ScaledCanvas.scale + "/effectdata/" + 103 + "/data";
        try {
            effect103.load(resource);
            effect103.image = AppUtils.loadImage("/effectdata/" + 103 + "/img.png");
        } catch (Exception e) {
        }
    }

    

    /**
     * members and frames are paired by index and both are read when the animation ends, so they
     * must be non-null and the same length. direction becomes 1 when targetX is right of x, else
     * -1.
     */
    public void startReturn(byte state, short targetX, short targetY, PlayerState[] members, int[] frames) {
        this.state = state;
        this.targetX = targetX;
        this.targetY = targetY;
        this.previousDirection = this.direction;
        this.direction = targetX > this.x ? 1 : -1;
        this.members = members;
        this.memberFrames = frames;
    }

    @Override
    public void draw(ScaledCanvas gc) {
        if (this.state != -1) {
            // The shadow is drawn before the vertical offset is applied, and the translate is
            // undone after rendering.
            drawShadow(gc);
            gc.translate(0, Game.yOffset);
            advanceFrame(this.frameMaps[this.state]);
            if (this.state == 0 || this.state == 1) {
				// The sprite is mirrored (flag 1) whenever direction is not 1.
				effect102.render(gc, this.frame, this.x, this.y + this.spriteOffsetY, this.direction != 1 ? 1 : 0, 2);
            } else {
				effect103.render(gc, this.frame, this.x, this.y + this.spriteOffsetY, this.direction != 1 ? 1 : 0, 2);
            }
            gc.translate(0, -Game.yOffset);
            return;
        }
        super.draw(gc);
    }

    @Override
    public void advanceFrame(int[] frames) {
        // State 0 plays map A, starts the sweep at step 11 and switches to 2 at its last step
        // without advancing, so the next call wraps the step past map C's end to 0.
        if (this.state == 0) {
            if (this.frameStep == 0xB) {
                this.returning = true;
                EffectManager.add(new Effect(19, this.x, this.y + 20, 2, 1, -1));
            }
            if (this.frameStep >= frames.length - 1) {
                this.state = 2;
                return;
            }
        }
        // State 1 ends on map B's last step (14), moves up 15 px and hands over to state 3; states
        // 2 and 3 just loop their maps until update ends them.
        if (this.state == 1 && this.frameStep == frames.length - 1) {
            this.state = 3;
            this.y -= 15;
            return;
        }
        this.frameStep++;
        if (this.frameStep > frames.length - 1) {
            this.frameStep = 0;
        }
        this.frame = frames[this.frameStep];
    }

    @Override
    public void update() {
        Effect effect;
        if (this.target != null) {
            // For the first 30 ticks of trail age the trail closes a third of the gap to the
            // target each update; e.g. trail x 100 and target 40 give 80. Integer division stalls
            // it within 2 px.
            if (this.trail.age >= 0x1E) {
				int i = this.trail.curX;
				this.trail.curX = i + (this.x - i) / 4;
				i = this.trail.curY;
				this.trail.curY = i + (this.y - i) / 4;
				// Past age 30 the trail moves a quarter of the way back to this sprite and drags
				// the target with it, marking the target dirty.
				this.target.x = this.trail.curX;
				this.target.y = this.trail.curY;
				this.target.dirty = true;
            } else {
				int i = this.trail.curX;
				this.trail.mirrored = i > this.target.x ? 1 : 0;
				this.trail.curX = i + (this.target.x - i) / 3;
				i = this.trail.curY;
				this.trail.curY = i + (this.target.y - i) / 3;
            }
        }
        if (this.state != -1) {
            if ((this.state == 0 || this.state == 2) && this.returning && Game.tick % 2 == 0) {
                // The step sign compares targetX with x, not x plus offsetX; e.g. x 100 and
                // targetX 200 give offsetX 30, 60, 90, 120, ending on the fourth even tick at 220.
                this.offsetX += this.targetX <= this.x ? -30 : 30;
				effect = new Effect(103, this.x + this.offsetX, this.y + 20, 2, 1, -1);
				effect.mirrored = this.targetX > this.x ? 0 : 1;
				EffectManager.add(effect);
                if ((this.direction == 1 && this.x + this.offsetX >= this.targetX) || (this.direction == -1 && this.x + this.offsetX <= this.targetX)) {
                    this.returning = false;
                    // Ending restores the saved direction and each member's saved frame.
                    this.state = -1;
					this.offsetX = 0;
					this.frameStep = 0;
					this.direction = this.previousDirection;
                    int k = 0;
                    while (k < this.members.length) {
                        this.members[k].restoreFrame(this.memberFrames[k], 0, false, false);
                        k++;
                    }
                }
            }
            if (this.state == 3) {
				// State 3 follows the current member's live position, closing a third of the gap
				// per update; e.g. x 0 toward 90 goes 30, 50, 63, 72, then snaps since 18 is
				// within 20.
				this.targetX = this.members[this.memberIndex].x;
				this.targetY = this.members[this.memberIndex].y;
				this.x += (this.targetX - this.x) / 3;
				this.y += (this.targetY - this.y) / 3;
                if (Game.tick % 5 == 0) {
                    EffectManager.add(new Effect(19, this.x, this.y, 2, 1, -1));
                }
                if (Log.abs(this.x - this.targetX) <= 20 && Log.abs(this.y - this.targetY) <= 20) {
					this.x = this.targetX;
					this.y = this.targetY;
					this.members[this.memberIndex].restoreFrame(this.memberFrames[this.memberIndex], 0, false, false);
					this.memberIndex++;
                    // After the last member the sprite returns to normal PlayerState behavior.
                    if (this.memberIndex == this.members.length) {
                        this.state = -1;
						this.memberIndex = 0;
                    }
                }
            }
            return;
        }
        // Reached only when state is -1.
        super.update();
    }
}
