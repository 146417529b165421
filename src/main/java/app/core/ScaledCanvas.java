/*
 * Draws in logical units on a BitmapCanvas whose pixels are scale times larger: drawing calls
 * multiply coordinates and sizes by the shared static scale before passing them on, while the
 * scaled size, clip and offset getters divide device values back down, dropping any remainder.
 * scale is process-wide, so every instance and the AppUtils loaders see one value. save, restore
 * and clipRect act only while AppController.isEnabled() is true, and each save, including the one
 * in resetClip, needs a matching restore. tint and blendColor are standalone colour mixers; most
 * other methods are aliases forwarding to a few core calls.
 */
package app.core;

import android.graphics.Paint;

import chien.BitmapCanvas;
import chien.AppController;
import chien.Texture;

import game.Log;

public class ScaledCanvas  {
	/**
	 * native canvas scaled
	 */
	public static int scale = 1;

	/**
	 * Moves every non-zero pixel toward color by percent: 0 keeps the source, 1 gives color, and a
	 * red of 200 toward 100 at 0.5 becomes 150. Output pixels are written fully opaque, so only
	 * pixels exactly 0 keep their transparency.
	 */
	public static Texture tint(Texture source, float percent, int color) {
		Log.log("blend");
		int[] imgData = new int[source.getWidth()
				* source.getHeight()];
		source.getRgb(imgData, 0, source.getWidth(), 0, 0,
				source.getWidth(), source.getHeight());

		float tr = (color >> 16) & 0xff;
		float tg = (color >> 8) & 0xff;
		float tb = (color >> 0) & 0xff;

		for (int i = 0; i < imgData.length; i++) {
			int sourceColor = imgData[i];
			// fully transparent pixels are left untouched
			if (sourceColor == 0) {
				continue;
			}
			float sr = (sourceColor >> 16) & 0xff;
			sr += (tr - sr) * percent;
			float sg = (sourceColor >> 8) & 0xff;
			sg += (tg - sg) * percent;
			float sb = (sourceColor >> 0) & 0xff;
			sb += (tb - sb) * percent;

			// Clamping only changes a channel when percent lies outside 0 to 1.
			if (sr > 255) {
				sr = 255;
			}
			if (sr < 0) {
				sr = 0;
			}
			if (sg > 255) {
				sg = 255;
			}
			if (sg < 0) {
				sg = 0;
			}
			if (sb < 0) {
				sb = 0;
			}
			if (sb > 255) {
				sb = 255;
			}
			imgData[i] = 0xff000000
			             | (((int) sr << 16) & 0xFF0000)
			             | (((int) sg << 8) & 0x00FF00)
			             | ((int) sb & 0x0000FF);
		}

		return Texture.fromPixels(imgData, source.getWidth(),
				source.getHeight(), true);
	}

	/**
	 * Returns color at percent 0 and src at percent 1, always opaque and ignoring both alphas:
	 * blendColor(0.25F, 0x000000, 0xFFFFFF) gives 63.75 per channel, cut to 0xFF3F3F3F.
	 */
	public static int blendColor(float percent, int color, int src) {
		float sr = (color >> 16) & 0xff;
		float dr = (src >> 16) & 0xff;
		float tr = sr + (dr - sr) * percent; 

		float sg = (color >> 8) & 0xff;
		float dg = (src >> 8) & 0xff;
		float tg = sg + (dg - sg) * percent; 
		
		float sb = (color >> 0) & 0xff;
		float db = (src >> 0) & 0xff;
		float tb = sb + (db - sb) * percent; 
		
		
		if (tr > 255) {
			tr = 255;
		}
		if (tr < 0) {
			tr = 0;
		}
		if (tg > 255) {
			tg = 255;
		}
		if (tg < 0) {
			tg = 0;
		}
		if (tb < 0) {
			tb = 0;
		}
		if (tb > 255) {
			tb = 255;
		}
		
		return  0xff000000
				| (((int) tr << 16) & 0xFF0000)
				| (((int) tg << 8) & 0x00FF00)
				| ((int) tb & 0x0000FF);
			
	}

	public BitmapCanvas canvas;
	/** The last clip given to setClip, in unscaled units; resetClip applies it. */
	int clipX, clipY, clipW, clipH;

	public ScaledCanvas() {
		this(new BitmapCanvas());
	}

	public ScaledCanvas(BitmapCanvas canvas) {
		this.canvas = canvas;
	}

