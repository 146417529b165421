package chien;

/** The score panel of a team round: both sides' counts and kinds, the time left and the titles. */
public class RoundInfo {
    public int ownCount;
    public int otherCount;
    public int maxValue = 1;
    public int kind;
    public int otherKind;
    public int timeValue;
    public int timeUnit;
    public String title = "";
    public String subtitle = "";
    public int showStats;
    public int colorA;
    public int colorB;
    public int colorC;
}
