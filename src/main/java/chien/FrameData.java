package chien;

/**
 * Plain data holder; nothing here sets or checks these fields.
 * A dart (NR_dart, read by GameScreen.loadDartData; flown by ProjectileFlight): width is the
 * sub-steps per move, delay the starting speed (x1024 per pixel), flags the spark chance in
 * percent; the image ids: xs the tail by trail age, ys the tail's lead, frames and links the two
 * spark sets, parts[frame][direction] the head and extras[frame][direction] its overlay.
 */
public class FrameData {
    public short id;
    public short width;
    public int delay;
    public short flags;
    public short[] frames;
    public short[] links;
    public short[][] parts;
    public short[][] extras;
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
