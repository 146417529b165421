package game;
import chien.ChatBubble;
import chien.GameStrings;
import chien.MenuItem;
import chien.SpeechBubble;
import chien.TimedEffect;

import service.AccountService;
import service.LoadingState;

import core.Game;

import app.login.ChatWindow;
import app.login.LockedVector;
import app.login.SoftKeys;
import app.login.TextInputField;

/**
 * Per-frame input handling for the game screen. Soft keys, chat, menus and movement are read from
 * the shared key flags in Game, and each handler clears the flag it consumes.
 */
public class GameScreen extends SoftKeys implements Listener {
	@Override
	public void update() {
		// Returning here leaves every key flag untouched, so presses made while loading, dead or
		// under a banner are still set on the next handled frame.
		if (LoadingState.loading || PlayerState.current().dead) {
			return;
		}
		
		if(Banner.showing){
			return;
		}
		
		// A click toggles the menu only when neither the chat window nor the menu is already open.
		if (Game.clicked && !ChatWindow.instance().open && !Game.menu.open) {
			toggleMenu();
		}
		
		updateInput();
		
		Game.pressKey("F2", 0);
		
		MenuItem item;
		
		// While a chat bubble is shown, key 5 belongs to its item and the soft-key and chat-window
		// items below are not checked.
		if (ChatBubble.current != null) {
			item = ChatBubble.current.item;
			
			if ((Game.keys[5] || SoftKeys.isHeld(item))) {
				if (item != null) {
					// The flags are cleared before activation so one press runs the item only
					// once.
					Game.touching = false;
					Game.keys[5] = false;
					SoftKeys.lastKey = -1;
					
					if (item != null) {
						item.activate();
					}
				}
			}
		}
		
		else {
			if (!ChatWindow.instance().open) {
				if ((Game.keys[12]) || SoftKeys.isHeld(Game.softKeys.leftItem)) {
					if (leftItem != null) {
						Game.touching = false;
						Game.holding = false;
						Game.keys[12] = false;
						SoftKeys.lastKey = -1;
						
						if (leftItem != null) {
							leftItem.activate();
						}
					}
				}
				
				if ((Game.keys[13]) || SoftKeys.isHeld(Game.softKeys.rightItem)) {
					if (rightItem != null) {
						Game.touching = false;
						Game.holding = false;
						Game.keys[13] = false;
						SoftKeys.lastKey = -1;
						
						if (rightItem != null) {
							rightItem.activate();
						}
					}
				}
				
				if ((Game.keys[5]) || SoftKeys.isHeld(Game.softKeys.centerItem)) {
					if (centerItem != null) {
						Game.touching = false;
						Game.keys[5] = false;
						SoftKeys.lastKey = -1;
						
						if (centerItem != null) {
							centerItem.activate();
						}
					}
				}
			}
			
			else {
				if(ChatWindow.instance().left!=null){
					if ((Game.keys[12]) || SoftKeys.isHeld(ChatWindow.instance().left)) {
						if (ChatWindow.instance().left != null) {
							ChatWindow.instance().left.activate();
						}
					}
				}
				
				if(ChatWindow.instance().right!=null){
					if ((Game.keys[13]) || SoftKeys.isHeld(ChatWindow.instance().right)) {
						if (ChatWindow.instance().right != null) {
							ChatWindow.instance().right.activate();
						}
					}
				}
				
				if(ChatWindow.instance().selected!=null){
					if ((Game.keys[5]) || SoftKeys.isHeld(ChatWindow.instance().selected)) {
						if (ChatWindow.instance().selected != null) {
							item = ChatWindow.instance().selected;
							item.activate();
						}
					}
				}
			}
		}
		
		Game.pressKey("F6", 0);
		
		updateHud();
		
		Game.pressKey("F7", 0);
		
		// any pressed key clears it
		if (PlayerState.current().hpTexture != null) {
			// Stops at the first pressed key; a single press is enough to clear it.
			for (int i = 0; i < Game.keys.length; i++) {
				if (Game.keys[i]) {
					PlayerState.current().hpTexture = null;
					break;
				}
			}
		}
		
		Game.pressKey("F8", 0);
		
		// A typed key goes only to the open chat window, and the frame ends so none of the
		// gameplay handlers below see it.
		if (ChatWindow.instance().open && Game.pendingKey != 0) {
			ChatWindow.instance().press(Game.pendingKey);
			Game.pendingKey = 0;
			return;
		}
		
		if (exitRequested) {
			Game.exit();
			Game.repaint();
			return;
		}
		
		// Menus, running effects and a locked player block gameplay input, and unhandled flags
		// stay set for later frames.
		if (Game.menu.open || hasActiveEffect() || PlayerState.locked) {
			return;
		}
		
		if (Game.keys[10]) {
			Game.keys[10] = false;
			tryRequestSkills();
			Game.repaint();
		}
		
		if (Game.keys[11] && activeDialog == null) {
			if (activeScene != null) {
				activeScene.button.activate();
			}
			
			else {
				ChatLine entry = chatBox.lines.target;
				
				if (entry != null && entry.target != null) {
					Game.screen.loadPartData();
					Game.screen.isBlocked();
				}
			}
			
			Game.keys[11] = false;
			Game.repaint();
		}
		
		// Space with a focused text field does the same as key 10 and consumes the pending key.
		if (Game.pendingKey != 0 && TextInputField.focused && Game.pendingKey == ' ') {
			tryRequestSkills();
			Game.pendingKey = 0;
			Game.repaint();
		}
		
		// 'y' mirrors key 11. The pending key is cleared only when something was activated;
		// otherwise it falls through to the shortcut handling further down.
		if (Game.pendingKey != 0 && activeDialog == null && TextInputField.focused && Game.pendingKey == 'y') {
			if (activeScene != null) {
				activeScene.button.activate();
				Game.pendingKey = 0;
				Game.repaint();
			}
			
			else {
				ChatLine entry = chatBox.lines.target;
				
				if (entry != null && entry.target != null) {
					Game.screen.loadPartData();
					Game.screen.isBlocked();
					Game.pendingKey = 0;
					Game.repaint();
				}
			}
		}
		
		if (Game.keys[10] && activeDialog == null) {
			Game.keys[10] = false;
			chatBox.sendKey(10);
			Game.repaint();
		}
		
		updateCursor();
		
		if (!PlayerState.current().hasMapLoaded) {
			updateClanCheck();
		}
		
		if (PlayerState.current().barSlider != null && PlayerState.current().barSlider.isReady()) {
			PlayerState.current().barSlider.activate();
		}
		
		// Returning here also skips the key-8 reset, the skill shortcuts and the final repaint.
		if (PlayerState.current().cooldownTicks != null) {
			return;
		}
		
		// Only modes 1, 2, 3, 4, 10 and 7 react to movement keys; any other mode ignores them.
		if (PlayerState.current().mode == 1) {
			Game.pressKey("F10", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, false);
			}
			
			else if (Game.heldKeys[2]) {
				if (!PlayerState.current().cursorState) {
					startSkill(0);
				}
			}
			
			else if (Game.heldKeys[4]) {
				autoBattle = false;
				PlayerState.current().baseY = false;
				
				// Pressing against the current facing only flips animating, and movement starts on
				// a later frame.
				if (PlayerState.current().animating == 1) {
					PlayerState.current().animating = -1;
				}
				
				else if (!PlayerState.current().cursorState) {
					if ((PlayerState.current().lastTouchX - PlayerState.current().rightTarget) != 0) {
						AccountService.instance().cancel();
					}
					
					PlayerState.current().mode = 2;
					// The sign of attackStartX gives the direction: with speed 5, held key 4 gives
					// -5 and held key 6 gives 5.
					PlayerState.current().attackStartX = -PlayerState.current().speed;
				}
				
				PlayerState.current().chatFrame = false;
			}
			
			else if (Game.heldKeys[6]) {
				autoBattle = false;
				PlayerState.current().baseY = false;
				
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else if (!PlayerState.current().cursorState) {
					if ((PlayerState.current().lastTouchX - PlayerState.current().rightTarget) != 0) {
						AccountService.instance().cancel();
					}
					
					PlayerState.current().mode = 2;
					PlayerState.current().attackStartX = PlayerState.current().speed;
				}
				
				PlayerState.current().chatFrame = false;
			}
			
		}
		
