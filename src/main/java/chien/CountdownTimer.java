/*
 * Counts a minutes-and-seconds value down by one second of wall-clock time per tick and draws it
 * either as an icon with a short time text or as a text label. Timers sit in one of two shared
 * vectors, PlayerState.timers or GameScreen.sceneTimers, and the static lookups scan those by id.
 * tick must be called repeatedly. It removes the timer from its vector once minutes drops below
 * zero, except for unlimited scene timers.
 */
package chien;

import game.GameScreen;
import game.PlayerState;

import app.core.ScaledCanvas;

import app.login.DrawMode;
import login.Icons;

public class CountdownTimer {
	public short id;
	public int minutes;
	public int seconds = 0;
	long lastTick;
	long now;
	boolean unlimited;
	boolean sceneTimer;
	String label;

	public CountdownTimer() {
	}

	/**
	 * Splits the total into minutes and seconds, so 125 seconds gives minutes 2 and seconds 5, and
	 * starts the one-second clock from now.
	 */
	public CountdownTimer(short id, int totalSeconds) {
		this.id = id;
		minutes = totalSeconds / 60;
		seconds = totalSeconds % 60;
		lastTick = System.currentTimeMillis();
		now = lastTick;
	}

	public static CountdownTimer findPlayerTimer(int kind) {
		for (int i = 0; i < PlayerState.timers.size(); i++) {
			CountdownTimer t = (CountdownTimer) PlayerState.timers
					.elementAt(i);
			if (t.id == kind) {
				return t;
			}
		}
		return null;
	}

	public static CountdownTimer findSceneTimer(int kind) {
		for (int i = 0; i < GameScreen.sceneTimers.size(); i++) {
			CountdownTimer t = (CountdownTimer) GameScreen.sceneTimers.elementAt(i);
			if (t.id == kind) {
				return t;
			}
		}
		return null;
	}

	public static boolean hasPlayerTimer(int kind) {
		for (int i = 0; i < PlayerState.timers.size(); i++) {
			CountdownTimer t = (CountdownTimer) PlayerState.timers
					.elementAt(i);
			if (t.id == kind) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasSceneTimer(int kind) {
		for (int i = 0; i < GameScreen.sceneTimers.size(); i++) {
			CountdownTimer t = (CountdownTimer) GameScreen.sceneTimers.elementAt(i);
			if (t.id == kind) {
				return true;
			}
		}
		return false;
	}

	public void reset(int totalSeconds, boolean scene) {
		minutes = totalSeconds / 60;
		seconds = totalSeconds % 60;
		lastTick = System.currentTimeMillis();
		now = lastTick;
		sceneTimer = scene;
	}

	/**
	 * A total of -1 marks the timer unlimited. Java's truncating division then gives minutes 0 and
	 * seconds -1. The first tick wraps this to minutes -1, which drawLabel shows as the bare label
	 * and which keeps the timer in its vector.
	 */
	public void set(byte kind, String label, int totalSeconds) {
		if (totalSeconds == -1) {
			unlimited = true;
		} else {
			unlimited = false;
		}
		sceneTimer = true;
		minutes = totalSeconds / 60;
		seconds = totalSeconds % 60;
		id = kind;
		lastTick = System.currentTimeMillis();
		now = lastTick;
		this.label = label;
	}

	public void draw(ScaledCanvas g, int x, int y) {
		Icons.drawIcon(g, id, x, y, 0, 3);
		// Shows whole minutes with an apostrophe, for example 2', and switches to seconds only
		// when minutes is exactly 0.
		String timeText = minutes + "'";
		if (minutes == 0) {
			timeText = seconds + "s";
		}
		DrawMode.fontBig.drawColoredString(g, timeText, x, y + 15, 2, DrawMode.colorDark);
	}

	public void drawLabel(ScaledCanvas g, int x, int y) {
		String timeText = minutes + "'";
		if (minutes < 1) {
			timeText = seconds + "s";
		}
		if (minutes < 0) {
			timeText = "";
		}
		if (unlimited) {
			timeText = "";
		}
		DrawMode.fontBig.drawColoredString(g, label + " " + timeText, x, y, 0,
				DrawMode.colorDark);
	}

	public void tick() {
		now = System.currentTimeMillis();
		long delta = now - lastTick;
		// At most one second is taken per call, however long the gap. The clock restarts from the
		// current time, so a late call never catches up on missed seconds.
		if (delta >= 1000) {
			lastTick = System.currentTimeMillis();
			--seconds;
			if (seconds <= 0) {
				seconds = 60;
				--minutes;
			}
		}
		if (minutes < 0 && sceneTimer == false) {
			PlayerState.timers.removeElement(this);
		}
		if (minutes < 0 && sceneTimer == true) {
			if (unlimited == false) {
				GameScreen.sceneTimers.removeElement(this);
			}
		}
	}

	/** The top row of timers draws icons; the bottom row draws labels. */
	public void drawTop(ScaledCanvas g, int x, int y) {
		draw(g, x, y);
	}

	public void drawBottom(ScaledCanvas g, int x, int y) {
		drawLabel(g, x, y);
	}

	public static boolean check(int kind) {
		return hasPlayerTimer(kind);
	}
}
