package chien;

/**
 * The stand-in NPC a confirm question is asked through (id, state, x, y, action, avatar), so the
 * answer comes back like an NPC menu choice. Before the NPC actions are loaded it has no action.
 */
public class SubmitOptions extends NpcActor {
    public SubmitOptions(int id, int state, int px, int py, int actionIndex, int avatar) {
        super(actions == null || actionIndex >= actions.length ? -1 : id, state, px, py, actionIndex, avatar);
        this.id = id;
        this.info.id = id;
    }
}
