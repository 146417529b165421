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
				((EffectPlayer) this.elementAt(i)).render(canvas);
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
}
