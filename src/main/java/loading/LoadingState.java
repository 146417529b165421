package loading;

/**
 * Global connection and loading flags. offline is set by AccountService when the server cannot
 * be reached or the connection drops, and cleared when a connection opens.
 */
public class LoadingState {
	/** Loading progress in percent; it is 0 at start, so the players start silent. */
	public static int progress;
	/** True while the client waits for data it asked for. */
	public static boolean loading;
	public static boolean offline;
	public static boolean active;

	public static int progress() {
		return progress;
	}
}
