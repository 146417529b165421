package game;

import login.BaseScreen;
import app.login.LockedVector;
import login.MainScreen;
import login.MusicPlayer;

import chien.AppController;
import chien.ArrowData;
import chien.Effect;
import chien.EffectLayer;
import chien.EffectManager;
import chien.EffectSet;
import chien.FrameData;
import chien.GameStrings;
import chien.IntHolder;
import chien.NpcActor;
import chien.PackedCell;
import chien.ScrollPanel;
import chien.SpeechBubble;
import chien.SpriteSlots;
import chien.TilePos;
import chien.TimedEffect;
import chien.TouchTracker;
import chien.Texture;

import app.core.Prefs;

import service.AccountService;

import app.Game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Most of the screen state is kept in static fields, so it is shared by every instance. Listener
 * callbacks arrive through performWithId.
 */
public class GameScreen extends BaseScreen implements Listener {

  static int lives;
  public static int gold;

  static int level;

  public static int screenMode;

  public static int stageCount;

  public static ArrowData[] arrowData;
  public static FrameData[] dartFrames;

  public static SpriteSlots[] partSlots;

  public static EffectSet[] effectSets;

  public static int[] animFrames;

  public static int[] animCounter;

  public static int itemSize;

  public static int[] dragOffsetsY;

  public static long startTime;

  public static int barHeight;

  public static boolean introShown;

  public static int panelY;

  public static boolean dartsLoaded;

  public static int roundIndex;

  public static boolean soundEnabled;

  public static boolean paused;
  public static boolean clearedFlag;

  public static boolean waitingReply;

  public static int dartSlot;

  public static int effectSlot;
  public static int selectedSlot;

  public static int offsetX;
  public static int offsetY;

  public static LockedVector battleHandler;

  public static int targetSlot;

  public static ScrollPanel cursor;

  public static boolean hasFreeSlot;
  public static boolean pendingRefresh;

  public static boolean redrawNeeded;
  public static boolean battleOver;
  public static boolean helpShown;

  public static boolean tutorial;
  public static Texture chatFrame;
  public static Texture rightTarget;
  public static Texture overlayPanel;
  public static ChatBox chatBox;
  public static TouchTracker touchTracker;
  public static Texture leftTarget;
  public static Texture topTarget;
  public static Texture bottomTarget;
  public static byte actionCode;

  public static byte selectedAction;
  public static TimedEffect[] activeSlots;
  public static TimedEffect[] inventorySlots;
  public static int[] slotCounts;
  public static int activeWave;
  public SpeechBubble speechBubble;
  public boolean exiting;
  public int superStep;
  public int superX;
  public int superY;
  public int flashStep;
  public boolean animating;
  public boolean dirty2;
  public int selectedId;
  int tickCount;
  public int lastAction = -1;

  public boolean superActive = false;
  int hoverSlot = -1;

