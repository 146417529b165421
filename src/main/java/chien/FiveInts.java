/*
 * Holds a map id and four edge values; the constructor takes the edges in the order right, left,
 * bottom, top, which differs from the field order.
 */
package chien;

public class FiveInts {
   public int mapId;
   public int top;
   public int right;
   public int bottom;
   public int left;

   public FiveInts(int mapId, int right, int left, int bottom, int top) {
      this.mapId = mapId;
      this.right = right;
      this.left = left;
      this.bottom = bottom;
      this.top = top;
   }
}
