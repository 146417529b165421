package chien;

/** Counts milliseconds from its creation. */
public class Timer {
	public long start = System.currentTimeMillis();

	public long elapsed() {
		return System.currentTimeMillis() - this.start;
	}
}
