package com.blue.dragonball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import billing.StoreBillingService;
import com.android.vending.billing.BillingManager;
import game.ChatLine;
import game.GameScreen;
import game.PlayerState;
import server.GameServer;
import service.AccountService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J28: a purchase goes through the billing library to the stand-in store (stubs/billing); only a paid one reaches the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest {
	GameServer server;
	StoreBillingService store;

	@Before
	public void start() throws Exception {
		// the library's setup task runs on the main looper, so billing is ready once the app has started
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		store = StoreBillingService.install(RuntimeEnvironment.getApplication());
		server = LoginTest.startAsGuest();
	}

	@After
	public void stop() throws Exception {
		LoginTest.stop(server);
	}

	@Test
	public void j28UnpaidPurchaseReportsNothing() throws Exception {
		int gold = PlayerState.current().gold;
		BillingManager.getInstance().launchPurchase(GameContext.FIRST_SKUS[0]);
		assertEquals(List.of(GameContext.FIRST_SKUS[0]), store.asked);
		// the server answers in order: a credit would arrive before this line comes back
		AccountService.instance().sendChat("xong", 0);
		assertTrue(LoginTest.await(() -> GameScreen.chatBox.bubble.messages.size() > 0
				&& ((ChatLine) GameScreen.chatBox.bubble.messages.lastElement()).text.endsWith("xong")));
		assertEquals(gold, PlayerState.current().gold);
	}

	@Test
	public void j28PaidPurchaseIsCreditedByTheServer() throws Exception {
		store.paid = true;
		int gold = PlayerState.current().gold;
		BillingManager.getInstance().launchPurchase(GameContext.FIRST_SKUS[0]);
		assertTrue(LoginTest.await(() -> PlayerState.current().gold == gold + 10000));
	}
}
