package app.login;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import chien.SkillSlot;

/**
 * Item and skill icons by image id, loaded on first use from /icon/<id>.png and kept in slots.
 */
public class SkillBar {
	public static SkillSlot[] slots = new SkillSlot[10000];

	public static void select(int id) {
		if (slots[id] == null) {
			load(id);
		}
	}

	public static void load(int id) {
		SkillSlot slot = new SkillSlot();
		slot.index = id;
		slot.icon = AppUtils.loadTexture("/icon/" + id + ".png");
		slots[id] = slot;
	}

	public static void draw(ScaledCanvas g, int id, int x, int y, int transform, int anchor) {
		if (id < 0 || id >= slots.length) {
			return;
		}
		select(id);
		if (slots[id].icon != null) {
			g.drawTexture(slots[id].icon, x, y, anchor);
		}
	}
}
