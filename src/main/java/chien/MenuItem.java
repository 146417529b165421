package chien;

import app.core.ScaledCanvas;
import app.login.DrawMode;
import game.GameScreen;
import main.Game;

/**
 * A command: a label plus the id and data handed to its handler when it fires. Without a handler
 * the id goes to GameScreen.performWithId. A button with x < 0 or y == 0 sits in a soft-key zone;
 * otherwise it is a width x height touch button at x, y.
 */
public class MenuItem {
	public String label;
	/** Wrapped label lines, set by the list menus; null draws label on one line. */
	public String[] lines;
	/** Whether a list menu has already laid this item out. */
	public boolean prepared;
	public EventHandler target;
	public int id;
	public Object data;
	public int x;
	public int y;
	public int width = 68;
	public int height = 26;
	/** Vertical centre line of an edge button (the bot menu toggle); y is kept for its top. */
	public int centerY;
	public boolean visible = true;
	public boolean selected;
	/** Images of a button drawn by draw(): texture normally, focusTexture while selected or held. */
	public Texture texture;
	public Texture focusTexture;

	public MenuItem(String label, EventHandler handler, int id, Object data) {
		this.label = label;
		this.target = handler;
		this.id = id;
		this.data = data;
	}

	public MenuItem(String label, EventHandler handler, int id, Object data, int x, int y) {
		this(label, handler, id, data);
		this.x = x;
		this.y = y;
	}

	public MenuItem(String label, int id) {
		this(label, null, id, null);
	}

	public MenuItem(String label, int id, Object data) {
		this(label, null, id, data);
	}

	public MenuItem(String label, int id, int x, int y) {
		this(label, null, id, null, x, y);
	}

	public void fire() {
		// The tap that fired the command is used up: nothing under it fires in the same frame.
		Game.pointerClicked = false;
		if (target != null) {
			target.handle(id, data);
		} else {
			GameScreen.getInstance().handle(id, data);
		}
	}

	/** Drops the selected (highlighted) state. */
	public void reset() {
		selected = false;
	}

	public void activate() {
		fire();
	}

	public void update() {
		fire();
	}

	/** True when a pointer press on the button is released inside it. */
	public boolean isTouched() {
		return Game.isTouchedIn(x, y, width, height) && Game.pointerDown && Game.pointerClicked;
	}

	public boolean isActive() {
		return isTouched();
	}

	/** Draws the button at x, y: its image (or a framed box) with the label centred on it. */
	public void draw(ScaledCanvas g) {
		if (!visible) {
			return;
		}
		boolean held = selected || Game.isTouchedIn(x, y, width, height) && Game.pointerDown;
		Texture image = held && focusTexture != null ? focusTexture : texture;
		if (image != null) {
			g.drawImage(image, x, y, 0);
		} else {
			Painter.drawPanel(g, x, y, width, height, held ? 0x2c5a8c : -1, true);
		}
		if (label != null) {
			// A label too long for the button is drawn in the small font.
			DrawMode font = DrawMode.font.getWidth(label) > width - 4 ? DrawMode.small : DrawMode.font;
			font.drawString(g, label, x + width / 2, y + (height - font.getHeight()) / 2, 2);
		}
	}
}
