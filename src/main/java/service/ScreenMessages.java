package service;

import java.io.DataInputStream;

import app.login.ChatWindow;
import chien.ClanImage;
import chien.GameStrings;
import chien.ItemInfo;
import game.ItemListScreen;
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
	}
}
