package chien;

/**
 * The template of an item option: its id and its text, where '#' stands for the value. ItemKind is
 * the same thing as the option list loads it.
 */
public class ItemRefData {
    public int id;
    public String name = "";
    public int type;
}
