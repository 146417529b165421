package app.login;

import app.core.ScaledCanvas;
import chien.EventHandler;
import chien.MenuItem;
import main.Game;

/**
 * Base of every full screen. The main loop calls handleInput(), update() and paint(g) on
 * Game.currentScreen each frame; show() makes a screen current.
 */
public abstract class BaseScreen extends SoftKeys implements EventHandler {
	public static int rowHeight = barHeight;
	public static int softKeyHeight = keyHeight;
	/** Id of the HUD button under the pointer, -1 for none. */
	public static int touchedButton = -1;

	public static boolean softKeyPressed(MenuItem button) {
		return isTriggered(button);
	}

	@Override
	public void show() {
		super.show();
		Game.currentScreen = this;
		onEnter();
	}

	@Override
	public void hide() {
		onExit();
	}

	public void onEnter() {
		onShow();
	}

	public void onShow() {
	}

	public void onExit() {
		onHide();
	}

	public void onHide() {
	}

	/**
	 * Soft-key input; screens with their own keys override it and call super last. While a menu
	 * or dialog is open the keys are its own, so the screen's soft keys stay idle.
	 */
	public void handleInput() {
		if (Game.currentMenu == null) {
			super.update();
		}
	}

	@Override
	public void update() {
		if (Game.currentMenu == null) {
			super.update();
		}
	}

	public void paint(ScaledCanvas canvas) {
		draw(canvas);
	}

	public void openLink() {
	}

	public void stop() {
	}
}
