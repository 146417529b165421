/*
 * Holds one chat line's text, sender and flags, with the step delay and seconds countdown that
 * ChatBox uses to time it.
 */
package game;

import app.login.Font;

public class ChatLine {
	public long lastTick;
	public int delay = 70;
	public int secondsLeft;
	public long currentTime;
	public PlayerState sender;
	public String text;
	public boolean isSystem;
	public boolean isNew;

	public ChatLine(String text) {
		Font font = Font.smallFont;

		this.text = text;
		// This replaces the field's starting 70, so every line built here waits 20 steps.
		this.delay = 20;
	}
}
