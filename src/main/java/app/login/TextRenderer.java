/*
 * Wraps an Android Paint with an asset typeface whose size is multiplied by ScaledCanvas.scale,
 * and reports sizes divided back by scale. At scale 2, size 12 becomes 24 pixels and a 50-pixel
 * measureText gives width 25. getHeight() measures only the sample's first character, and draw()
 * moves text 9 down.
 */
package app.login;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.blue.dragonball.GameContext;

import app.core.ScaledCanvas;

public class TextRenderer {
	public Paint paint;
	public int color;

	public TextRenderer(String fontPath, int size, int color) {
		this.paint = new Paint();
		this.paint.setTypeface(Typeface.createFromAsset(GameContext.assets,
				fontPath));
		this.paint.setTextSize(size * ScaledCanvas.scale);
		this.paint.setColor(color);
		this.paint.setAntiAlias(true);
		this.color = color;
	}

	public void draw(ScaledCanvas canvas, String text, int x, int y, int anchor) {
		canvas.drawText(text, x, y + 9, anchor, this.paint);
	}

	public int getHeight() {
		Rect bounds = new Rect();
		this.paint.getTextBounds("Âg", 0, 1, bounds);
		return bounds.height() / ScaledCanvas.scale;
	}

	public int getWidth(String text) {
		return (int) (this.paint.measureText(text) / ScaledCanvas.scale);
	}
}
