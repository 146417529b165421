package chien;

/** One point left behind by a flying projectile; frame counts its age. */
public class Trail {
	public int x;
	public int y;
	public int frame;

	public Trail(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
