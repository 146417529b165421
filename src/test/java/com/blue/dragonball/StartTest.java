/*
 * Starts the Activity, lets its loop run for a second and checks that the login screen is current,
 * its logo is loaded and the drawn window shows the form's light grey field frames.
 */
package com.blue.dragonball;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.login.LoginScreen;
import main.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J1: the Activity starts the game, whose loop draws the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startShowsTheLoginScreen() {
		GameContext activity = Robolectric.buildActivity(GameContext.class).setup().get();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

		assertTrue(Game.currentScreen instanceof LoginScreen);
		assertNotNull("logo loaded", LoginScreen.logo);
		// The frame shows the form: the field frames' light grey covers many pixels.
		View screen = activity.getWindow().getDecorView();
		// Draws the whole decor view into an off-screen bitmap, so the check sees what the window
		// shows.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		int light = 0;
		// Only every second pixel in each direction is read, which is one pixel in four.
		for (int y = 0; y < shot.getHeight(); y += 2) {
			for (int x = 0; x < shot.getWidth(); x += 2) {
				if ((shot.getPixel(x, y) & 0xffffff) == 0xe1e1e1) light++;
			}
		}
		// More than 500 sampled pixels means roughly 2000 or more grey pixels on screen, since
		// each sample stands for four.
		assertTrue("text fields drawn: " + light, light > 500);
	}
}
