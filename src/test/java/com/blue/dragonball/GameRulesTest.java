/*
 * Checks single rules of the game classes on plain input, most tests starting the app alone
 * through app() and one of them logging a guest into LoginTest's server. The tests share static
 * game state such as Game.tick, Game.keys and GameScreen's selected line and link flag, so they
 * put back what they change: some in finally blocks, and the rest in stop, which runs after every
 * test.
 */
package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.login.ChatWindow;
import app.login.LockedVector;
import chien.ClanImage;
import chien.MenuItem;
import game.AnimatedSprite;
import game.EffectSprite;
import game.GameScreen;
import game.ItemListScreen;
import game.MessageDialog;
import game.PlayerState;
import main.Game;
import server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Rules of the game package: sprites, dialogs, lists and the game screen's input, each on plain input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the world the guest enters is drawn each frame
public class GameRulesTest {
	GameServer server;
	/**
	 * Holds the value from before the test so stop can put it back, and null when no sprite test
	 * ran.
	 */
	Integer tick; // Game.tick as the sprite tests found it

	@After
	public void stop() throws Exception {
		// Only the sprite tests set tick, so the other tests leave Game.tick as they found it.
		if (tick != null) Game.tick = tick;
		// Only the chat window test starts a server; LoginTest.stop also clears the events, panel,
		// timers and bubbles its world left behind.
		if (server != null) LoginTest.stop(server);
	}

	static void app() {
		Robolectric.buildActivity(GameContext.class).setup();
		// Lets the main looper run 500 ms of queued work after setup, so posted startup tasks
		// finish before the test reads game state.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void aSpriteSwitchedToAShorterSequenceWrapsItsFrame() {
		app();
		tick = Game.tick;
		AnimatedSprite sprite = new AnimatedSprite();
		Game.tick = 3;
		for (int i = 0; i < 3; i++) sprite.update(); // the default four frames, at their fourth
		// The frame index sits at 3 after the default four frames, which is past the end of the
		// two-frame {5, 6} sequence.
		sprite.play(10, new int[] {5, 6}, 16, 16);
		sprite.update();
		// The next update must wrap the index back to the sequence's first entry, 5, not read past
		// the array.
		assertEquals(5, sprite.frame);
	}

	@Test
	public void aReturnFartherThanTheOpeningAnimationStillArrives() {
		app();
		tick = Game.tick;
		EffectSprite sprite = new EffectSprite();
		sprite.startReturn((byte) 0, (short) 900, (short) 0, new PlayerState[0], new int[0]);
		// Up to 200 frames; state -1 means the return has ended.
		for (int i = 0; i < 200 && sprite.state != -1; i++) {
			sprite.advanceFrame(sprite.frameMaps[sprite.state]); // as draw does each frame
			// Moving Game.tick forward each frame makes time pass for the sprite.
			Game.tick = i;
			sprite.update();
		}
		assertEquals(-1, sprite.state);
		assertEquals(1, sprite.direction);
	}

	@Test
	public void theLeftButtonOnAnEmptyEmblemListSendsNothing() {
		app();
		ClanImage.images.removeAllElements();
		// With no emblem in the list, the test passes as long as the left button throws nothing.
		new ItemListScreen().handle(1, null);
	}

	@Test
	public void aDismissedMessageCloses() {
		app();
		MessageDialog dialog = new MessageDialog();
		dialog.show("Xin chờ", null, null, null);
		dialog.dismiss();
		assertFalse(dialog.visible);
		assertNotSame(dialog, Game.currentMenu);
		assertNull(Game.dialog);
	}

	@Test
	public void keysOfTheOpenChatWindowAreUsedUp() throws Exception {
		server = LoginTest.startAsGuest();
		assertTrue(LoginTest.await(() -> PlayerState.current().mode == 1)); // standing: key 5 would fire a skill
		ChatWindow chat = ChatWindow.getInstance();
		int[] fired = {0};
		chat.show();
		// The button is set after show so that show cannot replace it.
		chat.extraButton = new MenuItem("Link", (id, data) -> fired[0]++, 1, null);
		int skills = GameScreen.fireCount;
		Game.keys[5] = true;
		// A single update with key 5 down: the open chat window must take the key for its button,
		// so the count of fired skills stays the same.
		GameScreen.get().onUpdate();
		// The window is closed before the asserts, so a failed assert does not leave it open for
		// later tests.
		chat.hide();
		chat.extraButton = null;
		assertEquals(1, fired[0]);
		assertEquals(skills, GameScreen.fireCount); // key 5 fired no skill as well
	}

	@Test
	public void missingStoredTablesLoadNothing() {
		app(); // no NR_ table saved yet
		GameScreen screen = GameScreen.get();
		// Nothing is stored, so the test passes if none of these loads throws.
		screen.loadArrowData();
		screen.loadDartData();
		screen.loadEffectData();
		screen.loadPartData();
		screen.loadSkills();
	}

	@Test
	public void aLineWithItsOnlyMentionAtItsStartOffersNoName() {
		app();
		GameScreen screen = GameScreen.get();
		int line = GameScreen.selectedLine;
		screen.chatLines = new LockedVector("");
		screen.chatLines.addElement("@bob hi");
		GameScreen.linkEnabled = true;
		GameScreen.selectedLine = -1;
		Game.keys[8] = true; // selects the line
		try {
			screen.handleLinkInput();
		} finally {
			GameScreen.linkEnabled = false;
			GameScreen.selectedLine = line;
			Game.keys[8] = false;
			screen.chatLines = null;
		}
		assertNull(ChatWindow.getInstance().extraButton); // no name to offer
	}
}
