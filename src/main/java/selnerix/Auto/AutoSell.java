/*
 * Runs an automatic trade loop on a background thread. Every 100 ms it checks whether the bot is
 * enabled and busy with trade panel mode 13 open. If so, it either fills the trade with the
 * configured items, scaled by how many lots the gold or special item covers, and then locks and
 * accepts, or it cancels and records a failure against the partner. startTrade opens trades and
 * sets partnerId and busy, while onChatMessage watches fixed chat texts to clear that state and
 * count failures. All shared state is in static fields that this thread and outside callers read
 * and write without locking.
 */
package selnerix.Auto;

import android.widget.Toast;

import chien.InventoryItem;

import com.blue.dragonball.GameContext;

import selnerix.BackgroundRenderer;
import selnerix.BotController;
import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.InventoryMenu;
import selnerix.PlayerAccess;
import selnerix.SkillInfoAccess;

import game.ImageIds;
import game.PlayerState;

import main.Game;

import app.login.LockedVector;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A single shared thread: getInstance builds and starts it on its first call.
 */
public class AutoSell extends Thread {

	private static AutoSell instance;

	/**
	 * The first call creates and starts the thread; every later call returns that same object.
	 */
	public static AutoSell getInstance() {
		if (instance == null) {
			instance = new AutoSell();
			instance.start();
		}
		return instance;
	}

	/**
	 * The items to sell, where each item's quantity is the amount handed over per lot.
	 */
	public static Vector<InventoryItem> tradeItems = new Vector<InventoryItem>();
	/**
	 * One FailureRecord per partner whose trades were cancelled, failed or underpaid.
	 */
	public static ArrayList<FailureRecord> failures = new ArrayList<FailureRecord>();
	/**
	 * -1 means no current partner; startTrade takes a new partner only while it is -1.
	 */
	public static int partnerId = -1;
	public static String pendingText = "";
	/**
	 * Gold required per lot; at 0 the loop computes 0 lots from gold.
	 */
	public static int minPrice = 0;
	/**
	 * Count of the item with id 457 required per lot; 0 turns off that requirement.
	 */
	public static int maxQuantity = 0;
	public static int lowestStock = 0;
	public static long lastActionTime = 0L;
	public static String requestText = "";
	/**
	 * Set by startTrade when the partner's name appears in requestText; the loop then skips
	 * pricing and only sends actions 5 and 7.
	 */
	public static boolean awaitingConfirm = false;

