package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Low-level sound output for app.login.MainScreen: short effects in a SoundPool
 * (assets sound/&lt;id&gt;.ogg) and background tracks in MediaPlayers (assets music/&lt;id&gt;.ogg).
 * A missing file leaves its slot silent.
 */
public class SoundPlayer {
	/** One player per track slot; null after release. */
	public static MediaPlayer[] players;
	/** SoundPool ids by effect slot, 0 for a slot whose file is missing; null after release. */
	public static int[] sounds;
	public static boolean cycling;
	public static boolean released;
	static AssetManager assets;
	static SoundPool pool;
	private static final SoundPlayer MUSIC = new SoundPlayer(true);
	private static final SoundPlayer SOUND = new SoundPlayer(false);
	private final boolean music;

	private SoundPlayer(boolean music) {
		this.music = music;
	}

	/** The background-music channel: play() loops the game track. */
	public static SoundPlayer getMusic() {
		return MUSIC;
	}

	/** The effect channel: play() plays the effect sound. */
	public static SoundPlayer getSound() {
		return SOUND;
	}

	public void play() {
		if (music) {
			app.login.MainScreen.getInstance().loopTrack1();
		} else {
			app.login.MainScreen.getInstance().play();
		}
	}

	public static void load(AssetManager assetManager) {
		assets = assetManager;
	}

	/** Loads the effect files and opens the track files for the given ids. */
	public static void setSoundIds(int[] trackIds, int[] soundIds) {
		freeResources();
		released = false;
		pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
				.build();
		sounds = new int[soundIds.length];
		for (int i = 0; i < soundIds.length; i++) {
			AssetFileDescriptor fd = open("sound/" + soundIds[i] + ".ogg");
			sounds[i] = fd == null ? 0 : pool.load(fd, 1);
		}
		players = new MediaPlayer[trackIds.length];
		for (int i = 0; i < trackIds.length; i++) {
			players[i] = new MediaPlayer();
			AssetFileDescriptor fd = open("music/" + trackIds[i] + ".ogg");
			if (fd != null) {
				try {
					players[i].setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					players[i].prepare();
				} catch (Exception e) {
					players[i].reset();
				}
			}
		}
	}

	private static AssetFileDescriptor open(String path) {
		if (assets == null) {
			return null;
		}
		try {
			return assets.openFd(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static void play(int slot, float volume) {
		if (released || pool == null || sounds == null || slot < 0 || slot >= sounds.length || sounds[slot] == 0) {
			return;
		}
		pool.play(sounds[slot], volume, volume, 1, 0, 1f);
	}

	public static void playTrack(int track, float volume, boolean loop) {
		if (players == null || players[track].isPlaying()) {
			return;
		}
		try {
			players[track].setVolume(volume, volume);
			players[track].setLooping(loop);
			players[track].start();
		} catch (IllegalStateException e) {
			// the track file is missing, so the player was never prepared
		}
	}

	public static void stopAll() {
		if (pool != null) {
			pool.autoPause();
		}
		if (players == null) {
			return;
		}
		for (MediaPlayer player : players) {
			try {
				if (player.isPlaying()) {
					player.pause();
					player.seekTo(0);
				}
			} catch (IllegalStateException e) {
			}
		}
	}

	public static void freeResources() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
		if (players != null) {
			for (MediaPlayer player : players) {
				player.release();
			}
		}
	}
}
