package chien;

import game.PlayerState;

/** Starts one-off effects on the top pass. */
public class ParticleSpawner {
	public static void spawn(int id, int x, int y, int loops) {
		EffectManager.add(new Effect(id, x, y, 2, loops, -1));
	}

	/** The effect follows the player while it plays. */
	public static void spawn(int id, PlayerState player, int loops) {
		Effect e = new Effect(id, player.x, player.y, 2, loops, -1);
		e.target = player;
		EffectManager.add(e);
	}
}
