package chien;

/** The mobs a quest asks for, in order; index is the one being hunted now. */
public class MobQueue {
    public int index;
    public MobInfo[] mobs = new MobInfo[0];

    public MobInfo current() {
        return index >= 0 && index < mobs.length ? mobs[index] : null;
    }
}
