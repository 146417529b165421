package com.blue.dragonball;

import java.util.Vector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.core.AppHolder;
import app.core.ScaledCanvas;
import app.core.SoundPlayer;
import app.core.Timer;
import app.login.MainScreen;
import app.login.TextInputField;
import chien.AppController;
import com.android.vending.billing.BillingManager;
import main.Game;
import selnerix.ConfigScreen;

/**
 * The Activity: starts the game through AppController, shows the game view and keeps the game
 * loop running (one frame every FRAME_MS on the main thread). Its static fields are the
 * Activity and its Context for the rest of the code.
 */
public class GameContext extends Activity {
	public static final int FRAME_MS = 40;
	public static final String[] FIRST_SKUS = { "goi_1", "goi_2", "goi_3", "goi_4" };
	public static final String[] SECOND_SKUS = { "goi_5", "goi_6" };

	public static GameContext current;
	public static Context context, appContext;
	public static AssetManager assets;
	/** The content: the game view with any open edit box over it. */
	public static FrameLayout mainView;
	public static GameView view;
	/** A countdown the game may run; stopping it resumes the game. */
	public static java.util.Timer timer;
	public static final InputRegistry inputRegistry = new InputRegistry();
	public static int inputStyle;

	final Handler handler = new Handler(Looper.getMainLooper());
	boolean running;
	final Runnable loop = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			frame();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public static int getInputStyle() {
		return inputStyle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		context = this;
		appContext = getApplicationContext();
		assets = getAssets();
		AppHolder.set(this);
		int w = getResources().getDisplayMetrics().widthPixels;
		ScaledCanvas.scale = w >= 1280 ? 3 : w >= 800 ? 2 : 1;
		selnerix.BackgroundRenderer.loadZoom(); // a saved zoom (1-4) picks the scale and its /x<scale> art
		SoundPlayer.load(assets);
		view = new GameView(this);
		mainView = new FrameLayout(this);
		mainView.addView(view, new FrameLayout.LayoutParams(-1, -1));
		new AppController().start(this);
		setContentView(mainView);
		view.requestFocus();
		MainScreen.getInstance().openLogin();
		BillingManager.getInstance().setup(this);
		resumeGame();
	}

	@Override
	protected void onDestroy() {
		BillingManager.getInstance().release();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeGame();
	}

	@Override
	protected void onPause() {
		pauseGame();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
		BillingManager.getInstance().onActivityResult(requestCode, data);
		ConfigScreen.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void pauseGame() {
		running = false;
		Game.paused = true;
		handler.removeCallbacks(loop);
	}

	public void resumeGame() {
		Game.paused = false;
		if (!running) {
			running = true;
			handler.post(loop);
		}
	}

	public void setFullScreen(boolean full) {
		if (full) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** Shows a native view over the game (kind 1: an edit box). */
	public void showView(int kind, View v) {
		if (v.getParent() == null) {
			mainView.addView(v);
		}
		if (kind == 1 && v instanceof Timer) {
			Timer.editing = true;
		}
		v.requestFocus();
	}

	/** Runs one frame of the game and redraws the view; the launcher and tests may call it. */
	public static void frame() {
		if (Game.instance == null) {
			return;
		}
		Game.instance.tick();
		if (view != null) {
			if (!Timer.editing && !view.hasFocus() && view.getParent() == mainView) {
				view.requestFocus();
			}
			view.invalidate();
		}
	}

	/** The text fields made so far; leaving the Activity closes their edit boxes. */
	public static class InputRegistry {
		public final Vector<TextInputField> fields = new Vector<TextInputField>();

		public void register(TextInputField f) {
			fields.addElement(f);
		}
	}

	/** Draws the game's frame bitmap and passes touches and keys to Game. */
	public static class GameView extends View {
		public GameView(Context c) {
			super(c);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			if (Game.instance != null && w > 0 && h > 0) {
				Game.instance.resize(w / ScaledCanvas.scale, h / ScaledCanvas.scale);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (Game.instance != null && Game.instance.bitmap != null) {
				canvas.drawBitmap(Game.instance.bitmap, 0, 0, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			int x = (int) e.getX() / ScaledCanvas.scale;
			int y = (int) e.getY() / ScaledCanvas.scale;
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				Game.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				Game.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Game.pointerReleased(x, y);
				break;
			default:
				return false;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent e) {
			int code = gameKey(keyCode);
			if (code < 0) {
				int ch = e.getUnicodeChar();
				if (ch == 0) {
					return super.onKeyDown(keyCode, e);
				}
				Game.keyTyped(ch);
				return true;
			}
			Game.keyPressed(code);
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				Game.keyTyped(e.getUnicodeChar());
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent e) {
			int code = gameKey(keyCode);
			if (code < 0) {
				return super.onKeyUp(keyCode, e);
			}
			Game.keyReleased(code);
			return true;
		}

		/**
		 * The game's key code: digits 0-9, 2/4/6/8 also for the arrows, 5 fire, 10 star, 11 pound,
		 * 12 left soft key (menu), 13 right soft key (back); -1 for other keys.
		 */
		static int gameKey(int keyCode) {
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return keyCode - KeyEvent.KEYCODE_0;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				return 2;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return 4;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return 5;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return 6;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return 8;
			case KeyEvent.KEYCODE_STAR:
				return 10;
			case KeyEvent.KEYCODE_POUND:
				return 11;
			case KeyEvent.KEYCODE_MENU:
				return 12;
			case KeyEvent.KEYCODE_BACK:
				return 13;
			default:
				return -1;
			}
		}
	}
}
