package chien;

import app.core.ScaledCanvas;

import app.login.LockedVector;

import game.PlayerState;

/**
 * A summoned monster flying at a player: it waits delay ticks, then closes in 12 units a tick,
 * leaving a Trail, and on arrival the player takes the damage and the impact effect plays.
 * EffectManager.update moves it; GameScreen draws the trail (draw) under the characters and the
 * monster itself (drawFront) over them.
 */
public class Projectile {
	public static LockedVector list = new LockedVector("vProjectile");

	public int x;
	public int y;
	public boolean fromBoss;
	public int damage;
	public int delay;
	public PlayerState target;
	public EffectData data;
	public int step;
	public int mirrored;
	public boolean done;
	public LockedVector trails = new LockedVector("vTrail");

	public Projectile(int x, int y, boolean fromBoss, int damage, int delay, PlayerState target, int id) {
		this.x = x;
		this.y = y;
		this.fromBoss = fromBoss;
		this.damage = damage;
		this.delay = delay;
		this.target = target;
		this.data = EffectCache.get(id);
	}

	public void update() {
		if (this.delay > 0) {
			this.delay--;
			return;
		}
		this.step++;
		for (int i = this.trails.size() - 1; i >= 0; i--) {
			if (++((Trail) this.trails.elementAt(i)).frame > 6) {
				this.trails.removeElementAt(i);
			}
		}
		this.trails.addElement(new Trail(this.x, this.y));
		int tx = this.target.x;
		int ty = this.target.y - 20;
		int dx = tx - this.x;
		int dy = ty - this.y;
		this.mirrored = dx < 0 ? 1 : 0;
		int dist = (int) Math.sqrt(dx * dx + dy * dy);
		if (dist <= 12) {
			this.target.receiveHit(this.damage, 0, false, false);
			ParticleSpawner.spawn(this.fromBoss ? 102 : 19, this.target.x, this.target.y, 1);
			this.done = true;
			return;
		}
		this.x += dx * 12 / dist;
		this.y += dy * 12 / dist;
	}

	public void draw(ScaledCanvas g) {
		if (this.delay > 0) {
			return;
		}
		int n = this.data.playLength();
		for (int i = 0; i < this.trails.size(); i++) {
			Trail t = (Trail) this.trails.elementAt(i);
			this.data.draw(g, this.data.frameAt((this.step + t.frame) % n), t.x, t.y, this.mirrored, 2);
		}
	}

	public void drawFront(ScaledCanvas g) {
		if (this.delay > 0) {
			return;
		}
		this.data.draw(g, this.data.frameAt(this.step % this.data.playLength()), this.x, this.y, this.mirrored, 2);
	}
}
