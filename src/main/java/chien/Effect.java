package chien;

import app.core.ScaledCanvas;

import app.login.LockedVector;

import game.PlayerState;

/**
 * One running animation from effectdata/<id>, drawn at (curX, curY) in world units. layer picks
 * the EffectManager pass (0 behind the map, 1 under the characters, other values on top), loops is
 * how many times the frames play before the effect ends (0 or less: until EffectManager.play
 * or a clear ends it) and hold is how many ticks each frame stays (-1 or 0: 2).
 */
public class Effect extends EffectLayer {
	/** The loaded effect templates (EffectCache.list), under the names the callers use. */
	public static LockedVector template = EffectCache.list;
	public static LockedVector placeholder = EffectCache.list;

	public int id;
	public int curX;
	public int curY;
	public int layer;
	public int loops;
	public int hold;
	public int age;
	public int step;
	public int cycles;
	/** 1 draws the frames mirrored. */
	public int mirrored;
	public boolean done;
	/** When set, the effect follows this player. */
	public PlayerState target;
	public EffectData data;

	public Effect(int id, int x, int y, int layer, int loops, int hold) {
		this.id = id;
		this.curX = x;
		this.curY = y;
		this.layer = layer;
		this.loops = loops;
		this.hold = hold > 0 ? hold : 2;
		this.data = EffectCache.get(id);
	}

	@Override
	public void update() {
		if (this.target != null) {
			this.curX = this.target.x;
			this.curY = this.target.y;
		}
		if (++this.age % this.hold != 0) {
			return;
		}
		if (++this.step >= this.data.playLength()) {
			this.step = 0;
			if (this.loops > 0 && ++this.cycles >= this.loops) {
				this.done = true;
			}
		}
	}

	@Override
	public void draw(ScaledCanvas g) {
		if (!this.done) {
			this.data.draw(g, this.data.frameAt(this.step), this.curX, this.curY, this.mirrored, 2);
		}
	}
}
