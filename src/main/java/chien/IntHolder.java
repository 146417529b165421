package chien;

/**
 * Plain mutable holder of three ints: a value (an image id) and its x and y offset. All start at 0.
 */
public class IntHolder
{
	public int value;
	public int x;
	public int y;
}
