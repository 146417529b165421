/*
 * Equips a saved gear set on a background thread. run takes the set at currentSetup and, for each
 * filled entry, finds the first inventory item with the same id and name and sends an equip
 * request for it. Sets live in a static Vector of six-entry arrays, sized by setSetupCount and
 * listed by openMenu. currentSetup and slot must be set before the thread starts.
 */
package chien;

import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.InventoryMenu;
import selnerix.SkillInfoAccess;

import app.login.LockedVector;

import java.util.Vector;

public class KeySetupThread extends Thread {

	public static Vector<InventoryItem[]> setups = new Vector<InventoryItem[]>();

	/**
	 * Zero-based index into setups, while the menu labels sets from 1. The default of 1 needs at
	 * least two sets.
	 */
	public static int currentSetup = 1;

	/**
	 * Equipment slot sent with every equip request of a run. It is -1 until set.
	 */
	public static int slot = -1;

	@Override
	public void run() {
		try {
			// A currentSetup out of range throws here, and the catch below ends the run without
			// notice.
			InventoryItem[] setupToWear = setups.get(currentSetup);
			for(int i = 0; i < setupToWear.length; ++i) {
				if(setupToWear[i] != null) {
					int k = 0;
					while(k < selnerix.PlayerAccess.getInventory().length) {
						// A match needs the same id and a case-insensitive name match. The first
						// matching inventory index k is equipped.
						if(selnerix.PlayerAccess.getInventory()[k] != null && SkillInfoAccess.getId(setupToWear[i]) == SkillInfoAccess.getId(selnerix.PlayerAccess.getInventory()[k]) && SkillInfoAccess.getName(setupToWear[i]).equalsIgnoreCase(SkillInfoAccess.getName(selnerix.PlayerAccess.getInventory()[k]))) {
							ServerRequests.get().equipItem((byte) slot, (byte) k);
							GameActions.showNotice("M\u1eb7c " + SkillInfoAccess.getDisplayName(selnerix.PlayerAccess.getInventory()[k]), 0);
							break;
						}
						else {
							++k;
						}
					}
					// Pauses 500 ms after each filled entry, whether or not a match was found.
					Thread.sleep(500L);
				}
			}
			GameActions.showNotice("\u0110ã mặc set " + currentSetup, 0);
		}
		catch(Exception e) {
		}
	}

	public static void setSetupCount(int n) {
		// Adds empty six-entry sets or removes sets from the end. E.g. with 3 sets, n=5 adds two
		// and n=1 removes two.
		if(setups.size() < n) {
			int setupsToAdd = n - setups.size();
			for(int i = 0; i < setupsToAdd; ++i) {
				setups.add(new InventoryItem[6]);
			}
		}
		if(n < setups.size()) {
			int setupsToRemove = setups.size() - n;
			for(int i = 0; i < setupsToRemove; ++i) {
				setups.remove(setups.size() - 1);
			}
		}
	}

	public static void openMenu() {
		LockedVector menuItems = new LockedVector("");
		// Command 8008 is the setup entry. Each set uses 8009, with its index as data.
		menuItems.addElement(new MenuItem("Setup", InventoryMenu.getIcon(), 8008, null));
		for(int i = 0; i < setups.size(); ++i) {
			menuItems.addElement(new MenuItem("Set đồ\n" + (i + 1), InventoryMenu.getIcon(), 8009, Integer.valueOf(i)));
		}
		selnerix.BackgroundRenderer.showMenu(menuItems, 3);
	}

	public static void open() { openMenu(); }
}
