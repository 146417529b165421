package chien;

/**
 * A plain holder that enforces no link between size, capacity and the arrays.
 */
public class GroupData {
   public CombatStats[] members;
   public int capacity;
   public int size;
   public int id;
   public CombatStats[] reserves;
}
