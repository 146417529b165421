package chien;

public class FiveInts {
   public int first;
   public int fifth;
   public int second;
   public int fourth;
   public int third;

   /**
    * Fields are declared out of order, but the arguments map to them by name.
    */
   public FiveInts(int first, int second, int third, int fourth, int fifth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
   }
}
