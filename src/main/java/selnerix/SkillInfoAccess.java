package selnerix;

import chien.SkillData;
import chien.InventoryItem;
import chien.ItemRef;
import chien.ItemRefData;

public class SkillInfoAccess {
    public static int getLevel(InventoryItem s) { return s.data.level; }
    public static int getCost(InventoryItem s) { return s.data.cost; }
    public static SkillData getData(InventoryItem s) { return s.data; }
    public static String getIcon(InventoryItem s) { return s.data.icon; }

    /**
     * Appends each ref's trimmed text to getText with no separator. An empty refs array returns
     * getText alone.
     */
    public static String getFullText(InventoryItem s)
    {
        String result = getText(s);
        for (int i = 0; i < getRefs(s).length; i++) {
            result = result + getRefs(s)[i].text().trim();
        }
        return result;
    }

    public static String getText(InventoryItem s) { return s.data.icon; }
    public static int getId(InventoryItem s) { return s.id; }
    public static int getPower(InventoryItem s) { return s.power; }
    public static ItemRef[] getRefs(InventoryItem s) { return s.refs; }
    public static ItemRefData getRefData(ItemRef u2) { return u2.data; }
    public static int getRefId(ItemRef u2) { return u2.data.id; }
    public static int getRefCount(ItemRef u2) { return u2.count; }
    public static boolean isReady(InventoryItem s) { return s.ready; }
    public static String getRefText(ItemRef u2) { return u2.text(); }
    public static int getSkillLevel(InventoryItem s) { return s.data.skillLevel; }
    public static int getSlotId(InventoryItem s) { return s.slotId; }

    public static void sendUse(InventoryItem s) {
        // This passes -1 in the id position and the level as a short.
        GameActions2.instance().useItem((byte)0, (byte)1, (byte)-1, (short)getLevel(s));
    }

    public static void sendUseById(int id) {
        // The (byte) cast keeps only the low 8 bits, so an id of 200 is sent as -56.
        GameActions2.instance().useItem((byte)0, (byte)1, (byte)id, (short)-1);
    }

    public static int getSlotOrder(InventoryItem s) { return s.order; }
    public static int getSlotPrice(InventoryItem s) { return s.price; }
}
