/*
 * Mutable holder whose fields stay null, 0 or false until assigned.
 */
package chien;

public class FlagRecord {
    public String title;
    public String hint;
    public int index;
    public boolean active;
    public boolean locked;
}
