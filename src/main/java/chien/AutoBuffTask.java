/*
 * Keeps consumable buffs running and drives two multi-step errands from a polled tick(). Each call
 * first advances the gem-switch and menu-switch state machines, then reuses any enabled buff item
 * whose effect has lapsed. The gem switch starts when an enabled item from 381–384 reaches
 * quantity 99: it travels to screen menuBase+21, runs this class as a thread to act on those
 * stacks, then returns to the saved map and sub slot. The menu switch starts when item 379 runs
 * out under autoEnabled, buys more at screen 102 and returns the same way. Both share savedMap,
 * savedZone, restoreConfig and one pause timer, so at most one step runs per pause window.
 */
package chien;

import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.GameCanvas;
import selnerix.PlayerAccess;
import selnerix.ScreenMenu;
import selnerix.BotController;
import selnerix.NumberParser;
import selnerix.SkillInfoAccess;
import selnerix.ValueChecker;

public class AutoBuffTask extends Thread {

	/**
	 * Each *On flag enables one buff in tick(), and tick clears it when its item is missing,
	 * except mayDoOn while autoEnabled is set; active gates handleGemSwitch.
	 */
	public static boolean giapXenOn, boHuyetOn, boKhiOn, cuongNoOn, mayDoOn, cskbOn, khauTrangOn, anDanhOn, autoStar, active;

	/**
	 * Time of the last use; starting at 0 makes the first check pass at once, since
	 * currentTimeMillis() minus 0 far exceeds 600000, and the same holds for the other *Time
	 * fields.
	 */
	private static long giapXenTime;

	private static long boHuyetTime;

	private static long boKhiTime;

	private static long cuongNoTime;

	private static long mayDoTime;

	private static long cskbTime;

	private static long khauTrangTime;

	private static long anDanhTime;

	/**
	 * Set by tick when item 379 is missing under autoEnabled; it starts handleMenuSwitch and holds
	 * off further 379 use until that handler clears it on return.
	 */
	public static boolean gemSwitch = false;

	/**
	 * True from the gem-switch trigger until run() ends; it blocks a second trigger and the 379
	 * and 380 uses in tick.
	 */
	public static boolean switching = false;

	public static boolean autoEnabled = false;

	/**
	 * -1 means nothing is saved, which lets handleGemSwitch trigger on any screen.
	 */
	public static int savedMap = -1;

	public static int savedZone = -1;

	public static boolean menuOpened = false;

	private static boolean chatSent = false;

	private static boolean screenChanged = false;

	/**
	 * Stays true from the gem-switch trigger until the player is back on savedMap and savedZone;
	 * tick skips item 380 meanwhile.
	 */
	public static boolean busy = false;

	/**
	 * Set before the thread starts, so the next tick cannot start a second one while run() is
	 * still walking or waiting.
	 */
	private static boolean buffing = false;

	/**
	 * Set when run() finishes; it tells both handlers to head back to savedMap.
	 */
	public static boolean restorePending = false;

	public static boolean[] slotEnabled = new boolean[4]; // 381, 382, 384, 383

	/**
	 * Holds BotController's pendingRestore while away: that flag is cleared on leaving and set
	 * again only after returning to savedMap and savedZone.
	 */
	private static boolean restoreConfig = false;

	private static boolean waitingMenu = false;

	public static long starCheckTime;

	/**
	 * True once item 380 reaches 99 in the bag; while true, tick uses 380 about once a second,
	 * holds off the 379 use, and handleGemSwitch may trigger.
	 */
	public static boolean cskbReady;

	/**
	 * Shared throttle for both handlers, set by pause and read by isPaused.
	 */
	private static long pauseStart;

	private static long pauseMs;

	private static boolean pauseActive;

