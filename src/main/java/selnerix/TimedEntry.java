/*
 * A named entry with an id and label that records its creation time and reports the time since
 * then as minutes:seconds.
 */
package selnerix;

public class TimedEntry {
	private String name;
	public int id;
	public String label;
	private long startTime;
	private int hits;
	private int misses;

	public TimedEntry(String name, int id, String label) {
		this.name = name;
		this.id = id;
		this.label = label;
		this.startTime = System.currentTimeMillis();
		this.hits = 0;
		this.misses = 0;
	}

	public String describe() {
		return name + " [" + id + "] - " + elapsedText();
	}

	/**
	 * Seconds are not zero-padded: 125 s gives "2:5" and 45 s gives "0:45".
	 */
	public String elapsedText() {
		long delta = (System.currentTimeMillis() - startTime) / 1000;
		long seconds = delta;
		long minutes = 0;
		if (delta >= 60) {
			seconds = delta % 60;
			minutes = delta / 60;
		}
		return minutes + ":" + seconds;
	}

	public String getText() { return describe(); }
}
