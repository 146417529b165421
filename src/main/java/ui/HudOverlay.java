package ui;

import game.Banner;

/**
 * Per-frame upkeep of the overlays drawn over the world HUD.
 */
public class HudOverlay {
	/** Counts down the banner so a timed banner closes itself. */
	public static void update() {
		Banner.update();
		chien.TutorialArrow.animate(); // points the way of the player's quest
	}
}
