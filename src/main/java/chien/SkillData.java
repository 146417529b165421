package chien;

/**
 * The template side of an inventory item as the bot reads it: the template id, price, name and the
 * level the item needs. It is built from the ItemTemplate.
 */
public class SkillData {
    public int templateId;
    public int price;
    public String name;
    public int requiredLevel;

    public SkillData(ItemTemplate t) {
        this.templateId = t.id;
        this.price = t.price;
        this.name = t.name;
        this.requiredLevel = t.requiredLevel;
    }
}
