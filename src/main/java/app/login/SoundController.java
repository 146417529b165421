package app.login;

/**
 * The name the effect and screen code use for the sound player, which is MainScreen.
 */
public class SoundController {
	public static MainScreen get() {
		return MainScreen.getInstance();
	}

	public static MainScreen instance() {
		return MainScreen.getInstance();
	}

	public static MainScreen getInstance() {
		return MainScreen.getInstance();
	}

	public static void playAt(int x, int y, int cameraX, int cameraY) {
		MainScreen.getInstance().playAt(x, y, cameraX, cameraY);
	}
}
