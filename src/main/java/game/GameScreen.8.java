package game;

import chien.GameStrings;
import chien.MenuItem;
import chien.NpcActor;
import chien.PacketReader;
import chien.ParticleSpawner;
import chien.ScrollHit;
import chien.ScrollPanel;
import chien.SkillButton;
import chien.SkillKeyEvent;
import chien.SpeechBubble;
import chien.Texture;
import chien.TilePos;
import chien.TimedEffect;
import chien.TouchTracker;
import app.core.AppUtils;
import app.core.ScaledCanvas;
import selnerix.BotController;
import engine.Game;
import service.AccountService;
import app.login.ChatWindow;
import app.login.DrawMode;
import app.login.LockedVector;
import app.login.SkillEffect;
import app.login.SoftKeys;
import app.login.SoundController;
import app.login.TextInputField;

import java.util.Vector;

public class GameScreen extends SoftKeys implements Listener {
  int hoverSlot = -1;

  public boolean isPrivateChannel = false;

  public void setupSkillSequence(String keyCmd, String callBack) {
    selectionList = new int[keyCmd.length()];
    currentSequence = new int[keyCmd.length()];
    sequenceStates = new int[keyCmd.length()];
    sequenceTimers = new int[keyCmd.length()];
    sequenceDelays = new int[keyCmd.length()];
    for (int i = 0; i < keyCmd.length(); i++) {
      // Each character of keyCmd must be a digit. Any other character makes parseShort throw and
      // leaves the arrays half set up.
      selectionList[i] = Short.parseShort("" + keyCmd.charAt(i));
      currentSequence[i] = Log.randomInt(0, 11);
      sequenceStates[i] = 1;
      sequenceDelays[i] = 0;
    }
    // Number of calls animateSkillIcons keeps running after every slot has locked, before the
    // callback is posted.
    selectionActive = 100;
    sequenceIndex = 0;
    sequenceCallback = callBack;
    lastSkillTime = currentTime = AppUtils.now();
  }

  String statusText = "";

  public static int onScreenCount;
  public static int keyCount;
  public static int skillCount;

  public static PlayerState playerState;
  public static boolean currentSkillReady;

  public static int[] linkCounts;
  public static long[] skillTimestamps;
  public static int[] keySkillIds;
  public static int[] onScreenSkillIds;
  public static int[] markerState;
  public static int[] animFrames;
  public static int animStep;
  public static int[] animCounter;
  public static SkillButton[] buttons;
  public static Texture[] fonts;
  public SpeechBubble activeScene;
  public static boolean paused2;
  public static int pendingAction;
  public static int dartSlot;

  public static int effectSlot;
  public static long lastSkillTime;
  public static int secondsCounter;

  public static int scrollStep;

  public static int menuCursor;

  public static long currentTime;

  public static int scrollDelta;

  public static int maxScroll;
  public static int charSize;
  public static LockedVector chatLabel;

  public static LockedVector playerList;
  public static LockedVector battleHandler;

  public static LockedVector pendingList;
  public static LockedVector activeTargets;
  public static LockedVector actors;
  public static LockedVector flagList;

  public static int maxMana;

  public static int pageLimit;

  public static ScrollPanel cursor;

  public static boolean linkEnabled;
  public static boolean lockedInput;
  public static boolean hasKeySkills;
  public static boolean skillConfirmed;
  public static boolean active;
  public static boolean hasDialog;
  public static ChatBox chatBox;
  public static TouchTracker touchTracker;

  public static int analogMode;
  public static boolean javaAnalog;
  public static TimedEffect[] activeSlots;
  public static TimedEffect[] inventorySlots;
  public static Texture backgroundImage;

  public static int[] fireActive;

  public static String[] skillTexts;

  public static int[] drawOrder;
  public static int[] floatTextDuration;

  public static Vector messages;

  public Actor activeDialog;

  long lastTick;
  long lastSecond;
  int countdown;
  public boolean isVisible() {
    return true;
  }

  String targetName;

  public int[] selectionList;
  public int[] currentSequence;
  public int[] sequenceStates;
  public int[] sequenceTimers;
  public int[] sequenceDelays;

  public int sequenceIndex;

  long lastRequestTime;
  String sequenceCallback;
  int selectionActive;
  int dropTimer;
  int queueLimit;
  boolean queueActive;

  String[] wrappedLines;

