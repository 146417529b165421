package chien;

public class IntArrayEntry {
   public int target;
   public int[] extra;
   public int kind;

   /**
    * The arguments are target, kind, extra. The extra array is stored as given, not copied.
    */
   public IntArrayEntry(int target, int kind, int[] extra) {
      this.target = target;
      this.kind = kind;
      this.extra = extra;
   }
}
