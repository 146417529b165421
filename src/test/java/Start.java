import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blue.dragonball.GameContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app under Robolectric, its host here. It creates the real GameContext
 * Activity, keeps its game loop going and plays a script of player input, one step a line:
 * {@code tap X Y}, {@code key CODE} (an Android key code), {@code text WORDS} (typed into the
 * open edit box), {@code wait MS}, {@code shot NAME} (the screen saved as shots/NAME.png),
 * {@code purchase SKU} (BillingManager.launchPurchase; the stand-in store in stubs/billing answers),
 * {@code pick FILE} (the gallery answers the image pick), {@code restart} (the app in a new process, with what it saved),
 * {@code bot WORDS} (a chat command to the bot, BotController.handleCommand).
 * <pre>mvn -q test -Dtest=Start -Dscript=FILE -Dgame.host=127.0.0.1 -Dgame.port=PORT</pre>
 * Surefire's name patterns do not match this class, so plain {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		List<String> script = Files.readAllLines(new File(System.getProperty("script")).toPath());
		ShadowLog.stream = System.out;
		billing.StoreBillingService.install(org.robolectric.RuntimeEnvironment.getApplication());
		File data = org.robolectric.RuntimeEnvironment.getApplication().getDataDir();
		if (System.getProperty("saved") != null) copy(new File(System.getProperty("saved")), data); // a restart: what the app saved
		ActivityController<GameContext> app = Robolectric.buildActivity(GameContext.class).setup();
		File shots = new File(System.getProperty("shots", "target/shots"));
		shots.mkdirs();
		for (int i = Integer.getInteger("script.from", 0); i < script.size(); i++) {
			String[] w = script.get(i).trim().split("\\s+", 2);
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("script: " + script.get(i).trim());
			if (w[0].equals("restart")) { // the app closed (its connection too) and started again: a new process that has what the app saved
				app.pause().stop().destroy();
				service.AccountService.instance().disconnect();
				android.app.QueuedWork.waitToFinish();
				File saved = Files.createTempDirectory("saved").toFile();
				copy(data, saved);
				List<String> command = new java.util.ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
				command.addAll(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments()); // this JVM's flags (surefire's argLine)
				command.addAll(List.of("-Dsaved=" + saved, "-Dscript.from=" + (i + 1)));
				for (String key : new String[] { "script", "shots", "game.host", "game.port", "game.language", "update.url" }) {
					if (System.getProperty(key) != null) command.add("-D" + key + "=" + System.getProperty(key));
				}
				command.addAll(List.of("org.junit.runner.JUnitCore", "Start"));
				Process next = new ProcessBuilder(command).redirectErrorStream(true).start();
				next.getInputStream().transferTo(System.out);
				org.junit.Assert.assertEquals("the restarted app's run", 0, next.waitFor());
				return;
			}
			play(app.get(), w[0], w.length > 1 ? w[1] : "", shots);
		}
		app.pause().stop().destroy();
	}

	static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) copy(new File(from, name), new File(to, name));
		} else {
			Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Carries out one step of a script on the running activity. */
	public static void play(Activity activity, String step, String arg, File shots) throws Exception {
		View screen = activity.getWindow().getDecorView();
		switch (step) {
		case "tap": {
			String[] xy = arg.split("\\s+");
			touch(screen, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			idle(60);
			touch(screen, MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			idle(60);
			break;
		}
		case "key": { // key CODE [MS held]
			String[] k = arg.split("\\s+");
			int code = Integer.parseInt(k[0]);
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			idle(k.length > 1 ? Long.parseLong(k[1]) : 60);
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			idle(60);
			break;
		}
		case "drag": { // drag X1 Y1 X2 Y2 MS: a finger goes down, moves, stays MS, lifts
			String[] d = arg.split("\\s+");
			touch(screen, MotionEvent.ACTION_DOWN, Float.parseFloat(d[0]), Float.parseFloat(d[1]));
			idle(60);
			touch(screen, MotionEvent.ACTION_MOVE, Float.parseFloat(d[2]), Float.parseFloat(d[3]));
			idle(Long.parseLong(d[4]));
			touch(screen, MotionEvent.ACTION_UP, Float.parseFloat(d[2]), Float.parseFloat(d[3]));
			idle(60);
			break;
		}
		case "text": {
			EditText box = screen.findFocus() instanceof EditText ? (EditText) screen.findFocus() : editBox(screen); // the tapped field of a form
			if (box == null) throw new IllegalStateException("no edit box is open for: " + arg);
			box.setText(arg);
			box.onEditorAction(box.getImeOptions() & 0xff);
			idle(60);
			break;
		}
		case "purchase":
			com.android.vending.billing.BillingManager.getInstance().launchPurchase(arg);
			idle(60);
			break;
		case "pause": // pause MS: the real clock runs along (the bot's tasks wait on it)
			for (long t0 = System.nanoTime() / 1000000, last = t0, t = t0; t - t0 < Long.parseLong(arg); last = t) {
				Thread.sleep(20);
				t = System.nanoTime() / 1000000;
				idle(t - last);
			}
			break;
		case "pick": // the gallery (stubs/media) answers the pending ACTION_PICK with an image it writes to FILE
			media.GalleryProvider.pick(activity, new File(arg));
			idle(60);
			break;
		case "bot": // bot WORDS: a chat command to the bot (BotController.handleCommand), as the chat line hands it on
			selnerix.BotController.getInstance().handleCommand(arg);
			idle(60);
			break;
		case "drop": { // the network drops the app's connection: its socket closes under it
			java.lang.reflect.Field conn = service.AccountService.class.getDeclaredField("conn");
			conn.setAccessible(true);
			((app.core.SocketConnection) conn.get(service.AccountService.instance())).close();
			idle(60);
			break;
		}
		case "wait":
			idle(Long.parseLong(arg));
			break;
		case "shot": {
			idle(60);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(shots, arg + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		}
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	static void touch(View screen, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		screen.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Lets the app's main loop run for the given time. */
	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	static EditText editBox(View v) {
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE) return (EditText) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				EditText e = editBox(g.getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}
}
