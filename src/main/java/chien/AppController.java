package chien;

import android.content.Context;
import android.os.Build;

import loading.LoadingState;

import game.Constants;

import main.Game;

import app.core.Engine;
import app.core.AppHolder;
import app.login.MainScreen;

public class AppController extends ActivityActions {
	
	public static Game game;
	/**
	 * Holds the most recently constructed controller.
	 */
	public static AppController instance;
	
	public static String serverHost = System.getProperty("game.host", "203.0.113.1");
	public static int serverPort = Integer.getInteger("game.port", 14445);
	
	public static String sessionKey;
	public static int sessionId;
	
	public AppController() {
		instance = this;
		app = this;
	}
	
	/**
	 * True from SDK 27 upward; BitmapCanvas.setClip does nothing then.
	 */
	public static boolean hasModernApi(){
		return (Build.VERSION.SDK_INT >26);
	}
	
	@Override
	public void restart() {
		
		AppHolder.busy = false;
		System.gc();
		
		reset();
	}
	
	@Override
	public void start(Context c) {
		
		game = new Game(c);
		initGame();
		
	}
	
	/**
	 * Sound starts disabled. Constants.init runs before the instance is created.
	 */
	public void initGame() {
		game.init();
		Engine.music().setVolume(LoadingState.startVolume());
		Engine.sound().setVolume(LoadingState.startVolume());
		Engine.sound().enabled = false;
		
		Constants.init();
		Game.constants = new Constants();
	}

	public static AppController app;
	/** Opens links and intents for code that has no controller at hand. */
	public static ActivityActions navigator = new ActivityActions();
	public static final Client client = new Client();
	/** Skin of the chosen server (Session.skins). */
	public static int skin;

	/** Drawing goes through the native canvas once the game has started. */
	public static boolean isEnabled() {
		return game != null;
	}

	/** Starts the game again from the login screen. */
	public void reset() {
		Game.closeDialog();
		Game.clearInput();
		initGame();
		MainScreen.getInstance().openLogin();
	}

	/** The selected player's action menu. */
	public void showMenu() {
		Game.charMenu.open();
	}

	/** Sends a line of text to the server and closes the connection. */
	public static class Client {
		public void send(String text) {
			service.AccountService.instance().sendText(text);
		}

		public void close() {
			service.AccountService.instance().disconnect();
		}
	}
}