  public int[] slotIds;
  public int[] slotTypes;
  public int[] slotLevels;
  public int[] slotFlags;
  public int[] slotValues;
  public int[] slotCounts;
  public String[] slotNames;

  TimedEffect lastSelectedSkill;
  public String[] slotLabels;

  public String labelText;

  public LockedVector skillList;
  public int[] charHighlights;
  public String chatText;

  public boolean isTouchOnBar() {
    if (activeDialog == null) return false;
    // The bar's hit box is five characters wide and centred 40 pixels above the bottom edge.
    if (Game.contains((Game.screenWidth - this.charSize * 5) / 2,
        Game.screenHeight - 40, this.charSize * 5, this.charSize))
      return true;
    return false;
  }

  public boolean canUseSkill() {
    // `&&` binds tighter than `||`. Any nonzero skillPoints is enough, and otherwise only screen
    // 130 with both an active player and a key skill qualifies.
    return (Device.screenId == 130 || Device.screenId == 51
            || Device.screenId == 112 || Device.screenId == 113 || Device.screenId == 129)
        && (PlayerState.current().skillPoints != 0 || Device.screenId == 130
        && findActivePlayer() != null && findKeySkill() != null);
  }

  public void setMessage(String text) {
    statusText = text;
    // Text is wrapped to a width of 500.
    wrappedLines = DrawMode.font.wrap(text, 500);
  }

  public void sortSkills() {
    // Selection sort by info.id, ascending. skillA tracks the current minimum held at position i.
    for (int i = 0; i < PlayerState.current().skills.size() - 1; i++) {
      TimedEffect skillA = (TimedEffect) PlayerState.current().skills.elementAt(i);
      for (int j = i + 1; j < PlayerState.current().skills.size(); j++) {
        TimedEffect skillB = (TimedEffect) PlayerState.current().skills.elementAt(j);
        if (skillB.info.id < skillA.info.id) {
          PlayerState.current().skills.setElementAt(skillB, i);
          PlayerState.current().skills.setElementAt(skillA, j);
          skillA = skillB;
        }
      }
    }
  }

  /**
   * Both clocks restart together, and the countdown begins at 180.
   */
  public void resetTimer() {
    lastTick = lastSecond = System.currentTimeMillis();
    countdown = 180;
  }

  public void sendRequest(String message,
                          MenuItem yesAction, MenuItem noAction) {
    activeScene = new SpeechBubble();
    activeScene.init(message, yesAction, noAction);
  }

  public void refreshSkills() {
    resetSkills();
    resetKeySkills();
  }

  public void updateQueue() {
    if (queueActive) {
      // queueActive implies messages is not empty, since the head is read and removed here.
      dropTimer -= BotController.frameDelta;
      // The head message is dropped once it has scrolled its whole width past the left edge. The
      // next one then starts from the right edge.
      if (dropTimer < -queueLimit) {
        dropTimer = Game.screenWidth;
        messages.removeElementAt(0);
        if (messages.size() == 0) {
          isPrivateChannel = false;
          queueActive = false;

          return;
        }
        queueLimit = DrawMode.fontSmall.stringWidth((String) messages.elementAt(0));
      }
    }
  }

  public void onPause() {

  }

  public void showPrompt(String message, int x, int y) {
    TilePos tilePos = new TilePos();
    tilePos.y = y;
    tilePos.x = x;
    // Both choices carry the same TilePos.
    sendRequest(message, new MenuItem(GameStrings.homeLabel,
        12002, tilePos), new MenuItem(GameStrings.cancelLabel,
        12003, tilePos));
  }


  public void onCurrentSkillReceived(byte[] skillData) {
    Log.log("GET CURRENTSKILL!");
    // Null or empty data falls back to the first skill, if there is one.
    if (skillData == null || skillData.length == 0) {
      if (PlayerState.current().skills.size() > 0)
        PlayerState.current().selectedSkill = (TimedEffect) PlayerState.current().skills.elementAt(0);
    } else {
      for (int i = 0; i < PlayerState.current().skills.size(); i++) {
        TimedEffect skill = (TimedEffect) PlayerState.current().skills.elementAt(i);
        // Ids are compared with a signed byte, so only ids in -128..127 can match. If nothing
        // matches, the previous selectedSkill is kept and still re-sent.
        if (skill.info.id == skillData[0]) {
          PlayerState.current().selectedSkill = skill;
          break;
        }
      }
    }
    if (PlayerState.current().selectedSkill != null) {
      AccountService.instance().setSkillId(PlayerState.current().selectedSkill.info.id);
      onStatusChanged(PlayerState.current().selectedSkill.info.id);
    }
  }

