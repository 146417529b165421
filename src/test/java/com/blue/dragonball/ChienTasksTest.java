package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.login.LoginScreen;
import chien.BambooGuard;
import chien.ChatBubble;
import chien.ChestOpener;
import chien.MapTravel;
import chien.MenuItem;
import game.GameScreen;
import main.Game;
import game.Device;
import game.PlayerState;
import selnerix.BotController;
import selnerix.CacheStore;
import selnerix.MenuPro;
import selnerix.InventoryMenu;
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
		assertTrue(ScreensTest.within(8000, () -> Device.mapId == 0)); // over map 0's exit
		assertTrue(ScreensTest.within(8000, () -> Device.mapId == 1 && !MapTravel.get().traveling));
		assertEquals("Đồi nấm", Device.label);
		assertEquals(60, PlayerState.current().x);
	}

	@Test
	public void gobackTakesThePlayerBackToTheKeptMapAndSpot() throws Exception {
		server = LoginTest.startAsGuest(); // on map 21 at x 72
		try {
			assertTrue(BotController.getInstance().handleCommand("goback")); // keeps map 21, its zone and x 72
			assertTrue(BotController.getInstance().handleCommand("go0")); // xmap to map 0
			assertTrue(ScreensTest.within(8000, () -> Device.mapId == 0));
			assertTrue(ScreensTest.within(15000, () -> Device.mapId == 21 && PlayerState.current().x == 72));
		} finally {
			BotController.getInstance().handleCommand("goback"); // off again
		}
	}

	@Test
	public void tsCastsTheSelectedSkillUntilTheMobDies() throws Exception {
		login("0977777777", "matkhau8"); // Tarble (class 2, five skills) on map 15, a boar at x 300
		assertTrue(LoginTest.await(() -> GameScreen.findMob(104) != null));
		chien.Mob boar = GameScreen.findMob(104);
		BotController.getInstance().handleCommand("ts"); // the loop picks the boar, selects the skill on it again and again: that casts it
		try {
			assertTrue(ScreensTest.within(15000, () -> boar.hp <= 0));
		} finally {
			BotController.getInstance().handleCommand("ts");
		}
	}

	/** The stand-in server and the app, logged in with an account of world.txt. */
	void login(String user, String password) throws Exception {
		server = LoginTest.startServerAndApp();
		LoginScreen login = (LoginScreen) Game.currentScreen;
		login.userField.setText(user);
		login.passField.setText(password);
		login.handle(2002, null);
		login.handle(4000, null);
		assertTrue(LoginTest.await(() -> Game.currentScreen instanceof GameScreen));
	}

	/** Picks option {@code i} of the menu the bot's command opened, as a tap does: the menu closes, the option fires. */
	static void pick(int i) throws Exception {
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && Game.listMenu.items.size() > i));
		MenuItem item = (MenuItem) Game.listMenu.items.elementAt(i);
		Game.listMenu.close();
		Game.session.mode = i; // the option an NPC's menu sends
		item.fire();
	}

	@Test
	public void vqSpinsTheWheelWhileTheGoldLastsThenTakesThePrizesFromTheChest() throws Exception {
		login("0912345678", "matkhau1");
		BotController.getInstance().handleCommand("vq");
		pick(0); // "Mở thường": NPC 19's wheel, 500 gold a nut beyond the 3 own, 7 a spin
		assertTrue(ScreensTest.within(60000, () -> PlayerState.current().gold == 0 && !ChestOpener.running));
		assertTrue(ScreensTest.within(5000, () -> (Game.keys[13] = true) && Game.currentScreen instanceof GameScreen));
		BotController.getInstance().handleCommand("vq");
		pick(2); // "Nhận đồ."
		pick(4); // "Nhận tất"
		// the server's bag (S_BAG) holds the 7 + 7 + 7 + 6 prizes, stacked by kind (6 kinds)
		assertTrue(ScreensTest.within(60000, () -> PlayerState.current().bag.length <= 6 && PlayerState.current().grid[0].length == 0
				&& java.util.Arrays.stream(PlayerState.current().bag).mapToInt(i -> i.count).sum() == 27));
	}

	@Test
	public void autodtPicksTheCampGuardsFirstOptionOverAndOver() throws Exception {
		login("0933333333", "matkhau4"); // Krillin, in Rừng Bamboo (map 27) by the camp guard (NPC 25)
		BotController.getInstance().handleCommand("autodt");
		assertTrue(ScreensTest.within(5000, () -> ChatBubble.chainHead != null
				&& String.join(" ", ChatBubble.chainHead.lines).contains("Doanh trại chưa mở cửa")));
		ChatBubble.chainHead = null;
		assertTrue(ScreensTest.within(5000, () -> ChatBubble.chainHead != null)); // and again
		BotController.getInstance().handleCommand("autodt");
		assertFalse(BambooGuard.running);
	}

	@Test
	public void itemUserUsesTheBagItemUntilItIsGone() throws Exception {
		login("0933333333", "matkhau4"); // Krillin: 5 beans in the bag
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 1 && PlayerState.current().bag[0].count == 5));
		BotController.getInstance().handleCommand("asell"); // the bot's item list: the bag's rows first
		Game.screen.selectedRow = 0; // a tap on the bean's row
		InventoryMenu.handleItemTap();
		pick(0); // "Dùng Liên Tục"
		assertTrue(ScreensTest.within(8000, () -> PlayerState.current().bag.length == 0));
	}

	@Test
	public void itemDropperThrowsAwayTheListedBagItems() throws Exception {
		login("0901234567", "matkhau3"); // Gohan: beans and cloth shoes in the bag
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
		CacheStore.put("listitemdrop", "giày");
		MenuPro.getInstance().openMenu();
		pick(8); // "Thêm..."
		pick(4); // "Vứt đồ"
		assertTrue(ScreensTest.within(8000, () -> PlayerState.current().bag.length == 1));
		assertEquals("Đậu thần", PlayerState.current().bag[0].template.name);
	}

	@Test
	public void bandoSellsWhatTheBagHoldsButBeans() throws Exception {
		login("0901234567", "matkhau3"); // Gohan: 30000 gold, beans and cloth shoes (500 in the shop) in the bag
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
		BotController.getInstance().handleCommand("bando");
		assertTrue(ScreensTest.within(8000, () -> PlayerState.current().gold == 30500 && PlayerState.current().bag.length == 1)); // the bag comes after the gold
		assertEquals("Đậu thần", PlayerState.current().bag[0].template.name);
	}
}
