package chien;

/**
 * Keeps GameScreen's updates at most FPS a second: sync(), called at the end of each update,
 * sleeps away what is left of the frame's time. A late frame does not sleep.
 */
public class FrameSync {
	public static final int FPS = 30;
	public static long lastSync;

	public static void sync() {
		long now = System.currentTimeMillis();
		long wait = 1000 / FPS - (now - lastSync);
		if (wait > 0 && lastSync != 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			now = System.currentTimeMillis();
		}
		lastSync = now;
	}
}