	/** Starts a frame on a new Android canvas: no translation, the whole canvas as clip. */
	public void setCanvas(android.graphics.Canvas target) {
		canvas.setCanvas(target);
		canvas.offsetX = 0;
		canvas.offsetY = 0;
		clipX = 0;
		clipY = 0;
		// The clip is the target size in logical units: a 1080 pixel wide canvas at scale 2 gives
		// 540.
		clipW = target.getWidth() / scale;
		clipH = target.getHeight() / scale;
	}
	public static int scaledHeight(Texture txr) {
		return txr.getHeight() / ScaledCanvas.scale;
	}

	public static int scaledWidth(Texture txr) {
		return txr.getWidth() / ScaledCanvas.scale;
	}

	public static int textureHeight(Texture txr) {
		return txr.getHeight();
	}

	public static int textureWidth(Texture txr) {
		return txr.getWidth();
	}

	public static void centerOrigin(ScaledCanvas g) {
		if (AppController.isEnabled()) {
			// Translating by minus the logical offsets returns to the origin; this is exact only
			// when device offsets are multiples of scale, since an offset of 5 at scale 2 reads as
			// 2 and leaves 1 behind.
			g.translate(-g.getOffsetX(), -g.getOffsetY());
			g.translate(0, 0);
		}
	}

	public void fillRect(final int x0, final int y0, final int w0, final int h0) {
		final int s = scale;
		int w = w0 * s;
		int h = h0 * s;
		int x = x0 * s;
		int y = y0 * s;
		canvas.fillRect(x, y, w, h);

	}

	public void setColor(int color) {
		canvas.setColor(color);
	}

	public void translate(int x, int y) {
		canvas.translate(x * scale, y
				* scale);
	}

	public void clipRect(int x0, int y0, int w0, int h0) {
		if (AppController.isEnabled()) {
			final int s = scale;
			int x = x0 * s;
			int y = y0 * s;
			int w = w0 * s;
			int h = h0 * s;
			// The Android clipRect takes right and bottom edges, so w and h become edges: x 10, w
			// 20 at scale 2 clips from 20 to 60.
			w += x;
			h += y;
			canvas.canvas.clipRect(x, y, w, h);
		}
	}

	/**
	 * Float coordinates keep positions between logical units after scaling, which the int
	 * overloads cannot.
	 */
	public void drawTexture(Texture texture, float x, float y,
			int anchor, boolean anchorCorner) {
		final int s = scale;
		canvas.drawTexture(texture.bitmap, x * s, y * s, anchor);
	}

	/**
	 * anchor is passed through unscaled.
	 */
	public void drawTextureAt(Texture texture, int x, int y,
			int anchor) {
		canvas.drawTextureAt(texture.bitmap,
				x * scale, y * scale, anchor);
	}

	public void drawRectBorder(int x, int y, int w, int h) {
		int x0 = x * scale;
		int y0 = y * scale;
		int w0 = w * scale;
		int h0 = h * scale;
		// The last two arguments act as the line's far end, not a size; the line is thickened to
		// scale device pixels by redrawing it shifted by i, plus horizontally and vertically
		// shifted copies once i passes 0.
		for (int i = 0; i < scale; i++) {
			canvas.drawLine(x0 + i, y0 + i, w0 + i, h0 + i);
			if (i > 0) {
				canvas.drawLine(x0 + i, y0, w0 + i, h0);
				canvas.drawLine(x0, y0 + i, w0, h0 + i);
			}
		}
	}

	public void drawRectOutline(int x, int y, int w, int h) {
		int x0 = x * scale;
		int y0 = y * scale;
		int w0 = w * scale;
		int h0 = h * scale;
		// Draws scale nested outlines, each inset one device pixel per side: at scale 2, x 10 w 50
		// gives outlines at 20 width 100 and 21 width 98.
		for (int i = 0; i < scale; i++) {
			canvas.drawRectOutline(x0+i, y0+i, w0-i*2, h0-i*2);
		}
	}

	/**
	 * transform and anchor pass through unscaled; every other number is multiplied by scale.
	 */
	public void drawRegion(Texture texture, int sx, int sy,
			int w, int h, int transform, int x, int y, int anchor) {
		final int s = scale;
		canvas.drawRegion(texture.bitmap, sx * s,
				sy * s, w * s, h * s, transform,
				x * s, y * s, anchor);
	}

	public void drawRegionFlip(Texture texture, int sx, int sy,
			int w, int h, int transform, int x, int y, int anchor,boolean flip) {
		final int s = scale;
		canvas.drawRegion(texture.bitmap, sx * s,
				sy * s, w * s, h * s, flip ? transform ^ 2 : transform, // 2 mirrors the region first
				x * s, y * s, anchor);
	}

