/*
 * Mutable pair of int coordinates with no behaviour.
 */
package chien;

public class TilePos {
	public int x;
	public int y;
}
