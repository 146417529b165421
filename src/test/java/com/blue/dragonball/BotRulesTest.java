package com.blue.dragonball;

import static org.junit.Assert.assertTrue;

import selnerix.BotController;
import server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The rules of the bot (selnerix): its loop, its commands and its choice of drops and mobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BotRulesTest {
	GameServer server;

	@After
	public void stop() throws Exception {
		if (server != null) LoginTest.stop(server);
	}

	@Test
	public void aFailingTickIsShownAndTheLoopGoesOn() throws Exception {
		server = LoginTest.startAsGuest();
		BotController bot = BotController.instance;
		bot.handleCommand("hsnm"); // the guest has no pet: each tick fails on its HP
		try {
			assertTrue(LoginTest.await(() -> !bot.isAlive() || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Lỗi")));
			assertTrue(bot.isAlive());
		} finally {
			bot.handleCommand("hsnm");
		}
	}
}
