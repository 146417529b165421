package service;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import app.core.SocketConnection;
import chien.AppController;
import chien.PacketReader;
import game.PlayerState;
import game.Session;
import loading.LoadingState;

/**
 * The one sender to the game server and the reader of its answers. A message on the wire, both
 * ways, is a command byte, the body length as an int, then the body: the sender's parameters in
 * order, written with DataOutputStream (byte, short, int, char, boolean as such, String as
 * writeUTF with null as "", byte[] and Vector as an int count then the elements).
 */
public class AccountService {

	// Client to server commands, one per distinct send.
	public static final byte AUTHENTICATE = 1, CONNECT = 2, REQUEST_LOGIN = 3, LOGIN = 4, REFRESH = 5,
			SAVE = 6, RESET = 7, CANCEL = 8, FLUSH = 9, COMPLETE = 10, CHAR_MOVE = 11, OPEN_MENU = 12,
			REQUEST_CHAR_INFO = 13, REQUEST_CHAR_MENU = 14, SAVE_SLOTS = 15, ADD_PLAY_TIME = 16,
			GRANT_REWARD = 17, DATA_MISSING = 18, REPORT_ERROR = 19, REPORT = 20, REGISTER_IMAGE = 21,
			REQUEST = 22, PURCHASE = 23, CHAT = 24, COMMAND_TEXT = 25, REQUEST_FLAG = 26, PLAYER_REQUEST = 27,
			LETTER = 28, TYPE_CHAR = 29, SKILL_ID = 30, PLAYER_ID = 31, MOVE_TO = 32, SELL = 33,
			SELECT = 34, SELECT_SLOT = 35, TARGET = 36, TARGET_AT = 37, SKILL = 38, SKILL_ON = 39,
			FLAG = 40, INTERACT = 41, MODE = 42, PICK = 43, TAKE = 44, LINK = 45, PLACE = 46,
			SPECIAL = 47, SEND_RESET = 48, FINISH = 49, TEXT = 50, WHISPER = 51, BYTE = 52, CONFIRM = 53,
			ID = 54, USE_ITEM = 55, ENTER_ZONE = 56, ATTACK = 57, CODE = 58, CLAN_REQUEST = 59, CLOSE = 60,
			MENU_OPTION = 61, TRADE = 62, ITEM_ACTION = 63, USE_POTION = 64, REFRESH_2 = 65, COMBINE_ITEMS = 66,
			CHANGE_ZONE = 67, BUY = 68, BYTE_PAIR_2 = 69, STOP = 70, REQUEST_ZONE_LIST = 71, START = 72,
			POSITION = 73, WORLD_CHAT = 74, MENU_ACTION = 75, END = 76;

	// Server to client commands (ServerMessages reads their bodies).
	public static final byte S_REFUSE = 101, S_GUEST = 102, S_CHARACTER = 103, S_MAP = 104, S_NPCS = 105,
			S_MOBS = 106, S_ITEMS = 107, S_WORLD = 108, S_REGISTERED = 109, S_TEXT = 110, S_NPC_MENU = 111,
			S_LOGIN_PANEL = 112, S_NPC_SAY = 113, S_CHAR_MOVE = 114, S_CHAT = 115,
			S_PICKED = 116, S_SKILL = 117, S_MOB_HP = 118, S_MOB_DIED = 119, S_DATA = 120, S_BOSS = 121;
	/** The character's gold after a purchase the server credited. */
	public static final byte S_GOLD = -61;
	// Server to client, the in-game screens (ScreenMessages reads them).
	public static final byte S_CLAN_IMAGES = -1, S_CLAN = -2, S_LUCKY_DRAW = -3, S_REWARDS = -4,
			S_EXITS = -5, S_TRAVEL = -6, S_QUEST = -7, S_TIMER = -8, S_BANNER = -9, S_RUN_TEXT = -10;
	// Server to client, the bot's part: the zone the character is in (after a zone change).
	public static final byte S_ZONE = -21;
	/** The zone list (the answer to requestZoneList: GameScreen.readSkillData reads it). */
	public static final byte S_ZONE_LIST = -22;
	// Server to client, the bot's tasks: the side chest (ScreenMessages).
	public static final byte S_CHEST = -51;
	/** A shop's goods (the bot's bulk buying). */
	public static final byte S_SHOP = -46;
	/** The combine screen an NPC opens (the bot's combine tasks read the items put in). */
	public static final byte S_COMBINE = -47;
	/** What an unlock (the bot's PowerUnlocker) may give: a stat and its range a row. */
	public static final byte S_UNLOCK = -48;
	/** A clan message (chien.GameMessage: a member's bean request), with a notice for its sender. */
	public static final byte S_CLAN_MESSAGE = -49;
	// Server to client, what the bot's tasks wait for (TaskMessages reads them).
	public static final byte S_INFO = -41, S_ZONES = -42, S_BOSS_INFO = -43, S_TRADE = -44, S_BAG = -45;
	// Server to client, the bot's home task: the character's gems (TaskMessages).
	public static final byte S_GEMS = -31;

