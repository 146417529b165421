package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.Prefs;
import app.core.ScaledCanvas;
import app.login.ChatWindow;
import app.login.LoginScreen;
import chien.ClanImage;
import chien.GameStrings;
import chien.MenuItem;
import game.ChatLine;
import game.GameScreen;
import game.NutBonusScreen;
import game.ScrollScene;
import game.PlayerState;
import main.Game;
import server.GameServer;
import service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** J12-J17: the in-game screens, each opened by what the stand-in server sends or the player does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	GameServer server;

	@After
	public void stop() throws Exception {
		if (server != null) LoginTest.stop(server);
		System.clearProperty("game.language");
		GameStrings.load(GameStrings.VIETNAMESE);
	}

	static String label(int i) {
		return ((MenuItem) Game.listMenu.items.elementAt(i)).label;
	}

	/** Talks to an NPC of the guest's map and picks option {@code option} of its menu. */
	static void pick(String npc, int option) throws Exception {
		NpcTest.talkTo(GameContext.current, npc);
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && !Game.listMenu.isScrolling()));
		NpcTest.tap(GameContext.current, Game.listMenu.startX + Game.listMenu.itemWidth * option + Game.listMenu.itemWidth / 2,
				Game.listMenu.startY + Game.listMenu.itemHeight / 2, 1);
	}

	@Test
	public void j12ClanCreatedWithTheChosenEmblemForItsPrice() throws Exception {
		ChienTasksTest app = new ChienTasksTest();
		app.login("0912345678", "matkhau1"); // Kakarot, 12000 gold
		server = app.server;
		pick("Ông Gohan", 2);
		assertTrue(LoginTest.await(() -> ChatWindow.getInstance().active));
		assertEquals(3, ClanImage.images.size());
		AccountService.instance().sendRequest((byte) 2, (byte) 1, " "); // no name: refused
		assertTrue(LoginTest.await(() -> lastChat().equals("Hãy đặt tên cho bang.")));
		ChatWindow.getInstance().listener.onEvent("Rồng Thiêng", "");
		assertTrue(Game.itemList.scrolling);
		Game.itemList.handle(1, null); // the first emblem, Rồng đỏ: 5000 gold
		assertTrue(LoginTest.await(() -> PlayerState.current().item != null));
		assertEquals("Rồng Thiêng", PlayerState.current().item.name);
		assertTrue(LoginTest.shown().contains("Rồng đỏ"));
		assertEquals(7000, PlayerState.current().gold);
		AccountService.instance().sendRequest((byte) 4, (byte) 3, ""); // Lá rừng, 8000 gold: refused
		assertTrue(LoginTest.await(() -> lastChat().equals("Bạn không đủ vàng.")));
		assertEquals(1, PlayerState.current().item.type);
	}

	/** Runs the game loop until the condition holds, within a time of the real clock (the screens time by it). */
	static boolean within(long ms, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return done.getAsBoolean();
	}

	static String lastChat() {
		return GameScreen.chatBox.bubble == null || GameScreen.chatBox.bubble.messages.isEmpty() ? ""
				: ((ChatLine) GameScreen.chatBox.bubble.messages.lastElement()).text;
	}

	@Test
	public void j13LuckyDrawGivesPrizesForThePickedNuts() throws Exception {
		server = LoginTest.startAsGuest();
		pick("Ông Gohan", 3);
		assertTrue(LoginTest.await(() -> Game.currentScreen instanceof NutBonusScreen));
		Game.keys[1] = true; // key 1 picks a nut: one of the guest's own three
		// the left key, pressed twice once the nut has landed, ends the picking; then the prize
		assertTrue(within(15000, () -> {
			Game.keys[12] = true;
			return lastChat().startsWith("Bạn nhận được");
		}));
		assertEquals(1, lastChat().split(",").length);
		assertTrue(lastChat().endsWith("(trả 0 vàng)."));
	}

	@Test
	public void j14ExitTravelSceneThenTheNewMap() throws Exception {
		server = LoginTest.startAsGuest();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		NpcTest.tap(GameContext.current, 40 - GameScreen.offsetX, 180 - GameScreen.offsetY, 1); // to the exit
		Thread.sleep(350); // a single tap is taken after the 300 ms double-tap window
		assertTrue(LoginTest.await(() -> PlayerState.current().x == 40));
		Game.keyPressed(5); // fire, nothing targeted: the exit
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Game.keyReleased(5);
		assertTrue(LoginTest.await(() -> Game.currentScreen instanceof ScrollScene));
		((ScrollScene) Game.currentScreen).handle(2, null); // the boost (1 of the guest's 5 gems), as its yes does
		assertTrue(LoginTest.await(() -> PlayerState.current().gems == 4));
		assertTrue(within(15000, () -> "Đồi hoa cúc".equals(game.Device.label))); // after complete()
		assertEquals(60, PlayerState.current().x);
	}

	@Test
	public void j15QuestEntryPointerTimersBannerNews() throws Exception {
		server = LoginTest.startServerAndApp();
		LoginScreen login = (LoginScreen) Game.currentScreen;
		login.userField.setText("goku@example.com");
		login.passField.setText("kame123");
		login.handle(4000, null);
		assertTrue(LoginTest.await(() -> Game.currentScreen instanceof GameScreen));
		pick("Thượng đế", 1);
		assertTrue(LoginTest.await(() -> game.Banner.visible && GameScreen.sceneTimers.size() == 1));
		assertEquals(1, PlayerState.timers.size());
		assertTrue(chien.ChatBubble.current.lines[1].contains("về làng Aru")); // the quest's entry
		assertTrue(LoginTest.await(() -> !game.Banner.visible)); // the banner holds the input while it shows
		// its rewards readable on the white box: the one the player's level allows brown, the others red
		assertTrue(shows(chien.ChatBubble.current, 0x5a2d0c) && shows(chien.ChatBubble.current, 0xff4a4a));
		Game.keyPressed(5); // OK closes the entry
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Game.keyReleased(5);
		assertTrue(chien.ChatBubble.current == null);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(chien.TutorialArrow.visible); // the quest's pointer: at the exit's label
		assertTrue(LoginTest.await(() -> ((chien.Painter) chien.Painter.painters.elementAt(0)).y + 30 == chien.TutorialArrow.targetY));
		NpcTest.tap(GameContext.current, 284, 94, 1); // Vegeta walks right, the camera scrolls
		assertTrue(LoginTest.await(() -> PlayerState.current().x > 280));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(GameScreen.offsetX > 0);
		// the pointer (a 0xbb455e square, drawn 15 px left of its target) still on the exit's label, in a
		// frame without the flare its nudge lights over the square every 50 frames
		assertTrue(LoginTest.await(() -> !chien.TutorialArrow.highlight));
		assertEquals(0xbb455e, WorldTest.at(chien.TutorialArrow.targetX - 8, chien.TutorialArrow.targetY + 8));
	}

	/** True when the frame shows a pixel of this colour inside the bubble. */
	static boolean shows(chien.ChatBubble b, int rgb) {
		for (int y = b.y; y < b.y + b.height; y++)
			for (int x = b.x; x < b.x + b.width; x++)
				if ((Game.instance.bitmap.getPixel(x * ScaledCanvas.scale, y * ScaledCanvas.scale) & 0xffffff) == rgb) return true;
		return false;
	}

	@Test
	public void j17TheLanguageSettingPicksTheTexts() throws Exception {
		System.setProperty("game.language", "1");
		server = LoginTest.startServerAndApp();
		((LoginScreen) Game.currentScreen).handle(2003, null);
		assertEquals("New game", label(0));
		assertEquals("Select account", label(1)); // 2004, the other account's form
		assertEquals("Forum and Buy more gems", label(4)); // 1005, the link
		assertEquals(1, GameStrings.REGION);
	}

	@Test
	public void j16SoundAuraAndZoomAreSaved() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("game", 0).edit().putString("zoom", "2").commit();
		server = LoginTest.startServerAndApp();
		assertEquals(2, ScaledCanvas.scale);
		LoginScreen screen = (LoginScreen) Game.currentScreen;
		screen.handle(2003, null);
		assertEquals(GameStrings.AURA_ON, label(6));
		screen.handle(10043, null);
		screen.handle(10044, null);
		assertFalse(PlayerState.paintAura || Game.soundOn);
		assertEquals(0, Prefs.getInt("isPaintAura") + Prefs.getInt("isPlaySound"));
		Game.listMenu.close();
		screen.handle(2003, null);
		assertEquals(GameStrings.AURA_OFF, label(6));
		assertEquals(GameStrings.SOUND_OFF, label(7));
	}
}
