/*
 * Registers the client's handlers for login, map, entity, item, skill and chat messages on an
 * AccountService, then has ScreenMessages and TaskMessages add theirs. Each handler reads every
 * field of its message in the exact wire order into local variables, and only then posts a
 * Runnable. That Runnable touches nothing but those captured values and the static game state: the
 * GameScreen lists, PlayerState, ItemTemplates and Prefs. The helpers actor and player look up
 * mobs and players by id in GameScreen.mobs and GameScreen.playerList, and player adds an unknown
 * player to the list.
 */
package service;

import java.io.DataInputStream;

import app.core.Engine;
import app.core.Prefs;
import app.login.LoginScreen;
import chien.ChatBubble;
import chien.DroppedItem;
import chien.InventoryItem;
import chien.ItemTemplate;
import chien.ItemTemplates;
import chien.Mob;
import chien.NpcActor;
import chien.SpriteAction;
import game.Device;
import game.GameScreen;
import game.PlayerState;
import game.Session;
import main.Game;

/**
 * The client's handling of the server messages of the login: each handler reads its body on the
 * reader thread and applies it on the game loop (Game.post). A login answer is S_CHARACTER, S_MAP,
 * S_NPCS, S_MOBS, S_ITEMS, then S_WORLD, which shows the world screen.
 */
public class ServerMessages {

