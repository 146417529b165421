package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.AppHolder;
import app.core.Prefs;
import app.core.ScaledCanvas;
import app.login.LoginScreen;
import chien.AppController;
import chien.GameStrings;
import game.Device;
import game.GameScreen;
import game.PlayerState;
import game.Session;
import main.Game;
import selnerix.BotController;
import server.GameServer;
import service.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** J2-J5: the login screen, the in-game login panel and the stand-in server (stubs/) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
	GameServer server;
	LoginScreen screen;
	GameContext app;

	@Before
	public void start() throws Exception {
		server = startServerAndApp();
		app = GameContext.current;
		screen = (LoginScreen) Game.currentScreen;
	}

	@After
	public void stop() throws Exception {
		stop(server);
	}

	static void stop(GameServer server) throws Exception {
		AccountService.instance().disconnect();
		server.close();
		Game.events.clear(); // what the last messages posted is not carried into the next test
		Game.closePanel(); // nor a menu left open
		Game.loginScreen = null; // the next app makes its own login screen (this one keeps this test's remember-me)
		PlayerState.current().grid = new chien.InventoryItem[0][]; // nor a chest or shop page the last world sent
		GameScreen.get().cooldown = 0; // nor the wait before an NPC's menu opens again
		PlayerState.timers.removeAllElements(); // nor the last character's countdowns
		selnerix.BossTracker.getInstance().entries.removeAllElements(); // nor the bosses its ticker announced
		chien.ChatBubble.current = chien.ChatBubble.popup = chien.ChatBubble.chainHead = null; // nor a popup or a talk left open
		java.lang.reflect.Field call = chien.AutoDragonCall.class.getDeclaredField("instance"); // nor a dragon call left on
		call.setAccessible(true);
		call.set(null, null);
	}

	/** The stand-in server and the app, with a guest (login screen event 1002) in the world. */
	static GameServer startAsGuest() throws Exception {
		GameServer server = startServerAndApp();
		((LoginScreen) Game.currentScreen).handle(1002, null);
		assertTrue(await(() -> Game.currentScreen instanceof GameScreen));
		return server;
	}

	/** Starts the stand-in server on a free port and the app on its login screen (its world starts its own bot). */
	static GameServer startServerAndApp() throws Exception {
		// the app runs one bot: earlier tests' bots (their settings, e.g. BotTest's pick-up) would act in this test's world,
		// and their sellers and droppers, asleep after a slot, would sell or drop from this test's bag
		BotController.running = false; // their loops end
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof BotController || t instanceof chien.AutoSeller || t instanceof chien.ItemDropper) {
				t.join(10000);
				assertTrue("an earlier bot or task still runs", !t.isAlive());
			}
		}
		BotController.running = true;
		AppHolder.context = RuntimeEnvironment.getApplication();
		BotController.instance = null;
		GameServer server = new GameServer(0, "stubs/server/world.txt");
		AppController.serverHost = "127.0.0.1";
		AppController.serverPort = server.start();
		Robolectric.buildActivity(GameContext.class).setup();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return server;
	}

	/** Lets the game loop run until the condition holds (the server answers on its own threads). */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return done.getAsBoolean();
	}

	void type(String user, String pass) {
		screen.userField.setText(user);
		screen.passField.setText(pass);
	}

	static String shown() {
		return Game.dialog == null || !Game.dialog.visible ? "" : String.join(" ", Game.dialog.lines);
	}

	@Test
	public void j2LoginReachesTheWorldAndAWrongPasswordIsRefused() throws Exception {
		type("0912345678", "wrong");
		screen.handle(2002, null);
		screen.handle(4000, null);
		assertTrue(await(() -> shown().contains("Mật khẩu không đúng")));

		type("0912345678", "matkhau1");
		screen.handle(2002, null);
		screen.handle(4000, null);
		assertTrue(await(() -> Game.currentScreen instanceof GameScreen));
		assertEquals("Kakarot", PlayerState.current().name);
		assertEquals("Làng Aru", Device.label);
		assertEquals(20 * 10, Device.tiles.length);
		assertEquals(3, GameScreen.actors.size());
		assertEquals(2, GameScreen.mobs.size());
		assertEquals(1, GameScreen.droppedItems.size());
	}

	@Test
	public void j8BossesOfTheMapAreDrawnFromTheirEffectData() throws Exception {
		type("goku@example.com", "kame123");
		screen.handle(2002, null);
		screen.handle(4000, null);
		// world.txt, map 22: a wolf, Ma Bư, Quỷ bóng, Xên bọ hung; the world shown (S_WORLD comes after them)
		assertTrue(await(() -> GameScreen.mobs.size() == 4 && Game.currentScreen instanceof GameScreen));
		game.BossSprite boss = (game.BossSprite) GameScreen.mobs.elementAt(1);
		assertTrue(GameScreen.mobs.elementAt(2) instanceof game.ShadowBoss);
		assertEquals(40, game.BossSprite.effectData.width); // effectdata/101: one 40 x 48 part a frame
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(0x6e143c, WorldTest.at(boss.x, boss.y - 24));
		game.Monster monster = (game.Monster) GameScreen.mobs.elementAt(3); // kind 2
		assertEquals(0x8000a0, WorldTest.at(monster.x, monster.y - 18)); // effectdata/108: a purple disc
	}

	@Test
	public void j2AccountFormatRule() {
		String[][] cases = { { "", GameStrings.userEmptyMsg }, { "12345678", GameStrings.invalidPhoneMsg },
				{ "0912", GameStrings.invalidPhoneMsg }, { "0123456789012", GameStrings.invalidPhoneMsg },
				{ "goku@example", GameStrings.invalidEmailMsg } };
		for (String[] c : cases) {
			type(c[0], "secret");
			screen.handle(2002, null);
			assertEquals(c[0], c[1].replaceAll("\\s", ""), shown().replaceAll("\\s", ""));
			Game.closeDialog();
		}
		type("0912345678", "kame"); // the password's length is checked, not the account's
		screen.handle(2002, null);
		assertEquals(GameStrings.passShortMsg.replaceAll("\\s", ""), shown().replaceAll("\\s", ""));
		Game.closeDialog();
		for (String good : new String[] { "0912345678", "84912345678", "goku@example.com" }) {
			type(good, "secret");
			screen.handle(2002, null);
			assertTrue(good, shown().contains(good));
			Game.closeDialog();
		}
	}

	@Test
	public void j3GuestPlayAndRegister() throws Exception {
		screen.handle(1002, null);
		assertTrue(await(() -> Game.currentScreen instanceof GameScreen));
		assertTrue(Prefs.getString("userAo" + Session.slot).startsWith("khach"));
		assertTrue(PlayerState.current().name.startsWith("Khach"));

		AccountService.instance().disconnect();
		Session.guest = false;
		Game.loginScreen.show();
		type("0987654321", "matkhau9");
		screen.handle(2008, null);
		assertTrue(await(() -> shown().contains("0987654321")));
		assertTrue(Game.currentScreen instanceof GameScreen);
		assertEquals("0987654321", Prefs.getString("acc"));
	}

	@Test
	public void j4MenuAndSavedGraphics() {
		screen.handle(2003, null);
		assertTrue(Game.listMenu.opened);
		assertEquals(10, Game.listMenu.items.size());
		screen.handle(10042, null);
		assertEquals(1, Prefs.getInt("lowGraphic"));
		screen.handle(10041, null);
		assertEquals(0, Prefs.getInt("lowGraphic"));
	}

	@Test
	public void j4ServerChoiceRememberMeAndLinks() {
		int x = screen.passField.x + screen.passField.width * 3 / 4, y = screen.passField.y + screen.passField.height + 6;
		Game.pointerPressed(x, y);
		Game.pointerReleased(x, y);
		screen.handleInput();
		assertEquals(Session.selected, Prefs.getInt("svselect"));
		Prefs.putInt("svselect", 1);
		new LoginScreen();
		assertEquals("Server 2", Session.names[Session.selected]);
		type("0912345678", "MatKhau1");
		screen.handle(4000, null);
		assertEquals("MatKhau1", Prefs.getString("pass"));
		screen.rememberMe = false;
		screen.handle(4000, null);
		assertEquals("", Prefs.getString("acc") + Prefs.getString("pass"));
		Prefs.putString("acc", "0912345678");
		screen.handle(1004, null);
		assertEquals("", Prefs.getString("acc"));
		screen.handle(1000, "http://play.example/");
		android.content.Intent link = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://play.example/", link.getDataString());
		screen.handle(13, null);
		assertEquals("tel", org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void j5InGameLoginPanel() throws Exception {
		screen.handle(1002, null);
		assertTrue(await(() -> Game.currentScreen instanceof GameScreen));
		NpcTest.talkTo(app, "Bulma");
		assertTrue(await(() -> Game.currentScreen instanceof game.LoginScreen));
		game.LoginScreen panel = (game.LoginScreen) Game.currentScreen;
		GameScreen.getInstance().addText("Xin chào"); // a line on the bottom ticker, drawn before the panel: the panel still shows
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		int s = ScaledCanvas.scale;
		assertEquals(0x10243c, Game.instance.bitmap.getPixel((panel.nameField.x - 5) * s, panel.nameField.y * s) & 0xffffff); // its fill
		panel.nameField.setText("goku@example.com");
		panel.passwordField.setText("kame123");
		panel.handle(2, null);
		assertTrue(await(() -> "Vegeta".equals(PlayerState.current().name)));
		assertTrue(await(() -> Game.currentScreen instanceof GameScreen));
		assertEquals("Đồi hoa cúc", Device.label);
	}
}
