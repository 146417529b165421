/*
 * Keeps on-screen messages in a shared list of at most 20 entries. Each message draws a title line
 * plus text, a progress count or an empty label, chosen by kind. insert keeps ids unique, drops
 * finished progress messages it passes, and trims the tail when the list exceeds 20. tick turns
 * startTime into elapsed seconds, which draw formats, so tick must run before draw for the time to
 * be current.
 */
package chien;

import service.TimeFormat;

import main.Game;

import app.core.ScaledCanvas;

import app.login.DrawMode;
import app.login.LockedVector;

public class GameMessage implements EventHandler {
	public static LockedVector messages = new LockedVector("v Message");

	public int id;
	public String[] lines;
	public int priority;

	/**
	 * Epoch seconds, compared against currentTimeMillis()/1000. A value of 0 means no timer, so
	 * elapsed stays unchanged.
	 */
	public long startTime;
	public byte tier;
	public byte style;
	private int elapsed;
	public int kind;
	/** The team (player id) the message is about. */
	public int owner;
	public int current;
	public int max;
	public String title;
	public String[] hints;

	/**
	 * An entry with the same id is replaced. It stays in its old position, or moves to the front
	 * when toFront is set. Otherwise the message is appended (target -1) or put first.
	 */
	public static void insert(GameMessage message, int target, boolean toFront) {
		for(int i = 0; i < messages.size(); ++i) {
			GameMessage msg = (GameMessage) messages.elementAt(i);
			if(msg.id == message.id) {
				messages.removeElement(msg);
				if(!toFront) {
					messages.insertElementAt(message, i);
				}
				else {
					messages.insertElementAt(message, 0);
				}
				return;
			}
			// A progress message whose current has reached a nonzero max is finished and removed.
			// i is decremented so the next entry is not skipped. Scanning stops at a matching id,
			// so finished entries after it stay.
			if(msg.max != 0 && msg.current == msg.max) {
				messages.removeElementAt(i--);
			}
		}
		if(target == -1) {
			messages.addElement(message);
		}
		else {
			messages.insertElementAt(message, 0);
		}
		// Each call adds at most one message, so dropping one entry keeps the list at 20.
		if(messages.size() > 20) {
			messages.removeElementAt(messages.size() - 1);
		}
	}

	@Override
	public void handle(int kind, Object data) {
	}

	public void draw(ScaledCanvas g, int x, int y) {
		DrawMode font = DrawMode.font;
		// tier values 0 to 2 pick a font. Any other value keeps DrawMode.font.
		if(this.tier == 0) {
			font = DrawMode.TIER0;
		}
		else if(this.tier == 1) {
			font = DrawMode.TIER1;
		}
		else if(this.tier == 2) {
			font = DrawMode.TIER2;
		}
		if(this.kind == 0) {
			font.draw(g, this.title, x + 3, y + 1, 0);
			if(this.style == 0) {
				// Only the first line is shown, with "..." appended when more lines exist.
				DrawMode.LEFT.draw(g, this.lines[0] + ((this.lines.length > 1) ? "..." : ""), x + 3, y + 11, 0);
			}
			else {
				DrawMode.RIGHT.draw(g, this.lines[0] + ((this.lines.length > 1) ? "..." : ""), x + 3, y + 11, 0);
			}
			// The elapsed time goes at the far end of the row, at x plus layout width minus 3.
			DrawMode.LEFT.draw(g, TimeFormat.format(this.elapsed) + " " + GameStrings.levelSuffix, x + Game.layout.width - 3, y + 1, 1);
		}
		if(this.kind == 1) {
			// E.g. title "Hunt", current 3 and max 10 draw "Hunt (3/10)".
			font.draw(g, this.title + " (" + this.current + "/" + this.max + ")", x + 3, y + 1, 0);
			DrawMode.small.draw(g, GameStrings.levelLabel + " " + TimeFormat.format(this.elapsed) + " " + GameStrings.levelSuffix, x + 3, y + 11, 0);
		}
		if(this.kind == 2) {
			font.draw(g, this.title, x + 3, y + 1, 0);
			DrawMode.small.draw(g, GameStrings.emptyLabel, x + 3, y + 11, 0);
		}
	}

	public void tick() {
		if(this.startTime != 0L) {
			// E.g. a current time of 1,000,500 ms gives 1000 s, and with startTime 940 elapsed
			// becomes 60.
			this.elapsed = (int) (System.currentTimeMillis() / 1000L - this.startTime);
		}
	}
}
