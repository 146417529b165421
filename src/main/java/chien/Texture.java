/*
 * Wraps an Android Bitmap loaded from app assets, encoded bytes or an ARGB int array. Size getters
 * give raw pixels or pixels divided by ScaledCanvas.scale. Several methods only forward to others:
 * loadAsset to load, width and height to the scaled sizes, and getFrameWidth and getFrameHeight to
 * the raw ones.
 */
package chien;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.core.ScaledCanvas;
import com.blue.dragonball.GameContext;
import java.io.IOException;

public class Texture {
   public Bitmap bitmap;

   public static Texture loadAsset(String path) throws IOException {
      return load(path);
   }

   /** Decodes length bytes of data from offset; the bitmap stays null if they are no image. */
   public static Texture decode(byte[] data, int offset, int length) {
      Texture texture = new Texture();
      texture.bitmap = BitmapFactory.decodeByteArray(data, offset, length);
      return texture;
   }

   public static Texture decodeBytes(byte[] data, int offset, int length) {
      return decode(data, offset, length);
   }

   public static String resourcePath(String path) {
      return trimLeadingSlash(path);
   }

   public static Texture load(String path) throws IOException {
      Texture texture = new Texture();
      // The asset is opened relative to the assets root and the stream is closed even if decoding
      // throws. A missing asset throws IOException, while data that is not an image leaves bitmap
      // null.
      try (java.io.InputStream in = GameContext.assets.open(trimLeadingSlash(path))) {
         texture.bitmap = BitmapFactory.decodeStream(in);
      }
      return texture;
   }

   /**
    * width and height are ignored; the whole array is decoded, so the size comes from the encoded
    * data.
    */
   public static Texture fromBytes(byte[] data, int width, int height) {
      Texture texture = new Texture();
      texture.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      return texture;
   }

   /**
    * processAlpha is ignored. pixels must hold at least width * height ARGB values laid out row
    * after row.
    */
   public static Texture fromPixels(int[] pixels, int width, int height, boolean processAlpha) {
      Texture texture = new Texture();
      texture.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
      return texture;
   }

   // asset paths are relative, so a leading '/' is dropped
   public static String trimLeadingSlash(String path) {
      // An empty path throws from charAt(0).
      return path.charAt(0) == 47?path.substring(1):path;
   }

   public void getRgb(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
      getPixels(pixels, offset, stride, x, y, width, height);
   }

   public int getFrameWidth() {
      return getWidth();
   }

   public int getFrameHeight() {
      return getHeight();
   }

   public int width() {
      return getScaledWidth();
   }

   public int height() {
      return getScaledHeight();
   }

   /**
    * Integer division, so a 45-pixel bitmap at scale 2 reports 22.
    */
   public int getScaledHeight() {
      return this.bitmap.getHeight() / ScaledCanvas.scale;
   }

   public int getHeight() {
      return this.bitmap.getHeight();
   }

   public int getWidth() {
      return this.bitmap.getWidth();
   }

   public void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
      this.bitmap.getPixels(pixels, offset, stride, x, y, width, height);
   }

   public int getScaledWidth() {
      return this.bitmap.getWidth() / ScaledCanvas.scale;
   }
}
