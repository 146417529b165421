/*
 * Wraps an Android Canvas and one shared Paint behind integer drawing calls with anchor points and
 * region transforms. The anchor flags below are bits that callers combine by OR, and both
 * drawImage overloads and drawRegion turn the combination into an offset from the target point.
 * setCanvas must run before any drawing call because canvas starts out null. The shape calls read
 * colour, alpha and style from the shared paint, while drawString uses the paint it is given.
 * translate moves the canvas and also adds to offsetX and offsetY.
 */
package chien;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import app.core.ScaledCanvas;

/**
 * Drawing helper attached to Android Canvas and Paint objects
 */
public class BitmapCanvas {

	/**
	 * Bit values for anchors, so HCENTER | VCENTER is 3 and RIGHT | BOTTOM is 40.
	 */
	public static int TOP = 16;
	public static int BOTTOM = 32;
	
	public static int VCENTER = 2;
	public static int LEFT = 4;
	public static int RIGHT = 8;
	public static int HCENTER = 1;
	/** Degrees the next fillOval turns its oval about the oval's centre; stays set. */
	public int rotation;

	
	/**
	 * Stays null until setCanvas is called, and every drawing and clip call dereferences it.
	 */
	public Canvas canvas;
	/**
	 * These add up every translate call and are never reset here, so they must be cleared by hand
	 * when a new frame starts.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	public Paint paint;
	
	public BitmapCanvas(){
		paint = new Paint();
	}
	
	
	/**
	 * For example, a 20x10 bitmap drawn with anchor 3 at (100, 50) gets its top-left corner at
	 * (90, 45). With anchor 40 the full width and height are kept, so the bottom-right corner
	 * lands on the point. Anchor 0, LEFT | TOP (20) and any other unlisted value place the
	 * top-left corner on the point.
	 */
	public void drawImage(Bitmap img, float sx, float sy, int anchor) {
        if (img == null) return;

        int w = img.getWidth();
        int h = img.getHeight();

        // w and h become the offsets subtracted from the target point
        if (anchor == 3) {          // HCENTER | VCENTER
        	w /= 2;
        	h /= 2;
        } else if (anchor == 6) {   // VCENTER | LEFT
        	h /= 2;
        	w = 0;
        } else if (anchor == 10) {  // VCENTER | RIGHT
        	h /= 2;
        } else if (anchor == 17) {  // HCENTER | TOP
        	w /= 2;
        	h = 0;
        } else if (anchor == 24) {  // TOP | RIGHT
        	h = 0;
        } else if (anchor == 33) {  // HCENTER | BOTTOM
        	w /= 2;
        } else if (anchor == 36) {  // LEFT | BOTTOM
        	w = 0;
        } else if (anchor != 40) {  // anything but RIGHT | BOTTOM is drawn top-left
        	w = 0;
        	h = 0;
        }
        
        canvas.drawBitmap(img, sx - w, sy - h, null);
    }

	  /**
	   * Same rules as the float overload, but integer halving rounds down, so a 21-pixel-wide
	   * image with anchor 3 is shifted left by 10.
	   */
	  public void drawImage(Bitmap img, int sx, int sy, int anchor) {
	        if (img == null) return;

	        int w = img.getWidth();
	        int h = img.getHeight();

	        // w and h become the offsets subtracted from the target point
	        if (anchor == 3) {          // HCENTER | VCENTER
	        	w /= 2;
	        	h /= 2;
	        } else if (anchor == 6) {   // VCENTER | LEFT
	        	h /= 2;
	        	w = 0;
	        } else if (anchor == 10) {  // VCENTER | RIGHT
	        	h /= 2;
	        } else if (anchor == 17) {  // HCENTER | TOP
	        	w /= 2;
	        	h = 0;
	        } else if (anchor == 24) {  // TOP | RIGHT
	        	h = 0;
	        } else if (anchor == 33) {  // HCENTER | BOTTOM
	        	w /= 2;
	        } else if (anchor == 36) {  // LEFT | BOTTOM
	        	w = 0;
	        } else if (anchor != 40) {  // anything but RIGHT | BOTTOM is drawn top-left
	        	w = 0;
	        	h = 0;
	        }
	        
	        canvas.drawBitmap(img, sx - w, sy - h, null);
	    }

	public void drawLine(int x1, int y1, int x2, int y2) {
		this.canvas.drawLine(x1, y1, x2, y2, this.paint);
		
	}

