/*
 * Keeps one shared, static pointer on the game screen. computeTarget picks a target point and
 * display flags from the current player's action kind and phase. animate calls computeTarget and
 * then nudges the point on a frame schedule. draw renders the arrow, after first calling
 * drawDirectionArrow for an edge arrow when the point is off screen. All the pointAt helpers write
 * the same fields, so the last one to run decides the target. hasTarget says whether the target is
 * in world coordinates, shifted by the camera when drawn, or in screen coordinates.
 */
package chien;

import game.Actor;
import game.ColorMasks;
import game.Device;
import game.GameScreen;
import game.Log;
import game.Panel;
import game.PlayerState;

import main.Game;

import app.core.ScaledCanvas;

/**
 * Floating arrow that points the player at the next important thing
 * to interact with during a scene or tutorial.
 */
public class TutorialArrow {
	public static int targetX;
	public static int targetY;
	/**
	 * Picks the bounce schedule in animate: 0 gives a single nudge, 1 gives a longer double nudge
	 * that also spawns a text label on touch devices.
	 */
	public static int mode;
	public static int frame;

	public static boolean animating;
	public static boolean pending;
	public static boolean shown;
	/**
	 * visible gates the main arrow in draw, while enabled gates only the edge arrow in
	 * drawDirectionArrow. computeTarget can set the two apart.
	 */
	public static boolean visible;
	public static boolean hasTarget;
	/**
	 * Style 0 draws the whole arrow image to the left of the target, and style 1 draws a region to
	 * its right. Style also sets the sign of the bounce offset in animate.
	 */
	public static int style;
	public static boolean highlight;
	public static boolean enabled;

	public TutorialArrow() {
	}

	/**
	 * Uses the pointed flags on GameScreen.mobs as a cursor. If some actor is already pointed, the
	 * first pointed actor becomes the target and loses its flag once its turnsLeft reaches 0.
	 * Otherwise the first actor with turns left gets flagged, but the target is only set on the
	 * next call. Actors with no turns passed on the way are cleared.
	 */
	public static void pointAtNextActor() {
		mode = 1;
		if (Game.panel.active) {
			visible = false;
		}
		// anyPointed records whether any actor was already pointed before this call, since the second
		// loop changes the flags.
		boolean anyPointed = false;
		for (int i = 0; i < GameScreen.mobs.size(); i++) {
			Actor a = (Actor) GameScreen.mobs.elementAt(i);
			if (a.pointed) {
				anyPointed = true;
				break;
			}
		}
		for (int i = 0; i < GameScreen.mobs.size(); i++) {
			Actor a = (Actor) GameScreen.mobs.elementAt(i);
			if (a.pointed) {
				targetX = a.x;
				targetY = a.y + 5;
				hasTarget = true;
				if (a.turnsLeft == 0) {
					a.pointed = false;
				}
				break;
			} else {
				if (anyPointed == false) {
					if (a.turnsLeft != 0) {
						a.pointed = true;
						break;
					} else {
						a.pointed = false;
					}
				}
			}
		}
	}

	/**
	 * Targets GameScreen's last-touched object. Without one, the previous target stays. Only on
	 * touch devices does it switch to the longer bounce.
	 */
	public static void pointAtPlayer() {
		if (Game.panel.active) {
			visible = false;
		}
		if (GameScreen.getLastTouched() != null) {
			targetX = GameScreen.getLastTouched().x;
			targetY = GameScreen.getLastTouched().y;
			style = 0;
			hasTarget = true;
			mode = Game.isTouch ? 1 : 0;
		}
	}