	@Override
	public void run() {
		while (true) {
			try {
				// side is 0 only when the screen is wider than twice halfWidth and there is no
				// otherPlayer; trade work runs only when side is not 0.
				int side = BackgroundRenderer.screenWidth() > ImageIds.halfWidth * 2 && Game.otherPlayer == null ? 0 : 1;
				if (BotController.busy && BotController.enabled) {
					if (tradeItems != null && tradeItems.size() > 0 && Game.mainPlayer != null
							&& BackgroundRenderer.getPanelMode() == 13 && side != 0) {
						if (!awaitingConfirm) {
							// Here and below, a panel mode above twice halfWidth selects
							// otherPlayer's inventory, and anything else selects mainPlayer's.
							if (InventoryMenu.isTradable(
									BackgroundRenderer.getPanelMode() > ImageIds.halfWidth * 2 ? Game.otherPlayer
											: Game.mainPlayer)) {

								boolean enoughMoney = BackgroundRenderer.getPanelMode() > ImageIds.halfWidth * 2
										? InventoryMenu.getGold(Game.otherPlayer) >= minPrice
										: InventoryMenu.getGold(Game.mainPlayer) >= minPrice;

								InventoryItem coin = findSpecialItem(
										BackgroundRenderer.getPanelMode() > ImageIds.halfWidth * 2
												? InventoryMenu.getItems(Game.otherPlayer)
												: InventoryMenu.getItems(Game.mainPlayer));

								// maxQuantity 0 always passes; otherwise the special item must
								// exist with at least maxQuantity, so 25 against 10 passes.
								boolean hasQuantity = maxQuantity > 0
										? coin != null ? SkillInfoAccess.getQuantity(coin) >= maxQuantity : false
										: true;

								if (enoughMoney && hasQuantity) {
									// Filling runs only when InventoryMenu.hasRoom returns false
									// for the main player.
									if (!InventoryMenu.hasRoom(Game.mainPlayer)) {
										int gold = BackgroundRenderer.getPanelMode() > ImageIds.halfWidth * 2
												? InventoryMenu.getGold(Game.otherPlayer)
												: InventoryMenu.getGold(Game.mainPlayer);

										// lots is the number to hand over: gold 5000 at
										// minPrice 1000 gives 5. A minPrice of 0 gives 0.
										int lots = minPrice > 0 ? gold / minPrice : 0;
										// Because && binds tighter than ||, this caps lots at coin
										// quantity / maxQuantity, or replaces a zero: gold lots 5
										// with 25 coins at maxQuantity 10 becomes 25 / 10 = 2.
										if (coin != null && maxQuantity != 0
												&& (lots > SkillInfoAccess.getQuantity(coin) / maxQuantity)
												|| (lots == 0 && maxQuantity != 0)) {
											lots = SkillInfoAccess.getQuantity(coin) / maxQuantity;
										}
										for (int j = 0; j < AutoSell.tradeItems.size(); j++) {
											InventoryItem item = AutoSell.tradeItems.elementAt(j);
											if (item != null) {
												InventoryItem held = AutoSell.findMatchingItem(item);
												// The per-lot quantity times lots, capped below at
												// the held stack: 3 × 2 = 6, held 4, so 4 is sent.
												int amount = SkillInfoAccess.getQuantity(item) * lots;

												if (held != null) {
													if (amount > SkillInfoAccess.getQuantity(held)) {
														amount = SkillInfoAccess.getQuantity(held);
													}
													// The offer copies only the category, id and slot of
													// the inventory stack it comes from.
													InventoryItem offer = new InventoryItem();
													offer.category = held.category;
													offer.id = held.id;
													offer.slot = held.slot;

													Game.mainPlayer.tradeItems.addElement(offer);

													// Action 2 puts slot and amount into the trade, with
													// 200 ms between items.
													ServerRequests.getInstance().sendAction(2, -1, offer.slot, amount);

													Thread.sleep(200);
												}

											}
										}
										// The 500 ms pauses space adding the items, the lock
										// (action 5) and the accept (action 7).
										Thread.sleep(500);
										Game.mainPlayer.tradeLocked = true;

										ServerRequests.getInstance().sendAction(5, -1, -1, -1);
										Thread.sleep(500);

										Game.mainPlayer.tradeAccepted = true;

										ServerRequests.getInstance().sendAction(7, -1, -1, -1);

										BotController.busy = false;
										System.gc();
									}

								} else {
									// Sends action 3 on underpayment, whispers the partner, and
									// starts a record at 1 or raises it; the timestamp is not
									// touched here.
									ServerRequests.getInstance().sendAction(3, -1, -1, -1);
									BotController.busy = false;
									if (partnerId != -1) {
										ServerRequests.getInstance().sendWhisper(partnerId,
												"Bạn nhập không đủ giá, quá 5 lần sẽ bị block");
										FailureRecord f = findFailure(partnerId);
										if (f == null) {
											f = new FailureRecord(this, partnerId);
											failures.add(f);
										} else {
											f.count++;
										}
									}
									System.gc();

								}
							}
						} else {

							Game.mainPlayer.tradeLocked = true;

							ServerRequests.getInstance().sendAction(5, -1, -1, -1);
							Thread.sleep(500);

							Game.mainPlayer.tradeDeclined = true;

							ServerRequests.getInstance().sendAction(7, -1, -1, -1);

							BotController.busy = false;
						}
					}
				}
				// Records at 5 or more are dropped once 300000 ms (five minutes) have passed since
				// their timestamp.
				if (failures != null && failures.size() > 0) {
					for (int i = 0; i < failures.size(); i++) {
						FailureRecord f = failures.get(i);
						if (f != null && f.count >= 5) {
							if (System.currentTimeMillis() - f.timestamp >= 300000)
								failures.remove(f);
						}
					}
				}
				Thread.sleep(100);
			} catch (Exception e) {
				// Any exception shows a toast on the game thread, and the loop continues after 100
				// ms.
				Game.post(new Runnable() { public void run() { Toast.makeText(GameContext.context, "Lỗi: " + e.getMessage(), Toast.LENGTH_SHORT).show(); } });
				BotController.sleepMs(100);
			}
		}
	}

