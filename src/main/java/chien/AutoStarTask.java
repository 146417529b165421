/*
 * Repeats an upgrade action on the item in the first inventory slot, using the second slot as
 * material, and stops early when a chat line asks for more gems than the player has. run() counts
 * the steps as the 107 slot count minus the 102 slot count, capped by the material quantity.
 * onChat feeds checkGemNeed, which sets the shared cancelled flag that run() polls.
 */
package chien;

import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.GameCanvas;
import selnerix.PlayerAccess;
import selnerix.SkillInfoAccess;

public class AutoStarTask extends Thread {
	
	public static boolean running;
	public static boolean cancelled;
    @Override
	public void run() {
		try {
			running = true;
			InventoryItem target = (InventoryItem) GameCanvas.getInventory().elementAt(0);
			// If the 107 count is 8 and the 102 count is 3, this gives 5 steps; with only 2
			// material, the cap below lowers it to 2.
			int count = getValue107(target) - getValue102(target);
			InventoryItem material = (InventoryItem) GameCanvas.getInventory().elementAt(1);
			if (material != null) {
				if(SkillInfoAccess.getType(material) == 30 || SkillInfoAccess.getType(material) == 12) {
					int numItem = SkillInfoAccess.getQuantity(material);
					if(numItem < count) {
						count = numItem;
					}
					if(count > 0) {
						for(int i = 0; i < count; i++) {
							// cancelled is checked after each send, so a cancel arriving during
							// the waits stops the loop after one more send.
							ServerRequests.getInstance().sendUse((byte)1, GameCanvas.getInventory());
							if(cancelled) {
								break;
							}
							Thread.sleep(500);
							// An open menu is answered with entry 0, using the NPC id taken from
							// the first entry's data.
							if(GameCanvas.getMenuState().opened) {
								MenuItem yes = (MenuItem)GameCanvas.getMenuItems().elementAt(0);
								if(yes != null) {
									NpcActor npc = (NpcActor)yes.data;
									ServerRequests.getInstance().sendMenuSelect(npc.info.id, 0);
								}
							}
							Thread.sleep(1000);
						}
					}
				}
			}
			GameActions.announce("Xong.", 0);
			running = false;
			cancelled = false;
		} catch (Exception e) {
			running = false;
			cancelled = false;
		}
	}
	
	/**
	 * For item types 0–5 and 32, returns the count of the first slot whose template is 102 or 107
	 * followed by " sao", so a count of 4 gives "4 sao". Those types with no such slot give "0
	 * sao"; other types and null give an empty string.
	 */
	public static String describeStars(InventoryItem item) {
		String text = "";
		if (item == null)
			return text;

		if (SkillInfoAccess.getType(item) == 0 || SkillInfoAccess.getType(item) == 1 || SkillInfoAccess.getType(item) == 2 || SkillInfoAccess.getType(item) == 3 || SkillInfoAccess.getType(item) == 4
				|| SkillInfoAccess.getType(item) == 5 || SkillInfoAccess.getType(item) == 32) {
			text = "0 sao";
			for (int i = 0; i < SkillInfoAccess.getSlots(item).length; i++) {
				if (SkillInfoAccess.getSlots(item)[i] != null  && SkillInfoAccess.getTemplate(SkillInfoAccess.getSlots(item)[i]).id == 102) {
					text = SkillInfoAccess.getSlots(item)[i].count + " sao";
					break;
				} else if (SkillInfoAccess.getSlots(item)[i] != null  && SkillInfoAccess.getTemplate(SkillInfoAccess.getSlots(item)[i]).id == 107) {
					text = SkillInfoAccess.getSlots(item)[i].count + " sao";
					break;
				}
			}
		}
		return text;
	}
	
	/**
	 * Only acts while run() is active. It takes the last line, parses the text between the two
	 * markers as an int and cancels when that exceeds PlayerAccess.getGems(); text that is not a
	 * number makes parseInt throw out of this method.
	 */
	public static void checkGemNeed(String[] info) {
		if(running && info.length > 0 && !info[info.length - 1].isEmpty()) {
			String msg = info[info.length - 1].toLowerCase();
			int start = msg.indexOf("c\u1ea7n ");
			int end = msg.indexOf("ng\u1ECDc");
			if(start != -1 && end != -1) {
				start = start + 3;
				String number = msg.substring(start, end).trim();
				GameActions.announce(number, 0);
				int needed = Integer.parseInt(number);
				int owned = PlayerAccess.getGems();
				if(needed > owned) {
					GameActions.announce("Kh\u00f4ng \u0111\u1EE7 ng\u1ecdc.", 0);
					cancelled = true;
				}
			}
		}
	}
	
	/**
	 * Returns the count of the first non-null slot with template 107, or 0 for a null item or no
	 * match; getValue102 does the same for template 102.
	 */
	public int getValue107(InventoryItem item) {
		if (item == null)
			return 0;

		for (int i = 0; i < SkillInfoAccess.getSlots(item).length; i++) {
			boolean star = (SkillInfoAccess.getSlots(item)[i] != null  && SkillInfoAccess.getTemplate(SkillInfoAccess.getSlots(item)[i]).id == 107);
			if (star)
				return SkillInfoAccess.getSlots(item)[i].count;
		}

		return 0;
	}
	
	public int getValue102(InventoryItem item) {
		if (item == null)
			return 0;

		for (int i = 0; i < SkillInfoAccess.getSlots(item).length; i++) {
			boolean star = (SkillInfoAccess.getSlots(item)[i] != null  && SkillInfoAccess.getTemplate(SkillInfoAccess.getSlots(item)[i]).id == 102);
			if (star)
				return SkillInfoAccess.getSlots(item)[i].count;
		}

		return 0;
	}

	public static void onChat(String[] lines) { checkGemNeed(lines); }
}
