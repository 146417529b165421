package service;

import java.io.DataInputStream;

import app.login.ChatWindow;
import chien.ClanImage;
import chien.GameStrings;
import chien.ItemInfo;
import chien.Painter;
import chien.Platform;
import game.ItemListScreen;
import game.NutBonusScreen;
import game.ScrollScene;
import game.Listener;
import game.PlayerState;
import main.Game;

/** The client's handling of the server messages that open the in-game screens (J12-J15). */
public class ScreenMessages {

	static void install(AccountService s) {
		// The clan emblems: a player without a clan names the new clan first (the list sends it
		// with the emblem, request 2); a clan leader picks a new emblem (request 4).
		s.setHandler(AccountService.S_CLAN_IMAGES, m -> {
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
			Game.post(() -> {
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
					public void send(String name, String source) {
						chat.active = false;
						chat.input.hint = "chat";
						Game.itemList.title = name;
						Game.itemList.open(false);
					}
				}, "");
			});
		});
		s.setHandler(AccountService.S_CLAN, m -> {
			DataInputStream in = m.stream();
			ItemInfo clan = new ItemInfo();
			clan.id = in.readInt();
			clan.name = in.readUTF();
			clan.type = in.readByte();
			String text = in.readUTF();
			Game.post(() -> {
				PlayerState.current().item = clan;
				Game.showMessage(text);
			});
		});
		// The lucky draw: the nuts, what a nut costs beyond the player's own nuts and the player's
		// balance; the prizes come after the draw, for the nuts picked (grantReward).
		s.setHandler(AccountService.S_LUCKY_DRAW, m -> {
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
			Game.post(() -> {
				PlayerState p = PlayerState.current();
				p.nutSlots = new PlayerState.NutSlot[] { own };
				if (currency == 0) p.screenWidth = balance;
				else p.halfViewHeight = balance;
				p.focusNpc = null; // the talk is over: the draw takes the player away from the NPC
				NutBonusScreen.getInstance().start(nuts, currency, cost, nutId);
			});
		});
		s.setHandler(AccountService.S_REWARDS, m -> {
			DataInputStream in = m.stream();
			short[] rewards = new short[in.readShort()];
			for (int i = 0; i < rewards.length; i++) rewards[i] = in.readShort();
			Game.post(() -> NutBonusScreen.getInstance().setRewards(rewards));
		});
		// The map's exits (after S_MAP): a label each, named for the map it leads to.
		s.setHandler(AccountService.S_EXITS, m -> {
			DataInputStream in = m.stream();
			short[][] at = new short[in.readShort()][4];
			String[] names = new String[at.length];
			int[] to = new int[at.length];
			for (int i = 0; i < at.length; i++) {
				for (int k = 0; k < 4; k++) at[i][k] = in.readShort();
				names[i] = in.readUTF();
				to[i] = in.readShort();
			}
			Game.post(() -> {
				Painter.painters.removeAllElements();
				for (int i = 0; i < at.length; i++) {
					new Platform(at[i][0], at[i][1], at[i][2], at[i][3], false, false, names[i]).id = to[i];
				}
			});
		});
		// A map change: the travel scene, which tells the server its end (complete); the new map follows.
		s.setHandler(AccountService.S_TRAVEL, m -> {
			DataInputStream in = m.stream();
			byte mode = in.readByte();
			short seconds = in.readShort(), boosts = in.readShort();
			Game.post(() -> {
				PlayerState.current().count = boosts;
				ScrollScene scene = ScrollScene.getInstance();
				scene.mode = mode;
				scene.duration = seconds;
				scene.seconds = 0;
				scene.lastSecondTime = System.currentTimeMillis();
				scene.show();
			});
		});
	}
}