	public void drawString(String label, int x, int y, int align, Paint labelFont) {
		final int s = scale;
		canvas.drawString(label, x * s, y * s, align, labelFont);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		canvas.drawArc(x * scale, y * scale, w
				* scale, h * scale, startAngle, arcAngle);
	}

	public void fillOval(int x0, int y0, int w0, int h0) {
		final int s = scale;
		canvas.fillOval(x0 * s, y0 * s, w0 * s, h0
				* s);
	}

	public void fillOvalWithColor(int x0, int y0, int w0, int h0, int color, int angle) {
		final int s = scale;
		canvas.setColor(color);
		canvas.setRotation(angle);
		canvas.fillOval(x0 * s, y0 * s, w0 * s, h0
				* s);
	}

	public void fillEllipse(int x, int y, int w, int h,
			boolean k4) {
		canvas.fillOval(x * scale, y * scale,
				w * scale, h * scale);
	}

	public void fillRotatedOval(Texture txr, int x0, int y0,
			int w0,int h0) {
		// Fills an oval in colour 0 with rotation 90, like AppUtils.fillRotatedOval but without
		// the extra width.
		int s = scale;
		canvas.setColor(0);
		canvas.setRotation(90);
		canvas.fillOval( x0 * s, y0 * s, w0 * s, h0 * s);
	}

	public int getWidth() {
			// Integer division: a 1081 pixel canvas at scale 2 reports 540.
			return canvas.getWidth()
					/ scale;
	}

	public int getHeight() {
			return canvas.getHeight()
					/ scale;
	}

	public int getClipLeft() {
		return canvas.getClipLeft()
				/ ScaledCanvas.scale;

	}

	public int getClipTop() {
		return canvas.getClipTop() / ScaledCanvas.scale;

	}

	public int getOffsetX() {
		return canvas.getOffsetX()
				/ ScaledCanvas.scale;
	}

	public int getOffsetY() {
		return canvas.getOffsetY()
				/ ScaledCanvas.scale;
	}

	public void restore() {
		// save and restore touch the Android canvas only while enabled, so pairs stay balanced
		// only if that state holds between them.
		if (AppController.isEnabled()) {
			canvas.canvas.restore();
		}

	}

	public void save() {
		if (AppController.isEnabled()) {
			canvas.canvas.save();
		}
	}