	/**
	 * Each enabled buff is used again once its interval passes: 600000 ms = 10 min, or 1800000 ms
	 * = 30 min for 379. A buff still running skips the use but keeps the timer. A missing item turns
	 * its flag off, so it is not retried until re-enabled.
	 */
	public static void tick() {
		handleGemSwitch();
		handleMenuSwitch();
		if (giapXenOn) {
			if (ValueChecker.isBuffRunning(2757))
				;
			else {
				if (System.currentTimeMillis() - giapXenTime > 600000) {
					int idx = BotController.getInstance().findItemIndex((short) 384);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						giapXenTime = System.currentTimeMillis();
					} else {
						giapXenOn = false;
					}
				}
			}
		}
		if (boHuyetOn) {
			if (ValueChecker.isBuffRunning(2755))
				;
			else {
				if (System.currentTimeMillis() - boHuyetTime > 600000) {
					int idx = BotController.getInstance().findItemIndex((short) 382);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						boHuyetTime = System.currentTimeMillis();
					} else {
						boHuyetOn = false;
					}
				}
			}
		}
		if (cuongNoOn) {
			if (ValueChecker.isBuffRunning(2754))
				;
			else {
				if (System.currentTimeMillis() - cuongNoTime > 600000) {
					int idx = BotController.getInstance().findItemIndex((short) 381);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						cuongNoTime = System.currentTimeMillis();
					} else {
						cuongNoOn = false;
					}
				}
			}
		}
		if (mayDoOn) {
			if (ValueChecker.isBuffRunning(2758))
				;
			else {
				// Unlike the others, 379 waits 1800000 ms and is held off during either switch or
				// while cskbReady, so it is not used mid-errand.
				if (!gemSwitch && !cskbReady && !switching && System.currentTimeMillis() - mayDoTime > 1800000) {
					int idx = BotController.getInstance().findItemIndex((short) 379);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						mayDoTime = System.currentTimeMillis();
					} else {
						// With autoEnabled, a missing 379 starts the menu switch to buy more
						// instead of turning the buff off.
						if (!autoEnabled) {
							mayDoOn = false;
							autoStar = false;
						} else {
							if (!gemSwitch) {
								gemSwitch = true;
							}
						}
					}
				}
			}
		}
		if (khauTrangOn) {
			if (ValueChecker.isBuffRunning(7149))
				;
			else {
				if (System.currentTimeMillis() - khauTrangTime > 600000) {
					int idx = BotController.getInstance().findItemIndex((short) 764);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						khauTrangTime = System.currentTimeMillis();
					} else {
						khauTrangOn = false;
					}
				}
			}
		}
		if (anDanhOn) {
			if (ValueChecker.isBuffRunning(2760))
				;
			else {
				if (System.currentTimeMillis() - anDanhTime > 600000) {
					int idx = BotController.getInstance().findItemIndex((short) 385);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						anDanhTime = System.currentTimeMillis();
					} else {
						anDanhOn = false;
					}
				}
			}
		}
		if (boKhiOn) {
			if (ValueChecker.isBuffRunning(2756))
				;
			else {
				if (System.currentTimeMillis() - boKhiTime > 600000) {
					int idx = BotController.getInstance().findItemIndex((short) 383);
					if (idx != -1) {
						SkillInfoAccess.useItemAt(idx);
						boKhiTime = System.currentTimeMillis();
					} else {
						boKhiOn = false;
					}
				}
			}
		}
		// Uses item 380 at most once per 1000 ms while cskbReady, and only outside the gem switch;
		// running out resets cskbReady so the check below waits for a full stack again.
		if(cskbOn) {
			if(autoStar) {
				if(System.currentTimeMillis() - cskbTime >= 1000) {
					if(cskbReady) {
						if(!switching && !busy) {
							int idx = BotController.getInstance().findItemIndex((short) 380);
							if (idx != -1) {
								SkillInfoAccess.useItemAt(idx);
								cskbTime = System.currentTimeMillis();
							} else {
								cskbReady = false;
							}
						}
					}
				}
			}
		}
		// While not ready, polls the 380 stack once per second: 98 stays not ready, and 99 or more
		// sets cskbReady. The timer only advances outside the gem switch.
		if(cskbOn) {
			if(autoStar) {
				if(!cskbReady) {
					if(System.currentTimeMillis() - starCheckTime >= 1000) {
						if(!switching && !busy) {
							InventoryItem item = BotController.getInstance().findItem((short)380);
							if(item != null) {
								int numItem = SkillInfoAccess.getQuantity(item);
								if(numItem >= 99) {
									cskbReady = true;
								}
							}
							starCheckTime = System.currentTimeMillis();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Clears the flag once elapsed time exceeds pauseMs; after pause(1000) it reports true until
	 * more than 1000 ms have passed.
	 */
	private static boolean isPaused() {
		if (pauseActive) {
			if (System.currentTimeMillis() - pauseStart > pauseMs) {
				pauseActive = false;
			}
		}
		return pauseActive;
	}

	/**
	 * Starts a non-blocking wait: the handlers return early until isPaused() reports it expired,
	 * giving each step time for travel or server replies.
	 */
	private static void pause(long ms) {
		pauseActive = true;
		pauseStart = System.currentTimeMillis();
		pauseMs = ms;
	}

	/**
	 * Runs on its own thread once the player reaches screen menuBase+21. It walks to NPC 3 when
	 * farther than 100 units and targets it, then scans the bag, sending item action 1 on each
	 * stack of exactly 99 whose id is 381–384 and whose slotEnabled entry is on.
	 */
	@Override
	public void run() {
		try {
			GameActions.announce("Bắt Đầu Cất Đồ", 0);
			NpcActor npc = GameActions.getNpc(3);
			if (npc != null) {
				if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
						PlayerAccess.getY(PlayerAccess.getPlayer()), PlayerAccess.getX(npc),
						PlayerAccess.getY(npc)) > 100) {
					MapTravel.getInstance().travelTo(PlayerAccess.getX(npc), PlayerAccess.getY(npc));
					Thread.sleep(500);
					ServerRequests.getInstance().sendTarget(3);
				}
			}
			Thread.sleep(1000);
			buffing = true;
			int i = 0;
			// The index advances only when the slot no longer qualifies, so a slot is re-sent
			// every 500 ms until its stack changes; the loop stops at the last bag index or when
			// GameActions.isBusy() is true.
			while (i < PlayerAccess.getBag().length) {
				if (i == PlayerAccess.getBag().length - 1 || GameActions.isBusy())
					break;
				InventoryItem item = PlayerAccess.getBag()[i];
				if (item == null) {
					i++;
				} else {
					int qty = SkillInfoAccess.getQuantity(item);
					int id = SkillInfoAccess.getItemId(item);

					if (qty == 99 && id >= 381 && id <= 384) {

						if (slotEnabled[0] && SkillInfoAccess.getItemId(item) == 381) {

							ServerRequests.getInstance().sendItemAction((byte) 1, (byte) i);
							Thread.sleep(500);

						} else if (slotEnabled[1] && SkillInfoAccess.getItemId(item) == 382) {
							
							ServerRequests.getInstance().sendItemAction((byte) 1, (byte) i);
							Thread.sleep(500);

						} else if (slotEnabled[2] && SkillInfoAccess.getItemId(item) == 384) {

							ServerRequests.getInstance().sendItemAction((byte) 1, (byte) i);
							Thread.sleep(500);

						} else if (slotEnabled[3] && SkillInfoAccess.getItemId(item) == 383) {

							ServerRequests.getInstance().sendItemAction((byte) 1, (byte) i);
							Thread.sleep(500);

						} else { i++; }

					} else { i++; }
				}
				
			}
			// Clearing switching and setting restorePending hands control back to handleGemSwitch,
			// which travels to savedMap on its next unpaused call.
			buffing = false;
			GameActions.announce("Xong", 0);
			restorePending = true;
			switching = false;
		} catch (Exception ex) {
		}
	}

	/**
	 * A five-step state machine with one step per unpaused call: trigger and travel, start the
	 * run() thread, travel back, restore the sub slot, then clear busy and restore pendingRestore.
	 */
	public static void handleGemSwitch() {
		
		if (isPaused()) return;
		if (!active) return;
		
		// Triggers only outside travel and on the saved map, or on any screen while savedMap is
		// -1, and only when cskbReady or autoAttack is on.
		if ((cskbReady || BotController.getInstance().autoAttack) && !switching
				&& !MapTravel.getInstance().traveling
				&& (ScreenMenu.getId() == savedMap
				|| savedMap == -1)) {
			InventoryItem item382 = slotEnabled[1]
					? BotController.getInstance().findItem((short) 382) : null;
			InventoryItem item383 = slotEnabled[3]
					? BotController.getInstance().findItem((short) 383) : null;
			InventoryItem item384 = slotEnabled[2]
					? BotController.getInstance().findItem((short) 384) : null;
			InventoryItem item381 = slotEnabled[0]
					? BotController.getInstance().findItem((short) 381) : null;
			// Only an enabled slot whose stack is exactly 99 counts; a stack of 98, or a disabled
			// slot, does not start the switch.
			if ((slotEnabled[1] && item382 != null && SkillInfoAccess.getQuantity(item382) == 99)
					|| (slotEnabled[3] && item383 != null && SkillInfoAccess.getQuantity(item383) == 99)
					|| (slotEnabled[2] && item384 != null && SkillInfoAccess.getQuantity(item384) == 99)
					|| (slotEnabled[0] && item381 != null && SkillInfoAccess.getQuantity(item381) == 99)) {
				switching = true;
				savedMap = ScreenMenu.getId();
				savedZone = ScreenMenu.getSub();
				busy = true;
				// pendingRestore is moved into restoreConfig and cleared, so it stays off until
				// the final step sets it again.
				if (BotController.getInstance().pendingRestore) {
					restoreConfig = true;
				}
				BotController.getInstance().pendingRestore = false;
				MapTravel.getInstance().goTo(PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21);
				pause(1000);
				return;
			}
		}
		// buffing and restorePending keep this step from starting run() twice in one visit, and
		// GameCanvas mode 2 holds it back.
		if (switching
				&& ScreenMenu.getId() == PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21
				&& !buffing && !MapTravel.getInstance().traveling && !restorePending
				&& GameCanvas.getMode() != 2) {
			buffing = true;
			new AutoBuffTask().start();
			pause(1000);
			return;
		}
		// After run() ends, travels back when not yet on savedMap; clearing restorePending here
		// makes this step fire once.
		if (!switching && ScreenMenu.getId() != savedMap
				&& !buffing
				&& !MapTravel.getInstance().traveling && restorePending && busy) {
			MapTravel.getInstance().goTo(savedMap);
			restorePending = false;
			pause(1000);
			return;
		}
		// Requests the saved sub slot, repeating every 1000 ms until the sub matches.
		if (!switching && ScreenMenu.getId() == savedMap
				&& ScreenMenu.getSub() != savedZone
				&& !MapTravel.getInstance().traveling && busy) {
			ServerRequests.getInstance().sendSlot(savedZone);
			pause(1000);
			return;
		}
		// Final step: puts pendingRestore back if it was held and clears busy, which re-enables
		// item 380 in tick.
		if (!switching && ScreenMenu.getId() == savedMap
				&& ScreenMenu.getSub() == savedZone
				&& !MapTravel.getInstance().traveling && busy) {
			if (restoreConfig) {
				BotController.getInstance().pendingRestore = true;
			}
			restoreConfig = false;
			busy = false;
			pause(600);
		}
	}

	/**
	 * Runs only while gemSwitch and autoEnabled are set, and waits out travel and the player's
	 * waiting or blocked states. Its steps are: save map and sub and go to screen 102, talk to NPC
	 * 37, pick the matching menu entry, start BulkBuyer for 10 of item 379, then return to
	 * savedMap and savedZone and reset every step flag.
	 */
	public static void handleMenuSwitch() {
		
		if (isPaused()) return;
		if (!autoEnabled) return;
		if (!gemSwitch) return;
		if (MapTravel.getInstance().traveling || PlayerAccess.isWaiting() || PlayerAccess.isBlocked()) return;

		if (!screenChanged) {
			savedMap = ScreenMenu.getId();
			savedZone = ScreenMenu.getSub();
			if (BotController.getInstance().pendingRestore) {
				restoreConfig = true;
				BotController.getInstance().pendingRestore = false;
			}
			screenChanged = true;
			// screenChanged marks the first step done; it and the other step flags are cleared
			// only at the end, so each later step needs the one before it.
			MapTravel.getInstance().goTo(102);
			pause(500);
			return;
		}
		if (ScreenMenu.getId() == 102 && !menuOpened
				&& !chatSent) {
			NpcActor npc = GameActions.getNpc(37);
			if (npc != null) {
				MapTravel.getInstance().travelTo(PlayerAccess.getX(npc), PlayerAccess.getY(npc));
				BotController.setDelay(200);
				ServerRequests.getInstance().sendTarget(37);
				menuOpened = true;
			}
			pause(500);
			return;
		}
		if (ScreenMenu.getId() == 102 && menuOpened
				&& !chatSent) {
			if (GameCanvas.getMenuState().opened) {
				// Takes the first entry whose lowercase label contains the text and stops; if none
				// matches, chatSent stays false and the scan repeats after 700 ms.
				for (int i = 0; i < GameCanvas.getMenuItems().size(); i++) {
					MenuItem item = (MenuItem) GameCanvas.getMenuItems().elementAt(i);
					if (item.label.toLowerCase()
							.contains("c\u1eeda")) {
						ServerRequests.getInstance().sendMenuSelect(37, i);
						AutoDragonCall.getInstance().trigger();
						chatSent = true;
						break;
					}
				}
			}
			pause(700);
			return;
		}
		// BulkBuyer.running keeps a second buyer from starting while one is active.
		if (ScreenMenu.getId() == 102
				&& menuOpened && chatSent && GameCanvas.isReady()
				&& GameCanvas.getMode() == 1
				&& !restorePending && !BulkBuyer.running) {
			BulkBuyer.count = 10;
			BulkBuyer.item = findItemById(379);
			new BulkBuyer().start();
			pause(700);
			return;
		}
		// The return steps wait for restorePending; the 1000 ms pause on arrival gives the screen
		// time before the sub slot is checked.
		if (ScreenMenu.getId() != savedMap && restorePending) {
			MapTravel.getInstance().goTo(savedMap);
			pause(500);
			return;
		}
		if (ScreenMenu.getId() == savedMap && restorePending && !waitingMenu) {
			waitingMenu = true;
			pause(1000);
			return;
		}
		if (ScreenMenu.getId() == savedMap
				&& ScreenMenu.getSub() != savedZone && waitingMenu) {
			if (ScreenMenu.getSub() != savedZone) {
				ServerRequests.getInstance().sendSlot(savedZone);
			}
			pause(1000);
			return;
		}
		// Clearing gemSwitch ends the errand and lets tick use item 379 again.
		if (ScreenMenu.getSub() == savedZone
				&& ScreenMenu.getId() == savedMap && waitingMenu) {
			restorePending = false;
			menuOpened = false;
			chatSent = false;
			screenChanged = false;
			if (restoreConfig) {
				BotController.getInstance().pendingRestore = true;
				restoreConfig = false;
			}
			waitingMenu = false;
			gemSwitch = false;
		}
	}

	/**
	 * Searches every bag from getBags() in order, skipping null bags and slots, and returns the
	 * first item with the id, or null; handleMenuSwitch passes its result to BulkBuyer.
	 */
	public static InventoryItem findItemById(int id) {
		for (int i = 0; i < PlayerAccess.getBags().length; i++) {
			InventoryItem[] bag = PlayerAccess.getBags()[i];
			if (bag != null) {
				for (InventoryItem item : bag) {
					if (item != null && SkillInfoAccess.getItemId(item) == id) {
						return item;
					}
				}
			}
		}
		return null;
	}

	// Settings read from the saved prefs and the settings form.
	public static boolean openCskb;
	public static boolean cskbSetup;
}
