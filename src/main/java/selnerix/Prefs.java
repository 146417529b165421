package selnerix;

/** The name BotController uses for CacheStore. */
public class Prefs extends CacheStore {
}
