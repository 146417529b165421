package chien;

import game.GameScreen;
import game.PlayerState;
import game.Log;

import main.Game;

import app.core.ScaledCanvas;

/**
 * Virtual joystick: a press fixes the anchor, the knob (target) follows the finger within radius,
 * and the drag angle sets entries in Game.heldKeys and Game.keys.
 */
public class TouchTracker {


	int pressX;
	int pressY;
	boolean active = false;
	int radius = 28;
	
	int anchorX;
	int anchorY;
	
	int targetX;
	int targetY;
	
	int lastTargetX;
	int lastTargetY;
	
	int dx;
	int dy;
	int dist;
	int distSq;
	int angle;
	
	public boolean smallScreen;
	public boolean mediumScreen;
	public boolean largeScreen;
	
	public int minX;
	public int maxX;
	public int minY;
	public int maxY;

	/** As of the last update: the stick is held (pressed), shown (visible). */
	public boolean pressed;
	public boolean visible;
	/** Layout for the HUD: on large screens the stick area is docked left up to rightX; medium ones minimize it. */
	public boolean docked;
	public boolean minimized;
	public int rightX;
	
	
	public TouchTracker(){
		
		// Exactly one size flag ends up true: below 300 small, 300 to 380 medium, above 380 large.
		int width = Game.screenWidth;
		if (width < 300) {
			this.smallScreen = true;
			this.mediumScreen = false;
			this.largeScreen = false;
		}
		
		if (width >= 300 && width <= 380) {
			this.smallScreen = false;
			this.mediumScreen = true;
			this.largeScreen = false;
		}

		if (width > 380) {
			this.smallScreen = false;
			this.mediumScreen = false;
			this.largeScreen = true;
		}
		
		// Only the lower half of the screen counts. Large screens are limited to the left three
		// quarters minus 20, so a width of 800 gives maxX 580.
		if (!this.largeScreen) {
			minX = 0;
			maxX = Game.screenWidth;
			minY = Game.screenHeight >> 1;
		} else {
			minX = 0;
			maxX = ((Game.screenWidth / 4) * 3) - 20;
			minY = Game.screenHeight >> 1;
		}

		maxY = (this.largeScreen) ? Game.screenHeight : (Game.screenHeight - 80);
		this.docked = this.largeScreen;
		this.minimized = this.mediumScreen;
		this.rightX = maxX;
	}

	
	/**
	 * True in state 3, or when each consecutive pair of points[0..2] differs by at most
	 * runSensitivity on at least one axis.
	 */
	private boolean isCloseTo(int runSensitivity) {
        if (GameScreen.analogMode == 0)
            return false;
        
        if (PlayerState.current().state == 3)
            return true;

        for (int k = 2; k > 0; k--) {
            int difX = Game.points[k].x - Game.points[k - 1].x;
            int difY = Game.points[k].y - Game.points[k - 1].y;

            if ((Log.abs(difX) <= runSensitivity) || (Log.abs(difY) <= runSensitivity))
                continue;

            return false;
        }
        return true;
    }
	
	private void syncGame() {
        Game.updateTouch();
	}
	
	public boolean isActive() {
        if (GameScreen.analogMode == 0) return false;

        return active;
    } 
	 
	public boolean isInBounds() {
        // check the playing touch region
        try {
            if (GameScreen.analogMode == 0) return false;

            int x = Game.touchX;
            int y = Game.touchY;

            // A touch outside the region still counts when touchX is at least Game.screenWidth - 50.
            if (((x < minX) || (x > maxX) || (y < minY) || (y > maxY)) && (Game.touchX < Game.screenWidth - 50)) return false;

            return true;
        } catch (Exception e) {
            return false;
        }
    }

	public void draw(ScaledCanvas g) {
		if (GameScreen.analogMode == 0) return;

        g.drawImage(GameScreen.cursorImage, anchorX, anchorY, 3);
        g.drawImage(GameScreen.dotImage, targetX, targetY, 3);
    }
	
