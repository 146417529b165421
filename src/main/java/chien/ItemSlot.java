package chien;

/** A quick-use item slot on the HUD; it holds an inventory item. */
public class ItemSlot extends InventoryItem {
}
