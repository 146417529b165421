package game;

/**
 * One nut of the lucky draw (NutBonusScreen): it circles the path until picked, then drops to
 * targetY and is collected; iconId is the reward shown on it.
 */
public class Nut {
	public int x;
	public int y;
	public int targetX;
	public int targetY;
	public int pathIndex;
	public int velocityY;
	public int speed;
	public int spin;
	public int iconId;
	public boolean visible;
	public boolean collected;
	public boolean rewardAssigned;

	/** Back to an unpicked, visible nut at rest. */
	public void reset() {
		visible = true;
		collected = false;
		rewardAssigned = false;
		velocityY = 0;
	}
}
