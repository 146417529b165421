package chien;

/**
 * An item the player holds (bag, body, box or shop). template and data describe its template; id
 * and category repeat the template's id and type.
 */
public class InventoryItem {
    public ItemTemplate template;
    public SkillData data;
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
    /** The item's options. */
    public ItemRef[] options = new ItemRef[0];

    public InventoryItem() {
    }

    public InventoryItem(ItemTemplate template, int count, int slot) {
        setTemplate(template);
        this.count = count;
        this.slot = slot;
    }

    public void setTemplate(ItemTemplate t) {
        this.template = t;
        this.data = new SkillData(t);
        this.id = t.id;
        this.category = t.type;
        this.price = t.price;
    }

    public void setOptions(ItemRef[] options) {
        this.options = options;
    }

    /** The option with this template id, or null. */
    public ItemRef findOption(int optionId) {
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null && options[i].kind != null && options[i].kind.id == optionId) return options[i];
        }
        return null;
    }
}
