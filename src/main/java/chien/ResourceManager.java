package chien;

import java.util.Hashtable;

import app.core.AppUtils;
import app.login.CachedImage;

/**
 * Images loaded once and kept by path. A path may end in "#n" for an image of n frames side by
 * side; the frame count is kept with the image.
 */
public class ResourceManager {
	static final Hashtable<String, CachedImage> cache = new Hashtable<String, CachedImage>();

	/** The image at path for the given scale; its image is null when nothing could be loaded. */
	public static CachedImage load(String path, int scale) {
		String key = scale + path;
		CachedImage c = cache.get(key);
		if (c == null) {
			int frames = 1;
			String file = path;
			int hash = path.lastIndexOf('#');
			if (hash > 0) {
				frames = Integer.parseInt(path.substring(hash + 1));
				file = path.substring(0, hash);
			}
			Texture t = AppUtils.loadTexture(file);
			c = new CachedImage(t, (byte) 1);
			c.frames = frames;
			if (t != null) {
				cache.put(key, c);
			}
		}
		c.useCount++;
		c.lastUsed = System.currentTimeMillis();
		return c;
	}

	public static void clear() {
		cache.clear();
	}
}
