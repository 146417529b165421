package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.AppHolder;
import app.login.LoginScreen;
import chien.MapTravel;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import selnerix.BotController;
import server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J26: the bot's item tasks (chien), each from its chat command to its result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienShopTest {
	GameServer server;

	@Before
	public void freshBot() {
		AppHolder.context = AppHolder.i = RuntimeEnvironment.getApplication();
		BotController.instance = null;
	}

	@After
	public void stop() throws Exception {
		MapTravel.get().traveling = false;
		if (server != null) LoginTest.stop(server);
	}

	void login(String user, String password) throws Exception {
		server = LoginTest.startServerAndApp();
		LoginScreen login = (LoginScreen) Game.currentScreen;
		login.userField.setText(user);
		login.passField.setText(password);
		login.handle(2002, null);
		login.handle(4000, null);
		assertTrue(LoginTest.await(() -> Game.currentScreen instanceof GameScreen));
	}

	@Test
	public void goirongCallsTheDragonWithTheSevenBalls() throws Exception {
		login("0955555555", "matkhau5"); // Oolong, the seven dragon balls, by the dragon (NPC 30) on Núi Paozu
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 7));
		BotController.getInstance().handleCommand("goirong");
		assertTrue(ScreensTest.within(10000, () -> PlayerState.current().gold == 2001000)); // its wish
		assertEquals(0, PlayerState.current().bag.length);
	}
}
