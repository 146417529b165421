package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.PlayerState;
import selnerix.BotController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26: the bot's item tasks (chien), each from its chat command to its result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienShopTest {
	final ChienTasksTest app = new ChienTasksTest();

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void goirongCallsTheDragonWithTheSevenBalls() throws Exception {
		app.login("0955555555", "matkhau5"); // Oolong, the seven dragon balls, by the dragon (NPC 30) on Núi Paozu
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 7));
		BotController.getInstance().handleCommand("goirong");
		assertTrue(ScreensTest.within(10000, () -> PlayerState.current().gold == 2001000 && PlayerState.current().bag.length == 0)); // its wish: the gold, then the bag
	}
}
