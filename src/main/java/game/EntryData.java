/*
 * Plain holder for one entry: key, value, enabled flag and rank.
 */
package game;

public class EntryData {
    public String key;
    public boolean enabled;
    public String value;
    public short rank;
}