	/** Takes one server message; the registered handlers are filled by the screens. */
	public interface Handler {
		void onMessage(PacketReader msg) throws Exception;
	}

	private static final AccountService me = new AccountService();

	private AccountService() {
		ServerMessages.install(this);
	}

	public static AccountService instance() { return me; }
	public static AccountService getInstance() { return me; }
	public static AccountService get() { return me; }

	public final Hashtable<Integer, Handler> handlers = new Hashtable<Integer, Handler>();
	/** Gets the messages no handler is registered for. */
	public Handler listener;

	private final Object lock = new Object();
	private SocketConnection conn;
	private DataOutputStream out;

	public void setHandler(int command, Handler handler) {
		handlers.put(command, handler);
	}

	public boolean isConnected() {
		synchronized (lock) {
			return conn != null && conn.isConnected();
		}
	}

	/** Opens the connection to the chosen server unless it is open, and starts its reader. */
	public boolean connect() {
		synchronized (lock) {
			if (conn != null && conn.isConnected()) {
				return true;
			}
			final SocketConnection c = new SocketConnection(AppController.serverHost, AppController.serverPort);
			if (!c.isConnected()) {
				LoadingState.offline = true;
				return false;
			}
			c.setKeepAlive(true);
			conn = c;
			out = c.openOutput();
			Session.index = Session.selected;
			LoadingState.offline = false;
			final DataInputStream in = c.openInput();
			Thread reader = new Thread(new Runnable() {
				public void run() {
					read(c, in);
				}
			}, "server-reader");
			reader.setDaemon(true);
			reader.start();
			return true;
		}
	}

	public void disconnect() {
		synchronized (lock) {
			if (conn != null) {
				conn.close();
			}
			conn = null;
			out = null;
		}
	}

	private void read(SocketConnection c, DataInputStream in) {
		try {
			while (true) {
				byte command = in.readByte();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				dispatch(new PacketReader(command, body));
			}
		} catch (IOException e) {
			synchronized (lock) {
				// A connection closed by disconnect() is no longer current; only a drop counts.
				if (conn == c) {
					c.close();
					conn = null;
					out = null;
					LoadingState.offline = true;
					main.Game.post(new Runnable() { public void run() { app.login.MainScreen.getInstance().openLogin(); } }); // a drop: back to the login screen
				}
			}
		}
	}

