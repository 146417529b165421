/*
 * Runs a chat bubble that follows the current player on screen. addMessage and addSpeech queue
 * lines into a Bubble. Each update call measures the line again when asked, eases the box toward a
 * target beside the player through animate, and ends the current line. A line ends either by
 * counting down secondsLeft in wall-clock seconds or by counting steps up to its delay. paint
 * draws the bubble and records posX, posY and layout for tap tests. Once the last line ends,
 * settled stops the retargeting and the box slides up to y -40, where it stays parked.
 */
package game;

import app.core.ScaledCanvas;
import app.login.Sprites;
import chien.Bubble;
import chien.ChatBubble;
import chien.MenuItem;
import selnerix.PlayerAccess;
import main.Game;

public class ChatBox {
	public int x;
	public int y;
	public int xVelocity;
	public int yVelocity;
	public int xFraction;
	public int yFraction;
	public int targetX;
	public int targetY;
	public int direction;
	public boolean settled;
	public Bubble bubble;
	public int frame;
	public int frameTick;
	public int clearDelay;
	public int[][] colors;
	public int anchorX;
	public boolean visible;
	public MenuItem menuItem;
	/** Chat channel of this box: chat typed while it is open is sent to this channel. */
	public int id;
	/** Set when the screen comes back; the current line is measured again on the next update. */
	public boolean needsRefresh;
	/**
	 * The box as paint last drew it, for a tap (GameScreen.checkChatBoxHit): posX, posY its tail in
	 * pixels less the view's offset, layout its box from there.
	 */
	public int posX, posY;
	public Layout layout = new Layout();

	public static class Layout {
		public int x, y, height;
		public Tab tab = new Tab();
	}

	/** The line the box shows, null while it shows none. */
	public static class Tab {
		public ChatLine content;
	}

	public ChatBox() {
		this.visible = true;
		this.bubble = new Bubble();
		this.colors = new int[3][];
		for (int i = 0; i < this.colors.length; i++) {
			this.colors[i] = new int[3];
		}
	}

	/**
	 * An exact repeat of the last queued line is dropped. With 11 or more lines queued, the oldest
	 * 5 go first, so 11 becomes 6 and then 7 after the add.
	 */
	public void addMessage(String text, int messageType) {
		PlayerAccess.check(text);
		String normalizedText = Log.normalize(text);
		ChatLine lastLine;
		if (this.bubble.messages.size() > 0) {
			lastLine = (ChatLine) this.bubble.messages.lastElement();
			if (normalizedText.equals(lastLine.text)) {
				return;
			}
		}
		if (this.bubble.messages.size() > 10) {
			for (int i = 0; i < 5; i++) {
				this.bubble.messages.removeElementAt(0);
			}
		}
		this.bubble.add(normalizedText, messageType, null, false);
		// The first line starts the box at the top of the screen, 20 pixels behind a player whose
		// direction is 1 and 20 ahead otherwise.
		if (this.bubble.messages.size() == 1) {
			this.y = 0;
			this.x = ((PlayerState.current()).x - GameScreen.offsetX + ((PlayerState.current()).direction == 1 ? -20 : 20));
		}
		this.settled = false;
	}

	public void addSpeech(String text, PlayerState player, boolean forceShow) {
		this.anchorX = player.spawnX;
		// Speech goes in as message type 3 and carries its speaker, which later moves the box to
		// the top right.
		this.bubble.add(text, 3, player, forceShow);
		this.settled = false;
	}

	public void setClearDelay(int delay) {
		this.clearDelay = delay;
	}

	public void clear() {
		this.bubble.clear();
	}

	public void animate() {
		// Ease toward the target position, keeping the 4-bit fractional remainder
		if (this.y != this.targetY) {
			// The subtraction binds before the shift, so velocity is four times the gap in
			// sixteenths. For targetY 100 and y 50 that is 200, which moves y by 12 and carries a
			// remainder of 8. Each call closes about a quarter of the gap.
			this.yVelocity = (this.targetY - this.y << 2);
			this.yFraction += this.yVelocity;
			this.y += this.yFraction >> 4;
			this.yFraction &= 0xF;
		}
		if (this.x != this.targetX) {
			this.xVelocity = (this.targetX - this.x << 2);
			this.xFraction += this.xVelocity;
			this.x += this.xFraction >> 4;
			this.xFraction &= 0xF;
		}
		// The sprite frame flips between 0 and 1 every fifth call.
		this.frameTick += 1;
		if (this.frameTick == 5) {
			this.frameTick = 0;
			if (this.frame == 0) {
				this.frame = 1;
			} else {
				this.frame = 0;
			}
		}
	}

