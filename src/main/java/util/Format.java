package util;

import app.core.AppUtils;

/** Amounts as the HUD shows them: AppUtils.formatNumber, so 1234567 gives "1,23m". */
public class Format {
	public static String format(long amount) {
		return AppUtils.formatNumber(amount);
	}
}