  // Moves the selection through the chat lines and offers the link or the mentioned name of the selected line
  public void handleLinkInput() {
    if (!linkEnabled) return;
    if (Game.sceneOverlay != null) return;

    boolean selectionChanged = false;
    // Keys 8 and 2 move the selection down and up, wrapping at both ends. maxMana holds the
    // selected line index here.
    if (Game.keyStates[8]) {
      maxMana++;
      if (maxMana >= skillList.size()) maxMana = 0;
      selectionChanged = true;
    } else if (Game.keyStates[2]) {
      maxMana--;
      if (maxMana < 0) maxMana = skillList.size() - 1;
      selectionChanged = true;
    }
    if (selectionChanged) {
      cursor.scrollTo(maxMana * cursor.itemHeight);
      Game.saveState();
      Game.loadState();
    }

    if (Game.isWide) {
      ScrollHit scrollHit = cursor.poll();
      if (scrollHit.clicked || scrollHit.dragged) {
        maxMana = scrollHit.index;
        selectionChanged = true;
      }
    }

    if (selectionChanged && maxMana >= 0 && maxMana < skillList.size()) {
      String currentLine = (String) skillList.elementAt(maxMana);
      targetName = null;
      pendingItem = null;
      ChatWindow.get().pendingItem = null;

      int httpStart = currentLine.indexOf("http://");
      if (httpStart >= 0) {
        Log.log("currentLine: " + currentLine);
        currentLine.substring(httpStart);
        pendingItem = new MenuItem(GameStrings.linkLabel, 12000);
        if (!Game.isWide) {
          ChatWindow.get().pendingItem = new MenuItem(GameStrings.linkLabel, null,
              12000, null);
        }
        return;
      }

      int atStart = currentLine.indexOf("@");
      if (atStart < 0) return;
      // The mention is searched for after the first two characters of the line. It ends at the
      // next space or at the end of the text. For example, "hi @bob there" gives mentionStart 3
      // and spaceEnd 4, so targetName is "bob".
      String afterAt = currentLine.substring(2).trim();
      int mentionStart = afterAt.indexOf("@");
      String mentionPart = afterAt.substring(mentionStart);
      int spaceEnd = mentionPart.indexOf(" ");
      targetName = afterAt.substring(mentionStart + 1,
          spaceEnd <= 0 ? mentionPart.length() + mentionStart : spaceEnd + mentionStart);
      // An empty mention or the player's own name offers nothing.
      if (targetName.equals("") || targetName.equals(PlayerState.current().name)) {
        targetName = null;
        pendingItem = null;
        return;
      }
      pendingItem = new MenuItem(GameStrings.targetLabel, 12009, targetName);
      if (!Game.isWide) {
        ChatWindow.get().pendingItem = new MenuItem(GameStrings.targetLabel, null,
            12009, targetName);
      }
    }
  }

  public void showNpcOptions(String[] options, NpcActor npc) {
    LockedVector menuItems = new LockedVector("");
    for (int i = 0; i < options.length; i++) {
      menuItems.addElement(new MenuItem(options[i], 11057, npc));
    }
    Game.menu.show(menuItems, 2);
  }


  public void onKeySkillReceived(byte[] skillData) {
    Log.log("GET KEYSKILL!");
    // The array is replaced before the null check, so a null packet also clears every slot. More
    // than 10 ids overflow the array. Ids with no matching skill leave their slot null.
    activeSlots = new TimedEffect[10];
    if (skillData == null) {
      clearKeySkills();
      return;
    }
    for (int i = 0; i < skillData.length; i++)
      for (int j = 0; j < PlayerState.current().skills.size(); j++) {
        TimedEffect skill = (TimedEffect) PlayerState.current().skills.elementAt(j);
        if (skill.info.id == skillData[i]) {
          activeSlots[i] = skill;

          break;
        }
      }
  }

