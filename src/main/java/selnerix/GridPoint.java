/*
 * A mutable pair of integer coordinates; matches is true only when both x and y equal the given
 * values.
 */
package selnerix;

public class GridPoint {
    public int x;
    public int y;

    public GridPoint(int x, int y) { this.x = x; this.y = y; }
    public boolean matches(int cx, int cy) { return this.x == cx && this.y == cy; }
}
