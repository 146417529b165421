/*
 * Static shared arrays: four three-slot int arrays, two three-slot nested int arrays whose rows
 * start null, and three LockedVector slots starting null.
 */
package chien;

import app.login.LockedVector;

public class ArrayHolder
{
	public static int[] first = new int[3];
	public static int[] second = new int[3];
	public static int[] third = new int[3];
	public static int[] fourth = new int[3];
	
	public static int[][] firstNested = new int[3][];
	public static int[][] secondNested = new int[3][];
	
	public static LockedVector[] lockedVectors = new LockedVector[3];
}
