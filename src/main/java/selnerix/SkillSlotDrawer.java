/*
 * Static pass-throughs to app.login.SkillBar for drawing, reading its slots, selecting and
 * loading; drawSlot is an alias of draw.
 */
package selnerix;

import chien.SkillSlot;

import app.core.ScaledCanvas;

public class SkillSlotDrawer {

	public static void draw(ScaledCanvas g, int id, int x, int y, int transform, int anchor) {
		app.login.SkillBar.draw(g, id, x, y, transform, anchor);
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