	/**
	 * Because each handler finishes reading before it posts, a posted Runnable never reads the
	 * stream, so the stream does not have to outlive the handler call.
	 */
	static void install(AccountService s) {
		s.setHandler(AccountService.S_REFUSE, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			String text = m.stream().readUTF();
			Game.post(new Runnable() { public void run() {
				// Clears the pending-request flag, closes the open dialog and shows the refusal
				// text; S_WORLD clears the same flag on success.
				LoginScreen.requested = false;
				Game.closeDialog();
				Game.showMessage(text);
			} });
		} });
		s.setHandler(AccountService.S_GUEST, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			String user = in.readUTF(), pass = in.readUTF();
			Game.post(new Runnable() { public void run() {
				// The user name is stored under a key ending in Session.slot, so each slot keeps
				// its own, but every slot shares the single password key.
				Prefs.putString("userAo" + Session.slot, user);
				Prefs.putString("passAo", pass);
				Session.guest = true;
			} });
		} });
		s.setHandler(AccountService.S_CHARACTER, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			PlayerState p = new PlayerState();
			p.id = in.readInt();
			p.name = in.readUTF();
			p.classId = in.readByte();
			p.race = p.classId; // the class is the race the bot reads (its home map is race + 21)
			p.level = in.readShort();
			p.x = in.readInt();
			p.y = in.readInt();
			p.hp = in.readInt();
			p.maxHp = in.readInt();
			p.mp = in.readInt();
			p.maxMana = in.readInt();
			p.gold = in.readInt();
			p.head = in.readShort();
			p.body = in.readShort();
			p.leg = in.readShort();
			// The mode short goes into p.stats.mode; the p.mode set below is a separate field.
			p.stats.mode = in.readShort();
			p.strength = in.readLong();
			p.mode = 1; // standing: the keys move it, the fire key acts
			Game.post(new Runnable() { public void run() {
				// The same object becomes both the local player and Game.mainPlayer, so the trade
				// handler and PlayerState.current() see one instance.
				PlayerState.setLocal(p);
				Game.mainPlayer = p;
			} });
		} });
		s.setHandler(AccountService.S_MAP, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readShort();
			String name = in.readUTF();
			int cols = in.readShort(), rows = in.readShort();
			// Both arrays hold cols * rows entries, and the wire interleaves them: a tile short,
			// then its type short. For example, 3 cols and 2 rows gives 6 pairs, which is 12
			// shorts or 24 bytes.
			int[] tiles = new int[cols * rows], types = new int[cols * rows];
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = in.readShort();
				types[i] = in.readShort();
			}
			Game.post(new Runnable() { public void run() {
				Device.setMap(id, name, cols, rows, tiles, types);
				// The four lists are emptied after the new map is set. S_NPCS, S_MOBS and S_ITEMS
				// refill them, so they must come after S_MAP, or this clear would wipe them.
				GameScreen.playerList.removeAllElements();
				GameScreen.actors.removeAllElements();
				GameScreen.mobs.removeAllElements();
				GameScreen.droppedItems.removeAllElements();
			} });
		} });
		s.setHandler(AccountService.S_NPCS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int n = in.readShort();
			SpriteAction[] actions = new SpriteAction[n];
			// at[i] holds id, x and y, although the wire order per NPC is id, name, type, x, y.
			int[][] at = new int[n][3];
			for (int i = 0; i < n; i++) {
				at[i][0] = in.readInt();
				actions[i] = new SpriteAction();
				actions[i].name = in.readUTF();
				actions[i].type = in.readByte();
				at[i][1] = in.readInt();
				at[i][2] = in.readInt();
			}
			Game.post(new Runnable() { public void run() {
				// The shared action table is replaced as a whole. Each NPC gets its index i,
				// pairing actor i with actions[i].
				NpcActor.actions = actions;
				for (int i = 0; i < n; i++) {
					NpcActor npc = new NpcActor(at[i][0], 2, at[i][1], at[i][2], i, 0);
					npc.name = actions[i].name;
					GameScreen.actors.addElement(npc);
				}
			} });
		} });
		s.setHandler(AccountService.S_MOBS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int n = in.readShort();
			Mob[] mobs = new Mob[n];
			for (int i = 0; i < n; i++) {
				Mob mob = mobs[i] = new Mob();
				mob.id = in.readInt();
				mob.name = in.readUTF();
				mob.x = in.readInt();
				mob.y = in.readInt();
				mob.hp = in.readInt();
				mob.maxHp = in.readInt();
				mob.level = in.readShort();
				mob.imageId = in.readShort();
				mob.state = 5; // alive (0 and 1 count as dead)
			}
			Game.post(new Runnable() { public void run() {
				for (Mob mob : mobs) {
					GameScreen.mobs.addElement(mob);
				}
			} });
		} });
		s.setHandler(AccountService.S_ITEMS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int n = in.readShort();
			ItemTemplate[] kinds = new ItemTemplate[n];
			// ids[i] is the dropped item's own id, which S_PICKED matches on; kinds[i].id is its
			// template id.
			short[] ids = new short[n];
			int[][] at = new int[n][2];
			for (int i = 0; i < n; i++) {
				ids[i] = in.readShort();
				ItemTemplate t = kinds[i] = new ItemTemplate();
				t.id = in.readShort();
				t.name = in.readUTF();
				t.type = in.readByte();
				t.imageId = in.readShort();
				at[i][0] = in.readInt();
				at[i][1] = in.readInt();
			}
			Game.post(new Runnable() { public void run() {
				for (int i = 0; i < n; i++) {
					// A template is registered only when its id is new, so an already known
					// template stays and the one just read is discarded.
					if (ItemTemplates.get((short) kinds[i].id) == null) {
						ItemTemplates.register(kinds[i]);
					}
					GameScreen.droppedItems.addElement(
							new DroppedItem(Integer.MAX_VALUE, ids[i], (short) kinds[i].id, at[i][0], at[i][1], (short) 0));
				}
			} });
		} });
		// S_WORLD has no body and ends the login sequence. Login and screen flags are set before
		// the world screen is shown.
		s.setHandler(AccountService.S_WORLD, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception { Game.post(new Runnable() { public void run() {
			LoginScreen.requested = false;
			Engine.instance().loggedIn = true;
			GameScreen.ready = true;
			PlayerState.current().worldEntered = true; // the keys act from now on
			Game.closeDialog();
			GameScreen.get().show();
			selnerix.BotController.getInstance(); // the bot starts once the player is in the world
		} }); } });
		s.setHandler(AccountService.S_REGISTERED, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			String text = m.stream().readUTF();
			Game.post(new Runnable() { public void run() { Game.showMessage(text); } });
		} });
		s.setHandler(AccountService.S_TEXT, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			String text = m.stream().readUTF();
			Game.post(new Runnable() { public void run() {
				GameScreen.get(); // the chat box hands the text on to PlayerAccess.check
				// The text is dropped when the chat box has no bubble yet.
				if (GameScreen.chatBox.bubble != null) {
					GameScreen.chatBox.addMessage(text, 0);
				}
			} });
		} });
		s.setHandler(AccountService.S_NPC_MENU, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt();
			// A count byte comes first, then that many UTF strings.
			String[] options = new String[in.readByte()];
			for (int i = 0; i < options.length; i++) {
				options[i] = in.readUTF();
			}
			// The int id is narrowed to short for the NPC lookup.
			Game.post(new Runnable() { public void run() { GameScreen.get().showNpcOptions(options, GameScreen.findNpcById((short) id)); } });
		} });
		s.setHandler(AccountService.S_NPC_SAY, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt();
			String text = in.readUTF();
			Game.post(new Runnable() { public void run() {
				if (Game.listMenu.opened) Game.listMenu.close(); // the NPC answered: its menu is over
				ChatBubble.showChat(text, 100000, GameScreen.findNpcById((short) id));
			} });
		} });
		s.setHandler(AccountService.S_CHAR_MOVE, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt();
			String name = in.readUTF();
			int x = in.readInt(), y = in.readInt();
			// The look array is in head, body, leg order, as player() reads it.
			short[] look = { in.readShort(), in.readShort(), in.readShort() };
			Game.post(new Runnable() { public void run() {
				// An unknown player is created at the target x, y, so its moveTo starts there; a
				// known one walks from where it stands.
				PlayerState p = player(id, name, x, y, look);
				p.moveTo(x, y, p.moveSpeed);
			} });
		} });
		s.setHandler(AccountService.S_CHAT, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt();
			String name = in.readUTF(), text = in.readUTF();
			Game.post(new Runnable() { public void run() { GameScreen.chatBox.addMessage(name + ": " + text, 0); } });
		} });
		s.setHandler(AccountService.S_PICKED, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			// id is the dropped item's id and by is the taker's player id.
			int id = in.readInt(), by = in.readInt();
			ItemTemplate t = new ItemTemplate();
			t.id = in.readShort();
			t.name = in.readUTF();
			t.type = in.readByte();
			t.imageId = in.readShort();
			Game.post(new Runnable() { public void run() {
				// The local player is checked first, then the map's players; p stays null when the
				// taker is not on the map.
				PlayerState p = by == PlayerState.current().id ? PlayerState.current() : GameScreen.findPlayerById(by);
				for (int i = 0; i < GameScreen.droppedItems.size(); i++) {
					DroppedItem item = (DroppedItem) GameScreen.droppedItems.elementAt(i);
					if (item.itemId != id) continue;
					// it flies to the one who took it and is removed on arrival
					if (p == null) GameScreen.droppedItems.removeElement(item);
					else item.moveTo(p.x, p.y);
				}
				// Only the local player's bag changes: the template is registered if new, and the
				// bag is copied one slot longer. For example, a bag of length 4 becomes 5, with a
				// count-1 item at slot 4.
				if (p == PlayerState.current()) {
					if (ItemTemplates.get((short) t.id) == null) ItemTemplates.register(t);
					InventoryItem[] bag = java.util.Arrays.copyOf(p.bag, p.bag.length + 1);
					bag[bag.length - 1] = new InventoryItem(ItemTemplates.get((short) t.id), 1, bag.length - 1);
					p.bag = bag;
				}
			} });
		} });
		s.setHandler(AccountService.S_SKILL, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			// the skill's template, then its NR_skill record (GameScreen.loadSkills reads it)
			DataInputStream in = m.stream();
			chien.SkillInfo t = new chien.SkillInfo();
			t.id = in.readShort();
			t.name = in.readUTF();
			int kind = in.readByte();
			// Everything the stream reports as available after the kind byte is taken as the
			// skill's record.
			byte[] record = new byte[in.available()];
			in.readFully(record);
			Game.post(new Runnable() { public void run() {
				chien.SkillInfo.register(t);
				// The record is written before loadSkills runs, since loadSkills reads NR_skill
				// from Prefs; the reverse order would load the old table.
				Prefs.writeBytes("NR_skill", record);
				GameScreen.get().loadSkills();
				// GameScreen.skills is indexed by template id, and level 0 supplies the cooldown,
				// range and mana cost of the new TimedEffect.
				chien.CombatStats lv = GameScreen.skills[t.id].levels[0];
				chien.EffectInfo e = new chien.EffectInfo();
				e.set(t.id, kind, 0, t.name);
				e.maxCd = lv.coolDown;
				chien.TimedEffect skill = new chien.TimedEffect(e);
				skill.setRange(lv.rangeX, lv.rangeY);
				skill.cost = lv.manaUse;
				PlayerState.current().skills.addElement(skill);
				GameScreen.get().onCurrentSkillReceived(new byte[] { (byte) t.id });
				// the skills learnt so far fill the key and on-screen slots in order
				byte[] ids = new byte[PlayerState.current().skills.size()];
				// Each learnt skill's template id is narrowed to a byte, in the order the skills
				// were added.
				for (int i = 0; i < ids.length; i++) ids[i] = (byte) ((chien.TimedEffect) PlayerState.current().skills.elementAt(i)).info.id;
				GameScreen.get().onKeySkillReceived(ids);
				GameScreen.get().onOnScreenSkillReceived(ids);
			} });
		} });
		s.setHandler(AccountService.S_MOB_HP, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt(), hp = in.readInt();
			Game.post(new Runnable() { public void run() {
				// actor() searches GameScreen.mobs, which holds both plain mobs and bosses.
				game.Actor mob = actor(id);
				if (mob != null) mob.hp = hp;
			} });
		} });
		s.setHandler(AccountService.S_BOSS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			// a boss: drawn from its effect data (BossSprite: difficulty, Monster: kind, ShadowBoss: type)
			DataInputStream in = m.stream();
			int id = in.readInt();
			String name = in.readUTF();
			// The coordinates arrive as ints but are truncated to short.
			short x = (short) in.readInt(), y = (short) in.readInt();
			int hp = in.readInt(), maxHp = in.readInt(), kind = in.readByte(), param = in.readByte();
			Game.post(new Runnable() { public void run() {
				// Kind 1 builds a BossSprite, 2 a Monster, and any other value a ShadowBoss; param
				// goes to different constructor positions in each.
				game.Actor boss = kind == 1 ? new game.BossSprite(param, x, y, id, hp, maxHp, param)
						: kind == 2 ? new game.Monster(id, x, y, param, hp, maxHp, 0) : new game.ShadowBoss(id, x, y, param, hp, maxHp, 0);
				// id and name are set after construction for every kind.
				boss.id = id;
				boss.name = name;
				boss.state = 5; // alive, as a mob
				GameScreen.mobs.addElement(boss);
			} });
		} });
		s.setHandler(AccountService.S_MOB_DIED, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			int id = in.readInt();
			short itemId = in.readShort();
			ItemTemplate t = new ItemTemplate();
			int[] at = new int[2];
			// A negative itemId means no drop. The template and place fields are sent only when
			// itemId >= 0, so reading them conditionally keeps the stream aligned.
			if (itemId >= 0) {
				t.id = in.readShort();
				t.name = in.readUTF();
				t.type = in.readByte();
				t.imageId = in.readShort();
				at[0] = in.readInt();
				at[1] = in.readInt();
			}
			Game.post(new Runnable() { public void run() {
				game.Actor mob = actor(id);
				if (mob != null) {
					mob.hp = 0;
					GameScreen.mobs.removeElement(mob);
					// If the player had the dead mob selected, its target is reset.
					if (PlayerState.current().selected == mob) PlayerState.current().resetTarget();
				}
				// The mob is removed whether or not it dropped anything; only the drop depends on
				// itemId.
				if (itemId < 0) return;
				if (ItemTemplates.get((short) t.id) == null) ItemTemplates.register(t);
				GameScreen.droppedItems.addElement(new DroppedItem(Integer.MAX_VALUE, itemId, (short) t.id, at[0], at[1], (short) 0));
			} });
		} });
		s.setHandler(AccountService.S_DATA, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			// a data table (NR_part, ...) kept as the screen's loaders read it when the world shows
			DataInputStream in = m.stream();
			String name = in.readUTF();
			// The table is the whole rest of the stream after its name.
			byte[] table = new byte[in.available()];
			in.readFully(table);
			Game.post(new Runnable() { public void run() {
				Prefs.writeBytes(name, table);
				// Only the NR_part table clears GameScreen.partSlots.
				if (name.equals("NR_part")) GameScreen.partSlots = null;
			} });
		} });
		s.setHandler(AccountService.S_ZONE, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			byte zone = m.stream().readByte();
			Game.post(new Runnable() { public void run() { PlayerState.current().zone = zone; } });
		} });
		// This has no body; it shows game.LoginScreen, which is not the app.login.LoginScreen used
		// above.
		s.setHandler(AccountService.S_LOGIN_PANEL, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception { Game.post(new Runnable() { public void run() { game.LoginScreen.getInstance().show(); } }); } });
		s.setHandler(AccountService.S_GOLD, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			int gold = m.stream().readInt();
			Game.post(new Runnable() { public void run() { PlayerState.current().gold = gold; } });
		} });
		// The other two installers register on the same service after these handlers.
		ScreenMessages.install(s);
		TaskMessages.install(s);
	}

	/** The mob or boss of an id on the map, or null. */
	static game.Actor actor(int id) {
		// A linear search that returns the first entry with the id; mobs and bosses share the id
		// space here.
		for (int i = 0; i < GameScreen.mobs.size(); i++)
			if (((game.Actor) GameScreen.mobs.elementAt(i)).id == id) return (game.Actor) GameScreen.mobs.elementAt(i);
		return null;
	}

	/** The player of that id on the map, or a new one there (its name, place and head, body, leg look). */
	static PlayerState player(int id, String name, int x, int y, short[] look) {
		// A known id is returned unchanged, so the name, place and look arguments are ignored for
		// it.
		PlayerState p = GameScreen.findPlayerById(id);
		if (p == null) {
			p = new PlayerState();
			p.id = id;
			p.name = name;
			p.x = x;
			p.y = y;
			p.head = look[0];
			p.body = look[1];
			p.leg = look[2];
			GameScreen.playerList.addElement(p);
		}
		return p;
	}
}
