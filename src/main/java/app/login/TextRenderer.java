package app.login;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.blue.dragonball.GameContext;

import app.core.ScaledCanvas;

public class TextRenderer {
	public Paint paint;
	public int color;
	public int size;

	public TextRenderer(String fontPath, int size, int color) {
		this.paint = new Paint();
		this.paint.setTypeface(Typeface.createFromAsset(GameContext.assets,
				fontPath));
		this.size = size;
		// Size is in unscaled units. Size 12 at scale 2 paints at 24, and the getters divide back
		// by scale.
		this.paint.setTextSize(size * ScaledCanvas.scale);
		this.paint.setColor(color);
		this.paint.setAntiAlias(true);
		this.color = color;
	}

	/** Follows the current ScaledCanvas.scale. */
	public Paint sync() {
		this.paint.setTextSize(this.size * ScaledCanvas.scale);
		return this.paint;
	}

	public void draw(ScaledCanvas canvas, String text, int x, int y, int anchor) {
		sync();
		canvas.drawText(text, x, y + 9, anchor, this.paint);
	}

	public int getHeight() {
		sync();
		Rect bounds = new Rect();
		// Only the first character is measured, since the range ends at index 1.
		this.paint.getTextBounds("Âg", 0, 1, bounds);
		return bounds.height() / ScaledCanvas.scale;
	}

	public int getWidth(String text) {
		sync();
		return (int) (this.paint.measureText(text) / ScaledCanvas.scale);
	}
}
