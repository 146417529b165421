/*
 * Checks two rules, one each from app.core and app.login. The first draws a two-pixel red and blue
 * texture into a 4×1 bitmap, once through drawRegionFlip at x 0 and once through drawRegion at x
 * 2, then reads back each pixel. The second types into the login screen's user field and checks
 * how two dashes in a row change the text.
 */
package com.blue.dragonball;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.core.ScaledCanvas;
import app.login.LoginScreen;
import app.login.TextInputField;
import chien.Texture;
import main.Game;
import server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rules of app.core and app.login: the canvas's flipped regions, the text field's keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreRulesTest {
	GameServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			// letterMode is static and the typed letter turns it on, so it is reset for later
			// tests; only the field test starts a server.
			TextInputField.letterMode = false; // the letters typed leave it on
			LoginTest.stop(server);
		}
	}

	@Test
	public void aFlippedRegionIsDrawnMirrored() {
		int scale = ScaledCanvas.scale;
		// At scale 1 each texture pixel covers exactly one bitmap pixel, so the four pixels can be
		// checked one by one.
		ScaledCanvas.scale = 1;
		try {
			Texture redBlue = Texture.fromPixels(new int[] { 0xffff0000, 0xff0000ff }, 2, 1, true);
			Bitmap screen = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
			ScaledCanvas g = new ScaledCanvas();
			g.setCanvas(new Canvas(screen));
			g.drawRegionFlip(redBlue, 0, 0, 2, 1, 0, 0, 0, 0, true);
			g.drawRegion(redBlue, 0, 0, 2, 1, 0, 2, 0, 0, true);
			assertEquals(0xff0000ff, screen.getPixel(0, 0)); // blue | red
			assertEquals(0xffff0000, screen.getPixel(1, 0));
			assertEquals(0xff0000ff, screen.getPixel(2, 0));
			assertEquals(0xffff0000, screen.getPixel(3, 0));
		} finally {
			ScaledCanvas.scale = scale;
		}
	}

	@Test
	public void aSecondDashTurnsOnlyTheCharacterBeforeTheCursorIntoAnUnderscore() throws Exception {
		server = LoginTest.startServerAndApp();
		TextInputField field = ((LoginScreen) Game.currentScreen).userField;
		field.setText("goku@example.com");
		field.setCursor(4);
		// With the cursor after "goku", only the 'u' at index 3 may turn into an underscore; the
		// rest of the text must stay as it was.
		field.keyPressed('a'); // a letter: letter mode
		field.keyPressed('-');
		field.keyPressed('-');
		assertEquals("gok_@example.com", field.getText());
	}
}
