package game;

import app.core.ScaledCanvas;
import app.login.LockedVector;
import chien.Texture;
import main.Game;

/**
 * The current map and the device it is shown on. The map id is mapId (-1 before the first map),
 * set by setMap(). Tiles are tileSize
 * pixels square; each has an image id (tileAt) and type flags (tileTypeAt: 2 ground, 8192 wall).
 */
public class Device {
	public static int mapId = -1;
	public static String label = "";
	public static String[] labels = new String[0];
	public static byte tileSize = 24, scale = 24;
	public static int cols, rows;
	public static int[] tiles = new int[0], tileTypes = new int[0];
	/** Map size in pixels; rightEdge is the last walkable x; mirrorX is the x effects are mirrored to. */
	public static int width, height, rightEdge, mirrorX;
	public static int themeIndex, gold, density = 1;
	public static int displayWidth = 320, displayHeight = 240;
	public static int SOUND_KEY;
	public static Texture texture, shadowTexture, nutShadow, npcShadow, icons;
	public static Object selected;
	public static LockedVector platforms = new LockedVector("vPlatform"), touches = new LockedVector("vTouch"),
			effects = new LockedVector("vEffect"), skillEffects = new LockedVector("vSkillEffect");
	static final int[] SKY = { 0x6fb6f0, 0x87ceeb, 0xf0b070, 0x303860, 0x5aa0e0, 0x5aa0e0, 0x5aa0e0, 0x9080c0, 0x40a080 };

	/** A new map: id, name, size in tiles, and per tile its image id and type flags. */
	public static void setMap(int id, String name, int cols, int rows, int[] tiles, int[] types) {
		mapId = id;
		label = name;
		Device.cols = cols;
		Device.rows = rows;
		Device.tiles = tiles;
		Device.tileTypes = types;
		width = cols * tileSize;
		height = rows * tileSize;
		rightEdge = width - tileSize;
		mirrorX = width;
		platforms.removeAllElements();
		touches.removeAllElements();
		effects.removeAllElements();
		skillEffects.removeAllElements();
	}

	/** Image id of the tile at tile column tx, row ty; 0 outside the map. */
	public static int tileAt(int tx, int ty) {
		if (tx < 0 || ty < 0 || tx >= cols || ty >= rows) {
			return 0;
		}
		return tiles[ty * cols + tx];
	}

	/** Type flags of the tile at tile column tx, row ty. */
	public static int blockedAt(int tx, int ty) {
		if (tx < 0 || ty < 0 || tx >= cols || ty >= rows) {
			return 0;
		}
		return tileTypes[ty * cols + tx];
	}

	/** Type flags of the tile under pixel (x, y). */
	public static int tileTypeAt(int x, int y) {
		return blockedAt(x / tileSize, y / tileSize);
	}

	/** The tile under pixel (x, y) has all the flags of mask. */
	public static boolean isBlocked(int x, int y, int mask) {
		return (tileTypeAt(x, y) & mask) == mask;
	}

	public static boolean isClear(int x, int y, int mask) {
		return isBlocked(x, y, mask);
	}

	public static boolean inRange(int x, int y, int mask) {
		return isBlocked(x, y, mask);
	}

	/** y moved up to the top of its tile. */
	public static int alignToTile(int y) {
		return y / tileSize * tileSize;
	}

	public static boolean isTouched() {
		return touches.size() > 0;
	}

	public static boolean isTouchScreen() {
		return Game.isTouch;
	}

	public static boolean isLowEnd() {
		return Game.lowDetail;
	}

	public static boolean isCompact() {
		return Game.compact;
	}

	/** A map is loaded. */
	public static boolean isEnabled() {
		return mapId >= 0;
	}

	public static boolean isOnline() {
		return Game.isOnline();
	}

	public static boolean hasPendingInput() {
		return Game.keyLatched || Game.pendingKey != 0;
	}

	public static boolean hasExtraRow() {
		return Game.wide;
	}

	/** The bot's own background (a picked image or colour, BackgroundRenderer.draw) stands for the sky. */
	public static void drawSky(ScaledCanvas g) {
		int ox = g.getOffsetX(), oy = g.getOffsetY();
		g.translate(-ox, -oy);
		boolean own = selnerix.BackgroundRenderer.draw(g);
		g.translate(ox, oy);
		if (own) {
			return;
		}
		g.setColor(SKY[themeIndex % SKY.length]);
		g.fillRect(-g.getOffsetX(), -g.getOffsetY(), Game.screenWidth, Game.screenHeight);
	}

	/** Ground and wall tiles as filled cells (brown ground, grey wall). */
	public static void drawGround(ScaledCanvas g) {
		for (int ty = 0; ty < rows; ty++) {
			for (int tx = 0; tx < cols; tx++) {
				int t = tileTypes[ty * cols + tx];
				if (t == 0) {
					continue;
				}
				g.setColor((t & 8192) != 0 ? 0x707070 : (t & 2) != 0 ? 0x8b5a2b : 0x5c8a3a);
				g.fillRect(tx * tileSize, ty * tileSize, tileSize, tileSize);
			}
		}
	}
}
