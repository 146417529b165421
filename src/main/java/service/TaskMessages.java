package service;

import java.io.DataInputStream;

import app.login.LockedVector;
import chien.InventoryItem;
import chien.ItemTemplate;
import chien.ItemTemplates;
import game.GameScreen;
import game.PlayerState;
import main.Game;
import selnerix.BotController;
import selnerix.ScreenMenu;
import selnerix.Auto.AutoSell;

/** The client's handling of the server messages the bot's tasks wait for: the player shop and the boss hunt. */
public class TaskMessages {

	static void install(AccountService s) {
		// A line of the server's ticker (a boss announcement): the world screen queues it.
		s.setHandler(AccountService.S_INFO, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			String text = m.stream().readUTF();
			Game.post(new Runnable() { public void run() { GameScreen.get().addText(text); } });
		} });
		// The zone the character is in and the players in each zone of the map.
		s.setHandler(AccountService.S_ZONES, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int zone = in.readByte();
			int[] counts = new int[in.readByte()];
			for (int i = 0; i < counts.length; i++) counts[i] = in.readByte();
			Game.post(new Runnable() { public void run() {
				PlayerState.current().zone = zone;
				ScreenMenu.zones = counts;
			} });
		} });
		// The zone list (MenuPro's "Đổi Khu"): a row a zone with its players; a pick changes zone (MenuPro's 335).
		s.setHandler(AccountService.S_ZONE_LIST, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception { Game.post(new Runnable() { public void run() {
			GameScreen screen = GameScreen.get();
			screen.readSkillData(m);
			LockedVector rows = new LockedVector("");
			for (int i = 0; i < screen.slotIds.length; i++)
				rows.addElement(new chien.MenuItem(chien.GameStrings.area + " " + screen.slotIds[i] + " (" + screen.slotTypes[i] + ")", selnerix.MenuPro.getInstance(), 335, screen.slotIds[i]));
			Game.listMenu.show(rows, 2);
		} }); } });
		// A boss in the character's zone, with its HP (kind 5; HP 0: it is dead).
		s.setHandler(AccountService.S_BOSS_INFO, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt();
			String name = in.readUTF();
			int x = in.readInt(), y = in.readInt(), hp = in.readInt(), maxHp = in.readInt();
			short[] look = { in.readShort(), in.readShort(), in.readShort() };
			Game.post(new Runnable() { public void run() {
				PlayerState p = ServerMessages.player(id, name, x, y, look);
				p.id = id;
				p.kind = 5;
				p.hp = hp;
				p.maxHp = maxHp;
				if (hp <= 0) {
					GameScreen.playerList.removeElement(p);
					if (PlayerState.current().selected == p) PlayerState.current().resetTarget();
				}
			} });
		} });
		// The trade: 0 a player asks to trade (the shop takes it); 1 the trade opens with the
		// partner's offer (gold, items, locked); 2 it is closed.
		s.setHandler(AccountService.S_TRADE, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int action = in.readByte(), id = in.readInt();
			int gold = action == 1 ? in.readInt() : 0;
			LockedVector items = new LockedVector("vFriendGD");
			for (int i = action == 1 ? in.readShort() : 0; i > 0; i--) items.addElement(readItem(in, -1));
			boolean locked = action == 1 && in.readBoolean();
			Game.post(new Runnable() { public void run() {
				if (action == 0) {
					if (BotController.autoSell) AutoSell.startTrade(id);
					return;
				}
				PlayerState me = Game.mainPlayer;
				me.clearTrade();
				me.partnerItems = items;
				me.partnerGold = gold;
				me.partnerLocked = locked;
				Game.otherPlayer = action == 1 ? GameScreen.findPlayerById(id) : null;
				Game.panel.mode = action == 1 ? 13 : 0; // 13: the trade panel
			} });
		} });
		// What the character carries in its bag, then in its box: template id, name, type, icon, count of each slot.
		s.setHandler(AccountService.S_BAG, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			InventoryItem[] bag = new InventoryItem[in.readShort()];
			for (int i = 0; i < bag.length; i++) readOptions(in, bag[i] = readItem(in, i));
			InventoryItem[] box = new InventoryItem[in.readShort()];
			for (int i = 0; i < box.length; i++) readOptions(in, box[i] = readItem(in, i));
			Game.post(new Runnable() { public void run() {
				PlayerState.current().bag = bag;
				PlayerState.current().box = box;
			} });
		} });
		// The goods of the shop the player talks to (template id, name, type, icon, gold price each): the panel's shop page.
		s.setHandler(AccountService.S_SHOP, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			InventoryItem[] goods = new InventoryItem[in.readShort()];
			for (int i = 0; i < goods.length; i++) {
				goods[i] = readItem(in, i);
				goods[i].price = goods[i].count;
				goods[i].count = 1;
			}
			Game.post(new Runnable() { public void run() {
				PlayerState.current().grid = new InventoryItem[][] { goods };
				Game.screen.type = game.ImageIds.SHOP;
				Game.screen.show();
			} });
		} });
		// The combine screen: the panel's combine page, nothing put in yet.
		s.setHandler(AccountService.S_COMBINE, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception { Game.post(new Runnable() { public void run() {
			Game.panel.content.items.removeAllElements();
			Game.screen.type = game.ImageIds.COMBINE;
			Game.screen.tabIndex = 0;
			Game.screen.show();
		} }); } });
		// The unlock page: what an unlock may give (PlayerAccess.getIdTable, one tab).
		s.setHandler(AccountService.S_UNLOCK, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			String[] rows = new String[in.readByte()];
			for (int i = 0; i < rows.length; i++) rows[i] = in.readUTF();
			Game.post(new Runnable() { public void run() {
				PlayerState.current().idTable = new String[][] { rows };
				Game.screen.type = game.ImageIds.UNLOCK;
				Game.screen.tabIndex = 0;
				Game.screen.show();
			} });
		} });
		// The character's gems.
		s.setHandler(AccountService.S_GEMS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			int gems = m.stream().readInt();
			Game.post(new Runnable() { public void run() { PlayerState.current().gems = gems; } });
		} });
	}

	/** A bag item's options: their count, then id, text ('#' the value) and value of each. */
	static void readOptions(DataInputStream in, InventoryItem item) throws java.io.IOException {
		chien.ItemRef[] options = new chien.ItemRef[in.readByte()];
		for (int i = 0; i < options.length; i++) options[i] = new chien.ItemRef(new chien.ItemKind(in.readShort(), in.readUTF(), 0), in.readInt());
		item.setOptions(options);
	}

	/** An item as the server sends it: template id, name, type, icon, count. */
	static InventoryItem readItem(DataInputStream in, int slot) throws java.io.IOException {
		ItemTemplate t = new ItemTemplate();
		t.id = in.readShort();
		t.name = in.readUTF();
		t.type = in.readByte();
		t.imageId = in.readShort();
		int count = in.readInt();
		if (ItemTemplates.get((short) t.id) == null) ItemTemplates.register(t);
		return new InventoryItem(ItemTemplates.get((short) t.id), count, slot);
	}
}
