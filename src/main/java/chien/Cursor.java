package chien;

import app.core.ScaledCanvas;
import game.GameScreen;
import main.Game;

/**
 * The tap marker: where the player last tapped the ground, shown as a ring that shrinks for
 * LIFE milliseconds after the tap.
 */
public class Cursor {
	static final int LIFE = 600;
	public int x;
	public long time;

	public void reset() {
		x = 0;
		time = 0;
	}

	/** x is the tapped map x; the ring sits on the ground line just above the soft-key bar. */
	public static void draw(ScaledCanvas g, int x, long time) {
		long age = System.currentTimeMillis() - time;
		if (time <= 0 || age < 0 || age > LIFE) {
			return;
		}
		int r = (int) (12 - age * 10 / LIFE);
		int sx = x - GameScreen.offsetX;
		int sy = Game.screenHeight - Layout.bottomBarHeight - 12;
		g.setColor(0xffffff);
		g.drawArc(sx - r, sy - r / 2, r * 2, r, 0, 360);
	}
}
