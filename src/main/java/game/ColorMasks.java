package game;

import chien.BitmapCanvas;

/**
 * Each mask pairs one of TOP, BOTTOM and VCENTER with one of LEFT, RIGHT and HCENTER.
 */
public class ColorMasks {
    public static int MASK_1 = BitmapCanvas.TOP | BitmapCanvas.HCENTER;
    public static int MASK_2;
    public static int MASK_3;
    public static int MASK_4;
    public static int MASK_5;
    public static int MASK_6;
    public static final int[] PALETTE;
    /** Anchors by use: an icon centred on its point, an arrow left-aligned and centred
     * vertically, and a standing figure (bottom centre) like a dropped item. */
    public static int drawAnchor, centerAnchor, arrowAnchor, figureAnchor, bottomAnchor;

    static {
        MASK_2 = BitmapCanvas.TOP | BitmapCanvas.RIGHT;
        MASK_3 = BitmapCanvas.BOTTOM | BitmapCanvas.HCENTER;
        MASK_4 = BitmapCanvas.BOTTOM | BitmapCanvas.LEFT;
        MASK_5 = BitmapCanvas.BOTTOM | BitmapCanvas.RIGHT;
        MASK_6 = BitmapCanvas.VCENTER | BitmapCanvas.HCENTER;
        drawAnchor = centerAnchor = MASK_6;
        arrowAnchor = BitmapCanvas.VCENTER | BitmapCanvas.LEFT;
        figureAnchor = bottomAnchor = MASK_3;
        // Sixteen entries; entries 4 and 14 hold the same value.
        PALETTE = new int[]{1618168, 1938102, 43488, 16316528, 1628316, 3270903, 3576979, 6999725, 14594155, 8562616, 16026508, 1052688, 13952747, 15268088, 1628316, 2631752};
    }


}
