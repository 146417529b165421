package chien;

import java.io.DataInputStream;
import java.io.IOException;

import app.core.ScaledCanvas;
import com.blue.dragonball.GameContext;

/**
 * The frames of one effect or boss: "/x<scale>/effectdata/<id>/data" cuts them from "img.png" of
 * the same folder. The data (big-endian) holds a byte image count, then per image a byte id and
 * short x, y, width, height inside img.png; a short frame count, then per frame a byte part count
 * and per part short dx, dy (top-left of the part from the frame origin, the effect's feet) and a
 * byte image id; then, optionally, a short count and that many short frame indexes giving the play
 * order (by default every frame in turn). All of them are pixels of that scale's image.
 */
public class EffectData {
	public int id;
	public Texture image;
	/** The widest and tallest frame in screen units. */
	public int width;
	public int height;
	public short[] imageX, imageY, imageW, imageH;
	public short[][] partX, partY;
	public byte[][] partImage;
	public short[] sequence;

	public void load(String path) throws IOException {
		DataInputStream in = new DataInputStream(GameContext.assets.open(Texture.trimLeadingSlash(path)));
		try {
			int images = in.readUnsignedByte();
			imageX = new short[256];
			imageY = new short[256];
			imageW = new short[256];
			imageH = new short[256];
			for (int i = 0; i < images; i++) {
				int imageId = in.readUnsignedByte();
				imageX[imageId] = in.readShort();
				imageY[imageId] = in.readShort();
				imageW[imageId] = in.readShort();
				imageH[imageId] = in.readShort();
			}
			int frames = in.readShort();
			partX = new short[frames][];
			partY = new short[frames][];
			partImage = new byte[frames][];
			int maxW = 0, maxH = 0;
			for (int f = 0; f < frames; f++) {
				int parts = in.readUnsignedByte();
				partX[f] = new short[parts];
				partY[f] = new short[parts];
				partImage[f] = new byte[parts];
				for (int p = 0; p < parts; p++) {
					partX[f][p] = in.readShort();
					partY[f][p] = in.readShort();
					partImage[f][p] = in.readByte();
				}
				maxW = Math.max(maxW, right(f) - left(f));
				maxH = Math.max(maxH, bottom(f) - top(f));
			}
			if (in.available() >= 2) {
				sequence = new short[in.readShort()];
				for (int i = 0; i < sequence.length; i++) {
					sequence[i] = in.readShort();
				}
			}
			width = maxW / ScaledCanvas.scale;
			height = maxH / ScaledCanvas.scale;
		} finally {
			in.close();
		}
	}

	/** Frames one play of the effect shows, at least 1. */
	public int playLength() {
		if (sequence != null && sequence.length > 0) {
			return sequence.length;
		}
		return partX == null || partX.length == 0 ? 1 : partX.length;
	}

	public int frameAt(int step) {
		return sequence != null && sequence.length > 0 ? sequence[step % sequence.length] : step;
	}

	private int left(int f) {
		int v = Integer.MAX_VALUE;
		for (int p = 0; p < partX[f].length; p++) v = Math.min(v, partX[f][p]);
		return v == Integer.MAX_VALUE ? 0 : v;
	}

	private int right(int f) {
		int v = 0;
		for (int p = 0; p < partX[f].length; p++) v = Math.max(v, partX[f][p] + imageW[partImage[f][p] & 0xFF]);
		return v;
	}

	private int top(int f) {
		int v = Integer.MAX_VALUE;
		for (int p = 0; p < partY[f].length; p++) v = Math.min(v, partY[f][p]);
		return v == Integer.MAX_VALUE ? 0 : v;
	}

	private int bottom(int f) {
		int v = 0;
		for (int p = 0; p < partY[f].length; p++) v = Math.max(v, partY[f][p] + imageH[partImage[f][p] & 0xFF]);
		return v;
	}

	/**
	 * Draws frame at (x, y). Transform 1 or 2 mirrors it left to right. Anchor 0 puts the frame's
	 * top-left corner at (x, y); any other anchor puts the frame origin (the feet) there. Nothing is
	 * drawn while the image or the data is missing.
	 */
	public void draw(ScaledCanvas g, int frame, int x, int y, int transform, int anchor) {
		if (image == null || image.bitmap == null || partX == null || frame < 0 || frame >= partX.length) {
			return;
		}
		boolean mirror = transform == 1 || transform == 2;
		int ox = x * ScaledCanvas.scale;
		int oy = y * ScaledCanvas.scale;
		if (anchor == 0) {
			ox += mirror ? right(frame) : -left(frame);
			oy -= top(frame);
		}
		for (int p = 0; p < partX[frame].length; p++) {
			int img = partImage[frame][p] & 0xFF;
			int w = imageW[img];
			int h = imageH[img];
			int px = mirror ? ox - partX[frame][p] - w : ox + partX[frame][p];
			g.canvas.drawRegion(image.bitmap, imageX[img], imageY[img], w, h, mirror ? 2 : 0, px, oy + partY[frame][p], 0);
		}
	}

	public void drawFrame(ScaledCanvas g, int frame, int x, int y, int transform, int anchor) {
		draw(g, frame, x, y, transform, anchor);
	}

	public void render(ScaledCanvas g, int frame, int x, int y, int transform, int anchor) {
		draw(g, frame, x, y, transform, anchor);
	}
}
