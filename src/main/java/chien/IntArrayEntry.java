package chien;

public class IntArrayEntry {
   public int key;
   public int[] values;
   public int index;

   /**
    * The arguments are key, index, values. The values array is stored as given, not copied.
    */
   public IntArrayEntry(int key, int index, int[] values) {
      this.key = key;
      this.index = index;
      this.values = values;
   }
}
