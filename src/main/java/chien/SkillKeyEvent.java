package chien;

/** A key or touch press on a skill key: index is the slot pressed. */
public class SkillKeyEvent {
    public int index;
    public int keyCode;

    public SkillKeyEvent(int index, int keyCode) {
        this.index = index;
        this.keyCode = keyCode;
    }
}
