package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import chien.InventoryItem;
import chien.ItemTemplates;
import chien.TimedEffect;
import game.GameScreen;
import game.PlayerState;
import selnerix.BossTracker;
import selnerix.BotController;
import selnerix.GameActions;
import selnerix.ScreenMenu;
import selnerix.Auto.AutoSell;
import selnerix.Auto.FailureRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/** J24-J25: the bot's player shop and boss hunt against the stand-in server's buyer and boss (Gohan on Thung lũng tre). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TasksTest {
	final ChienTasksTest app = new ChienTasksTest();

	@Before
	public void start() throws Exception {
		app.login("0901234567", "matkhau3");
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
	}

	@After
	public void stop() throws Exception {
		BotController.autoSell = BotController.busy = false;
		AutoSell.sellList.removeAllElements();
		AutoSell.failures.clear();
		AutoSell.partnerId = -1;
		BossTracker.getInstance().autoFight = false;
		app.stop();
	}

	/** The buyer's trade requests come every few seconds: waits up to ten rounds of LoginTest.await. */
	static boolean awaitLong(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++) LoginTest.await(done);
		return done.getAsBoolean();
	}

	@Test
	public void j24ShopSellsALotToTheBuyerAndBlocksAfterFiveFailures() throws Exception {
		// the setup page's "Bán" on the box's Đậu thần (10 a lot), its price and gold bars
		AutoSell.sellList.addElement(new InventoryItem(ItemTemplates.get((short) 12), 10, -1));
		AutoSell.minPrice = 5000;
		AutoSell.maxQuantity = 2;
		BotController.getInstance().handleCommand("autosell");
		assertEquals(30, AutoSell.lowestStock);
		// Lão buôn pays 5000 gold and 2 gold bars for the 10 Đậu thần the shop puts in
		assertTrue(awaitLong(() -> PlayerState.current().gold == 35000));
		assertEquals(20, PlayerState.current().bag[0].count);
		assertEquals(457, PlayerState.current().bag[2].template.id);
		BotController.autoSell = false;
		// a buyer who failed five times is told he is blocked and gets no trade
		assertTrue(awaitLong(() -> !BotController.busy && AutoSell.partnerId == -1));
		FailureRecord f = new FailureRecord(AutoSell.getInstance(), 960);
		f.count = 5;
		AutoSell.failures.add(f);
		AutoSell.startTrade(960);
		assertEquals(-1, AutoSell.partnerId);
		assertFalse(BotController.busy);
	}

	@Test
	public void j25BossIsListedReachedAndKilledAtLowHp() throws Exception {
		// the ticker's announcement lists the boss with its map (Thung lũng tre, map 2)
		assertTrue(LoginTest.await(() -> BossTracker.getInstance().entries.size() == 1));
		assertEquals(2, BossTracker.getInstance().entries.elementAt(0).id);
		GameScreen.get().addText("Boss Kuku vừa xuất hiện tại Thung lũng tre khu 2"); // told again, as at the next login
		org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, BossTracker.getInstance().entries.size()); // one line a boss
		// "Tự động dò khu boss" on: the bot hops zone by zone until the boss is in sight
		BossTracker.getInstance().autoFight = true;
		assertTrue(awaitLong(() -> GameScreen.findPlayerById(950) != null && ScreenMenu.getCurrentIndex() == 2)); // the zone comes after the zone's map
		assertEquals("Boss Kuku", GameScreen.findPlayerById(950).name);
		// the others bring it down to the settings' KS HP (1): the tracker goes within reach of skill 5
		// and selects it ("skill2" keeps the auto skill, a buff, selected till then); the bot's attack
		// ("ak", which strikes with an attack skill only) takes the boss's last HP with it
		BotController.getInstance().handleCommand("fboss");
		BotController.getInstance().handleCommand("skill2");
		BotController.getInstance().handleCommand("ak");
		TimedEffect skill5 = GameActions.getSkillIds()[4];
		PlayerState boss = GameScreen.findPlayerById(950);
		assertTrue(ScreensTest.within(40000, () -> boss.hp <= 1 && PlayerState.current().selectedSkill == skill5
				&& Math.abs(PlayerState.current().x - boss.x) <= skill5.rangeX));
		assertTrue(ScreensTest.within(10000, () -> boss.hp == 0));
	}
}
