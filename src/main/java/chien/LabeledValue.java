/*
 * Pairs an int value with its label; the constructor takes the value first.
 */
package chien;

public class LabeledValue {
   public String label;
   public int value;

   public LabeledValue(int value, String label) {
      this.value = value;
      this.label = label;
   }
}
