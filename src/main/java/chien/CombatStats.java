/*
 * Plain holder of integer fields, with combat attributes first and per-level skill values after
 * them. It has no behaviour, and callers read and write the fields directly.
 */
package chien;

public class CombatStats {
	public int attack;
	public int defense;
	public int maxHp;
	public int hp;
	public int mp;
	public int maxMp;
	public int speed;
	public int critRate;
	public int critDamage;
	public int dodge;
	public int accuracy;
	public int evasion;
	public int block;
	/** One level of a skill, as GameScreen.loadSkills reads it from NR_skill. */
	public int level;
	public int point;
	public int requiredLevel;
	public int manaUse;
	public int coolDown;
	public int rangeX;
	public int rangeY;
	public int maxTargets;
	public int damage;
	public int effectId;
	public int effectTime;
	public int buffValue;
	public int buffTime;
}
