package game;

import java.util.Vector;

import app.core.AppUtils;
import app.core.ScaledCanvas;
import chien.MenuItem;
import chien.Painter;
import chien.Texture;

/**
 * The in-game panel (bags, shops, trade) and the framed boxes other dialogs borrow from it. There
 * is one panel, Panel.instance, also reached as Game.panel and PanelHost.panel.
 */
public class Panel {
	public static final Panel instance = new Panel();
	/** The pointer drawn at panel entries by the tutorial. */
	public static Texture arrowImage = AppUtils.loadTexture("/mainImage/myTexture2darrow.png");

	/** The rows the open page lists. */
	public static class Content {
		public final Vector items = new Vector();
	}

	public boolean active;
	public int mode;
	/** Non-zero while the tutorial keeps the panel from closing. */
	public int lockMode;
	public Texture panelImage;
	public int panelX, panelY, panelWidth, panelHeight;
	/** x of the page's first entry. */
	public int anchorX;
	/** The panel's action button. */
	public MenuItem menu;
	public final Content content = new Content();

	public void drawPanel(int x, int y, int w, int h, ScaledCanvas g) {
		Painter.drawPanel(g, x, y, w, h, -1, true);
	}

	public void draw(int x, int y, int w, int h, ScaledCanvas g) {
		drawPanel(x, y, w, h, g);
	}
}
