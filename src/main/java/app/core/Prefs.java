package app.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings (SharedPreferences "game") and saved data files (one file per key in the app's
 * files folder, such as the NR_* tables and cached images). Missing values read as null, "" or the
 * given default as each getter says.
 */
public class Prefs {
	static SharedPreferences prefs() {
		return AppHolder.context.getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/** null when nothing was saved under the key. */
	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static String read(String key) {
		return getString(key);
	}

	public static void write(String key, String value) {
		putString(key, value);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static void setInt(String key, int value) {
		putInt(key, value);
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	/** -1 when nothing was saved. */
	public static int getInt(String key) {
		return getInt(key, -1);
	}

	public static int loadInt(String key) {
		return getInt(key, -1);
	}

	/** null when nothing was saved; a saved string is parsed. */
	public static Integer getInteger(String key) {
		Object v = prefs().getAll().get(key);
		if (v instanceof Integer) {
			return (Integer) v;
		}
		if (v instanceof String) {
			try {
				return Integer.valueOf(((String) v).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/** Clears every saved setting but the keys given (as CacheStore.clearKeys keeps its files). */
	public static void clearKeys(String[] keep) {
		SharedPreferences.Editor e = prefs().edit();
		java.util.List<String> kept = java.util.Arrays.asList(keep);
		for (String k : prefs().getAll().keySet()) {
			if (!kept.contains(k)) e.remove(k);
		}
		e.apply();
	}

	static File file(String key) {
		return new File(AppHolder.context.getFilesDir(), key.replace('/', '_'));
	}

	/** The bytes saved under key, or null. */
	public static byte[] readBytes(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] loadBytes(String key) {
		return readBytes(key);
	}

	public static byte[] load(String key) {
		return readBytes(key);
	}

	public static void writeBytes(String key, byte[] data) {
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
