/*
 * Pairs a texture with its horizontal frame count, last-use time, use count and priority; both
 * constructors call AppUtils.init() first, and only the second sets image and priority.
 */
package app.login;

import chien.Texture;

import app.core.AppUtils;

public class CachedImage {
    public Texture image;
    /** Frames laid side by side in the texture. */
    public int frames = 1;
    public long lastUsed = -1L;
    public int useCount = 0;
    public byte priority = 1;

    public CachedImage() {
        AppUtils.init();
    }

    public CachedImage(Texture image, byte priority) {
        AppUtils.init();
        this.image = image;
        this.lastUsed = 0L;
        this.priority = priority;
    }
}