		else if (PlayerState.current().mode == 2) {
			Game.pressKey("F11", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			else if (Game.heldKeys[2]) {
				// Moving to mode 3 resets offsetY2 to -10 and the attack timer to zero.
				if (((PlayerState.current().lastTouchX - PlayerState.current().rightTarget) != 0) || ((PlayerState.current().lastTapTime - PlayerState.current().backgroundImage) != 0)) {
					AccountService.instance().cancel();
				}
				
				PlayerState.current().offsetY2 = -10;
				PlayerState.current().mode = 3;
				PlayerState.current().attackTimer = 0;
			}
			
			else if (Game.heldKeys[4]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == 1) {
					PlayerState.current().animating = -1;
				}
				
				else {
					// The bonus is added on both sides: with speed 5 and bonus 2, left gives -3
					// and right gives 7.
					PlayerState.current().attackStartX = -PlayerState.current().speed + PlayerState.current().speedBonus;
				}
			}
			
			else if (Game.heldKeys[6]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().attackStartX = PlayerState.current().speed + PlayerState.current().speedBonus;
				}
			}
			
		}
		
		else if (PlayerState.current().mode == 3) {
			autoBattle = false;
			
			Game.pressKey("F12", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			if (Game.heldKeys[4] || (Game.heldKeys[1] && activeDialog == null)) {
				if (PlayerState.current().animating == 1) {
					PlayerState.current().animating = -1;
				}
				
				else {
					PlayerState.current().attackStartX = -PlayerState.current().speed;
				}
			}
			
			else if ((Game.heldKeys[6] || (Game.heldKeys[3] && activeDialog == null))) {
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().attackStartX = PlayerState.current().speed;
				}
			}
			
			// While held, armed and with ammo, offsetY2 is pushed back to -7 only once it has
			// risen above -4, and at most 8 times, since attackTimer stops counting at 8.
			if ((Game.heldKeys[2] || ((Game.heldKeys[1] || Game.heldKeys[3]) && activeDialog == null))) {
				if (PlayerState.current().armed && (PlayerState.current().ammo > 0)) {
					if ((PlayerState.current().attackTimer < 8) && (PlayerState.current().offsetY2 > -4)) {
						PlayerState.current().attackTimer++;
						PlayerState.current().offsetY2 = -7;
					}
					
				}
				
			}
			
		}
		
		else if (PlayerState.current().mode == 4) {
			Game.pressKey("F13", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			if (Game.heldKeys[2] && (PlayerState.current().ammo > 0) && PlayerState.current().armed) {
				autoBattle = false;
				if (((PlayerState.current().lastTouchX - PlayerState.current().rightTarget) != 0) || ((PlayerState.current().lastTapTime - PlayerState.current().backgroundImage) != 0)) {
					// Small gaps are tolerated: a difference of 50 and 10 keeps the request, while
					// 97 or 25 cancels it.
					if ((Log.abs(PlayerState.current().lastTouchX - PlayerState.current().rightTarget) > 96) || (Log.abs(PlayerState.current().lastTapTime - PlayerState.current().backgroundImage) > 24)) {
						AccountService.instance().cancel();
					}
					
				}
				
				PlayerState.current().offsetY2 = -10;
				PlayerState.current().mode = 3;
				PlayerState.current().attackTimer = 0;
			}
			
			if (Game.heldKeys[4]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == 1) {
					PlayerState.current().animating = -1;
				}
				
				else {
					PlayerState.current().attackTimer++;
					PlayerState.current().attackStartX = -PlayerState.current().speed;
					
					// The timer rises once per frame a direction is held. Starting from zero, the
					// sixth such frame makes it 6, and mode 10 follows if offsetY2 is also above
					// 6.
					if (PlayerState.current().attackTimer > 5 && PlayerState.current().offsetY2 > 6) {
						PlayerState.current().mode = 10;
						PlayerState.current().attackTimer = 0;
						PlayerState.current().offsetY2 = 0;
					}
					
				}
				
			}
			
			else if (Game.heldKeys[6]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().attackTimer++;
					PlayerState.current().attackStartX = PlayerState.current().speed;
					if (PlayerState.current().attackTimer > 5 && PlayerState.current().offsetY2 > 6) {
						PlayerState.current().mode = 10;
						PlayerState.current().attackTimer = 0;
						PlayerState.current().offsetY2 = 0;
					}
					
				}
				
			}
			
		}
		
		else if (PlayerState.current().mode == 10) {
			Game.pressKey("F14", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			if (PlayerState.current().armed && (PlayerState.current().ammo > 0)) {
				if (!Game.heldKeys[2]) {
					if (Game.heldKeys[4]) {
						autoBattle = false;
						
						if (PlayerState.current().animating == 1) {
							PlayerState.current().animating = -1;
						}
						
						else {
							// Mode 10 moves one step faster than mode 1: with speed 5 the result
							// is -6 or 6.
							PlayerState.current().attackStartX = -(PlayerState.current().speed + 1);
						}
						
					}
					
					else if (Game.heldKeys[6]) {
						if (PlayerState.current().animating == -1) {
							PlayerState.current().animating = 1;
						}
						
						else {
							PlayerState.current().attackStartX = PlayerState.current().speed + 1;
						}
						
					}
					
				}
				
				else {
					autoBattle = false;
					if (((PlayerState.current().lastTouchX - PlayerState.current().rightTarget) != 0) || ((PlayerState.current().lastTapTime - PlayerState.current().backgroundImage) != 0)) {
						if ((Log.abs(PlayerState.current().lastTouchX - PlayerState.current().rightTarget) > 96) || (Log.abs(PlayerState.current().lastTapTime - PlayerState.current().backgroundImage) > 24)) {
							AccountService.instance().cancel();
						}
						
					}
					
					PlayerState.current().offsetY2 = -10;
					PlayerState.current().mode = 3;
					PlayerState.current().attackTimer = 0;
				}
				
			}
			
		}
		
		else if (PlayerState.current().mode == 7) {
			Game.pressKey("F15", 0);
			
			// Mode 7 consumes key 5 without using a skill.
			if (Game.keys[5]) {
				Game.keys[5] = false;
			}
			
			if (Game.heldKeys[4]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == 1) {
					PlayerState.current().animating = -1;
				}
				
				else {
					// Mode 7 moves two steps slower: with speed 5 the result is -3 or 3.
					PlayerState.current().attackStartX = -PlayerState.current().speed + 2;
				}
				
			}
			
			else if (Game.heldKeys[6]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().attackStartX = PlayerState.current().speed - 2;
				}
				
			}
			
		}
		
		Game.pressKey("F17", 0);
		
		if (Game.keys[8] && (Game.pendingKey != 56)) {
			Game.keys[8] = false;
			PlayerState.current().offsetX = 0;
		}
		
		if (Game.keys[10]) {
			Game.keys[10] = false;
			tryRequestSkills();
		}
		
		Game.pressKey("F20", 0);
		
		if (Game.pendingKey != 0) {
			if (activeDialog == null) {
				// shortcut keys for the skill slots
				if (TextInputField.focused) {
					if (Game.pendingKey == 'q') {
						if (activeSlots[0] != null) {
							selectSkill(activeSlots[0], true);
						}
					}
					
					else if (Game.pendingKey == 'w') {
						if (activeSlots[1] != null) {
							selectSkill(activeSlots[1], true);
						}
					}
					
					else if (Game.pendingKey == 'e') {
						if (activeSlots[2] != null) {
							selectSkill(activeSlots[2], true);
						}
					}
					
					else if (Game.pendingKey == 'r') {
						if (activeSlots[3] != null) {
							selectSkill(activeSlots[3], true);
						}
					}
					
					else if (Game.pendingKey == 't') {
						if (activeSlots[4] != null) {
							selectSkill(activeSlots[4], true);
						}
					}
					
					else if (Game.pendingKey != '2' && Game.pendingKey != '5') {
						ChatWindow.instance().onKey(Game.pendingKey, this, "");
					}
					
				}
				
				else {
					// In touch mode only the digits 7, 8, 9, 1 and 3 (slots 0 to 4) and 0 act;
					// other keys are dropped.
					if (Game.touchMode) {
						if (Game.pendingKey == '7') {
							if (activeSlots[0] != null) {
								selectSkill(activeSlots[0], true);
							}
						}
						
						else if (Game.pendingKey == '8') {
							if (activeSlots[1] != null) {
								selectSkill(activeSlots[1], true);
							}
						}
						
						else if (Game.pendingKey == '9') {
							if (activeSlots[2] != null) {
								selectSkill(activeSlots[2], true);
							}
						}
						
						else if (Game.pendingKey == '1') {
							if (activeSlots[3] != null) {
								selectSkill(activeSlots[3], true);
							}
						}
						
						else if (Game.pendingKey == '3') {
							if (activeSlots[4] != null) {
								selectSkill(activeSlots[4], true);
							}
						}
						
						else if (Game.pendingKey == '0') {
							ChatWindow.instance().onDigit(this, "");
						}
						
					}
					
					else {
						ChatWindow.instance().onKey(Game.pendingKey, this, "");
					}
					
				}
				
			}
			
			else {
				// drop the first character and append the typed one, upper-cased
				char[] chars = chatText.toCharArray();
				LockedVector tokens = new LockedVector("");
				for (int index = 0; index < chars.length; index++) {
					tokens.addElement(chars[index] + "");
				}
				// The text keeps its length: "ABC" with 'd' typed becomes "BCD". A newline appends
				// nothing, so the text becomes one character shorter.
				tokens.removeElementAt(0);
				String key= "" + (char) Game.pendingKey;
				if(key.equals("") || key==null || key.equals("\n")){
					key = "";
				}
				tokens.insertElementAt(key, tokens.size());
				chatText = "";
				for (int index = 0; index < tokens.size(); index++) {
					String letter = (String) tokens.elementAt(index);
					// The whole text is upper-cased again each time, not only the new letter.
					chatText += letter.toUpperCase();
				}
				// The raw key is sent, including a newline that was left out of the text.
				AccountService.instance().sendLetter((char) Game.pendingKey);
			}
			
			// The pending key is consumed whichever branch ran.
			Game.pendingKey = 0;
		}
		
		Game.repaint();
		
		Game.pressKey("F23", 0);
	}
	
	@Override
	public void onEvent(String command, String target) {
		// The chat window stays open only while the screen is active and no click happened.
		if (active && !Game.clicked) {
		}
		
		else {
			ChatWindow.instance().open = false;
		}
		
		// Chat messages go only to sendChat and never reach sendCommand. They are dropped when the
		// box id equals restartX.
		if (target.equals(GameStrings.CHAT_TARGET)) {
			if (chatBox.id == PlayerState.current().restartX) {
				return;
			}
			
			AccountService.instance().sendChat(command, chatBox.id);
			
			return;
		}
		
		if (command.equals("")) {
			return;
		}
		
		// These local toggles still fall through, so the same command is also sent.
		if (command.equals("pingABCD")) {
			AccountService.instance().connect();
			AccountService.instance().disconnect();
			pingVisible = !pingVisible;
		}
		
		if (command.equals("icon")) {
			Log.iconMode = !Log.iconMode;
		}
		
		if (command.equals("big")) {
			Log.bigMode = !Log.bigMode;
		}
		
		AccountService.instance().sendCommand(command);
	}
	
	static int pendingCount;
	public static int frameCount;
	public static int menuIndex;
	public static int[] hudValues;
	public static boolean autoBattle;
	public static long lastSkillTime;
	public static int menuCursor;
	public Actor activeDialog;
	public static LockedVector clanMembers = new LockedVector("vClan");
	public static LockedVector flagList;
	public static boolean cursorMoved;
	public static boolean skillReady;
	public static boolean active;
	public static ChatBox chatBox;
	public static TimedEffect[] activeSlots;
	public static TimedEffect[] inventorySlots;
	public static int[] keyValues;
	public static boolean pingVisible;
	public SpeechBubble activeScene;
	public boolean exitRequested;
	public String chatText;
	
	@Override
	public void stop(){
		// Only the first call after activation clears the chat selection; later calls do nothing.
		if (active) {
			active = false;
			ChatWindow.instance().selected = null;
		}
	}
	
}
