package app.login;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;

import com.blue.dragonball.GameContext;

import app.core.ScaledCanvas;

public class TextRenderer {
	/** Typefaces by asset path; Typeface.DEFAULT stands in for a missing asset. */
	static final HashMap<String, Typeface> faces = new HashMap<String, Typeface>();
	public String fontPath;
	public Paint paint;
	public int color;
	public int size;
	boolean faceLoaded;

	public TextRenderer(String fontPath, int size, int color) {
		this.paint = new Paint();
		this.paint.setTypeface(Typeface.DEFAULT);
		this.size = size;
		this.fontPath = fontPath;
		// Size is in unscaled units. Size 12 at scale 2 paints at 24, and the getters divide back
		// by scale.
		this.paint.setTextSize(size * ScaledCanvas.scale);
		this.paint.setColor(color);
		this.paint.setAntiAlias(true);
		this.color = color;
	}

	/** Asks for the asset once the assets are there, and follows the current ScaledCanvas.scale. */
	public Paint sync() {
		if (!this.faceLoaded && GameContext.assets != null) {
			this.faceLoaded = true;
			Typeface face = faces.get(this.fontPath);
			if (face == null) {
				try {
					face = Typeface.createFromAsset(GameContext.assets, this.fontPath);
				} catch (RuntimeException e) {
					face = Typeface.DEFAULT;
				}
				faces.put(this.fontPath, face);
			}
			this.paint.setTypeface(face);
		}
		this.paint.setTextSize(this.size * ScaledCanvas.scale);
		return this.paint;
	}

	public void draw(ScaledCanvas canvas, String text, int x, int y, int anchor) {
		sync();
		// y is the top of the line: the baseline lies one ascent below it.
		canvas.drawText(text, x, y + (int) Math.ceil(-this.paint.ascent() / ScaledCanvas.scale), anchor, this.paint);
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
