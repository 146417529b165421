/*
 * Shows chat bubbles as drawn effects that share static state. create and createTagged size a
 * bubble from the screen and its wrapped text, add it to effect2 and make it current. show wraps
 * one bubble in a ScrollPanel popup, and showChat starts a chain of newline-separated parts that
 * the OK item's event 8000 steps through. queueChat holds one pending chat until the chain ends.
 * Each frame, update places and expires bubbles, handleInput maps keys and drags to scrolling and
 * menu items, and draw paints the box, styled lines, countdowns, gold icons and then the menu.
 */
package chien;

import game.ChatLine;
import game.GameScreen;
import game.ImageIds;
import game.Log;
import game.PlayerState;
import game.TextStyle;

import main.Game;

import app.core.ScaledCanvas;
import app.core.AppUtils;

import app.login.LockedVector;
import app.login.SoftKeys;
import app.login.TextDrawer;
import app.login.SoundController;
import app.login.DrawMode;

public class ChatBubble extends EffectLayer implements EventHandler 
{

	/**
	 * One pending chat at most; a queueChat call while a chain runs overwrites any earlier queued
	 * text.
	 */
	public static String queuedText = null;
	public static NpcActor queuedSender = null;
	/**
	 * Non-null only while a show() popup is open; update hides the chat box while it is set, and
	 * event 1001 clears it.
	 */
	public static ScrollPanel scroll;
	public static boolean fromPlayer = false;
	/**
	 * Each create sets this to 10 and every bubble's update lowers it, so event 8000 is ignored
	 * for a few frames after a part appears.
	 */
	public static int delay = 0;
	public static chien.ChatBubble popup;
	public static chien.ChatBubble chainHead;
	/*
	 * The open bubble (current), the running chain (chainHead) and the scrolling popup (popup).
	 * bubbles is the list the bubbles are drawn from (EffectLayer.effect2); sink takes events for
	 * the open bubble.
	 */
	public static ChatBubble current;
	/**
	 * The same list as effect2, so bubbles added by create are the ones this names.
	 */
	public static LockedVector bubbles = effect2;
	public static ChatBubble sink = new ChatBubble();
	/** Layout that DialogBox.layoutBubble gives a bubble. */
	public Texture icon;
	public int maxHeight;
	public int textHeight;
	public int bottomY;
	public int padding;
	public int scrollMax;

	/** Hands an event to the open bubble's handler (see handle). */
	public void add(int event, Object data) {
		handle(event, data);
	}
	Texture goldIcon;

	public int width = 100;
	public int x;
	public int y;
	/**
	 * Counted down once per update; a bubble whose lifetime reaches 0 is removed from effect2.
	 */
	public int lifetime;
	
	public String[] lines;
	public NpcActor sender;

	public int yOffset;

	/**
	 * In the two-row gold display, extra small icons at index goldHalf + i of 7 or more are drawn
	 * as empty icons.
	 */
	public static int goldLimit = 7;
	/**
	 * Static, so it is shared by every bubble; scrollBy and dragging keep it within 0..maxScroll.
	 */
	public static int scrollOffset;
	int scrollDelta = 0;
	int dragY = 0;
	public boolean showScroll = false;
	public byte goldCount = 0;
	public byte goldAmount = 0;
	int goldDisplay = 0;
	int goldHalf = 0;
	int goldExtra = 0;
	/**
	 * Shared clock for countdown lines; create resets both to the current time.
	 */
	public static long tickStart, tickNow;
	/**
	 * 0 means not started, so the first draw of a "<...>" line loads the number from the text.
	 */
	public int countdown;
	public int maxScroll;

	public int titleHeight;
	public int height;
	public MenuItem btnOk;
	public MenuItem btnCancel;
	public MenuItem btnExtra;

