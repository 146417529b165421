/*
 * Logs back in after a wait on any login screen and then restores the sub slot, in a loop that
 * runs every 500 ms while running is true. On reaching a login screen it starts a 26000 ms
 * countdown shown on screen, then selects entry 3 on the main login screen. After login it resends
 * targetZone when enabled, and later moves the player to y minus 50.
 */
package chien;

import selnerix.GameCanvas;
import selnerix.GridPoint;
import selnerix.ServerRequests;
import selnerix.PlayerAccess;
import selnerix.ScreenMenu;

public class LoginWatchdog extends Thread {

	private static long startTime;
	private static long waitMs = 26000;
	private static boolean loginStarted = false;
	private static boolean loginSent = false;
	private static long stamp;
	private static long lastCheck;

	public static int targetZone = -1;
	public static boolean enabled = false;
	private static boolean recovering = false;
	/**
	 * volatile, so a stop set from another thread ends the loop.
	 */
	public static volatile boolean running = false;
	public static GridPoint spawnPoint;

	@Override
	public void run() {
		while (running) {
			try {
				if (GameCanvas.getCurrentScreen() == GameCanvas.getLoginScreen() && !PlayerAccess.isBlocked()
						&& !PlayerAccess.isWaiting()) {
					GameCanvas.getMainLoginScreen().refresh();
					sleep(200);
				}
				// A login screen left without the automatic login ends its countdown.
				if (!isLoginScreen())
					loginStarted = false;
				if (!loginStarted && isLoginScreen() && !PlayerAccess.isBlocked()
						&& !PlayerAccess.isWaiting()) {
					startTime = System.currentTimeMillis();
					loginStarted = true;
					sleep(500);
				}
				if (loginStarted && isLoginScreen()
						&& System.currentTimeMillis() - startTime < waitMs && !PlayerAccess.isBlocked()
						&& !PlayerAccess.isWaiting()) {
					// Shown in whole seconds: 12500 ms left prints 12.
					long remaining = waitMs - (System.currentTimeMillis() - startTime);
					if (remaining >= 0)
						GameCanvas.showMessage("Đăng nhập lại sau " + remaining / 1000 + " giây");
					else
						GameCanvas.refresh();
				}
				if (running && loginStarted && isLoginScreen()
						&& System.currentTimeMillis() - startTime >= waitMs
						&& !PlayerAccess.isBlocked() && !PlayerAccess.isWaiting()) {
					GameCanvas.getMainLoginScreen().select(3, 0);
					loginSent = true;
					stamp = System.currentTimeMillis();
					loginStarted = false;
				}
				// Resends targetZone only 30100 ms after the login was sent, and only if the sub
				// slot differs.
				if (running && loginSent && enabled && ScreenMenu.getSub() != targetZone
						&& (System.currentTimeMillis() - stamp) >= 30100 && !isLoginScreen()
						&& !PlayerAccess.isBlocked() && !PlayerAccess.isWaiting()) {
					ServerRequests.getInstance().sendSlot(targetZone);
					recovering = true;
					stamp = System.currentTimeMillis();
					loginSent = false;
				}
				// When disabled, skips the slot request and goes straight to the 10000 ms wait
				// before the move.
				if (loginSent && !enabled && !recovering && !isLoginScreen()
						&& !PlayerAccess.isBlocked() && !PlayerAccess.isWaiting()) {
					recovering = true;
					loginSent = false;
					stamp = System.currentTimeMillis();
				}
				// Fires once per recovery, more than 10000 ms after stamp was last set by either
				// path above.
				if (recovering && System.currentTimeMillis() - stamp > 10000) {
					recovering = false;
					PlayerAccess.moveTo(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()) - 50);
				}
				sleep(500);
			} catch (Exception ex) {
			}
		}
	}

	private boolean isLoginScreen() {
		return GameCanvas.getCurrentScreen() == GameCanvas.getLoginScreen()
				|| GameCanvas.getCurrentScreen() == GameCanvas.getMainLoginScreen()
				|| GameCanvas.getCurrentScreen() == GameCanvas.getRegisterScreen();
	}
}