	public void paint(ScaledCanvas canvas) {
		// The screen's own chat box is hidden while a skill can be used, a scene runs or the
		// screen menu is open.
		if ((equals(GameScreen.chatBox)) && GameScreen.instance().canUseSkill()) {
			return;
		}
		if ((equals(GameScreen.chatBox)) && (GameScreen.instance().activeScene != null)) {
			return;
		}
		if (!GameScreen.running) {
			return;
		}
		if ((Game.currentScreen != GameScreen.instance())
				&& (Game.currentScreen != NutBonusScreen.instance())) {
			return;
		}
		if (ChatBubble.current != null) {
			return;
		}
		if (!this.visible) {
			return;
		}
		if (PlayerState.hidden) {
			return;
		}
		if ((Game.screen.opened) && (equals(GameScreen.chatBox))) {
			return;
		}
		// Translation goes back to the origin so the bubble is drawn in absolute screen
		// coordinates.
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		canvas.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		if (this.bubble != null) {
			this.bubble.draw(canvas, this.x, this.y, this.direction);
			// The tail position is kept in scaled pixels, to match the tap coordinates that
			// checkChatBoxHit compares.
			this.posX = (this.x - GameScreen.offsetX) * ScaledCanvas.scale;
			this.posY = (this.y - GameScreen.offsetY) * ScaledCanvas.scale;
			this.layout.x = this.bubble.x - this.x + 40; // the hit box starts 40 left of posX plus this
			this.layout.y = -this.bubble.height;
			this.layout.height = this.bubble.height;
			// Taps find no line while the bubble is not visible.
			this.layout.tab.content = this.bubble.visible ? this.bubble.current : null;
			ChatLine current = this.bubble.current;
			if ((current != null) && (current.sender != null) && (this.menuItem == null)) {
				boolean ready = Game.ready;
			}
			if (current != null) {
				PlayerState playerState = current.sender;
			}
		}
		ChatLine line = this.bubble.current;
		// Lines without a sender also draw the player's coloured sprite. It bobs down one pixel
		// during ticks 6 to 9 of every 10.
		if (line != null && line.sender == null && colors != null) {
			Sprites.drawSprite(canvas, this.colors[PlayerState.current().colorIndex][this.frame], this.x,
					this.y + 3 + (Game.tick % 10 > 5 ? 1 : 0), this.direction == 1 ? 0 : 2, ColorMasks.bottomAnchor);
		}
		// Translation is reset again so later drawing is not shifted.
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
	}