	// Clips. setClip is the old whole-clip call; BitmapCanvas applies it only below API 27, so on
	// newer devices a clip is a save(), a clipRect and a restore() around the drawing.
	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
		canvas.setClip(x * scale, y * scale, w * scale, h * scale);
	}

	public void setClipRect(int x, int y, int w, int h) {
		setClip(x, y, w, h);
	}

	/** Saves the state and clips to the last setClip rectangle; a restore() ends it. */
	public void resetClip() {
		save();
		clipRect(clipX, clipY, clipW, clipH);
	}

	public void clip(int x, int y, int w, int h) {
		clipRect(x, y, w, h);
	}

	public void clipInner(int x, int y, int w, int h) {
		clipRect(x, y, w, h);
	}

	public void clipTo(int x, int y, int w, int h) {
		clipRect(x, y, w, h);
	}

	public void intersectClip(int x, int y, int w, int h) {
		clipRect(x, y, w, h);
	}

	public void saveState() {
		save();
	}

	public void restoreState() {
		restore();
	}

	public void saveClip() {
		save();
	}

	public void restoreClip() {
		restore();
	}

	public void beginClip() {
		save();
	}

	public void endClip() {
		restore();
	}

	public int getClipX() {
		// Read back from the BitmapCanvas, so these can differ from the clipX to clipH fields,
		// which hold only the last setClip arguments.
		return canvas.clipX() / scale;
	}

	public int getClipY() {
		return canvas.clipY() / scale;
	}

	public int getClipW() {
		return canvas.clipWidth() / scale;
	}

	public int getClipH() {
		return canvas.clipHeight() / scale;
	}

	// Before a restore(): the translation made since the save is undone, so the offsets that
	// BitmapCanvas counts stay right (centerOrigin).
	public static void flush(ScaledCanvas g) {
		centerOrigin(g);
	}

	public static void flushPending(ScaledCanvas g) {
		centerOrigin(g);
	}

	public static void endDraw(ScaledCanvas g) {
		centerOrigin(g);
	}

	public static void endClip(ScaledCanvas g) {
		centerOrigin(g);
	}

	public static void restoreClip(ScaledCanvas g) {
		centerOrigin(g);
	}

	public static void resetClip(ScaledCanvas g) {
		// Unlike the instance resetClip, which saves and clips, this one only undoes the
		// translation.
		centerOrigin(g);
	}

	// The current translation, in unscaled units.
	public int getTranslateX() {
		return getOffsetX();
	}

	public int getTranslateY() {
		return getOffsetY();
	}

	public int getTx() {
		return getOffsetX();
	}

	public int getTy() {
		return getOffsetY();
	}

	public int translateX() {
		return getOffsetX();
	}

	public int translateY() {
		return getOffsetY();
	}

	public int translationX() {
		return getOffsetX();
	}

	public int translationY() {
		return getOffsetY();
	}

	public int getX() {
		return getOffsetX();
	}

	public int getY() {
		return getOffsetY();
	}

	// Image sizes in unscaled units.
	public static int widthOf(Texture t) {
		return scaledWidth(t);
	}

	public static int heightOf(Texture t) {
		return scaledHeight(t);
	}

	public static int textWidth(Texture t) {
		return scaledWidth(t);
	}

	public static int textHeight(Texture t) {
		return scaledHeight(t);
	}

	public static int imageWidth(Texture t) {
		return scaledWidth(t);
	}

	public static int imageHeight(Texture t) {
		return scaledHeight(t);
	}

	public static int getImageWidth(Texture t) {
		return scaledWidth(t);
	}

	public static int getTextureWidth(Texture t) {
		return scaledWidth(t);
	}

	public static int getTextureHeight(Texture t) {
		return scaledHeight(t);
	}

	/** from + (to - from) * t, cut to an int: lerp(0.4F, 0, 50) is 20. */
	public static int lerp(float t, int from, int to) {
		return (int) (from + (to - from) * t);
	}

	// Drawing.
	public void drawImage(Texture texture, int x, int y, int anchor) {
		// A null texture draws nothing.
		if (texture != null) {
			canvas.drawImage(texture.bitmap, x * scale, y * scale, anchor);
		}
	}

	public void drawTexture(Texture texture, int x, int y, int anchor) {
		drawImage(texture, x, y, anchor);
	}

	public void drawTextureF(Texture texture, float x, float y, int anchor, boolean anchorCorner) {
		drawTexture(texture, x, y, anchor, anchorCorner);
	}

	public void drawText(String text, int x, int y, int align, Paint paint) {
		drawString(text, x, y, align, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		canvas.drawRect(x * scale, y * scale, w * scale, h * scale);
	}

	public void drawRect(int x, int y, int w, int h, boolean fill) {
		// fill chooses fillRect, otherwise the outline drawRect; fillBox forwards here.
		if (fill) {
			fillRect(x, y, w, h);
		} else {
			drawRect(x, y, w, h);
		}
	}

	public void fillBox(int x, int y, int w, int h, boolean fill) {
		drawRect(x, y, w, h, fill);
	}

	/** A horizontal rule h pixels thick. */
	public void drawHLine(int x, int y, int w, int h) {
		fillRect(x, y, w, h);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
	}

	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		canvas.fillArc(x * scale, y * scale, w * scale, h * scale, startAngle, arcAngle);
	}

	public void setAlpha(int alpha) {
		canvas.setAlpha(alpha);
	}
	/** Clips to the camera's view of the world (the old whole-clip call). */
	public void drawImageOffset(int x, int y, int w, int h) {
		setClip(x, y, w, h);
	}

	/** Draws the whole texture stretched over the w x h box at (x, y). */
	public void drawImage(Texture texture, int x, int y, int w, int h) {
		if (texture != null && texture.bitmap != null) {
			// A null source rectangle draws the whole bitmap; right and bottom come from x + w and
			// y + h before scaling, so x 10 w 5 at scale 2 spans 20 to 30.
			canvas.canvas.drawBitmap(texture.bitmap, null, new android.graphics.Rect(x * scale, y * scale,
					(x + w) * scale, (y + h) * scale), null);
		}
	}

	/** The w x h region at (sx, sy) of the texture with a transform, anchored at (x, y). */
	public void drawImage(Texture texture, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		drawRegion(texture, sx, sy, w, h, transform, x, y, anchor);
	}

	public void drawRegion(Texture texture, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor, boolean flip) {
		// XOR toggles bit 2, so flipping a transform that already has it removes the mirror.
		drawRegion(texture, sx, sy, w, h, flip ? transform ^ 2 : transform, x, y, anchor);
	}

	public void drawSprite(Texture texture, int x, int y, int anchor) {
		drawImage(texture, x, y, anchor);
	}

	public void drawSprite(Texture texture, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		drawRegion(texture, sx, sy, w, h, transform, x, y, anchor);
	}

	public void drawIcon(Texture texture, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		drawRegion(texture, sx, sy, w, h, transform, x, y, anchor);
	}
}
