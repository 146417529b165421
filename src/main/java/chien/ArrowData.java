package chien;

/** One NR_arrow entry: the arrow kind and three offsets. */
public class ArrowData {
    public short kind;
    public short[] offsets = new short[3];
}
