package login;

import app.login.MainScreen;

/**
 * The background music side of the sound player (app.login.MainScreen).
 */
public class MusicPlayer {
	/** Stops the tracks and effects and rewinds the tracks. */
	public static void reset() {
		MainScreen.getInstance().stopAll();
	}
}
