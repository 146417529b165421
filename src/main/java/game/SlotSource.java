/*
 * Declares what an implementer provides: its slot contents, its position and size on screen,
 * whether it is hidden or blocking, and a callback for being hit.
 */
package game;

public interface SlotSource {
	public int getSlot();

	public void clearSlot();

	public int getAmount();

	public boolean isFull();

	public int getColorIndex();

	public int getLevel();

	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	public boolean isHidden();

	public void onHit();

	public boolean isBlocking();
}
