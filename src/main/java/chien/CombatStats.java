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
}
