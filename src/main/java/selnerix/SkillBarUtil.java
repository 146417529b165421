/*
 * Reads TimedEffect fields, decides whether a skill is ready, and draws its remaining cooldown. It
 * also saves and restores the skill bar through CacheStore under "skill" plus the player id.
 * saveSkillBar writes one byte per bar slot, -1 for empty, and loadSkillBar maps each byte back to
 * the player's effect with that id.
 */
package selnerix;

import chien.ItemTemplate;
import chien.TimedEffect;

import app.core.ScaledCanvas;

public class SkillBarUtil {

	public static void drawCooldown(int x, int y, ScaledCanvas g, TimedEffect se) {
		// Remaining time is duration minus the time since startTime: 5000 ms with a use 2000 ms
		// ago shows "3s", and at 0 or below an empty string is drawn.
		long duration = getCooldown(se) - System.currentTimeMillis() + getLastUsed(se);
		String time = duration > 0 ? duration / 1000 + "s" : "";
		FontHelper.defaultFont.drawShadowedText(g, time, x, y - 3, FontHelper.ALIGN_CENTER, FontHelper.fontB);
	}

	public static long getCooldown(TimedEffect se) {
		return se.duration;
	}

	public static long getLastUsed(TimedEffect se) {
		return se.startTime;
	}

	public static int getTemplateId(TimedEffect se) {
		return se.info.id;
	}

	public static int getIconId(TimedEffect se) {
		return se.info.imageId;
	}

	public static int getTemplateType(ItemTemplate it) {
		return it.type;
	}

	public static int getCost(TimedEffect se) {
		return se.cost;
	}

	public static int getSlot(TimedEffect se) {
		return se.slot;
	}

	public static int getRow(TimedEffect se) {
		return se.row;
	}

	public static boolean isReady(TimedEffect skill) {
		if (skill == null) {
			return false;
		} else {
			// costMode 2 needs 1; costMode 1 is a percentage of max HP, so cost 10 at 2000 HP
			// needs 200; any other mode needs the cost itself, checked against current HP.
			int requiredEnergy = skill.info.costMode == 2 ? 1
					: skill.info.costMode == 1
							? getCost(skill) * PlayerAccess.getMaxHp(PlayerAccess.getPlayer()) / 100 : getCost(skill);
			return (System.currentTimeMillis() - getLastUsed(skill) > getCooldown(skill))
					&& PlayerAccess.getHp(PlayerAccess.getPlayer()) >= requiredEnergy;
		}
	}

	public static void saveSkillBar() {
		if (PlayerAccess.getPlayer() == null) {
			return;
		}
		if (GameActions.getSkillBar() != null) {
			byte[] ids = new byte[GameActions.getSkillBar().length];
			for (int i = 0; i < GameActions.getSkillBar().length; i++) {
				if (GameActions.getSkillBar()[i] != null)
					ids[i] = (byte) getTemplateId(GameActions.getSkillBar()[i]);
				else
					ids[i] = -1;
			}
			CacheStore.save("skill" + PlayerAccess.getPlayerId(), ids);
		}
	}

	public static void loadSkillBar() {
		if (PlayerAccess.getPlayer() == null) {
			return;
		}
		if (CacheStore.load("skill" + PlayerAccess.getPlayerId()) != null) {
			byte[] ids = CacheStore.load("skill" + PlayerAccess.getPlayerId());
			// The loop runs over the bar's length, so the saved array must be at least that long.
			for (int i = 0; i < GameActions.getSkillBar().length; i++) {
				GameActions.getSkillBar()[i] = findEffectByTemplateId(ids[i]);
			}
		}
	}

	/**
	 * Returns the first effect whose id matches, passed through PlayerAccess.resolveEffect, or
	 * null.
	 */
	public static TimedEffect findEffectByTemplateId(int id) {
		for (int i = 0; i < PlayerAccess.getEffects().length; i++) {
			if (PlayerAccess.getEffects()[i] != null && id == PlayerAccess.getEffects()[i].id)
				return PlayerAccess.resolveEffect(PlayerAccess.getEffects()[i]);
		}
		return null;
	}

	public static int getId(TimedEffect se) { return getTemplateId(se); }
	public static int getSkillId(TimedEffect se) { return getTemplateId(se); }
	public static long getLastUse(TimedEffect se) { return getLastUsed(se); }
	public static int getRange(TimedEffect se) { return se.rangeX; }
	public static void drawTimed(int x, int y, ScaledCanvas g, TimedEffect se) { drawCooldown(x, y, g, se); }
}
