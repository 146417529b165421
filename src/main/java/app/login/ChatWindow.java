/*
 * Keeps a one-line chat input with send and clear/close buttons, passes sent text and the stored
 * source tag to a Listener, and paints a framed, titled box while active. Callers mostly reach the
 * shared window through getInstance() or its aliases. open() or openWithKey() set the listener and
 * activate the window, onKey() and submit() feed and send text, and handle() answers the buttons'
 * ids 8000 and 8001.
 */
package app.login;

import chien.EventHandler;
import chien.GameStrings;
import chien.MenuItem;
import chien.Painter;

import app.core.ScaledCanvas;

import game.Listener;
import game.Log;

import main.Game;

public class ChatWindow implements EventHandler {
	public Listener listener;
	public MenuItem sendButton;
	public MenuItem closeButton;
	int x;
	int y;
	int width;
	int height;
	public String source;
	public boolean active = false;
	public TextInputField input;
	private static ChatWindow instance;
	long lastSendMillis = 0L;
	public MenuItem extraButton = null;
	public static String title = "Chat ";

	public static ChatWindow getInstance() {
		if (instance == null) {
			instance = new ChatWindow();
		}

		return instance;
	}

	public ChatWindow() {
		this.input = new TextInputField();
		this.input.hint = "chat";
		this.input.width = Game.screenWidth;
		this.input.height = SoftKeys.barHeight + 2;
		this.input.x = Game.screenWidth / 2 - this.input.width / 2;
		this.input.visible = true;
		this.input.setMaxLength(40);
		// Buttons exist from the start; a resize calls layout() again.
		layout();
	}

	public void handle(int id, Object data) {
		switch (id) {
		case 8000:
			Log.print("perform chat 1");
			if (this.listener != null) {
				// Pressing send at 5000 ms and again at 5800 ms drops the second press, since 800
				// < 1000. The dropped press keeps the text and leaves lastSendMillis at 5000, so a
				// press at 6000 goes through.
				long now = System.currentTimeMillis();
				// ignore repeated sends within one second
				if (now - this.lastSendMillis < 1000L) {
					return;
				}

				this.lastSendMillis = now;
				this.listener.onEvent(this.input.getText(), this.source);
				this.input.clear();
				this.closeButton.label = GameStrings.CLOSE;
			}
			break;
		case 8001:
			Log.print("perform chat 2");
			// Each press removes one character, and once the text is empty the window deactivates
			// and the listener is told, so with empty input a single press closes it.
			this.input.backspace();
			if (this.input.getText().equals("")) {
				this.active = false;
				this.listener.onClose();
			}
		}

	}

	public void reset() {
		this.input.setText("");
		this.active = false;
	}

	/**
	 * Sizes the frame 10 larger than the input and centres it. On a 320-wide screen the width is
	 * 330 and x is -5, which puts the close button at 257. Wide screens instead set the 68-wide
	 * buttons side by side, 10 apart about the centre and 30 above the bottom.
	 */
	public void layout() {
		this.sendButton = new MenuItem(GameStrings.SEND, this, 8000, null, 1,
				Game.screenHeight - SoftKeys.keyHeight + 1);
		this.closeButton = new MenuItem(GameStrings.CLEAR, this, 8001, null,
				Game.screenWidth - 70, Game.screenHeight - SoftKeys.keyHeight
						+ 1);
		this.width = this.input.width + 10;
		this.height = this.input.height + 10;
		this.x = Game.screenWidth / 2 - this.width / 2;
		this.y = this.input.y;
		this.sendButton.x = this.x;
		this.closeButton.x = this.x + this.width - 68;
		this.extraButton = null;
		if (Game.wide) {
			this.input.y -= 5;
			this.y -= 20;
			this.height += 30;
			this.sendButton.x = Game.screenWidth / 2 - 68 - 5;
			this.closeButton.x = Game.screenWidth / 2 + 5;
			this.sendButton.y = Game.screenHeight - 30;
			this.closeButton.y = Game.screenHeight - 30;
		}

	}

	public void onKey(int keyCode) {
		if (this.active) {
			this.input.keyPressed(keyCode);
		}

		this.closeButton.label = this.input.getText().equals("") ? GameStrings.CLOSE
				: GameStrings.CLEAR;
	}

	public void draw(ScaledCanvas canvas) {
		if (this.active) {
			Painter.drawFrame(canvas, this.x, this.y + 12, this.width,
					this.height + 100, -1, true);
			this.input.paint(canvas);
			if (title != null) {
				DrawMode.font.drawString(canvas, title, Game.screenWidth / 2, this.y + this.input.height + 6, 2);
			}
		}
	}

	/**
	 * The key is typed before the check, so the window opens only if that key left some text and
	 * no menu is showing. Otherwise the source still changes, but listener and active do not.
	 */
	public void openWithKey(int keyCode, Listener target, String source) {
		this.closeButton.label = GameStrings.CLOSE;
		this.source = source;
		this.input.keyPressed(keyCode);
		if (!this.input.getText().equals("") && Game.currentMenu == null) {
			this.listener = target;
			this.active = true;
		}

	}

	/**
	 * Deactivates the shared instance and the chat windows of Game.screen and Game.altScreen
	 * before activating this one, so opening here closes whichever of those was open.
	 */
	public void open(Listener target, String source) {
		this.closeButton.label = GameStrings.CLOSE;
		this.source = source;
		if (Game.currentMenu == null) {
			if (getInstance().active) {
				getInstance().active = false;
			}

			if (Game.screen != null && Game.screen.chatWindow != null
					&& Game.screen.chatWindow.active) {
				Game.screen.chatWindow.active = false;
			}

			if (Game.altScreen != null && Game.altScreen.chatWindow != null
					&& Game.altScreen.chatWindow.active) {
				Game.altScreen.chatWindow.active = false;
			}

			this.listener = target;
			this.active = true;
			if (Game.wide) {
				this.input.focus();
			}
		}

	}

	/**
	 * Meant to be polled through update(). It sends only when the input reports a change and
	 * clears that flag first, so the same text is not sent twice. Unlike button 8000, it has no
	 * one-second limit.
	 */
	public void submit() {
		if (this.active) {
			this.input.update();
			if (this.input.changed) {
				this.input.changed = false;
				this.listener.onEvent(this.input.getText(), this.source);
				this.input.setText("");
				this.closeButton.label = GameStrings.CLOSE;
			}

		}
	}

	// The names the screens and the bot use for the shared window and its actions.
	public static ChatWindow instance() {
		return getInstance();
	}

	public static ChatWindow get() {
		return getInstance();
	}

	public static ChatWindow current() {
		return getInstance();
	}

	public static ChatWindow getWindow() {
		return getInstance();
	}

	public static ChatWindow getList() {
		return getInstance();
	}

	public void hide() {
		this.active = false;
	}

	public void show() {
		this.active = true;
	}

	public void paint(ScaledCanvas canvas) {
		draw(canvas);
	}

	public void update() {
		submit();
	}

	public void press(int keyCode) {
		onKey(keyCode);
	}

	public void onKey(int keyCode, Listener target, String source) {
		openWithKey(keyCode, target, source);
	}

	public void onDigit(Listener target, String source) {
		open(target, source);
	}
}
