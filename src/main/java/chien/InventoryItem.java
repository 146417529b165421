package chien;

/**
 * An item the player holds (bag, body, box or shop). template, info and data describe its template;
 * itemId, id and category repeat the template's id and type. setTemplate keeps all of them equal.
 */
public class InventoryItem {
    public ItemTemplate template;
    public ItemTemplate info;
    public SkillData data;
    public int itemId = -1;
    public int id = -1;
    public int category;
    /** Position in its container (bag index); -1 when not placed. */
    public int slot = -1;
    public int slotId;
    public int order;
    public int count = 1;
    public int price;
    public int power;
    public int extra;
    public boolean ready;
    /** The item's options (also options). */
    public ItemRef[] refs = new ItemRef[0];
    public ItemRef[] options = refs;

    public InventoryItem() {
    }

    public InventoryItem(ItemTemplate template, int count, int slot) {
        setTemplate(template);
        this.count = count;
        this.slot = slot;
    }

    public void setTemplate(ItemTemplate t) {
        this.template = this.info = t;
        this.data = new SkillData(t);
        this.itemId = this.id = t.id;
        this.category = t.type;
        this.price = t.price;
    }

    public void setOptions(ItemRef[] options) {
        this.refs = this.options = options;
    }

    /** The option with this template id, or null. */
    public ItemRef findOption(int optionId) {
        for (int i = 0; i < refs.length; i++) {
            if (refs[i] != null && refs[i].kind != null && refs[i].kind.id == optionId) return refs[i];
        }
        return null;
    }
}
