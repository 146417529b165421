package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import app.core.ScaledCanvas;
import app.login.ChatWindow;
import chien.AppController;
import game.GameScreen;
import game.PlayerState;
import main.Game;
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
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/** J6-J10 with the stand-in server: a guest sees the world, walks, picks an item up and chats; a second player is a bare socket. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {
	GameServer server;
	Activity app;

	@Before
	public void start() throws Exception {
		server = LoginTest.startAsGuest();
		app = GameContext.current;
	}

	@After
	public void stop() throws Exception {
		LoginTest.stop(server);
	}

	/** A second player on a bare socket: logs in, then its messages are read on demand. */
	static class Other implements AutoCloseable {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;

		Other(int port, String user, String pass) throws Exception {
			socket = new Socket("127.0.0.1", port);
			socket.setSoTimeout(5000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			send(AccountService.LOGIN, user, pass);
		}

		void send(int cmd, Object... fields) throws Exception {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			for (Object o : fields) if (o instanceof String) d.writeUTF((String) o); else d.writeInt((Integer) o);
			out.writeByte(cmd);
			out.writeInt(b.size());
			b.writeTo(out);
		}

		/** The body of the next message of this command from someone but {@code notId}. */
		DataInputStream next(int cmd, int notId) throws Exception {
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
				int c = in.readByte();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(body));
				if (c == cmd && d.readInt() != notId) return d;
			}
			throw new AssertionError("no message " + cmd);
		}

		public void close() throws Exception {
			socket.close();
		}
	}

	/** The colour of the frame at a point of the map. */
	static int at(int mapX, int mapY) {
		int s = ScaledCanvas.scale;
		return Game.instance.bitmap.getPixel((mapX - GameScreen.offsetX) * s, (mapY - GameScreen.offsetY) * s) & 0xffffff;
	}

	@Test
	public void j6TheMapShowsThePlayerNpcsAndMobsFromTheServersData() throws Exception {
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		PlayerState me = PlayerState.current();
		// world.txt: class 0 looks like parts 0, 1, 3 (head, orange body, legs); NPCs of type 3 are
		// image 265 (green), the dinosaur image 1101 (brown)
		assertEquals(0xff8c00, at(me.x, me.y - 20));
		// in a frame where Yamcha (world.txt's route, a step every 700 ms) stands: walking, he passes over both
		assertTrue(LoginTest.await(() -> GameScreen.findPlayerById(900) == null || GameScreen.findPlayerById(900).targetPos == null));
		assertEquals(0x2e8b57, at(168, 172));
		assertEquals(0x8b5a2b, at(264, 180));
		assertTrue(GameScreen.inventorySlots[0] != null); // the class's skill sits in the touch skill bar
		// the HUD's two bars (from x 83; y 5 to 15, y 20 to 26) filled: red over the upper, blue over the lower
		int s = ScaledCanvas.scale;
		assertEquals(0xc82828, Game.instance.bitmap.getPixel(86 * s, 10 * s) & 0xffffff);
		assertEquals(0x285adc, Game.instance.bitmap.getPixel(86 * s, 23 * s) & 0xffffff);
	}

	@Test
	public void j7WalkIsToldToOthersAndOthersAreMoved() throws Exception {
		try (Other kakarot = new Other(AppController.serverPort, "0912345678", "matkhau1")) {
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			PlayerState me = PlayerState.current();
			NpcTest.tap(app, 40 - GameScreen.offsetX, 180 - GameScreen.offsetY, 1); // bare ground left of the player
			Thread.sleep(350); // a single tap is taken after the 300 ms double-tap window
			assertTrue(LoginTest.await(() -> me.x == 40));
			DataInputStream moved = kakarot.next(AccountService.S_CHAR_MOVE, 900);
			assertEquals(me.name, moved.readUTF());
			assertEquals(40, moved.readInt());

			kakarot.send(AccountService.CHAR_MOVE, 130, 192);
			assertTrue(LoginTest.await(() -> GameScreen.findPlayerById(1) != null && GameScreen.findPlayerById(1).x == 130));
			assertEquals("Kakarot", GameScreen.findPlayerById(1).name);
			NpcTest.tap(app, GameScreen.dialogX + 20, GameScreen.dialogY + 20, 1); // the HUD's attack button
			assertEquals(0, GameScreen.getInstance().lastTapTime); // used its tap: the map does not take it too
		}
	}

	@Test
	public void j7HeldKeySixWalksRight() throws Exception {
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		PlayerState me = PlayerState.current();
		int from = me.x;
		View screen = app.getWindow().getDecorView();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_6));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(me.x + " from " + from, me.x > from);
	}

	@Test
	public void j7JoystickRunsWhileHeldAndStopsWhenLifted() throws Exception {
		try (Other kakarot = BotTest.kakarot()) { // on the map once the guest sees him: then he is told what happens there
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			GameScreen.analogMode = 1; // the login menu's joystick option
			PlayerState me = PlayerState.current();
			int from = me.x;
			drag(100, 60, 200);
			int lifted = me.x;
			assertTrue(lifted + " from " + from, lifted < from);
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			assertEquals(lifted, me.x);
			DataInputStream moved = kakarot.next(AccountService.S_CHAR_MOVE, 900);
			assertEquals(me.name, moved.readUTF());
			assertEquals(lifted, moved.readInt());
			drag(100, 140, 200); // the other way
			assertTrue(me.x + " from " + lifted, me.x > lifted);
		} finally {
			GameScreen.analogMode = 0;
		}
	}

	/** A finger put down low on the screen at x {@code x1}, moved to {@code x2}, held {@code ms}, lifted. */
	void drag(int x1, int x2, int ms) {
		View screen = app.getWindow().getDecorView();
		int[] at = new int[2];
		((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getLocationInWindow(at);
		int y = (Game.screenHeight * 3 / 4 - 20) * ScaledCanvas.scale + at[1];
		int[][] steps = { { android.view.MotionEvent.ACTION_DOWN, x1, 60 }, { android.view.MotionEvent.ACTION_MOVE, x2, ms }, { android.view.MotionEvent.ACTION_UP, x2, 100 } };
		for (int[] s : steps) {
			long now = android.os.SystemClock.uptimeMillis();
			android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, s[0], s[1] * ScaledCanvas.scale + at[0], y, 0);
			screen.dispatchTouchEvent(e);
			e.recycle();
			ShadowLooper.idleMainLooper(s[2], TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void j9DoubleTapPicksAnItemUpIntoTheBag() throws Exception {
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		chien.DroppedItem bean = (chien.DroppedItem) GameScreen.droppedItems.elementAt(0);
		NpcTest.tap(app, bean.x - GameScreen.offsetX, bean.y - 10 - GameScreen.offsetY, 2);
		assertTrue(LoginTest.await(() -> GameScreen.droppedItems.size() == 0));
		assertEquals(1, PlayerState.current().bag.length);
		assertEquals("Đậu thần", PlayerState.current().bag[0].template.name);
	}

	@Test
	public void j10ChatLineGoesToEveryoneOnTheMap() throws Exception {
		try (Other kakarot = BotTest.kakarot()) { // on the map once the guest sees him: then he is told what happens there
			int x = PlayerState.current().x;
			Game.keyTyped('0'); // the touch-mode chat key opens the chat window
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ChatWindow w = ChatWindow.instance();
			assertTrue(w.active);
			NpcTest.tap(app, 160, 14, 1); // on its field, which opens the edit box
			w.input.setText("Xin chào");
			w.sendButton.activate();
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
			assertEquals(x, PlayerState.current().x); // its tap walks nowhere
			DataInputStream said = kakarot.next(AccountService.S_CHAT, 900);
			assertEquals(PlayerState.current().name, said.readUTF());
			assertEquals("Xin chào", said.readUTF());
			String line = PlayerState.current().name + ": Xin chào";
			assertTrue(LoginTest.await(() -> GameScreen.chatBox.bubble.messages.size() > 0
					&& ((game.ChatLine) GameScreen.chatBox.bubble.messages.lastElement()).text.equals(line)));
		}
	}

	@Test
	public void j21TheZoneListOpensAndAPickChangesZone() throws Exception {
		selnerix.ServerRequests.getInstance().changeZone(); // MenuPro's "Đổi Khu": the zone list request
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && Game.listMenu.items.size() == 3)); // world.txt: zones|21|3
		((chien.MenuItem) Game.listMenu.items.elementAt(2)).fire();
		assertTrue(LoginTest.await(() -> PlayerState.current().zone == 2));
	}

	@Test
	public void j25ABossIsAnnouncedAtLoginNotAtEachMapEntry() throws Exception {
		try (Other k = new Other(AppController.serverPort, "0912345678", "matkhau1")) { // Kakarot on Làng Aru
			k.next(AccountService.S_INFO, 0); // Boss Kuku lives: announced at the login
			k.send(AccountService.CHAR_MOVE, 500, 192); // into the exit to Rừng Aru (map 0)
			k.send(AccountService.CHAT, "xong", 0); // its line ends what the map entry sent
			for (int cmd = 0; cmd != AccountService.S_CHAT;) {
				cmd = k.in.readByte();
				k.in.readFully(new byte[k.in.readInt()]);
				assertTrue(cmd != AccountService.S_INFO);
			}
		}
	}

	@Test
	public void j8TheSelectedSkillDealsItsDamage() throws Exception {
		try (Other vegeta = new Other(AppController.serverPort, "goku@example.com", "kame123")) { // by Ma Bư (110, 300 HP)
			for (int[] skillAndHp : new int[][] { { 0, 200 }, { 1, 50 } }) { // Đấm 100, Chưởng 150 (world.txt)
				vegeta.send(AccountService.SKILL_ID, skillAndHp[0]);
				vegeta.send(AccountService.ATTACK, 1, 110, 0, 0); // one mob target, no boss
				assertEquals(skillAndHp[1], vegeta.next(AccountService.S_MOB_HP, -1).readInt());
			}
		}
	}

	@Test
	public void j8AttacksLowerTheMobsHpUntilItDiesAndLeavesItsDrop() throws Exception {
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(1, PlayerState.current().skills.size()); // world.txt: the guest class's skill, damage 80
		chien.Mob dino = GameScreen.findMob(100); // Khủng long, 200 HP
		NpcTest.tap(app, dino.x - GameScreen.offsetX, dino.y - 10 - GameScreen.offsetY, 1); // selects it
		assertEquals(dino, PlayerState.current().focusMob());
		for (int hp : new int[] { 120, 40, 0 }) {
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			// a double tap where nothing is attacks the selected mob (unless the auto battle already did)
			if (dino.hp > hp) NpcTest.tap(app, dino.x - GameScreen.offsetX, 40, 2);
			assertTrue(LoginTest.await(() -> dino.hp <= hp));
		}
		assertTrue(LoginTest.await(() -> GameScreen.findMob(100) == null && GameScreen.droppedItems.size() == 2));
		assertEquals(503, ((chien.DroppedItem) GameScreen.droppedItems.lastElement()).itemId);
	}
}
