package chien;

/** One skill key: its index in the player's skill list, label, icon, place and cooldown. */
public class SkillSlot {
    public int index;
    public String name = "";
    public Texture icon;
    public int x;
    public int y;
    public int cooldown;
    public long readyAt;

    public boolean isReady() {
        return System.currentTimeMillis() >= readyAt;
    }

    public void activate() {
        readyAt = System.currentTimeMillis() + cooldown;
    }

    public void reset() {
        readyAt = 0;
    }
}
