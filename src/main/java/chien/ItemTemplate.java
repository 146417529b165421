/*
 * Static item definition holding stats and an icon. slot starts at -1. typeName maps types 0, 1
 * and 2 to GameStrings labels and any other type to an empty string.
 */
package chien;

public class ItemTemplate {
	public int id;
	public String name;
	public String description;
	public int price;
	public int requiredLevel;
	public int maxStack;
	public int sellPrice;
	public String iconName;
	public short slot;
	public short strength;
	public short agility;
	public short stamina;
	/** Item type and icon image id. */
	public int type;
	public short imageId;

	public ItemTemplate() {
		this.slot = -1;
	}

	public static String typeName(int type) {
		if(type == 0) {
			return GameStrings.typeLabel0;
		}
		if(type == 1) {
			return GameStrings.typeLabel1;
		}
		if(type == 2) {
			return GameStrings.typeLabel2;
		}
		return "";
	}
}