  public void updateSkillSlots() {
    if (isBlocked()) {
      return;
    }

    // Scan through each character label slot
    int charWidth = 0;
    for (int idx = 0; idx < labelText.length(); idx++) {
      // charHighlights must be at least as long as labelText.
      charHighlights[idx] = -1; // reset highlight

      if (Game.pointerEnabled) {
        // Use touch/pointer for slot selection
        charWidth = Game.screenWidth;
        // The label row is centred: x = (screenWidth - length*charSize)/2, and the hit index is
        // (pointerX - x)/charSize. With width 240, 5 chars of 20 and a pointer at 115, x is 70 and
        // the index is 2.
        charWidth -= labelText.length() * this.charSize;
        charWidth /= 2;
        if (Game.contains(charWidth, Game.screenHeight - 40,
            labelText.length() * this.charSize, this.charSize)) {

          if (idx == (Game.pointerX - charWidth) / this.charSize) {
            charHighlights[idx] = 1;
          }

          // Handle character click/selection
          if (!Game.pointerPressed || !Game.pointerDown
              || idx != (Game.pointerX - charWidth) / this.charSize) {
            continue;
          }

          // Drop the first character and append the tapped one, in upper case
          char[] charArray = this.chatText.toCharArray();
          LockedVector skillItems = new LockedVector("");
          for (int charIdx = 0; charIdx < charArray.length; charIdx++) {
            skillItems.addElement("" + charArray[charIdx]);
          }
          // chatText works as a fixed-length window and must not be empty, or removeElementAt(0)
          // throws.
          skillItems.removeElementAt(0);
          skillItems.insertElementAt("" + labelText.charAt(idx),
              skillItems.size());
          this.chatText = "";
          for (int charIdx = 0; charIdx < skillItems.size(); charIdx++) {
            this.chatText = this.chatText
                + ((String) skillItems.elementAt(charIdx)).toUpperCase();
          }
          AccountService.instance().typeChar(labelText.charAt(idx));
        }
      }
    }
  }

  public void onOnScreenSkillReceived(byte[] skillData) {
    Log.log("GET ONSCREENSKILL!");

    // Same layout as the key slots: a fresh array of 10, cleared on null, with unmatched ids left
    // null.
    inventorySlots = new TimedEffect[10];
    if (skillData == null) {
      Log.log("null");

      resetOnScreenSkills();
      return;
    }

    for (int i = 0; i < skillData.length; i++) {
      for (int j = 0; j < PlayerState.current().skills.size(); j++) {
        TimedEffect skill = (TimedEffect) PlayerState.current().skills.elementAt(j);
        if (skill.info.id == skillData[i]) {
          inventorySlots[i] = skill;
          break;
        }
      }
    }

    return;
  }

