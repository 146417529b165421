/*
 * Describes an NPC look: name, type code and three sprite-slot indexes NpcActor draws.
 */
package chien;

public class SpriteAction {
    public String name;
    public int type;

    public int slot1;
    public int slot2;
    public int slot3;

    public String[][] frameNames;
}
