package chien;

import app.core.ScaledCanvas;

/**
 * Equal frames cut from one texture, top to bottom (then left to right when the texture holds more
 * than one column). Sizes are in screen units: width/height are one frame's. A missing texture
 * draws nothing.
 */
public class Sprite {
	public Texture texture;
	public int width;
	public int height;
	public int frameCount;

	/** The effect strip /e/e_<id>.png, sized by EffectPlayer.EFFECT_DATA[id] (width, height, frames). */
	public Sprite(int id) {
		short[] size = EffectPlayer.EFFECT_DATA[id];
		init(EffectPlayer.loadTexture(id), size[0], size[1] / size[2]);
	}

	public Sprite(Texture texture, int frameWidth, int frameHeight) {
		init(texture, frameWidth, frameHeight);
	}

	private void init(Texture texture, int frameWidth, int frameHeight) {
		this.texture = texture;
		this.width = Math.max(1, frameWidth);
		this.height = Math.max(1, frameHeight);
		this.frameCount = 1;
		if (texture != null) {
			int rows = Math.max(1, texture.getHeight() / ScaledCanvas.scale / this.height);
			int cols = Math.max(1, texture.getWidth() / ScaledCanvas.scale / this.width);
			this.frameCount = rows * cols;
		}
	}

	/** Draws the running animation (3 ticks a frame) centred at (x, y), mirrored when flip. */
	public void draw(ScaledCanvas g, int x, int y, boolean flip) {
		draw(main.Game.tick / 3, x, y, flip ? 2 : 0, 3, g);
	}

	/** Draws frame (taken modulo frameCount) at (x, y) with a transform 0-7 and an anchor. */
	public void draw(int frame, int x, int y, int transform, int anchor, ScaledCanvas g) {
		if (this.texture == null || this.texture.bitmap == null) {
			return;
		}
		int s = ScaledCanvas.scale;
		frame = (frame % this.frameCount + this.frameCount) % this.frameCount;
		int rows = Math.max(1, this.texture.getHeight() / s / this.height);
		int sx = frame / rows * this.width;
		int sy = frame % rows * this.height;
		g.canvas.drawRegion(this.texture.bitmap, sx * s, sy * s, this.width * s, this.height * s, transform, x * s, y * s, anchor);
	}
}
