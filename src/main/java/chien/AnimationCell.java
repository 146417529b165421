package chien;

public class AnimationCell {

    public TinyFlag flag;
    public short duration;

    /**
     * flags must be assigned before construction, and index must be a valid index into it.
     */
    public AnimationCell(byte index, int value, int millis, short duration) {
        // the seconds value is not stored
        this.flag = flags[index];
        int seconds = millis / 1000;
        this.duration = duration;
    }

    public static TinyFlag[] flags;

}
