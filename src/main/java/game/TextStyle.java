package game;

import app.login.DrawMode;

/** The font styles under the name chien.ChatBubble uses (TextStyle.ALT, TextStyle.font): DrawMode's. */
public class TextStyle extends DrawMode {
	private TextStyle() {
		super(12, 0xFFFFFFFF);
	}
}
