/*
 * Pairs a byte key with an int value.
 */
package chien;

public class TimedValue {
    public byte key;
    public int value;
}
