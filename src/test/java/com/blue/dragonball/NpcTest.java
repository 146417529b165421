package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.ScaledCanvas;
import chien.ChatBubble;
import chien.MenuItem;
import chien.NpcActor;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J11: a guest taps an NPC (LoginTest's J5 talks to Bulma the same way), walks to it, its menu opens, a pick is answered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpcTest {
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

	/**
	 * A tap on the NPC's spot on the screen selects it; the second tap of a double tap (a real-time
	 * 300 ms window, too tight for a test) is GameScreen.confirmAttack's fireSkill(false, true).
	 */
	static void talkTo(Activity app, String name) {
		NpcActor npc = npc(name);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // the camera settles on the player
		tap(app, npc.x - GameScreen.offsetX, npc.y - 10 - GameScreen.offsetY, 1);
		assertEquals(npc, PlayerState.current().focusNpc());
		GameScreen.get().useSkill(false, true);
	}

	/** A finger's taps at a point of the game's screen, a frame after each touch (a double tap must fall within 300 ms of real time). */
	static void tap(Activity app, int gameX, int gameY, int times) {
		View screen = app.getWindow().getDecorView();
		int[] at = new int[2];
		((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getLocationInWindow(at);
		for (int i = 0; i < times; i++) {
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				long now = SystemClock.uptimeMillis();
				MotionEvent e = MotionEvent.obtain(now, now, action, gameX * ScaledCanvas.scale + at[0], gameY * ScaledCanvas.scale + at[1], 0);
				screen.dispatchTouchEvent(e);
				e.recycle();
				ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
			}
		}
	}

	static NpcActor npc(String name) {
		for (int i = 0; i < GameScreen.actors.size(); i++) {
			NpcActor n = (NpcActor) GameScreen.actors.elementAt(i);
			if (n.name.equals(name)) return n;
		}
		return null;
	}

	@Test
	public void j11TapNpcPickOptionSeeAnswer() throws Exception {
		talkTo(app, "Ông Gohan");
		assertTrue(LoginTest.await(() -> Game.listMenu.opened && !Game.listMenu.isScrolling()));
		assertEquals("Cửa hàng", ((MenuItem) Game.listMenu.items.elementAt(1)).label);
		tap(app, Game.listMenu.startX + Game.listMenu.itemWidth * 3 / 2, Game.listMenu.startY + Game.listMenu.itemHeight / 2, 1);
		assertTrue(LoginTest.await(() -> ChatBubble.chainHead != null));
		String said = String.join(" ", ChatBubble.chainHead.lines);
		assertTrue(said, said.contains("Đậu thần 100"));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		tap(app, Game.screenWidth / 2, Game.screenHeight - 20, 1); // its OK (the centre soft key) closes the answer
		assertNull(ChatBubble.current);
	}
}
