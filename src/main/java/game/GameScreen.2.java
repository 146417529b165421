package game;

import chien.ChatBubble;
import chien.Sprite;
import chien.GameStrings;
import chien.NpcActor;
import chien.Platform;
import chien.Painter;
import chien.TouchTracker;
import chien.TimedEffect;
import chien.GroupData;
import chien.Texture;

import selnerix.MenuPro;

import core.Game;
import app.core.ScaledCanvas;
import app.core.AppUtils;

import ui.BaseScreen;
import ui.MainScreen;
import ui.Font;
import app.login.LockedVector;
import app.login.ChatWindow;

public class GameScreen extends BaseScreen implements ScreenListener {
	static int homeButtonY;
	public static int skillButtonX;
	public static int effectSlotBaseX;
	public static int skillButtonY;
	static int menuButtonX;
	static int menuButtonY;
	public static int[] slotOffsets;
	public static int effectCols;
	public static int[] slotY;
	public static int menuRows;
	public static int slotBaseX; //slot size
	public static int effectSlotY;
	public static int effectSlotCount;
	public static GroupData[] skillGroups;
	public static int[] shakeX;
	public static int[] keySkillIds;
	public static int[] markerState;
	public static int[] animCounter;
	public static int itemSize;
	public static int[] dragOffsetsY;
	public static Texture[] fonts;
	public static int spawnTimer;
	public static boolean slotPending;
	public static GameScreen instance;
	public static int viewWidth;
	public static int viewHeight;
	public static int offsetX;
	public static int offsetY;
	static int baseX;
	static int baseY;
	static int homeButtonX;
	public static LockedVector lockList;
	public static LockedVector playerList;
	public static LockedVector actors;
	public static int selectIndex;
	public static boolean menuOpen;
	public static boolean skillReady;
	public static boolean paused;
	public static boolean rageMode;
	public static boolean soundOn;
	public static boolean touchHeld;
	public static byte hoverIndex;
	public static ChatBox sideChat;
	public static ChatBox chatBox;
	public static TouchTracker touchTracker;
	public static int analogMode;
	public static Sprite barSlider;
	public static Texture effectTexture;
	public static Texture hpTexture;
	public static Texture panelTexture;
	public static Texture barBg;
	public static Texture toggleIcon;
	public static Texture slotBgN;
	public static Texture tacticsPanel;
	public static Texture btnNormal;
	public static Texture btnPressed;
	public static Texture shopIconNormal;
	public static Texture shopIconActive;
	public static TimedEffect[] effectCache;
	public static TimedEffect[] inventorySlots;
	public static int fireCount;
	public static Texture bulletTexture;
	public static int[] fireY;
	public static int[] fireX;
	public static int[] fireStepX;
	public static int[] fireStepY;
	public static int[] fireActive;
	public static int[] fireRange;
	public static int[] drawOrder;
	public Entity activeDialog;
	public boolean dialogOpen;
	int dragFrames;
	boolean attackStarted;
	boolean attackFinished;
	int attackStartX;
	int attackStartY;
	public int attackTimer;
	public int auxState;
	public boolean flashActive;
	int closeTimer;
	int selectedSlot = -1;
	public int hoverSlot = -1;

	/**
	 * False when the active skill costs more mana than the player has. Type 1 skills cost a
	 * percentage of max mana: 20 with maxMana 500 needs 100 mp. Otherwise the skill is ready if it
	 * has no cooldown or its skillState is not 0; no active skill means not ready.
	 */
	private boolean hasSkillReady() {
		if(PlayerState.current().activeSkill != null && ((PlayerState.current().activeSkill.skillCfg.typeIndex != 1 && PlayerState.current().mp < PlayerState.current().activeSkill.manaCost) || PlayerState.current().activeSkill.skillCfg.typeIndex == 1 && PlayerState.current().mp < PlayerState.current().maxMana * PlayerState.current().activeSkill.manaCost / 100)) {
			return false;
		}

		return PlayerState.current().activeSkill != null && (PlayerState.current().activeSkill.skillCfg.maxCd <= 0 || PlayerState.current().activeSkill.skillState != 0);
	}

