package app.login;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import chien.Texture;

/**
 * Draws images by image id: item, icon and effect pictures kept in /icon/<id>.png (under the
 * /x<scale> folders, as AppUtils.loadTexture reads them). Each image loads on first use and
 * stays in infos[id]; refresh() lets go of those unused for a while. SpriteDrawer, Sprites,
 * ImagePanel, login.Renderer, login.SpriteSheet and login.Icons are this
 * class under the names their callers use.
 */
public class SpriteRenderer {
	public static CachedImage[] infos = new CachedImage[10000];
	/** An image not drawn for this long is dropped by refresh() and loaded again when needed. */
	public static long keepMillis = 60000L;

	/** The image of an id, loaded on first use; null for an id with no image. */
	public static Texture image(int id) {
		if (id < 0 || id >= infos.length) {
			return null;
		}
		CachedImage info = infos[id];
		if (info == null) {
			info = new CachedImage(AppUtils.loadTexture("/icon/" + id + ".png"), (byte) 1);
			infos[id] = info;
		}
		info.lastUsed = System.currentTimeMillis();
		info.useCount++;
		return info.image;
	}

	/** Draws image id with transform 0..7 (2 is mirrored) at (x, y) by anchor. */
	public static void draw(ScaledCanvas g, int id, int x, int y, int transform, int anchor) {
		Texture texture = image(id);
		if (texture != null && texture.bitmap != null) {
			g.drawRegion(texture, 0, 0, texture.getScaledWidth(), texture.getScaledHeight(), transform, x, y, anchor);
		}
	}

	/** Draws frame number frame of an image whose frames of w x h are stacked top to bottom. */
	public static void drawImage(ScaledCanvas g, int id, int frame, int x, int y, int w, int h, int transform,
			int anchor) {
		Texture texture = image(id);
		if (texture != null && texture.bitmap != null) {
			g.drawRegion(texture, 0, frame * h, w, h, transform, x, y, anchor);
		}
	}

	public static void drawSprite(ScaledCanvas g, int id, int x, int y, int transform, int anchor) {
		draw(g, id, x, y, transform, anchor);
	}

	public static void drawIcon(ScaledCanvas g, int id, int x, int y, int transform, int anchor) {
		draw(g, id, x, y, transform, anchor);
	}

	/** Drops the low-priority images not drawn within keepMillis. */
	public static void refresh() {
		long now = System.currentTimeMillis();
		for (int id = 0; id < infos.length; id++) {
			CachedImage info = infos[id];
			if (info != null && info.priority <= 1 && now - info.lastUsed > keepMillis) {
				infos[id] = null;
			}
		}
	}
}