  public void readSkillData(PacketReader reader) {
    Banner.reset();
    try {
      // The count is a signed byte. A negative count throws and is caught below, leaving the old
      // arrays in place.
      slotIds = new int[reader.stream().readByte()];
      slotTypes = new int[this.slotIds.length];
      slotLevels = new int[this.slotIds.length];
      slotFlags = new int[this.slotIds.length];
      slotValues = new int[this.slotIds.length];
      slotNames = new String[this.slotIds.length];
      slotCounts = new int[this.slotIds.length];
      slotLabels = new String[this.slotIds.length];

      for (int i = 0; i < this.slotIds.length; i++) {
        this.slotIds[i] = reader.stream().readByte();
        this.slotTypes[i] = reader.stream().readByte();
        this.slotLevels[i] = reader.stream().readByte();
        this.slotFlags[i] = reader.stream().readByte();
        // A flag of 1 means name, value, label and count follow. Otherwise those entries stay null
        // or 0.
        if (reader.stream().readByte() == 1) {
          this.slotNames[i] = reader.stream().readUTF();
          this.slotValues[i] = reader.stream().readInt();
          this.slotLabels[i] = reader.stream().readUTF();
          this.slotCounts[i] = reader.stream().readInt();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs even after a read failure, so partially filled arrays may be shown.
    Game.skillData.refresh();
    Game.skillData.rebuild();
  }

  public void updateScrollPosition() {
    if (pageLimit == -1) {
      return;
    }
    if (pendingAction != scrollDelta) {
      // Fixed-point easing with four fraction bits. The gap to scrollDelta is scaled by 4 into
      // sixteenths, and its whole part goes to pendingAction, so each call covers a quarter of the
      // remaining gap. For example, a gap of 100 gives delta 400 and a step of 25, with the
      // remainder kept in menuCursor. `-` binds tighter than `<<`, so the whole difference is
      // shifted.
      int delta = scrollDelta - pendingAction << 2;
      scrollStep = delta;
      menuCursor += delta;
      int targetIndex = menuCursor;
      // `>>` floors and `& 15` keeps 0..15, so negative gaps split the same way as positive ones.
      pendingAction += targetIndex >> 4;
      menuCursor = targetIndex & 15;
    }

    // Once the motion has nearly settled (gap under 15), a target above the top or past maxScroll
    // is pulled back into range.
    if (Math.abs(scrollDelta - pendingAction) < 15 && pendingAction < 0) {
      scrollDelta = 0;
    }

    if (Math.abs(scrollDelta - pendingAction) < 15) {
      if (pendingAction > maxScroll) {
        scrollDelta = maxScroll;
      }
    }
  }

  public void selectSkill(TimedEffect skill, boolean isPrimary) {
    if (PlayerState.current().paused) {
      return;
    }
    if (isBusy()) {
      return;
    }
    // With at most one skill on the bar, selection changes nothing.
    if (PlayerState.current().skillBar.count <= 1) {
      return;
    }

    PlayerState.current().selectedSkill = skill;
    TimedEffect previousSkill = this.lastSelectedSkill;
    // Switching to a different skill only selects it and resets state. A cast needs a second
    // selection of the same skill.
    if (previousSkill != skill && previousSkill != null) {
      // Different skill selected: switch to it and reset state
      AccountService.instance().setSkillId(skill.info.id);
      onStatusChanged(skill.info.id);
      resetSkillState();
      this.lastSelectedSkill = skill;
      this.hoverSlot = -1;
      screen().attackTimer = 0;
      return;
    }
    if (PlayerState.current().hasFocus()) {
      Log.log("use skill not focus");
      applyTurnState(skill);
      this.lastSelectedSkill = skill;
      return;
    }
    // On the first selection, lastSelectedSkill is null and the code falls through to the cast
    // path.
    this.hoverSlot = -1;
    if (skill != null) {
      Log.log("only select skill");
      if (this.lastSelectedSkill != skill) {
        AccountService.instance().setSkillId(skill.info.id);
        onStatusChanged(skill.info.id);
        resetSkillState();
      }
      // A player who has a target but no pending target selects without casting.
      if (PlayerState.current().pendingTarget == null
          && PlayerState.current().hasTarget()) {
        Log.log("return o day");
        return;
      }
      if (PlayerState.current().canCast()) {
        castSkill(isPrimary, true);
      }

      this.lastSelectedSkill = skill;
    }
  }

  protected void showKeySkillMenu(SkillKeyEvent keyEvent) {
    Log.log("DO SET KEY SKILL");

    TimedEffect selectedSkill = PlayerState.current().findSkill(keyEvent);
    String[] keyLabels;
    if (TextInputField.isSymbolMode) {
      keyLabels = GameStrings.skillKeyNamesLong;
    } else {
      keyLabels = GameStrings.skillKeyNames;
    }
    int slotCount;
    if (Game.isWide) {
      slotCount = 10;
    } else {
      slotCount = 5;
    }

    LockedVector keyMenuItems = new LockedVector("");
    // keyLabels needs at least slotCount entries: 10 on wide screens, 5 otherwise.
    for (int i = 0; i < slotCount; i++) {
      keyMenuItems.addElement(new MenuItem(keyLabels[i], 11121,
          new Object[]{selectedSkill, "" + i}));
    }
    Game.menu.show(keyMenuItems, 0);
  }

  public void paintSkillIcons(ScaledCanvas canvas, int effectType) {
    if (BotController.hideEffects) {
      return;
    }
    for (int i = 0; i < Device.skillEffects.size(); i++) {
      SkillEffect effect = (SkillEffect) Device.skillEffects.elementAt(i);
      // Effects with slot -1 are never painted.
      if (effect.slot != -1) {
        if (effect.type == effectType) {
          effect.paint(canvas);
        }
      }
    }
    if (Device.screenId == 48) {
      if (effectType == 3) {
        if (!Game.isLoading()) {
          if (Game.iconStep != null) {
            if (Game.iconStep[0] != 0) {
              // The tile count is width/step + 1, so a partial last tile is still drawn. For
              // example, width 240 and step 64 give 4 tiles. The zero check above prevents a
              // division by zero.
              for (int i = 0;
                   i < Device.displayWidth / Game.iconStep[0] + 1; i++) {
                canvas.drawSprite(Game.iconBaseX[0],
                    Game.iconStep[0] * i,
                    Device.displayHeight - Game.iconOffset[0] - 70,
                    0);
              }
            }
          }
        }
      }
    }
  }

  public void animateSkillIcons() {
    if (selectionActive != 0) {
      currentTime = System.currentTimeMillis();
      if (currentTime - lastSkillTime > 1000) {
        lastSkillTime = System.currentTimeMillis();
        secondsCounter++;
      }
      // After more than 20 one-second ticks, every slot is forced to its target. selectionActive
      // then counts down to 0 before the callback text is posted.
      if (secondsCounter > 20) {
        for (int i = 0; i < selectionList.length; i++) {
          currentSequence[i] = selectionList[i];
        }
        if (--selectionActive == 0) {
          statusText = "";
          chatBox.add(sequenceCallback, 0);
          secondsCounter = 0;
        }
        return;
      }

      // Once all slots are locked, selectionActive counts down each call, and the callback is
      // posted at 0.
      if (sequenceIndex > selectionList.length - 1) {
        if (--selectionActive == 0) {
          statusText = "";
          chatBox.add(sequenceCallback, 0);
        }
        return;
      }
      if (sequenceIndex < currentSequence.length) {
        // A slot locks only after its step delay has grown to 15. One digit before its target it
        // gets an extra delay of 10, so it visibly slows down before stopping.
        if (sequenceStates[sequenceIndex] == 15) {
          if (currentSequence[sequenceIndex] == selectionList[sequenceIndex] - 1) {
            sequenceDelays[sequenceIndex] = 10;
          }
          if (currentSequence[sequenceIndex] == selectionList[sequenceIndex]) {
            sequenceStates[sequenceIndex] = -1;
            sequenceIndex++;
          }
        } else if (Game.frameCount % 5 == 0) {
          sequenceStates[sequenceIndex]++;
        }
      }

      for (int i = 0; i < selectionList.length; i++) {
        if (sequenceStates[i] != -1) {
          sequenceTimers[i]++;
          // A slot advances once every state+delay+1 frames. At state 15 with delay 10, that is
          // every 26 frames.
          if (sequenceTimers[i] > sequenceStates[i] + sequenceDelays[i]) {
            sequenceTimers[i] = 0;
            currentSequence[i]++;
            // Digits wrap within 0..9, although the random start can lie outside that range.
            if (currentSequence[i] >= 10) {
              currentSequence[i] = 0;
            }
          }
        }
      }
    }
  }

  protected void showOnScreenSkillMenu(SkillKeyEvent keyEvent) {
    Log.log("DO SET ONSCREEN SKILL");

    TimedEffect selectedSkill = PlayerState.current().findSkill(keyEvent);
    int slotCount;
    if (Game.isWide) {
      slotCount = 10;
    } else {
      slotCount = 5;
    }

    LockedVector onScreenMenuItems = new LockedVector("");
    int i = 0;
    while (i < slotCount) {
      Object[] itemData = {selectedSkill, "" + i};
      i++;
      // i is incremented before the label is built, so labels are numbered from 1 while the stored
      // slot index starts at 0.
      onScreenMenuItems.addElement(new MenuItem(GameStrings.skillSlotLabel + i,
          11120, itemData));
    }
    Game.menu.show(onScreenMenuItems, 0);

  }

  public void paintBackground(ScaledCanvas canvas) {
    // Don't paint background during loading
    if (Game.isLoading()) {
      return;
    }

    // Draw background image
    canvas.drawImage(backgroundImage, 0, 0,
        Game.screenWidth,
        Game.screenHeight);
  }

  public void tryRequestSkills() {
    if (PlayerState.current().isDead) {
      return;
    }
    if (PlayerState.current().isMoving) {
      return;
    }
    if (PlayerState.current().cooldown > 0) {
      return;
    }

    long now = System.currentTimeMillis();
    // Successful requests are throttled to one per 10 seconds. lastRequestTime is set only on
    // success, so the no-mana message can repeat on every call.
    if (now - lastRequestTime < 10000) {
      return;
    }

    if (!PlayerState.current().hasMana()) {
      chatBox.add(GameStrings.noAccountMsg, 0);
    } else {
      ParticleSpawner.spawn(11, PlayerState.current(), 5);
      ParticleSpawner.spawn(104, PlayerState.current(), 4);
      lastRequestTime = now;
      SoundController.get().play();
    }
  }
}
