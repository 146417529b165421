package chien;

import app.core.ScaledCanvas;
import app.login.LockedVector;

/**
 * Three shared queues. The caller chooses priority by which add method it uses.
 */
public class TaskQueue extends LockedVector {

	public static TaskQueue low = new TaskQueue("low");
	public static TaskQueue mid = new TaskQueue("mid");
	public static TaskQueue hi = new TaskQueue("hi");

	public TaskQueue(String name) {
		super(name);
	}

	public static void addHigh(EffectPlayer player) {
		hi.addElement(player);
	}

	public static void addLow(EffectPlayer player) {
		low.addElement(player);
	}

	public static void addMid(EffectPlayer player) {
		mid.addElement(player);
	}

	public static void clearAll() {
		hi.purge();
		mid.purge();
		low.purge();
	}

	/**
	 * Skips finished entries but never removes them. Only purge removes entries.
	 */
	public void paint(ScaledCanvas canvas) {
		for (int i = 0; i < this.size(); i++) {
			EffectPlayer player = (EffectPlayer) this.elementAt(i);
			if (player != null && !player.done) {
				player.render(canvas);
			}
		}
	}

	/**
	 * Runs backwards so removing an entry does not shift the next one past the loop.
	 */
	public void purge() {
		for (int i = this.size() - 1; i >= 0; i--) {
			EffectPlayer player = (EffectPlayer) this.elementAt(i);
			if (player != null) {
				player.update();
				if (player.done) {
					this.removeElementAt(i);
				}
			}
		}
	}

	// The game screen hands each effect message here: kind 0 adds, 1 removes, others move it.
	// z picks the layer: 0 or less behind, 1 in the middle, 2 and more in front.
	public static void add(EffectPlayer player) {
		if (player.z <= 0) {
			addLow(player);
		} else if (player.z == 1) {
			addMid(player);
		} else {
			addHigh(player);
		}
	}

	/** Marks done every queued effect of the same type and variant, so purge drops it. */
	public static void remove(EffectPlayer player) {
		TaskQueue[] queues = { hi, mid, low };
		for (int q = 0; q < queues.length; q++) {
			for (int i = 0; i < queues[q].size(); i++) {
				EffectPlayer other = (EffectPlayer) queues[q].elementAt(i);
				if (other != null && other.type == player.type && other.variant == player.variant) {
					other.done = true;
				}
			}
		}
	}

	/** Moves the queued effects of the same type and variant to the new place. */
	public static void update(EffectPlayer player) {
		TaskQueue[] queues = { hi, mid, low };
		for (int q = 0; q < queues.length; q++) {
			for (int i = 0; i < queues[q].size(); i++) {
				EffectPlayer other = (EffectPlayer) queues[q].elementAt(i);
				if (other != null && other.type == player.type && other.variant == player.variant) {
					other.x = player.x;
					other.y = player.y;
				}
			}
		}
	}
}
