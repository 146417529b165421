/*
 * Holds a partner's failed-trade count, starting at 1 with the creation time, which AutoSell
 * raises and ages.
 */
package selnerix.Auto;

public class FailureRecord {
	final AutoSell owner;
	public int playerId;
	public int count;
	public long timestamp;

	public FailureRecord(AutoSell owner, int playerId) {
		this.owner = owner;
		this.playerId = playerId;
		this.count = 1;
		this.timestamp = System.currentTimeMillis();
	}
}
