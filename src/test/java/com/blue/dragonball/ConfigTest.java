/*
 * Drives the bot's settings form, opened by the "cd" chat command, from its controls to what it
 * saves. The test ticks the boss box, types an HP value and picks a background through the form's
 * third-from-last button, which asks for an image with the pick intent. It then saves with the
 * last button and checks the stored settings, the game view's return and the sky's changed pixel.
 * Last, it reopens the form, clears the background and saves again, so the sky must match its
 * colour from before any background.
 */
package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import main.Game;
import media.GalleryProvider;
import selnerix.BackgroundRenderer;
import selnerix.BotController;
import selnerix.CacheStore;
import selnerix.ConfigScreen;
import server.GameServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** J23: the bot's settings form (cd): a setting changed and saved, a picked background, cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigTest {

	/**
	 * The activity's content frame holds a single child: the game's main view, or the form's
	 * ScrollView while the form is open.
	 */
	static View content(GameContext app) {
		return ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The form's button n places from its end (1 save, 2 clear, 3 pick). */
	static void click(GameContext app, int n) {
		// The ScrollView wraps one ViewGroup whose last children are the buttons, so counting back
		// from its child count reaches them: n 1 is the last child.
		ViewGroup form = (ViewGroup) ((ScrollView) content(app)).getChildAt(0);
		form.getChildAt(form.getChildCount() - n).performClick();
	}

	/** A pixel of the sky in the game's last frame. */
	static int sky() {
		GameContext.frame();
		// The frame bitmap is drawn at the scaled size, so the point (300, 260) is multiplied by
		// the scale: with scale 2 it reads pixel (600, 520).
		return Game.instance.bitmap.getPixel(300 * app.core.ScaledCanvas.scale, 260 * app.core.ScaledCanvas.scale);
	}

	@Test
	public void j23FormSavesSettingsAndPicksAndClearsTheBackground() throws Exception {
		GameServer server = LoginTest.startAsGuest();
		try {
			GameContext app = GameContext.current;
			// Taken before any background is picked, as the baseline the cleared form must bring
			// back.
			int plainSky = sky();
			BotController.getInstance().handleCommand("cd");
			assertTrue(content(app) instanceof ScrollView);
			ConfigScreen.get().bossCheck.performClick();
			ConfigScreen.get().hpInput.setText("55");

			click(app, 3);
			ShadowActivity.IntentForResult asked = shadowOf(app).peekNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
			assertEquals("image/*", asked.intent.getType());
			assertEquals(10, asked.requestCode);
			GalleryProvider.pick(app, new File("target/j23-picked.png"));
			assertTrue(CacheStore.getBytes("backgroundimg").length > 0);

			click(app, 1);
			assertSame(GameContext.mainView, content(app));
			assertEquals("1", CacheStore.get("sanboss"));
			assertEquals("55", CacheStore.get("hpttnl"));
			assertEquals(0xff7b3fa0, sky());

			// the next start reads the saved settings
			BotController.getInstance().sanBoss = false;
			BotController.loadSettings();
			assertTrue(BotController.getInstance().sanBoss);

			BotController.getInstance().handleCommand("cd");
			click(app, 2);
			click(app, 1);
			assertNull(CacheStore.getBytes("backgroundimg"));
			assertEquals(plainSky, sky());
		} finally {
			LoginTest.stop(server);
		}
	}
}
