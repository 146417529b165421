package chien;

import app.core.ScaledCanvas;

import app.login.LockedVector;

/**
 * The running Effects in three draw passes (also called EffectList), and the monster summons
 * (Projectile.list), which move on the same tick. Finished effects and projectiles are dropped in
 * update(). The screen-space EffectPlayers of TaskQueue also step in update() and are drawn by
 * drawAll().
 */
public class EffectManager {
	public static LockedVector back = new LockedVector("vEffBack");
	public static LockedVector mid = new LockedVector("vEffMid");
	public static LockedVector top = new LockedVector("vEffTop");

	public static void add(Effect e) {
		(e.layer == 0 ? back : e.layer == 1 ? mid : top).addElement(e);
	}

	public static void update() {
		update(back);
		update(mid);
		update(top);
		for (int i = Projectile.list.size() - 1; i >= 0; i--) {
			Projectile p = (Projectile) Projectile.list.elementAt(i);
			p.update();
			if (p.done) {
				Projectile.list.removeElementAt(i);
			}
		}
		TaskQueue.clearAll();
	}

	public static void drawAll(ScaledCanvas g) {
		TaskQueue.low.paint(g);
		TaskQueue.mid.paint(g);
		TaskQueue.hi.paint(g);
	}

	private static void update(LockedVector list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			Effect e = (Effect) list.elementAt(i);
			e.update();
			if (e.done) {
				list.removeElementAt(i);
			}
		}
	}

	/** Every running effect with this id plays to the end of its current pass and stops. */
	public static void play(int id) {
		LockedVector[] lists = {back, mid, top};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Effect e = (Effect) lists[l].elementAt(i);
				if (e.id == id) {
					e.loops = e.cycles + 1;
				}
			}
		}
	}

	public static void drawBack(ScaledCanvas g) {
		draw(back, g);
	}

	public static void drawMid(ScaledCanvas g) {
		draw(mid, g);
	}

	public static void drawTop(ScaledCanvas g) {
		draw(top, g);
	}

	private static void draw(LockedVector list, ScaledCanvas g) {
		for (int i = 0; i < list.size(); i++) {
			((Effect) list.elementAt(i)).draw(g);
		}
	}
}
