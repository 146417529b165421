/*
 * Plain item record. The constructor sets label and detail to empty strings and max to 50, and
 * leaves the other numbers at 0.
 */
package chien;

public class ItemInfo {
	public int id;
	public int type;
	public int price;
	public String name;
	public String description;
	public int count;
	public String label;
	public String detail;
	public int quality;
	public int max;
	public int extra;

	public ItemInfo() {
		this.label = "";
		this.detail = "";
		this.quality = 0;
		this.max = 50;
		this.extra = 0;
	}
}
