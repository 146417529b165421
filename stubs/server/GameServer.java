// STAND-IN: this is not the game's server (which is not part of this project). It is a small
// stand-in that speaks the client's wire format so the client's login jobs can run here. It keeps
// its world in one data file (world.txt beside it) and answers from that data and from what the
// client sent. Start: java stubs/server/GameServer.java PORT [DATA FILE]
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message, both ways, is a command byte, the body length as an int, then the body (the
 * client's service.AccountService writes and its service.ServerMessages reads them; the command
 * values below are the client's, by value).
 */
public class GameServer {
	// Client to server.
	static final int AUTHENTICATE = 1, CONNECT = 2, REQUEST_LOGIN = 3, LOGIN = 4, CHAR_MOVE = 11, OPEN_MENU = 12, CHAT = 24, COMMAND_TEXT = 25,
			INTERACT = 41, PICK = 43, ATTACK = 57, CHANGE_ZONE = 67;
	// The bot's tasks (chien): an NPC's menu by its id, an option, a spin of the wheel, taking from the side chest; the chest.
	static final int TARGET = 36, SELECT = 34, MENU_OPTION = 61, BYTE_PAIR_2 = 69, BUY = 68, S_CHEST = -51;
	// An item of the bag used (type 0, where 1, its slot, template).
	static final int USE_ITEM = 55;
	// An item of the bag sold (type 0, where 1, its slot).
	static final int SELL = 33;
	// An item of the bag worn (4 by the player, 6 by its pupil; its slot).
	static final int ITEM_ACTION = 63;
	// A shop's goods (buying from it: BUY type 0, template id).
	static final int S_SHOP = -46;
	// The combine: the screen an NPC opens; the items put in (COMBINE_ITEMS type 1, bag slots); its offer is taken with the NPC's option 0.
	static final int S_COMBINE = -47, COMBINE_ITEMS = 66;
	// What an unlock may give (the page its NPC's option opens); an unlock is the NPC's option 1 (gold) or 2 (gems), taken with its option 0.
	static final int S_UNLOCK = -48;
	// A request to the clan (CLAN_REQUEST: type 1 asks for beans); a clan message to its members (a notice for its sender).
	static final int CLAN_REQUEST = 59, S_CLAN_MESSAGE = -49, BEANS_ASKED = 5;
	// Server to client.
	static final int S_REFUSE = 101, S_GUEST = 102, S_CHARACTER = 103, S_MAP = 104, S_NPCS = 105, S_MOBS = 106,
			S_ITEMS = 107, S_WORLD = 108, S_REGISTERED = 109, S_TEXT = 110, S_NPC_MENU = 111, S_LOGIN_PANEL = 112, S_NPC_SAY = 113,
			S_CHAR_MOVE = 114, S_CHAT = 115, S_PICKED = 116, S_SKILL = 117, S_MOB_HP = 118,
			S_MOB_DIED = 119, S_DATA = 120, S_BOSS = 121;
	// A paid purchase the client reports (the store's purchase token is taken as it comes), the gold it credits.
	static final int PURCHASE = 23, S_GOLD = -61;
	// The in-game screens: client to server, server to client.
	static final int REQUEST = 22, GRANT_REWARD = 17, S_CLAN_IMAGES = -1, S_CLAN = -2, S_LUCKY_DRAW = -3, S_REWARDS = -4,
			REFRESH = 5, COMPLETE = 10, S_EXITS = -5, S_TRAVEL = -6,
			S_QUEST = -7, S_TIMER = -8, S_BANNER = -9, S_RUN_TEXT = -10;
	// The bot's part: the zone the character is in; the zone list (its request: REQUEST_ZONE_LIST), a pick of it is a CHANGE_ZONE.
	static final int S_ZONE = -21, REQUEST_ZONE_LIST = 71, S_ZONE_LIST = -22;
	// The skill the player selects (its id; either command).
	static final int SKILL_ID = 30, PLAYER_ID = 31;
	// The bot's tasks: zones and bosses, the trade (client to server, server to client).
	static final int ENTER_ZONE = 56, TRADE = 62, REFRESH_2 = 65, S_INFO = -41, S_ZONES = -42, S_BOSS_INFO = -43, S_TRADE = -44, S_BAG = -45;
	// The home's bean tree: its menu (an NPC's, by id), an option of the menu open (type 4, index); the character's gems.
	static final int ID = 54, MENU_ACTION = 75, S_GEMS = -31;

	final Map<String, String> texts = new HashMap<>();
	/** Accounts: name -> {password, character id}. */
	final Map<String, String[]> accounts = new HashMap<>();
	final Map<String, String[]> characters = new HashMap<>(), maps = new HashMap<>(), shops = new HashMap<>();
	final List<String[]> npcs = new ArrayList<>(), mobs = new ArrayList<>(), items = new ArrayList<>(), answers = new ArrayList<>(),
			routes = new ArrayList<>(),
			skills = new ArrayList<>(), drops = new ArrayList<>(), parts = new ArrayList<>();
	/** The look (head, body, leg part ids) of each class. */
	final Map<String, String[]> looks = new HashMap<>();
	/** Products sold in the app: product id -> gold it credits. */
	final Map<String, String> products = new HashMap<>();
	/** The screens NPC options open, the clan emblems; the clans made: character id -> {name, emblem}. */
	final List<String[]> opens = new ArrayList<>(), emblems = new ArrayList<>();
	final Map<String, String[]> clans = new java.util.concurrent.ConcurrentHashMap<>();
	/** The lucky draw; each character's nuts (from the draw's count at first) and last prizes. */
	String[] draw;
	final Map<String, Integer> nuts = new java.util.concurrent.ConcurrentHashMap<>();
	/** Each character's side chest: the prizes of the wheel ({icon, name, type}). */
	final Map<String, List<String[]>> chests = new java.util.concurrent.ConcurrentHashMap<>();
	/** The maps' exits; the exit each player is travelling through. */
	final List<String[]> exits = new ArrayList<>();
	/** The quests NPC options give: quest id -> record. */
	final Map<String, String[]> quests = new HashMap<>();
	final Map<DataOutputStream, String[]> travels = new java.util.concurrent.ConcurrentHashMap<>();
	/** The players in the world: their connection -> their character. */
	final Map<DataOutputStream, String[]> online = new java.util.concurrent.ConcurrentHashMap<>();
	/** The zones of maps that have several; bosses; what characters carry; the players the server plays who buy. */
	final Map<String, String> zones = new HashMap<>();
	/** Each mob's HP at the start (its record's HP goes down with the hits). */
	final Map<String, Integer> maxHp = new HashMap<>();
	final List<String[]> bosses = new ArrayList<>(), traders = new ArrayList<>(), calls = new ArrayList<>();
	final Map<String, List<String[]>> bags = new java.util.concurrent.ConcurrentHashMap<>();
	final Map<String, String> boxes = new HashMap<>();
	/** What each character (id) and its pupil (id + "pet") wears. */
	final Map<String, List<String[]>> worn = new java.util.concurrent.ConcurrentHashMap<>();
	/** The screen each player has open last: "chest", "combine" or the id of the NPC whose shop it is; effects running on characters at login. */
	final Map<DataOutputStream, String> talking = new java.util.concurrent.ConcurrentHashMap<>();
	final List<String[]> effects = new ArrayList<>();
	/** The bag items whose use starts a buff: {buff, template, effect icon, seconds}. */
	final List<String[]> buffs = new ArrayList<>();
	/** The bean trees; each player's open NPC menu; the characters whose tree is not ripe. */
	final List<String[]> trees = new ArrayList<>();
	final Map<DataOutputStream, Integer> menuOf = new java.util.concurrent.ConcurrentHashMap<>();
	final java.util.Set<String> unripe = java.util.concurrent.ConcurrentHashMap.newKeySet();
	/** The combine NPCs (id -> record); the one whose combine each player has open; the items of each offer made, waiting for its answer. */
	final Map<String, String[]> combines = new HashMap<>();
	final Map<DataOutputStream, String> combineNpc = new java.util.concurrent.ConcurrentHashMap<>();
	final Map<DataOutputStream, List<Integer>> offers = new java.util.concurrent.ConcurrentHashMap<>();
	/** The unlock record; the unlock each player was offered (1 gold, 2 gems), waiting for its answer. */
	String[] unlock;
	final Map<DataOutputStream, Integer> unlocks = new java.util.concurrent.ConcurrentHashMap<>();
	/** Each player's zone; each open trade: {trader record, items put in as "slot:count"...}. */
	final Map<DataOutputStream, Integer> zoneOf = new java.util.concurrent.ConcurrentHashMap<>();
	final Map<DataOutputStream, List<String>> trades = new java.util.concurrent.ConcurrentHashMap<>();
	/** The skill (id) each player selected last. */
	final Map<DataOutputStream, Integer> skillOf = new java.util.concurrent.ConcurrentHashMap<>();
	String[] guest;
	int guests;
	final ServerSocket socket;

	public GameServer(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "text": texts.put(f[1], f[2]); break;
			case "account": accounts.put(f[1], new String[] { f[2], f[3] }); break;
			case "character": characters.put(f[1], f); break;
			case "guest": guest = f; break;
			case "map": maps.put(f[1], f); break;
			case "npc": npcs.add(f); break;
			case "mob": mobs.add(f); maxHp.put(f[2], num(f[6])); break;
			case "item": items.add(f); break;
			case "shop": shops.put(f[1], f); break;
			case "answer": answers.add(f); break;
			case "route": routes.add(f); break;
			case "skill": skills.add(f); break;
			case "drop": drops.add(f); break;
			case "part": parts.add(f); break;
			case "look": looks.put(f[1], f); break;
			case "product": products.put(f[1], f[2]); break;
			case "open": opens.add(f); break;
			case "emblem": emblems.add(f); break;
			case "clan": clans.put(f[1], new String[] { f[2], f[3] }); break;
			case "draw": draw = f; break;
			case "exit": exits.add(f); break;
			case "quest": quests.put(f[1], f); break;
			case "zones": zones.put(f[1], f[2]); break;
			case "boss": bosses.add(f); break;
			case "bag": bags.put(f[1], new ArrayList<>()); for (String i : f[2].split(",")) bags.get(f[1]).add(i.split(":")); break;
			case "box": boxes.put(f[1], f[2]); break;
			case "trader": traders.add(f); break;
			case "call": calls.add(f); break;
			case "effect": effects.add(f); break;
			case "buff": buffs.add(f); break;
			case "tree": trees.add(f); break;
			case "combine": combines.put(f[1], f); break;
			case "unlock": unlock = f; break;
			default: throw new IOException("unknown record: " + line);
			}
		}
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/world.txt");
		System.out.println("stand-in game server on 127.0.0.1:" + server.socket.getLocalPort());
		server.walkRoutes();
		server.serve();
	}

	/** Serves in a background thread (for tests); returns the port. */
	public int start() {
		Thread t = new Thread(this::serve, "stand-in-server");
		t.setDaemon(true);
		t.start();
		walkRoutes();
		return socket.getLocalPort();
	}

	void walkRoutes() {
		for (String[] r : bosses) daemon(() -> fight(r));
		for (String[] r : traders) daemon(() -> invite(r));
		for (String[] r : routes) {
			Thread w = new Thread(() -> walk(r), "route");
			w.setDaemon(true);
			w.start();
		}
	}

	void serve() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				Thread t = new Thread(() -> session(s), "client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	public void close() throws IOException {
		socket.close();
	}

	void session(Socket s) {
		DataOutputStream out = null;
		try (Socket c = s) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			out = new DataOutputStream(c.getOutputStream());
			String[] me = null;
			while (true) {
				if (me != null) online.put(out, me);
				int cmd = in.readByte();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				DataInputStream b = new DataInputStream(new java.io.ByteArrayInputStream(body));
				System.out.println("client command " + cmd);
				if (cmd == AUTHENTICATE || cmd == LOGIN) {
					me = login(out, b.readUTF(), b.readUTF(), false);
				} else if (cmd == CONNECT) {
					String user = b.readUTF(), pass = b.readUTF();
					b.readUTF();
					me = b.readByte() == 1 ? guest(out, user) : login(out, user, pass, true);
				} else if (cmd == REQUEST_LOGIN) {
					me = guest(out, b.readUTF());
				} else if (cmd == ID && me != null) {
					menuOf.put(out, b.readInt());
					openMenu(out, menuOf.get(out), me[5]);
				} else if (cmd == MENU_ACTION && me != null) {
					if (b.readInt() == 4 && menuOf.containsKey(out)) tree(out, me, menuOf.get(out), b.readInt());
				} else if (cmd == OPEN_MENU && me != null) {
					openMenu(out, b.readInt(), me[5]);
				} else if ((cmd == TARGET || cmd == SELECT) && me != null) {
					openMenu(out, b.readInt(), me[5]);
				} else if (cmd == BYTE_PAIR_2 && me != null) {
					if (b.readByte() == 2) reward(out, me, b.readByte());
				} else if (cmd == USE_ITEM && me != null) {
					int type = b.readByte();
					if (b.readByte() == 1) { if (type == 0) use(out, me, b.readByte()); else if (type == 1) drop(out, me, b.readByte()); }
				} else if (cmd == COMBINE_ITEMS && me != null) {
					List<Integer> slots = new ArrayList<>();
					if (b.readByte() == 1) for (int i = b.readInt(); i > 0; i--) slots.add((int) b.readShort());
					if (combineNpc.containsKey(out) && !slots.isEmpty()) combine(out, me, slots, false);
				} else if (cmd == BUY && me != null) {
					if (b.readByte() == 1 && "combine".equals(talking.get(out))) continue; // the combine's own button: not a take from the chest
					if (shops.containsKey(talking.getOrDefault(out, "chest"))) buy(out, me, shops.get(talking.get(out)), b.readInt());
					else take(out, me, b.readInt());
				} else if ((cmd == INTERACT || cmd == MENU_OPTION) && me != null) {
					int npc = b.readShort(), option = b.readByte();
					List<Integer> offer = offers.remove(out);
					Integer kind = unlocks.remove(out);
					if (offer != null && String.valueOf(npc).equals(combineNpc.get(out))) {
						if (option == 0) combine(out, me, offer, true);
					} else if (unlock != null && npc == num(unlock[1]) && (kind != null || option == 1 || option == 2)) {
						if (kind == null || option == 0) unlock(out, me, kind == null ? option : kind, kind != null); // its option 1 refuses
					} else {
						answer(out, npc, option);
					}
				} else if (cmd == CHAR_MOVE && me != null) {
					me[6] = Integer.toString(b.readInt());
					me[7] = Integer.toString(b.readInt());
					if (!takeExit(out, me)) toMap(me[5], out, S_CHAR_MOVE, num(me[1]), me[2], num(me[6]), num(me[7]), look(me[3], 2), look(me[3], 3), look(me[3], 4));
				} else if (cmd == PICK && me != null) {
					pick(out, me, b.readInt());
				} else if (cmd == ATTACK && me != null) {
					int[] targets = new int[b.readInt()];
					for (int i = 0; i < targets.length; i++) targets[i] = b.readInt();
					for (int id : targets) hit(out, me, id);
					for (int i = b.readInt(); i > 0; i--) hitBoss(out, me, b.readInt());
				} else if (cmd == REFRESH_2 && me != null) {
					sendZones(out, me);
				} else if (cmd == REQUEST_ZONE_LIST && me != null) {
					zoneList(out, me);
				} else if ((cmd == SKILL_ID || cmd == PLAYER_ID) && me != null) {
					skillOf.put(out, b.readInt());
				} else if (cmd == ENTER_ZONE && me != null) {
					zoneOf.put(out, b.readInt());
					enter(out, me[1]);
					sendZones(out, me);
				} else if (cmd == TRADE && me != null) {
					trade(out, me, b.readByte(), b.readInt(), b.readByte(), b.readInt());
				} else if (cmd == CLAN_REQUEST && me != null) {
					if (b.readInt() == 1) askBeans(out, me);
				} else if (cmd == REQUEST && me != null) {
					clan(out, me, b.readByte(), b.readByte(), b.readUTF());
				} else if (cmd == GRANT_REWARD && me != null) {
					b.readByte();
					reward(out, me, b.readByte());
				} else if (cmd == REFRESH && me != null) {
					travel(out, me);
				} else if (cmd == COMPLETE && me != null && travels.containsKey(out)) {
					String[] exit = travels.remove(out);
					me[5] = exit[6];
					me[6] = exit[7];
					me[7] = exit[8];
					enter(out, me[1]);
				} else if (cmd == CHANGE_ZONE && me != null) {
					changeZone(out, me, b.readByte());
				} else if ((cmd == CHAT || cmd == COMMAND_TEXT) && me != null) {
					toMap(me[5], null, S_CHAT, num(me[1]), me[2], b.readUTF());
				} else if (cmd == ITEM_ACTION && me != null) {
					wear(out, me, b.readByte(), b.readByte());
				} else if (cmd == SELL && me != null) {
					if (b.readByte() == 0 && b.readByte() == 1) sell(out, me, b.readShort());
				} else if (cmd == PURCHASE && me != null) {
					String credit = products.get(b.readUTF());
					if (credit != null) {
						me[12] = Integer.toString(num(me[12]) + num(credit));
						send(out, S_GOLD, num(me[12]));
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		}
		if (out != null) online.remove(out);
		if (out != null) trades.remove(out);
		if (out != null) zoneOf.remove(out);
		if (out != null) talking.remove(out);
		if (out != null) menuOf.remove(out);
		if (out != null) combineNpc.remove(out);
		if (out != null) offers.remove(out);
		if (out != null) skillOf.remove(out);
	}

	/**
	 * A pick-up: the item leaves the ground of the picker's map (everyone there is told who took
	 * it) and goes into the picker's bag.
	 */
	void pick(DataOutputStream out, String[] me, int itemId) throws IOException {
		String[] item = null;
		synchronized (items) {
			for (String[] n : on(items, me[5])) if (num(n[2]) == itemId) item = n;
			if (item == null) return;
			items.remove(item);
		}
		toMap(me[5], null, S_PICKED, itemId, num(me[1]), (short) num(item[3]), item[4], (byte) num(item[5]), (short) num(item[6]));
		send(out, S_TEXT, text("picked", item[4]));
	}

	/**
	 * An attack with the attacker's selected skill on a mob of its map: the mob loses the
	 * skill's damage; everyone there is told its HP, or its death and the drop it leaves.
	 */
	void hit(DataOutputStream out, String[] me, int mobId) {
		String[] skill = skill(out, me), mob = null;
		synchronized (mobs) {
			for (String[] n : on(mobs, me[5])) if (num(n[2]) == mobId) mob = n;
			if (skill == null || mob == null) return;
			mob[6] = Integer.toString(Math.max(0, num(mob[6]) - num(skill[9])));
			if (num(mob[6]) > 0) {
				toMap(me[5], null, S_MOB_HP, mobId, num(mob[6]));
				return;
			}
			mobs.remove(mob);
		}
		for (String[] d : drops) {
			if (num(d[1]) != mobId) continue;
			String[] item = { "item", me[5], d[2], d[3], d[4], d[5], d[6], mob[4], mob[5] };
			synchronized (items) {
				items.add(item);
			}
			toMap(me[5], null, S_MOB_DIED, mobId, (short) num(item[2]), (short) num(item[3]), item[4], (byte) num(item[5]),
					(short) num(item[6]), num(item[7]), num(item[8]));
			return;
		}
		toMap(me[5], null, S_MOB_DIED, mobId, (short) -1);
	}

	// Map and zone changes (a plain version: the map is sent again as at login).

	/** A move that ends on an exit of its map (world.txt exit records) takes the character to the map it leads to. */
	boolean takeExit(DataOutputStream out, String[] me) throws IOException {
		for (String[] e : on(exits, me[5])) {
			if (num(e[9]) != 0 || num(me[6]) < num(e[2]) || num(me[6]) > num(e[4])) continue;
			me[5] = e[6];
			me[6] = e[7];
			me[7] = e[8];
			enter(out, me[1]);
			return true;
		}
		return false;
	}

	/** A zone change: the map again, then the zone the character is now in. */
	void changeZone(DataOutputStream out, String[] me, int zone) throws IOException {
		zoneOf.put(out, zone);
		enter(out, me[1]);
		send(out, S_ZONE, (byte) zone);
	}

	/** A character the server walks itself: each step of its route goes to the players on its map. */
	void walk(String[] r) {
		String[] steps = r[4].split(",");
		for (int i = 0; !socket.isClosed(); i = (i + 1) % steps.length) {
			String[] xy = steps[i].split(" ");
			toMap(r[1], null, S_CHAR_MOVE, num(r[2]), r[3], num(xy[0]), num(xy[1]), look(r[6], 2), look(r[6], 3), look(r[6], 4));
			try {
				Thread.sleep(num(r[5]));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Sends one message to every player on the map but {@code except}. */
	void toMap(String map, DataOutputStream except, int cmd, Object... fields) {
		toAll((o, ch) -> o != except && ch[5].equals(map), cmd, fields);
	}

	/** Sends one message to each online player that {@code to} takes (its connection, its character); one gone is dropped. */
	void toAll(java.util.function.BiPredicate<DataOutputStream, String[]> to, int cmd, Object... fields) {
		online.forEach((o, ch) -> {
			if (!to.test(o, ch)) return;
			try {
				send(o, cmd, fields);
			} catch (IOException e) {
				online.remove(o);
			}
		});
	}

	/** A login; with register set, an unknown account is created first. Returns the character. */
	String[] login(DataOutputStream out, String user, String pass, boolean register) throws IOException {
		user = user.trim().toLowerCase();
		String[] acc;
		synchronized (accounts) {
			acc = accounts.get(user);
			if (acc == null && register) {
				if (user.length() < 5) {
					send(out, S_REFUSE, text("bad_account", user));
					return null;
				}
				acc = new String[] { pass, newCharacter(user) };
				accounts.put(user, acc);
				register = true;
			} else {
				register = false;
			}
		}
		if (acc == null) {
			send(out, S_REFUSE, text("no_account", user));
			return null;
		}
		if (!acc[0].equals(pass)) {
			send(out, S_REFUSE, text("wrong_password", user));
			return null;
		}
		String[] ch = enter(out, acc[1]);
		if (register) send(out, S_REGISTERED, text("registered", user));
		return ch;
	}

	/** A guest: the saved guest account when known, else a new one the client is told to save. */
	String[] guest(DataOutputStream out, String user) throws IOException {
		String[] acc;
		synchronized (accounts) {
			acc = accounts.get(user);
			if (acc == null || !acc[0].isEmpty()) {
				user = guest[1].toLowerCase() + (++guests) + "_" + Long.toString(System.nanoTime() % 100000, 36);
				acc = new String[] { "", newCharacter(guest[1] + guests) };
				accounts.put(user, acc);
			}
		}
		send(out, S_GUEST, user, "");
		return enter(out, acc[1]);
	}

	/** A new character from the guest template; returns its id. */
	String newCharacter(String name) {
		synchronized (characters) {
			String id = Integer.toString(1000 + characters.size());
			String[] g = guest;
			characters.put(id, new String[] { "character", id, name, g[2], g[3], g[4], g[5], g[6], g[7], g[7], g[8], g[8], g[9], g[10], g[11] });
			return id;
		}
	}

	/** The character, its map and what is on it, then the world. */
	String[] enter(DataOutputStream out, String charId) throws IOException {
		String[] c = characters.get(charId);
		String map = c[5];
		send(out, S_CHARACTER, Integer.parseInt(c[1]), c[2], (byte) num(c[3]), (short) num(c[4]), num(c[6]), num(c[7]),
				num(c[8]), num(c[9]), num(c[10]), num(c[11]), num(c[12]), look(c[3], 2), look(c[3], 3), look(c[3], 4), (short) num(c[13]),
				c.length > 15 ? Long.parseLong(c[15]) : 0L);
		sendBag(out, charId);
		if (c.length > 14) send(out, S_GEMS, num(c[14]));
		send(out, S_DATA, "NR_part", partTable());
		String[] m = maps.get(map);
		String[] rows = m[5].split("/");
		int cols = num(m[3]);
		List<Object> body = new ArrayList<>(List.of((short) num(map), m[2], (short) cols, (short) rows.length));
		for (String row : rows) {
			for (int x = 0; x < cols; x++) {
				char t = row.charAt(x);
				body.add((short) (t == '.' ? 0 : t == '=' ? 1 : 2));
				body.add((short) (t == '.' ? 0 : t == '=' ? 2 : 8192));
			}
		}
		send(out, S_MAP, body.toArray());
		body.clear();
		for (String[] e : on(exits, map))
			body.addAll(List.of((short) num(e[2]), (short) num(e[3]), (short) num(e[4]), (short) num(e[5]), maps.get(e[6])[2], (short) num(e[6])));
		body.add(0, (short) (body.size() / 6));
		send(out, S_EXITS, body.toArray());
		body.clear();
		for (String[] n : on(npcs, map)) body.addAll(List.of(num(n[2]), n[3], (byte) num(n[4]), num(n[5]), num(n[6])));
		body.add(0, (short) (body.size() / 5));
		send(out, S_NPCS, body.toArray());
		body.clear();
		for (String[] n : on(mobs, map))
			if (n.length < 10)
				body.addAll(List.of(num(n[2]), n[3], num(n[4]), num(n[5]), num(n[6]), maxHp.get(n[2]), (short) num(n[7]), (short) num(n[8])));
		body.add(0, (short) (body.size() / 8));
		send(out, S_MOBS, body.toArray());
		for (String[] n : on(mobs, map))
			if (n.length >= 10)
				send(out, S_BOSS, num(n[2]), n[3], num(n[4]), num(n[5]), num(n[6]), maxHp.get(n[2]), (byte) num(n[9]), (byte) num(n[10]));
		body.clear();
		for (String[] n : on(items, map))
			body.addAll(List.of((short) num(n[2]), (short) num(n[3]), n[4], (byte) num(n[5]), (short) num(n[6]), num(n[7]), num(n[8])));
		body.add(0, (short) (body.size() / 7));
		send(out, S_ITEMS, body.toArray());
		for (String[] k : on(skills, c[3])) {
			// the skill table (GameScreen.loadSkills' record: one skill with one level, no upgrades)
			short id = (short) num(k[2]);
			send(out, S_SKILL, id, k[3], (byte) num(k[5]), (short) 1, id, (short) num(k[4]), (byte) num(k[5]), (byte) 1, (byte) 1,
					(short) 0, (short) 1, (short) num(k[6]), (short) 0, (short) num(k[7]), (short) num(k[8]), (short) 1,
					(short) num(k[9]), (short) 0, (short) 0, (short) 0, (short) 0, (byte) 0);
		}
		for (String[] e : effects) if (e[1].equals(charId)) send(out, S_TIMER, (byte) 0, (short) num(e[2]), "", num(e[3]));
		send(out, S_WORLD);
		send(out, S_TEXT, text("welcome", c[2], m[2]));
		meet(out, c);
		return c;
	}

	void openMenu(DataOutputStream out, int npcId, String map) throws IOException {
		for (String[] n : on(npcs, map)) {
			if (num(n[2]) != npcId) continue;
			if (n[8].equals("login")) {
				send(out, S_LOGIN_PANEL);
			} else {
				String[] options = n[7].split(",");
				List<Object> body = new ArrayList<>(List.of(npcId, (byte) options.length));
				body.addAll(List.of((Object[]) options));
				send(out, S_NPC_MENU, body.toArray());
			}
		}
	}

	/** The answer to option {@code option} of NPC {@code npcId}'s menu; %s is the NPC's shop list. */
	void answer(DataOutputStream out, int npcId, int option) throws IOException {
		for (String[] a : answers) {
			if (num(a[1]) != npcId || num(a[2]) != option) continue;
			String[] shop = shops.get(a[1]);
			String goods = shop == null ? "" : String.join(", ", shop[2].split(",")).replaceAll("\\d+:([^:]+):(\\d+)", "$1 $2");
			send(out, S_NPC_SAY, npcId, String.format(a[3], goods));
		}
		for (String[] o : opens) {
			if (num(o[1]) == npcId && num(o[2]) == option) openScreen(out, online.get(out), o[3], o.length > 4 ? o[4] : "");
		}
	}

	/** Opens a screen on the client: clan (the emblem list), draw (the lucky draw), quest (quest id: its entry, timers, banner, news). */
	void openScreen(DataOutputStream out, String[] me, String screen, String arg) throws IOException {
		if (screen.equals("clan")) {
			List<Object> body = new ArrayList<>(List.of((byte) emblems.size()));
			for (String[] e : emblems) body.addAll(List.of((byte) num(e[1]), e[2], num(e[3]), num(e[4]), (short) num(e[5])));
			send(out, S_CLAN_IMAGES, body.toArray());
		} else if (screen.equals("quest")) {
			String[] q = quests.get(arg);
			List<Object> body = new ArrayList<>(List.of((short) num(q[2]), (byte) num(q[3]), q[4], q[5]));
			String[] rewards = q[6].split(",");
			body.add((byte) rewards.length);
			for (String r : rewards) body.addAll(List.of(r.split(":")[0], (byte) num(r.split(":")[1])));
			send(out, S_QUEST, body.toArray());
			for (String t : q[7].split(",")) {
				String[] f = t.split(":");
				send(out, S_TIMER, (byte) num(f[0]), (short) num(f[1]), f[2], num(f[3]));
			}
			send(out, S_BANNER, q[8], q[9], 60);
			send(out, S_RUN_TEXT, q[10], 600);
		} else if (screen.equals("wish")) {
			for (String[] c : calls) if (c[1].equals(arg)) wish(out, me, c);
		} else if (screen.equals("combine")) {
			talking.put(out, "combine");
			combineNpc.put(out, arg);
			send(out, S_COMBINE);
		} else if (screen.equals("unlock")) {
			String[] stats = unlock[4].split(",");
			List<Object> body = new ArrayList<>(List.of((byte) stats.length));
			for (String s : stats) body.add(text("unlock_row", (Object[]) s.split(":")));
			send(out, S_UNLOCK, body.toArray());
		} else if (screen.equals("chest")) {
			talking.put(out, "chest");
			chest(out, me);
		} else if (screen.equals("shop")) {
			talking.put(out, arg);
			List<Object> body = new ArrayList<>(List.of((short) shops.get(arg)[2].split(",").length));
			for (String g : shops.get(arg)[2].split(",")) {
				String[] f = g.split(":");
				body.addAll(List.of((short) num(f[0]), f[1], (byte) 0, (short) 0, num(f[2])));
			}
			send(out, S_SHOP, body.toArray());
		} else if (screen.equals("draw")) {
			List<Object> body = new ArrayList<>(List.of((short) num(draw[4])));
			for (int i = 0; i < num(draw[4]); i++) body.add((short) num(draw[3]));
			body.addAll(List.of((byte) 0, num(draw[1]), (short) num(draw[2]), (short) (int) nuts.computeIfAbsent(me[1], k -> num(draw[5])),
					num(me[12])));
			send(out, S_LUCKY_DRAW, body.toArray());
		}
	}

	/** The prizes for the nuts picked in the lucky draw: the player's own nuts first, then gold. */
	void reward(DataOutputStream out, String[] me, int count) throws IOException {
		int own = nuts.getOrDefault(me[1], num(draw[5])), paid = Math.max(0, count - own) * num(draw[1]);
		if (paid > num(me[12])) send(out, S_TEXT, text("not_enough"));
		if (count <= 0 || count > num(draw[4]) || paid > num(me[12])) return;
		nuts.put(me[1], Math.max(0, own - count));
		me[12] = Integer.toString(num(me[12]) - paid);
		String[] prizes = draw[6].split(",");
		List<Object> body = new ArrayList<>(List.of((short) count));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			String[] prize = prizes[new java.util.Random().nextInt(prizes.length)].split(":");
			body.add((short) num(prize[0]));
			names.add(prize[1]);
			chests.computeIfAbsent(me[1], k -> new ArrayList<>()).add(prize);
		}
		send(out, S_REWARDS, body.toArray());
		send(out, S_GOLD, num(me[12]));
		send(out, S_TEXT, text("prizes", String.join(", ", names), paid));
	}

	/** The side chest's contents: its items (template = icon, name, type, icon). */
	void chest(DataOutputStream out, String[] me) throws IOException {
		List<String[]> chest = chests.getOrDefault(me[1], List.of());
		List<Object> body = new ArrayList<>(List.of((short) chest.size()));
		for (String[] p : chest) body.addAll(List.of((short) num(p[0]), p[1], (byte) num(p[2]), (short) num(p[0])));
		send(out, S_CHEST, body.toArray());
	}

	/** Item {@code slot} of the bag used: one fewer, gone at none. */
	void use(DataOutputStream out, String[] me, int slot) throws IOException {
		List<String[]> bag = bags.get(me[1]);
		if (bag == null || slot < 0 || slot >= bag.size()) return;
		String[] item = bag.get(slot);
		for (String[] c : calls) if (c[1].equals(item[0])) { call(out, me, c); return; }
		item[4] = Integer.toString(num(item[4]) - 1);
		if (num(item[4]) <= 0) bag.remove(slot);
		send(out, S_TEXT, text("used", item[1]));
		for (String[] f : buffs) if (f[1].equals(item[0])) send(out, S_TIMER, (byte) 0, (short) num(f[2]), "", num(f[3]));
		sendBag(out, me[1]);
	}

	/** The item that calls used: with all the call's items in the bag, its NPC's menu opens (on the NPC's map). */
	void call(DataOutputStream out, String[] me, String[] c) throws IOException {
		if (has(me, c[2].split(","))) openMenu(out, num(c[3]), me[5]);
		else send(out, S_NPC_SAY, num(c[3]), c[6]);
	}

	/** The wish: the call's items leave the bag, the player gets its gold. */
	void wish(DataOutputStream out, String[] me, String[] c) throws IOException {
		if (!has(me, c[2].split(","))) { send(out, S_NPC_SAY, num(c[3]), c[6]); return; }
		List<String> taken = List.of(c[2].split(","));
		for (String[] i : bags.get(me[1])) if (taken.contains(i[0])) i[4] = Integer.toString(num(i[4]) - 1);
		bags.get(me[1]).removeIf(i -> num(i[4]) <= 0);
		me[12] = Integer.toString(num(me[12]) + num(c[4]));
		send(out, S_GOLD, num(me[12]));
		send(out, S_NPC_SAY, num(c[3]), String.format(c[5], num(c[4])));
		sendBag(out, me[1]);
	}

	boolean has(String[] me, String[] templates) {
		for (String t : templates) if (bags.getOrDefault(me[1], List.of()).stream().noneMatch(i -> i[0].equals(t))) return false;
		return true;
	}

	/**
	 * Option {@code option} of bean tree {@code npcId}'s menu: the harvest puts the ripe beans into the
	 * bag (then the tree grows them again); ripening them at once costs gems.
	 */
	void tree(DataOutputStream out, String[] me, int npcId, int option) throws IOException {
		for (String[] t : trees) {
			if (num(t[1]) != npcId) continue;
			String[] bean = t[4].split(":");
			if (option == num(t[2]) && unripe.add(me[1])) {
				stack(bags.computeIfAbsent(me[1], k -> new ArrayList<>()), bean, num(t[5]));
				sendBag(out, me[1]);
				send(out, S_NPC_SAY, npcId, text("harvested", t[5], bean[1]));
			} else if (option == num(t[2])) {
				send(out, S_TEXT, text("unripe"));
				send(out, S_NPC_SAY, npcId, text("growing"));
			} else if (option == num(t[3]) && me.length > 14 && num(me[14]) >= num(t[6])) {
				me[14] = Integer.toString(num(me[14]) - num(t[6]));
				unripe.remove(me[1]);
				send(out, S_GEMS, num(me[14]));
				send(out, S_NPC_SAY, npcId, text("ripe"));
			} else if (option == num(t[3])) {
				send(out, S_TEXT, text("no_gems"));
				send(out, S_NPC_SAY, npcId, text("growing"));
			}
		}
	}

	/**
	 * The items put in the combine (bag slots): seven dragon balls of a kind make one of the kind
	 * before it in the combine record's list; an item and a star stone put a star into a hole of the
	 * item (gems); an item alone gets a hole (gold), up to the record's most. With take unset the NPC
	 * says its offer and asks; set, the offer is carried out.
	 */
	void combine(DataOutputStream out, String[] me, List<Integer> slots, boolean take) throws IOException {
		String[] c = combines.get(combineNpc.get(out));
		List<String[]> bag = bags.computeIfAbsent(me[1], k -> new ArrayList<>());
		if (slots.stream().anyMatch(i -> i < 0 || i >= bag.size())) return;
		String[] item = bag.get(slots.get(0));
		List<String> balls = new ArrayList<>();
		for (String t : c[5].split(",")) balls.add(t.split(":")[0]);
		int ball = balls.indexOf(item[0]), npc = num(c[1]);
		String say;
		if (ball >= 0) {
			if (ball == 0 || num(item[4]) < 7) {
				send(out, S_NPC_SAY, npc, text("few_balls"));
				return;
			}
			String[] made = c[5].split(",")[ball - 1].split(":");
			say = text("balls", item[1], made[1]);
			if (take) {
				item[4] = Integer.toString(num(item[4]) - 7);
				stack(bag, new String[] { made[0], made[1], item[2], item[3] }, 1);
				bag.removeIf(i -> num(i[4]) <= 0);
				send(out, S_NPC_SAY, npc, text("made", made[1]));
			}
		} else if (slots.size() > 1) {
			if (option(item, 102) >= option(item, 107)) {
				send(out, S_NPC_SAY, npc, text("no_hole"));
				return;
			}
			say = text("star", num(c[3]));
			if (take && !pay(out, me, 14, num(c[3]))) {
				return;
			} else if (take) {
				String[] stone = bag.get(slots.get(1));
				stone[4] = Integer.toString(num(stone[4]) - 1);
				setOption(item, 102, option(item, 102) + 1);
				bag.removeIf(i -> num(i[4]) <= 0);
				send(out, S_NPC_SAY, npc, text("starred", item[1], option(item, 102)));
			}
		} else {
			if (option(item, 107) >= num(c[4])) {
				send(out, S_NPC_SAY, npc, text("most_holes"));
				return;
			}
			say = text("hole", num(c[2]));
			if (take && !pay(out, me, 12, num(c[2]))) {
				return;
			} else if (take) {
				setOption(item, 107, option(item, 107) + 1);
				send(out, S_NPC_SAY, npc, text("holed", item[1], option(item, 107)));
			}
		}
		if (take) {
			sendBag(out, me[1]);
			return;
		}
		offers.put(out, slots);
		send(out, S_NPC_SAY, npc, say);
		send(out, S_NPC_MENU, npc, (byte) 2, text("yes"), text("no"));
	}

	/**
	 * An unlock of kind 1 (gold) or 2 (gems), at the unlock record's price: with take unset the NPC
	 * says the price and asks; set, it gives one of the record's stats at a percent within its range.
	 */
	void unlock(DataOutputStream out, String[] me, int kind, boolean take) throws IOException {
		int npc = num(unlock[1]), price = num(unlock[kind + 1]);
		if (!take) {
			unlocks.put(out, kind);
			send(out, S_NPC_SAY, npc, text(kind == 1 ? "unlock_gold" : "unlock_gems", price));
			send(out, S_NPC_MENU, npc, (byte) 2, text("yes"), text("no"));
		} else if (pay(out, me, kind == 1 ? 12 : 14, price)) {
			String[] stats = unlock[4].split(","), stat = stats[new java.util.Random().nextInt(stats.length)].split(":");
			send(out, S_NPC_SAY, npc, text("unlocked", stat[0], num(stat[1]) + new java.util.Random().nextInt(num(stat[2]) - num(stat[1]) + 1)));
		}
	}

	/** Takes price from the character's gold (field 12) or gems (field 14) and sends what is left; false, said, when it has less. */
	boolean pay(DataOutputStream out, String[] me, int field, int price) throws IOException {
		if (me.length <= field || num(me[field]) < price) {
			send(out, S_TEXT, text(field == 12 ? "no_gold" : "few_gems"));
			return false;
		}
		me[field] = Integer.toString(num(me[field]) - price);
		send(out, field == 12 ? S_GOLD : S_GEMS, num(me[field]));
		return true;
	}

	/** Puts count of an item (template, name, type, icon) into the bag, on its stack of that template if it has one. */
	static void stack(List<String[]> bag, String[] item, int count) {
		String[] have = null;
		for (String[] i : bag) if (i[0].equals(item[0])) have = i;
		if (have == null) bag.add(have = new String[] { item[0], item[1], item[2], item[3], "0" });
		have[4] = Integer.toString(num(have[4]) + count);
	}

	/** The value of option {@code id} of a bag item (its sixth field: id=value=name split by ';'), 0 without it. */
	static int option(String[] item, int id) {
		if (item.length > 5) for (String o : item[5].split(";")) if (o.startsWith(id + "=")) return num(o.split("=")[1]);
		return 0;
	}

	static void setOption(String[] item, int id, int value) {
		List<String> options = new ArrayList<>(List.of(item[5].split(";")));
		options.replaceAll(o -> o.startsWith(id + "=") ? id + "=" + value + "=" + o.split("=")[2] : o);
		item[5] = String.join(";", options);
	}

	/** Item {@code slot} of the bag sold: the player gets the price a shop asks for it, a piece. */
	void sell(DataOutputStream out, String[] me, int slot) throws IOException {
		List<String[]> bag = bags.get(me[1]);
		if (bag == null || slot < 0 || slot >= bag.size()) return;
		String[] item = bag.remove(slot);
		int price = 0;
		for (String[] shop : shops.values())
			for (String g : shop[2].split(",")) if (g.split(":")[0].equals(item[0])) price = num(g.split(":")[2]);
		me[12] = Integer.toString(num(me[12]) + price * num(item[4]));
		send(out, S_GOLD, num(me[12]));
		send(out, S_TEXT, text("sold", item[1], price * num(item[4])));
		sendBag(out, me[1]);
	}

	/** Item {@code slot} of the bag worn (who 4: the player, 6: its pupil); what it wore of that type goes back into the bag. */
	void wear(DataOutputStream out, String[] me, int who, int slot) throws IOException {
		List<String[]> bag = bags.get(me[1]), body = worn.computeIfAbsent(me[1] + (who == 6 ? "pet" : ""), k -> new ArrayList<>());
		if ((who != 4 && who != 6) || bag == null || slot < 0 || slot >= bag.size()) return;
		String[] item = bag.remove(slot);
		for (String[] w : new ArrayList<>(body)) if (w[2].equals(item[2]) && body.remove(w)) bag.add(w);
		body.add(item);
		send(out, S_TEXT, text(who == 4 ? "worn" : "pet_worn", item[1]));
		sendBag(out, me[1]);
	}

	/** One of the shop's goods bought for its gold price: into the bag, on a stack of its kind. */
	void buy(DataOutputStream out, String[] me, String[] shop, int template) throws IOException {
		for (String g : shop[2].split(",")) {
			String[] f = g.split(":");
			if (num(f[0]) != template) continue;
			if (!pay(out, me, 12, num(f[2]))) return;
			stack(bags.computeIfAbsent(me[1], k -> new ArrayList<>()), new String[] { f[0], f[1], "0", "0" }, 1);
			send(out, S_TEXT, text("bought", f[1], num(f[2])));
			sendBag(out, me[1]);
		}
	}

	/** Item {@code slot} of the bag thrown away. */
	void drop(DataOutputStream out, String[] me, int slot) throws IOException {
		List<String[]> bag = bags.get(me[1]);
		if (bag == null || slot < 0 || slot >= bag.size()) return;
		send(out, S_TEXT, text("dropped", bag.remove(slot)[1]));
		sendBag(out, me[1]);
	}

	/** Item {@code index} of the side chest goes into the bag. */
	void take(DataOutputStream out, String[] me, int index) throws IOException {
		List<String[]> chest = chests.getOrDefault(me[1], List.of());
		if (index < 0 || index >= chest.size()) return;
		String[] p = chest.remove(index);
		send(out, S_PICKED, -1, num(me[1]), (short) num(p[0]), p[1], (byte) num(p[2]), (short) num(p[0]));
		send(out, S_TEXT, text("took", p[1]));
		stack(bags.computeIfAbsent(me[1], k -> new ArrayList<>()), new String[] { p[0], p[1], p[2], p[0] }, 1);
		sendBag(out, me[1]);
		chest(out, me);
	}

	/**
	 * A player told where it stands: in an exit of its map, the trip to the exit's map starts, its
	 * boosts offered to a player who has the gems for one; told on the way, the boost is taken.
	 */
	void travel(DataOutputStream out, String[] me) throws IOException {
		String[] trip = travels.get(out);
		if (trip != null && pay(out, me, 14, num(trip[11]))) send(out, S_TEXT, text("boosted", num(trip[11]), num(me[14])));
		for (String[] e : on(exits, me[5])) {
			if (num(e[9]) == 0 || num(me[6]) < num(e[2]) || num(me[6]) > num(e[4]) || travels.putIfAbsent(out, e) != null) continue; // 0 seconds: walked through
			send(out, S_TRAVEL, (byte) 0, (short) num(e[9]), (short) (me.length > 14 && num(me[14]) >= num(e[11]) ? num(e[10]) : 0));
			return;
		}
	}

	/** Request 2 makes a clan of the given name with the emblem; 4 gives the player's clan the emblem; either pays the emblem's price. */
	void clan(DataOutputStream out, String[] me, byte type, byte emblem, String name) throws IOException {
		String[] clan = clans.get(me[1]), e = null;
		for (String[] x : emblems) if (num(x[1]) == emblem) e = x;
		if (type == 2 && name.isBlank()) {
			send(out, S_TEXT, text("no_clan_name"));
			return;
		}
		if (e == null || (type == 4) != (clan != null)) return;
		if (!(num(e[3]) > 0 ? pay(out, me, 12, num(e[3])) : pay(out, me, 14, num(e[4])))) return; // gold when above 0, else gems
		if (type == 2) clan = new String[] { name.trim(), "" };
		clan[1] = e[1];
		clans.put(me[1], clan);
		send(out, S_CLAN, num(me[1]), clan[0], (byte) emblem, text(type == 2 ? "clan_created" : "clan_emblem", clan[0], e[2]));
	}

	/** A bean request: each online member of the asker's clan is sent it (its id is the asker's: a new one replaces it), the asker with a notice. */
	void askBeans(DataOutputStream out, String[] me) throws IOException {
		String[] clan = clans.get(me[1]);
		if (clan == null) {
			send(out, S_TEXT, text("no_clan"));
			return;
		}
		Object[] request = { num(me[1]), (byte) 1, num(me[1]), me[2], 0, BEANS_ASKED, System.currentTimeMillis() / 1000, "" };
		toAll((o, ch) -> o != out && clans.containsKey(ch[1]) && clans.get(ch[1])[0].equals(clan[0]), S_CLAN_MESSAGE, request);
		request[7] = text("beans_asked", BEANS_ASKED, clan[0]);
		send(out, S_CLAN_MESSAGE, request);
	}

	// The bot's tasks: the boss hunt and the player shop.

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		t.start();
	}

	/** What a player meets on entering a map: the bosses alive (announced at its login), those and the buyers of its zone. */
	void meet(DataOutputStream out, String[] me) throws IOException {
		int zone = zoneOf.getOrDefault(out, 0);
		for (String[] r : bosses) {
			if (num(r[9]) <= 0) continue;
			if (!online.containsKey(out)) send(out, S_INFO, text("boss", r[4], maps.get(r[1])[2], r[2]));
			if (r[1].equals(me[5]) && num(r[2]) == zone) sendBoss(out, r);
		}
		for (String[] r : traders) {
			if (r[1].equals(me[5]) && zone == 0)
				send(out, S_CHAR_MOVE, num(r[2]), r[3], num(r[5]), num(r[6]), look(r[4], 2), look(r[4], 3), look(r[4], 4));
		}
	}

	/** The players in each zone of the player's map, after the zone the player is in. */
	void sendZones(DataOutputStream out, String[] me) throws IOException {
		int n = num(zones.getOrDefault(me[5], "1"));
		List<Object> body = new ArrayList<>(List.of((byte) (int) zoneOf.getOrDefault(out, 0), (byte) n));
		for (int z = 0; z < n; z++) body.add((byte) players(me[5], z));
		send(out, S_ZONES, body.toArray());
	}

	/** The zone list: each zone of the player's map (its zones record), its players, no level, flag or details. */
	void zoneList(DataOutputStream out, String[] me) throws IOException {
		int n = num(zones.getOrDefault(me[5], "1"));
		List<Object> body = new ArrayList<>(List.of((byte) n));
		for (int z = 0; z < n; z++) body.addAll(List.of((byte) z, (byte) players(me[5], z), (byte) 0, (byte) 0, (byte) 0));
		send(out, S_ZONE_LIST, body.toArray());
	}

	int players(String map, int zone) {
		int count = 0;
		for (Map.Entry<DataOutputStream, String[]> e : online.entrySet())
			if (e.getValue()[5].equals(map) && zoneOf.getOrDefault(e.getKey(), 0) == zone) count++;
		return count;
	}

	void sendBoss(DataOutputStream out, String[] r) throws IOException {
		send(out, S_BOSS_INFO, num(r[3]), r[4], num(r[6]), num(r[7]), num(r[9]), num(r[8]), look(r[5], 2), look(r[5], 3), look(r[5], 4));
	}

	/** Sends the boss to the players in its zone. */
	void toZone(String[] r) {
		online.forEach((o, ch) -> {
			if (!ch[5].equals(r[1]) || zoneOf.getOrDefault(o, 0) != num(r[2])) return;
			try {
				sendBoss(o, r);
			} catch (IOException e) {
				online.remove(o);
			}
		});
	}

	/** The boss appears (the world is told); the other players fight it while someone is in its zone: it loses HP each second down to what they leave it. */
	void fight(String[] r) {
		toAll((o, ch) -> true, S_INFO, text("boss", r[4], maps.get(r[1])[2], r[2]));
		while (!socket.isClosed() && num(r[9]) > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			boolean seen = false;
			for (Map.Entry<DataOutputStream, String[]> e : online.entrySet())
				seen |= e.getValue()[5].equals(r[1]) && zoneOf.getOrDefault(e.getKey(), 0) == num(r[2]);
			synchronized (r) {
				if (!seen || num(r[9]) <= num(r[11])) continue;
				r[9] = Integer.toString(Math.max(num(r[11]), num(r[9]) - num(r[10])));
			}
			toZone(r);
		}
	}

	/** The skill of the player's class it selected last (SKILL_ID), else the class's first. */
	String[] skill(DataOutputStream out, String[] me) {
		String[] skill = null;
		for (String[] k : on(skills, me[3])) if (skill == null || num(k[2]) == skillOf.getOrDefault(out, -1)) skill = k;
		return skill;
	}

	/** A player's attack on a boss of its zone: the selected skill's damage; at 0 HP the boss dies and the world is told who killed it. */
	void hitBoss(DataOutputStream out, String[] me, int id) {
		String[] skill = skill(out, me);
		for (String[] r : bosses) {
			if (num(r[3]) != id || !r[1].equals(me[5]) || zoneOf.getOrDefault(out, 0) != num(r[2]) || skill == null) continue;
			synchronized (r) {
				if (num(r[9]) <= 0) return;
				r[9] = Integer.toString(Math.max(0, num(r[9]) - num(skill[9])));
			}
			toZone(r);
			if (num(r[9]) == 0) toAll((o, ch) -> true, S_TEXT, text("boss_killed", r[4], me[2]));
		}
	}

	/** The bag the character carries, then its box: template, name, type, icon, count of each slot. */
	void sendBag(DataOutputStream out, String charId) throws IOException {
		List<String[]> bag = bags.getOrDefault(charId, new ArrayList<>()), box = new ArrayList<>();
		for (String i : boxes.getOrDefault(charId, "").split(",")) if (!i.isEmpty()) box.add(i.split(":"));
		List<Object> body = new ArrayList<>();
		for (List<String[]> list : List.of(bag, box)) {
			body.add((short) list.size());
			for (String[] i : list) {
				body.addAll(List.of((short) num(i[0]), i[1], (byte) num(i[2]), (short) num(i[3]), num(i[4])));
				String[] options = i.length > 5 ? i[5].split(";") : new String[0];
				body.add((byte) options.length);
				for (String o : options) body.addAll(List.of((short) num(o.split("=")[0]), o.split("=")[2], num(o.split("=")[1])));
			}
		}
		send(out, S_BAG, body.toArray());
	}

	/** A buyer asks the players of zone 0 of its map who are not trading to trade, every few seconds. */
	void invite(String[] r) {
		while (!socket.isClosed()) {
			try {
				Thread.sleep(num(r[9]) * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			toAll((o, ch) -> ch[5].equals(r[1]) && zoneOf.getOrDefault(o, 0) == 0 && !trades.containsKey(o), S_TRADE, (byte) 0, num(r[2]));
		}
	}

	/**
	 * A trade action: 1 takes a buyer's request (the trade opens with the buyer's offer, locked),
	 * 2 puts count of a bag slot in, 3 cancels, 5 locks, 7 accepts: the buyer pays its gold and
	 * gold bars for what was put in, or gives up on an empty trade.
	 */
	void trade(DataOutputStream out, String[] me, int action, int playerId, int slot, int count) throws IOException {
		List<String> t = trades.get(out);
		if (action == 1 && t == null) {
			for (String[] r : traders) {
				if (num(r[2]) != playerId || !r[1].equals(me[5])) continue;
				trades.put(out, new ArrayList<>(List.of(r[2])));
				String[] bar = r[8].split(":");
				send(out, S_TRADE, (byte) 1, playerId, num(r[7]), (short) 1, (short) num(bar[0]), bar[1], (byte) num(bar[2]), (short) num(bar[3]),
						num(bar[4]), true);
			}
			return;
		}
		if (t == null) return;
		if (action == 2) t.add(slot + ":" + count);
		if (action == 5) t.add("locked");
		if (action != 3 && (action != 7 || !t.contains("locked"))) return;
		trades.remove(out);
		String[] r = null;
		for (String[] x : traders) if (x[2].equals(t.get(0))) r = x;
		List<String[]> bag = bags.computeIfAbsent(me[1], k -> new ArrayList<>());
		boolean sold = action == 7 && t.size() > 2;
		if (sold) {
			synchronized (bag) {
				for (String put : t.subList(1, t.size() - 1)) {
					String[] item = bag.get(num(put.split(":")[0]));
					item[4] = Integer.toString(num(item[4]) - Math.min(num(item[4]), num(put.split(":")[1])));
				}
				bag.removeIf(i -> num(i[4]) <= 0);
				String[] bar = r[8].split(":"), have = null;
				for (String[] i : bag) if (i[0].equals(bar[0])) have = i;
				if (have == null) bag.add(bar.clone());
				else have[4] = Integer.toString(num(have[4]) + num(bar[4]));
			}
			me[12] = Integer.toString(num(me[12]) + num(r[7]));
			sendBag(out, me[1]);
			send(out, S_GOLD, num(me[12]));
		}
		send(out, S_TRADE, (byte) 2, num(r[2]));
		send(out, S_TEXT, text(sold ? "trade_done" : "trade_cancelled"));
	}

	/** Field i of a class's look record: a part id. */
	short look(String classId, int i) {
		return (short) num(looks.get(classId)[i]);
	}

	/**
	 * The body part table as the client's GameScreen.loadPartData reads it: the count, then each
	 * part's kind (0 head, 1 body, 2 leg) and its cells (image id, x, y); cells past those listed
	 * repeat the last one.
	 */
	byte[] partTable() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		int count = 0;
		for (String[] p : parts) count = Math.max(count, num(p[1]) + 1);
		d.writeShort(count);
		for (int id = 0; id < count; id++) {
			String[] part = { "part", "", "3", "0 0 0" };
			for (String[] p : parts) if (num(p[1]) == id) part = p;
			int kind = num(part[2]);
			d.writeByte(kind);
			String[] cells = part[3].split(",");
			for (int i = 0; i < new int[] { 3, 17, 14, 2 }[kind]; i++) {
				String[] c = cells[Math.min(i, cells.length - 1)].trim().split(" ");
				d.writeShort(num(c[0]));
				d.writeByte(num(c[1]));
				d.writeByte(num(c[2]));
			}
		}
		return bytes.toByteArray();
	}

	static List<String[]> on(List<String[]> records, String map) {
		List<String[]> r = new ArrayList<>();
		for (String[] f : records) if (f[1].equals(map)) r.add(f);
		return r;
	}

	String text(String key, Object... args) {
		return String.format(texts.get(key), args);
	}

	static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	/** Writes one message: command, body length, body (String as UTF, Byte, Short, Integer, byte[] as such). */
	static void send(DataOutputStream out, int cmd, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		for (Object o : fields) {
			if (o instanceof String) d.writeUTF((String) o);
			else if (o instanceof Byte) d.writeByte((Byte) o);
			else if (o instanceof Short) d.writeShort((Short) o);
			else if (o instanceof byte[]) d.write((byte[]) o);
			else if (o instanceof Boolean) d.writeBoolean((Boolean) o);
			else if (o instanceof Long) d.writeLong((Long) o);
			else d.writeInt((Integer) o);
		}
		synchronized (out) {
			out.writeByte(cmd);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			out.flush();
		}
	}
}