	public boolean isHeld() {
		return isActive();
	}

	public void paint(ScaledCanvas g) {
		draw(g);
	}

	public void update() {
		this.pressed = this.active;
		this.visible = GameScreen.analogMode != 0;
		try {
			if (GameScreen.analogMode == 0) return;

			if ((Game.pointerDown) && (!Game.consumed)) {
				pressX = Game.pressX;
				pressY = Game.pressY;

				// A press outside the region returns without syncGame and leaves active unchanged.
				if ((pressX < minX) || (pressX > maxX) || (pressY < minY) || (pressY > maxY)) return;

				// The anchor is set only on the first frame of a press.
				if (!active) {
					anchorX = targetX = pressX;
					anchorY = targetY = pressY;
				}

				active = true;

				dx = Game.touchX - anchorX;
				dy = Game.touchY - anchorY;

				distSq = Log.pow(dx, 2) + Log.pow(dy, 2);
				dist = Log.sqrt(distSq);

				// Dead zone: moves of up to 4 px on both axes return before syncGame.
				if ((Log.abs(dx) <= 4) && (Log.abs(dy) <= 4)) return;

				angle = Log.atan2(dx, dy);

				// Beyond the radius box the knob goes onto the circle along the drag. With dx =
				// 60, dy = 80 and dist = 100 it sits at offset (16, 22).
				if (!Game.isInside((anchorX - radius), (anchorY - radius), (radius * 2), (radius * 2))) {

					if (dist != 0) {
						targetX = (dx) * radius / dist;
						targetY = (dy) * radius / dist;

						targetX = anchorX + targetX;
						targetY = anchorY + targetY;

						if (Log.rectContains((anchorX - radius), (anchorY - radius), (radius * 2), (radius * 2), targetX, targetY)) {

							lastTargetX = targetX;
							lastTargetY = targetY;

						} else {
							targetX = lastTargetX;
							targetY = lastTargetY;
						}

					} else {

						targetX = lastTargetX;
						targetY = lastTargetY;

					}

				} else {

					targetX = Game.touchX;
					targetY = Game.touchY;

				}

				syncGame();

				if (isCloseTo(2)) {
					if (((angle <= 360) && (angle >= 340)) || ((angle >= 0) && (angle <= 20))) {

						Game.heldKeys[6] = true;
						Game.keys[6] = true;

					} else if ((angle > 20) && (angle < 70)) {

						Game.heldKeys[6] = true;
						Game.keys[6] = true;

					} else if ((angle >= 70) && (angle <= 110)) {

						Game.heldKeys[8] = true;
						Game.keys[8] = true;

					} else if ((angle > 110) && (angle < 120)) {

						Game.heldKeys[4] = true;
						Game.keys[4] = true;

					} else if ((angle >= 120) && (angle <= 200)) {

						Game.heldKeys[4] = true;
						Game.keys[4] = true;

					} else if ((angle > 200) && (angle < 250)) {

						Game.heldKeys[2] = true;
						Game.keys[2] = true;

						Game.heldKeys[4] = true;
						Game.keys[4] = true;

					} else if ((angle >= 250) && (angle <= 290)) {

						Game.heldKeys[2] = true;
						Game.keys[2] = true;

					} else if ((angle > 290) && (angle < 340)) {

						Game.heldKeys[2] = true;
						Game.keys[2] = true;

						Game.heldKeys[6] = true;
						Game.keys[6] = true;

					}
					return;
				}

			} else {

				// On release the knob returns to its rest spot, 45 from the left and 45 (large) or
				// 90 above the screen bottom.
				anchorX = (45);

				targetX = (45);

				anchorY = targetY = largeScreen ? (Game.screenHeight - 45) : (Game.screenHeight - 90);

				// the finger lifted: the directions it held are let go
				if (active) Game.heldKeys[2] = Game.heldKeys[4] = Game.heldKeys[6] = Game.heldKeys[8] = false;
				active = false;
			}

			syncGame();
		} catch (Exception ex) {}

	}

}
