/*
 * Flies a homing dart from its owner toward the owner's selected target, or toward the fallback
 * target when none is selected. Each move call runs frames.subSteps steps. Each step turns the
 * heading by at most 15 degrees, speeds up, and advances in 10-bit fixed point. Within 20 pixels
 * of the aim point the flight ends through finish, which clears the owner's targeting and busy
 * state. draw layers trail sprites, the body and sparks, picking frame and transform from the
 * current angle.
 */
package chien;

import game.GameScreen;
import game.Log;
import game.PlayerState;
import game.SlotSource;

import main.Game;

import app.core.ScaledCanvas;

import app.login.LockedVector;
import app.login.SoundController;
import app.login.SpriteDrawer;

public class ProjectileFlight {
	public boolean active;
	public GroupData group;
	public PlayerState owner;
	public FrameData frames;
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int speed;
	public int angle;
	/**
	 * Offset to the aim point during a step, then the fixed-point remainder carried into later
	 * steps.
	 */
	int tx;
	int ty;
	int steps;
	/**
	 * When set, speed stays at its starting value instead of ramping up.
	 */
	public boolean steady;
	public LockedVector trails;

	public ProjectileFlight(PlayerState player, int clazz, GroupData group, int x, int y) {
		this.trails = new LockedVector("vDARTS");
		this.tx = 0;
		this.ty = 0;
		this.steady = false;
		this.active = true;
		this.group = group;
		this.owner = player;
		this.frames = GameScreen.dartFrames[clazz];
		this.speed = this.frames.speed;
		this.x = x;
		this.y = y;
		// At least one of selected and fallbackTarget must be non-null, because the target's
		// position is read here.
		SlotSource target = player.selected;
		if(target == null) {
			target = player.fallbackTarget;
		}
		this.setAngle(Log.angle(target.getX() - x, target.getY() - y));
	}

	/**
	 * Plays a sound when the dart is visible and refreshes the owner. If a reset was pending, it
	 * also starts the super power at the dart's position.
	 */
	private void finish() {
		Log.log("END ME!");
		// The sound plays only when x lies within the visible range [offsetX, offsetX +
		// screenWidth].
		if(!owner.resetPending && this.x >= GameScreen.offsetX && this.x <= GameScreen.offsetX + Game.screenWidth) {
			SoundController.get().play();
		}
		owner.update();
		if(owner.alive) {
			owner.resetTarget();
		}
		if(owner.resetPending) {
			owner.resetPending = false;
			// superActive is kept only for state 14 or 5.
			if(owner.superActive && owner.alive) {
				if(owner.state == 14 || owner.state == 5) {
				}
				else {
					owner.superActive = false;
				}
			}
			GameScreen.getInstance().startSuperPower(this.x, this.y);
		}
		// Cleared last so the owner is free to act again.
		owner.skillTarget = null;
		owner.busy = false;
		owner.pendingTarget = null;
		owner.actionTarget = null;
	}

	public void draw(ScaledCanvas g) {
		if(!this.active) {
			return;
		}
		// The angle is mirrored as 360 - angle before the lookup. One index gives both the
		// directional frame and its sprite transform.
		int angleIdx = MonsterSpawner.angleToIndex(360 - this.angle);
		byte dirFrame = MonsterSpawner.dirIndexes[angleIdx];
		int transform = MonsterSpawner.transforms[angleIdx];
		// Only the newer half of the trail, appended last, gets the lead sprite. E.g. with 6
		// points, indexes 3 to 5 do.
		for(int i = this.trails.size() / 2; i < this.trails.size(); ++i) {
			Trail dart = (Trail) this.trails.elementAt(i);
			SpriteDrawer.draw(g, this.frames.tailLead[dart.frame], dart.x, dart.y, 0, 3);
		}
		// The animation part cycles with the global tick.
		int part = Game.tick % this.frames.parts.length;
		SpriteDrawer.draw(g, this.frames.parts[part][dirFrame], this.x, this.y, transform, 3);
		for(int i = 0; i < this.trails.size(); ++i) {
			Trail dart = (Trail) this.trails.elementAt(i);
			SpriteDrawer.draw(g, this.frames.tail[dart.frame], dart.x, dart.y, 0, 3);
		}
		SpriteDrawer.draw(g, this.frames.extras[part][dirFrame], this.x, this.y, transform, 3);
		for(int i = 0; i < this.trails.size(); ++i) {
			Trail dart = (Trail) this.trails.elementAt(i);
			int roll = Log.abs(MonsterSpawner.random.nextInt(100));
			// frames.sparkChance works as a percentage against a roll of 0 to 99.
			if(roll < this.frames.sparkChance) {
				if(Game.tick % 2 == 0) {
					SpriteDrawer.draw(g, this.frames.sparksEven[dart.frame], dart.x, dart.y, 0, 3);
				}
				else {
					SpriteDrawer.draw(g, this.frames.sparksOdd[dart.frame], dart.x, dart.y, 0, 3);
				}
			}
		}
		g.setColor(16711680);
	}

