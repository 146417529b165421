package chien;

/**
 * The template side of an inventory item as the bot reads it: level is the template id, cost the
 * price, icon the name and skillLevel the level the item needs. It is built from the ItemTemplate.
 */
public class SkillData {
    public int level;
    public int cost;
    public String icon;
    public int skillLevel;

    public SkillData(ItemTemplate t) {
        this.level = t.id;
        this.cost = t.price;
        this.icon = t.name;
        this.skillLevel = t.requiredLevel;
    }
}
