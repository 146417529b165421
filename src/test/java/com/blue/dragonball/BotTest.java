package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.Prefs;
import app.core.ScaledCanvas;
import app.login.ChatWindow;
import chien.AppController;
import chien.MapTravel;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import selnerix.BotController;
import server.GameServer;
import service.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;

/** J18-J22, J27: the bot (selnerix) over a guest in the world of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BotTest {
	GameServer server;
	Activity app;

	@Before
	public void start() throws Exception {
		server = LoginTest.startAsGuest();
		app = GameContext.current;
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
	}

	@After
	public void stop() throws Exception {
		LoginTest.stop(server);
	}

	/** A line the player sends from the chat window (as its send button hands it to the screen). */
	static void say(String text) {
		GameScreen.get().onEvent(text, "");
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** A second player on the map (once the guest sees it move, the server has it on the map). */
	static WorldTest.Other kakarot() throws Exception {
		WorldTest.Other k = new WorldTest.Other(AppController.serverPort, "0912345678", "matkhau1");
		k.send(AccountService.CHAR_MOVE, 130, 192);
		assertTrue(LoginTest.await(() -> GameScreen.findPlayerById(1) != null));
		return k;
	}

	@Test
	public void j18BotStartsInTheWorldDrawsItsIconAndTakesChatCommands() throws Exception {
		assertTrue(BotController.instance != null && BotController.instance.isAlive());
		assertEquals("Done", Prefs.getString("loadDefaultGame"));
		assertEquals("40", Prefs.getString("hpttnl"));
		assertEquals("Demo Mod", BotController.brandText);
		int s = ScaledCanvas.scale, icon = 0; // the overlay's menu icon (myTexture2dmenu's green) at the right edge
		for (int x = (Game.screenWidth - 34) * s; x < Game.screenWidth * s; x++)
			for (int y = (Game.screenHeight / 2 - 17) * s; y < (Game.screenHeight / 2 + 17) * s; y++)
				if ((Game.instance.bitmap.getPixel(x, y) & 0xffffff) == 0x436844) icon++;
		assertTrue("icon pixels: " + icon, icon > 300);
		say("kvt"); // the position lock: the bot's loop holds the player's speed at 0
		assertTrue(LoginTest.await(() -> PlayerState.current().moveSpeed == 0));
		say("kvt");
	}

	@Test
	public void j19AkAttacksAnhatPicksUpOtherTextIsChat() throws Exception {
		chien.Mob dino = GameScreen.findMob(100);
		NpcTest.tap(app, dino.x - GameScreen.offsetX, dino.y - 10 - GameScreen.offsetY, 1); // selects it
		say("ak");
		assertTrue(BotController.getInstance().autoAttack);
		assertTrue(LoginTest.await(() -> dino.hp < 200));
		say("ak");
		say("anhat");
		assertTrue(LoginTest.await(() -> GameScreen.droppedItems.size() == 0));
		assertEquals("Đậu thần", PlayerState.current().bag[0].template.name);
		say("anhat");
		try (WorldTest.Other kakarot = kakarot()) {
			say("chào");
			DataInputStream said = kakarot.next(AccountService.S_CHAT, 900);
			assertEquals(PlayerState.current().name, said.readUTF());
			assertEquals("chào", said.readUTF());
		}
	}

	@Test
	public void j19GoNamesTheMapKChangesTheZoneXmapListsZoomIsChecked() throws Exception {
		say("xmap"); // the map list: its regions first
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && item(0).equals("Trái Đất")));
		Game.listMenu.close();
		say("zoom5");
		assertTrue(LoginTest.shown().contains("ZoomLevel chỉ từ 1 tới 4."));
		Game.closeDialog();
		assertEquals(0, mapPicked(() -> say("go0")));
		say("k2");
		assertTrue(LoginTest.await(() -> PlayerState.current().zone == 2));
		say("test"); // where the character stands: the map, then the zone
		assertTrue(((game.ChatLine) GameScreen.chatBox.bubble.messages.lastElement()).text.startsWith("Map 21 khu 2 "));
	}

	@Test
	public void j27TextsReachTheTasksAndPetChatTriggers() throws Exception {
		chien.GoldBuyer.running = true;
		try (WorldTest.Other pet = new WorldTest.Other(AppController.serverPort, "0912345678", "matkhau1")) {
			pet.next(AccountService.S_CHARACTER, -1);
			pet.send(AccountService.CHAT, "Bạn không đủ vàng", 0);
			pet.send(AccountService.CHAT, "Sao sư phụ không đánh đi?", 0);
			assertTrue(LoginTest.await(() -> BotController.getInstance().autoAttack));
			assertTrue(!chien.GoldBuyer.running);
			say("ak");
		}
	}

	@Test
	public void j20LoopChatsAndTheUpdateCheckTellsOfANewVersion() throws Exception {
		Prefs.putString("chat", "Bán đậu thần");
		try (WorldTest.Other kakarot = kakarot()) {
			say("atc"); // auto chat: the loop says the saved line every 3 s
			DataInputStream said = kakarot.next(AccountService.S_CHAT, 900);
			assertEquals(PlayerState.current().name, said.readUTF());
			assertEquals("Bán đậu thần", said.readUTF());
			say("atc");
		}
		java.io.File newer = java.io.File.createTempFile("version", ".txt");
		java.nio.file.Files.write(newer.toPath(), "101\n".getBytes());
		selnerix.UpdateChecker.UPDATE_URL = newer.toURI().toString();
		selnerix.UpdateChecker.fetchVersion();
		assertTrue(LoginTest.await(() -> LoginTest.shown().contains("101")));
		selnerix.UpdateChecker.UPDATE_URL = System.getProperty("update.url");
	}

	/** The map that a step sends MapTravel to, kept by a MapTravel that stays put (ChienTasksTest's xmap takes the trip). */
	static int mapPicked(Runnable step) {
		MapTravel travel = MapTravel.instance;
		int[] picked = { -1 };
		MapTravel.instance = new MapTravel() {
			@Override
			public void startTravel(int mapId) {
				picked[0] = mapId;
			}
		};
		try {
			step.run();
		} finally {
			MapTravel.instance = travel;
		}
		return picked[0];
	}

	static String item(int i) {
		return ((chien.MenuItem) Game.listMenu.items.elementAt(i)).label;
	}

	/** Picks entry i of the open menu (as the menu does once it has slid away). */
	static void choose(int i) {
		chien.MenuItem it = (chien.MenuItem) Game.listMenu.items.elementAt(i);
		Game.listMenu.close();
		it.activate();
	}

	@Test
	public void j21MenuProItsMenusAndDpad() throws Exception {
		NpcTest.tap(app, Game.screenWidth - 17, Game.screenHeight / 2, 1); // the 34x34 icon at the right edge
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && !Game.listMenu.isScrolling()));
		assertEquals(9, Game.listMenu.items.size());
		assertEquals("Thêm...", item(8));
		choose(8); // Thêm...: the second page
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && item(1).equals("Auto Item")));
		choose(6); // Char View
		assertTrue(BotController.getInstance().charWatch);
		say("mkhoa"); // the D-pad
		int y = PlayerState.current().y;
		NpcTest.tap(app, Game.screenWidth / 4, Game.screenHeight / 3 - Game.screenWidth / 80 * ScaledCanvas.scale / 2, 1); // its up key
		assertEquals(y - 50, PlayerState.current().y);
		say("mkhoa");
	}

	/** A tap on row i of the open panel page. */
	void row(int i) {
		NpcTest.tap(app, Game.screen.panelX + 20, Game.screen.areaY + i * Game.screen.rowHeight + 5 - Game.screen.scroll, 1);
	}

	@Test
	public void j22PanelPagesMapPickerSetsAndSellSetup() throws Exception {
		say("anhat"); // a bean for the set
		assertTrue(LoginTest.await(() -> PlayerState.current().bag.length == 1));
		selnerix.MenuPro.getInstance().handle(15, null); // Set Đồ
		choose(0); // Setup: the sets page
		assertEquals("Set Đồ", Game.screen.tabLabels[27][1][0]);
		row(0);
		assertTrue(LoginTest.await(() -> Game.listMenu.opened));
		choose(0); // Thêm vào Set1
		assertEquals(PlayerState.current().bag[0], chien.KeySetupThread.setups.get(0)[5]);

		say("asell"); // the auto-sell setup, its sell tab
		Game.screen.tabIndex = 1;
		Game.screen.render();
		row(Game.screen.rowCount - 4);
		assertTrue(LoginTest.await(() -> Game.screen.chatWindow != null && Game.screen.chatWindow.active));
		assertEquals("Nhập thỏi vàng", ChatWindow.title);
		Game.screen.chatWindow.hide(); // the input closed, the panel takes taps again

		selnerix.MenuPro.getInstance().handle(1, null); // the root menu's Xmap: the map picker
		assertTrue(Game.screen.opened && selnerix.BackgroundRenderer.getMode() == 27);
		assertEquals("Trái Đất", chien.MapTravel.names[0]);
		row(0); // Trái Đất: its places
		assertEquals("Làng Aru ", chien.MapTravel.names[2]);
		assertEquals(0, mapPicked(() -> row(2))); // map 0
	}
}