	/**
	 * Runs three input stages in order: text scrolling when showScroll is set, ScrollPanel
	 * movement when a popup is open, then menu items; a finished ScrollPanel stops before the
	 * Cancel and Extra keys.
	 */
	public void handleInput() {
		if (showScroll) {
			if (Game.keys[8]) {
				Game.keys[8] = false;
				scrollBy(1);
			}
			if (Game.keys[2]) {
				Game.keys[2] = false;
				scrollBy(-1);
			}
			// dragging inside the bubble scrolls its text
			if (Game.pointerIn(x, 0, width + 2, height)) {
				if (Game.pointerDown) {
					// dragY 0 marks no drag, so a press first records its start; later frames add
					// the difference, e.g. dragY 100 and touchY 90 give scrollOffset +10.
					if (dragY == 0)
						dragY = Game.touchY;
					scrollDelta = dragY - Game.touchY;
					if (scrollDelta != 0) {
						scrollOffset += scrollDelta;
						dragY = Game.touchY;
					}
					if (scrollOffset < 0)
						scrollOffset = 0;
					if (scrollOffset > maxScroll)
						scrollOffset = maxScroll;
				} else {
					// Releasing the pointer ends the drag so the next press starts fresh.
					dragY = 0;
				}
			}
		}
		if (scroll != null) {
			if (Game.pointerDown)
				scroll.handlePointer();
			// Held keys move the panel 12 pixels per frame, clamped to 0..maxPosition.
			if (Game.heldKeys[2]) {
				scroll.position -= 12;
				if (scroll.position < 0)
					scroll.position = 0;
			}
			if (Game.heldKeys[8]) {
				Game.keys[8] = false;
				scroll.position += 12;
				if (scroll.position > scroll.maxPosition)
					scroll.position = scroll.maxPosition;
			}
		}
		// Key 5 or the pressed soft key activates only the first item present, OK before Cancel
		// before Extra.
		if (Game.keys[5] || SoftKeys.isPressed(Game.input.code)) {
			Game.keys[5] = false;	
			SoftKeys.pressedKey = -1;
			if (btnOk != null)
				btnOk.activate();
			else if (btnCancel != null)
				btnCancel.activate();
			else if (btnExtra != null)
				btnExtra.activate();
		}
		if (scroll != null && scroll.finished)
			return;
		if (btnCancel != null) {
			if (Game.keys[12] || Game.keys[5] || SoftKeys.isPressed(btnCancel))
			{
				Game.keys[12] = false;	
				Game.keys[5] = false;
				Game.fireA = false;
				Game.fireB = false;				
				btnCancel.activate();
				SoftKeys.pressedKey = -1;
			}
		}
		if (btnExtra != null && (Game.keys[13] || SoftKeys.isPressed(btnExtra))) {
			Game.keys[13] = false;
			Game.fireA = false; 
			Game.fireB = false;
			btnExtra.activate();	
			SoftKeys.pressedKey = -1;
		}
	}
	
	/**
	 * Drops any translation left by draw so the menu is painted in plain screen coordinates over
	 * the whole screen.
	 */
	public void drawBackground(ScaledCanvas g) {

		g.translate(-g.getTx(), -g.getTy());
		g.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
		Game.painter.reset(g);
		if (btnOk != null)
			Game.painter.drawMenu(g, null, btnOk, null);
		if (btnCancel != null)
			Game.painter.drawMenu(g, btnCancel, null, btnExtra);
	}

	public int spare;

	/**
	 * sender must not be null, since its actorType is read; any type but 5 hides the chat box.
	 */
	public static void show(String text, int duration, NpcActor sender) {
		String[] parts = new String[1];
		parts[0] = text;
		if (sender.actorType != 5) {
			if (GameScreen.chatBox.visible)
				GameScreen.chatBox.visible = false;
		}

		PlayerState.busy = true;		
		popup = create(parts[0], duration, sender);
		popup.yOffset = 5;
		// Centres the popup 20 pixels above the bottom, e.g. screen 240 and width 64 give x = 120
		// - 32 - 1 = 87.
		popup.x = Game.screenWidth / 2 - popup.width / 2 - 1;
		popup.y = Game.screenHeight - 20 - popup.height;
		popup.lineIndex = 0;
		popup.allLines = parts;
		scroll = new ScrollPanel();
		// The scroll area scrolls one line per 12 pixels and starts 12 pixels below the popup top,
		// less yOffset; it is 25 pixels shorter than the popup.
		scroll.init(popup.lines.length, 12, popup.x, popup.y - popup.yOffset + 12, popup.width + 2, popup.height - 16 - 9, true, 1);
		SoundController.instance().play();
	}
		
	/** show() for a bubble whose answer carries a command tag, as createTagged gives one. */
	public static void show(String text, int duration, NpcActor sender, int tag) {
		show(text, duration, sender);
		popup.tag = tag;
	}

