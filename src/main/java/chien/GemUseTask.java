/*
 * Tops up a type-6 bag stock through a polled tick(). When the total reaches zero, it saves the
 * map, sub slot and position and travels to screen menuBase+21. There it acts through the menu
 * until the total reaches 1000, then goes back, walks to the saved point and requests the saved
 * sub slot. The flags saving, returning and needRestore mark the stage, each step starts a
 * cooldown that makes later calls return early, and onMessage can cut the stay short.
 */
package chien;

import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.GameCanvas;
import selnerix.GridPoint;
import selnerix.ServerRequests;
import selnerix.PlayerAccess;
import selnerix.ScreenMenu;

public class GemUseTask {

	public static boolean enabled = false;
	private static long cooldownStart;
	private static long cooldownMs;
	private static boolean cooldownActive;

	private static boolean returning = false;
	private static boolean saving = false;
	private static boolean needRestore = false;

	private static int savedMap = -1;
	private static int savedZone = -1;

	private static GridPoint savedPoint;

	public static void tick() {
		
		if (isCooldown()) return;
		if (!enabled) return;
		if (MapTravel.getInstance().traveling)
			;
		else if (PlayerAccess.isBlocked())
			;
		else if (PlayerAccess.isWaiting())
			;
		else {
			// Away from that screen, this only checks the count, once per 1000 ms: 0 starts the
			// trip, and 1 does nothing.
			if (ScreenMenu.getId() != PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21 && !saving && !needRestore) {
				int potions = countPotions();
				if (potions <= 0) {
					savedMap = ScreenMenu.getId();
					savedZone = ScreenMenu.getSub();
					savedPoint = new GridPoint(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()));
					saving = true;
					MapTravel.getInstance().goTo(PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21);
				}
				startCooldown(1000);
				return;
			} else if (ScreenMenu.getId() == PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21
					&& !GameCanvas.getMenuState().opened) {
				int potions = countPotions();
				// A count of 300 sends action 1 again; at 1000 or more it heads back, but only
				// when a map was saved.
				if (potions < 1000) {
					ServerRequests.getInstance().sendAction(1);
				} else if (savedMap != -1) {
					MapTravel.getInstance().goTo(savedMap);
					returning = true;
				}
				startCooldown(500);
				return;
			} else if (ScreenMenu.getId() == PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21
					&& GameCanvas.getMenuState().opened && GameActions.getPlayer().gems > 0 && !returning) {
				// select "Thu"
				for (int k = 0; k < GameCanvas.getMenuItems().size(); k++) {
					MenuItem item = (MenuItem) GameCanvas.getMenuItems().elementAt(k);
					if (item.label.toLowerCase().contains("thu")) {
						// The chosen entry depends on GameActions.getPlayer().gems: above 0 this
						// entry, otherwise the one in the next branch; both stop at the first
						// match.
						ServerRequests.getInstance().sendMenuAction(4, k, 0);
						ItemReceiver.receive();
						break;
					}
				}
				startCooldown(500);
				return;
			} else if (ScreenMenu.getId() == PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21
					&& GameCanvas.getMenuState().opened && GameActions.getPlayer().gems <= 0 && !returning) {
				// select "Ngọc"
				for (int k = 0; k < GameCanvas.getMenuItems().size(); k++) {
					MenuItem item = (MenuItem) GameCanvas.getMenuItems().elementAt(k);
					if (item.label.toLowerCase().contains("ngọc")) {
						ServerRequests.getInstance().sendMenuAction(4, k, 0);
						ItemReceiver.receive();
						break;
					}
				}
				startCooldown(500);
				return;
			} else if (returning && ScreenMenu.getId() == savedMap) {
				// travel back to saved point and restore slot
				MapTravel.getInstance().travelTo(savedPoint.x, savedPoint.y);
				// Clearing saving and setting needRestore lets the next unpaused call request the
				// sub slot; the away branch starts counting again only after that.
				returning = false;
				saving = false;
				needRestore = true;
				startCooldown(1000);
				return;
			} else if (needRestore) {
				ServerRequests.getInstance().sendSlot(savedZone);
				needRestore = false;
				startCooldown(1000);
				return;
			}
		}
	}

	/**
	 * While enabled, a message containing the matched text on screen menuBase+21 sends the player
	 * back early, with returning set so the menu branches stop.
	 */
	public static void onMessage(String msg) {
		if (msg.toLowerCase().contains("không thể") && enabled) {
			if (ScreenMenu.getId() == PlayerAccess.getMenuBase(PlayerAccess.getPlayer()) + 21 && savedMap != -1) {
				// travel back to the saved screen
				MapTravel.getInstance().goTo(savedMap);
				returning = true;
			}
		}
	}

	/**
	 * Returns true until more than cooldownMs has passed since startCooldown(), then clears the
	 * flag.
	 */
	private static boolean isCooldown() {
		if (cooldownActive) {
			if (System.currentTimeMillis() - cooldownStart > cooldownMs) {
				cooldownActive = false;
			}
		}
		return cooldownActive;
	}

	private static void startCooldown(long ms) {
		cooldownActive = true;
		cooldownStart = System.currentTimeMillis();
		cooldownMs = ms;
	}

	/**
	 * Sums the quantities of all type-6 items in the bag; null slots add nothing, so an empty bag
	 * gives 0.
	 */
	private static int countPotions() {
		int total = 0;
		for (int i = 0; i < PlayerAccess.getBag().length; i++) {
			InventoryItem item = PlayerAccess.getBag()[i];
			if (item != null && SkillInfoAccess.getType(item) == 6) {
				total += SkillInfoAccess.getQuantity(item);
			}
		}
		return total;
	}
}
