package chien;

/**
 * Plain data holder; nothing here sets or checks these fields.
 * A dart (NR_dart, read by GameScreen.loadDartData; flown by ProjectileFlight): subSteps is the
 * sub-steps per move, speed the starting speed (x1024 per pixel), sparkChance the spark chance in
 * percent; the image ids: tail the tail by trail age, tailLead the tail's lead, sparksEven and
 * sparksOdd the sparks of even and odd ticks, parts[frame][direction] the head and
 * extras[frame][direction] its overlay.
 */
public class FrameData {
    public short id;
    public short subSteps;
    public int speed;
    public short sparkChance;
    public short[] sparksEven;
    public short[] sparksOdd;
    public short[][] parts;
    public short[][] extras;
    public short[] tail;
    public short[] tailLead;
    public short[] widths;
    public short[] heights;
    public int count;
    public short[][] frameA;
    public short[][] frameB;
    public short originX;
    public short originY;
}
