/*
 * Pairs an item kind with a count. Its display text comes from the kind's name: describeCount puts
 * the count in place of "#", and describeNoCount removes "$".
 */
package chien;

import game.GameScreen;
import util.StringUtil;

public class ItemRef {
   public int count;
   public byte type;
   public ItemKind kind;
   public int level;

   /**
    * kindIndex must be a valid index into GameScreen's itemKinds array.
    */
   public ItemRef(int kindIndex, int count) {
      this.count = count;
      this.kind = GameScreen.getInstance().itemKinds[kindIndex];
   }

   public ItemRef() {
   }

   public String describeCount() {
      return StringUtil.replace(this.kind.name, "#", "" + this.count);
   }

   public String describeNoCount() {
      return StringUtil.replace(this.kind.name, "$", "");
   }

   public ItemRef(ItemKind kind, int count) {
      this.kind = kind;
      this.count = count;
   }

   /** The option text with its value. */
   public String text() {
      return describeCount();
   }

   /**
    * Returns an empty string for an ItemRef with no kind, such as one made with the no-argument
    * constructor.
    */
   public String getName() {
      return this.kind == null ? "" : describeNoCount();
   }
}
