/*
 * Describes a mob or NPC: id, kind, flags, name, description, sound, hit points, experience and
 * type; targetId starts at -1.
 */
package chien;

public class MobInfo {
    public int id;

    public short kind;
    public short flags;

    public String name;
    public String description;
    public String sound;

    public int hp;
    public int exp;

    public int targetId = -1;
    public int typeId;
}