	/**
	 * Five fire slots; fireActive -1 marks a free slot. A shot advances until its travelled
	 * distance passes fireRange, then lingers 25 frames before the slot is cleared.
	 */
	public static final void updateFireEffects() {
		for(int i2 = 0; i2 < 5; i2++) {
			if(fireActive[i2] == -1) {
				continue;
			}

			if(fireActive[i2] > fireRange[i2]) {
				if(++drawOrder[i2] == 25) {
					drawOrder[i2] = 0;
					fireActive[i2] = -1;
					fireRange[i2] = 0;
					fireStepX[i2] = 0;
					fireY[i2] = 0;
				}

				continue;
			}

			// Travelled distance grows by the absolute step so leftward and rightward shots use
			// the same range.
			fireActive[i2] += Log.abs(fireStepY[i2]);
			fireY[i2] += fireStepX[i2];
			fireX[i2] += fireStepY[i2];
		}
	}

	/**
	 * Font textures load only once. The marker arrays are recreated on every call, with both
	 * markers idle (-1).
	 */
	public static final void initSpriteData() {
		if(fonts == null) {
			fonts = new Texture[3];
			for(int i9 = 0; i9 < 3; i9++) {
				fonts[i9] = AppUtils.loadTexture("/e/sp" + i9 + ".png");
			}
		}

		shakeX = new int[2];
		keySkillIds = new int[2];
		markerState = new int[2];
		animCounter = new int[2];
		dragOffsetsY = new int[2];
		markerState[1] = -1;
		markerState[0] = -1;
	}

