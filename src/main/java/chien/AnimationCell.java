/*
 * Holds a duration and a TinyFlag taken by index from the shared static flags table, which must be
 * filled before any cell is built.
 */
package chien;

public class AnimationCell {

    public TinyFlag flag;
    public short duration;

    public AnimationCell(byte index, int value, int millis, short duration) {
        this.flag = flags[index];
        this.duration = duration;
    }

    public static TinyFlag[] flags;

}
