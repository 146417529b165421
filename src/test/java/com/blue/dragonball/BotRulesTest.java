package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.login.LoginScreen;
import chien.DroppedItem;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import selnerix.BotController;
import selnerix.SkillBarUtil;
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
	public void hsnmWithoutAPetAndASkillPastTheBarLeaveTheTicksWhole() throws Exception {
		server = LoginTest.startAsGuest();
		BotController bot = BotController.instance;
		bot.handleCommand("hsnm"); // the guest has no pet
		bot.handleCommand("skill99"); // nor a 99th skill
		try {
			assertFalse(ScreensTest.within(1500, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Lỗi")));
			assertTrue(bot.isAlive());
		} finally {
			bot.handleCommand("hsnm");
			bot.handleCommand("skill99");
		}
	}

	@Test
	public void atcWithNoSavedLineSaysSoAndStaysOff() throws Exception {
		server = LoginTest.startAsGuest();
		assertTrue(BotController.getInstance().handleCommand("atc"));
		assertEquals("Không có nội dung để chat.", ScreensTest.lastChat());
		assertEquals("", BotController.chatText);
	}

	@Test
	public void pickupTakesTheNearestDropThePlayerMayTake() throws Exception {
		server = LoginTest.startAsGuest(); // the map's bean, anyone's, 28 px away
		PlayerState me = PlayerState.current();
		DroppedItem bean = (DroppedItem) GameScreen.droppedItems.elementAt(0);
		DroppedItem others = new DroppedItem(Integer.MAX_VALUE, (short) 600, (short) 12, me.x, me.y, (short) 0);
		others.ownerId = me.id + 1; // another player's, at the player's feet
		GameScreen.droppedItems.addElement(others);
		try {
			assertSame(bean, BotController.getInstance().findNearestDrop());
		} finally {
			GameScreen.droppedItems.removeElement(others);
		}
	}

	@Test
	public void tanSatV2OnAMapWithoutMobsLooksForNone() throws Exception {
		server = LoginTest.startServerAndApp();
		LoginScreen login = (LoginScreen) Game.currentScreen;
		login.userField.setText("0901234567"); // Gohan, on Thung lũng tre: no mobs
		login.passField.setText("matkhau3");
		login.handle(2002, null);
		login.handle(4000, null);
		assertTrue(LoginTest.await(() -> Game.currentScreen instanceof GameScreen && SkillBarUtil.isReady(PlayerState.current().selectedSkill)));
		assertTrue(GameScreen.mobs.isEmpty());
		BotController.getInstance().handleTanSatV2(); // the turn of "Chim, Khỉ" (on by default, no such skill)
		BotController.getInstance().handleTanSatV2(); // no target, none to pick
		assertNull(PlayerState.current().focusMob());
	}
}
