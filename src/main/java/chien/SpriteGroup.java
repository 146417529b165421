package chien;

import app.core.ScaledCanvas;

import app.login.LockedVector;

/**
 * Animated map decorations. Each belongs to one of four passes of GameScreen.paint: 0 behind the
 * sky (drawAll), 1 over the ground (drawFront), 2 over the characters (drawLast) and 3 last
 * (drawEnd). alive is 1 while the group is shown; a group with alive 0 stands in for the
 * scrolling background tiles, which are then not drawn.
 */
public class SpriteGroup {
	public static LockedVector list = new LockedVector("vSpriteGroup");

	public Sprite sprite;
	public int x;
	public int y;
	public int layer;
	public int alive = 1;
	public int frame;
	/** Ticks each frame stays. */
	public int hold = 3;
	public int ticks;

	public SpriteGroup(Sprite sprite, int x, int y, int layer) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.layer = layer;
	}

	public void draw(ScaledCanvas g) {
		if (++this.ticks % this.hold == 0) {
			this.frame = (this.frame + 1) % this.sprite.frameCount;
		}
		this.sprite.draw(this.frame, this.x, this.y, 0, 0, g);
	}

	private static void drawLayer(int layer, ScaledCanvas g) {
		for (int i = 0; i < list.size(); i++) {
			SpriteGroup group = (SpriteGroup) list.elementAt(i);
			if (group.layer == layer && group.alive != 0) {
				group.draw(g);
			}
		}
	}

	public static void drawAll(ScaledCanvas g) {
		drawLayer(0, g);
	}

	public static void drawFront(ScaledCanvas g) {
		drawLayer(1, g);
	}

	public static void drawLast(ScaledCanvas g) {
		drawLayer(2, g);
	}

	public static void drawEnd(ScaledCanvas g) {
		drawLayer(3, g);
	}
}