	/**
	 * Starts from visible, enabled, style 0, mode 0 and no world target, then refines these by
	 * action kind and phase. Kind 2 in phase 1, and every kind other than 0, 1 and 2, fall through
	 * to the final check. There, only kind 9 in phase 2 with a painter at y 24 or less keeps
	 * enabled with visible off, so just the edge arrow can show. Every other case hides both
	 * arrows.
	 */
	public static void computeTarget() {
		if (PlayerState.current().action == null || Game.currentScreen != GameScreen.instance) {
			visible = false;
			enabled = false;
			return;
		}
		short kind = PlayerState.current().action.kind;
		int phase = PlayerState.current().action.phase;
		hasTarget = false;
		style = 0;
		mode = 0;
		visible = true;
		enabled = true;
		if (Game.tutorial.tutorialActive && kind > 0) {
			visible = false;
		}
		if (kind == 0) {
			// While speech is showing or state is 14, the arrow points at the bottom centre.
			// hasTarget stays false, so draw uses screen coordinates and no edge arrow appears.
			if (ChatBubble.current != null || PlayerState.current().state == 14) {
				targetX = Game.screenWidth / 2;
				targetY = Game.screenHeight - 15;
				return;
			}
			if (phase == 0) {
				if (Device.touches.size() != 0) {
					targetX = ((Platform) Device.touches.elementAt(0)).x - 100;
					targetY = ((Platform) Device.touches.elementAt(0)).y + 40;
					hasTarget = true;
				}
			}
			if (phase == 1) {
				pointAtPainter(0);
			}
			if (phase == 2) {
				pointAtPlayer();
			}
			if (phase == 3) {
				if (!Game.panel.active) {
					pointAtPlayer();
				} else {
					int panelMode = Game.panel.mode;
					if (panelMode == 0) {
						// With no panel image, the arrow goes to the panel's top centre. With an
						// image, it moves only when the tutorial step is non-zero; otherwise the
						// previous target stays.
						if (Game.panel.panelImage == null) {
							targetX = Game.panel.panelX + Game.panel.panelWidth / 2;
							targetY = Game.panel.panelY + 20;
						} else if (Game.tutorial.tutorialStep != 0) {
							targetX = Game.panel.panelX + 25;
							targetY = Game.panel.panelY + 60;
						}
					} else if (panelMode == 1) {
						targetX = Game.panel.anchorX + 10;
						targetY = 65;
					}
				}
			}
			if (phase == 4) {
				if (Game.panel.active) {
					targetX = Game.panel.menu.x + 5;
					targetY = Game.panel.menu.y + 5;
				} else {
					if (Game.tutorial.tutorialActive == false) {
						pointAtPlayer();
					} else {
						targetX = Game.screenWidth / 2;
						targetY = Game.screenHeight - 20;
					}
				}
			}
			if (phase == 5) {
				pointAtPlayer();
			}
			return;
		}
		if (kind == 1) {
			if (ChatBubble.current != null || PlayerState.current().state == 14) {
				targetX = Game.screenWidth / 2;
				targetY = Game.screenHeight - 15;
				return;
			}
			if (phase == 0) {
				if (Device.isTouched()) {
					pointAtPainter(0);
				} else {
					pointAtNextActor();
				}
			}
			if (phase == 1) {
				if (!Device.isTouched()) {
					pointAtPainter(1);
				} else {
					pointAtPlayer();
				}
			}
			return;
		}
		if (kind == 2) {
			if (ChatBubble.current != null || PlayerState.current().state == 14) {
				targetX = Game.screenWidth / 2;
				targetY = Game.screenHeight - 15;
				return;
			}
			// While pending is false, the arrow points at the screen focus, or, with a panel open,
			// at the panel's bottom centre or its anchor. Once pending is set, it follows the
			// dropped item, the next actor or the first painter. With a panel open, it points at
			// the menu until shown is set and then hides.
			if (phase == 0) {
				if (Device.isTouched() == false) {
					pending = true;
				}
				if (Game.panel.active == false) {
					if (pending == false) {
						targetX = GameScreen.getScreen().focus.x;
						targetY = GameScreen.getScreen().focus.y + 13;
						style = 1;
					} else {
						if (GameScreen.getActiveUnit() == Device.selected) {
							if (pointAtDroppedItem() == false) {
								pointAtNextActor();
							}
						} else {
							pointAtPainter(0);
						}
						if (pending) {
							shown = true;
						}
					}
				} else {
					if (pending == false) {
						int margin;
						if (Game.panel.mode == 0) {
							margin = Game.screenHeight > 300 ? 15 : 10;
							targetX = Game.panel.panelX + Game.panel.panelWidth / 2;
							targetY = Game.panel.panelY + Game.panel.panelHeight - margin;
						} else {
							targetX = Game.panel.anchorX + 10;
							targetY = 65;
						}
					} else {
						if (!shown) {
							targetX = Game.panel.menu.x + 5;
							targetY = Game.panel.menu.y + 5;
						} else {
							visible = false;
						}
					}
				}
				// A player at zero hp or less is sent to the home button in screen coordinates,
				// overriding any target set above.
				if (PlayerState.current().hp <= 0) {
					targetX = GameScreen.homeButtonX + 5;
					targetY = GameScreen.homeButtonY + 13;
					hasTarget = false;
				}
			}
			if (phase != 1) {
				return;
			}
		}
		if (PlayerState.current().action.kind == 9) {
			if (PlayerState.current().action.phase == 2) {
				for (int i = 0; i < Painter.painters.size(); i++) {
					Painter p = (Painter) Painter.painters.elementAt(i);
					if (p.y <= 24) {
						targetX = p.x + p.width / 2;
						targetY = p.y + 30;
						hasTarget = true;
						visible = false;
						enabled = true;
						return;
					}
				}
			}
		}
		visible = false;
		enabled = false;
	}

