/*
 * Compact record of a short id with byte x and y coordinates.
 */
package chien;

public class PackedCell {
	public short id;
	public byte x;
	public byte y;
}
