package chien;

/** A touch button on the HUD: its area, image and the command it fires. */
public class ButtonData {
    public int x;
    public int y;
    public int width;
    public int height;
    public int imageId;
    public int commandId;

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
