package app.core;

import game.Account;
import main.Game;

/**
 * The session engine and the game's one account (Game.player): whether it is logged in, entering the world, and the music and
 * effect channels with their volume and on/off switch.
 */
public class Engine extends Account {
	static final Engine me = new Engine();
	static final Channel music = new Channel(SoundPlayer.getMusic());
	static final Channel sound = new Channel(SoundPlayer.getSound());

	public static Engine instance() {
		return me;
	}

	public static Engine getInstance() {
		return me;
	}

	public static Channel music() {
		return music;
	}

	public static Channel sound() {
		return sound;
	}

	/** Logs in with the saved account; the server's answer enters the world. */
	public void startGame() {
		Game.loginFlow.startLogin();
	}

	/** Forgets the login and any open dialog or input. */
	public void reset() {
		loggedIn = false;
		Game.closeDialog();
		Game.clearInput();
	}

	public static class Channel {
		public boolean enabled = true;
		public int volume;
		final SoundPlayer player;

		Channel(SoundPlayer player) {
			this.player = player;
		}

		public void setVolume(int percent) {
			volume = percent;
		}

		public void play() {
			if (enabled && volume > 0) {
				player.play();
			}
		}
	}
}
