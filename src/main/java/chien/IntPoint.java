package chien;

public class IntPoint {
	
	public int delay;
	public int elapsed;
	public int frame;
	public int x = 0;
	public int y = 0;
	/** A sparkle's place relative to its box (DialogBox); x and y serve the touch points. */
	public int offsetX;
	public int offsetY;
	
	/**
	 * x, y and the extra fields all start at 0.
	 */
	public IntPoint(){
	}
	
	public IntPoint(int x, int y){
		this.x = x;
		this.y = y;
	}

}
