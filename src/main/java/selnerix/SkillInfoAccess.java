/*
 * Static getters over InventoryItem and its ItemRef options, plus helpers that send use-item
 * requests. Item facts come from two places: s.data (template id, price, name, required level) and
 * s.template (id, type, name, description, image), which different getters read. Every use helper
 * calls ServerRequests.useItem with 0 and 1 first. It then passes either a bag index with -1 as
 * the short, or -1 with the template id.
 */
package selnerix;

import chien.SkillData;
import chien.InventoryItem;
import chien.ItemRef;
import chien.ItemRefData;

public class SkillInfoAccess {
    /**
     * Reads data.templateId, while getItemId and its aliases read template.id.
     */
    public static int getTemplateId(InventoryItem s) { return s.data.templateId; }
    public static int getCost(InventoryItem s) { return s.data.price; }
    public static SkillData getData(InventoryItem s) { return s.data; }
    public static int getIcon(InventoryItem s) { return s.template.imageId; }

    /**
     * Builds the name followed by each option's trimmed text, with no separator: name "Sword" and
     * an option text "Attack +5" give "SwordAttack +5".
     */
    public static String getFullText(InventoryItem s)
    {
        String result = getText(s);
        for (int i = 0; i < getRefs(s).length; i++) {
            result = result + getRefs(s)[i].text().trim();
        }
        return result;
    }

    public static String getText(InventoryItem s) { return s.data.name; }
    public static int getId(InventoryItem s) { return s.id; }
    public static int getPower(InventoryItem s) { return s.power; }
    public static ItemRef[] getRefs(InventoryItem s) { return s.options; }
    public static ItemRefData getRefData(ItemRef r) { return r.kind; }
    public static int getRefId(ItemRef r) { return r.kind.id; }
    public static int getRefCount(ItemRef r) { return r.count; }
    public static boolean isReady(InventoryItem s) { return s.ready; }
    public static String getRefText(ItemRef r) { return r.text(); }
    public static int getRequiredLevel(InventoryItem s) { return s.data.requiredLevel; }
    public static int getSlotId(InventoryItem s) { return s.slotId; }

    public static void sendUse(InventoryItem s) {
        // This passes -1 in the id position and the template id as a short.
        ServerRequests.instance().useItem((byte)0, (byte)1, (byte)-1, (short)getTemplateId(s));
    }

    public static void sendUseById(int id) {
        // The id goes in the byte position and the short is -1. An id above 127 wraps when cast,
        // so 130 is sent as -126.
        ServerRequests.instance().useItem((byte)0, (byte)1, (byte)id, (short)-1);
    }

    public static int getSlotOrder(InventoryItem s) { return s.order; }
    public static int getSlotPrice(InventoryItem s) { return s.price; }

    // An item's template: id, type, name and text.
    public static int getItemId(InventoryItem s) { return s.template.id; }
    public static int idOf(InventoryItem s) { return s.template.id; }
    public static int getGroupId(InventoryItem s) { return s.template.id; }
    public static int getSkillId(InventoryItem s) { return s.template.id; }
    public static int getCategory(InventoryItem s) { return s.template.type; }
    public static int getType(InventoryItem s) { return s.template.type; }
    public static String getName(InventoryItem s) { return s.template.name; }
    public static String getItemName(InventoryItem s) { return s.template.name; }
    public static String getDisplayName(InventoryItem s) { return s.template.name; }
    public static String getDescription(InventoryItem s) { return s.template.description; }

    // Where it is and how many.
    public static int getSlot(InventoryItem s) { return s.slot; }
    public static int getSkillIndex(InventoryItem s) { return s.slot; }
    public static int getCount(InventoryItem s) { return s.count; }
    public static int getQuantity(InventoryItem s) { return s.count; }
    // Shop prices: gold in price, gems in extra.
    public static int getGoldPrice(InventoryItem s) { return s.price; }
    public static int getCoinPrice(InventoryItem s) { return s.extra; }

    // Options: each ref is (option template, value).
    public static ItemRef[] getOptions(InventoryItem s) { return s.options; }
    public static ItemRef[] getSlots(InventoryItem s) { return s.options; }
    public static ItemRefData getOption(ItemRef r) { return r.kind; }
    public static ItemRefData getInfo(ItemRef r) { return r.kind; }
    public static ItemRefData getTemplate(ItemRef r) { return r.kind; }
    public static int getOptionId(ItemRef r) { return r.kind.id; }
    public static int getOptionValue(ItemRef r) { return r.count; }
    /**
     * Uses describeCount, while getRefText uses text().
     */
    public static String getOptionText(ItemRef r) { return r.describeCount(); }
    /** Option 30 marks an item that cannot be traded. */
    public static boolean isLocked(InventoryItem s) { return s.findOption(30) != null; }

    // Using the item at a bag index.
    public static void useItem(int slot) { ServerRequests.instance().useItem((byte)0, (byte)1, (byte)slot, (short)-1); }
    public static void useItemAt(int slot) { useItem(slot); }
    public static void useSlot(int slot) { useItem(slot); }
    /**
     * Returns the item's slot, not a skill id.
     */
    public static int skillFor(InventoryItem s) { return s.slot; }
    public static void useSkill(int slot) { useItem(slot); }
    public static void useCapsule(int id) { sendUseById(id); }
}
