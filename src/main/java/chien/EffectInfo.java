package chien;

/**
 * The template of a skill on the skill bar (a TimedEffect), an ItemTemplate with the skill's
 * values. costMode is the skill's mana rule (1: cost is a percent of max mana, 2: costs 1, other:
 * cost as is); typeId is the template id; imageId is the icon image. owner is the skill whose
 * cooldown isReady() reads.
 */
public class EffectInfo extends ItemTemplate {
	public int costMode;
	public byte typeId;
	/** The longest cooldown of the skill's levels, in ms; 0 or less: none. */
	public int maxCd;
	public TimedEffect owner;

	public void set(int id, int costMode, int iconId, String name) {
		this.id = id;
		this.typeId = (byte) id;
		this.costMode = costMode;
		this.imageId = (short) iconId;
		this.name = name;
	}

	public boolean isReady() {
		return this.owner == null || this.owner.isReady();
	}

	/** Mana rule 2 marks a buff; the others attack. */
	public boolean isAttack() {
		return this.costMode != 2;
	}
}
