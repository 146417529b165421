package chien;

import app.login.LockedVector;

/** Runs an action once after a number of GameScreen ticks; tasks holds those still waiting. */
public class Scheduler {
	public static LockedVector tasks = new LockedVector("vScheduler");

	public int ticksLeft;
	public Runnable action;

	public Scheduler(int ticks, Runnable action) {
		this.ticksLeft = ticks;
		this.action = action;
		tasks.addElement(this);
	}

	public void tick() {
		if (--this.ticksLeft <= 0) {
			tasks.removeElement(this);
			this.action.run();
		}
	}
}
