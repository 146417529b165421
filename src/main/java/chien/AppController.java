package chien;

import android.content.Context;
import android.os.Build;

import loading.LoadingState;

import game.Constants;

import app.Game;

import app.core.Engine;
import app.core.AppHolder;

public class AppController extends ActivityActions {
	
	public static Game game;
	/**
	 * Holds the most recently constructed controller.
	 */
	public static AppController instance;
	
	public static String serverHost = "203.0.113.1";
	public static int serverPort = 14445;
	
	public static String sessionKey;
	public static int sessionId;
	
	public AppController() {
		instance = this;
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
		Engine.music().setVolume(LoadingState.progress());
		Engine.sound().setVolume(LoadingState.progress());
		Engine.sound().enabled = false;
		
		Constants.init();
		Game.constants = new Constants();
	}
}
