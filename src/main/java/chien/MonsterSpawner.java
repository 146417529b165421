package chien;

import java.util.Random;

import game.PlayerState;

/**
 * Sends a boss's summoned monster (a Projectile) at a player, and holds the direction tables that
 * flying sprites use: an angle in degrees (0 right, 90 up) falls in one of 24 steps of 15 degrees;
 * dirIndexes gives the frame drawn for that step, one of the 7 frames for 0 to 90 degrees, and
 * transforms the transform that turns that frame to the step (0 none, 2 mirror, 3 rotate 180,
 * 1 mirror and rotate 180).
 */
public class MonsterSpawner {
	public static Random random = new Random();
	public static byte[] dirIndexes = new byte[24];
	public static int[] transforms = new int[24];

	static {
		for (int i = 0; i < 24; i++) {
			int angle = i * 15;
			if (angle <= 90) {
				dirIndexes[i] = (byte) (angle / 15);
				transforms[i] = 0;
			} else if (angle <= 180) {
				dirIndexes[i] = (byte) ((180 - angle) / 15);
				transforms[i] = 2;
			} else if (angle <= 270) {
				dirIndexes[i] = (byte) ((angle - 180) / 15);
				transforms[i] = 3;
			} else {
				dirIndexes[i] = (byte) ((360 - angle) / 15);
				transforms[i] = 1;
			}
		}
	}

	/** The nearest 15-degree step of angle, 0 to 23; any angle, negative or above 360, is taken. */
	public static int angleToIndex(int angle) {
		angle %= 360;
		if (angle < 0) {
			angle += 360;
		}
		return ((angle + 7) / 15) % 24;
	}

	/**
	 * The monster (effect id) flies from (x, y) at target after delay ticks and deals damage on
	 * arrival; fromBoss marks a boss's summon, which hits harder (bigger impact effect).
	 */
	public static void spawn(int x, int y, boolean fromBoss, int damage, int delay, PlayerState target, int id) {
		Projectile.list.addElement(new Projectile(x, y, fromBoss, damage, delay, target, id));
	}
}
