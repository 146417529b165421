/*
 * A travel screen that scrolls two layers of streaks leftward over a ship image in mode 0 or a
 * cloud image in mode 1. progress moves the image right. Once progress reaches half the screen
 * width plus 30, AccountService.complete is called, once per onEnter. In mode 0, progress follows
 * elapsed seconds against duration until the player accepts a boost through the centre item. The
 * boost raises the streak speed and adds to progress each update. Events 1, 2 and 3 ask about the
 * boost, accept it and cancel it.
 */
package game;

import app.core.AppUtils;
import app.core.ScaledCanvas;
import app.login.BaseScreen;
import chien.EventHandler;
import chien.GameStrings;
import chien.MenuItem;
import chien.Texture;
import service.AccountService;
import loading.LoadingState;
import main.Game;

public class ScrollScene extends BaseScreen implements EventHandler {

	public byte mode;
	public int speed = 5;
	int count = 20;
	public int[] farX = new int[this.count];
	public int[] farY = new int[this.count];
	public int[] nearX;
	public int[] nearY;
	int offset;
	public static Texture shipTexture = AppUtils.loadTexture("/mainImage/myTexture2dfutherShip.png");
	public static Texture cloudTexture = AppUtils.loadTexture("/mainImage/taungam.png");
	public static ScrollScene instance;
	public long lastSecondTime;
	public long currentTime;
	public short seconds;
	public short duration;
	boolean boosting;
	boolean completed;
	int progress;

	@Override
	public void handle(int type, Object data) {
		// Event 1 opens a confirm whose yes and no items send events 2 and 3 back to this handler.
		if (type == 1) {
			Game.showConfirm(GameStrings.promptText,
					new MenuItem(GameStrings.yesLabel, this, 2, null), new MenuItem(
							GameStrings.noLabel, this, 3, null));
		}
		if (type == 2) {
			// The boost is taken only when the player's count is above zero. Removing the centre
			// item stops it being offered again.
			if (PlayerState.current().getCount() > 0) {
				this.boosting = true;
				AccountService.getInstance().refresh(); // the boost taken: the server takes its gems
				Game.closeMenu();
				this.centerItem = null;
			}
		}
		if (type == 3) {
			Game.closeMenu();
		}
	}

	/** An event by its type, as the bot's tasks send it (3 closes the menu). */
	public void open(int type, Object data) {
		handle(type, data);
	}

	@Override
	public void paint(ScaledCanvas g) {
		g.setColor(this.mode == 0 ? 0 : 3056895);

		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		for (int i = 0; i < count; i++) {
			g.setColor(this.mode == 0 ? 14802654 : 11140863);

			g.fillRect(this.farX[i], this.farY[i], 10, 2);
		}

		if (this.mode == 0) {
			g.drawRegion(shipTexture, 0, 0, 72, 95, 7, this.offset + this.progress, Game.screenHeight / 2, 3);
		}

		if (this.mode == 1) {
			g.drawRegion(cloudTexture, 0, 0, 144, 79, 2, this.offset + this.progress, Game.screenHeight / 2, 3);
		}

		for (int i = 0; i < count; i++) {
			g.setColor(this.mode == 0 ? 14935011 : 7536127);

			g.fillRect(this.nearX[i], this.nearY[i], 18, 3);
		}

		super.paint(g);
	}

	@Override
	public void onEnter() {
		this.boosting = false;
		this.completed = false;
		// The boost item is offered only in mode 0 and only when the player's count is above zero.
		if ((PlayerState.current().getCount() > 0) && (this.mode == 0)) {
			this.centerItem = new MenuItem(GameStrings.resumeLabel, this, 1,
					null);
		} else {
			this.centerItem = null;
		}
		this.progress = 0;
		super.onEnter();
	}

	@Override
	public void update() {
		if (this.mode == 0) {
			if (!this.boosting) {
				// The product comes before the division. With screenWidth 320, 30 seconds and
				// duration 60: 160 × 30 / 60 gives 80.
				this.progress = (Game.screenWidth / 2 * this.seconds / this.duration);
			}
		} else {
			this.progress += 2;
		}

		LoadingState.loading = false;

		// Ease the offset toward the middle of the screen
		int screenW = Game.screenWidth / 2;
		// Each call closes an eighth of the gap to half the screen width. With that width at 160,
		// offset goes from 0 to 20, then to 37.
		this.offset = (((((screenW + this.offset) / 2 + this.offset) / 2 + this.offset) / 2));
		if (this.mode == 1) {
			this.offset = 0;
		}
		// Far streaks move at half speed and wrap to the right edge after passing x -20, which
		// gives a depth effect.
		for (int i = 0; i < count; i++) {
			this.farX[i] -= this.speed / 2;
			if (this.farX[i] < -20) {
				this.farX[i] = Game.screenWidth;
			}
		}

		for (int i = 0; i < count; i++) {
			this.nearX[i] -= this.speed;
			if (this.nearX[i] < -20) {
				this.nearX[i] = Game.screenWidth;
			}
		}

		// Speed rises every third tick, by 2 while boosting and by 1 otherwise. It is then capped
		// at 80 or 25.
		if (Game.tick % 3 == 0) {
			this.speed += (this.boosting ? 2 : 1);
		}

		if (this.speed > (this.boosting ? 80 : 25)) {
			this.speed = (this.boosting ? 80 : 25);
		}

		this.currentTime = System.currentTimeMillis();
		// seconds goes up by at most one per update, once 1000 ms have passed since the last
		// increase.
		if (this.currentTime - this.lastSecondTime >= 1000L) {
			this.seconds = ((short) (this.seconds + 1));
			this.lastSecondTime = this.currentTime;
		}

		if (this.boosting) {
			this.progress += 3;
		}
		if ((this.progress >= screenW + 30) && (!this.completed)) {
			this.completed = true;
			AccountService.getInstance().complete();
		}

		super.update();
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	public static ScrollScene getInstance() {
		if (instance == null) {
			instance = new ScrollScene();
		}
		return instance;
	}

	public ScrollScene() {
		// Streaks start at random x and are spread evenly down the screen. A height of 200 with 20
		// streaks gives rows 10 pixels apart.
		for (int i = 0; i < this.count; i++) {
			this.farX[i] = Log.randomInt(0, Game.screenWidth);
			this.farY[i] = (Game.screenHeight / this.count * i);
		}
		this.nearX = new int[count];
		this.nearY = new int[count];
		for (int i = 0; i < this.count; i++) {
			this.nearX[i] = Log.randomInt(0, Game.screenWidth);
			this.nearY[i] = Game.screenHeight / this.count * i;
		}
	}
}
