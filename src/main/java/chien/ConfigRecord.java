package chien;

/**
 * Plain holder. Each byte field holds -128 to 127, and sprite starts as null.
 */
public class ConfigRecord {
    public byte kind;
    public byte level;
    public byte slot;
    public byte flags;
    public int count;
    public String label;
    public EffectData sprite;
    public byte tier;
}