	/**
	 * Width is the screen less 30 and any open panel, capped at 320; text under 10 characters
	 * gives 64, and a 128-wide screen forces 128. Example: screen 240, no panel, 20 characters
	 * gives 210.
	 */
	public static ChatBubble create(String text, int duration, NpcActor sender) {

		Log.print("ADD POP");
		Log.print( PlayerState.get().fireCount != null ? "!null" : "null");

		delay = 10;
		ChatBubble p = new ChatBubble();
		p.width = Game.screenWidth - 30 - (Game.panel.active
				? Game.panel.panelWidth : 0);

		if (p.width > 320)
			p.width = 320;
		if (text.length() < 10)
			p.width = 64;
		if (Game.screenWidth == 128)
			p.width = 128 ;
		String[] lines = DrawMode.TITLE.wrap(text, p.width - 10);
		GoldBuyer.trim(lines);
		p.lines = lines;
		p.lifetime = duration;
		p.sender = sender;
		// Pointing current at the new bubble makes older bubbles with a sender remove themselves
		// on their next update.
		ChatBubble.current = p;
		
		// titleHeight is still 0 here, so 3 lines give 15 + 36 + 10 = 61, capped at screenHeight -
		// 80.
		p.height = 15 - p.titleHeight + (lines.length * 12) + 10;
		if (p.height > Game.screenHeight - 80)
			p.height = Game.screenHeight - 80;
	effect2.addElement(p);
	fromPlayer = false;
		// actorType 5 sets fromPlayer and posts an empty line to the chat box.
		if (sender != null) {
			if (sender.actorType == 5)
			{
				fromPlayer = true;
				GameScreen.chatBox.addMessage("", 1);
				
			}
	
		}
	tickNow = tickStart = AppUtils.currentTime();
	return p;
	}

	
	
	int lineIndex;
	String[] allLines;
	/**
	 * Splits the text on newlines, shows the first part and keeps every part in allLines; the OK
	 * item sends event 8000 to the chain head, and its label depends on whether there is one part
	 * or more.
	 */
	public static void showChat(String text, int duration, NpcActor sender) {

		Log.print("chat= " + text);
		String[] parts = Log.split(text, "\n", 0);
		PlayerState.busy = true;		
		chainHead = create(parts[0], duration, sender);

		chainHead.lineIndex = 0;
		chainHead.allLines = parts;
		
		String txt = GameStrings.titleText;
		if (parts.length == 1)
			txt =GameStrings.singleLineText;
		chainHead.btnOk = new MenuItem(txt, chainHead, 8000, null);

		chainHead.btnOk.x = Game.screenWidth / 2 - 35;
		chainHead.btnOk.y = Game.screenHeight - 35;
		SoundController.instance().play();
	}

	/**
	 * Builds a bubble as create does, but skips GoldBuyer.trim, stores the tag and adds 15 pixels
	 * of height for the tag drawn near the bottom.
	 */
	public static ChatBubble createTagged(String text, int duration, NpcActor sender, int tag) {

		Log.print("ADD POP");
		Log.print( PlayerState.get().fireCount != null ? "!null" : "null");


		delay = 10;
		ChatBubble p = new ChatBubble();
		p.width = Game.screenWidth - 30 - (Game.panel.active
				? Game.panel.panelWidth : 0);

		if (p.width > 320)
			p.width = 320;
		if (text.length() < 10)
			p.width = 64;
		if (Game.screenWidth == 128)
			p.width = 128 ;
		String[] lines = DrawMode.TITLE.wrap( text, p.width - 10);
		p.lines = lines;
		p.lifetime = duration;
		p.sender = sender;
		p.tag = tag;
		ChatBubble.current = p;
		p.height = 15 - p.titleHeight + (lines.length * 12) + 10;
		if (p.height > Game.screenHeight - 80)
			p.height = Game.screenHeight - 80;
	effect2.addElement(p);
	fromPlayer = false;
		if (sender != null) {
			if (sender.actorType == 5)
			{
				fromPlayer = true;
				GameScreen.chatBox.addMessage("", 1);
				
			}
	
		}
		p.height+=15;
		tickNow = tickStart = AppUtils.currentTime();
	return p;
	}

	// shows the chat at once if no chain is running, otherwise keeps it for when the chain ends
	public static void queueChat(String text, NpcActor sender) {
		queuedText = text;
		queuedSender = sender;
		// With no chain running the chat is shown at once and the queue is cleared.
		if (chainHead == null) {
			showChat(text, 100000, sender);
			queuedText = null;
			queuedSender = null;
		}
	}

