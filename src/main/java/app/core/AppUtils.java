/*
 * Static helpers and shared state for the game client: wall-clock time and countdown text,
 * abbreviated numbers, texture and sprite loading at the current ScaledCanvas.scale, and the entry
 * steps that start login or the game. The texture loader tries encrypted images first and falls
 * back to bytes saved in Prefs under a scale-specific key. On their normal path startLogin and
 * startGame end with stopTimer, which cancels GameContext.timer and resumes the game that
 * pauseGame paused. Many one-line methods only forward to now, loadTexture, formatCountdown,
 * drawSkills, clearCache or callHotline.
 */
package app.core;

import chien.Sprite;
import chien.ResourceManager;
import chien.Texts;
import chien.AppController;
import chien.Texture;

import com.blue.dragonball.GameContext;

import loading.LoadingState;

import game.GameScreen;
import game.Log;
import game.Session;
import game.Constants;

import main.Game;

import app.login.EncryptedImageLoader;
import app.login.LoginScreen;
import app.login.CachedImage;
import app.login.DrawMode;

public class AppUtils {

	public static String lastError;
	public static String lastUrl;
	public static boolean isOnline;
	public static boolean isPaused;
	public static boolean isMuted;

	public static void openChannelLink() {
		AppController.navigator.openUrl("https://youtube.com/channel/EXAMPLE_CHANNEL_ID");
	}
	
	public static int retryCount = 2;
	public static String pendingName;

	public static void placeholderA() {
		
	}

	public static void placeholderB() {
		
	}

	public static void placeholderC() {
		
	}

	public static void pauseGame() {
		// Pairs with stopTimer, which resumes the game after cancelling the timer.
		GameContext.current.pauseGame();
	}
	
	public static void placeholderE() {
		
	}
	public static void placeholderF() {
		
	}

	/**
	 * Wall-clock milliseconds; currentTime, nowMillis and time return the same value.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

	public static void stopTimer() {
		// Does nothing when no timer exists; otherwise the timer is cancelled first and the game
		// resumed after.
		if (GameContext.timer != null) {
			GameContext.timer.cancel();
			GameContext.current.resumeGame();
		}
	}

	public static Sprite loadSprite(String path) {
		// Returns null when the cache gives no texture. The frame width is the texture's frame
		// width divided by result.frames, at least 1: 96 wide with 4 frames gives 24.
		CachedImage result = ResourceManager.load(path,
				ScaledCanvas.scale);
		Sprite image = null;
		Texture texture = result.image;
		if (texture != null) {
			int width = texture.getFrameWidth() / result.frames;
			if (width < 1) {
				width = 1;
			}
			image = new Sprite(result.image,
					result.image.getFrameHeight(), width);
		}
		return image;
	}

	/**
	 * seconds is multiplied by 1000 as an int, so values
	 * above 2147483 overflow. Expired or past times give "". With returnSeconds, the total is
	 * returned as, for example, "125". With smallest, only the largest unit is returned, such as
	 * "1h" for 3700 seconds. Otherwise the smaller unit is padded to two digits: 90000 gives
	 * "1d01h", 125 gives "2m05" and 7 gives "07".
	 */
	public static String formatCountdown(long start,int seconds,boolean returnSeconds,boolean smallest) {
		String text = "";
		// Milliseconds from now until start plus seconds; the division below drops the partial
		// second, so 1999 ms left counts as 1.
		long remaining =(start+seconds*1000)-now();
		long time = remaining / 1000;
		
		if (time <= 0) {
			return "";
		} 
		long min = time / 60;
		if (returnSeconds) {
			return time+"";
		}
		long days;
		long hours;
		// time is at least a day here, so days is at least 1 and the min value is never read on
		// this path.
		if (time >= 3600 * 24) {
			days = time / (3600 * 24);
			hours = time % (3600 * 24) / 3600;
		} else if (time >= 3600) {
			hours = time / 3600;
			min = time % 3600 / 60;
			days = 0;
		} else {
			// below one hour only the remaining seconds are kept in time
			if (time >= 60) {
				time %= 60;
			}
			days = 0;
			hours = 0;
		}
		if (smallest){
			if (days > 0) {
				return days+"d";
			}
			if (hours > 0) {
				return hours+"h";
			}
			if (min > 0) {
				return min+"m";
			}
			if (time > 0) {
				return time+"s";
			}
		}
		if (days > 0) {
			if (hours < 1) {
				return days+"d";
			}
			if (hours >= 10) {
				return days+"d"+hours+"h";
			}
			return days+"d0"+hours+"h";
		}
		if (hours > 0) {
			if (min < 1) {
				return hours+"h";
			}
			if (min >= 10) {
				return hours+"h"+min+"m";
			}
			return hours+"h0"+min+"m";
		}
		if (min > 0) {
			if (time >= 10) {
				return min+"m"+time;
			}
			return min+"m0"+time;
		}
		if (time < 10) {
			text += "0";
		}
		text += time;
		return text;
	}

