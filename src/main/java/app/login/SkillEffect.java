/*
 * Draws one placed skill sprite at baseX + pivotX + dx, baseY + pivotY + dy, taking its texture
 * from the shared images table by skill id. loadBlend() stores a blended variant under skillId +
 * "blend" + layer for layers other than 2 and 4. draw() picks that variant or the raw texture,
 * applies per-skill parallax offsets from the view offset, culls against the visible area, and may
 * add an animated overlay and a mirrored copy. For a skill that is not hidden on those layers,
 * draw() shows nothing until loadBlend() has run.
 */
package app.login;

import chien.Texture;

import app.core.Prefs;
import app.core.ScaledCanvas;

import selnerix.BotController;

import game.Device;
import game.GameScreen;
import game.Log;
import game.PlayerState;

import main.Game;

public class SkillEffect {
	public static byte[] key;
	public static SyncTable images = new SyncTable("imgNew");
	/**
	 * hasKey() casts each element to String, so only strings may be added.
	 */
	public static LockedVector keysNew = new LockedVector("vKeyNew");
	public static LockedVector keysLast = new LockedVector("vKeyLast");
	public int group;
	public int flip;
	public short skillId;
	public int baseX;
	public int baseY;
	public int pivotX;
	public int pivotY;
	public byte layer;
	public int dx = 0;
	public int dy = 0;
	public int[] frameXs;
	public int[] frameYs;
	/**
	 * Ids drawn from their raw texture instead of a blend. At scale 1 or on a low-end device,
	 * isHidden() treats every id this way.
	 */
	public static int[] hiddenSkills = new int[] { 79, 80, 81, 82, 83, 84,
			85, 86, 87, 88, 89, 90, 91, 92, 95, 144, 99, 100, 101, 102, 103,
			104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 117,
			118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 132, 133, 134,
			139, 140, 141, 142, 143, 144, 145, 146, 147, 171, 175, 176, 121,
			122, 229, 218 };
	/**
	 * Ids given a slow parallax on layers below 4 in draw().
	 */
	public static int[] specialSkills = new int[] { 79, 80, 81, 85, 86, 90, 91,
			92, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108 };

	public static void reset() {
	}