	@Override
	public void update() {
		if (scroll != null) {
			GameScreen.chatBox.visible = false;
			scroll.tick();
		} else
			GameScreen.chatBox.visible = true;

		yOffset = 0;
		if (Game.panel.active ) {
			x = Game.screenWidth / 2 - width / 2 - 1;
			y = Game.panel.panelY  - height;
		}
		else
			if (GameScreen.current().leftItem != null || 
					GameScreen.current().centerItem != null || GameScreen.current().rightItem != null || this.btnOk != null || this.btnCancel != null) {
				yOffset = 5;
				x = Game.screenWidth / 2 - width / 2 - 1;
				y = Game.screenHeight - 20 - height;
			} else {
				x =  Game.screenWidth / 2 - width / 2 - 1;
				y = Game.screenHeight - 5 - height;
			}

		if (lifetime > 0)
			lifetime--;
		if (delay > 0)
			delay--;
		// titleHeight shrinks by one per update and stops at 1.
		if (titleHeight > 1)
			titleHeight--;

		// A bubble with a sender goes once another bubble is current or none is; one without a
		// sender stays until its lifetime hits 0.
		if ((sender != null && ChatBubble.current != null && ChatBubble.current != this)
				|| (sender != null && ChatBubble.current == null)
				|| lifetime == 0) {
			removeEffect2.removeElement(this);
			effect2.removeElement(this);
		}
	}
	
	/**
	 * One step is one 12-pixel text line.
	 */
	private void scrollBy(int dy) {
		scrollOffset += dy * 12;
		if (scrollOffset < 0)
			scrollOffset = 0;
		if (scrollOffset > maxScroll)
			scrollOffset = maxScroll;
	}

	private int tag;

