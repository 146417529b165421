/*
 * Allocates slots by sprite set: 3, 17, 14 or 2 entries for sets 0 to 3. Any other value leaves
 * slots null.
 */
package chien;

public class SpriteSlots {
	
	public PackedCell[] slots;
	
	public SpriteSlots(int spriteSet){
		if (spriteSet == 0){
			slots = new PackedCell[3];
		}
		if (spriteSet == 1){
			slots = new PackedCell[17];
		}
		if (spriteSet == 2){
			slots = new PackedCell[14];
		}
		if (spriteSet == 3){
			slots = new PackedCell[2];
		}
	}

}