	public void setAngle(int angle) {
		this.angle = angle;
		// dx and dy are in 1/1024 pixel units: move adds them to a remainder and moves whole
		// pixels by shifting down 10 bits.
		this.dx = this.speed * Log.cos(angle) >> 10;
		this.dy = this.speed * Log.sin(angle) >> 10;
	}

	public void move() {
		if(!this.active) {
			return;
		}
		SlotSource target = owner.selected;
		// With no target at all, the flight ends at once.
		if(target == null && owner.fallbackTarget == null) {
			this.finish();
			return;
		}
		if(target == null) {
			target = owner.fallbackTarget;
		}
		// frames.subSteps run per call. Each sub-step can leave a trail point and re-aim.
		for(int i = 0; i < this.frames.subSteps; ++i) {
			if(this.frames.tail.length > 0) {
				this.trails.addElement(new Trail(this.x, this.y));
			}
			// Aims 10 pixels to the side of the target nearer the owner, and half the target's
			// height above its base.
			int side = 10;
			if(owner.getX() > target.getX()) {
				side = 10;
			}
			else {
				side = -10;
			}
			this.tx = target.getX() + side - this.x;
			this.ty = target.getY() - target.getHeight() / 2 - this.y;
			++this.steps;
			// Hit test: both offsets are under 20 pixels. On a hit, a live fallback target uses
			// its own stored skill, then the flight ends.
			if(Log.abs(this.tx) < 20 && Log.abs(this.ty) < 20) {
				if(owner.fallbackTarget != null && owner.fallbackTarget.alive) {
					owner.fallbackTarget.useSkill(owner.fallbackTarget.skillId, 0, owner.fallbackTarget.skillLevel, owner.fallbackTarget.skillCount);
				}
				this.finish();
				return;
			}
			int angle = Log.angle(this.tx, this.ty);
			// Re-aims only if the new heading is within 90 degrees or the aim point is more than
			// 64 pixels away (4096 is 64 squared). A turn is capped at 15 degrees and goes the
			// shorter way round. E.g. heading 350 and wanted 10 give -340, which is below -180, so
			// the heading turns +15 to 365 and is normalized.
			if(Math.abs(angle - this.angle) < 90 || this.tx * this.tx + this.ty * this.ty > 4096) {
				if(Math.abs(angle - this.angle) >= 15) {
					int tempAngle = this.angle;
					if((angle - this.angle >= 0 && angle - this.angle < 180) || angle - this.angle < -180) {
						tempAngle += 15;
					}
					else {
						tempAngle -= 15;
					}
					angle = Log.normalize(tempAngle);
				}
				this.angle = angle;
			}
			// Speed ramps by 1024 per step while under 8192. E.g. from 4096 it reaches 8192 after
			// four steps.
			if(!this.steady && this.speed < 8192) {
				this.speed += 1024;
			}
			this.dx = this.speed * Log.cos(this.angle) >> 10;
			this.dy = this.speed * Log.sin(this.angle) >> 10;
			// tx/ty keep the 10-bit fractional remainder of the movement
			this.tx += this.dx;
			// E.g. a remainder of 900 plus dx 300 gives 1200, so x moves 1 pixel and 176 is kept.
			this.x += this.tx >> 10;
			this.tx &= 0x3FF;
			this.ty += this.dy;
			this.y += this.ty >> 10;
			this.ty &= 0x3FF;
		}
		// Each trail point ages one frame per move call and is dropped once its frame reaches the
		// tail length.
		for(int j = 0; j < this.trails.size(); ++j) {
			if(++((Trail) this.trails.elementAt(j)).frame >= this.frames.tail.length) {
				this.trails.removeElementAt(j);
			}
		}
	}
}
