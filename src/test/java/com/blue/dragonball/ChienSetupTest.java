package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.SocketConnection;
import chien.AutoBuffTask;
import chien.LoginWatchdog;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import selnerix.BotController;
import selnerix.InventoryMenu;
import selnerix.MenuPro;
import service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26: the bot's equipment sets, login watchdog and bulk buying, from their menus to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienSetupTest {
	final ChienTasksTest tasks = new ChienTasksTest();

	@After
	public void stop() throws Exception {
		LoginWatchdog.running = false;
		AutoBuffTask.gemSwitch = AutoBuffTask.autoEnabled = AutoBuffTask.mayDoOn = AutoBuffTask.menuOpened = false; // no trip to Karin in later tests
		tasks.stop();
	}

	@Test
	public void keySetupWearsTheSetItsItemsWereAddedTo() throws Exception {
		tasks.login("0901234567", "matkhau3"); // Gohan: beans and cloth shoes in the bag
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
		MenuPro.getInstance().openMenu();
		ChienTasksTest.pick(4); // "Set Đồ"
		ChienTasksTest.pick(0); // "Setup": the bag, then a tab a set
		Game.screen.selectedRow = 1; // a tap on the shoes' row
		InventoryMenu.tick();
		ChienTasksTest.pick(0); // "Thêm vào Set1"
		MenuPro.getInstance().openMenu();
		ChienTasksTest.pick(4);
		ChienTasksTest.pick(1); // "Set đồ 1"
		ChienTasksTest.pick(0); // "Sư Phụ": the player wears it
		assertTrue(ScreensTest.within(8000, () -> PlayerState.current().bag.length == 1));
		assertEquals("Đậu thần", PlayerState.current().bag[0].template.name);
	}

	@Test
	public void loginWatchdogLogsInAgainAfterADrop() throws Exception {
		tasks.login("0912345678", "matkhau1");
		BotController.getInstance().handleCommand("alogin"); // its loop on
		java.lang.reflect.Field conn = AccountService.class.getDeclaredField("conn");
		conn.setAccessible(true);
		((SocketConnection) conn.get(AccountService.instance())).close(); // the connection drops, as the network's does
		assertTrue(ScreensTest.within(5000, () -> Game.currentScreen == Game.loginScreen));
		assertTrue(ScreensTest.within(60000, () -> Game.currentScreen instanceof GameScreen)); // 26 s on the login screen, then the login
		assertEquals("Kakarot", PlayerState.current().name);
	}

	@Test
	public void bulkBuyerBuysTenDetectorsAtKarinsShopWhenTheLastRunsOut() throws Exception {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("game", 0).edit().putString("autobuymd", "1").commit(); // cd's "Auto mua máy dò", saved
		tasks.login("0944444444", "matkhau5"); // Yajirobe by Karin's shop (5000 a detector), 52000 gold, his detector running
		assertTrue(LoginTest.await(() -> chien.CountdownTimer.check(2758)));
		BotController.getInstance().handleCommand("amd"); // the Auto Item menu's "Máy dò"
		// 10 bought, one a second (each answered with the gold, then the bag)
		assertTrue(ScreensTest.within(90000, () -> PlayerState.current().gold == 2000 && PlayerState.current().bag[0].count == 10));
		assertEquals("Máy dò", PlayerState.current().bag[0].template.name);
		assertTrue(ScreensTest.within(15000, () -> PlayerState.current().bag[0].count == 9)); // the trip ends, the bot uses one
		assertTrue(chien.CountdownTimer.check(2758)); // its countdown runs again
		assertEquals(102, selnerix.ScreenMenu.getId()); // the trip began at the shop: it stays
		Thread.sleep(3000); // the trip's buyer is done: no second one
		assertEquals(2000, PlayerState.current().gold);
	}

	@Test
	public void muaNhieuOnAShopItemBuysItThatManyTimes() throws Exception {
		tasks.login("0944444444", "matkhau5"); // Yajirobe by Karin (his shop: Máy dò, 5000), 52000 gold
		NpcTest.talkTo(GameContext.current, "Karin");
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && !Game.listMenu.isScrolling()));
		NpcTest.tap(GameContext.current, Game.listMenu.startX + Game.listMenu.itemWidth * 3 / 2, Game.listMenu.startY + Game.listMenu.itemHeight / 2, 1); // "Cửa hàng": the shop page
		assertTrue(LoginTest.await(() -> Game.screen.type == game.ImageIds.SHOP && PlayerState.current().grid.length == 1));
		Game.screen.selectedRow = 0; // a tap on "Máy dò"
		Game.screen.tapShop();
		ChienTasksTest.pick(0); // "Mua nhiều"
		Game.screen.chatWindow.input.setText("3");
		Game.screen.chatWindow.sendButton.activate();
		assertTrue(ScreensTest.within(10000, () -> PlayerState.current().gold == 37000 && PlayerState.current().bag[0].count == 3)); // the bag comes after the gold
	}
}
