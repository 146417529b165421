package chien;

public class IntArrayEntry {
   public int target;
   public int[] extra;
   public int kind;

   /**
    * The arguments are key, index, values. The values array is stored as given, not copied.
    */
   public IntArrayEntry(int key, int index, int[] values) {
      this.target = key;
      this.kind = index;
      this.extra = values;
   }
}