	private void handleMenuButtons() {
		if (analogMode==0) {
			return;
		}
		if(PlayerState.current().state==14) {
			return;
		}
		//button shop
		if(Game.hit(homeButtonX,homeButtonY,40,40)) {
			BaseScreen.currentScreen=5;
			if(Game.clicked) {
				Game.actions[5]=true;
				Game.clicked= false;
				Game.consumed= false;
				Game.released= false;
			}
		}

		touchTracker.update();
		//button menu pro
		if(Game.hit(menuButtonX,menuButtonY,34,34)) {
			BaseScreen.currentScreen=13;
			Game.consumed= false;
			this.dialogOpen = false;
			if(Game.released && Game.clicked) {
				PlayerState.current().endTurn();
				Game.clicked= false;
				Game.consumed= false;
				Game.released= false;
			}
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	private void attackTarget(Actor target) {
		// While a dialog is open only the pending NPC can be attacked.
		if(!target.equals(PlayerState.current().pendingNpc) && this.activeDialog != null) {
			return;
		}

		if(this.skipTarget(target)) {
			return;
		}

		this.faceTarget(target);
		PlayerState.current().resetAction();
		PlayerState.current().pendingSlotImage = null;
		PlayerState player = PlayerState.current();
		PlayerState.current().offsetY2 = 0;
		player.attackStartX = 0;
		target.markTargeted();
		// Set before fireSkill, which may reset it to 0 when the player is done.
		this.attackTimer = 10;
		this.fireSkill(false, true);
		this.attackStartX = target.getX();
		// Target position captured after firing, for the attack that follows.
		this.attackStartY = target.getY();
		this.attackFinished = false;
		this.attackStarted = true;
	}

	private void handleTouch() {
		if(this.isBlocked()) {
			return;
		}

		// Reset every frame, so a button stays highlighted only while the touch is over it.
		BaseScreen.currentScreen = -1; //not over any button
		if(Game.touching) {
			MenuPro.get();
			// Top-left 60x50 corner: a full tap closes the bar sprite and starts a 5-frame close.
			if(Game.hit(0, 0, 60, 50) && Game.released && Game.clicked) {
				if(PlayerState.current().barSprite != null) {
					PlayerState.current().barSprite.reset();
				}

				PlayerState.current().pendingSlotImage = null;
				Game.clearInput();
				this.flashActive = true;
				this.closeTimer = 5;
				return;
			}

			// prompt
			if(!Device.hasPendingInput() && Game.hit(baseX, baseY, 34, 34)) {
				BaseScreen.currentScreen = 15;
				Game.consumed = false;
				this.dialogOpen = false;
				ChatWindow.instance();
				ChatWindow.mode = GameStrings.promptText;
				if(Game.released && Game.clicked) {
					ChatWindow.instance().open(this, "");
					MainScreen.get().show();
					PlayerState.current().pendingSlotImage = null;
					Game.clearInput();
					return;
				}
			}

			// 34x34 box centred on the bar sprite.
			if(PlayerState.current().barSprite != null && Game.hit(PlayerState.current().barSprite.x - 17, PlayerState.current().barSprite.y - 17, 34, 34)) {
				BaseScreen.currentScreen = 20;
				Game.consumed = false;
				this.dialogOpen = false;
				if(Game.released && Game.clicked) {
					Game.clearInput();
					PlayerState.current().barSprite.reset();
					return;
				}
			}

			this.handleMenuButtons();

			// attack panel
			if((analogMode == 0 ? Game.hit(skillButtonX, skillButtonY, 40, 40) : Game.hit(skillButtonX, skillButtonY, 34, 34)) && PlayerState.current().state != 14 && this.activeDialog == null) {
				BaseScreen.currentScreen = 10;
				Game.consumed = false;
				this.dialogOpen = false;
				if(Game.released && Game.clicked) {
					Game.actions[10] = true;
					Game.clicked = false;
					Game.consumed = false;
					Game.released = false;
				}
			}
		}

		// inventory panel
		if(this.activeDialog != null) {
			this.updateSkillSlots();
		} else if(menuOpen) {
			if(this.hasPendingSlot()) {
				return;
			}

			this.hoverSlot = -1;
			// with more than five slots a second row is laid out above the first
			boolean twoRows = inventorySlots.length > 5
					&& (Game.hit(slotBaseX + slotOffsets[0] - itemSize / 2 + 12, slotY[0] - itemSize / 2 + 12, itemSize * 5, itemSize)
					|| Game.hit(slotBaseX + slotOffsets[5] - itemSize / 2 + 12, slotY[5] - itemSize / 2 + 12, itemSize * 5, itemSize));

			if(twoRows
					|| Game.hit(slotBaseX + slotOffsets[0] - itemSize / 2 + 12, slotY[0] - itemSize / 2 + 12, itemSize * 5, itemSize)
					|| (!Game.touching && Game.hit(slotBaseX + slotOffsets[0] - itemSize / 2 + 12, slotY[0] - itemSize / 2 + 12, itemSize, inventorySlots.length * itemSize))) {
				Game.consumed = false;
				this.dialogOpen = false;
				// Column from the row's left edge: with itemSize 30, a touch 75 px in gives slot
				// 2. A touch above the first row in the two-row layout adds 5.
				int slotIndex = (Game.touchX - (slotBaseX + slotOffsets[0] - itemSize / 2 + 12)) / itemSize;
				if(twoRows && Game.touchY < slotY[0]) {
					slotIndex += 5;
				}

				this.hoverSlot = slotIndex;
				if(Game.released && Game.clicked) {
					Game.clicked = false;
					Game.consumed = false;
					Game.released = false;
					this.selectedSlot = slotIndex;
					if(selectIndex < 0) {
						selectIndex = 0;
					}

					// A touch past the last filled column is clamped to the last slot so the array
					// index stays valid.
					if(slotIndex > inventorySlots.length - 1) {
						this.selectedSlot = inventorySlots.length - 1;
					}

					TimedEffect slotEffect = inventorySlots[this.selectedSlot];
					if(slotEffect != null) {
						this.selectSkill(slotEffect, true);
					}
				}
			}
		}

		// a pressed direction key cancels the pending click
		if(Game.clicked) {
			boolean[] keys = Game.keys;
			if(keys[1] || keys[2] || keys[3] || keys[4] || keys[6]) {
				Game.clicked = false;
			}

			keys[1] = false;
			keys[2] = false;
			keys[3] = false;
			keys[4] = false;
			keys[6] = false;
		}
	}

	private void fireSkill(boolean flag, boolean flag1) {
		// A hit target at least 48 below the player, while in range, cancels the pending fire and
		// stops the attack timer instead of firing.
		if(PlayerState.current().hitTarget != null && PlayerState.current().hitTarget.y >= PlayerState.current().y + 48
				&& Device.inRange(PlayerState.current().x, PlayerState.current().y, 2)) {
			this.attackTimer = 0;
			PlayerState.current().pendingSlotImage = null;
			PlayerState.pendingFire = false;
			PlayerState.current().cursorState = false;
			return;
		}

		Log.print("do fire");
		fireCount++;
		Platform mainAttack = PlayerState.current().getMainAttack();
		Platform secondAttack = PlayerState.current().getSecondAttack();
		Painter painter;
		// With flag1 false, an idle or missing focus actor uses the main attack. attackTarget
		// always passes true, so it always takes the skill path below.
		if(!flag1 && mainAttack != null
				&& (PlayerState.current().focusActor == null || PlayerState.current().focusActor != null && PlayerState.current().focusActor.state == 0)) {
			painter = mainAttack.painter;
		} else {
			if(flag1 || secondAttack == null
					|| PlayerState.current().focusActor != null && (PlayerState.current().focusActor == null || PlayerState.current().focusActor.state != 0)) {
				if(Device.screenMode == 51 && PlayerState.current().pendingNpc != null) {
					return;
				}

				if(PlayerState.current().state != 14) {
					PlayerState player = PlayerState.current();
					PlayerState.current().offsetY2 = 0;
					player.attackStartX = 0;
					if(PlayerState.current().isGrounded() && PlayerState.current().canCast()) {
						if(this.skillDone()) {
							PlayerState.current().pendingFlag = flag;
							PlayerState.current().applyCharge();
						}
					} else if(this.chaseTarget()) {
						if(PlayerState.current().hasRightTarget() && PlayerState.current().canCast()) {
							if(this.skillDone()) {
								PlayerState.current().pendingFlag = flag;
								PlayerState.current().startSpell();
							} else {
								PlayerState.current().cancelSpell();
							}
						} else {
							// performSkill gets 1 when out of range and 0 when in range; only an
							// in-range cast adds the 20-tick castDelay.
							int inRange = Device.inRange(PlayerState.current().x, PlayerState.current().y, 2) ? 1 : 0;
							Log.print("my skill id= " + (int) PlayerState.current().activeSkill.skillId);
							PlayerState.current().performSkill(skillGroups[PlayerState.current().activeSkill.skillId], inRange ^ 1);
							if(inRange != 0) {
								PlayerState.current().castDelay = 20;
							}

							PlayerState.current().pendingFlag = flag;
						}
					}

					if(PlayerState.current().isDone()) {
						this.attackTimer = 0;
						return;
					}
				}

				return;
			}

			painter = secondAttack.painter;
		}

		painter.emitter.fire();
	}

	private void paintTargetArrow(ScaledCanvas g) {
		// Any exception while choosing or drawing the arrow is swallowed, so nothing is drawn that
		// frame.
		try {
			if(ChatBubble.active != null) {
				return;
			}

			byte type = this.pickTargetType();
			if(type == -1) {
				return;
			}

			PlayerState target = null;
			int arrowX = 0;
			for(int i = 0; i < actors.size(); ++i) {
				NpcActor npc = (NpcActor) actors.elementAt(i);
				// Nearest NPC of the picked type by horizontal distance only.
				if(npc.template.typeId == type && (target == null || Log.abs(npc.x - PlayerState.current().x) < Log.abs(target.x - PlayerState.current().x))) {
					target = npc;
				}
			}

			if(target != null && target.state != 15) {
				int targetX = target.x;
				// still on screen, no need to draw arrow
				if(targetX > offsetX && targetX < offsetX + viewWidth) {
					int targetY = target.y;
					if(targetY > offsetY && targetY < offsetY + viewHeight) {
						return;
					}
				}

				// Blinks: hidden for 5 of every 10 frames.
				if(Game.frame % 10 < 5) {
					return;
				}

				int dx = targetX - PlayerState.current().x;
				int dy = target.y - PlayerState.current().y;
				int arrowY;
				int trans;
				if(dx > 0 && dy >= 0) {
					// A mostly vertical offset puts the arrow at the centre of the top or bottom
					// edge. Otherwise it goes on a side edge, 30 px below mid-height, or 10 on
					// wide screens.
					if(Log.abs(dx) < Log.abs(dy)) {
						arrowX = viewWidth / 2;
						arrowY = viewHeight - 10;
						trans = 5;
					} else {
						arrowX = viewWidth - 10;
						arrowY = viewHeight / 2 + 30;
						if(Game.wide) {
							arrowY = viewHeight / 2 + 10;
						}
						trans = 0;
					}
				} else if(dx < 0 || dy >= 0) {
					trans = 0;
					arrowY = 0;
				} else if(Log.abs(dx) < Log.abs(dy)) {
					arrowX = viewWidth / 2;
					trans = 6;
					arrowY = 10;
				} else {
					arrowX = viewWidth - 10;
					arrowY = viewHeight / 2 + 30;
					if(Game.wide) {
						arrowY = viewHeight / 2 + 10;
					}
					trans = 0;
				}

				// Targets to the left override the choice above with a left-edge arrow (transform
				// 3).
				if(dx < 0 && dy >= 0) {
					if(Log.abs(dx) < Log.abs(dy)) {
						arrowX = viewWidth / 2;
						arrowY = viewHeight - 10;
						trans = 5;
					} else {
						arrowY = viewHeight / 2 + 30;
						if(Game.wide) {
							arrowY = viewHeight / 2 + 10;
						}
						trans = 3;
						arrowX = 10;
					}
				} else if(dx <= 0 && dy < 0) {
					if(Log.abs(dx) < Log.abs(dy)) {
						arrowX = viewWidth / 2;
						trans = 6;
						arrowY = 10;
					} else {
						arrowY = viewHeight / 2 + 30;
						if(Game.wide) {
							arrowY = viewHeight / 2 + 10;
						}
						trans = 3;
						arrowX = 10;
					}
				}

				this.prepareArrow(g);
				g.drawRegion(bulletTexture, 0, 0, 13, 16, trans, arrowX, arrowY, Anchor.arrow);
			}
		} catch(Exception e) {
		}
	}

	public static final void updateShake() {
		for(int i2 = 0; i2 < 2; i2++) {
			if(markerState[i2] == -1) {
				continue;
			}

			// markerState runs 0..5 and then frees the slot. animCounter gives frame 0 for states
			// 0-1, 1 for 2-3 and 2 for 4-5.
			markerState[i2]++;
			// Horizontal drift of four times dragOffsetsY per tick.
			shakeX[i2] += (dragOffsetsY[i2] << 2);
			keySkillIds[i2]--;
			if(markerState[i2] >= 6) {
				markerState[i2] = -1;
			} else {
				animCounter[i2] = (markerState[i2] >> 1) % 3;
			}
		}
	}

	public static void paintEffectSlots(ScaledCanvas g, int slotCount, int slotColor, int filledCount, int x1, 
			int slotColorAlt, int filledCountAlt, int x2, int y) {
		if(effectTexture == null) {
			return;
		}

		// The texture holds two stacked frames: empty on top, filled below. Slots are spaced
		// frameHeight + 1 apart, so 8-px frames sit 9 px apart.
		int frameHeight = effectTexture.height() / 2;

		// left side
		for(int i = 0; i < slotCount; ++i) {
			boolean filled = i < filledCount;
			g.drawRegion(effectTexture, 0, filled ? frameHeight : 0, effectTexture.width(), frameHeight, 0, x1 - (frameHeight + 1) * i, y, 3);
		}

		// right side
		for(int j = 0; j < slotCount; ++j) {
			boolean filled = j < filledCountAlt;
			g.drawRegion(effectTexture, 0, filled ? frameHeight : 0, effectTexture.width(), frameHeight, 0, x2 + (frameHeight + 1) * j, y, 3);
		}

	}

	/**
	 * Linear search; null when no player has the id.
	 */
	public static PlayerState findPlayerById(int id) {
		for(int i = 0; i < playerList.size(); ++i) {
			PlayerState p = (PlayerState) playerList.elementAt(i);
			if(p.id == id) {
				return p;
			}
		}

		return null;
	}

	private void paintButtons(ScaledCanvas g) {
		// Same visibility rules as handleMenuButtons, so only buttons that can be tapped are
		// drawn.
		if(analogMode==0) {
			return;
		}
		if(PlayerState.current().state==14) {
			return;
		}
		// +20 centres each image on its button's hit box.
		g.drawImage(BaseScreen.currentScreen == 5 ? shopIconActive : shopIconNormal, homeButtonX + 20, homeButtonY + 20, 3);
		touchTracker.paint(g);
		g.drawImage(BaseScreen.currentScreen == 13 ? btnPressed : btnNormal, menuButtonX + 20, menuButtonY + 20, 3);
	}

	public static void paintPlayerPanel(ScaledCanvas g, int px, int py, PlayerState gp) {
		g.drawImage(panelTexture, px, py, 0);
		int barX = px + 3;
		int barY = py + 19;
		int barW = hpTexture.width();
		int barH = hpTexture.height() / 2;
		// Bar width in proportion: hp 250 of 1000 on a 40-px bar gives 10 px. It is clamped to
		// 1..barW so an empty or overfull value still draws.
		int hpFill = gp.hp * barW / gp.maxHp;
		int hpDrawW = hpFill <= 0 ? 1 : (hpFill > barW ? barW : hpFill);
		g.drawRegion(hpTexture, 0, barH, hpDrawW, barH, 0, barX, barY, 0);
		int mpFill = gp.mp * barW / gp.maxMana;
		int mpDrawW = mpFill <= 0 ? 1 : (mpFill > barW ? barW : mpFill);
		g.drawRegion(hpTexture, 0, 0, mpDrawW, barH, 0, barX, barY + 6, 0);
		int nameX = px + panelTexture.width() / 2 + 1;
		int targetNameY = barY + 13;
		Font.fontTiny.draw(g, gp.displayName, nameX, py + 4, 2);
		Entity focus = gp.focusActor;
		Font font;
		String text;
		// Target name priority: focus actor, then pending NPC, then hit target. A focus actor
		// without info draws no name.
		if(focus != null) {
			if(focus.info() == null) {
				return;
			}

			font = Font.fontTiny;
			text = gp.focusActor.info().name;
		} else {
			NpcActor npc = gp.pendingNpc;
			if(npc != null) {
				font = Font.fontTiny;
				text = npc.template.label;
			} else {
				PlayerState hitTarget = gp.hitTarget;
				if(hitTarget == null) {
					return;
				}

				font = Font.fontTiny;
				text = hitTarget.displayName;
			}
		}

		font.draw(g, text, nameX, targetNameY, 2);
	}
}
