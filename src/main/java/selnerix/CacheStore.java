package selnerix;

import app.core.AppHolder;
import app.core.Prefs;

import java.io.File;

public class CacheStore {
	public static Integer getInt(String key) {
		Integer value;
		try {
			value = NumberParser.parse(Prefs.read(key + ""));
		} catch (Exception e) {
			value = null;
		}
		return value;
	}

	public static String getString(String key) {
		String value;
		try {
			value = Prefs.read(key + "");
		} catch (Exception e) {
			value = null;
		}
		return value;
	}

	public static void putString(String key, String value) {
		try {
			Prefs.write(key + "", value);
		} catch (Exception e) {}
	}

	public static byte[] getBytes(String key) {
		byte[] value;
		try {
			value = Prefs.readBytes("Sample Toolkit" +key);
		} catch (Exception e) {
			value = null;
		}
		return value;
	}

	public static void putBytes(String key, byte[] value) {
		try {
			Prefs.writeBytes("Sample Toolkit" +key, value);
		} catch (Exception e) {}
	}

	public static void deleteFilesExcept(String[] exceptions) {
		File[] files = AppHolder.context.getFilesDir().listFiles();

		for (File file : files) {
			boolean deleteFile = true;

			for (String name : exceptions) {
				if (file.getPath().toLowerCase().contains(name)) {
					deleteFile = false;
					break;
				}
			}

			if (deleteFile) {
				AppHolder.context.getFileStreamPath(file.getName()).delete();
			}
		}

	}

	// The names the settings screen, the bot and the tasks use.
	public static String get(String key) { return getString(key); }
	public static void put(String key, String value) { putString(key, value); }
	public static void save(String key, String value) { putString(key, value); }
	public static void save(String key, byte[] value) { putBytes(key, value); }
	public static void saveBytes(String key, byte[] value) { putBytes(key, value); }
	public static byte[] load(String key) { return getBytes(key); }
	public static Integer getInteger(String key) { return getInt(key); }
	public static void clearKeys(String[] keep) { deleteFilesExcept(keep); }
}
