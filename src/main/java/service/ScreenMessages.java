package service;

import java.io.DataInputStream;

import app.core.ScaledCanvas;
import app.login.ChatWindow;
import app.login.DrawMode;
import chien.ChatBubble;
import chien.ClanImage;
import chien.CountdownTimer;
import chien.GameMessage;
import chien.GameStrings;
import chien.ItemInfo;
import chien.ItemKind;
import chien.ItemRef;
import chien.MenuItem;
import chien.Painter;
import chien.Platform;
import chien.ScrollingText;
import game.Banner;
import game.DialogBox;
import game.GameScreen;
import game.ItemListScreen;
import game.NutBonusScreen;
import game.ScrollScene;
import game.Listener;
import game.PlayerState;
import main.Game;

/** The client's handling of the server messages that open the in-game screens. */
public class ScreenMessages {

	static void install(AccountService s) {
		// The clan emblems: a player without a clan names the new clan first (the list sends it
		// with the emblem, request 2); a clan leader picks a new emblem (request 4).
		s.setHandler(AccountService.S_CLAN_IMAGES, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			ClanImage[] images = new ClanImage[in.readByte()];
			for (int i = 0; i < images.length; i++) {
				ClanImage c = images[i] = new ClanImage();
				c.id = in.readByte();
				c.name = in.readUTF();
				c.coins = in.readInt();
				c.gold = in.readInt();
				c.frames = new short[] { in.readShort() };
			}
			Game.post(new Runnable() { public void run() {
				ClanImage.images.removeAllElements();
				for (ClanImage c : images) ClanImage.add(c);
				Game.itemList = new ItemListScreen();
				if (PlayerState.current().item != null) {
					Game.itemList.open(false);
					return;
				}
				ChatWindow chat = ChatWindow.getInstance();
				chat.input.hint = GameStrings.enterClanName;
				chat.open(new Listener() {
					public void onEvent(String name, String source) {
						chat.active = false;
						chat.input.hint = "chat";
						Game.itemList.title = name;
						Game.itemList.open(false);
					}

					public void onClose() {
						chat.input.hint = "chat";
					}
				}, "");
			} });
		} });
		s.setHandler(AccountService.S_CLAN, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			ItemInfo clan = new ItemInfo();
			clan.id = in.readInt();
			clan.name = in.readUTF();
			clan.type = in.readByte();
			String text = in.readUTF();
			Game.post(new Runnable() { public void run() {
				PlayerState.current().item = clan;
				Game.showMessage(text);
			} });
		} });
		// A clan message (id, kind, whose, title, beans given, beans asked, since when in seconds): first in the
		// list the panel's clan page shows; the notice is its sender's.
		s.setHandler(AccountService.S_CLAN_MESSAGE, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			GameMessage message = new GameMessage();
			message.id = in.readInt();
			message.kind = in.readByte();
			message.owner = in.readInt();
			message.title = in.readUTF();
			message.current = in.readInt();
			message.max = in.readInt();
			message.startTime = in.readLong();
			String notice = in.readUTF();
			Game.post(new Runnable() { public void run() {
				GameMessage.insert(message, 0, true);
				if (!notice.isEmpty()) Game.showMessage(notice);
			} });
		} });
		// The lucky draw: the nuts, what a nut costs beyond the player's own nuts and the player's
		// balance; the prizes come after the draw, for the nuts picked (grantReward).
		s.setHandler(AccountService.S_LUCKY_DRAW, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			short[] nuts = new short[in.readShort()];
			for (int i = 0; i < nuts.length; i++) nuts[i] = in.readShort();
			byte currency = in.readByte();
			int cost = in.readInt();
			short nutId = in.readShort();
			PlayerState.NutSlot own = new PlayerState.NutSlot();
			own.item = new ItemInfo();
			own.item.id = nutId;
			own.count = in.readShort();
			int balance = in.readInt();
			Game.post(new Runnable() { public void run() {
				PlayerState p = PlayerState.current();
				p.nutSlots = new PlayerState.NutSlot[] { own };
				if (currency == 0) p.screenWidth = balance;
				else p.halfViewHeight = balance;
				if (p.focusNpc() != null) p.selected = null; // the talk is over: the draw takes the player away from the NPC
				NutBonusScreen.getInstance().start(nuts, currency, cost, nutId);
			} });
		} });
		s.setHandler(AccountService.S_REWARDS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			short[] rewards = new short[in.readShort()];
			for (int i = 0; i < rewards.length; i++) rewards[i] = in.readShort();
			Game.post(new Runnable() { public void run() { NutBonusScreen.getInstance().setRewards(rewards); } });
		} });
		// The map's exits (after S_MAP): a label each, named for the map it leads to.
		s.setHandler(AccountService.S_EXITS, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			short[][] at = new short[in.readShort()][4];
			String[] names = new String[at.length];
			int[] to = new int[at.length];
			for (int i = 0; i < at.length; i++) {
				for (int k = 0; k < 4; k++) at[i][k] = in.readShort();
				names[i] = in.readUTF();
				to[i] = in.readShort();
			}
			Game.post(new Runnable() { public void run() {
				Painter.painters.removeAllElements();
				for (int i = 0; i < at.length; i++) {
					new Platform(at[i][0], at[i][1], at[i][2], at[i][3], false, false, names[i]).id = to[i];
				}
			} });
		} });
		// A map change: the travel scene, which tells the server its end (complete); the new map follows.
		s.setHandler(AccountService.S_TRAVEL, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			byte mode = in.readByte();
			short seconds = in.readShort(), boosts = in.readShort();
			Game.post(new Runnable() { public void run() {
				PlayerState.current().count = boosts;
				ScrollScene scene = ScrollScene.getInstance();
				scene.mode = mode;
				scene.duration = seconds;
				scene.seconds = 0;
				scene.lastSecondTime = System.currentTimeMillis();
				scene.show();
			} });
		} });
		// A quest: the player's task (TutorialArrow points the way) and its entry (DialogBox: the
		// text and the rewards by level) in a bubble that OK closes.
		s.setHandler(AccountService.S_QUEST, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			PlayerState.Task task = new PlayerState.Task();
			task.kind = in.readShort();
			task.phase = in.readByte();
			String title = in.readUTF(), body = in.readUTF();
			ItemRef[] rewards = new ItemRef[in.readByte()];
			for (int i = 0; i < rewards.length; i++) {
				rewards[i] = new ItemRef(new ItemKind(i, in.readUTF(), 0), 1);
				rewards[i].level = in.readByte();
			}
			Game.post(new Runnable() { public void run() {
				PlayerState.current().action = task;
				DialogBox quest = new DialogBox();
				quest.setStates((byte) 1, (byte) 1);
				quest.configure(task.kind, 0, 0, (byte) 0, (byte) 1, (short) -1, title, body, PlayerState.current(), rewards);
				quest.setPlayerTier((byte) 1);
				ChatBubble b = quest.bubble;
				b.width = Game.screenWidth - 4;
				b.height = Math.min(b.textHeight + 30, Game.screenHeight - 80);
				b.lifetime = 100000;
				b.btnOk = new MenuItem(GameStrings.CLOSE, b, 1001, null);
				ChatBubble.current = b;
				ChatBubble.effect2.addElement(b);
				b.add(0, null); // shows it (the open bubble's names follow ChatBubble.current)
			} });
		} });
		// A countdown: the player's (an icon) or the scene's (a label).
		s.setHandler(AccountService.S_TIMER, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			boolean scene = in.readBoolean();
			short id = in.readShort();
			String label = in.readUTF();
			int seconds = in.readInt();
			Game.post(new Runnable() { public void run() {
				if (!scene) {
					PlayerState.timers.addElement(new CountdownTimer(id, seconds));
					return;
				}
				CountdownTimer t = new CountdownTimer();
				t.set((byte) id, label, seconds);
				GameScreen.sceneTimers.addElement(t);
			} });
		} });
		s.setHandler(AccountService.S_BANNER, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			String text = in.readUTF(), sub = in.readUTF();
			int ticks = in.readInt();
			Game.post(new Runnable() { public void run() { Banner.show(text, sub.isEmpty() ? null : sub, ticks); } });
		} });
		// A line of news across the top of the world (ScrollingText moves it when it is too long).
		s.setHandler(AccountService.S_RUN_TEXT, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			String text = in.readUTF();
			int ticks = in.readInt();
			Game.post(new Runnable() { public void run() {
				runText = text;
				runTicks = ticks;
			} });
		} });
		// The side chest (the wheel's prizes): row 0 of the player's grid, which the bot's item receiver takes from.
		s.setHandler(AccountService.S_CHEST, new AccountService.Handler() { public void onMessage(chien.PacketReader m) throws Exception {
			DataInputStream in = m.stream();
			chien.InventoryItem[] items = new chien.InventoryItem[in.readShort()];
			for (int i = 0; i < items.length; i++) {
				chien.ItemTemplate t = new chien.ItemTemplate();
				t.id = in.readShort();
				t.name = in.readUTF();
				t.type = in.readByte();
				t.imageId = in.readShort();
				if (chien.ItemTemplates.get((short) t.id) == null) chien.ItemTemplates.register(t);
				items[i] = new chien.InventoryItem(chien.ItemTemplates.get((short) t.id), 1, i);
			}
			Game.post(new Runnable() { public void run() { PlayerState.current().grid = new chien.InventoryItem[][] { items }; } });
		} });
	}

	static String runText;
	static int runTicks;

	/** Draws the news line while it lasts (Game.paintOverlay calls it each frame). */
	public static void paint(ScaledCanvas g) {
		if (runTicks <= 0 || Game.currentScreen != GameScreen.instance) return;
		runTicks--;
		g.setColor(0x202020);
		g.fillRect(0, 0, Game.screenWidth, 16);
		ScrollingText.draw(g, runText, 4, 2, Game.screenWidth - 8, 14, DrawMode.small);
	}
}
