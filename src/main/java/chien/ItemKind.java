package chien;

/** An item option template as loaded into GameScreen.itemKinds (id, text, type). */
public class ItemKind extends ItemRefData {
    public ItemKind() {
    }

    public ItemKind(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