	public void dispatch(PacketReader msg) {
		Handler h = handlers.get((int) msg.command);
		if (h == null) {
			h = listener;
		}
		if (h == null) {
			System.out.println("server message " + msg.command + " has no handler");
			return;
		}
		try {
			h.onMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Writes one message; false when the server cannot be reached. */
	public boolean send(int command, Object... body) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream d = new DataOutputStream(bytes);
			for (Object o : body) {
				write(d, o);
			}
			ByteArrayOutputStream frame = new ByteArrayOutputStream(bytes.size() + 5);
			DataOutputStream f = new DataOutputStream(frame);
			f.writeByte(command);
			f.writeInt(bytes.size());
			bytes.writeTo(f);
			synchronized (lock) {
				if (!connect()) {
					return false;
				}
				frame.writeTo(out);
				out.flush();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			disconnect();
			LoadingState.offline = true;
			return false;
		}
	}

	private static void write(DataOutputStream d, Object o) throws IOException {
		if (o == null || o instanceof String) {
			d.writeUTF(o == null ? "" : (String) o);
		} else if (o instanceof Byte) {
			d.writeByte((Byte) o);
		} else if (o instanceof Short) {
			d.writeShort((Short) o);
		} else if (o instanceof Integer) {
			d.writeInt((Integer) o);
		} else if (o instanceof Long) {
			d.writeLong((Long) o);
		} else if (o instanceof Character) {
			d.writeChar((Character) o);
		} else if (o instanceof Boolean) {
			d.writeBoolean((Boolean) o);
		} else if (o instanceof byte[]) {
			d.writeInt(((byte[]) o).length);
			d.write((byte[]) o);
		} else if (o instanceof PlayerState) {
			d.writeInt(((PlayerState) o).id); // a mob or character in a target list goes as its id
		} else if (o instanceof chien.InventoryItem) {
			d.writeShort(((chien.InventoryItem) o).slot); // an item put in the combine goes as its bag slot
		} else if (o instanceof Vector) {
			Vector<?> v = (Vector<?>) o;
			synchronized (v) {
				d.writeInt(v.size());
				for (int i = 0; i < v.size(); i++) {
					write(d, v.elementAt(i));
				}
			}
		} else {
			throw new IOException("cannot write " + o.getClass().getName());
		}
	}

	// Account
	public void authenticate(String user, String pass, String guestUser, String guestPass, String version) {
		send(AUTHENTICATE, user, pass, guestUser, guestPass, version);
	}

	public void connect(String user, String pass, String version, byte guest) {
		send(CONNECT, user, pass, version, guest);
	}

	public void requestLogin(String name) { send(REQUEST_LOGIN, name); }
	public void login(String name, String pass) { send(LOGIN, name, pass); }
	public void onPurchase(String productId, String token, String orderId) { send(PURCHASE, productId, token, orderId); }

	// World
	public void refresh() { send(REFRESH); }
	public void save() { send(SAVE); }
	public void reset() { send(RESET); }
	public void cancel() { send(CANCEL); }
	public void flush() { send(FLUSH); }
	public void complete() { send(COMPLETE); }

	/** Tells the server where the local player now stands. */
	public void charMove() {
		PlayerState p = PlayerState.current();
		send(CHAR_MOVE, p.x, p.y);
	}

	public void openMenu(int npcId) { send(OPEN_MENU, npcId); }
	public void requestCharInfo(int charId) { send(REQUEST_CHAR_INFO, charId); }
	public void requestCharMenu(int charId) { send(REQUEST_CHAR_MENU, charId); }
	public void saveSlots(byte[] states) { send(SAVE_SLOTS, states); }
	public void addPlayTime(int seconds) { send(ADD_PLAY_TIME, seconds); }
	public void grantReward(byte currency, byte count) { send(GRANT_REWARD, currency, count); }
	public void onDataMissing(int id) { send(DATA_MISSING, id); }
	public void reportError(int id) { send(REPORT_ERROR, id); }
	public void report(int id) { send(REPORT, id); }
	public void registerImage(byte id) { send(REGISTER_IMAGE, id); }
	public void sendRequest(byte type, byte code, String text) { send(REQUEST, type, code, text); }
	public void sendChat(String text, int channel) { send(CHAT, text, channel); }
	/** The player's chat line: the bot takes its own commands (BotController.handleCommand), the rest is sent. */
	public void sendCommand(String command) {
		if (!selnerix.BotController.getInstance().handleCommand(command)) send(COMMAND_TEXT, command);
	}
	public void requestFlag(byte type, int flagId) { send(REQUEST_FLAG, type, flagId); }
	public void sendPlayerRequest(byte type, byte kind, int playerId) { send(PLAYER_REQUEST, type, kind, playerId); }
	public void sendLetter(char c) { send(LETTER, c); }
	public void typeChar(char c) { send(TYPE_CHAR, c); }
	public void setSkillId(int id) { send(SKILL_ID, id); }
	public void setPlayerId(int id) { send(PLAYER_ID, id); }
	public void sendMove(int targetId) { send(MOVE_TO, targetId); }
	public void sendSell(byte type, byte where, short slot) { send(SELL, type, where, slot); }
	public void sendSelect(int flag) { send(SELECT, flag); }
	public void sendSelect(int slot, int action) { send(SELECT_SLOT, slot, action); }
	public void sendTarget(int id) { send(TARGET, id); }
	public void sendTarget(byte mode, int id, int x, int y) { send(TARGET_AT, mode, id, x, y); }
	public void sendSkill(int id) { send(SKILL, id); }
	public void sendSkill(byte mode, int id, byte kind, int value) { send(SKILL_ON, mode, id, kind, value); }
	public void sendFlag(int flag) { send(FLAG, flag); }
	public void sendInteract(short templateId, byte mode) { send(INTERACT, templateId, mode); }
	public void sendMode(byte mode) { send(MODE, mode); }
	public void sendPick(int id) { send(PICK, id); }
	public void sendTake(int id) { send(TAKE, id); }
	public void sendLink(byte type, int id) { send(LINK, type, id); }
	public void sendPlace(int id, short slot) { send(PLACE, id, slot); }
	public void sendSpecial(byte type, byte index, String text) { send(SPECIAL, type, index, text); }
	public void sendReset() { send(SEND_RESET); }
	public void sendFinish() { send(FINISH); }

	// The bot's wrappers (selnerix.ServerRequests)
	public void sendText(String text) { send(COMMAND_TEXT, text); } // the bot's chat line: as the player's
	public void sendWhisper(String text, int playerId) { send(WHISPER, text, playerId); }
	public void sendByte(byte value) { send(BYTE, value); }
	public void sendConfirm() { send(CONFIRM); }
	public void sendId(int id) { send(ID, id); }
	public void sendUseItem(byte type, byte where, byte slot, short template) { send(USE_ITEM, type, where, slot, template); }
	public void sendEnterZone(int zone, int flag) { send(ENTER_ZONE, zone, flag); }
	public void sendAttack(Vector<?> mobs, Vector<?> players, int type) { send(ATTACK, mobs, players, type); }
	public void sendCode(int id) { send(CODE, id); }
	public void sendClanRequest(int type, String text, int id) { send(CLAN_REQUEST, type, text, id); }
	public void sendClose() { send(CLOSE); }
	public void sendMenuOption(short npcId, byte option) { send(MENU_OPTION, npcId, option); }
	public void sendTrade(byte action, int playerId, byte slot, int count) { send(TRADE, action, playerId, slot, count); }
	public void sendItemAction(byte type, byte slot) { send(ITEM_ACTION, type, slot); }
	public void sendUsePotion(byte value) { send(USE_POTION, value); }
	public void sendRefresh() { send(REFRESH_2); }
	public void sendCombineItems(byte type, Vector<?> items) { send(COMBINE_ITEMS, type, items); }
	public void sendChangeZone(byte zone) { send(CHANGE_ZONE, zone); }
	public void sendBuy(byte type, int id, int count) { send(BUY, type, id, count); }
	public void sendBytePair2(byte id, byte flag) { send(BYTE_PAIR_2, id, flag); }
	public void sendStop() { send(STOP); }
	public void requestZoneList() { send(REQUEST_ZONE_LIST); }
	public void sendStart() { send(START); }
	public void sendPosition(int x, int y) { send(POSITION, x, y); }
	public void sendWorldChat(String text) { send(WORLD_CHAT, text); }
	public void sendMenuAction(int type, int index, int value) { send(MENU_ACTION, type, index, value); }
	public void sendEnd() { send(END); }
}
