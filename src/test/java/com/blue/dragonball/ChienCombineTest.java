package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chien.DragonBallSummoner;
import chien.GoldBuyer;
import chien.PowerUnlocker;
import game.ImageIds;
import game.PlayerState;
import main.Game;
import selnerix.BackgroundRenderer;
import selnerix.InventoryMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26: the bot's combine tasks (from Bà Hạt Mít's combine screen and the bot's combine menu) and its unlocking (from Bulma's list), to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienCombineTest {
	final ChienTasksTest app = new ChienTasksTest();

	@After
	public void stop() throws Exception {
		GoldBuyer.running = DragonBallSummoner.instance().enabled = PowerUnlocker.running = false;
		app.stop();
	}

	/** Talks to the NPC and picks its option, which opens the panel's page of this type. */
	static void openPage(String npc, int option, int type) throws Exception {
		NpcTest.talkTo(GameContext.current, npc);
		ChienTasksTest.pick(option);
		assertTrue(LoginTest.await(() -> Game.screen.type == type && Game.screen.opened));
	}

	/** Talks to Bà Hạt Mít, picks her option, puts the items of these rows in and taps "Nâng cấp" (the row after the bag's). */
	static void combine(int option, int... rows) throws Exception {
		openPage("Bà Hạt Mít", option, ImageIds.COMBINE);
		for (int row : rows) {
			Game.screen.selectedRow = row;
			Game.screen.tapCombine();
		}
		Game.screen.selectedRow = PlayerState.current().bag.length;
		Game.screen.tapCombine();
	}

	@Test
	public void ducLoPunchesHolesUntilTheChosenCount() throws Exception {
		app.login("0988888888", "matkhau9"); // Bardock on map 5: 50000 gold, cloth trousers without holes, 10000 a hole
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 3));
		combine(0, 1);
		ChienTasksTest.pick(1); // "Đục Lỗ"
		ChienTasksTest.pick(1); // "2 sao"
		assertTrue(ScreensTest.within(20000, () -> !GoldBuyer.running));
		assertEquals(30000, PlayerState.current().gold);
		assertEquals(2, PlayerState.current().bag[1].findOption(107).count);
	}

	@Test
	public void epSaoFillsTheHolesWithStarStones() throws Exception {
		app.login("0988888888", "matkhau9"); // Bardock: a shirt with 3 holes, 5 star stones, 20 gems, 5 a star
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 3));
		combine(0, 0, 2);
		ChienTasksTest.pick(0); // "Ép sao"
		assertTrue(ScreensTest.within(20000, () -> PlayerState.current().gems == 5 && PlayerState.current().bag[2].count == 2));
		assertEquals(3, PlayerState.current().bag[0].findOption(102).count);
	}

	@Test
	public void nhapNrMakesBallsOfTheKindBeforeWhileSevenAreLeft() throws Exception {
		app.login("0999999999", "matkhau10"); // Raditz on map 24: 15 three-star balls
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 1));
		combine(1, 0);
		ChienTasksTest.pick(0); // "Nhập NR": the bot's loop combines
		assertTrue(ScreensTest.within(20000, () -> !DragonBallSummoner.instance().enabled));
		assertEquals(1, PlayerState.current().bag[0].count);
		assertEquals("Ngọc rồng 2 sao", PlayerState.current().bag[1].template.name);
		assertEquals(2, PlayerState.current().bag[1].count);
	}

	/** Talks to Bulma, lists what an unlock may give, taps the row and picks "Mở" (or "Mở max", 0), "Mở Thường". */
	static void unlock(int row, int how) throws Exception {
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS); // the camera reaches Trunks
		openPage("Bulma", 0, ImageIds.UNLOCK); // "Nội tại"
		Game.screen.selectedRow = row;
		InventoryMenu.openItemMenu(); // the page's tap on the row
		ChienTasksTest.pick(how); // "Mở"
		ChienTasksTest.pick(1); // "Mở Thường"
	}

	@Test
	public void moUnlocksUntilTheChosenStatComesAndOnlyWithTenBillionPower() throws Exception {
		app.login("0922222222", "matkhau11"); // Trunks on map 5: 12 billion power, 100000 gold, 1000 an unlock
		unlock(3, 2); // "Giáp 3% đến 10%"
		assertTrue(ScreensTest.within(60000, () -> !PowerUnlocker.running));
		assertTrue(BackgroundRenderer.getChatText(), BackgroundRenderer.getChatText().matches("Nội tại mới: Giáp ([3-9]|10)%"));
		int spent = 100000 - PlayerState.current().gold;
		assertTrue(spent > 0 && spent % 1000 == 0);
		app.stop();
		app.login("0988888888", "matkhau9"); // Bardock, also on map 5, has no power to speak of
		unlock(0, 2);
		assertTrue(ScreensTest.within(5000, () -> !PowerUnlocker.running));
		assertEquals(50000, PlayerState.current().gold);
	}

	@Test
	public void moMaxUnlocksUntilTheStatsHighestPercent() throws Exception {
		app.login("0922222222", "matkhau11");
		unlock(4, 0); // "Chí mạng 1% đến 5%", "Mở max"
		assertTrue(ScreensTest.within(120000, () -> !PowerUnlocker.running));
		assertEquals("Nội tại mới: Chí mạng 5%", BackgroundRenderer.getChatText());
	}
}