	@Override
	public void handle(int event, Object data) {
	      if (event == 1000) {
			try {
				AppController.client.send((String) data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppController.client.close();
			Game.reset();
	      }
	      if (event == 1001) {
	    	 scroll = null; 
	    	  ChatBubble.current = null;
	  		popup = null;
	  		GameScreen.chatBox.visible = true;
	  		PlayerState.busy = false;
	  		// With fromPlayer set, the chat box's bubble restarts at step 0 and its current item
	  		// waits 10.
	  		if (fromPlayer) {
	  			GameScreen.chatBox.bubble.step = 0;
	  			GameScreen.chatBox.bubble.current.delay = 10;
	  		}
	      }
		if (event == 8000) {
			if (delay > 0)
				return;
			// The chain ends after its last part, e.g. 3 parts and lineIndex 2 give 3 >= 3; a
			// queued chat then starts, or else held chat lines with delay 10000000 are given delay
			// 10.
			if (chainHead.lineIndex + 1 >= chainHead.allLines.length) {
				ChatBubble.current = null;
				chainHead = null;
				GameScreen.chatBox.visible = true;
				PlayerState.busy = false;
				if (queuedText != null) {
					showChat(queuedText, 100000, queuedSender);
					queuedText = null;
					queuedSender = null;
				} else {
					if (fromPlayer) {
						GameScreen.chatBox.bubble.step = 0;
						
			  			for (int i=0; i < GameScreen.chatBox.bubble.messages.size(); i++) {
			  				if (((ChatLine)GameScreen.chatBox.bubble.messages.elementAt(i)).delay == 10000000)
			  					((ChatLine)GameScreen.chatBox.bubble.messages.elementAt(i)).delay = 10;
			  			}
			  		}
				}
				return;
			}
			// The next part reuses the same OK item and the sender's lifetime. Because create
			// points ChatBubble.current at the new bubble, update removes the previous bubble if it
			// has a sender.
			ChatBubble p = create(chainHead.allLines[chainHead.lineIndex + 1], chainHead.lifetime, chainHead.sender);
			p.lineIndex = chainHead.lineIndex + 1;
			p.allLines = chainHead.allLines;
			p.btnOk = chainHead.btnOk;
			chainHead = p;
		}
	}

	@Override
	public void draw(ScaledCanvas g) {
		if (GameScreen.current().animating)
			if (GameScreen.current().exiting) {
				return;
			}
		Game.prepare(g);
		int x1 = x;
		int y1 = y;
		int w1 = width + 2;
		int h1 = height;
		if (!(x1 > 0 && y1 > 0)) {
			if (!Game.screen.opened)
				return;
		}
		Painter.drawBox(g, x1, y1, w1, h1, 0xFFFFFF, false);

		if (sender != null)
			TextDrawer.draw(g, ((PlayerState)sender).name, x + 14, y, 0, TextStyle.ALT);
		
		if (tag != 0)
			TextDrawer.draw(g, tag, x + w1 / 2, y + h1 - 15, 0, TextStyle.font);

		// For a popup, clips to the box less its bottom 16 pixels and shifts by the panel
		// position; the clip is restored after the gold icons.
		if (scroll != null)
		{
			g.clipRect(x1, y1, w1, h1 - 16);
			g.saveClip();
			g.clipInner(x1, y1, w1, h1 - 16); 
			g.translate(0, -scroll.position);
		}
		int i;
		int justify = 2;
		int style = -1;
		int savedTx = 0;
		int savedTy = 0;
		
		// For scrolled text, saves the translation, clips inside the box and shifts by
		// scrollOffset; the saved state is restored after the lines.
		if (showScroll) {
			savedTx = g.getTx();
			savedTy = g.getTy();
			
			g.clipRect(x1, y1 + 1, w1, h1 - 17 );
			g.saveClip();
			g.clipInner(x1, y1 + 1, w1, h1 - 17);
			g.translate(0,-scrollOffset);
		}

		// Each line sits 12 pixels below the previous one; a line starting "--" becomes a
		// horizontal rule instead of text.
		for (i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("--")) {
				g.setColor(0);
				g.drawHLine(x1 + 10, y + titleHeight + i * 12 + 6, w1 - 10 - 10, 1);
			} else {
				DrawMode fm = DrawMode.DEFAULT;
				String txt = lines[i];
				justify = 2;
				// "|style|text" or "|style|align|text"; the style carries over to later lines
				if (lines[i] .startsWith("|")) {
					// Three pieces give style and text, four add an alignment in piece 2; style
					// carries to later lines but alignment resets to 2.
					String[] spl = Log.split(lines[i], "|", 0);
					if (spl.length == 3) {
						txt = spl[2];
					}
					if (spl.length == 4) {
						txt = spl[3];
						justify = Integer.parseInt(spl[2]);
					}
					style = Integer.parseInt(spl[1]);
				}
				// fm is reset to DEFAULT for each line, so a style with no case here draws in
				// DEFAULT.
				switch (style) {
				case -1:
					fm = DrawMode.DEFAULT;
					break;
				case 0:
					fm = DrawMode.small;
					break;
				case 1:
					fm = DrawMode.MEDIUM;
					break;
				case 2:
					fm = DrawMode.LARGE;
					break;
				case 3:
					fm = DrawMode.TITLE;
					break;
				case 4:
					fm = DrawMode.BIG;
					break;
				case 5:
					fm = DrawMode.CAPTION;
					break;
        case 7: 
          fm = DrawMode.HIGHLIGHT;
          break;
				}
				// "<...>" lines show a number counted down once per second
				if (lines[i].startsWith("<")) {
					// Piece 1 holds the start number and piece 2 the text shown after it; once
					// countdown reaches 0 the next draw reloads the number.
					String[] cd = Log.split(lines[i], "<", 0);
					cd = Log.split(cd[1], ">", 1);
					if (countdown == 0)
						countdown = Integer.parseInt(cd[1]);
					else {
						tickNow = AppUtils.currentTime();
						if ( ( tickNow - tickStart) >= 1000)
						{
							tickStart = tickNow;
							countdown--;
						}
					}
					txt = countdown + " " + cd[2];
					fm.drawText(g, txt, x + width / 2, y + titleHeight + i * 12 - yOffset + 12, justify);
				}
				else {
					// Alignment 2 centres on the bubble and 1 ends 5 pixels from its right edge;
					// other values draw no text.
					if (justify == 2)
						fm.drawText(g, txt, x + width / 2, y + titleHeight + i * 12 - yOffset + 12, justify);
					if (justify == 1)
						fm.drawText(g, txt, x + width - 5, y + titleHeight + i * 12 - yOffset + 12, justify);
				}
			}
		}
		if (showScroll)
		{
			g.translate(savedTx, savedTy);
			g.restoreClip();
		}	
		// More than 4 coins split into two rows with the larger half on top, e.g. 7 gives 4 above
		// and 3 below, spaced 20 pixels and centred.
		if (goldAmount > 4) {
			goldDisplay = goldAmount - (goldHalf = (goldAmount + 1) / 2);
			for (i = 0; i < goldHalf; i++)
			{
				g.drawTexture(ImageIds.goldCoin, x + w1 / 2 - goldHalf * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(ImageIds.goldCoin), y + h1 - 17, 3);
			}
			for (i = 0; i < goldDisplay; i++)
			{
				g.drawTexture(ImageIds.goldCoin, x + w1 / 2 - goldDisplay * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(ImageIds.goldCoin), y + h1 - 8, 3);
			}
	
			// goldCount small icons cover coins in order, filling the top row first; 5 of 7 covers
			// the top 4 and 1 below.
			if (goldCount > 0) {
				goldIcon = ImageIds.goldSmall;
	
				if (goldCount >= goldHalf) {
					goldExtra = goldCount - goldHalf;
	
					for (i = 0; i < goldHalf; i++)
						g.drawTexture(goldIcon, x + w1 / 2 - goldHalf * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(goldIcon), y + h1 - 17, 3);
	
					for (i = 0; i < goldExtra; i++) {
						if (goldHalf + i >= goldLimit)
							goldIcon = ImageIds.goldEmpty;

						g.drawTexture(goldIcon, x + w1 / 2 - goldDisplay * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(goldIcon), y + h1 - 8, 3);
					}
				} else {
					for (i = 0; i < goldCount; i++)
						g.drawTexture(goldIcon, x + w1 / 2 - goldHalf * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(goldIcon), y + h1 - 17, 3);
				}
			}
		} else {
			// Up to 4 coins sit in one row, with goldCount small icons drawn over the first ones.
			for (i = 0; i < goldAmount; i++) {
				g.drawTexture(ImageIds.goldCoin, x + w1 / 2 - goldAmount * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(ImageIds.goldCoin), y + h1 - 13, 3);
			}
	
			if (goldCount > 0) {
				for (i = 0; i < goldCount; i++) {
					g.drawTexture(ImageIds.goldSmall, x + w1 / 2 - goldAmount * 20 / 2 + i * 20 + ScaledCanvas.textureWidth(ImageIds.goldSmall), y + h1 - 13, 3);
				}
			}
		}

		if (scroll != null)
			g.restoreClip();

		// The menu is drawn last so it lies over the bubble.
		drawBackground(g);
	}
	
	/**
	 * Draws only the text lines in the HIDDEN, ALT, MEDIUM or HIGHLIGHT modes, shifted up by the
	 * given scroll and 12 pixels higher than draw, then restores the caller's translation.
	 */
	public void drawText(ScaledCanvas g, int scroll) {
		int x1 = x;
		int y1 = y;
		int w1 = width;
		int  tx = g.getTx();
		int ty = g.getTy();
		g.translate(0, -scroll);
		

		if (!(x1 > 0 && y1 > 0)) {
			if (!Game.screen.opened)
				return;
		}
			
		int i;
		int justify = 2;
		int style = -1;

		for (i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("--")) {
				g.setColor(0xFFFFFF);
				g.drawHLine(x1 + 10, y + titleHeight + i * 12 - 6, w1 - 10 -10, 1);
			} else {
				// Reset per line, so styles other than 0 to 2 draw in HIDDEN.
				DrawMode fm = DrawMode.HIDDEN;
				String txt = lines[i];
				justify = 2;
				if (lines[i].startsWith("|")) {
					String[] spl = Log.split(lines[i], "|", 0);
					if (spl.length == 3) {
						txt = spl[2];
					}
					if (spl.length == 4) {
						txt = spl[3];
						justify = Integer.parseInt(spl[2]);
					}
					style = Integer.parseInt(spl[1]);
				}
				switch (style) {
				case -1:
					fm = DrawMode.HIDDEN;
					break;
				case 0:
					fm = DrawMode.ALT;
					break;
				case 1:
					fm = DrawMode.MEDIUM;
					break;
				case 2:
					fm = DrawMode.HIGHLIGHT;
					break;

				}
				if (lines[i].startsWith("<")) {
					String[] cd = Log.split(lines[i], "<", 0);
					cd = Log.split(cd[1], ">", 1);
					if (countdown == 0)
						countdown = Integer.parseInt(cd[1]);
					else {
						tickNow = AppUtils.currentTime();
						if ((tickNow - tickStart) >= 1000) {
							tickStart = tickNow;
							countdown--;
						}
					}
					txt = countdown + " " + cd[2];
					fm.drawText(g, txt, x + width / 2, y + titleHeight + i * 12 - yOffset, justify);
				} else {
					if (justify == 2)
						fm.drawText(g, txt, x + width / 2, y + titleHeight + i * 12 - yOffset, justify);
					if (justify == 1)
						fm.drawText(g, txt, x + width - 5, y + titleHeight + i * 12 - yOffset, justify);
				}
			}

		}
		// Prepares the canvas again before putting back the translation saved on entry.
		Game.prepare(g);
		g.translate(tx, ty);
	}

	
}
