package game;

/**
 * Holder of the game's one panel for code that does not reach it through Game.panel.
 */
public class PanelHost {
	public static final Panel panel = Panel.instance;
}
