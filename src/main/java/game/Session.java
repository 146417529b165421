package game;

import app.core.Prefs;
import app.login.SoftKeys;

/**
 * The server choice and the saved guest account. The static part is the one session of the
 * client; an instance is the server screen that Game.session holds.
 */
public class Session extends SoftKeys {
	public static String[] names = { "Server 1", "Server 2" };
	/** Skin of each server, same order as names. */
	public static int[] skins = { 0, 1 };
	public static boolean[] unlocked = new boolean[names.length];
	public static int maxSelect = names.length - 1;
	/** The chosen server ("svselect"); index is the one the open connection uses. */
	public static int selected;
	public static int index;
	/** Slot of the saved guest account, stored as "userAo" + slot. */
	public static int slot;
	public static boolean guest;
	public static boolean loading;
	public static boolean transitioning;
	public static boolean reconnecting;

	public boolean busy;
	/** The option last picked in a list menu (ListMenu.close); an NPC option sends it (command 11057). */
	public int mode;

	/** The server chosen at an earlier start ("svselect", kept within names). */
	public static void load() {
		selected = Math.min(Math.max(Prefs.getInt("svselect", selected), 0), maxSelect);
		chien.AppController.skin = skins[selected];
	}

	/** Forgets the saved accounts: the guest one and the remembered one. */
	public static void clear() {
		Prefs.putString("userAo" + slot, "");
		Prefs.putString("passAo", "");
		Prefs.putString("acc", "");
		Prefs.putString("pass", "");
		guest = false;
	}
}
