package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chien.AutoBuffTask;
import chien.AutoFarmer;
import chien.BuffMonitor;
import chien.CountdownTimer;
import chien.GameMessage;
import chien.GemUseTask;
import chien.MapTravel;
import game.Device;
import game.ImageIds;
import game.PlayerState;
import selnerix.BotController;
import selnerix.ConfigScreen;
import main.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26: the bot's buff tasks (chien), each from its chat command, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienBuffTest {
	final ChienTasksTest app = new ChienTasksTest();

	@After
	public void stop() throws Exception {
		BuffMonitor.running = AutoBuffTask.boHuyetOn = GemUseTask.enabled = AutoFarmer.running = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof AutoFarmer) t.interrupt(); // nor its wait to close the menu
		GameMessage.messages.removeAllElements();
		Game.closeDialog();
		Game.screen.closeMenu();
		app.stop();
	}

	@Test
	public void autobikiepPutsOnTheArmourWhileItsBuffIsOff() throws Exception {
		app.login("0966666666", "matkhau7"); // Chaozu: 3 Giáp xên (384), their buff shows icon 2757
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
		BotController.getInstance().handleCommand("autobikiep");
		assertTrue(ScreensTest.within(8000, () -> CountdownTimer.check(2757) && PlayerState.current().bag[0].count == 2));
		Thread.sleep(1500); // the buff is on: no second one
		assertEquals(2, PlayerState.current().bag[0].count);
	}

	@Test
	public void abhDrinksTheBloodPotionWhileItsBuffIsOff() throws Exception {
		app.login("0966666666", "matkhau7"); // Chaozu: 3 Bổ huyết (382), their buff shows icon 2755
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 2));
		BotController.getInstance().handleCommand("abh"); // the bot's loop uses them (AutoBuffTask.tick)
		assertTrue(ScreensTest.within(8000, () -> CountdownTimer.check(2755) && PlayerState.current().bag[1].count == 2));
		Thread.sleep(1500);
		assertEquals(2, PlayerState.current().bag[1].count);
	}

	@Test
	public void outOfBeansTheBotHarvestsTheHomeTreeAndComesBack() throws Exception {
		app.login("0977777777", "matkhau8"); // Tarble (class 2: home map 23, its bean tree), no beans, on map 15
		BotController.getInstance().handleCommand("cd");
		ConfigScreen.get().autoKetDauCheck.performClick(); // "Auto về nhà thu đậu"
		ConfigTest.click(GameContext.current, 1); // save
		assertTrue(ScreensTest.within(30000, () -> Device.mapId == 23)); // 15 -> 14 -> 23
		assertTrue(ScreensTest.within(30000, () -> Device.mapId == 15 && !MapTravel.get().traveling
				&& PlayerState.current().x == 96 && PlayerState.current().bag.length == 1));
		assertEquals(20, PlayerState.current().bag[0].count); // one harvest: the tree is not ripe again
	}

	@Test
	public void axd2AsksTheClanForBeansAndOpensItsPage() throws Exception {
		app.login("0911111111", "matkhau12"); // Tien, in the clan Sói Hoang
		BotController.getInstance().handleCommand("axd2");
		assertTrue(ScreensTest.within(8000, () -> Game.screen.opened && Game.screen.type == ImageIds.CLAN && Game.dialog != null));
		assertTrue(String.join(" ", Game.dialog.lines).contains("Đã xin 5 hạt đậu từ bang Sói Hoang."));
		GameMessage asked = (GameMessage) GameMessage.messages.firstElement(); // what the clan's members are sent
		assertEquals(1, asked.kind);
		assertEquals("Tien", asked.title);
		assertEquals(PlayerState.current().id, asked.owner);
		assertEquals(0, asked.current);
		assertEquals(5, asked.max);
	}
}
