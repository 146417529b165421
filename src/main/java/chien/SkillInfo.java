package chien;

import java.util.Vector;

/** A skill template (id, name, class) and the list of all templates, indexed by id. */
public class SkillInfo {
    public static Vector templates = new Vector();

    public int id;
    public String name = "";
    public int classId;

    public static void register(SkillInfo t) {
        if (templates.size() <= t.id) templates.setSize(t.id + 1);
        templates.setElementAt(t, t.id);
    }

    public static SkillInfo get(int id) {
        return id >= 0 && id < templates.size() ? (SkillInfo) templates.elementAt(id) : null;
    }
}
