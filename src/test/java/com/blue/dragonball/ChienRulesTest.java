package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.core.ScaledCanvas;
import app.login.LockedVector;
import chien.DroppedItem;
import chien.EffectPlayer;
import chien.GameMessage;
import chien.IntPoint;
import chien.ItemTemplate;
import chien.ItemTemplates;
import chien.MapTravel;
import chien.NpcActor;
import chien.TouchTracker;
import game.Device;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import selnerix.BotController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rules of the chien package's world, UI and travel classes: drops, effects, the message list, NPCs, the joystick, the travel's hops. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChienRulesTest {
	final ChienTasksTest app = new ChienTasksTest();

	@After
	public void stop() throws Exception {
		app.stop();
	}

	@Test
	public void aDropWithAnAuraDrawsThoughItsOrbitWasNotMadeWhenItCame() throws Exception {
		app.server = LoginTest.startServerAndApp();
		ItemTemplate aura = new ItemTemplate();
		aura.id = 30001;
		aura.type = 22; // drawn with an orbiting aura
		ItemTemplates.register(aura);
		ScaledCanvas g = new ScaledCanvas();
		g.setCanvas(new Canvas(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)));
		try {
			DroppedItem bounced = new DroppedItem((short) 1, (short) 30001, 100, 200, 140, 200); // the bouncing drop's constructor
			bounced.draw(g);
			assertEquals(120, bounced.cosOffsets.length);
			Game.paused = true;
			DroppedItem whilePaused = new DroppedItem(100, (short) 2, (short) 30001, 100, 200, (short) 0);
			Game.paused = false;
			whilePaused.draw(g);
			assertEquals(120, whilePaused.cosOffsets.length);
		} finally {
			Game.paused = false;
			ItemTemplates.templates.remove((short) 30001);
		}
	}

	@Test
	public void aParticleEffectOfAVariantWithoutSpritesRunsToItsEnd() {
		EffectPlayer effect = new EffectPlayer(3, 1, 50, 50, 0, 0); // type 3: particles; variant 1 gives them no sprite
		for (int i = 0; i < 90; i++) effect.update();
		assertTrue(effect.stopped);
	}

	@Test
	public void insertDropsEveryFinishedEntryAndReplacesTheEntryOfTheSameId() {
		LockedVector kept = GameMessage.messages;
		GameMessage.messages = new LockedVector("test");
		try {
			GameMessage.messages.addElement(entry(1, 5));
			GameMessage.messages.addElement(entry(2, 5));
			GameMessage.messages.addElement(entry(3, 0));
			GameMessage three = entry(3, 1);
			GameMessage.insert(three, 0, true);
			assertEquals(1, GameMessage.messages.size()); // both finished entries gone, 3 replaced
			assertSame(three, GameMessage.messages.elementAt(0));
			GameMessage.messages.insertElementAt(entry(1, 5), 0);
			GameMessage.insert(entry(3, 2), 0, true);
			assertEquals(1, GameMessage.messages.size()); // one entry an id
		} finally {
			GameMessage.messages = kept;
		}
	}

	/** A progress entry: {@code current} of 5 done (5: finished). */
	static GameMessage entry(int id, int current) {
		GameMessage m = new GameMessage();
		m.id = id;
		m.current = current;
		m.max = 5;
		return m;
	}

	@Test
	public void anNpcWithoutActionUpdates() {
		new NpcActor(-1, 0, 0, 0, 0, 0).update(); // as GameScreen.showMessageBox makes its box's sender
	}

	@Test
	public void theJoystickDraggedDownRightRunsRight() throws Exception {
		app.server = LoginTest.startServerAndApp();
		IntPoint[] points = Game.points;
		Game.points = new IntPoint[] { new IntPoint(), new IntPoint(), new IntPoint() }; // a finger that does not jitter
		TouchTracker stick = new TouchTracker();
		stick.minX = stick.minY = 0;
		stick.maxX = stick.maxY = 1000;
		GameScreen.analogMode = 1;
		Game.heldKeys[6] = false;
		try {
			Game.pointerDown = true;
			Game.pressX = Game.touchX = 100;
			Game.pressY = Game.touchY = 300;
			stick.update(); // the press fixes the stick's centre
			Game.touchX = 126;
			Game.touchY = 315; // 30 degrees below the right
			stick.update();
			assertTrue(Game.heldKeys[6]);
		} finally {
			Game.points = points;
			GameScreen.analogMode = 0;
			Game.pointerDown = Game.heldKeys[6] = Game.keys[6] = false;
		}
	}

	@Test
	public void xmapWalksToTheExitOfTheNeighbourOnTheChain() throws Exception {
		app.login("0988888888", "matkhau9"); // Bardock on Đảo Kamê (map 5)
		assertTrue(BotController.getInstance().handleCommand("go6")); // as "xmap" and a pick: Đông Karin, map 5's neighbour
		assertTrue(ScreensTest.within(8000, () -> PlayerState.current().x == Device.width - 15)); // its exit, at the map's right end
	}

	@Test
	public void xmapStopsAtAHopWhoseNpcIsNotOnTheMap() throws Exception {
		app.login("0955555555", "matkhau5"); // Oolong on Núi Paozu (map 24); its hop to map 25 takes NPC 10, not there
		assertTrue(BotController.getInstance().handleCommand("go25"));
		assertTrue(ScreensTest.within(8000, () -> ScreensTest.lastChat().contains("Không tìm thấy NPC") && !MapTravel.get().traveling));
	}
}
