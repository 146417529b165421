package chien;

import java.util.Vector;

import app.core.ScaledCanvas;
import app.login.DrawMode;
import game.GameScreen;
import main.Game;

/**
 * A labelled point on the map (a platform exit, a gate) that the player can tap; its menu item
 * fires on a tap. The static helpers draw the framed boxes every panel uses.
 */
public class Painter {
	/** Every registered label, in registration order; list is the same vector. */
	public static final Vector painters = new Vector();
	public static final Vector list = painters;

	public String text;
	/** The label's lines (text split at line breaks). */
	public String[] nameParts;
	public int x;
	public int y;
	public int width;
	public int height;
	public MenuItem menu;
	public boolean visible;
	/** Whether a tap on the label fires its menu item. */
	public boolean interactive = true;
	/** Set by prepare(): the label lies outside the camera view. */
	public boolean blocked;
	/** Set by prepare(): the label is shown and on screen. */
	public boolean ready;

	/** The label is centred on x; y is its top edge. */
	public Painter(String title, int x, int y) {
		this.text = title;
		this.nameParts = title == null ? new String[0] : title.split("\n");
		for (int i = 0; i < nameParts.length; i++) {
			this.width = Math.max(this.width, DrawMode.font.getWidth(nameParts[i]) + 10);
		}
		this.height = Math.max(1, nameParts.length) * (DrawMode.font.getHeight() + 2) + 4;
		this.x = x - this.width / 2;
		this.y = y;
	}

	public static void register(Painter painter) {
		painters.addElement(painter);
	}

	/** Per-frame pass before the world update: marks which labels the camera shows. */
	public static void prepare() {
		for (int i = 0; i < painters.size(); i++) {
			Painter p = (Painter) painters.elementAt(i);
			int sx = p.x - GameScreen.offsetX;
			int sy = p.y - GameScreen.offsetY;
			p.blocked = sx + p.width < 0 || sx > Game.screenWidth || sy + p.height < 0 || sy > Game.screenHeight;
			p.ready = p.visible && !p.blocked;
		}
	}

	/** A tap (action 10) or a command fires the label's menu item. */
	public void performAction(int action) {
		if (menu != null) {
			menu.fire();
		}
	}

	public static void drawAll(ScaledCanvas g) {
		for (int i = 0; i < painters.size(); i++) {
			Painter p = (Painter) painters.elementAt(i);
			if (p.visible && p.text != null) {
				drawBox(g, p.x, p.y, p.width, p.height, 0x202020, true);
				for (int j = 0; j < p.nameParts.length; j++) {
					DrawMode.font.drawString(g, p.nameParts[j], p.x + p.width / 2, p.y + 3 + j * (DrawMode.font.getHeight() + 2), 2);
				}
			}
		}
	}

	/**
	 * Fills a box in color (-1 for the default dark-blue panel colour) and, when bordered, outlines
	 * it in white.
	 */
	public static void drawPanel(ScaledCanvas g, int x, int y, int w, int h, int color, boolean bordered) {
		g.setColor(color == -1 ? 0x10243c : color);
		g.fillRect(x, y, w, h);
		if (bordered) {
			g.setColor(0xffffff);
			g.drawRectOutline(x, y, w, h);
		}
	}

	public static void drawFrame(ScaledCanvas g, int x, int y, int w, int h, int color, boolean bordered) {
		drawPanel(g, x, y, w, h, color, bordered);
	}

	public static void drawBox(ScaledCanvas g, int x, int y, int w, int h, int color, boolean bordered) {
		drawPanel(g, x, y, w, h, color, bordered);
	}

	public static void fillRect(ScaledCanvas g, int x, int y, int w, int h, int color, boolean bordered) {
		drawPanel(g, x, y, w, h, color, bordered);
	}
}
