package chien;

/**
 * Plain data pair; nothing here sets or checks either field.
 */
public class TimedValue {
    public byte kind;
    public int value;
}