	public static boolean hasKey(String name) {
		for (int index = 0; index < keysNew.size(); ++index) {
			if (((String) keysNew.elementAt(index)).equals(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * For skill 45 at layer 3 and scale 2, the stored bytes are looked up under "x2blend45layer3"
	 * and the result is kept as "45blend3". It needs the raw texture loaded and wider than 4. On a
	 * cache miss it computes the blend with Background.blend and stores it only in images.
	 */
	public void loadBlend() {
		if (!this.isHidden() && this.layer != 2 && this.layer != 4
				&& !images.containsKey(this.skillId + "blend"
						+ this.layer)) {
			Texture source = (Texture) images.get("" + this.skillId);
			if (source != null && source.getWidth() > 4) {
				byte[] cached = Prefs.load("x" + ScaledCanvas.scale + "blend"
						+ this.skillId + "layer" + this.layer);
				Log.print("str load = blend" + this.skillId + "layer"
						+ this.layer);
				Texture blended;
				if (cached == null) {
					images.put(this.skillId + "blend" + this.layer,
							blended = Background.blend(source, this.layer,
									this.skillId));
				} else {
					blended = Texture.fromBytes(cached, 0, cached.length);
					Log.print("load image lent = " + cached.length
							+ "img width= " + blended.getWidth());
					images.put(this.skillId + "blend" + this.layer,
							blended);
				}
			}
		}
	}

	public boolean isSpecial() {
		for (int index = 0; index < specialSkills.length; ++index) {
			if (this.skillId == specialSkills[index]) {
				return true;
			}
		}

		return false;
	}

	public boolean isHidden() {
		if (ScaledCanvas.scale == 1) {
			return true;
		} else if (Device.isLowEnd()) {
			return true;
		} else {
			for (int index = 0; index < hiddenSkills.length; ++index) {
				if (this.skillId == hiddenSkills[index]) {
					return true;
				}
			}

			return false;
		}
	}

	public void draw(ScaledCanvas canvas) {
		// Skill 279 is drawn only while the current screen's flashProgress is below 110.
		if (this.skillId != 279
				|| GameScreen.current().flashProgress < 110) {
			// Nothing is drawn while the player state is locked or the bot runs.
			if (!PlayerState.locked) {
				if (!BotController.running) {
					int viewX = GameScreen.offsetX;
					int viewY = GameScreen.offsetY;
					Texture texture;
					if (this.layer != 2 && this.layer != 4) {
						if (!this.isHidden()) {
							texture = (Texture) images.get(this.skillId
									+ "blend" + this.layer);
						} else {
							texture = (Texture) images.get(this.skillId + "");
						}
					} else {
						texture = (Texture) images.get(this.skillId + "");
					}

					// Without a texture nothing is drawn, so a skill appears only once its raw or
					// blended texture is in images.
					if (texture != null) {
						if (this.skillId == 96) {
							return;
						}

						// Offsets are kept in the fields, so a value set here stays for later
						// frames. Layer 4 follows half the view: viewX 400 gives dx = -100.
						if (this.layer == 4) {
							this.dx = -viewX / 2 + 100;
						}

						if (this.skillId == 28 && this.layer == 3) {
							this.dx = -viewX / 3 + 200;
						}

						if ((this.skillId == 67 || this.skillId == 68
								|| this.skillId == 69 || this.skillId == 70)
								&& this.layer == 3) {
							this.dx = -viewX / 3 + 200;
						}

						// Overrides any earlier offset: viewX 320 gives dx = -20 + 50 = 30, and
						// viewY 64 gives dy = 2 - 15 = -13.
						if (this.isSpecial() && this.layer < 4) {
							this.dx = -(viewX >> 4) + 50;
							this.dy = (viewY >> 5) - 15;
						}

						int left = this.baseX + this.pivotX + this.dx;
						int top = this.baseY + this.pivotY + this.dy;
						// draw only when the texture overlaps the visible area
						if (this.baseX + this.pivotX + texture.getWidth()
								+ this.dx >= viewX
								&& this.baseX + this.pivotX + this.dx <= Game.screenWidth
										+ viewX
								&& this.baseY + this.pivotY + this.dy
										+ texture.getHeight() >= viewY
								&& this.baseY + this.pivotY + this.dy <= Game.screenHeight
										+ viewY) {
							canvas.drawRegion(texture, 0, 0,
									ScaledCanvas.getTextureWidth(texture),
									ScaledCanvas.getTextureHeight(texture),
									this.flip,
									this.baseX + this.pivotX + this.dx,
									this.baseY + this.pivotY + this.dy,
									0);
							// Skill 11 gets a 48x14 strip, 24 below its top, filled with two
							// 24-wide icon tiles. The source row is 0 for ticks 0-3 of each 8 and
							// 24 for ticks 4-7, after which the clip returns to the full screen at
							// the view offset.
							if (this.skillId == 11) {
								int clipY = top + 24;
								canvas.setClip(left, clipY, 48, 14);
								canvas.save();
								canvas.clipRect(left, clipY, 48, 14);

								for (int tile = 0; tile < 2; ++tile) {
									canvas.drawRegion(
											Device.icons,
											0,
											(Game.tick % 8 >> 2) * 24,
											24,
											24,
											0,
											left + tile * 24,
											clipY,
											0);
								}

								canvas.restore();
								canvas.setClip(GameScreen.offsetX,
										GameScreen.offsetY,
										Game.screenWidth,
										Game.screenHeight);
							}
						}

						// mirrored copy on the other side
						if (Device.hasExtraRow() && this.skillId > 137
								&& this.skillId != 156
								&& this.skillId != 159
								&& this.skillId != 157
								&& this.skillId != 165
								&& this.skillId != 167
								&& this.skillId != 168
								&& this.skillId != 169
								&& this.skillId != 170
								&& this.skillId != 238) {
							// Mirrors the sprite about Device.mirrorX with flip 2. With mirrorX
							// 1000, left 300 and width 100, the copy starts at 600. Skills 241 to
							// 265 are never mirrored.
							if (Device.mirrorX - (this.baseX + this.pivotX + this.dx) >= viewX
									&& Device.mirrorX
											- (this.baseX + this.pivotX
													+ this.dx + texture.getWidth()) <= viewX + Game.screenWidth
									&& this.baseY + this.pivotY + this.dy
											+ texture.getHeight() >= viewY
									&& this.baseY + this.pivotY + this.dy <= viewY + Game.screenHeight
									&& (this.skillId < 241
											|| this.skillId >= 266)) {
								canvas.drawRegion(
										texture,
										0,
										0,
										ScaledCanvas.getTextureWidth(texture),
										ScaledCanvas.getTextureHeight(texture),
										2,
										Device.mirrorX
												- (this.baseX + this.pivotX + this.dx)
												- ScaledCanvas.getTextureWidth(texture),
										this.baseY + this.pivotY + this.dy,
										0);
							}
						}
					}

				}
			}
		}
	}

	/** The name the world screen's layer passes use for draw. */
	public void paint(ScaledCanvas canvas) {
		draw(canvas);
	}
}