	public void update() {
		if (this.needsRefresh) {
			this.needsRefresh = false;
			this.bubble.measure();
		}
		// When the queue is empty and the box is not parked, idleTimer counts down. At zero the
		// box parks at -40 and the timer is set back to 200.
		if (this.bubble != null && this.bubble.messages != null && this.bubble.messages.size() == 0 && y != -40) {
			bubble.idleTimer--;
			if (bubble.idleTimer <= 0) {
				y = -40;

				bubble.step = 0;

				bubble.messages.removeAllElements();

				bubble.lines = null;

				bubble.idleTimer = 200;
			}
		}
		// While a scene runs, the screen's own box neither moves nor ends its lines.
		if ((equals(GameScreen.chatBox)) && (GameScreen.instance().activeScene != null)) {
			return;
		}
		if (!this.visible) {
			return;
		}
		animate();
		if (this.bubble == null) {
			return;
		}
		if (this.bubble.current == null) {
			return;
		}
		if (!this.settled) {
			if (this.clearDelay > 0) {
				this.clearDelay -= 1;
				if (this.clearDelay == 0) {
					Game.screen.loadPartData();
					Game.screen.isBlocked();
				}
			}
			// Until settled, the target is worked out again only every third tick, 20 pixels
			// behind the player.
			if (Game.tick % 3 == 0) {
				if ((PlayerState.current()).direction == 1) {
					this.targetX = ((PlayerState.current()).x - 20 - GameScreen.offsetX);
				}
				if ((PlayerState.current()).direction == -1) {
					this.targetX = ((PlayerState.current()).x + 20 - GameScreen.offsetX);
				}
				// A target within 24 pixels of either edge moves half the bubble's width inward.
				if (this.targetX <= 24) {
					this.targetX += this.bubble.width / 2;
				}
				if (this.targetX >= Game.screenWidth - 24) {
					this.targetX -= this.bubble.width / 2;
				}
				this.targetY = ((PlayerState.current()).y - 40 - GameScreen.offsetY);
				// The box is kept low enough to fit its lines. Two lines give a minimum targetY of
				// 3 × 12 + 10, which is 46.
				if ((this.bubble.lines != null) && (this.targetY < (this.bubble.lines.length + 1) * 12 + 10)) {
					this.targetY = ((this.bubble.lines.length + 1) * 12 + 10);
				}
				// A line with a sender goes to the top right. With screenWidth 400 and textWidth
				// 100, 350 is more than 255, so targetX is 400 − 60 − 50, which is 290.
				if (this.bubble.current.sender != null) {
					if (Game.screenWidth - 50 > 155 + this.bubble.textWidth) {
						this.targetX = (Game.screenWidth - 60 - this.bubble.textWidth / 2);

						this.targetY = (this.bubble.textHeight + 10);
					} else {
						this.targetX = (Game.screenWidth - 20 - this.bubble.textWidth / 2);

						this.targetY = (this.bubble.textHeight + 45);
						// On landscape screens or screens narrower than 220, the box stays near
						// the top instead of dropping 45 pixels.
						if ((Game.screenWidth > Game.screenHeight) || (Game.screenWidth < 220)) {
							this.targetX = (Game.screenWidth - 20 - this.bubble.textWidth / 2);

							this.targetY = (this.bubble.textHeight + 10);
						}
					}
				}
			}
			// The tail points back toward the player: the direction is -1 when the box is right of
			// the player.
			if (this.x > (PlayerState.current()).x - GameScreen.offsetX) {
				this.direction = -1;
			} else {
				this.direction = 1;
			}
		}

		if (bubble.current != null) {
			ChatLine next;
			// With more lines queued, the head line is removed when it ends and the new first
			// element becomes current and is measured. A line without seconds counts steps up to
			// its delay; a line with seconds counts them down.
			if (this.bubble.messages.size() > 1) {
				if ((this.bubble.current).secondsLeft == 0) {
					this.bubble.step += 1;

					if (this.bubble.step < this.bubble.current.delay) {
						return;
					}
					this.bubble.step = 0;

					this.bubble.messages.removeElementAt(0);
				} else {
					this.bubble.current.currentTime = System.currentTimeMillis();
					// secondsLeft drops at most once for each 1000 ms since lastTick, so slow
					// frames lose no time and fast frames take none extra.
					if (this.bubble.current.currentTime - this.bubble.current.lastTick >= 1000L) {
						(this.bubble.current).lastTick = System.currentTimeMillis();

						(this.bubble.current).secondsLeft -= 1;
					}
					if ((this.bubble.current).secondsLeft != 0) {
						return;
					}
					this.bubble.messages.removeElementAt(0);
					if (this.bubble.messages.size() == 0) {
						return;
					}
				}
				next = (ChatLine) this.bubble.messages.firstElement();

				this.bubble.current = next;

				this.bubble.measure();
			} else if (this.bubble.messages.size() == 1) {
				if ((this.bubble.current).secondsLeft == 0) {
					this.bubble.step += 1;
					if (this.bubble.step >= this.bubble.current.delay) {
						this.settled = true;
					}
					if (this.bubble.step == this.bubble.current.delay) {
						this.targetY = -40;
						this.targetX = ((PlayerState.current()).x - GameScreen.offsetX + ((PlayerState.current()).direction == 1 ? -20
								: 20));
					}
					if (this.bubble.step >= this.bubble.current.delay + 20) {
						this.bubble.step = 0;

						this.bubble.messages.removeAllElements();

						this.bubble.lines = null;
					}
				} else {
					this.bubble.current.currentTime = System.currentTimeMillis();
					if (this.bubble.current.currentTime - this.bubble.current.lastTick >= 1000L) {
						(this.bubble.current).lastTick = System.currentTimeMillis();

						(this.bubble.current).secondsLeft -= 1;
					}

					// A timed last line ends at once. The box settles and parks, and the queue,
					// lines and menuItem are all cleared.
					if ((this.bubble.current).secondsLeft == 0) {
						this.settled = true;

						this.targetY = -40;
						this.targetX = ((PlayerState.current()).x - GameScreen.offsetX + ((PlayerState.current()).direction == 1 ? -20
								: 20));

						this.bubble.step = 0;

						this.bubble.messages.removeAllElements();

						this.bubble.lines = null;

						this.menuItem = null;
					}
				}
			}
		}
	}

	/** Key 10 (confirm) or a tap ends the line on show, so the next queued line follows. */
	public void sendKey(int key) {
		if (key == 10 && this.bubble.current != null) {
			this.bubble.current.secondsLeft = 0;
			// A step of delay − 1 lets the next step-counting update reach delay and end the line.
			this.bubble.step = this.bubble.current.delay - 1;
		}
	}

	/** A tap on the bubble (action 10) does what the confirm key does. */
	public void performAction(int action) {
		sendKey(action);
	}

	// Names the world screen uses for addMessage.
	public void add(String text, int messageType) {
		addMessage(text, messageType);
	}

	public void showMessage(String text, int messageType) {
		addMessage(text, messageType);
	}

	public void show(String text, int messageType) {
		addMessage(text, messageType);
	}
}
