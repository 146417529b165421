package selnerix;

import chien.SkillSlot;

import app.core.ScaledCanvas;

/**
 * Static pass-throughs to app.login.SkillBar. getSlots hands back that same array, so writes to it
 * change the bar.
 */
public class SkillSlotDrawer {

	public static void draw(ScaledCanvas g, int size, int minX, int minY, int maygi, int choosePosition) {
		app.login.SkillBar.draw(g, size, minX, minY, maygi, choosePosition);
	}

	public static SkillSlot[] getSlots() {
		return app.login.SkillBar.slots;
	}

	public static void select(int slot) {
		app.login.SkillBar.select(slot);
	}

	public static void drawSlot(ScaledCanvas g, int id, int x, int y, int transform, int anchor) {
		draw(g, id, x, y, transform, anchor);
	}

	public static void loadSlot(int id) {
		app.login.SkillBar.load(id);
	}
}
