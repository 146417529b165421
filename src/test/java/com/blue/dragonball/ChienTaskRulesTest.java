package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import chien.AutoBuffTask;
import chien.AutoSeller;
import chien.AutoStarTask;
import chien.BuffMonitor;
import chien.ChatBubble;
import chien.ChestOpener;
import chien.DragonBallSummoner;
import chien.GoldBuyer;
import chien.InventoryItem;
import chien.ItemDropper;
import chien.MapTravel;
import chien.PowerUnlocker;
import chien.TimedEffect;
import game.Device;
import game.GameScreen;
import game.PlayerState;
import selnerix.BotController;
import selnerix.CacheStore;
import selnerix.MenuPro;
import selnerix.PlayerAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** J26: the rules of the bot's tasks (chien) on what the game refuses, runs that end and flows that share a flag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienTaskRulesTest {
	final ChienTasksTest app = new ChienTasksTest();

	@After
	public void stop() throws Exception {
		PlayerState.current().bag = new InventoryItem[0]; // a seller or dropper left on an item ends
		GoldBuyer.running = GoldBuyer.buyMode = PowerUnlocker.running = PowerUnlocker.waitForTarget = false;
		AutoStarTask.running = AutoStarTask.cancelled = DragonBallSummoner.instance().enabled = BuffMonitor.running = BuffMonitor.skillActive = false;
		BotController.getInstance().autoBuffDau = false;
		BotController.hpThreshold = 0;
		AutoBuffTask.active = AutoBuffTask.autoEnabled = AutoBuffTask.gemSwitch = AutoBuffTask.switching = false;
		AutoBuffTask.restorePending = AutoBuffTask.busy = AutoBuffTask.menuOpened = false;
		AutoBuffTask.savedMap = AutoBuffTask.savedZone = -1;
		for (String f : new String[] { "buffing", "screenChanged", "chatSent", "waitingMenu" }) flag(f).set(null, false);
		app.stop();
	}

	static Field flag(String name) throws Exception {
		Field f = AutoBuffTask.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The first live thread of this task class. */
	static Thread task(Class<?> type) {
		for (Thread t : Thread.getAllStackTraces().keySet()) if (type.isInstance(t) && t.isAlive()) return t;
		return null;
	}

	/** Once the task's thread runs (it sleeps over half a second a slot), tells the game's refusal until it passes over the item and ends. */
	static boolean endsOnRefusal(Class<?> type, String refusal) throws Exception {
		Thread[] t = new Thread[1];
		assertTrue(LoginTest.await(() -> (t[0] = task(type)) != null));
		return ScreensTest.within(10000, () -> {
			PlayerAccess.check(refusal);
			return !t[0].isAlive();
		});
	}

	@Test
	public void sellingAndDroppingPassOverWhatTheGameRefuses() throws Exception {
		app.login("0901234567", "matkhau3"); // Gohan: beans and cloth shoes in the bag
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
		InventoryItem[] bag = PlayerState.current().bag;
		PlayerState.current().bag = new InventoryItem[] { bag[0], bag[0], bag[1] }; // the shoes where the server keeps nothing: it neither sells nor drops them
		BotController.getInstance().handleCommand("bando");
		assertTrue(endsOnRefusal(AutoSeller.class, "Không thể bán vật phẩm này.")); // the last slot, refused, is passed over
		CacheStore.put("listitemdrop", "giày");
		MenuPro.getInstance().openMenu();
		ChienTasksTest.pick(8); // "Thêm..."
		ChienTasksTest.pick(4); // "Vứt đồ"
		assertTrue(endsOnRefusal(ItemDropper.class, "Không thể vứt vật phẩm này."));
	}

	@Test
	public void combineTasksEndWithTooFewItemsPutIn() throws Exception {
		app.login("0988888888", "matkhau9"); // Bardock on map 5
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 3));
		ChienCombineTest.combine(0, 0); // the shirt alone, no star stones
		ChienTasksTest.pick(0); // "Ép sao"
		Thread star = task(AutoStarTask.class);
		assertTrue(ScreensTest.within(5000, () -> star == null || !star.isAlive()));
		assertFalse(AutoStarTask.running);
		app.stop();
		app.login("0999999999", "matkhau10"); // Raditz on map 24
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 1));
		ChienCombineTest.combine(1); // nothing put in
		ChienTasksTest.pick(0); // "Nhập NR"
		assertTrue(ScreensTest.within(5000, () -> !DragonBallSummoner.instance().enabled));
	}

	@Test
	public void aStoppedGoldBuyerEndsAndAnEndedChestRunIsNoLongerBusy() throws Exception {
		app.server = LoginTest.startAsGuest(); // on map 21, his class's shop map (class 0 + 21)
		GoldBuyer.buyMode = GoldBuyer.running = true;
		Thread buyer = new GoldBuyer();
		buyer.start(); // presses the shop's buttons while the gold is short
		Thread.sleep(1500);
		PlayerAccess.check("Bạn không đủ vàng"); // the purchase fails: the run stops
		assertTrue(ScreensTest.within(10000, () -> !buyer.isAlive()));
		assertEquals(21, Device.mapId);
		assertFalse(MapTravel.get().traveling);
		ChestOpener.getInstance().configure((byte) 0, 500); // the lucky draw's screen, as it opens
		ChestOpener.running = false;
		new ChestOpener().run(); // a run that ends: the next one picks the menu entries again
		assertFalse(ChestOpener.getInstance().busy);
	}

	@Test
	public void theStashTripStartsOneWorkerAndLeavesTheDetectorTripItsReturn() throws Exception {
		app.server = LoginTest.startAsGuest(); // on map 21, his class's home (class 0 + 21)
		AutoBuffTask.active = AutoBuffTask.switching = true; // the stash trip (handleGemSwitch) has arrived
		assertTrue(ScreensTest.within(5000, () -> task(AutoBuffTask.class) != null)); // the bot's loop starts its worker
		assertTrue((Boolean) flag("buffing").get(null)); // so the next tick, past the 1000 ms pause, starts no second one
		assertTrue(ScreensTest.within(10000, () -> task(AutoBuffTask.class) == null && !AutoBuffTask.switching));
		AutoBuffTask.restorePending = false;
		// the detector trip (handleMenuSwitch) has bought at Karin's: its buyer hands it the way back to map 0
		AutoBuffTask.savedMap = 0;
		AutoBuffTask.savedZone = PlayerState.current().zone;
		flag("screenChanged").set(null, true);
		flag("chatSent").set(null, true);
		AutoBuffTask.menuOpened = AutoBuffTask.autoEnabled = AutoBuffTask.gemSwitch = AutoBuffTask.restorePending = true;
		assertTrue(ScreensTest.within(30000, () -> !AutoBuffTask.gemSwitch)); // its last step
		assertEquals(0, Device.mapId);
	}

	@Test
	public void theUnlockerEndsOnAStatusItCannotRead() throws Exception {
		app.login("0922222222", "matkhau11"); // Trunks: 12 billion power
		assertTrue(LoginTest.await(() -> PlayerState.current().strength >= 10000000000L));
		ChatBubble status = new ChatBubble();
		status.lines = new String[] { "Nội tại mới: Chí mạng5%" }; // no space before the percent
		ChatBubble.current = status;
		PowerUnlocker.targetName = "Chí mạng";
		PowerUnlocker.targetIndex = 5;
		PowerUnlocker.waitForTarget = PowerUnlocker.running = true; // "Mở max"
		Thread unlocker = new PowerUnlocker();
		unlocker.start();
		unlocker.join(10000);
		assertFalse(PowerUnlocker.running);
	}

	@Test
	public void autobikiepChecksTheSkillItUses() throws Exception {
		app.login("0977777777", "matkhau8"); // Tarble: five skills on the bar
		assertTrue(LoginTest.await(() -> GameScreen.inventorySlots.length > 2 && GameScreen.inventorySlots[2] != null));
		TimedEffect[] bar = GameScreen.inventorySlots;
		bar[2].startTime = System.currentTimeMillis(); // slot 2 cools down for a minute
		bar[2].duration = 60000;
		BotController.getInstance().autoBuffDau = true;
		BotController.hpThreshold = 100; // the HP is always low enough
		BuffMonitor.skillSlot = -1;
		BuffMonitor.secondarySlot = 1; // ready
		BuffMonitor.running = true;
		new BuffMonitor().start();
		assertTrue(ScreensTest.within(8000, () -> BuffMonitor.skillActive));
	}
}
