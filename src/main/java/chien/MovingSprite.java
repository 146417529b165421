/*
 * Sprite position that moves by dx and dy on each update and counts ticks in timer. delay and
 * duration are only stored here.
 */
package chien;

public class MovingSprite {
	public Sprite sprite;
	public int timer;
	/** Ticks before the sprite shows. */
	public int delay;
	public int duration;
	public int x;
	public int y;
	public int dx;
	public int dy;

	public void update() {
		move();
	}

	public void move() {
		++this.timer;
		this.x += this.dx;
		this.y += this.dy;
	}
}