	public void drawRect(int x, int y, int width, int height) {
		// The style stays STROKE on the shared paint until a fill call sets FILL.
		this.paint.setStyle(Paint.Style.STROKE);
		this.canvas.drawRect(x, y, x+width, y+height, this.paint);
		
	}

	  /**
	   * Copies the clipWidth by clipHeight cell at (clipX, clipY) of the bitmap, with
	   * transformType 1 to 7 as the mirror and rotation cases below. Type 0 and any other value
	   * draw the cell unturned.
	   */
	  public void drawRegion(Bitmap bitmap, int clipX, int clipY, int clipWidth, int clipHeight, int transformType, int dx, int dy, int anchor) {
		  if (bitmap == null) {
				return;
			}
			// Paired with the restore at the end, so the scale, rotation and clip below affect
			// only this draw.
			this.canvas.save();

			int sourceWidth, sourceHeight;
			
			switch(transformType){
				case 4:
				case 5:
				case 6:
				case 7:
					// turned by 90 or 270 degrees: width and height swap
					sourceWidth = clipHeight;
					sourceHeight = clipWidth;
						break;
					default:
						sourceWidth = clipWidth;
						sourceHeight = clipHeight;
						break;
			}

	        // sourceWidth and sourceHeight become the anchor offsets
	        if (anchor == 3) {
	        	sourceWidth /= 2;
	        	sourceHeight /= 2;
	        } else if (anchor == 6) {
	        	sourceHeight /= 2;
	        	sourceWidth = 0;
	        } else if (anchor == 10) {
	        	sourceHeight /= 2;
	        } else if (anchor == 17) {
	        	sourceWidth /= 2;
	        	sourceHeight = 0;
	        } else if (anchor == 24) {
	        	sourceHeight = 0;
	        } else if (anchor == 33) {
	        	sourceWidth /= 2;
	        } else if (anchor == 36) {
	        	sourceWidth = 0;
	        } else if (anchor != 40) {
	        	sourceWidth = 0;
	        	sourceHeight = 0;
	        }

	        // After this, (dx, dy) is the top-left corner of the turned cell on screen.
	        dx -= sourceWidth;
	        dy -= sourceHeight;

			int translateX = 0;
			int translateY = 0;

			// Each transform pivots on (dx, dy), and translateX and translateY move the drawing
			// origin back so the turned cell covers the anchored box. For example, with type 2 the
			// origin becomes dx - clipWidth, and the mirror about dx then lands that span on dx to
			// dx + clipWidth.
			switch(transformType){
				case 1:
					// mirror, rotate 180
					this.canvas.scale(-1F, 1F, dx, dy);
					this.canvas.rotate(180F, dx, dy);
					translateX = 0;
					translateY = clipHeight;
					break;

				case 2:
					// mirror
					this.canvas.scale(-1F, 1F, dx, dy);
					translateX = clipWidth;
					translateY = 0;
					break;

				case 3:
					// rotate 180
					this.canvas.rotate(180F, dx, dy);
					translateX = clipWidth;
					translateY = clipHeight;
					break;

				case 4:
					// mirror, rotate 90
					this.canvas.scale(-1F, 1F, dx, dy);
					this.canvas.rotate(90F, dx, dy);
					translateX = 0;
					translateY = 0;
					break;

				case 5:
					// rotate 90
					this.canvas.rotate(90F, dx, dy);
					translateX = 0;
					translateY = clipHeight;
					break;

				case 6:
					// rotate 270
					this.canvas.rotate(270F, dx, dy);
					translateX = clipWidth;
					translateY = 0;
					break;

				case 7:
					// mirror, rotate 270
					this.canvas.scale(-1F, 1F, dx, dy);
					this.canvas.rotate(270F, dx, dy);
					translateX = clipWidth;
					translateY = clipHeight;
					break;
			}

			final int originX = dx - translateX;
			final int originY = dy - translateY;

			// The clip lets only one cell show, and drawing the whole bitmap shifted by (clipX,
			// clipY) lines that cell up with the clip.
			this.canvas.clipRect(originX, originY, originX + clipWidth, originY + clipHeight);

			this.canvas.drawBitmap(bitmap, originX - clipX, originY - clipY, null);

			this.canvas.restore();
	    }
	  
