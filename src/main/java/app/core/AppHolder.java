package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * The running Activity and its Context for code outside the Activity (files, intents). busy is set
 * while a blocking request is running.
 */
public class AppHolder {
	public static Activity activity;
	public static Context context;
	public static boolean busy;

	public static void set(Activity a) {
		activity = a;
		context = a;
	}
}
