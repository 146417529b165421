/*
 * Holds one decoded record: id, type, tags, values, cost and notes are kept as passed in, while
 * name and description are stored only as wrapped lines built in the constructor.
 */
package chien;

import app.login.DrawMode;

public class DecodedRecord {
    public short id;
    public int type;
    public String[] nameLines;
    public String[] descLines;
    public String[] tags;
    public short[] values;
    public short cost;
    public String[] notes;

    public DecodedRecord(short id, byte type, String name, String description, String[] tags, short[] values, short cost, String[] notes) {
        this.id = id;
        // The byte widens to int with its sign kept, so -1 stays -1.
        this.type = type;
        // Wrap both texts to the screen width minus a 20px margin
        this.nameLines = DrawMode.small.wrapText(name, game.ImageIds.width - 20);
        this.descLines = DrawMode.BOLD.wrapText(description, game.ImageIds.width - 20);
        this.tags = tags;
        this.values = values;
        this.cost = cost;
        this.notes = notes;
    }
}
