package chien;

/** What the selected skill is aimed at, as shown at the top of the screen: a name and a value. */
public class SkillTarget {
    public String title;
    public int count;
    public int value;

    /** The target's label (this, with its title), or null when it has none. */
    public SkillTarget getLabel() {
        return title == null ? null : this;
    }
}