  // Reads the arrow table from the packed resource.
  public void loadArrowData() {
    DataInputStream reader = null;

    try {
      reader = new DataInputStream(
              new ByteArrayInputStream(Prefs.readBytes("NR_arrow")));

      // Each record is four big-endian shorts (8 bytes) after a 2-byte count. Three arrows
      // therefore take 2 + 3 * 8 = 26 bytes.
      short count = reader.readShort();

      this.arrowData = new ArrowData[count];
      for (int i = 0; i < this.arrowData.length; i++) {
        this.arrowData[i] = new ArrowData();
        this.arrowData[i].kind = reader.readShort();
        this.arrowData[i].offsets[0] = reader.readShort();
        this.arrowData[i].offsets[1] = reader.readShort();
        this.arrowData[i].offsets[2] = reader.readShort();
      }

    } catch (Exception e) {
      // A truncated resource ends here with arrowData already allocated, so entries after the
      // failure point remain null.
      e.printStackTrace();
    } finally {
      try {
        reader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Dispatches on a numeric action id. Ids without a case are only logged, and some cases return
   * early after sending a default -1 id.
   */
  public void performWithId(int i, Object obj) {
    Log.print("PERFORM WITH ID = " + i);
    switch (i) {
      case 2001:
      case 1:
        Game.refresh();
        break;
      case 2009:
        speechBubble = null;
        break;
      case 2:
        Game.session.busy = false;
        break;
      case 2000:
        speechBubble = null;
        PlayerState usl1 = (PlayerState) obj;
        AccountService accountService2 = AccountService.instance();
        // With no player, -1 is sent and the method returns without calling flush. Only the
        // non-null path flushes.
        if (usl1 == null) {
          accountService2.sendCommand((byte) 1, (byte) 3, -1);
          return;
        } else {
          accountService2.sendCommand((byte) 1, (byte) 3, usl1.id);
          AccountService.instance().flush();
        }
        break;
      case 2003: {
        Game.refresh();
        Banner.hide();
        AccountService.instance().sendCommand((byte) 0, (byte) 3, PlayerState.current().selected.id);
      }
      break;
      case 2004: {
        Game.refresh();
        AccountService.instance().sendCommand((byte) 0, (byte) 4, PlayerState.current().selected.id);
      }
      break;
      case 2005:
        Game.refresh();
        speechBubble = null;
        PlayerState usl2 = (PlayerState) obj;
        AccountService accountService = AccountService.instance();

        // With no player, -1 is sent. Unlike case 2000, neither path calls flush.
        if (usl2 == null) {
          accountService.sendCommand((byte) 1, (byte) 4, -1);
          return;
        } else {
          accountService.sendCommand((byte) 1, (byte) 4, usl2.id);
        }
        break;
      case 2006:
        Game.refresh();
        AccountService.instance().sendCommand((byte) 2, (byte) 4, PlayerState.current().selected.id);
        break;
      case 2007:
        Game.refresh();
        AppController.app.showMenu();
        break;
      case 8002:
        endBattle(false, true);
        Game.closePanel();
        Game.resetHud();
        break;
      case 110382:
        AccountService.instance().sendReset();
        break;
      case 110383:
        AccountService.instance().sendFinish();
        break;
      case 110391:
        AccountService.instance().sendTarget((byte) 0, PlayerState.current().selected.id, -1, -1);
        break;
      case 11000:
        releaseResources();
        break;
      case 11001:
        PlayerState.current().refresh();
        break;
      case 11002:
        Game.hud.toggle();
        break;
      case 11038:
        closeMenu();
        break;
      case 11057:

        // Both effect lists are emptied before the actor is handled, whichever branch follows.
        EffectLayer.frames.removeAllElements();
        EffectLayer.pending.removeAllElements();

        NpcActor actor = (NpcActor) obj;

        // A zero spareFlag means an interact command is sent and handling stops. Otherwise the
        // flag is sent only while the session mode is 0.
        if (actor.spareFlag == 0) {
          AccountService.instance().sendInteract((short) actor.template.id, (byte) Game.session.mode);
          return;
        }

        if (Game.session.mode == 0) {
          AccountService.instance().sendFlag(actor.spareFlag);
        }
        break;

      case 888351:
        AccountService.instance().sendMode((byte) 5);
        Game.refresh();
        break;
      case 11059: {
        // hoverSlot must already hold a valid inventory index here.
        onTurnChanged(inventorySlots[hoverSlot], false);
        pendingTarget = null;
      }
      break;
      case 11120: {
        Object[] pair = (Object[]) obj;
        TimedEffect flight = (TimedEffect) pair[0];
        // This local shadows the static targetSlot field. The index comes from a string, so a
        // non-numeric value throws NumberFormatException and an out-of-range value throws before
        // the save.
        int targetSlot = Integer.parseInt((String) pair[1]);

        // Every slot holding this same object is cleared before it is placed, so it ends up in
        // exactly one slot. Whatever was already at the target index is overwritten.
        for (int i3 = 0; i3 < inventorySlots.length; i3++) {
          if (inventorySlots[i3] == flight) {
            inventorySlots[i3] = null;
          }
        }
        inventorySlots[targetSlot] = flight;
        saveTowerStates();
      }
      break;
      case 11121: {
        Object[] pair = (Object[]) obj;
        TimedEffect flight = (TimedEffect) pair[0];
        int targetSlot = Integer.parseInt((String) pair[1]);

        // This is the same move rule applied to activeSlots, followed by saving unit states
        // instead of tower states.
        for (int i2 = 0; i2 < activeSlots.length; i2++) {
          if (activeSlots[i2] == flight) {
            activeSlots[i2] = null;
          }
        }
        activeSlots[targetSlot] = flight;
        saveUnitStates();
      }
      break;
      case 110001:
        Game.hud.reset();
        Game.hud.refresh();
        break;
      case 11067:
        // This compares against the static targetSlot field. Selecting the current screen shows a
        // message instead of sending anything.
        if (Device.screen != targetSlot) {
          AccountService.instance().sendSelect(targetSlot, lastAction);
          Banner.hide();
        } else {
          chatBox.show(GameStrings.MESSAGE_ID, 0);
        }
        break;
      case 110004:
        Game.session.busy = false;
        break;
      case 11111: {
        // Without a selected player nothing is hidden or sent.
        if (PlayerState.current().selected == null) {
          return;
        }
        Banner.hide();
        // The action menu is built only when the HUD has no items yet, so an existing menu is
        // reused. The pick command is sent before the take command.
        if (Game.hud.items.size() <= 0) {
          buildActionMenu(PlayerState.current().selected);
        }
        Game.hud.select(PlayerState.current().selected);
        Game.hud.refresh();
        AccountService.instance().sendPick(PlayerState.current().selected.id);
        AccountService.instance().sendTake(PlayerState.current().selected.id);
        break;
      }
      case 11112: {
        PlayerState user1 = (PlayerState) obj;
        AccountService.instance().sendLink((byte) 1, user1.id);
      }
      break;
      case 11113: {
        PlayerState user4 = (PlayerState) obj;
        if (user4 != null) {
          AccountService.instance().sendSkill((byte) 0, user4.id, (byte) -1, -1);
        }
      }
      break;
      case 11114: {
        speechBubble = null;
        PlayerState user4 = (PlayerState) obj;
        if (user4 == null) {
          return;
        }
        AccountService.instance().sendSkill((byte) 1, user4.id, (byte) -1, -1);
      }

      break;
      case 11115:
        if (PlayerState.current().selected == null) {
          return;
        }
        Banner.hide();
        AccountService.instance().sendPlace(PlayerState.current().selected.id,
                (short) PlayerState.current().selected.slot);
        break;
      case 12000:
        AccountService.instance().sendSpecial((byte) 1, (byte) -1, null);
        break;

      case 12001:
        Game.refresh();
        break;
      case 12002: {
        Game.refresh();
        TilePos tilePos = (TilePos) obj;
        AccountService.instance().sendTarget((byte) 1, -1, tilePos.x, tilePos.y);
          speechBubble = null;
      }
      break;
      case 12003: {
        TilePos tilePos = (TilePos) obj;
        Game.refresh();
        AccountService.instance().sendTarget((byte) 2, -1, tilePos.x, tilePos.y);
        speechBubble = null;
      }
      break;
      case 12004: {
        onTurnChanged((TimedEffect) obj, true);
        PlayerState.current().resetSlots();
      }

    }
  }

  // Reads the dart frame table from the packed resource.
  public void loadDartData() {
    DataInputStream dartReader = null;
    try {
      dartReader = new DataInputStream(
              new ByteArrayInputStream(Prefs.readBytes("NR_dart")));

      short frameCount = dartReader.readShort();

      dartFrames = new FrameData[frameCount];

      for (int i = 0; i < frameCount; i++) {
        dartFrames[i] = new FrameData();

        dartFrames[i].id = dartReader.readShort();
        dartFrames[i].width = dartReader.readShort();
        // The stored value is scaled by 256, so a stored 3 gives a delay of 768. A negative stored
        // value stays negative after scaling.
        dartFrames[i].delay = dartReader.readShort() * 256;
        dartFrames[i].flags = dartReader.readShort();

        // Each of the following arrays is preceded by its own short length. A negative length
        // throws inside the try, so loading stops and the frames read so far are kept.
        short j = dartReader.readShort();
        dartFrames[i].xs = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].xs[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].ys = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].ys[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].frames = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].frames[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].links = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].links[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].parts = new short[j][];

        for (int i2 = 0; i2 < j; i2++) {
          short k = dartReader.readShort();
          dartFrames[i].parts[i2] = new short[k];

          for (int i3 = 0; i3 < k; i3++) {
            dartFrames[i].parts[i2][i3] = dartReader.readShort();
          }

        }

        j = dartReader.readShort();
        dartFrames[i].extras = new short[j][];

        for (int i2 = 0; i2 < j; i2++) {
          short k = dartReader.readShort();
          dartFrames[i].extras[i2] = new short[k];

          for (int i3 = 0; i3 < k; i3++) {
            dartFrames[i].extras[i2][i3] = dartReader.readShort();
          }

        }

      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        dartReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The three flags are set whether or not the effect is added. The effect is added only when skip
   * is true.
   */
  public void startBattleIntro(boolean skip) {
    animating = true;
    exiting = true;
    dirty2 = true;

    if (skip) {
      EffectManager.add(new Effect(20, PlayerState.current().lastTouchX, PlayerState.current().lastTapTime - 77, 2, 8, 1));
    }
  }

  /**
   * Part data is reloaded before the music player is reset.
   */
  public void reloadAssets() {
    loadPartData();
    MusicPlayer.reset();
  }

  // Reads the effect table from the packed resource.
  public void loadEffectData() {
    DataInputStream effectReader = null;

    try {
      effectReader = new DataInputStream(
              new ByteArrayInputStream(Prefs.readBytes("NR_effect")));

      short effectCount = effectReader.readShort();

      effectSets = new EffectSet[effectCount];

      for (int i = 0; i < effectCount; i++) {
        effectSets[i] = new EffectSet();
        effectSets[i].id = effectReader.readShort();

        // The count is a signed byte, so it can be at most 127. A stored byte of 128 or more reads
        // as negative, and allocating the array then throws.
        int entryCount = effectReader.readByte();
        effectSets[i].entries = new IntHolder[entryCount];

        for (int i2 = 0; i2 < entryCount; i2++) {
          effectSets[i].entries[i2] = new IntHolder();

          effectSets[i].entries[i2].value = effectReader.readShort();
          // x and y are signed bytes, limited to the range -128 to 127.
          effectSets[i].entries[i2].x = effectReader.readByte();
          effectSets[i].entries[i2].y = effectReader.readByte();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        effectReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * While a super power is running, further calls are ignored. The freeze and step resets happen
   * only on the first call.
   */
  public void startSuperPower(int screenX, int screenY) {
    if (superActive) return;
    MainScreen.instance().freeze();
    Log.print("ACTIVE SUPER POWER");
    superActive = true;
    superStep = 0;
    flashStep = 0;
    // The position is stored relative to the current offset. A screen point (300, 200) with offset
    // (40, 10) becomes (260, 190).
    superX = screenX - offsetX;
    superY = screenY - offsetY;
  }

  /**
   * The target is cleared only while the power is active, and it is cleared together with the
   * flag.
   */
  public void resetTargetState() {
    if (SuperPower.active) {
      SuperPower.active = false;
      superTarget = null;
    }
  }

  // Reads the sprite part table from the packed resource.
  public void loadPartData() {
    DataInputStream partReader = null;

    try {
      partReader = new DataInputStream(
              new ByteArrayInputStream(Prefs.readBytes("NR_part")));

      short partCount = partReader.readShort();

      partSlots = new SpriteSlots[partCount];

      for (int i = 0; i < partCount; i++) {
        // This is a signed byte count, with the same limit of 127 as the effect table.
        int cellCount = partReader.readByte();
        partSlots[i] = new SpriteSlots(cellCount);

        // The loop is bounded by the length of the allocated cell array, not by cellCount
        // directly.
        for (int i2 = 0; i2 < partSlots[i].cells.length; i2++) {
          partSlots[i].cells[i2] = new PackedCell();

          partSlots[i].cells[i2].index = partReader.readShort();
          partSlots[i].cells[i2].col = partReader.readByte();
          partSlots[i].cells[i2].row = partReader.readByte();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        partReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

}
