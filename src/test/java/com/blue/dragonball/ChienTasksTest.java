package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chien.MapTravel;
import game.Device;
import game.PlayerState;
import selnerix.BotController;
import server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26: the bot's tasks (chien), each from its chat command to its result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienTasksTest {
	GameServer server;

	@After
	public void stop() throws Exception {
		MapTravel.get().traveling = false;
		if (server != null) LoginTest.stop(server);
	}

	@Test
	public void xmapTravelsTheRouteOfMapsToItsEnd() throws Exception {
		server = LoginTest.startAsGuest();
		assertTrue(BotController.getInstance().handleCommand("go1")); // as "xmap" and a pick: map 1
		assertTrue(ScreensTest.within(8000, () -> Device.screenId == 0)); // over map 0's exit
		assertTrue(ScreensTest.within(8000, () -> Device.screenId == 1 && !MapTravel.get().traveling));
		assertEquals("Đồi nấm", Device.label);
		assertEquals(60, PlayerState.current().x);
	}
}
