package selnerix;

import android.graphics.Color;
import android.graphics.Paint;

import app.core.ScaledCanvas;

public class CanvasWrapper {
	public ScaledCanvas canvas;

	public CanvasWrapper(ScaledCanvas canvas) {
		this.canvas = canvas;
	}

	public void setColor(int color) {
		this.canvas.setColor(color);
	}

	public void drawRect(int x, int y, int width, int height, boolean fill) {
		this.canvas.drawRect(x, y, width, height, fill);
	}

	public void save() {
		this.canvas.save();
	}

	public void restore() {
		this.canvas.restore();
	}

	public void translate(int x, int y) {
		this.canvas.translate(x, y);
	}

	/**
	 * Leaves the shared paint red and in stroke style, width 3; nothing here restores it. Game
	 * coordinates are multiplied by ScaledCanvas.scale.
	 */
	public void drawCircleOutline(int x, int y, int radius) {
		canvas.setColor(Color.RED);
		canvas.canvas.paint.setStrokeWidth(3);
		canvas.canvas.paint.setStyle(Paint.Style.STROKE);
		canvas.canvas.canvas.drawCircle((float) x * ScaledCanvas.scale, (float) y * ScaledCanvas.scale,
				(float) radius * ScaledCanvas.scale, canvas.canvas.paint);
	}

	/**
	 * The last two arguments are the end point, not a length. The line uses whatever color is
	 * already set.
	 */
	public void drawLine(int x, int y, int endX, int endY) {
		canvas.canvas.paint.setStrokeWidth(3);
		canvas.canvas.drawLine((float) x * ScaledCanvas.scale, (float) y * ScaledCanvas.scale,
				(float) endX * ScaledCanvas.scale, (float) endY * ScaledCanvas.scale);
	}

	/** A button: the square of half-side size around (x, y), as the hit tests use it. */
	public void drawBox(int x, int y, int size) {
		drawRect(x - size, y - size, size * 2, size * 2, false);
	}

	public void fill(int color) {
		setColor(color);
	}

	public void box(int x, int y, int width, int height) {
		drawRect(x, y, width, height, false);
	}
}
