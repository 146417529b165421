/*
 * Records the player's map, khu id and grid position when toggled on, then steers the player back
 * to them on each update call. update moves through stages: travel to the saved map, walk to the
 * saved point, request the saved khu, then turn auto-attack back on if it had been on. Each stage
 * starts a timed wait, and update does nothing until that wait ends, so stages run at least 500 or
 * 1000 ms apart. While active, draw shows the saved map and khu.
 */
package chien;

import selnerix.GridPoint;
import selnerix.ScreenMenu;
import selnerix.FontHelper;

import app.core.ScaledCanvas;

public class AutoNavigator {
	private static AutoNavigator instance;

	/**
	 * -1 means no target. update does nothing until start has recorded both ids.
	 */
	private int targetMap = -1;

	private int targetKhu = -1;

	/**
	 * Static, so the saved point is shared across the class and readable from outside.
	 */
	public static GridPoint target;

	private boolean active;

	private boolean travelingToMap;

	private boolean movedToSpot;

	private boolean waiting;

	private long waitStart;

	private long waitMillis;

	private long reservedMillis;

	/**
	 * Set only when stage one switched auto-attack off, so the last stage restores it only in that
	 * case.
	 */
	private boolean autoWasOn;

	public static AutoNavigator getInstance() {
		if(AutoNavigator.instance == null) {
			AutoNavigator.instance = new AutoNavigator();
		}
		return AutoNavigator.instance;
	}

	public void start() {
		// Each call toggles. Turning navigation off keeps the saved targets but stops update.
		this.active = !this.active;
		if(this.active) {
			this.targetMap = ScreenMenu.getMapId();
			this.targetKhu = ScreenMenu.getKhuId();
			AutoNavigator.target = new GridPoint(selnerix.PlayerAccess.getX(selnerix.PlayerAccess.selfId()), selnerix.PlayerAccess.getY(selnerix.PlayerAccess.selfId()));
		}
	}

	public void draw(ScaledCanvas g) {
		if(this.active) {
			FontHelper.drawer.drawString(g, "GoBack", selnerix.BackgroundRenderer.getWidth() / 2, 20, 2);
			// targetMap indexes mapNames directly, so it must be a valid map id when drawn.
			FontHelper.drawer.drawString(g, "Map: " + MapTravel.get().mapNames[this.targetMap], selnerix.BackgroundRenderer.getWidth() / 2, 30, 2);
			FontHelper.drawer.drawString(g, "Khu: " + this.targetKhu, selnerix.BackgroundRenderer.getWidth() / 2, 40, 2);
		}
	}

	public void update() {
		if(this.active && !this.isWaiting() && this.targetMap != -1 && this.targetKhu != -1) {
			// Stage one: wrong map, and not already traveling, moving or in combat.
			if(ScreenMenu.getMapId() != this.targetMap && !MapTravel.get().traveling && !selnerix.PlayerAccess.isMoving() && !selnerix.PlayerAccess.isInCombat()) {
				if(selnerix.BotController.get().autoAttack) {
					this.autoWasOn = true;
					selnerix.BotController.get().autoAttack = false;
				}
				MapTravel.get().travelTo(this.targetMap);
				this.travelingToMap = true;
				this.startWait(500);
				return;
			} else if(ScreenMenu.getMapId() == this.targetMap && this.travelingToMap && !selnerix.PlayerAccess.isMoving() && !selnerix.PlayerAccess.isInCombat()) {
				// Stage two runs once after a map trip. Clearing travelingToMap here means
				// reaching the map by other means does not trigger the walk.
				MapTravel.get().moveTo(AutoNavigator.target.x, AutoNavigator.target.y);
				this.movedToSpot = true;
				this.travelingToMap = false;
				this.startWait(1000);
				return;
			} else if(this.movedToSpot && ScreenMenu.getMapId() == this.targetMap && ScreenMenu.getKhuId() != this.targetKhu) {
				// Repeats every second until the khu id matches. The command is "k" plus the
				// number, e.g. "k3" for khu 3.
				selnerix.BotController.get().sendCommand("k" + this.targetKhu);
				selnerix.ChatRelay.send(1001, null);
				this.startWait(1000);
				return;
			} else if(ScreenMenu.getMapId() == this.targetMap && ScreenMenu.getKhuId() == this.targetKhu && this.movedToSpot) {
				// Final stage. Clearing movedToSpot stops the khu stage from running again.
				if(this.autoWasOn) {
					this.autoWasOn = false;
					selnerix.BotController.get().autoAttack = true;
				}
				this.movedToSpot = false;
			}
		}
	}

	private boolean isWaiting() {
		// The wait ends lazily: it is cleared the first time it is checked after waitMillis has
		// passed.
		if(this.waiting && System.currentTimeMillis() - this.waitStart > this.waitMillis) {
			this.waiting = false;
		}
		return this.waiting;
	}

	private void startWait(long ms) {
		this.waiting = true;
		this.waitStart = System.currentTimeMillis();
		this.waitMillis = ms;
	}

	/**
	 * Aliases that forward to getInstance, start and update.
	 */
	public static AutoNavigator get() { return getInstance(); }
	public void goBack() { start(); }
	public void tick() { update(); }
}