	public static void waitWhileLoading() {
		// Blocks the calling thread, polling LoadingState.loading once a second; an interrupt is
		// printed and the wait goes on, so it must not run on a thread the loading itself needs.
		while (LoadingState.loading){
			 try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	public static Texture loadTextureSafe(String path) {
		Texture t = null;
		// Any exception from the loader is swallowed, so null means the image was missing or could
		// not be read.
		try {
			t = EncryptedImageLoader.load(path);
		} catch (Exception e) {
		}
		return t;
	}
	
	public static Texture loadTextureFromAsset(String path) {
		Texture t = null;
		// Assets sit under a per-scale folder: at scale 2, /ui/bg.png is read from /x2/ui/bg.png.
		// Failures return null.
		path = "/x"+ScaledCanvas.scale+path;
		try {
			t = Texture.loadAsset(path);
		} catch (Exception e) {
		}
		return t;
	}

	public static Texture loadTexture(String path) {
		String scaledPath = "/x"+ScaledCanvas.scale+path;
		Log.log("path load rms= " + path);
		// The encrypted loader gets the unscaled path; only when it gives null are saved bytes
		// read from Prefs and decoded, and null comes back if both fail.
		Texture tx = EncryptedImageLoader.load(path);
		if (tx == null) {
			// The Prefs key is x, the scale and the last path piece without its extension:
			// /ui/bg.png at scale 2 becomes /x2/ui/bg, then bg, giving the key x2bg.
			String stem = Log.tokenize(scaledPath,".",0)[0];
			String[] lastPath = Log.tokenize(stem,"/",0);
			byte[] saved = Prefs
					.readBytes("x"	+ ScaledCanvas.scale	+ lastPath[lastPath.length - 1]);
			if (saved != null) {
				tx = Texture.decodeBytes(
						saved, 0, saved.length);
			}
		}
		return tx;

	}

	/**
	 * Numbers of 1000 and up keep the leading group plus a k, m or b suffix, with the next two
	 * digits after a comma, a trailing zero dropped and 00 dropped entirely: 1234567 gives 1,23m,
	 * 1500 gives 1,5k, 2000 gives 2k. Below 1000 the digits come back unchanged, and negative
	 * input is formatted from its magnitude.
	 */
	public static String formatNumber(long number) {
		String amount = number + "";
		boolean sign = false;
		try {
			if (number < 0) {
				sign = true;
				number = -number;
				amount = number + "";
			}
			String suffix = "";
			String num = number + "";
			if (number >= 1000000000) {
				suffix = "b";
				num = (number / 1000000000) + "";
			} else if (number >= 1000000) {
				suffix = "m";
				num = (number / 1000000) + "";
			} else if (number >= 1000) {
				suffix = "k";
				num = (number / 1000) + "";
			} else {
				return sign ? ""+ 
						amount : amount;
			}
			int l = num.length();


			// l is the length of the leading group, so these are the two digits after it; amount
			// always has three or more digits past l because each divisor is at least 1000.
			int value = Integer.parseInt(amount.substring(l, l + 2));
			if (value == 0) {
				amount = amount.substring(0, l) + suffix;
			} else if (value % 10 == 0) {
				amount = amount.substring(0, l) + "," + amount.substring(l, l + 1)
						+ suffix;
			} else {
				amount = amount.substring(0, l) + "," + amount.substring(l, l + 2)
						+ suffix;
			}

		} catch (Exception e) {
		}
		return sign ? "" + amount : amount;
	}

	public static boolean soundOn = true;

	/**
	 * On the screen whose class is Constants.SCREEN_ID, the first locked entry among slots 0 and 1
	 * of Session.unlocked is unlocked, selected, its skin applied and saved as svselect, then the
	 * game reconnects; with both unlocked or no array a network message shows. Elsewhere music or
	 * a sound plays and, when online, the login screen is shown or created.
	 */
	public static void startLogin(boolean music) {

		if (Game.currentScreen != null && Game.currentScreen.getClass() == Constants.SCREEN_ID) {

			if (Session.unlocked != null) {
				if (!Session.unlocked[0]) {
					Session.unlocked[0] = true;
					Session.selected = 0;
					AppController.skin = Session.skins[Session.selected];
					Prefs.putInt("svselect", Session.selected);
					// The choice is saved before clamping and saved again after, so svselect never
					// ends above Session.maxSelect.
					if (Session.selected > Session.maxSelect) {
						Session.selected = Session.maxSelect;
						Prefs.putInt("svselect", Session.selected);
					}
					Game.reconnect();
					return;
				} else if (!Session.unlocked[1]) {
					Session.unlocked[1] = true;
					Session.selected = 1;
					AppController.skin = Session.skins[Session.selected];
					Prefs.putInt("svselect", Session.selected);
					if (Session.selected > Session.maxSelect) {
						Session.selected = Session.maxSelect;
						Prefs.putInt("svselect", Session.selected);
					}
					Game.reconnect();
					return;
				}
			}

			Game.showMessage(Texts.networkX, 8885, null);
			return;
		}

		if (music)
			SoundPlayer.getMusic().play();
		else
			SoundPlayer.getSound().play();

		Session.reconnecting = false;
		if (LoadingState.offline) {
			Game.showMessage(Texts.networkX, 8885, null);
			return;
		} else {
			Game.busy = true;
		}

		LoginScreen.loggedIn = false;
		// An existing login screen is shown through Game.screen; the first call creates one and
		// shows a message carrying LoginScreen.ENDPOINT instead.
		if (Game.loginScreen != null) {
			Game.screen.show();
		} else {

			Game.loginScreen = new LoginScreen();
			Game.showMessage(Texts.refreshSessionx
					+ LoginScreen.ENDPOINT, 888395,
					null);
		}
		stopTimer();
	}

	public static void startGame(boolean music) {
		// busy is set before the offline check, so it stays true when the offline message returns
		// early.
		Game.busy = true;
		if (music)
			SoundPlayer.getMusic().play();
		else
			SoundPlayer.getSound().play();
		if (LoadingState.offline) {
			Game.showMessage(Texts.networkX, 8885, null);
			return;
		} else {
			Game.showProgress(Texts.connectionx);
		}

		Game.screen.show();
		stopTimer();
	}

	public static void drawSkills(ScaledCanvas g) {
		// Five skill slots; a slot is drawn only when fireActive is not -1 and Game.hitTest
		// accepts its position. floatTextDuration picks the style: 0 draws CENTER, 1 to 10 each
		// map to one branch below, and any other value draws nothing.
		for (int i = 0; i < 5; i++) {
			if (GameScreen.fireActive[i] != -1) {
				if (Game.hitTest(GameScreen.skillX[i], GameScreen.skillY[i])) {
					if (GameScreen.floatTextDuration[i] != 0) {
						if (GameScreen.floatTextDuration[i] == 1) {
							DrawMode.BOLD.draw(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2);
						} else if (GameScreen.floatTextDuration[i] == 2) {
							DrawMode.OUTLINE.draw(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2);
						} else if (GameScreen.floatTextDuration[i] == 3) {
							DrawMode.BOLD.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.OUTLINE);
						}else 
						if (GameScreen.floatTextDuration[i] == 8) {
							DrawMode.SHADOW.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.BORDER);
						} else if (GameScreen.floatTextDuration[i] == 4) {
							DrawMode.small.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.THIN);
						} else if (GameScreen.floatTextDuration[i] == 5) {
							DrawMode.TOP.draw(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2);
						} else if (GameScreen.floatTextDuration[i] == 6) {
							DrawMode.BOLD.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.CENTER);
						} else if (GameScreen.floatTextDuration[i] == 7) {
							DrawMode.RIGHT.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.BORDER);
						} else if (GameScreen.floatTextDuration[i] == 9) {
							DrawMode.BIG.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.BORDER);
						} else if (GameScreen.floatTextDuration[i] == 10) {
							DrawMode.ICON.drawWithBorder(g,GameScreen.skillName[i], GameScreen.skillX[i],
									GameScreen.skillY[i],2,DrawMode.BORDER);
						}
					} else {
						DrawMode.CENTER.draw(g,GameScreen.skillName[i], GameScreen.skillX[i],
								GameScreen.skillY[i],2);
					}
				}
			}
		}
	}

	public static void fillRotatedOval(ScaledCanvas g, int x0,
			int y0, int w0, int h0) {
		// Colour 0, rotated by 90, and 10 units wider than asked.
		g.fillOvalWithColor(x0, y0, w0 + 10, h0, 0, 90);
	}

	public static void resetSlot() {
		// Only nextSlot is reset; selectedSlot and maxSlots keep their values.
		nextSlot = 0;
	}

	public static byte selectedSlot = 0;
	public static byte nextSlot = 0;
	public static byte maxSlots = 5;

	public static void placeholderG() {
			
	}

	/** Text language (0 Vietnamese, 1 English, 2 Indonesian, 7 the English variant) and server type. */
	public static int language;
	public static int serverType;
	/** Platform: 1 keypad phone, 2 and 6 other phones, 3 Android, 5 iOS. */
	public static int mode = 3;
	public static boolean hasTopBar;
	public static boolean useAltLayout;
	/** The support line the login screen's hotline button calls. */
	public static String hotline = "";

	public static long currentTime() {
		return now();
	}

	public static long nowMillis() {
		return now();
	}

	public static long time() {
		return now();
	}

	/** The image cache reads ScaledCanvas.scale itself: nothing to set up. */
	public static void init() {
	}

	/** Per-frame status copied from the game. */
	public static void update() {
		isOnline = Game.isOnline();
		isPaused = Game.isPaused();
		// isMuted is the inverse of Game.soundOn, not of the soundOn field in this class.
		isMuted = !Game.soundOn;
	}

	public static Texture loadImage(String path) {
		return loadTexture(path);
	}

	/** value units of unit seconds from now, formatted as formatCountdown does. */
	public static String formatTime(int value, int unit, boolean returnSeconds, boolean smallest) {
		// value * unit is int seconds from a fresh now(); formatCountdown reads the clock again,
		// so one millisecond between the reads turns 300 seconds into 4m59.
		return formatCountdown(now(), value * unit, returnSeconds, smallest);
	}

	public static void drawAll(ScaledCanvas g) {
		drawSkills(g);
	}

	public static void clearCache() {
		// clearCache and resetCache both empty the ResourceManager cache that loadSprite reads
		// from.
		ResourceManager.clear();
	}

	public static void resetCache() {
		clearCache();
	}

	static void callHotline() {
		// Opens a tel: URI built from hotline; the four openMode methods below all end here.
		AppController.navigator.openUrl("tel:" + hotline);
	}

	public static void openModeOne() {
		callHotline();
	}

	public static void openModeTwo() {
		callHotline();
	}

	public static void openModeThree() {
		callHotline();
	}

	public static void openModeSix() {
		callHotline();
	}
}
