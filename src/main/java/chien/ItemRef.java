package chien;

import game.GameScreen;
import util.StringUtil;

public class ItemRef {
   public int count;
   public byte type;
   public ItemKind kind;
   /** The option template again (data and stat are kind) and the value again (value is count). */
   public ItemRefData data;
   public ItemRefData stat;
   public int value;
   public int level;
   /** The option template id (kind.id). */
   public int id;

   public ItemRef(int kindIndex, int count) {
      this.count = count;
      this.kind = GameScreen.getInstance().itemKinds[kindIndex];
      this.data = this.stat = this.kind;
      this.value = count;
      this.id = this.kind == null ? -1 : this.kind.id;
   }

   /**
    * This constructor leaves kind null, so both describe methods need kind set first.
    */
   public ItemRef() {
   }

   public String describeCount() {
      // Each '#' in the kind name is replaced by the count.
      return StringUtil.replace(this.kind.name, "#", "" + this.count);
   }

   public String describeNoCount() {
      // Each '$' in the kind name is removed.
      return StringUtil.replace(this.kind.name, "$", "");
   }

   public ItemRef(ItemKind kind, int count) {
      this.kind = kind;
      this.data = this.stat = kind;
      this.count = this.value = count;
      this.id = kind.id;
   }

   /** The option text with its value. */
   public String text() {
      return describeCount();
   }

   public String getName() {
      return this.kind == null ? "" : describeNoCount();
   }
}
