package chien;

public class MovingSprite {
	public Sprite sprite;
	public int ticks;
	public int duration;
	public int x;
	public int y;
	public int dx;
	public int dy;

	/**
	 * One tick advances by dx/dy. Nothing here checks duration.
	 */
	public void move() {
		++this.ticks;
		this.x += this.dx;
		this.y += this.dy;
	}
}
