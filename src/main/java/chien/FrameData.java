package chien;

/**
 * Plain data holder; nothing here sets or checks these fields.
 */
public class FrameData {
    public short id;
    public short[] xs;
    public short[] ys;
    public short[] widths;
    public short[] heights;
    public int count;
    public short[][] frameA;
    public short[][] frameB;
    public short originX;
    public short originY;
}
