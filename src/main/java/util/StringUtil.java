package util;

/** Text helpers for the item names. */
public class StringUtil {
	/** Every occurrence of target in text replaced by replacement; null text gives "". */
	public static String replace(String text, String target, String replacement) {
		return text == null ? "" : text.replace(target, replacement);
	}
}
