package chien;

public class IntPoint {
	
	public int extra1;
	public int extra2;
	public int extra3;
	public int x = 0;
	public int y = 0;
	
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
