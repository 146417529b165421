/*
 * Holds a position and size along with the MenuPro it belongs to; the owner is fixed at
 * construction, while x, y and size stay writable.
 */
package selnerix;

class MenuEntry {
    final MenuPro owner;
    public int x;
    public int y;
    public int size;

    public MenuEntry(MenuPro owner, int x, int y, int size) {
        this.owner = owner; this.x = x; this.y = y; this.size = size;
    }

}