	/**
	 * Flags of 1 align text to the right and 2 centre it, and every other value aligns it to the
	 * left. The alignment stays set on the passed paint after the call.
	 */
	public void drawString(String str, int x, int y, int flags, Paint paint) {
		
		  Paint.Align align;
		  switch (flags) {
	      case 1:
	          align = Paint.Align.RIGHT;
	          break;
	      case 2:
	          align = Paint.Align.CENTER;
	          break;
	      case 0:
	      default:
	          align = Paint.Align.LEFT;
	          break;
	  }
		
	  paint.setTextAlign(align);
		  
		this.canvas.drawText(str, x, y, paint);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		this.paint.setStyle(Paint.Style.FILL);
		
		RectF oval;
		// At a scale of 2 the oval's left edge moves one pixel to the right, and the other edges
		// stay where they were.
		if (ScaledCanvas.scale == 2) {
             oval = new RectF(x+1, y, x + width, y + height);
         } 
         else {
             oval = new RectF(x, y, x + width, y + height);
         }
		
		this.canvas.drawArc(oval, startAngle, arcAngle, false, this.paint);
	}

	 public void fillRect(int x, int y, int width, int height) {
	        paint.setStyle(Paint.Style.FILL);
	        canvas.drawRect(x, y, x + width, y + height, paint);
	 }
	
	public int clipHeight() {
		// Falls back to 0 if the canvas reports no clip bounds, and the three getters below do the
		// same.
		Rect clip = this.canvas.getClipBounds();
		return (clip != null)? clip.height() : 0;
	}

	public int clipWidth() {
		Rect clip = this.canvas.getClipBounds();
		return (clip != null)? clip.width() : 0;
	}

	public int clipX() {
		Rect clip = this.canvas.getClipBounds();
		return (clip != null)? clip.left : 0;
	}

	public int clipY() {
		Rect clip = this.canvas.getClipBounds();

		return (clip != null)? clip.top :0 ;
	}

	public int getOffsetX() {
		return offsetX;
	}


	public int getOffsetY() {
		return offsetY;
	}


	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);  
		
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	
	

	
	public void setClip(int x, int y, int width, int height) {
	    // The clip is applied only when the SDK is 26 or lower, and on newer systems this call
	    // does nothing. REPLACE throws away any earlier clip instead of intersecting with it.
	    if (!AppController.hasModernApi()) {
	        canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
	    }
	}


	public void setColor(int rgb) {
		// A value of 0 means opaque black and 1 means opaque white. For any other value the alpha
		// is dropped, so 0x80FF0000 becomes opaque red. Because Paint.setColor also sets alpha,
		// call setAlpha after this.
		if (rgb == 0) rgb = 0xff000000;
		else if (rgb == 1) rgb = 0xffffffff;
		int r = Color.red(rgb);
	    int g = Color.green(rgb);
	    int b = Color.blue(rgb);
	    paint.setColor(Color.rgb(r, g, b)); // <- strips alpha
		
	}

	/**
	 * The canvas keeps the shift until it is restored, while the offsets only add up.
	 */
	public void translate(int x, int y){
		canvas.translate(x, y);
		offsetX += x;
		offsetY += y;
	}

	
	/**
	 * Passes straight to the float overload of drawImage, with the same anchor rules.
	 */
	public void drawTexture(Bitmap img, float x, float y, int anchor) {
		drawImage(img, x, y, anchor);
	}

	/**
	 * Passes to the int overload of drawImage.
	 */
	public void drawTextureAt(Bitmap img, int x, int y, int anchor) {
		drawImage(img, x, y, anchor);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		this.canvas.drawLine(x1, y1, x2, y2, this.paint);
	}

	/** A one-pixel outline whose right and bottom edges lie at x + width and y + height. */
	public void drawRectOutline(int x, int y, int width, int height) {
		drawRect(x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		this.paint.setStyle(Paint.Style.STROKE);
		this.canvas.drawArc(new RectF(x, y, x + width, y + height), startAngle, arcAngle, false, this.paint);
	}

	/**
	 * The rotation field stays set between calls, so later ovals turn too until setRotation(0) is
	 * called. The save and restore keep the turn off other drawing.
	 */
	public void fillOval(int x, int y, int width, int height) {
		this.paint.setStyle(Paint.Style.FILL);
		this.canvas.save();
		if (this.rotation != 0) {
			this.canvas.rotate(this.rotation, x + width / 2f, y + height / 2f);
		}
		this.canvas.drawOval(new RectF(x, y, x + width, y + height), this.paint);
		this.canvas.restore();
	}

	public void setRotation(int angle) {
		this.rotation = angle;
	}

	public int getWidth() {
		return this.canvas.getWidth();
	}

	public int getHeight() {
		return this.canvas.getHeight();
	}

	/**
	 * Alias of clipX, and getClipTop below is an alias of clipY.
	 */
	public int getClipLeft() {
		return clipX();
	}

	public int getClipTop() {
		return clipY();
	}
}