	/**
	 * Returns the first item whose id is 457, or null when there is none.
	 */
	private InventoryItem findSpecialItem(LockedVector items) {
		for (int i = 0; i < items.size(); i++) {
			InventoryItem item = (InventoryItem) items.elementAt(i);
			if (item != null && SkillInfoAccess.getItemId(item) == 457) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Each text is matched case-insensitively and checked on its own, so one message can trigger
	 * several branches.
	 */
	public void onChatMessage(String message) {
		if (!BotController.enabled) {
			return;
		}
		if (message.toLowerCase().indexOf("chờ đối phương đồng ý") != -1) {
			BotController.busy = false;
			Game.mainPlayer.clearTrade();
			Game.mainPlayer.tradeDeclined = false;
			Game.mainPlayer.tradeLocked = false;
			awaitingConfirm = false;
		}
		if (message.toLowerCase().indexOf("giao dịch thành công") != -1) {
			BotController.busy = false;
			computeLowestStock();
			partnerId = -1;
			awaitingConfirm = false;
		}
		if (message.toLowerCase().indexOf("giao dịch bị hủy bỏ") != -1
				|| message.toLowerCase().indexOf("giao dịch thất bại") != -1) {
			BotController.busy = false;
			Game.mainPlayer.clearTrade();
			if (partnerId != -1) {
				ServerRequests.getInstance().sendWhisper(partnerId, "Giao dịch bị hủy bỏ, quá 5 lần sẽ bị block");
				FailureRecord f = findFailure(partnerId);
				if (f != null) {
					f.count++;
					// Reaching 5 sets the timestamp to now, so the five-minute wait counts from
					// this cancellation.
					if (f.count >= 5) {
						f.timestamp = System.currentTimeMillis();
					}
				} else {
					f = new FailureRecord(this, partnerId);
					failures.add(f);
				}
			}
			partnerId = -1;
			awaitingConfirm = false;
		}
		if (message.toLowerCase().indexOf("đã đầy") != -1) {
			BotController.busy = false;
			partnerId = -1;
			awaitingConfirm = false;
		}
	}

	/**
	 * Returns the first record for playerId, or null when there is none.
	 */
	public FailureRecord findFailure(int playerId) {
		for (int i = 0; i < failures.size(); i++) {
			if (failures.get(i) != null && failures.get(i).playerId == playerId) {
				return failures.get(i);
			}
		}
		return null;
	}

	/**
	 * Matches by item id plus case-insensitive name and returns the first inventory entry found,
	 * or null.
	 */
	public static InventoryItem findMatchingItem(InventoryItem item) {
		for (int i = 0; i < PlayerAccess.getInventory().length; i++) {
			if (PlayerAccess.getInventory()[i] != null) {
				if (SkillInfoAccess.getItemId(PlayerAccess.getInventory()[i]) == SkillInfoAccess.getItemId(item)
						&& SkillInfoAccess.getItemName(PlayerAccess.getInventory()[i])
								.equalsIgnoreCase(SkillInfoAccess.getItemName(item))) {
					return PlayerAccess.getInventory()[i];
				}
			}
		}
		return null;
	}

	/**
	 * Sets lowestStock to the smallest configured quantity among trade items that have a config
	 * entry. It stays unchanged when the first item has none. An empty list disables the bot.
	 */
	public static void computeLowestStock() {
		if (tradeItems.size() > 0) {
			InventoryItem first = tradeItems.elementAt(0);
			InventoryItem held = BotController.getConfig().findItem((short) SkillInfoAccess.getItemId(first));
			if (held != null) {
				int lowest = SkillInfoAccess.getQuantity(held);
				for (int j = 0; j < tradeItems.size(); j++) {
					InventoryItem item = tradeItems.elementAt(j);
					if (item != null) {
						InventoryItem itemHeld = BotController.getConfig()
								.findItem((short) SkillInfoAccess.getItemId(item));
						if (itemHeld != null) {
							int quantity = SkillInfoAccess.getQuantity(itemHeld);
							if (quantity < lowest) {
								lowest = quantity;
							}
						}
					}
				}
				lowestStock = lowest;
			}
		} else {
			GameActions.showMessage("Bạn cần setup trước.", 0);
			BotController.enabled = false;
		}
	}

	/**
	 * Acts only while the bot is enabled, not busy, and has no partner; a blocked partner gets a
	 * whisper, and any other gets action 1 and marks the bot busy.
	 */
	public static void startTrade(int otherPlayerId) {
		if (BotController.enabled && !BotController.busy) {

			if (partnerId == -1) {
				partnerId = otherPlayerId;
				PlayerState otherPlayer = GameActions.findPlayer(otherPlayerId);
				// This call also starts the loop thread if it is not yet running.
				FailureRecord f = AutoSell.getInstance().findFailure(otherPlayerId);
				if (otherPlayer != null) {

					if (f != null && f.count >= 5) {
						if (f.count >= 5) {
							ServerRequests.getInstance().sendWhisper(f.playerId,
									"bạn bị chặn do hủy giao dịch nhiều lần. chờ 5 phút kể từ lần cuối gd");
							partnerId = -1;
						}
					} else {
						ServerRequests.getInstance().sendAction(1, otherPlayerId, -1, -1);
						BotController.busy = true;
						// Drops everything up to the first "]": "[AB] Name" becomes "Name" after
						// trim.
						String uName = (PlayerAccess.getName(otherPlayer).contains("]")
								? PlayerAccess.getName(otherPlayer)
										.substring(PlayerAccess.getName(otherPlayer).indexOf("]") + 1)
								: PlayerAccess.getName(otherPlayer)).trim();
						if (AutoSell.requestText.toLowerCase().contains(uName.toLowerCase())) {
							GameActions.showMessage("Nhập hàng từ " + uName, 0);
							awaitingConfirm = true;
						}
					}
				} else {
					partnerId = -1;
				}

			}
		} else if (BotController.enabled) {
			ServerRequests.getInstance().sendWhisper(otherPlayerId, "Đang thực hiện giao dịch khác. Đợi trong giây lát");
			ServerRequests.getInstance().sendChat("Đang thực hiện giao dịch khác. Đợi trong giây lát");
		}
	}

	// The names the bot, the menus and the message fan-out use.
	public static Vector<InventoryItem> sellList = tradeItems;
	/**
	 * sellList and items hold the Vector that tradeItems had at class load; assigning tradeItems a
	 * new Vector later leaves them on the old one.
	 */
	public static Vector<InventoryItem> items = tradeItems;
	public static AutoSell instance() { return getInstance(); }
	public static void init() { getInstance(); }
	public void onMessage(String message) { onChatMessage(message); }
	public static void tradeWith(int otherPlayerId) { startTrade(otherPlayerId); }

	/** Switches trading on and recomputes how many lots the stock still covers. */
	public static void startSelling() {
		// enabled is set first, and computeLowestStock turns it back off when tradeItems is empty.
		BotController.enabled = true;
		computeLowestStock();
		getInstance();
	}
}
