package selnerix;

/** The name BotController uses for BossTracker. */
public class BossConfig {
    public static BossTracker get() { return BossTracker.getInstance(); }
}
