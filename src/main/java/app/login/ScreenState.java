package app.login;

/**
 * Whether the game view is hidden (the activity paused or in the background); dialogs draw only
 * their backdrop meanwhile. The activity sets it on pause and clears it on resume.
 */
public class ScreenState {
	public static boolean hidden;
}
