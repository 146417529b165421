/*
 * A shared table of item templates keyed by id; both register and get key by the id cast to a
 * Short.
 */
package chien;

import app.login.SyncTable;

public class ItemTemplates {
   public static SyncTable templates = new SyncTable("item template");

   public static void register(ItemTemplate template) {
      templates.put(new Short((short) template.id), template);
   }

   public static ItemTemplate get(short id) {
      return (ItemTemplate)templates.get(new Short(id));
   }
}
