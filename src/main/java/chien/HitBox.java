package chien;

/** The centre of a map exit the player heads for; x and y are map pixels. */
public class HitBox {
    public int x;
    public int y;

    public HitBox(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