	/**
	 * Returns true after targeting the first dropped item the current player owns whose template
	 * id is 73. Returning false leaves the target fields as they were.
	 */
	public static boolean pointAtDroppedItem() {
		if (Game.panel.active) {
			visible = false;
		}
		for (int i = 0; i < GameScreen.droppedItems.size(); i++) {
			DroppedItem t = (DroppedItem) GameScreen.droppedItems.elementAt(i);
			if (t.ownerId == PlayerState.current().id && t.template.id == 73) {
				mode = 1;
				targetX = t.x;
				targetY = t.y + 5;
				hasTarget = true;
				return true;
			}
		}
		return false;
	}

	public static boolean matchesState(int type, int state) {
		boolean matches = false;
		if (PlayerState.current().action != null) {
			if ((PlayerState.current().action.kind == type) && (PlayerState.current().action.phase == state)) {
				matches = true;
			}
		}
		return matches;
	}

	/**
	 * Ignores the call while a panel is open or when index is past the end of Painter.painters.
	 * Otherwise it targets 30 pixels below the painter's horizontal centre, shown only on touch
	 * devices and only when the painter is ready and not blocked.
	 */
	public static void pointAtPainter(int index) {
		if (Game.panel.active) {
			return;
		}
		if (Painter.painters.size() - 1 < index) {
			return;
		}
		Painter p = (Painter) Painter.painters.elementAt(index);
		targetX = p.x + p.width / 2;
		targetY = p.y + 30;
		if (p.blocked == false && p.ready == true) {
			visible = true;
		} else {
			visible = false;
		}
		mode = 0;
		hasTarget = true;
		style = 0;
		if (!Game.isTouch) {
			visible = false;
		}
	}

