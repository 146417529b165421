package loading;

/**
 * Global connection and loading flags. offline is set by AccountService when the server cannot
 * be reached or the connection drops, and cleared when a connection opens.
 */
public class LoadingState {
	/** The music and sound players' volume at start: 0, so they start silent. */
	public static int startVolume;
	/** True while the client waits for data it asked for. */
	public static boolean loading;
	public static boolean offline;
	public static boolean active;

	public static int startVolume() {
		return startVolume;
	}
}
