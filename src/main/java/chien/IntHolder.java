package chien;

/**
 * Plain mutable holder of three ints. All start at 0 and nothing limits their values.
 */
public class IntHolder
{
	public int first;
	public int second;
	public int third;
}
