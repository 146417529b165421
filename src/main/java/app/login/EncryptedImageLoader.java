/*
 * Loads a texture for the current scale from the path "/x" + scale + name. It reads the asset
 * whole and XORs every byte with the repeating key. If that yields no bitmap, it retries
 * Texture.load on the same path, and it returns null when both fail.
 */
package app.login;

import chien.Texture;

import com.blue.dragonball.GameContext;

import app.core.ScaledCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedImageLoader {
	public int pos = 0;
	// XOR key for the encrypted image assets
	public static byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0 };

	public static Texture load(String name) {
		// Scale 2 and name "a" give "/x2a".
		String path = "/x" + ScaledCanvas.scale + name;
		Texture texture = new Texture();

		try {
			InputStream stream = GameContext.assets.open(Texture
					.resourcePath(path));
			DataInputStream input = new DataInputStream(stream);
			int length = input.available();
			byte[] data = new byte[length];
			input.read(data, 0, length);
			EncryptedImageLoader loader = new EncryptedImageLoader();
			// A fresh loader per image restarts the key position at 0.
			loader.pos = 0;

			for (int index = 0; index < length; ++index) {
				data[index] = loader.decrypt(data[index]);
			}

			texture = Texture.fromBytes(data, 0, length);
		} catch (IOException e) {
			;
		} catch (IllegalArgumentException e) {
			;
		} catch (NullPointerException e) {
			;
		}

		// fall back to the unencrypted image
		if (texture.bitmap == null) {
			try {
				texture = Texture.load(path);
			} catch (IOException e) {
				;
			}

			if (texture == null || texture.bitmap == null) {
				return null;
			}
		}

		return texture;
	}

	/**
	 * pos steps one per byte and wraps at the key length, so with the 7-byte key the eighth byte
	 * uses key[0] again.
	 */
	public byte decrypt(byte value) {
		byte result = (byte) (value & 255 ^ key[this.pos] & 255);
		++this.pos;
		if (this.pos >= key.length) {
			this.pos %= key.length;
		}

		return result;
	}
}
