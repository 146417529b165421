package chien;

/**
 * A plain holder that enforces no link between size, capacity and the arrays.
 * A skill's data from NR_skill: range (at least 80), type, and per level and per upgrade its stats.
 */
public class GroupData {
   public CombatStats[] levels;
   public int capacity;
   public int size;
   public int id;
   public CombatStats[] upgrades;
   public short range;
   public byte type;
}