	public static void draw(ScaledCanvas g) {
		if (ChatBubble.current != null) {
			return;
		}
		if (PlayerState.current().stunned || PlayerState.current().dead) {
			return;
		}
		// The edge arrow is drawn before the remaining checks, so it can still show while the
		// tutorial step or visible hides the main arrow.
		drawDirectionArrow(g);
		if (Game.tutorial.tutorialStep != 0) {
			return;
		}
		if (visible == false) {
			return;
		}
		if (ChatBubble.current != null) {
			return;
		}
		if (PlayerState.hidden) {
			return;
		}
		if (Game.currentScreen != GameScreen.getScreen()) {
			return;
		}
		if (Game.panel.active && Game.panel.lockMode != 0) {
			return;
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY()); // from the origin: the world's camera translate is in force here
		if (hasTarget) {
			g.translate(-GameScreen.offsetX, -GameScreen.offsetY);
		}
		// Style 0 puts the image's left edge 15 pixels left of the target. Style 1 draws a 14 by
		// 16 region with transform 2 and places it 15 pixels to the right.
		if (style == 0) {
			g.drawImage(Panel.arrowImage, targetX - 15, targetY, 0);
		}
		if (style == 1) {
			g.drawRegion(Panel.arrowImage, 0, 0, 14, 16, 2, targetX + 15, targetY, ColorMasks.arrowAnchor);
		}
		if (highlight) {
			g.drawImage(DroppedItem.image, targetX, targetY, 3);
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}

	
	public static void drawDirectionArrow(ScaledCanvas g) {
		// Draws only when the target lies outside the visible window [offsetX, offsetX+viewWidth]
		// by [offsetY, offsetY+viewHeight]. Any exception skips the arrow for that frame.
		try {
			if (enabled == false) {
				return;
			}
			if (targetX > GameScreen.offsetX && targetX < GameScreen.offsetX + GameScreen.viewWidth) {
				if (targetY > GameScreen.offsetY && targetY < GameScreen.offsetY + GameScreen.viewHeight) {
					return;
				}
			}
			// Skips ticks 0 to 4 of every 10-tick cycle, so the edge arrow blinks.
			if (Game.tick % 10 < 5) {
				return;
			}
			if (ChatBubble.current != null) {
				return;
			}
			if (ChatBubble.current != null) {
				return;
			}
			if (Game.panel.active) {
				return;
			}
			if (hasTarget == false) {
				return;
			}
			int x = 0, y = 0;
			int trans = 0;
			// The sign of each offset picks the quadrant, and the larger axis picks the edge. For
			// xd=50 and yd=20 the arrow sits on the right edge at viewWidth-10.
			int xd = targetX - PlayerState.current().x;
			int yd = targetY - PlayerState.current().y;
			// The tests settle ties: an xd of 0 counts as left, a yd of 0 counts as below, and
			// equal magnitudes pick the side edge.
			if (xd > 0 && yd >= 0) {
				if (Log.abs(xd) < Log.abs(yd)) {
					x = GameScreen.viewWidth / 2;
					y = GameScreen.viewHeight - 10;
					trans = 5;
				} else {
					x = GameScreen.viewWidth - 10;
					y = GameScreen.viewHeight / 2 + 30;
					if (Game.isTouch) {
						y = GameScreen.viewHeight / 2 + 10;
					}
				}
			}
			if (xd <= 0 && yd >= 0) {
				if (Log.abs(xd) < Log.abs(yd)) {
					x = GameScreen.viewWidth / 2;
					y = GameScreen.viewHeight - 10;
					trans = 5;
				} else {
					y = GameScreen.viewHeight / 2 + 30;
					if (Game.isTouch) {
						y = GameScreen.viewHeight / 2 + 10;
					}
					trans = 3;
					x = 10;
				}
			}
			if (xd <= 0 && yd < 0) {
				if (Log.abs(xd) < Log.abs(yd)) {
					x = GameScreen.viewWidth / 2;
					y = 10;
					trans = 6;
				} else {
					y = GameScreen.viewHeight / 2 + 30;
					if (Game.isTouch) {
						y = GameScreen.viewHeight / 2 + 10;
					}
					trans = 3;
					x = 10;
				}
			}
			if (xd > 0 && yd < 0) {
				if (Log.abs(xd) < Log.abs(yd)) {
					x = GameScreen.viewWidth / 2;
					y = 10;
					trans = 6;
				} else {
					x = GameScreen.viewWidth - 10;
					y = GameScreen.viewHeight / 2 + 30;
					if (Game.isTouch) {
						y = GameScreen.viewHeight / 2 + 10;
					}
				}
			}
			GameScreen.prepareCanvas(g);
			g.drawRegion(GameScreen.arrowTexture, 0, 0, 13, 16, trans, x, y, ColorMasks.centerAnchor);
		} catch (Exception e) {
		}

	}

	/**
	 * Idles for 50 calls, then runs a bounce whose nudges sum to zero; offset is 2 for style 0 and
	 * -2 for style 1. In mode 0, frame 2 moves the target 4 in x and 4 up, and frame 4 moves it
	 * back. Mode 1 makes the same move at frame 2, then half-steps at frames 4, 6, 8 and 10,
	 * toggling highlight on and off.
	 */
	public static void animate() {
		computeTarget();
		int offset = style == 0 ? 2 : -2;
		if (animating == false) {
			highlight = false;
			frame += 1;
			if (frame == 50) {
				frame = 0;
				animating = true;
			}
		} else {
			frame += 1;
			if (mode == 0) {
				if (frame == 2) {
					targetX += offset * 2;
					targetY -= 4;
					highlight = true;
				}
				if (frame == 4) {
					targetX -= offset * 2;
					targetY += 4;
					animating = false;
					highlight = false;
					frame = 0;
				}
				// Ends the bounce if frame has already passed 4. This can happen when
				// computeTarget switches mode to 0 mid-bounce; frame then keeps counting up to 50
				// in the idle branch.
				if (frame > 4) {
					animating = false;
				}
			}
			if (mode == 1) {
				if (frame == 2) {
					if (Game.isTouch) {
						GameScreen.spawnText(GameStrings.arrowLabel, targetX, targetY + 10, 0, 20, 7);
					}
					highlight = true;
					targetX += offset * 2;
					targetY -= 4;
				}
				if (frame == 4) {
					highlight = false;
					targetX -= offset;
					targetY += 2;
				}
				if (frame == 6) {
					highlight = true;
					targetX += offset;
					targetY -= 2;
				}
				if (frame == 8) {
					highlight = false;
					targetX -= offset;
					targetY += 2;
				}
				if (frame == 10) {
					targetX -= offset;
					targetY += 2;
					animating = false;
					frame = 0;
				}
			}
		}
	}
	
}
