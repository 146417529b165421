/*
 * Holder for a single byte value, with no behaviour.
 */
package chien;

public class TinyFlag {
	public byte value;
}
