package game;

import chien.ActorSlot;
import chien.ButtonData;
import chien.EffectSet;
import chien.EntryData;
import chien.FrameData;
import chien.GroupData;
import chien.HealthState;
import chien.MenuItem;
import chien.Painter;
import chien.RoundInfo;
import chien.ScrollPanel;
import chien.SpeechBubble;
import chien.Sprite;
import chien.SpriteSlots;
import chien.Texture;
import chien.Tile;
import chien.TimedEffect;
import chien.TouchTracker;

import main.Game;

import app.core.AppUtils;
import app.core.Prefs;
import app.core.ScaledCanvas;

import java.util.Vector;

import app.login.BaseScreen;
import app.login.LockedVector;

import chien.ChatBubble;
import chien.GameStrings;
import chien.NpcActor;
import chien.Platform;
import selnerix.MenuPro;
import ui.MainScreen;
import app.login.Font;
import app.login.ChatWindow;
import chien.DroppedItem;
import chien.SkillSlot;
import util.Format;
import app.login.DrawMode;
import app.login.ImagePanel;
import app.login.SoftKeys;
import app.login.TextInputField;
import chien.EffectCache;
import chien.EffectLayer;
import chien.EffectPlayer;
import chien.Position;
import chien.TaskQueue;
import service.AccountService;
import chien.SpriteGroup;
import chien.EffectManager;
import chien.Effect;
import chien.Projectile;
import chien.CountdownTimer;
import chien.DrawLayers;
import selnerix.GameActions;
import selnerix.BotController;
import util.TimeFormat;
import app.login.SkillEffect;
import chien.FrameSync;
import chien.InputManager;
import chien.Scheduler;
import loading.LoadingState;
import ui.HudOverlay;
import app.login.LoginScreen;
import app.login.SoundController;
import chien.PacketReader;
import chien.ParticleSpawner;
import chien.ScrollHit;
import chien.SkillButton;
import chien.SkillKeyEvent;
import chien.TilePos;
import chien.Button;
import chien.Cursor;
import chien.TimedValue;
import login.MusicPlayer;
import chien.AppController;
import chien.ArrowData;
import chien.IntHolder;
import chien.PackedCell;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import chien.CombatStats;
import chien.SkillInfo;
import chien.SubmitOptions;
import ui.ScreenHandler;
import chien.InventoryItem;
import chien.ItemSlot;
import chien.Anchor;

public class GameScreen extends BaseScreen implements Listener {

	public static int hudScale;

	static int lastState;

	public static int selectedIndex;
	public static int rowCount;
	public static int colCount;
	public static int timerA;
	public static int levelCount;


	public static int scrollIndex;
	static int touchIndex;

	public static int frameIndex;
	public static int[] itemIds;
	public static int itemCount;

	public static int[] itemCounts;
	public static int slotIndex;
	public static int battleTurn;
	public static int targetIndex;
	public static int mapIndex;


    public static GroupData[] groups;

    public static int groupCount;


	public static EntryData[] entries;

	public static FrameData[] frames;

    public static SpriteSlots[] slotsArray;

    public static EffectSet[] effectSets;

	public static int effectCount;
	public static int comboIndex2;


	public static PlayerState player;

    public static boolean playerReady;


	public static int[] playerLevels;

	public static long[] skillTimestamps;
	public static int[] markerPosY;
	public static int[] onScreenSkillIds;
	public static int[] markerState;
	public static int[] animFrames;
	public static int animStep;
	public static int[] markerFrame;
	public static int itemSize;

    public static int[] markerDirection;
    public static ButtonData[] buttons;


	public static long lastUpdate;

	public static Texture[] markerTextures;

	public static boolean dirty;

	public static int upperBarWidth;

	public static int barWidth;

	public static int lowerBarWidth;


	public static boolean autoBattle;

	public static int panelY;

	public static boolean dartsLoaded;
	public static int panelX;
	public static boolean soundEnabled;
	public static boolean paused;
	public static boolean nutScreenShown;
	public static int chargeLevel;
	public static int cooldownTicks;
	public static boolean wasShown;


	public static long startTime;

	public static int pendingAction;
	public static GameScreen instance;

	public static long elapsedMillis;

	public static int dartSlot;
	public static int viewWidth;
	public static byte savedModeByte;

	public static long lastSkillTime;
	public static int menuCursor;
	public static int viewHeight;
	public static byte difficultyByte;

	public static long currentTime;
	public static int scrollDelta;
	public static int viewCenterX;
	public static byte tempByte;
	public static int secondsCounter;

	public static int maxScroll;

	public static int columnCount;

	public static byte savedByte;
	public static int mode;
	public static int hasMapLoaded;
	public static int centerOffsetY;
    public static int centerOffsetX;
    public static Texture iconTexture;

	public static int bgOffsetA;
	public static int bgOffsetB;
	public static byte bgAlpha;
	public static int bgSpeed;
	public static byte bgMode;
    public static int bgIndex;
    public static int shakeTicks;
    public static int tileSize;
    public static RoundInfo roundInfo;

	public static int offsetX;
	public static int offsetY;

	public static int wheelDelta;
	public static int wheelStep;
	static int wheelCount;
	public static int wheelOffset;

	static int wheelLimit;
	public static int scrollDeltaY;
	static int baseY;
	public static int targetScrollX;
	public static int homeButtonX;

    public static LockedVector clanList = new LockedVector("vClan");

    static {
        new LockedVector("vPtMap");
    }

    public static LockedVector friendList = new LockedVector("vFriend");

    public static LockedVector enemyList = new LockedVector("vEnemies");


    public static LockedVector playerList = new LockedVector("vCharInMap");

    public static LockedVector droppedItems = new LockedVector("vItemMap");
    public static LockedVector mobAttacks = new LockedVector("vMobAttack");

    static {
        new LockedVector("vSet");
    }

	public static LockedVector mobs = new LockedVector("vMob");

	public static LockedVector actors = new LockedVector("vNpc");

    public static LockedVector flagList = new LockedVector("vFlag");


	public static int mapLoadState = 0;
	public static int mapTargetId = -1;

    private static ScrollPanel nextScreen = new ScrollPanel();

	public static ScrollPanel cursor = new ScrollPanel();

    static {
        new LockedVector("vItemUpGrade");
    }

    public static boolean flagA = false;


    public static boolean isBlockedByUi = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean isStunned = false;
    public static boolean isFrozen = false;
    public static boolean isSilenced = false;
    public static boolean isRooted = false;

    public static boolean flagD = false;
    public static boolean flagE = false;
    public static boolean flagF = false;
    public static boolean isMarked = false;
    public static boolean isShielded = false;

    public static boolean flagH = false;
    public static boolean flagI = false;
    public static boolean flagJ = false;
    public static boolean flagK = false;
    public static boolean flagL = false;
    public static boolean flagM = false;
    public static boolean flagN = false;
    public static boolean flagO = false;
    public static boolean flagP = false;
    public static boolean flagQ = false;
    public static boolean flagR = false;
    public static boolean flagS = false;
    public static boolean flagT = false;
    public static boolean flagU = false;
    public static boolean flagV = false;
    public static boolean flagW = false;
    public static boolean flagX = false;


    public static Texture barTexture = AppUtils.loadImage("/mainImage/myTexture2dstat.png");

    public static Texture frameTwo = AppUtils.loadImage("/mainImage/myTexture2dlineColor20.png");
    public static Texture rightTarget = AppUtils.loadImage("/mainImage/myTexture2dlineColor21.png");
    public static Texture infoPanelTexture = AppUtils.loadImage("/mainImage/myTexture2dlineColor22.png");
    public static Texture actionTexture = AppUtils.loadImage("/mainImage/myTexture2dlineColor00.png");
    public static Texture noticeFrame = AppUtils.loadImage("/mainImage/myTexture2dlineColor01.png");
    public static Texture overlayPanel = AppUtils.loadImage("/mainImage/myTexture2dlineColor02.png");

    public static byte selectState = 0;
    public static ChatBox logBox = new ChatBox();
    public static ChatBox chatBox = new ChatBox();

    public static TouchTracker touchTracker = new TouchTracker();
    public static boolean javaAnalog = false;
    public static Sprite barSlider =
            new Sprite(AppUtils.loadImage("/mainImage/i_pve_bar_0.png"), 6, 15);
    public static Sprite barStart =
            new Sprite(AppUtils.loadImage("/mainImage/i_pve_bar_1.png"), 38, 21);

    public static Texture roundIcon = AppUtils.loadImage("/mainImage/i_vs.png");

    public static Texture charLifeTexture = AppUtils.loadImage("/mainImage/i_charlife.png");

    public static Texture hpTexture = AppUtils.loadImage("/mainImage/i_hp.png");

    public static Texture borderTexture = AppUtils.loadImage("/mainImage/i_khung.png");




    public static Texture btnTexture = AppUtils.loadImage("/mainImage/myTexture2dbtnl.png");
    public static Texture btnFocusTexture =
            AppUtils.loadImage("/mainImage/myTexture2dbtnlf.png");

    public static Texture btnTexture2 = AppUtils.loadImage("/mainImage/myTexture2dbtnl2.png");
    public static Texture btnFocusTexture2 =
            AppUtils.loadImage("/mainImage/myTexture2dbtnlf2.png");
    public static Texture panelTexture = AppUtils.loadImage("/mainImage/myTexture2dpanel.png");
    public static Texture panel2Texture = AppUtils.loadImage("/mainImage/panel2.png");
    public static Texture hpBarFill = AppUtils.loadImage("/mainImage/myTexture2dHP.png");
    public static Texture spTexture = AppUtils.loadImage("/mainImage/SP.png");
    public static Texture hpBarLost = AppUtils.loadImage("/mainImage/myTexture2dhpLost.png");
    public static Texture mpBarLost = AppUtils.loadImage("/mainImage/myTexture2dmpLost.png");
    public static Texture mpBarFill = AppUtils.loadImage("/mainImage/myTexture2dMP.png");


    public static Texture buttonNormal = AppUtils.loadImage("/mainImage/myTexture2dskill.png");
    public static Texture buttonPressed = AppUtils.loadImage("/mainImage/myTexture2dskill2.png");

    public static Texture menuTexture = AppUtils.loadImage("/mainImage/myTexture2dmenu.png");
    public static Texture focusTexture = AppUtils.loadImage("/mainImage/myTexture2dfocus.png");
    public static Texture bgImageA;

    public static Texture bgImageB;
    public static Texture focusTexture2;


    public static Texture analogTexture1;

    public static Texture analogTexture2;
    public static Texture fireBtnTexture0;

    public static Texture fireBtnTexture1;

    // Touch builds load the extra on-screen control textures.
    static {
        if (Game.isTouch) {
            AppUtils.loadImage("/mainImage/myTexture2darrow.png");
            AppUtils.loadImage("/mainImage/myTexture2darrow2.png");
            bgImageA = AppUtils.loadImage("/mainImage/myTexture2dchat.png");
            bgImageB = AppUtils.loadImage("/mainImage/myTexture2dchat2.png");
            focusTexture2 = AppUtils.loadImage("/mainImage/myTexture2dfocus2.png");
            tabNormal = AppUtils.loadImage("/mainImage/myTexture2dPea0.png");
            tabPressed = AppUtils.loadImage("/mainImage/myTexture2dPea1.png");
            Log.debug("games--javaAnalog: " + javaAnalog);
            // Static initializers run in textual order, and javaAnalog was set to false by its own
            // initializer above. So during class initialization this branch runs on every touch
            // build.
            if (!javaAnalog) {
                analogTexture1 = AppUtils.loadImage("/mainImage/myTexture2danalog1.png");
                analogTexture2 = AppUtils.loadImage("/mainImage/myTexture2danalog2.png");
                analogButton = AppUtils.loadImage("/mainImage/myTexture2dPea2.png");
                analogButtonLarge = AppUtils.loadImage("/mainImage/myTexture2dPea3.png");

                fireBtnTexture0 = AppUtils.loadImage("/mainImage/myTexture2dfirebtn0.png");
                fireBtnTexture1 = AppUtils.loadImage("/mainImage/myTexture2dfirebtn1.png");
                // Only a stored value of exactly 1 selects analog mode 1. Any other stored value
                // gives 0.
                analogMode = Prefs.loadInt("analog") == 1 ? 1 : 0;
                // This replaces the tracker created by the field initializer, so touch builds with
                // the analog textures start with a fresh tracker.
                touchTracker = new TouchTracker();
            }
        }
    }

    public static byte actionCode;

    public static byte mapVersion;
    public static byte skillVersion;

    public static byte itemVersion;
    static {
        byte[] sLoad0dataVersion =
                        Prefs.loadBytes("NRdataVersion");
        byte[] sLoad0mapVersion =
                        Prefs.loadBytes("NRmapVersion");
        byte[] sLoad0skillVersion =
                        Prefs.loadBytes("NRskillVersion");
        byte[] sLoad0itemVersion =
                        Prefs.loadBytes("NRitemVersion");

        // A missing preference entry returns null and leaves the matching byte at its default 0.
        // When an entry is present, only its first byte is used.
        if (sLoad0dataVersion != null) {
            actionCode = sLoad0dataVersion[0];
        }
        if (sLoad0mapVersion != null) {
            mapVersion = sLoad0mapVersion[0];
        }
        if (sLoad0skillVersion != null) {
            skillVersion = sLoad0skillVersion[0];
        }
        if (sLoad0itemVersion != null) {
            itemVersion = sLoad0itemVersion[0];
        }
    }
    /**
     * Both effect arrays hold 10 entries, and every entry is null until it is filled.
     */
    public static TimedEffect[] activeSlots = new TimedEffect[10];
    public static TimedEffect[] inventorySlots = new TimedEffect[10];
    public static Texture backgroundImage = AppUtils.loadImage("/bg/trans.png");
    public static Texture nutTexture = AppUtils.loadImage("/mainImage/myTexture2dnut.png");
    public static Texture nutFocusTexture =
            AppUtils.loadImage("/mainImage/myTexture2dnutF.png");
    public static boolean nutReady = true;
    /**
     * Read by the same index, dxs and dys form four diagonal offsets of 3 units: (3,3), (-3,-3),
     * (3,-3) and (-3,3).
     */
    private static int[] dxs = { 3, -3, 3, -3 };
    private static int[] dys = { 3, -3, -3, 3 };
    public static LockedVector emptyList = new LockedVector("");
    /** Off-screen pointer arrow (13x16 frames). */
    public static Texture arrowTexture =
            AppUtils.loadImage("/mainImage/myTexture2darrow3.png");
    /**
     * The slot arrays are parallel and share one index in the range 0 to 4. Changing the size of
     * one means changing all of them.
     */
    public static int[] slotX = new int[5];
    public static int[] slotY = new int[5];
    public static int[] slotW = new int[5];
    public static int[] slotH = new int[5];
    public static int[] fireActive = new int[5];
    public static String[] skillName = new String[5];
    public static int[] slotCounters = new int[5];
    public static int[] drawOrder = new int[5];
    public static int[] floatTextDuration = new int[8];

    public static int panelWidth;
    public static int panelHeight;
    public static boolean flagY;
    public static boolean flagZ;

    static {
        // Every fireActive entry starts at -1 instead of the array default 0, so a 0 in this array
        // is a value that was set, not the initial state.
        for (int i = 0; i < 5; i++) {
            fireActive[i] = -1;
        }
        panelWidth = 140;
        panelHeight = 160;
        flagY = false;
        flagZ = false;
        // Assigning messages before its declaration is legal because this is a plain assignment,
        // not a read. The declaration further down has no initializer, so the Vector created here
        // is the one that stays.
        messages = new Vector<>();
    }

	public static Vector messages;

    public Actor activeDialog;
    public int hpCurrent;

    public HealthState hpState;
    public int hpDelayTicks;
    public int idleTicks;
    public boolean hpFlashActive;
    public int mpCurrent;
    public boolean dialogOpen;
    public int mpDelayTicks;
    public boolean dragging;
    /**
     * Two item lists, an open flag and a locked flag of the screen, read through selnerix.InventoryMenu's
     * accessors (getPrimaryList, getSecondaryList, isOpen, isLocked); nothing in the tree writes them yet.
     */
    public LockedVector primaryList;
    public LockedVector secondaryList;
    public boolean open;
    public boolean locked;
    public boolean mpFlashActive;
    int lastMouseX;

    long lastTick;
    int lastMouseY;
    long lastSecond;
    int pressX;
    int countdown;
    int lastTouchX;
    int screenWidth;
    int dragFrames;
    String targetName;
    boolean targetHit;
    public MenuItem pendingPacket;
    public long lastTapTime;

    public SpeechBubble activeScene;

    boolean clickPending;
    public int[] selectionList;
    int attackStartX;
    public int[] currentSequence;
    int attackStartY;
    public int[] sequenceStates;
    int offsetX2;
    public int[] sequenceTimers;
    int offsetY2;
    public int[] sequenceDelays;
    long sequenceStartTime;
    public int sequenceIndex;
    long lastRequestTime;
    String sequenceCallback;
    public int attackTimer;
    int selectionActive;
    int exitFlashTicks;
    int animTick;
    public boolean hoverFlag;
    int queueLimit;
    public boolean exiting;
    boolean queueActive;
    public boolean hasFocus;
    public int scrollPos;
    public int scrollLimit;
    public int scrollIndex2;
    String[] labelNames;
    public int labelCount;
    public Tile[] tiles;
    public int flashStep;
    public boolean animating;
    public boolean introRunning;
    public int randomDelay;
    public ActorSlot[] actorSlots;
    public int restartX;
    public int restartY;
    public int[] slotIds;
    public int slotPage;
    public int[] slotTypes;
    public int slotOffset;
    public int[] slotLevels;
    public int slotLimit;
    public int[] slotFlags;
    int cooldownTimer;
    public int[] slotValues;
    public int[] slotCounts;
    public String[] slotNames;
    TimedEffect lastSelectedSkill;
    public String[] slotLabels;
    public String labelText;
    public boolean flashActive;
    public boolean exitRequested;
    public LockedVector chatLines;
    public int[] charHighlights;
    public int chatIndex;
    public String chatText;
    public int hoverCooldown2;
    public int menuSelected = 0;
    public int menuScroll = 0;
    public int menuCount = 0;
    public int selectedSlot = -1;
    public boolean showInfo = false;
    public boolean showDetail = false;
    public boolean waitingResponse = false;
    int tickCounter = 0;
    int lastSelectedIndex = -1;
    public int focusedSlot = -1;
    public int focusOffset = 0;
    private int frameCounter = 0;
    public boolean dataLoaded = false;
    String statusText = "";
    public MenuItem menuButton;
    public MenuItem focusButton;

    public GameScreen() {
        if (Game.screenWidth != 128) {
            int height = Game.screenHeight;
        }
        screenWidth = Game.screenWidth; // the HUD's name and gold are centred on the screen
        new MenuItem("", 11021);
        menuButton = new MenuItem("  ", 11000);
        focusButton = new MenuItem("", 11001);
        menuButton.texture = menuTexture;
        // The menu button is 20 units wider than its image, giving a larger hit area than the
        // drawn texture.
        menuButton.width = ScaledCanvas.getImageWidth(menuButton.texture) + 20;
        menuButton.selected = false;
        focusButton.texture = focusTexture;
        menuButton.x = 0;
        if (Game.isTouch) {
            menuButton.y = 50;
            focusButton = null;
        } else {
            // On non-touch builds the buttons are placed back from viewHeight and viewWidth. For
            // example, with viewHeight at 320 the menu button sits at y 290 and the focus button at y
            // 288, and with viewWidth at 240 the focus button sits at x 208.
            menuButton.y = viewHeight - 30;
            focusButton.x = viewWidth - 32;
            focusButton.y = viewHeight - 32;
        }
        // On touch builds focusButton has just been set to null, so commandButton is null there.
        // Only non-touch builds get the focus button as the command.
        centerItem = focusButton;
        focus = menuButton; // the HUD's anchor: the timers beside it, the tutorial points at it
        mode = 1;
        if (Game.isTouch) {
            menuOpen = true;
        }
    }

    /**
     * The bound is inclusive, so a width of exactly 320 counts as small.
     */
    public static boolean isSmallScreen() {
        return Game.screenWidth <= 320;
    }

    /**
     * Tests the point against each Painter in list order, and the first enabled label that
     * contains it handles it with action 10. Returns true only when a label handled the point. A
     * disabled label that contains the point is skipped, and the search goes on.
     */
    private boolean checkPainterHit(int x, int y) {
        for (int i = 0; i < Painter.list.size(); i++) {
            Painter netLabel =
                    (Painter) Painter.list.elementAt(i);
            if (isPointInRect(x, y, netLabel.x,
                    netLabel.y, netLabel.width,
                    netLabel.height)) {
                // A hit on a label with y at or above 24, while Device.isEnabled() and the
                // player's statusId is non-zero, ends the whole search with false. Labels later in
                // the list are then not tested, even if the point falls inside them.
                if (netLabel.y <= 24 && Device.isEnabled() &&
                        PlayerState.getInstance().statusId != 0) {
                    return false;
                }
                if (netLabel.interactive) {
                    netLabel.performAction(10);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests whether a point falls on the chat box content and, if so, passes it to chatBox with
     * action 10. Returns false without testing the point when equals(chatBox) holds and the
     * current instance has an active scene. Also returns false when the chat box has no tab or the
     * tab has no content.
     */
    private boolean checkChatBoxHit(int x, int y) {
        if (equals(chatBox) &&
                getInstance().activeScene != null) {
            return false;
        }
        if (chatBox.layout.tab != null &&
                chatBox.layout.tab.content != null) {
            // The box starts 40 units left of the scaled position plus layout.x, and its width is
            // fixed at 200 whatever the layout says. For example, if Log.scaled(posX) is 100 and
            // layout.x is 10, the box spans x 70 to 270.
            int chatX = Log.scaled(chatBox.posX) +
                    chatBox.layout.x - 40;
            int chatY = Log.scaled(chatBox.posY) +
                    chatBox.layout.y;
            int chatWidth = 200;
            int chatHeight = chatBox.layout.height;
            // The tap point is shifted back by offsetX and offsetY so that it is compared in the
            // same space as the chat box rectangle, which is built without those offsets.
            if (isPointInRect(x - offsetX, y - offsetY, chatX,
                    chatY, chatWidth,
                    chatHeight)) {
                chatBox.performAction(10);
                return true;
            }
        }
        return false;
    }

	public static int homeButtonY;
	public static int effectSlotBaseX;
	static int menuButtonX;
	static int menuButtonY;
	public static int effectCols;
	public static int menuRows;
	public static int effectSlotY;
	public static int effectSlotCount;
	public static GroupData[] skillGroups;
	public static int[] markerPosX;
	public static int spawnTimer;
	public static boolean slotPending;
	static int baseX;
	public static LockedVector lockList;
	public static int selectIndex;
	public static boolean menuOpen;
	public static boolean skillReady;
	public static boolean rageMode;
	public static boolean soundOn;
	public static boolean touchHeld;
	public static byte hoverIndex;
	public static int analogMode;
	public static Texture effectTexture;
	public static Texture barBg;
	public static Texture toggleIcon;
	public static Texture slotBgN;
	public static Texture tacticsPanel;
	public static Texture btnNormal;
	public static Texture btnPressed;
	public static Texture shopIconNormal;
	public static Texture shopIconActive;
	public static TimedEffect[] effectCache;
	public static int fireCount;
	public static int[] fireStepX;
	public static int[] fireStepY;
	public static int[] fireRange;
	boolean attackStarted;
	boolean attackFinished;
	public int auxState;
	int closeTimer;
	public int hoverSlot = -1;

	/**
	 * False when the active skill costs more mana than the player has. Type 1 skills cost a
	 * percentage of max mana: 20 with maxMana 500 needs 100 mp. Otherwise the skill is ready if it
	 * has no cooldown or its skillState is not 0; no active skill means not ready.
	 */
	private boolean hasSkillReady() {
		if(PlayerState.current().selectedSkill != null && ((PlayerState.current().selectedSkill.info.costMode != 1 && PlayerState.current().mp < PlayerState.current().selectedSkill.cost) || PlayerState.current().selectedSkill.info.costMode == 1 && PlayerState.current().mp < PlayerState.current().maxMana * PlayerState.current().selectedSkill.cost / 100)) {
			return false;
		}

		return PlayerState.current().selectedSkill != null && (PlayerState.current().selectedSkill.info.maxCd <= 0 || PlayerState.current().selectedSkill.skillState != 0);
	}

	/**
	 * Five fire slots; fireActive -1 marks a free slot. A shot advances until its travelled
	 * distance passes fireRange, then lingers 25 frames before the slot is cleared.
	 */
	public static final void updateFireEffects() {
		for(int i = 0; i < 5; i++) {
			if(fireActive[i] == -1) {
				continue;
			}

			if(fireActive[i] > fireRange[i]) {
				if(++drawOrder[i] == 25) {
					drawOrder[i] = 0;
					fireActive[i] = -1;
					fireRange[i] = 0;
					fireStepX[i] = 0;
					skillX[i] = 0;
				}

				continue;
			}

			// Travelled distance grows by the absolute step so leftward and rightward shots use
			// the same range.
			fireActive[i] += Log.abs(fireStepY[i]);
			skillX[i] += fireStepX[i];
			skillY[i] += fireStepY[i];
		}
	}

	/**
	 * Marker textures load only once. The marker arrays are recreated on every call, with both
	 * markers idle (-1).
	 */
	public static final void initSpriteData() {
		if(markerTextures == null) {
			markerTextures = new Texture[3];
			for(int i = 0; i < 3; i++) {
				markerTextures[i] = AppUtils.loadTexture("/e/sp" + i + ".png");
			}
		}

		markerPosX = new int[2];
		markerPosY = new int[2];
		markerState = new int[2];
		markerFrame = new int[2];
		markerDirection = new int[2];
		markerState[1] = -1;
		markerState[0] = -1;
	}

	private void handleMenuButtons() {
		if (analogMode==0) {
			return;
		}
		if(PlayerState.current().state==14) {
			return;
		}
		//button shop
		if(Game.hit(homeButtonX,homeButtonY,40,40)) {
			BaseScreen.touchedButton=5;
			if(Game.clicked) {
				Game.keys[5]=true;
				Game.clicked= false;
				Game.consumed= false;
				Game.pointerClicked= false;
			}
		}

		//button menu pro
		if(Game.hit(menuButtonX,menuButtonY,34,34)) {
			BaseScreen.touchedButton=13;
			Game.consumed= false;
			this.dialogOpen = false;
			if(Game.pointerClicked && Game.clicked) {
				PlayerState.current().endTurn();
				Game.clicked= false;
				Game.consumed= false;
				Game.pointerClicked= false;
			}
		}
	}

	public static void clearInstance() {
		instance = null;
	}

	private void attackTarget(Actor target) {
		// While a dialog is open only the pending NPC can be attacked.
		if(!target.equals(PlayerState.current().pendingNpc) && this.activeDialog != null) {
			return;
		}

		if(this.skipTarget(target)) {
			return;
		}

		this.faceTarget(target);
		PlayerState.current().resetAction();
		PlayerState.current().pendingSlotImage = null;
		PlayerState player = PlayerState.current();
		PlayerState.current().stepY = 0;
		player.stepX = 0;
		target.markTargeted();
		// Set before fireSkill, which may reset it to 0 when the player is done.
		this.attackTimer = 10;
		this.fireSkill(false, true);
		this.attackStartX = target.getX();
		// Target position captured after firing, for the attack that follows.
		this.attackStartY = target.getY();
		this.attackFinished = false;
		this.attackStarted = true;
	}

	private void handleTouch() {
		if(this.isBlocked()) {
			return;
		}

		// Reset every frame, so a button stays highlighted only while the touch is over it.
		BaseScreen.touchedButton = -1; //not over any button
		touchTracker.update();
		if(Game.pointerDown) {
			MenuPro.get();
			// Top-left 60x50 corner: a full tap closes the bar sprite and starts a 5-frame close.
			if(Game.hit(0, 0, 60, 50) && Game.pointerClicked && Game.clicked) {
				if(PlayerState.current().barSprite != null) {
					PlayerState.current().barSprite.reset();
				}

				PlayerState.current().pendingSlotImage = null;
				Game.clearInput();
				this.flashActive = true;
				this.closeTimer = 5;
				return;
			}

			// prompt
			if(!Device.hasPendingInput() && Game.hit(baseX, baseY, 34, 34)) {
				BaseScreen.touchedButton = 15;
				Game.consumed = false;
				this.dialogOpen = false;
				ChatWindow.instance();
				ChatWindow.title = GameStrings.promptText;
				if(Game.pointerClicked && Game.clicked) {
					ChatWindow.instance().open(this, "");
					MainScreen.get().show();
					PlayerState.current().pendingSlotImage = null;
					Game.clearInput();
					return;
				}
			}

			// 34x34 box centred on the bar sprite.
			if(PlayerState.current().barSprite != null && Game.hit(PlayerState.current().barSprite.x - 17, PlayerState.current().barSprite.y - 17, 34, 34)) {
				BaseScreen.touchedButton = 20;
				Game.consumed = false;
				this.dialogOpen = false;
				if(Game.pointerClicked && Game.clicked) {
					Game.clearInput();
					PlayerState.current().barSprite.reset();
					return;
				}
			}

			this.handleMenuButtons();

			// attack panel
			if((analogMode == 0 ? Game.hit(dialogX, dialogY, 40, 40) : Game.hit(dialogX, dialogY, 34, 34)) && PlayerState.current().state != 14 && this.activeDialog == null) {
				BaseScreen.touchedButton = 10;
				Game.consumed = false;
				this.dialogOpen = false;
				if(Game.pointerClicked && Game.clicked) {
					Game.keys[10] = true;
					Game.clicked = false;
					Game.consumed = false;
					Game.pointerClicked = false;
				}
			}
		}

		// inventory panel
		if(this.activeDialog != null) {
			this.updateSkillSlots();
		} else if(menuOpen) {
			if(this.hasPendingSlot()) {
				return;
			}

			this.hoverSlot = -1;
			// with more than five slots a second row is laid out above the first
			boolean twoRows = inventorySlots.length > 5
					&& (Game.hit(originX + slotX[0] - itemSize / 2 + 12, slotY[0] - itemSize / 2 + 12, itemSize * 5, itemSize)
					|| Game.hit(originX + slotX[5] - itemSize / 2 + 12, slotY[5] - itemSize / 2 + 12, itemSize * 5, itemSize));

			if(twoRows
					|| Game.hit(originX + slotX[0] - itemSize / 2 + 12, slotY[0] - itemSize / 2 + 12, itemSize * 5, itemSize)
					|| (!Game.pointerDown && Game.hit(originX + slotX[0] - itemSize / 2 + 12, slotY[0] - itemSize / 2 + 12, itemSize, inventorySlots.length * itemSize))) {
				Game.consumed = false;
				this.dialogOpen = false;
				// Column from the row's left edge: with itemSize 30, a touch 75 px in gives slot
				// 2. A touch above the first row in the two-row layout adds 5.
				int slotIndex = (Game.touchX - (originX + slotX[0] - itemSize / 2 + 12)) / itemSize;
				if(twoRows && Game.touchY < slotY[0]) {
					slotIndex += 5;
				}

				this.hoverSlot = slotIndex;
				if(Game.pointerClicked && Game.clicked) {
					Game.clicked = false;
					Game.consumed = false;
					Game.pointerClicked = false;
					this.selectedSlot = slotIndex;
					if(selectIndex < 0) {
						selectIndex = 0;
					}

					// A touch past the last filled column is clamped to the last slot so the array
					// index stays valid.
					if(slotIndex > inventorySlots.length - 1) {
						this.selectedSlot = inventorySlots.length - 1;
					}

					TimedEffect slotEffect = inventorySlots[this.selectedSlot];
					if(slotEffect != null) {
						this.selectSkill(slotEffect, true);
					}
				}
			}
		}

		// a pressed direction key cancels the pending click
		if(Game.clicked) {
			boolean[] keys = Game.keys;
			if(keys[1] || keys[2] || keys[3] || keys[4] || keys[6]) {
				Game.clicked = false;
			}

			keys[1] = false;
			keys[2] = false;
			keys[3] = false;
			keys[4] = false;
			keys[6] = false;
		}
	}

	private void fireSkill(boolean flag, boolean useSkillPath) {
		// A hit target at least 48 below the player, while in range, cancels the pending fire and
		// stops the attack timer instead of firing.
		if(PlayerState.current().hitTarget != null && PlayerState.current().hitTarget.y >= PlayerState.current().y + 48
				&& Device.inRange(PlayerState.current().x, PlayerState.current().y, 2)) {
			this.attackTimer = 0;
			PlayerState.current().pendingSlotImage = null;
			PlayerState.current().turnPending = false;
			PlayerState.current().cursorState = false;
			return;
		}

		Log.print("do fire");
		fireCount++;
		Platform mainAttack = PlayerState.current().getMainAttack();
		Platform secondAttack = PlayerState.current().getSecondAttack();
		Painter painter;
		// With useSkillPath false, an idle or missing focus actor uses the main attack. attackTarget
		// always passes true, so it always takes the skill path below.
		if(!useSkillPath && mainAttack != null
				&& (PlayerState.current().selected == null || PlayerState.current().selected != null && PlayerState.current().selected.state == 0)) {
			painter = mainAttack.painter;
		} else {
			if(useSkillPath || secondAttack == null
					|| PlayerState.current().selected != null && (PlayerState.current().selected == null || PlayerState.current().selected.state != 0)) {
				if(Device.mapId == 51 && PlayerState.current().pendingNpc != null) {
					return;
				}

				if(PlayerState.current().state != 14) {
					PlayerState player = PlayerState.current();
					PlayerState.current().stepY = 0;
					player.stepX = 0;
					if(PlayerState.current().isGrounded() && PlayerState.current().canCast()) {
						if(this.skillDone()) {
							PlayerState.current().pendingFlag = flag;
							PlayerState.current().applyCharge();
						}
					} else if(this.chaseTarget()) {
						if(PlayerState.current().hasRightTarget() && PlayerState.current().canCast()) {
							if(this.skillDone()) {
								PlayerState.current().pendingFlag = flag;
								PlayerState.current().startSpell();
							} else {
								PlayerState.current().cancelSpell();
							}
						} else {
							// performSkill gets 1 when out of range and 0 when in range; only an
							// in-range cast adds the 20-tick castDelay.
							int inRange = Device.inRange(PlayerState.current().x, PlayerState.current().y, 2) ? 1 : 0;
							Log.print("my skill id= " + PlayerState.current().selectedSkill.skillId);
							PlayerState.current().performSkill(skillGroups[PlayerState.current().selectedSkill.skillId], inRange ^ 1);
							if(inRange != 0) {
								PlayerState.current().castDelay = 20;
							}

							PlayerState.current().pendingFlag = flag;
						}
					}

					if(PlayerState.current().isDone()) {
						this.attackTimer = 0;
						return;
					}
				}

				return;
			}

			painter = secondAttack.painter;
		}

		painter.menu.fire();
	}

	private void paintTargetArrow(ScaledCanvas g) {
		// Any exception while choosing or drawing the arrow is swallowed, so nothing is drawn that
		// frame.
		try {
			if(ChatBubble.current != null) {
				return;
			}

			byte type = this.pickTargetType();
			if(type == -1) {
				return;
			}

			PlayerState target = null;
			int arrowX = 0;
			for(int i = 0; i < actors.size(); ++i) {
				NpcActor npc = (NpcActor) actors.elementAt(i);
				// Nearest NPC of the picked type by horizontal distance only.
				if(npc.template.typeId == type && (target == null || Log.abs(npc.x - PlayerState.current().x) < Log.abs(target.x - PlayerState.current().x))) {
					target = npc;
				}
			}

			if(target != null && target.state != 15) {
				int targetX = target.x;
				// still on screen, no need to draw arrow
				if(targetX > offsetX && targetX < offsetX + viewWidth) {
					int targetY = target.y;
					if(targetY > offsetY && targetY < offsetY + viewHeight) {
						return;
					}
				}

				// Blinks: hidden for 5 of every 10 frames.
				if(Game.tick % 10 < 5) {
					return;
				}

				int dx = targetX - PlayerState.current().x;
				int dy = target.y - PlayerState.current().y;
				int arrowY;
				int trans;
				if(dx > 0 && dy >= 0) {
					// A mostly vertical offset puts the arrow at the centre of the top or bottom
					// edge. Otherwise it goes on a side edge, 30 px below mid-height, or 10 on
					// wide screens.
					if(Log.abs(dx) < Log.abs(dy)) {
						arrowX = viewWidth / 2;
						arrowY = viewHeight - 10;
						trans = 5;
					} else {
						arrowX = viewWidth - 10;
						arrowY = viewHeight / 2 + 30;
						if(Game.wide) {
							arrowY = viewHeight / 2 + 10;
						}
						trans = 0;
					}
				} else if(dx < 0 || dy >= 0) {
					trans = 0;
					arrowY = 0;
				} else if(Log.abs(dx) < Log.abs(dy)) {
					arrowX = viewWidth / 2;
					trans = 6;
					arrowY = 10;
				} else {
					arrowX = viewWidth - 10;
					arrowY = viewHeight / 2 + 30;
					if(Game.wide) {
						arrowY = viewHeight / 2 + 10;
					}
					trans = 0;
				}

				// Targets to the left override the choice above with a left-edge arrow (transform
				// 3).
				if(dx < 0 && dy >= 0) {
					if(Log.abs(dx) < Log.abs(dy)) {
						arrowX = viewWidth / 2;
						arrowY = viewHeight - 10;
						trans = 5;
					} else {
						arrowY = viewHeight / 2 + 30;
						if(Game.wide) {
							arrowY = viewHeight / 2 + 10;
						}
						trans = 3;
						arrowX = 10;
					}
				} else if(dx <= 0 && dy < 0) {
					if(Log.abs(dx) < Log.abs(dy)) {
						arrowX = viewWidth / 2;
						trans = 6;
						arrowY = 10;
					} else {
						arrowY = viewHeight / 2 + 30;
						if(Game.wide) {
							arrowY = viewHeight / 2 + 10;
						}
						trans = 3;
						arrowX = 10;
					}
				}

				this.prepareArrow(g);
				g.drawRegion(arrowTexture, 0, 0, 13, 16, trans, arrowX, arrowY, Anchor.arrow);
			}
		} catch(Exception e) {
		}
	}

	public static final void updateMarkers() {
		for(int i = 0; i < 2; i++) {
			if(markerState[i] == -1) {
				continue;
			}

			// markerState runs 0..5 and then frees the slot. markerFrame gives frame 0 for states
			// 0-1, 1 for 2-3 and 2 for 4-5.
			markerState[i]++;
			// Horizontal drift of four times markerDirection per tick.
			markerPosX[i] += (markerDirection[i] << 2);
			markerPosY[i]--;
			if(markerState[i] >= 6) {
				markerState[i] = -1;
			} else {
				markerFrame[i] = (markerState[i] >> 1) % 3;
			}
		}
	}

	public static void paintEffectSlots(ScaledCanvas g, int slotCount, int slotColor, int filledCount, int x1, 
			int slotColorAlt, int filledCountAlt, int x2, int y) {
		if(effectTexture == null) {
			return;
		}

		// The texture holds two stacked frames: empty on top, filled below. Slots are spaced
		// frameHeight + 1 apart, so 8-px frames sit 9 px apart.
		int frameHeight = effectTexture.height() / 2;

		// left side
		for(int i = 0; i < slotCount; ++i) {
			boolean filled = i < filledCount;
			g.drawRegion(effectTexture, 0, filled ? frameHeight : 0, effectTexture.width(), frameHeight, 0, x1 - (frameHeight + 1) * i, y, 3);
		}

		// right side
		for(int j = 0; j < slotCount; ++j) {
			boolean filled = j < filledCountAlt;
			g.drawRegion(effectTexture, 0, filled ? frameHeight : 0, effectTexture.width(), frameHeight, 0, x2 + (frameHeight + 1) * j, y, 3);
		}

	}

	/**
	 * Linear search; null when no player has the id.
	 */
	public static PlayerState findPlayerById(int id) {
		for(int i = 0; i < playerList.size(); ++i) {
			PlayerState p = (PlayerState) playerList.elementAt(i);
			if(p.id == id) {
				return p;
			}
		}

		return null;
	}

	private void paintButtons(ScaledCanvas g) {
		// Same visibility rules as handleMenuButtons, so only buttons that can be tapped are
		// drawn.
		if(analogMode==0) {
			return;
		}
		if(PlayerState.current().state==14) {
			return;
		}
		// +20 centres each image on its button's hit box.
		g.drawImage(BaseScreen.touchedButton == 5 ? shopIconActive : shopIconNormal, homeButtonX + 20, homeButtonY + 20, 3);
		touchTracker.paint(g);
		g.drawImage(BaseScreen.touchedButton == 13 ? btnPressed : btnNormal, menuButtonX + 20, menuButtonY + 20, 3);
	}

	public static void paintPlayerPanel(ScaledCanvas g, int px, int py, PlayerState gp) {
		g.drawImage(panelTexture, px, py, 0);
		int barX = px + 3;
		int barY = py + 19;
		int barW = hpTexture.width();
		int barH = hpTexture.height() / 2;
		// Bar width in proportion: hp 250 of 1000 on a 40-px bar gives 10 px. It is clamped to
		// 1..barW so an empty or overfull value still draws.
		int hpFill = gp.hp * barW / gp.maxHp;
		int hpDrawW = hpFill <= 0 ? 1 : (hpFill > barW ? barW : hpFill);
		g.drawRegion(hpTexture, 0, barH, hpDrawW, barH, 0, barX, barY, 0);
		int mpFill = gp.mp * barW / gp.maxMana;
		int mpDrawW = mpFill <= 0 ? 1 : (mpFill > barW ? barW : mpFill);
		g.drawRegion(hpTexture, 0, 0, mpDrawW, barH, 0, barX, barY + 6, 0);
		int nameX = px + panelTexture.width() / 2 + 1;
		int targetNameY = barY + 13;
		Font.fontTiny.draw(g, gp.name, nameX, py + 4, 2);
		PlayerState focus = gp.selected;
		Font font;
		String text;
		// Target name priority: focus actor, then pending NPC, then hit target. A focus actor
		// without info draws no name.
		if(focus != null) {
			if(focus.info() == null) {
				return;
			}

			font = Font.fontTiny;
			text = gp.selected.name;
		} else {
			NpcActor npc = gp.pendingNpc;
			if(npc != null) {
				font = Font.fontTiny;
				text = npc.template.name;
			} else {
				PlayerState hitTarget = gp.hitTarget;
				if(hitTarget == null) {
					return;
				}

				font = Font.fontTiny;
				text = hitTarget.name;
			}
		}

		font.draw(g, text, nameX, targetNameY, 2);
	}
    
    public static int slotCount;
    public static int pageIndex;
    public static int dialogX, dialogY;
    public static int originX;
    public static SkillSlot[] skillSlots;
    
    
    public static int damageCounter;
   
    public static boolean hasAlert;


    public static boolean showTooltip;
    public static boolean hideHud;
    
    public static Texture hpFrameTexture;
    public static Texture mpFrame;
    public static Texture tabNormal;
    public static Texture tabPressed;
    public static Texture analogButton;
    public static Texture analogButtonLarge;
    public static String[] labels;
    
    


    /**
     * Draws the HP and MP bar pairs for one player state at the current translation. When position
     * is true, bars grow rightward from x=83. Otherwise the upper pair is right-anchored at
     * upperBarWidth+83 and the lower pair at lowerBarWidth+83. A null state draws nothing.
     */
    private void drawPlayerBars(ScaledCanvas canvas, boolean position, PlayerState state) {
        if (state == null)
            return;
        int upperLost, lowerLost, upperFill, lowerFill = 0;
        
        // Same zone as self: widths scale this screen's mpCurrent/hpCurrent fields against the
        // state's maxima. Other zone: the lower pair uses hpPercent out of 100. maxMana must be
        // nonzero in both branches, and maxHp in this one, or the integer division throws.
        if (state.zone == PlayerState.getSelf().zone) {
            // Example: mpCurrent=30, upperBarWidth=100, maxMana=120 gives a 25 px wide bar.
            upperLost = mpCurrent * upperBarWidth / state.maxMana;
            lowerLost = hpCurrent * lowerBarWidth / state.maxHp;
            upperFill = state.mp * upperBarWidth / state.maxMana;
            lowerFill = state.hp * lowerBarWidth / state.maxHp;
        } else {
            upperLost = state.hpCurrent  * upperBarWidth / state.maxMana;
            // Example: hpPercent=50, lowerBarWidth=60 gives 30 px.
            lowerLost = state.hpPercent * lowerBarWidth / 100;
            upperFill = state.mp * upperBarWidth / state.maxMana;
            lowerFill = state.hpPercent * lowerBarWidth / 100;
        }
        // The cast bar always follows self, whatever state is passed in. castTotal must be nonzero
        // whenever castTime is positive. Example: castDone=3, barWidth=80, castTotal=4 gives 60
        // px.
        if (PlayerState.getSelf().castTime > 0) {
            int currentDamage = (int) (PlayerState.getSelf().castDone
                    * barWidth
                    / PlayerState.getSelf().castTotal);
            canvas.drawTexture(hpFrameTexture, 58, 29, 0);
            canvas.setClipRect(83, 31, currentDamage, 10);
            // Every bar follows the same sequence: set the clip, save, clip, draw, flush, restore,
            // then reset the clip to the full screen. Pending draws are flushed while the clip is
            // still in force.
            canvas.saveState();
            canvas.clipTo(83, 31, currentDamage, 10);
            
            
            canvas.drawTexture(mpFrame, 83, 31, 0);
            ScaledCanvas.flushPending(canvas);
            
            
            canvas.restoreState();
            canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
            DrawMode.small.drawText(canvas, PlayerState.getSelf().name + ":" +
                    (int)PlayerState.getSelf().castDone + "/" +
                    (int)PlayerState.getSelf().castTotal, 115, 29,
                    2);
        }
        // In another zone only the rightmost 95 px of barTexture are shown.
        if (state.zone != PlayerState.getSelf().zone) {
           canvas.setClipRect(ScaledCanvas.getTextureWidth(barTexture) - 95, 0, 95, 100);
           canvas.saveState();
           canvas.clipTo(ScaledCanvas.getTextureWidth(barTexture) - 95, 0, 95, 100);
        }
        
        canvas.drawTexture(barTexture, 0, 0, 0);

        if (state.zone != PlayerState.getSelf().zone)
            canvas.restoreState();
        
        // hp bar
        if (position) {
            canvas.setClipRect(83, 5, upperLost, 10);
            canvas.saveState();
            canvas.clipTo(83, 5, upperLost, 10);
        } else {
            // The right edge stays at upperBarWidth+83 and the bar grows leftward. Example:
            // upperBarWidth=100, upperLost=40 gives x=143, spanning 143..183.
            canvas.setClipRect(upperBarWidth + 83 - upperLost, 5, upperLost, 10);
            canvas.saveState();
            canvas.clipTo(upperBarWidth + 83 - upperLost, 5, upperLost, 10);
        }
        
        canvas.drawTexture(hpBarLost, 83, 5, 0);
        ScaledCanvas.flushPending(canvas);
        
        canvas.restoreState();
        canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
        
        // hp bar (2)
        if (position) {
            canvas.setClipRect(83, 5, upperFill, 10);
            canvas.saveState();
            canvas.clipTo(83, 5, upperFill, 10);
        } else {
            canvas.setClipRect(upperBarWidth + 83 - upperFill, 5, upperFill, 10);
            canvas.saveState();
            canvas.clipTo(upperBarWidth + 83 - upperFill, 5, upperFill, 10);
        }
        
        canvas.drawTexture(hpBarFill, 83, 5, 0);
        ScaledCanvas.flushPending(canvas);
        
        canvas.restoreState();
        canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
        
        // mp (1)
        if (position) {
            canvas.setClipRect(83, 20, lowerLost, 6);
            canvas.saveState();
            canvas.clipTo(83, 20, lowerLost, 6);
        } else {
            canvas.setClipRect(lowerBarWidth + 83 - lowerLost, 20, lowerLost, 6);
            canvas.saveState();
            canvas.clipTo(lowerBarWidth + 83 - lowerLost, 20, lowerLost, 6);
        }
        
        canvas.drawTexture(mpBarLost, 83, 20, 0);
        ScaledCanvas.flushPending(canvas);
        
        canvas.restoreState();
        canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight); 
        
        // mp (2)
        if (position) {
            canvas.setClipRect(83, 20, lowerFill, 6);
            canvas.saveState();
            canvas.clipTo(83, 20, lowerFill, 6);
        } else {
            canvas.setClipRect(lowerBarWidth + 83 - lowerFill, 20, lowerFill, 6);
            canvas.saveState();
            canvas.clipTo(lowerBarWidth + 83 - lowerFill, 20, lowerFill, 6);
        }
        
        canvas.drawTexture(mpBarFill, 83, 20, 0);
        ScaledCanvas.flushPending(canvas);
        
        canvas.restoreState();
        canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
        
        // Blinks a 2 px sliver at the start of the lower bar while self's hp is zero.
        // frameTick%10>5 holds on 4 of every 10 frames (6..9).
        if (PlayerState.getSelf().hp == 0 && Game.tick % 10 > 5) {
            canvas.setClipRect(83, 20, 2, 6);
            canvas.saveState();
            canvas.clipTo(83, 20, 2, 6);
            canvas.drawTexture(mpBarLost, 83, 20, 0);
            ScaledCanvas.flushPending(canvas);
            canvas.restoreState();
            canvas.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
        }
    }
    /**
     * Returns the visible object nearest (x,y), scored by the sum of Log.magnitude of the x and y
     * offsets. Hidden objects and the selected targetable actor are skipped. Returns null when
     * nothing is hit. Every element of the four vectors must be a SlotSource, or the cast throws.
     */
    private SlotSource findTarget(int x, int y){
        LockedVector[] vectors = { mobs, actors, droppedItems, playerList };
        SlotSource target = null;
        int distance = 0;
        for (int i = 0; i < vectors.length; i++) {
            for (int j = 0; j < vectors[i].size(); j++) {
                SlotSource newTarget = (SlotSource)
                        vectors[i].elementAt(j);
                if (newTarget.isHidden())
                    continue;
                if (newTarget instanceof Actor) {
                    if (((Actor)newTarget).targetable
                            && ((Actor)newTarget).equals(PlayerState.getSelf().selected))
                        continue;
                }
                int objX = newTarget.getX();
                int objY = newTarget.getY();
                int objW = newTarget.getWidth();
                int objH = newTarget.getHeight();
                // The hit box is the object's size plus 30 px on every side, centred horizontally
                // on getX with its lower edge at getY+30. Example: getX=100, width 20 gives
                // 60..160.
                if (checkInArea(x, y, objX - objW / 2 - 30, objY - objH - 30, objW + 60, objH + 60)) {
                    int dist = Log.magnitude(x - objX) + Log.magnitude(y - objY);
                    // If nothing from mobs was hit, the first hit in actors (i==1) wins
                    // at once without a distance check. A tie never replaces an earlier pick,
                    // because >= skips it.
                    if (target == null) {
                        if (i == 1)
                            return newTarget;
                    } else if (dist >= distance)
                        continue;
                    target = newTarget;
                    distance = dist;
                }
            }
        }
        return target;
    }
    /**
     * A byte key can only reach indexes up to 127.
     */
    public static Actor getActiveTarget(byte key) {
        return (Actor)mobs.elementAt(key);
    }
    /**
     * Nothing is drawn while paused. Branches in order: self with a secondary target while a skill
     * is usable, then mode 130 with two players, then hasTarget, then the default bars and labels.
     */
    private void drawHud(ScaledCanvas canvas) {
        if (PlayerState.paused)
            return;
        drawChatBox(canvas);
        if (canUseSkill() && PlayerState.getSelf()
                .focusChar() != null) {
            canvas.translate(Game.screenWidth / 2 - 62, 0);
            drawPlayerBars(canvas, true, PlayerState.getSelf().focusChar());
            canvas.translate(-(Game.screenWidth / 2 - 65), 0);
            drawPowerMeters(canvas, PlayerState.getSelf());
            PlayerState.getSelf().drawPortrait(canvas, 15, 20, 0);
            PlayerState.getSelf().focusChar().drawPortrait(canvas, Game.screenWidth - 15, 20, 2);
        } else if (Device.mapId == 130 && findActivePlayer() != null  && getOtherPlayer() != null) {
            canvas.translate(Game.screenWidth / 2 - 62, 0);
            drawPlayerBars(canvas, true, findActivePlayer());
            canvas.translate(-(Game.screenWidth / 2 - 65), 0);
            drawPowerMeters(canvas, getOtherPlayer());
            findActivePlayer().drawPortrait(canvas, 15, 20, 0);
            getOtherPlayer().drawPortrait(canvas, Game.screenWidth - 15, 20, 2);
            
        } else if (hasTarget()) {
            if (isReady())
                drawCompactBars(canvas, 1, 1, PlayerState.getSelf());
            else {
                drawPlayerBars(canvas, true, PlayerState.getSelf());
                if (PlayerState.getSelf().pendingAction() != null
                        || PlayerState.getSelf().ordinaryTarget() != null)
                    DrawMode.fontBig.drawText(canvas, GameStrings.chooseMessage, screenWidth / 2, 8,
                            2);
                else if (PlayerState.getSelf().skillTarget != null) {
                    if (PlayerState.getSelf().skillTarget.getLabel() != null)
                        DrawMode.fontBig.drawText(canvas, PlayerState
                                .getSelf().skillTarget
                                .getLabel().title, screenWidth / 2, 9,
                                2);
                    if (PlayerState.getSelf().skillTarget.count != 0)
                        DrawMode.fontBig.drawText(canvas, "" + Format.format(PlayerState.getSelf().skillTarget.value), screenWidth / 2, 22,
                                2);
                } else if (PlayerState.getSelf().pendingItem == null)
                    if (PlayerState.getSelf().focusChar() != null) {
                        DrawMode.fontBig.drawText(canvas, PlayerState
                                .getSelf().focusChar()
                                .label, screenWidth / 2, 9,
                                2);
                        DrawMode.fontBig.drawText(canvas, "" + Format.format(PlayerState
                                .getSelf().focusChar()
                                .mp), screenWidth / 2, 22,
                                2);
                    } else {
                        DrawMode.fontBig.drawText(canvas, PlayerState
                                .getSelf().label, screenWidth / 2, 9,
                                2);
                        DrawMode.fontBig.drawText(canvas, "" + Format.format(PlayerState.getSelf().gold), screenWidth / 2, 22,
                                2);
                    }
                else {
                    DrawMode.fontBig.drawText(canvas, PlayerState.getSelf().pendingItem.template.name, screenWidth / 2, 9,
                            2);
                    if (PlayerState.getSelf().pendingItem.template.type == 4)
                        DrawMode.fontBig.drawText(canvas, GameScreen.get().keyProgress.collected + "/"
                                + GameScreen.get().keyProgress.required, screenWidth / 2, 22,
                                2);
                }
            }
        } else {
            drawPlayerBars(canvas, true, PlayerState.getSelf());
            if (PlayerState.getSelf().pendingAction() != null
                    || PlayerState.getSelf().ordinaryTarget() != null)
                DrawMode.fontBig.drawText(canvas, GameStrings.chooseMessage, screenWidth / 2, 8,
                        2);
            else if (PlayerState.getSelf().skillTarget != null) {
                if (PlayerState.getSelf().skillTarget.getLabel() != null)
                    DrawMode.fontBig.drawText(canvas, PlayerState
                            .getSelf().skillTarget
                            .getLabel().title, screenWidth / 2, 9,
                            2);
                if (PlayerState.getSelf().skillTarget.count != 0)
                    DrawMode.fontBig.drawText(canvas, Format.format(PlayerState.getSelf().skillTarget.value) + "", screenWidth / 2, 22,
                            2);
            } else if (PlayerState.getSelf().pendingItem == null)
                if (PlayerState.getSelf().focusChar() != null) {
                    DrawMode.fontBig.drawText(canvas, PlayerState
                            .getSelf().focusChar()
                            .label, screenWidth / 2, 9,
                            2);
                    DrawMode.fontBig.drawText(canvas, Format.format(PlayerState
                            .getSelf().focusChar()
                            .mp) + "", screenWidth / 2, 22,
                            2);
                } else {
                    DrawMode.fontBig.drawText(canvas, PlayerState.getSelf().label, screenWidth / 2, 9,
                            2);
                    DrawMode.fontBig.drawText(canvas, Format.format(PlayerState.getSelf().gold) + "", screenWidth / 2, 22,
                            2);
                }
            else {
                DrawMode.fontBig.drawText(canvas, PlayerState.getSelf().pendingItem.template.name, screenWidth / 2, 9,
                        2);
                if (PlayerState.getSelf().pendingItem.template.type == 4)
                    DrawMode.fontBig.drawText(canvas, GameScreen.get().keyProgress.collected + "/"
                            + GameScreen.get().keyProgress.required, screenWidth / 2, 22,
                            2);
            }
        }

        // Undoes whatever translation the branches left, so the countdown and flash draw in screen
        // coordinates.
        canvas.translate(0 - canvas.getTranslateX(), 0 - canvas.getTranslateY());

        if (canUseSkill()) {
            if (countdown > 0) {
                // tick the countdown once per second
                if ((lastTick = System.currentTimeMillis()) - lastSecond >= 1000L)
                {
                    lastSecond = System.currentTimeMillis();
                    countdown--;
                }
                DrawMode.shadow.drawStyledText(canvas, "" + countdown, Game.screenWidth / 2, 13,
                        2,
                        DrawMode.ALIGN_CENTER);
            }
        }
        // The flash stays for closeTimer+1 frames. Example: closeTimer=3 goes 2, 1, 0, -1 and then
        // closes, clamped back to 0.
        if (flashActive) {
            canvas.drawTexture(DroppedItem.highlight, 40, 35, 33);
            closeTimer--;
            if (closeTimer < 0) {
                closeTimer = 0;
                flashActive = false;
            }
            
        }
    }
    
    /**
     * Linear scan for the first mobs entry with a matching typeId, or null if none
     * matches. Entries are cast to Actor.
     */
    public static Actor findActorById(int id) {
        for (int i = 0; i < mobs.size(); i++) {
            Actor a = (Actor) mobs.elementAt(i);
            if (a.typeId == id)
                return a;
        }
        return null;
    }
    
    /**
     * Draws a bar dx long from 15 px tiles: h on the left, m repeated, t on the right. It is
     * masked to w wide and 13 high. The caller's clip is saved first and put back at the end.
     */
    public static void drawBar(Texture h, Texture m, Texture t, float x, float y, int dx, float w, ScaledCanvas canvas) {
        
        int clipX = canvas.getClipX();
        int clipY = canvas.getClipY();
        int clipW = canvas.getClipW();
        int clipH = canvas.getClipH();
        
        int x2 = (int) x;
        int y2 = (int) y;
        int w2 = (int) w;

        // Set masking rectangle
        canvas.setClipRect(x2, y2, w2, 13);
        canvas.saveState();
        canvas.clipTo(x2, y2, w2, 13);
        
        final int BAR_IMAGE_WIDTH = 15;
        // Example: dx=100 gives 4 middle tiles at x+15..x+60. Then m at x+70 and t at x+85 overlap
        // the last middle tile, so the bar ends exactly at x+100. For dx below 45 no middle tile
        // is drawn.
        int len = dx / BAR_IMAGE_WIDTH;
        len -= 2;
        
        // draw middle
        for(int i = 0; i < len; i++) {
            canvas.drawTextureF(m, x + ((i+1) * BAR_IMAGE_WIDTH), y, 0, true);
        }
        
        //draw first (left)
        canvas.drawTextureF(h, x, y, 0, true);
        
        //draw last (right)
        float end = x + dx;
        canvas.drawTextureF(m, end - 30.0F, y, 0, true);
        canvas.drawTextureF(t, end - 15.0F, y, 0, true);
        
        // Undo the last masking rectangle
        canvas.restoreState();
        canvas.setClipRect(clipX, clipY, clipW, clipH);
        
    }
    
    /**
     * Matches info.kind, not an id field, and returns the first match or null. Entries are cast to
     * NpcActor.
     */
    public static NpcActor findNpcById(short id) {
        for (int i = 0; i < actors.size(); i++) {
            NpcActor a = (NpcActor) actors.elementAt(i);
            if (a.info.kind == id)
                return a;
        }
        return null;
    }
    
    /**
     * Created on the first call and reused after that.
     */
    public static GameScreen get() {
        if (instance == null)
            instance = new GameScreen();
        return instance;
    }
    public int highlightedSlot = -1;

    /**
     * An open dialog replaces the whole frame, and a popup suppresses it. The item button and
     * skill slots appear only when no bubble, loading, flag, text cursor or locked chat is active,
     * stats are non-empty, and the login state is not current.
     */
    private void drawFrame(ScaledCanvas canvas) {
        if (activeDialog != null)
        {
            drawLetters(canvas);
            return;
        }

        if (Game.popup != null)
            return;

        if (ChatBubble.current == null
                && !(Game.loader).busy &&
                !hasAnyFlag() && !Game.inputField.cursorOn && PlayerState.getSelf().stats.mode != 0 && !ChatWindow.current().active
                && Game.currentScreen != Game.loginScreen) {
            // cooldown fill height of the item button, 0..20 over ten seconds
            int fill = 0;
            long time = System.currentTimeMillis();
            // Example: 5000 ms since lastRequestTime gives fill 10. From 10000 ms on, fill stays
            // 0.
            if (time - lastRequestTime < 10000)
                fill = (int) ((time - lastRequestTime) * 20 / 10000);
            if (!Game.compact) {
                canvas.drawTexture(BaseScreen.touchedButton == 10 ? buttonPressed : buttonNormal, originX + dialogX - 1, dialogY - 1, 0);
                ImagePanel.draw(canvas, 542, originX + dialogX + 3,
                        dialogY + 3, 0, 0);
                DrawMode.font.drawText(canvas, itemCount + "", originX + dialogX + 22, dialogY + 15,
                        1);

                if (time - lastRequestTime < 10000) {
                    canvas.setColor(0x298861);
                    // The dark cover shrinks from the top as time passes. Example: 2500 ms gives
                    // y=5, leaving 15 px covered.
                    int y = (int) ((time - lastRequestTime) * 20 / 10000);
                    canvas.fillRect(originX + dialogX + 3, dialogY + 3 + y, 20, 20 - y);
                }
            } else {
                // Class 14 gets no item button in compact mode.
                if (PlayerState.getSelf().classId != 14) {
                    if (touchTracker.pressed) { // pressed state
                        if (analogMode == 1) // Analog
                        {
                            if (analogMode == 1) // Analog
                            {
                                canvas.drawTexture(BaseScreen.touchedButton == 10 ? buttonPressed : buttonNormal, originX + dialogX - 1, dialogY - 1, 0);
                                ImagePanel.draw(canvas, 542, originX + dialogX + 3,
                                        dialogY + 3, 0, 0);
                                DrawMode.font.drawText(canvas, itemCount + "", originX + dialogX + 22, dialogY + 13,
                                        1);

                                if (time - lastRequestTime < 10000) {
                                    canvas.setColor(0x298861);
                                    int y = (int) ((time - lastRequestTime) * 20 / 10000);
                                    canvas.fillRect(originX + dialogX + 3, dialogY + 3 + y, 20, 20 - y);
                                }
                            }
                        } else {
                            canvas.setColor(0x939090);
                            canvas.fillRect(dialogX + 9, dialogY + 10, 22, 20);

                            canvas.setColor(0xffffff);
                            // fill 0 (idle, or under 500 ms into the cooldown) paints the full 20
                            // px. Otherwise the white area rises from the bottom. Example: fill=8
                            // starts at dialogY+22 and is 8 high.
                            canvas.fillRect(dialogX + 9, dialogY + 10 + (fill != 0 ? 20 - fill : 0),
                                    22, fill != 0 ? fill : 20);

                            canvas.drawTexture(BaseScreen.touchedButton == 10 ? tabPressed : tabNormal, dialogX + 0, dialogY, 0);

                            DrawMode.fontMedium.drawText(canvas, itemCount + "", dialogX + 40 / 2, dialogY + 16 - 1,
                                    2);
                        }
                    } else // else not pressed state
                    {
                        canvas.setColor(0x939090);
                        if (analogMode != 1) {
                            canvas.fillRect(dialogX + 9, dialogY + 10, 22, 20);
                            canvas.setColor(0xffffff);
                            canvas.fillRect(dialogX + 9, dialogY + 10 + (fill != 0 ? 20 - fill : 0),
                                    22, fill != 0 ? fill : 20);
                            canvas.drawTexture(BaseScreen.touchedButton == 10 ? tabPressed : tabNormal, dialogX + 0, dialogY, 0);
                            DrawMode.fontMedium.drawText(canvas, itemCount + "", dialogX + 40 / 2, dialogY + 15,
                                    2);
                        } else // Analog
                        {
                            canvas.fillRect(dialogX + 10, dialogY + 10, 20, 18);
                            canvas.setColor(0xffffff);
                            canvas.fillRect(dialogX + 10, dialogY + 10 + (fill != 0 ? 20 - fill : 0),
                                    20, fill != 0 ? fill : 18);
                            canvas.drawTexture(BaseScreen.touchedButton == 10 ? analogButtonLarge : analogButton, dialogX + 20, dialogY + 20, 3);
                            DrawMode.fontMedium.drawText(canvas, itemCount + "", dialogX + 40 / 2 + 1, dialogY + 15 - 1,
                                    2);
                        }
                    }
                }
            }
            if (menuOpen) {
                TimedEffect[] slots = Game.compact ? inventorySlots : activeSlots;

                if (!Game.compact) {
                    canvas.setColor(0xaa2c11);
                    canvas.fillRect(originX + dialogX + 2, 0 + dialogY - 9 - 1, 20, 10);
                    DrawMode.small.drawText(canvas, "*", originX + dialogX + 12, 0 + dialogY - 7 - 1, 2);
                }

                // Outside compact mode, i indexes the five-entry keys array as well as
                // slotX/slotY. So slots.length must not exceed 5 or those array lengths.
                for (int i = 0; i < (Game.compact ? keyCount : slots.length); i++) {
                    if (!Game.compact) {
                        String[] keys;
                        if (TextInputField.letterMode) {
                            keys = new String[]{
                                    "Q", "W", "E", "R", "T"};
                        } else {
                            keys = new String[]{
                                    "7", "8", "9", "1", "3"};
                        }
                        canvas.setColor(0xaa2c11);
                        canvas.fillRect(originX + slotX[i] + 2, 0 + slotY[i] - 9 - 1, 20, 10);
                        DrawMode.small.drawText(canvas, keys[i], originX + slotX[i] + 12, 0 + slotY[i] - 10, 2);
                    }

                    {
                        // Every slot but the active skill gets the normal background, empty ones
                        // included. If selectedSkill is null, an empty slot matches it and gets
                        // none.
                        if (slots[i] != PlayerState.getSelf().selectedSkill)
                            canvas.drawTexture(buttonNormal, originX + slotX[i] - 1, slotY[i] - 1, 0);
                    }

                    if (slots[i] != null) {
                        if (slots[i] == PlayerState.getSelf().selectedSkill) {
                            canvas.drawTexture(buttonPressed, originX + slotX[i] - 1, slotY[i] - 1, 0);
                            if (Game.compact) {
                                canvas.drawSprite(
                                        Actor.focusImage, 0, 12, 9, 6, 0,
                                        originX + slotX[i] + 8, slotY[i] - 6 - 1,
                                        0
                                );
                            }
                        }
                        slots[i].render(originX + slotX[i] + 11 + 2, 0 + slotY[i] + 11 + 2, canvas);
                        // && binds tighter than ||. The hovered slot blinks on 4 of 10 frames
                        // unless hasSomeFlag() is set, while highlightedSlot is highlighted steadily.
                        if (i == hoverSlot && !hasSomeFlag() && Game.tick % 10 > 5
                                || i == highlightedSlot)
                            canvas.drawTexture(DroppedItem.highlight, originX + slotX[i] + 11 + 2,
                                    0 + slotY[i] + 11 + 2 + 1, 3);
                    }
                }
            }

            drawOverlay(canvas);
        }
    }
    static int hudBottomY;
    public static int skillBarWidth;
    public static int skillBarY;
    static int hudRightX;
    static int hudUpperY;
    public static int slotRowY;
    public static int slotGap;
    public static SpriteSlots[] spriteSlots;
    public static int scrollOffset;
    public static boolean compactSkillBar;
    public static int[] markerX;
    public static int[] markerY;
    public static int[] markerImageIndex;
    public static int slotWidth;
    public static int[] markerFacing;
    public static Texture[] markerImages;
    public static int viewCenterY;
    public static int touchX;
    public static int touchY;
    static int buttonRightX;
    public static LockedVector eventList;
    public static LockedVector partyList;
    public static LockedVector pendingList;
    public static LockedVector slotList;
    public static LockedVector roomList;
    public static int pageLimit;
    public static boolean hasFreeSlot;
    public static boolean lockedInput;
    public static boolean inTrade;
    public static boolean inBattle;
    public static boolean isSkillActive;
    public static boolean musicOn;
    public static boolean vibrationOn;
    public static boolean showHpBars;
    public static boolean showNames;
    public static boolean showEffects;
    public static boolean chatOpen;
    public static boolean autoPickup;
    public static boolean hasPopup;
    public static boolean hasOverlay;
    public static boolean hasDialog;
    public static byte controlMode;
    public static int hudStyle;
    public static Texture selectedTexture;
    public static Texture shadowTexture;
    public static Texture rightTexture;
    public static Texture leftTexture;
    public static int[] hpColors;
    public static int[] mpColors;
    public static int[] expColors;
    public static int[] levelColors;
    public static int[] nameColors;
    public SpeechBubble speechBubble;
    int targetX;
    int targetY;
    long lastCheckTime;

    public static final void drawMarkers(ScaledCanvas g) {
        for (int i = 0; i < 2; i++) {
            // markerState -1 hides that marker. The loop always reads two entries from each marker
            // array.
            if (markerState[i] != -1) {
                if (markerFacing[i] == 1) {
                    g.drawImage(markerImages[markerImageIndex[i]], markerX[i], markerY[i], 3);
                } else {
                    // other facing: draw the image mirrored
                    Texture[] images = markerImages;
                    int[] indices = markerImageIndex;
                    g.drawRegion(images[indices[i]], 0, 0, ScaledCanvas.imageWidth(images[indices[i]]),
                            ScaledCanvas.imageHeight(markerImages[markerImageIndex[i]]), 2, markerX[i],
                            markerY[i], 3);
                }
            }
        }
    }

    /**
     * Returns the first actor whose skill id matches currentActorIndex(), or null. With no target
     * that index is -1.
     */
    public static NpcActor findActorForSkill() {
        for (int i = 0; i < actors.size(); i++) {
            NpcActor npcnpc = (NpcActor)actors.elementAt(i);
            if (npcnpc.skill.id == currentActorIndex()) {
                return npcnpc;
            }
        }
        return null;
    }

    private void drawHomeIcon(ScaledCanvas g) {
        if (isHudHidden()) {
            return;
        }
        applyCamera(g);
        if (!Device.isOnline() && !isMenuOpen()) {
            g.drawImage(BaseScreen.touchedButton == 15 ? bgImageA : bgImageB, baseX + 17, baseY + 17, 3);
        }
        boolean compact = compactSkillBar;
    }

    /**
     * Returns -1 when the player has no target.
     */
    public static int currentAnimFrame() {
        return PlayerState.current().selected == null ? -1 : animFrames[PlayerState.current().selected.index];
    }

    private void drawDebugInfo(ScaledCanvas graphics) {
        if (selectionActive != 0) {
            String string = "";
            for (int i = 0; i < selectionList.length; ++i) {
                string = string + currentSequence[i] + " ";
            }
            Painter.fillRect(graphics, 20, 45, 95, 35, 16777215, false);
            DrawMode.font.drawString(graphics, GameStrings.label, 68, 50, 2);
            DrawMode.font.drawString(graphics, "" + string, 68, 65, 2);
        }
    }

    /**
     * Returns -1 with no target, and 0 when the target index is past onScreenSkillIds. The cast to
     * byte wraps ids above 127; for example, 200 becomes -56.
     */
    public static byte currentActorIndex() {
        return PlayerState.current().selected == null ? (byte)-1 : (PlayerState.current().selected.index <= onScreenSkillIds.length - 1 ? (byte)onScreenSkillIds[PlayerState.current().selected.index] : 0);
    }

    private void moveToTarget() {
        if (PlayerState.current().chaseTarget != null) {
            if (PlayerState.current().x < PlayerState.current().chaseTarget.x) {
                PlayerState.current().animating = 1;
            } else {
                PlayerState.current().animating = -1;
            }
            int dx = Math.abs(PlayerState.current().x - PlayerState.current().chaseTarget.x);
            int dy = Math.abs(PlayerState.current().y - PlayerState.current().chaseTarget.y);
            // Close enough means at most 40 px horizontally and under 40 px vertically. Key and
            // pointer state is cleared so the same press is not handled again.
            if (dx <= 40 && dy < 40) {
                Game.clearKeyStates();
                Game.clearPointerState();
                // Template 673 goes through the skill request instead of a move message.
                if (PlayerState.current().chaseTarget.template.id != 673) {
                    AccountService.get().sendMove(PlayerState.current().chaseTarget.id);
                } else {
                    this.sendSkillRequest();
                }
            } else {
                // still too far away: walk towards the target first
                PlayerState.current().targetPos = new Position(PlayerState.current().chaseTarget.x, PlayerState.current().chaseTarget.y);
                PlayerState.current().pendingCommand = new MenuItem(null, null, 8002, null);
                Game.clearKeyStates();
                Game.clearPointerState();
                return;
            }
        }
    }

    public static void showMessageBox(String text) {
        Game.resetDialogState();
        NpcActor npcnpc = new NpcActor(-1, 0, 0, 0, 0, 0);
        npcnpc.code = 1139;
        ChatBubble.show(text, 100000, npcnpc);
        ChatBubble.current.btnOk = new MenuItem(GameStrings.title, ChatBubble.current, 1001, null);
        // Centres a 70 px wide button: on a 240 px screen it is placed at x 85, 35 px above the
        // bottom.
        ChatBubble.current.btnOk.x = Game.screenWidth / 2 - 35;
        ChatBubble.current.btnOk.y = Game.screenHeight - 35;
    }

    private void showBuyMenu() {
        LockedVector vector = new LockedVector("");
        vector.addElement(new MenuItem(GameStrings.reviveCaptions[1], 110381));
        vector.addElement(new MenuItem(GameStrings.reviveCaptions[2], 110382));
        vector.addElement(new MenuItem(GameStrings.reviveCaptions[3], 110383));
        Game.listMenu.show(vector, 3);
    }

    private boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
        // Both edges are inclusive: x = 10 with width 20 accepts 10 to 30, which is 21 pixels.
        return x >= rx && x <= rx + rw && y >= ry && y <= ry + rh;
    }

    public static void dispatchEffect(EffectPlayer effectPlayer) {
        // Kind 0 adds the effect, 1 removes it, and any other kind updates it.
        switch (effectPlayer.kind) {
            case 0: {
                TaskQueue.add(effectPlayer);
                break;
            }
            case 1: {
                TaskQueue.remove(effectPlayer);
                break;
            }
            default: {
                TaskQueue.update(effectPlayer);
            }
        }
    }

    public static void spawnEffect(int type, int variant, int x, int y, int z, int screenY) {
        GameScreen.dispatchEffect(new EffectPlayer(type, variant, x, y, z, screenY));
    }

    public static void clearLists() {
        EffectCache.list.removeAllElements();
        pendingList.removeAllElements();
        mobs.removeAllElements();
        EffectLayer.effect2.removeAllElements();
        EffectLayer.effect3.removeAllElements();
        EffectLayer.effect2Out.removeAllElements();
        EffectLayer.animate.removeAllElements();
        EffectLayer.effectFeet.removeAllElements();
        slotList.removeAllElements();
        roomList.removeAllElements();
        actors.removeAllElements();
        // Also empties the current player's items along with the shared lists.
        PlayerState.current().items.removeAllElements();
    }

    public static void applyCamera(ScaledCanvas g) {
        // Undoes any translation, so the following draws use screen coordinates.
        g.translate(-g.getX(), -g.getY());
        // The clip begins 200 px above the top edge and still ends at the screen bottom.
        g.setClip(0, -200, Game.screenWidth, Game.screenHeight + 200);
    }

    private void handleAutoMove() {
        long now = System.currentTimeMillis();
        // Any of keys 1, 2, 3, 4 or 6 cancels the auto attack.
        if (Game.keys[2] || Game.keys[4] || Game.keys[6] || Game.keys[1] || Game.keys[3]) {
            attackTimer = 0;
            autoBattle = false;
        }
        if (Game.keys[5] && !hasAnyFlag()) {
            if (attackTimer == 0) {
                // a second press within 800 ms starts the auto attack
                if (now - lastCheckTime < 800L && canTapSlot() && (PlayerState.current().focusMob() != null || PlayerState.current().focusChar() != null && PlayerState.current().isFallbackValid(PlayerState.current().focusChar()))) {
                    attackTimer = 10;
                    Game.keys[5] = false;
                }
            } else {
                attackTimer = 0;
                Game.keys[6] = false;
                Game.keys[4] = false;
            }
            lastCheckTime = now;
        }
        if (Game.tick % 5 == 0 && attackTimer > 0 && PlayerState.current().targetPos == null) {
            if (PlayerState.current().selectedSkill != null && (PlayerState.current().selectedSkill.isReady() || PlayerState.current().selectedSkill.flag)) {
                return;
            }
            // && binds tighter than ||: attack when a locked marker of a kind other than 0 or 1
            // exists with no fallback, or when the fallback is valid.
            if (PlayerState.current().focusMob() != null && PlayerState.current().focusMob().kind != 1 && PlayerState.current().focusMob().kind != 0
                    && PlayerState.current().focusChar() == null || PlayerState.current().focusChar() != null && PlayerState.current().isFallbackValid(PlayerState.current().focusChar())) {
                if (PlayerState.current().selectedSkill != null && PlayerState.current().selectedSkill.flag) {
                    return;
                }
                this.sendAutoAttack(false, true);
            }
        }
        // The timer counts down but stops at 1, so once started the auto attack keeps firing every
        // fifth frame until a direction key or a new key 5 press sets it to 0.
        if (attackTimer > 1) {
            --attackTimer;
        }
    }

    /**
     * Any open speech-bubble menu absorbs the tap: it is closed and nothing else is handled this
     * frame.
     */
    private void handleTouchUpdate() {
        if (isBusy()) {
            return;
        }
        if (!(speechBubble == null || speechBubble.menu == null || !speechBubble.menu.isVisible())) {
            speechBubble.menu.close();
            return;
        }
        if (releaseTouch()) {
            return;
        }
        long now = System.currentTimeMillis();
        // no second tap within 300 ms: treat the tap as a single one
        if (lastTapTime != 0L && now - lastTapTime > 300L) {
            lastTapTime = 0L;
            if (!targetHit) {
                // If targetHit is set, the old release is not consumed, and the block below
                // records it as a fresh first tap.
                this.releaseAttack();
                Game.pointerClicked = false;
            }
        }
        if (Game.pointerClicked) {
            targetHit = this.checkAttackTarget();
            if (now - lastTapTime < 300L) {
                lastTapTime = 0L;
                this.confirmAttack();
            } else {
                lastTapTime = now;
                attackStartX = touchX;
                attackStartY = touchY;
            }
            Game.pointerClicked = false;
        }
    }

    public static void layoutPanel(int width, int height) {
        // Small screens always get a 126 x 160 panel, whatever size was asked for.
        if (Game.screenWidth == 128 || Game.screenHeight <= 208) {
            width = 126;
            height = 160;
        }
        panelWidth = width;
        panelHeight = height;
        panelX = viewCenterX - width / 2;
        panelY = viewCenterY - height / 2;
        if (Game.isTouch && !hasPopup && !lockedInput && !hasDialog && !chatOpen && !hasAlert && !inTrade && !inBattle && !hasFreeSlot && !hasOverlay) {
            if (Game.screenHeight <= 240) {
                panelY -= 10;
            }
            if (Game.isTouch && !Game.compactLayout && Game.currentScreen instanceof GameScreen) {
                panelWidth = 310;
                panelX = viewWidth / 2 - 155;
                // With an active skill and a page limit, the requested width and position come
                // back in place of the fixed 310 px.
                if (isSkillActive && pageLimit > 0) {
                    panelWidth = width;
                    panelX = viewCenterX - width / 2;
                }
            }
        }
        // Clamps run loosest first. On a 208 px screen, a panelY of -20 becomes -10 and then 10.
        if (panelY < -10) {
            panelY = -10;
        }
        if (Game.screenHeight > 208 && panelY < 0) {
            panelY = 0;
        }
        if (Game.screenHeight == 208 && panelY < 10) {
            panelY = 10;
        }
    }

    private void handleTap(int tapX, int tapY) {
        if (touchTracker.isHeld()) {
            return;
        }
        PlayerState.current().reset();
        // taps near the map edges walk straight to the edge
        if (tapX < Device.rightEdge && tapX > Device.rightEdge - 32) {
            PlayerState.current().targetPos = new Position(Device.rightEdge, tapY);
            return;
        }
        if (tapX < 32 && tapX > 0) {
            PlayerState.current().targetPos = new Position(0, tapY);
            return;
        }
        targetX = tapX;
        targetY = tapY;
        attackFinished = false;
        PlayerState.current().offset = 0;
        // Scan range: 1000 px when not flying. While flyTimer runs, the downward scan checks only
        // 0, 24 and 48 px, and the upward scan checks only 0 and 24 px.
        int scanRange = PlayerState.current().flying && PlayerState.current().flyTimer > 0 ? 0 : 1000;
        // A tap below the player and within 12 px horizontally is ignored: no walk target is set.
        if (targetY > PlayerState.current().y && MathUtils.abs(targetX - PlayerState.current().x) < 12) {
            return;
        }
        // look for ground below the tapped point, then above it
        int down = 0;
        // The downward scan stops 24 px above the map bottom. Steps are 24 px, so up to 1060 px
        // below is checked when not flying.
        while (down < scanRange + 60 && targetY + down < Device.height - 24) {
            if (Device.isClear(targetX, targetY + down, 2)) {
                targetY = Device.alignToTile(targetY + down);
                attackFinished = true;
                break;
            }
            down += 24;
        }
        int up = 0;
        // This scan runs even after the downward one found ground, starting from the already
        // adjusted targetY.
        while (up < scanRange + 40) {
            if (Device.isClear(targetX, targetY - up, 2)) {
                targetY = Device.alignToTile(targetY - up);
                attackFinished = true;
                break;
            }
            up += 24;
        }
        clickPending = true;
        PlayerState.current().offset = 0;
        // If no ground was found and the tap is over 50 px above the player, the player moves with
        // an offset of 20.
        if (!attackFinished && targetY < PlayerState.current().y - 50) {
            PlayerState.current().offset = 20;
        }
        attackTimer = 0;
        if (PlayerState.current().hasSpeech) {
            PlayerState.current().stopSpeech();
        }
        PlayerState.current().targetPos = new Position(targetX, targetY);
        PlayerState.current().animating = PlayerState.current().x - PlayerState.current().targetPos.x > 0 ? -1 : 1;
        PlayerState.current().pendingItem = null;
        autoBattle = false;
    }

    public static void layoutSkillBar() {
        TimedEffect[] buttons;
        if (Game.isTouch) {
            buttons = GameScreen.inventorySlots;
        } else {
            buttons = activeSlots;
        }
        slotX = new int[buttons.length];
        slotY = new int[buttons.length];
        boolean compact = Game.compactLayout;
        int length;
        int spacing;
        if (compact && compactSkillBar) {
            originX = 23;
            slotRowY = 52;
            slotGap = 5;
            for (int i = 0; i < slotX.length; i++) {
                int step = slotGap + 25;
                slotX[i] = step * i;
                slotY[i] = slotRowY;
                // more than five slots: the second half goes into a row above
                if (slotX.length > 5 && i >= slotX.length / 2) {
                    slotX[i] = (i - slotX.length / 2) * step;
                    slotY[i] = slotRowY - 32;
                }
            }
            length = buttons.length;
            spacing = slotGap + 25;
        } else {
            slotWidth = 30;
            if (Game.screenWidth <= 320) {
                slotRowY = viewHeight - slotWidth - 6;
                originX = viewCenterX - buttons.length * slotWidth / 2 - 25;
            } else {
                slotWidth = 40;
                originX = 10;
                slotRowY = Game.screenHeight - slotWidth + 7;
            }
            for (int i = 0; i < slotX.length; i++) {
                slotX[i] = i * slotWidth;
                slotY[i] = slotRowY;
                if (slotX.length > 5 && i >= slotX.length / 2) {
                    slotX[i] = (i - slotX.length / 2) * slotWidth;
                    slotY[i] = slotRowY - 32;
                }
            }
            length = buttons.length;
            spacing = slotWidth;
        }
        skillBarWidth = length * spacing;
        skillBarY = slotRowY;
        if (Game.isTouch) {
            originX = 17;
            int rowY = slotRowY = Game.screenHeight - 40;
            if (touchTracker.visible && hudStyle == 1) {
                skillBarWidth = buttons.length * slotWidth;
                skillBarY = rowY;
            } else {
                skillBarWidth = Game.screenWidth - 45;
                skillBarY = Game.screenHeight - 45;
            }
            // layoutHud can change slotWidth to 35 when the tracker is docked, so it must run
            // before slot positions are recomputed with slotWidth below.
            layoutHud();
            for (int i = 0; i < slotX.length; i++) {
                slotX[i] = i * slotWidth;
                slotY[i] = slotRowY;
                if (slotX.length > 5 && i >= slotX.length / 2) {
                    slotX[i] = (i - slotX.length / 2) * slotWidth;
                    slotY[i] = slotRowY - 32;
                }
            }
        }
    }

    private boolean isBlockedAbove(PlayerState object) {
        // A null object never counts as blocked.
        if (object == null) {
            return false;
        }
        int top = object.getY();
        int y = PlayerState.current().y;
        if (top < y) {
            // step upwards from the player and stop at the first blocking tile
            while (top < y) {
                y -= 5;
                if (Device.isClear(PlayerState.current().x, y, 8192)) {
                    attackTimer = 0;
                    PlayerState.current().reset();
                    PlayerState.current().targetPos = null;
                    return true;
                }
            }
        }
        return false;
    }

    private static void layoutHud() {
        // Style 0 leaves all HUD and skill bar values as they were.
        if (hudStyle == 0) {
            return;
        }
        int right = Game.screenWidth - 45;
        buttonRightX = right;
        hudRightX = right;
        TouchTracker tracker = touchTracker;
        if (tracker.docked) {
            originX = tracker.rightX + 20;
            slotWidth = 35;
            // Docked or minimized trackers take another 45 px: on a 320 px screen the bar width
            // drops from 275 to 230.
            right -= 45;
            skillBarWidth = right;
        } else if (tracker.minimized) {
            right -= 45;
            skillBarWidth = right;
        }
        // The upper row sits 45 px above the bottom row, which is 45 px above the screen bottom.
        // For a 240 px screen that gives 195 and 150.
        hudUpperY = (hudBottomY = Game.screenHeight - 45) - 45;
    }

    public static int screenState;
    public static FrameData[] frameData;
    public static int drawCalls;
    public static int[] backgroundData;
    public static int[] messageData;
    public static long timeBase;
    /** 1 shows the clock (AppUtils.time() + timeBase) at the bottom left of the HUD. */
    public static int clockMode;
    public static boolean superPowerFlag;
    public static byte powerLevel;
    private static ScrollPanel scrollPanel;
    public static boolean showMessages;
    public static boolean showHint;
    public static Texture infoTexture;
    public static HintPanel hintPanel;
    public static Texture coinFillTexture;
    public static Texture coinTexture;
    public static Texture overlayTexture;
    public static boolean ready;
    public static int[] markerOffsets;
    public byte progressPercent;
    public boolean flashFlag;
    public int flashTicks;
    public int flashRadius;
    public int flashCenterX;
    String[] lines;
    public int flashCenterY;
    public boolean hidden = false;
    public boolean shaking = false;
    public boolean isPrivateChannel = false;
    public MenuItem focus;

    @Override
    public void paint(ScaledCanvas canvas) {
        drawCalls = 0;
        if (!ready) return;
        Game.mark("PA1", 1);
        // Exit flash. The counter advances only while exiting and no chat bubble is pending.
        // Frames that fail the flash test fall through to the normal drawing below.
        if (exiting && ChatBubble.chainHead == null) {
            exitFlashTicks = exitFlashTicks + 1;
            // white flashes, faster as the exit counter grows
            if ((exitFlashTicks < 30 && exitFlashTicks >= 0 && Game.tick % 4 == 0) ||
                (exitFlashTicks >= 30 && exitFlashTicks <= 50 && Game.tick % 3 == 0) ||
                exitFlashTicks > 50) {
                canvas.setColor(16777215);
                canvas.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                if (exitFlashTicks > 50) {
                    // Always true here because of the outer check. Clearing the flag and counter
                    // first means the next frame paints normally. The pending action at the
                    // restart point takes precedence over resetting timers.
                    if (exiting) {
                        exiting = false;
                        exitFlashTicks = 0;
                        if (animating) startPendingAction(restartX, restartY);
                        else resetTimers();
                    }
                    drawOverlay(canvas);
                    canvas.translate(-offsetX, -offsetY);
                    canvas.translate(0, Game.worldOffsetY);
                    PlayerState.getLocal().paint(canvas);
                    AppUtils.drawAll(canvas);
                    drawOverlays(canvas);
                    drawPopups(canvas);
                }
                // Flash frames return early, so the rest of the scene and HUD are not drawn on
                // them.
                return;
            }
        }
        Game.mark("PA2", 1);
        Game.drawBackdrop(canvas);
        if ((hidden || isPrivateChannel) && Device.mapId != 3) paintBackground(canvas);
        Game.mark("PA3", 1);
        // camera shake: offsets are taken from looping tables
        if (shakeTicks > 0) {
            // The modulo keeps the index inside each table even when shakeTicks exceeds its
            // length. For example, shakeTicks 7 with a 4-entry table reads index 3. The tables are
            // read downwards as the counter falls to 0.
            canvas.translate(-offsetX + dxs[shakeTicks % dxs.length], -offsetY + dys[shakeTicks % dys.length]);
            shakeTicks--;
        } else {
            canvas.translate(-offsetX, -offsetY);
        }
        // This adds to the camera translation for the whole frame: +3 on every third frame, -3
        // otherwise.
        if (shaking) canvas.translate(Game.tick % 3 == 0 ? 3 : -3, 0);
        SpriteGroup.drawAll(canvas);
        EffectManager.drawBack(canvas);
        Device.drawSky(canvas);
        Device.drawGround(canvas);
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = (PlayerState) playerList.elementAt(i);
            if (p.hasFocus && Device.mapId == 128) p.drawSelf(canvas, p.x, p.y, 0);
        }
        if (PlayerState.getLocal().hasFocus && Device.mapId == 128)
            PlayerState.getLocal().drawSelf(canvas, PlayerState.getLocal().x, PlayerState.getLocal().y, 0);
        drawSkillIcons(canvas, 2);
        if (PlayerState.getLocal().barSlider != null && Game.pointerDown) {
            canvas.drawTexture((BaseScreen.touchedButton == 20 ? bgImageB : bgImageA), PlayerState.getLocal().barSlider.x + offsetX, PlayerState.getLocal().barSlider.y + offsetY, 3);
        }
        Game.mark("PA4", 1);
        Game.mark("PA5", 1);
        SpriteGroup.drawFront(canvas);
        DrawLayers.drawList.drawAll(canvas);
        for (int i = 0; i < EffectLayer.effectFeet.size(); i++) {
            ((EffectLayer) EffectLayer.effectFeet.elementAt(i)).draw(canvas);
        }
        for (int i = 0; i < Projectile.list.size(); i++) {
            ((Projectile) Projectile.list.elementAt(i)).draw(canvas);
        }
        for (int i = 0; i < actors.size(); i++) {
            PlayerState p = (NpcActor) actors.elementAt(i);
            if (p.hp > 0) p.drawHealth(canvas);
        }
        for (int i = 0; i < actors.size(); i++) {
            ((NpcActor) actors.elementAt(i)).paint(canvas);
            ((NpcActor) actors.elementAt(i)).drawName(canvas);
        }
        // Everything up to the matching translate below is drawn shifted down by worldOffsetY.
        canvas.translate(0, Game.worldOffsetY);
        Game.mark("PA7", 1);
        Game.mark("PA8", 1);
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            // Any exception from the lookup leaves p null, so that entry is skipped instead of
            // aborting the frame.
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && (!Game.lock.locked || !Game.lock.isLocked()) && p.visible) {
                p.drawHealth(canvas);
            }
        }
        PlayerState.getLocal().drawHealth(canvas);
        EffectManager.drawMid(canvas);
        for (int i = 0; i < mobs.size(); i++) {
            ((Actor) mobs.elementAt(i)).update(canvas);
        }
        for (int i = 0; i < Projectile.list.size(); i++) {
            ((Projectile) Projectile.list.elementAt(i)).drawFront(canvas);
        }
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && (!Game.lock.locked || !Game.lock.isLocked())) {
                p.paint(canvas);
            }
        }
        PlayerState.getLocal().paint(canvas);
        // The marker is drawn only while markerIndex is still inside markerTarget, so the index
        // never runs past the array.
        if (PlayerState.getLocal().marker != null && PlayerState.getLocal().markerTarget() != null && PlayerState.getLocal().markerIndex < PlayerState.getLocal().markerTarget().length) {
            PlayerState.getLocal().drawMarker(canvas);
            PlayerState.getLocal().drawMarkerFront(canvas);
        }
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && (!Game.lock.locked || !Game.lock.isLocked()) && p.marker != null && p.markerTarget() != null && p.markerIndex < p.markerTarget().length) {
                p.drawMarker(canvas);
                p.drawMarkerFront(canvas);
            }
        }
        for (int i = 0; i < droppedItems.size(); i++) {
            ((DroppedItem) droppedItems.elementAt(i)).update(canvas);
        }
        // This undoes the worldOffsetY shift. NPC sprites below subtract worldOffsetY themselves,
        // while player sprites do not.
        canvas.translate(0, -Game.worldOffsetY);
        Game.mark("PA9", 1);
        drawMessages(canvas);
        Game.mark("PA10", 1);
        Game.mark("PA11", 1);
        Game.mark("PA13", 1);
        drawTop(canvas);
        DrawLayers.units.drawAll(canvas);
        drawSkillIcons(canvas, 3);
        for (int i = 0; i < actors.size(); i++) {
            ((NpcActor) actors.elementAt(i)).drawSide(canvas);
        }
        EffectManager.drawTop(canvas);
        for (int i = 0; i < actors.size(); i++) {
            PlayerState p = (NpcActor) actors.elementAt(i);
            if (p != null && p.sprite != null) {
                p.sprite.draw(canvas, p.x, p.y - p.offsetY - Game.worldOffsetY, p.flip);
            }
        }
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = null;
            try {
                p = (PlayerState) playerList.elementAt(i);
            } catch (Exception e) {
            }
            if (p != null && p.sprite != null) {
                p.sprite.draw(canvas, p.x, p.y - p.offsetY, p.flip);
            }
        }
        if (PlayerState.getLocal().sprite != null) {
            PlayerState.getLocal().sprite.draw(canvas, PlayerState.getLocal().x, PlayerState.getLocal().y - PlayerState.getLocal().offsetY, PlayerState.getLocal().flip);
        }
        SpriteGroup.drawLast(canvas);
        for (int i = 0; i < Device.effects.size(); i++) {
            SkillEffect se = (SkillEffect) Device.effects.elementAt(i);
            if (se.skillId != -1 && se.layer > 3) se.draw(canvas);
        }
        Painter.drawAll(canvas);
        // progress bar: the filled image is clipped to the current percentage
        if (Device.mapId == 120 && progressPercent != 100) {
            // Fill width is progressPercent of the texture width. For example, progressPercent 40 with a 200
            // px texture gives 80 px. The bar is hidden at exactly 100.
            int barWidth = progressPercent * ScaledCanvas.textWidth(coinTexture) / 100;
            canvas.drawTexture(coinTexture, Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, 0);
            canvas.setClip(Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, barWidth, 10);
            canvas.save();
            canvas.clipRect(Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, barWidth, 10);
            canvas.drawTexture(coinFillTexture, Device.width / 2 - ScaledCanvas.textWidth(coinTexture) / 2, 220, 0);
            ScaledCanvas.restoreClip(canvas);
            canvas.restore();
            // Restores the full-screen clip so later drawing is not cut to the bar.
            canvas.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        }
        if (Device.mapId == 120 && flashFlag) {
            // Effect 19 spawns every third frame and effect 18 every 15th. The super power fires
            // once at tick 100, and the sequence stops at 110.
            flashTicks = flashTicks + 1;
            if (Game.tick % 3 == 0) {
                EffectManager.add(new Effect(19, MathUtils.clamp(Device.width / 2 - 50, Device.width / 2 + 50), 340, 2, 1, -1));
            }
            if (Game.tick % 15 == 0)
                EffectManager.add(new Effect(18, MathUtils.clamp(Device.width / 2 - 5, Device.width / 2 + 5), MathUtils.clamp(300, 320), 2, 1, -1));
            if (flashTicks == 100) startSuperPower(Device.width / 2, 300);
            if (flashTicks == 110) {
                flashTicks = 0;
                flashFlag = false;
            }
        }
        SpriteGroup.drawEnd(canvas);
        // This stays true unless some group reports alive == 0, and it is true when the list is
        // empty.
        boolean allDead = true;
        for (int i = 0; i < SpriteGroup.list.size(); i++) {
            if (((SpriteGroup) SpriteGroup.list.elementAt(i)).alive == 0) {
                allDead = false;
                break;
            }
        }
        if (!(ScaledCanvas.scale <= 1) && allDead && !hidden) {
            // Tile count is the screen width over texture width plus a 50 px gap, at least 1. For
            // example, width 480 with a 110 px texture gives 3.
            int num = Device.width / (ScaledCanvas.textWidth(Device.texture) + 50);
            if (num <= 0) num = 1;
            if (Device.mapId != 28) {
                for (int i = 0; i < num; i++) {
                    // Tiles scroll at half the camera x and are skipped when fully outside the
                    // view.
                    if ((ScaledCanvas.textWidth(Device.texture) + 50) * i + 100 - offsetX / 2 + ScaledCanvas.textWidth(Device.texture) >= offsetX &&
                        (ScaledCanvas.textWidth(Device.texture) + 50) * i + 100 - offsetX / 2 <= offsetX + Game.screenWidth &&
                        ScaledCanvas.textHeight(Device.texture) - 20 >= offsetY && -20 <= offsetY + Game.screenHeight) {
                        canvas.drawTexture(Device.texture, (ScaledCanvas.textWidth(Device.texture) + 50) * i + 100 - offsetX / 2, -20, 0);
                    }
                }
            }
        }
        AppUtils.drawAll(canvas);
        Game.mark("PA14", 1);
        Game.mark("PA15", 1);
        Game.mark("PA16", 1);
        drawHint(canvas);
        Game.mark("PA17", 1);
        if (!nutScreenShown && mode == 1 && !Game.lock.locked) drawOverlay(canvas);
        drawOverlays(canvas);
        if (!nutScreenShown) {
            Game.showSafeNotice = false;
            if (Game.showSafeNotice) {
                if (Game.screenWidth > 250) {
                    canvas.drawTexture(Game.ageNoticeIcon, 160, 6, 0);
                    Font.smallFont.draw(canvas, "Dành cho người chơi trên 12 tuổi.", 180, 2, 0);
                    Font.smallFont.draw(canvas, "Chơi quá 180 phút mỗi ngày ", 180, 12, 0);
                    Font.smallFont.draw(canvas, "sẽ hại sức khỏe.", 180, 22, 0);
                } else {
                    canvas.drawTexture(Game.ageNoticeIcon, 5, Game.screenHeight - 67, 0);
                    Font.smallFont.draw(canvas, "Dành cho người chơi trên 12 tuổi.", 25, Game.screenHeight - 70, 0);
                    Font.smallFont.draw(canvas, "Chơi quá 180 phút mỗi ngày sẽ hại sức khỏe.", 25, Game.screenHeight - 60, 0);
                }
            }
            Game.mark("PA21", 1);
            Game.mark("PA18", 1);
            // Moves back to the screen origin, so everything after this is in screen coordinates.
            canvas.translate(-canvas.getX(), -canvas.getY());
            int sc = Device.mapId;
            if ((sc == 128 || sc == 127) && powerLevel != 0) {
                canvas.setColor(0);
                // Black frame, then a fill clipped to powerLevel pixels of a 50 px track.
                canvas.fillRect(3, 88, 54, 8);
                canvas.setColor(16711680);
                canvas.setClip(5, 90, powerLevel, 4);
                canvas.save();
                canvas.clipRect(5, 90, powerLevel, 4);
                canvas.fillRect(5, 90, 50, 4);
                canvas.restore();
                // This large clip effectively removes clipping before the label is drawn.
                canvas.setClip(0, 0, 3000, 3000);
                canvas.save();
                canvas.clipRect(0, 0, 3000, 3000);
                Font.big.drawStyled(canvas, "Mabu", 30, 98, 2, Font.color);
                canvas.restore();
            }
            if (PlayerState.getLocal().hasBar) {
                // Full-screen flash on every third frame. After 100 frames the bar is reset, which
                // ends it.
                PlayerState.getLocal().barTicks++;
                if (Game.tick % 3 == 0) {
                    canvas.setColor(16777215);
                    canvas.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                }
                if (PlayerState.getLocal().barTicks >= 100) {
                    PlayerState.getLocal().resetBar();
                }
            }
            for (int i = 0; i < playerList.size(); i++) {
                PlayerState p = null;
                try {
                    p = (PlayerState) playerList.elementAt(i);
                } catch (Exception e) {
                }
                // Other players' bars only affect this screen when they are near the local player.
                if (p != null && p.hasBar && PlayerState.isNear(p)) {
                    p.barTicks++;
                    if (Game.tick % 3 == 0) {
                        canvas.setColor(16777215);
                        canvas.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                    }
                    if (p.barTicks >= 100) {
                        p.resetBar();
                    }
                }
            }
            Game.effects.drawAll(canvas);
            Game.mark("PA19", 1);
            Game.mark("PA20", 1);
            drawOverlays(canvas);
            drawPopups(canvas);
            Game.mark("PA22", 1);
            GameActions.paint(canvas);
            drawOverlays(canvas);
            if (Game.pointerDown && Game.holding) drawPointer(canvas);
            drawOverlays(canvas);
            drawMessageBar(canvas);
            // Base screen widgets are drawn only with no lock, no dialog, no chat bubble, and this
            // screen current.
            if (!Game.lock.locked && Game.dialog == null && ChatBubble.chainHead == null && ChatBubble.popup == null && Game.currentScreen.equals(instance)) {
                super.paint(canvas);
            }
            drawOverlays(canvas);
            int labelY = 0;
            // Team names start at y 100 and are pushed down 12 px per name label while timers are
            // shown.
            if (PlayerState.timers.size() != 0) labelY = sceneTimers.size() * 12;
            labelY += 100;
            // names of same-team players, left or right of the local player
            if (PlayerState.getLocal().teamItem != null) {
                // Rows are 12 px tall between 100 px from the top and 60 px from the bottom. For
                // example, height 320 gives 13 rows.
                int maxLabels = (Game.screenHeight - 100 - 60) / 12;
                int leftCount = 0;
                int rightCount = 0;
                for (int i = 0; i < playerList.size(); i++) {
                    PlayerState p = (PlayerState) playerList.elementAt(i);
                    // A player counts as same team when targetMode matches the local teamItem
                    // id, and -1 never matches. A player at the same x as the local one is listed
                    // on neither side.
                    if (p.targetMode != -1 && p.targetMode == PlayerState.getLocal().teamItem.id) {
                        if (p.isTargetable() && p.x < PlayerState.getLocal().x) {
                            // With timers showing, the rows taken by name labels come out of the
                            // left-side budget.
                            int cap = PlayerState.timers.size() != 0 ? maxLabels - sceneTimers.size() : maxLabels;
                            if (leftCount <= cap) {
                                Font.fontTiny.drawStyled(canvas, p.name, 20, (labelY - 12) + leftCount * 12, 0, Font.left);
                                p.drawLabel(canvas, 10, labelY + leftCount * 12 - 5);
                                leftCount++;
                            }
                        } else if (p.isTargetable() && p.x > PlayerState.getLocal().x && rightCount <= maxLabels) {
                            Font.fontTiny.drawStyled(canvas, p.name, Game.screenWidth - 25, (labelY - 12) + rightCount * 12, 1, Font.left);
                            p.drawLabel(canvas, Game.screenWidth - 15, labelY + rightCount * 12 - 5);
                            rightCount++;
                        }
                    }
                }
            }
            ChatWindow.get().paint(canvas);
            if (dirty && !Game.lock.locked && Game.tick % 4 == 0) {
                // Blinks on every fourth frame. focus must be set whenever dirty is true.
                canvas.drawTexture(DroppedItem.icon, focus.x + 15, focus.y + 30, 33);
            }
            // expanding white circle, then a short countdown before it ends
            if (shaking) {
                // The step grows by 5 each frame, so the radius accelerates: 5, 15, 30, 50 and so
                // on.
                flashStep += 5;
                if (flashRadius >= 0) flashRadius += flashStep;
                // A negative radius is a countdown. From -1 it reaches -20 after 19 frames, then
                // shaking stops and the state is zeroed.
                if (flashRadius < 0) {
                    flashRadius--;
                    if (flashRadius == -20) {
                        shaking = false;
                        flashRadius = 0;
                        flashStep = 0;
                    }
                } else if (!(flashCenterX - flashRadius <= 0 && flashRadius >= Device.width) && flashRadius > 0 && !BotController.paused) {
                    canvas.setColor(16777215);
                    // Slow devices and AppUtils modes 3 and 5 get a plain full-screen fill instead
                    // of the arc.
                    if (!Game.isSlow() && AppUtils.mode != 3 && AppUtils.mode != 5) {
                        canvas.fillArc(flashCenterX - flashRadius, flashCenterY - flashRadius, 2 * flashRadius, 2 * flashRadius, 0, 360);
                    } else {
                        canvas.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                    }
                } else {
                    // Reached once the circle covers the screen, or while the bot is paused. This
                    // starts the countdown.
                    flashRadius = -1;
                }
            }
            for (int i = 0; i < PlayerState.timers.size(); i++) {
                ((CountdownTimer) PlayerState.timers.elementAt(i)).drawTop(canvas, focus.x + 32 + i * 24, 55);
            }
            for (int i = 0; i < sceneTimers.size(); i++) {
                ((CountdownTimer) sceneTimers.elementAt(i)).drawBottom(canvas, focus.x + (PlayerState.timers.size() != 0 ? 5 : 25), (PlayerState.timers.size() != 0 ? 90 : 45) + i * 12);
            }
            drawNpcArrow(canvas);
            if (clockMode == 1) {
                // The clock adds timeBase to AppUtils.time().
                long t = AppUtils.time() + timeBase;
                Font.big.drawStyled(canvas, TimeFormat.format(t), 10, Game.screenHeight - 65, 0, Font.color);
            }
            if (!statusText.equals("")) {
                // lines must be set whenever message is non-empty.
                for (int i = 0; i < lines.length; i++) {
                    Font.big.drawStyled(canvas, lines[i], 5, i * 18 + 85, 0, Font.color);
                }
            }
        }
        int volLevel = Game.volumeLevel;
        // The value passed to the info panel is capped at 200.
        if (volLevel > 200) volLevel = 200;
        drawInfoPanel(canvas, 0 + Game.screenWidth / 2, 0, volLevel);
        // Drawn last, even when nutScreenShown skips the HUD block.
        DrawLayers.topLayer.drawAll(canvas);
    }

	 public static int retryCount, menuIndex, listIndex;
	 public static int[] slotIndices;
	 public static int pauseTicks;

	 public static PlayerState lastPlayer; 


	 
	 
	 public static long chargeStartMillis;
	 
	 
	 public static LockedVector spareList;
	 
	 
	 public static boolean debugMode; 
	 public static boolean helpShown;               
	 public static boolean active;                 
	
	 public static Texture backgroundTexture;
	 public static byte modeByte;
	 public static int[] tempIndices;
	 public int pendingLevel;  
	 public int cooldown=0;
	 public int animationFrame=0;

	 @Override
	 public void show() {
		 Game.panel.active = false;
		 if(InputManager.isEnabled()) {
			 SoundController.getInstance().stopAll();
		 }
		 	LoginScreen.requested = false;
			PlayerState.busy = false;
			// The account is reset on every show unless nutScreenShown was set, and that flag only
			// spares one show.
			if(!nutScreenShown) {
				
				AccountService.getInstance().reset();	
			}
			if(Device.isTouchScreen()) {
				resetTargetState();
			}
			chatBox.needsRefresh = true;
			logBox.needsRefresh = true;
		wasShown = true;
		nutScreenShown=false;
		idleTicks=0;
		super.show();

	
	 }

	@Override
	public void update() {
			if(cooldownTicks>0) { cooldownTicks--;}
			if(Game.tick % 100 == 0 && Device.mapId == 137) {
				shakeTicks=30;
			}
			if(autoBattle)
			if(Game.tick % 20 == 0) {
				autoBattleStep();
			}
			// a second selection of the skill on a target (applyTurnState) casts it
			if(PlayerState.current().turnPending && activeDialog == null && !isBusy()) {
				PlayerState.current().resetTurn();
				fireSkill(false, true);
			}
	       animateSkillIcons(); 
			AppUtils.update();	
			HudOverlay.update();	
			idleTicks++;
			if(idleTicks==100) {
				idleTicks=0;
			}
			try {
	
					
				if (LoginScreen.requested) {
					LoginScreen.requested = false;
				}
				
				if(chargeLevel==1) {
					chargeStartMillis=System.currentTimeMillis();
				}
				
				// A charge of 100 reports the time since level 1 was stamped and starts over from
				// 0.
				if(chargeLevel==100) {
					chargeLevel = 0;
					elapsedMillis = System.currentTimeMillis();
		
					// The cast applies to the difference before dividing, so this is whole seconds
					// rounded down; 125400 ms gives 125.
					int elapsed = (int) (elapsedMillis - chargeStartMillis) / 1000;
					AccountService.getInstance().addPlayTime(elapsed);
						
				}
				
				if(pauseTicks>0) {
					pauseTicks--;
					   // Loading is marked finished on the tick the countdown reaches zero, not
					   // before.
					   if(pauseTicks==0) {
						   LoadingState.active = false;
					   }
				   }
	
				onUpdate();
				
				
				Game.checkpoint("E1",0);
				updateWorld();
				Game.checkpoint("E2",0);
				ChatWindow.getInstance().update();
				Game.checkpoint("E3",0);
				for (int i = 0; i < playerList.size(); ++i) {
					((PlayerState) playerList.elementAt(i)).update();
				}
			 
				for (int i = 0; i <  Scheduler.tasks.size(); ++i) {
					((Scheduler)  Scheduler.tasks.elementAt(i)).tick();
				}
				
				PlayerState.getLocal().update();
				
				if(PlayerState.getLocal().memoryMode == 1) {
					if(Game.tick % 100 == 0)
					System.gc();
				}
					

				if(activeScene != null)
				activeScene.update();

				 EffectManager.update();
				 Game.checkpoint("E5x",0);
				 
				 
				 for (int i = 0; i < mobs.size(); ++i) {
					  ((Actor) mobs.elementAt(i)).update();
				 }
				 
				 Game.checkpoint("E6",0);
			    for (int i = 0; i < actors.size(); ++i) {
			    	((NpcActor) actors.elementAt(i)).update();
			    }

				// number of slots up to and including the last filled one
				if(inventorySlots.length == 0) {
					keyCount = 0;
				}else {
					keyCount = inventorySlots.length;
					// Scanning from the end stops at the last non-null slot, so [A, null, B, null]
					// gives 3 and all-null gives 0.
					for(int i = inventorySlots.length - 1; i >= 0; --i) {
						if(inventorySlots[i] == null) {
							keyCount -= 1;
						}else {
							keyCount = i+1;
							break;
						}
					}
				}
				// A single filled slot in the compact layout parks the list at -200; any other
				// case clears a negative offset.
				if(keyCount==1 && Game.compactLayout) {
					scrollOffset=-200;
				}
				else {
					if(scrollOffset<0) { 
						resetScroll();
					}
				}
					
				Game.checkpoint("E7",0);
				Game.getInstance().processEvents();
			 Game.checkpoint("E8",0);
				 updateCamera();
				 Painter.prepare();
				 updateEffects();
				 updateScrollPosition();
				 Game.flush();
				 Game.checkpoint("E9",0);
				 updateInterface();
				 Game.checkpoint("E10",0);
				 for (int i = 0; i < droppedItems.size(); ++i) {
					 ((DroppedItem) droppedItems.elementAt(i)).update();
				 }
				 Game.checkpoint("E11",0);
				 
				Game.checkpoint("E13", 0);
				// drop layers queued for removal before updating the rest
				for (int i = EffectLayer.removeEffect2.size() - 1; i >= 0; i--) {
					EffectLayer.effect2.removeElement(EffectLayer.removeEffect2.elementAt(i));
					EffectLayer.removeEffect2.removeElementAt(i);
				}
				
				for (int i = 0; i < EffectLayer.effect2.size(); i++) {
					((EffectLayer) EffectLayer.effect2.elementAt(i)).update();
				}
				
				for (int i = 0; i < EffectLayer.effectFeet.size(); i++) {
					((EffectLayer) EffectLayer.effectFeet.elementAt(i)).update();
				}
				for (int i = 0; i < EffectLayer.animate.size(); i++) {
					((EffectLayer) EffectLayer.animate.elementAt(i)).update();
				}
				for (int i = 0; i < EffectLayer.effect2Out.size(); i++) {
					((EffectLayer) EffectLayer.effect2Out.elementAt(i)).update();
				}
				for (int i = 0; i < EffectLayer.effect3.size(); i++) {
					((EffectLayer) EffectLayer.effect3.elementAt(i)).update();
				}
				
				InputManager.update();
				
				chatBox.update();
				logBox.update();
				
				Game.checkpoint("E15",0);
	
				
				
				if(lastPlayer!=null) {
					// The local player was already updated earlier this frame, so it is skipped
					// here to avoid a second update.
					if(!lastPlayer.equals(PlayerState.getLocal())) { 
						lastPlayer.update();
					}
				}
				animationFrame++;
				if(animationFrame > 3) animationFrame = 0;
				
				// ease the displayed values halfway toward the player's actual ones
				if (mpFlashActive)  {
					// While a flash runs, easing is held for 20 ticks.
					mpDelayTicks++;
					if (mpDelayTicks == 20) {
						mpDelayTicks = 0;
						mpFlashActive = false;
					}
				} else {
					// Falls by half the gap each tick but at least 1, so 100 toward 60 goes 80,
					// 70, 65, 63, 62, 61, 60; a rise snaps at once.
					if (mpCurrent > PlayerState.getLocal().mp) {
						int d = ((mpCurrent - PlayerState.getLocal().mp) >> 1);
						if (d < 1) {
							d = 1;
						}
						mpCurrent -= d;
					} else {
						mpCurrent =PlayerState.getLocal().mp;
					}
				}

				if (hpFlashActive) {
					hpDelayTicks++;
					if (hpDelayTicks == 20) {
						hpDelayTicks = 0;
						hpFlashActive = false;
					}
				} else {
					if (hpCurrent > PlayerState.getLocal().hp) {
						int d = ((hpCurrent - PlayerState.getLocal().hp) >> 1);
						if (d < 1) {
							d = 1;
						}
						hpCurrent -= d;
					} else {
						hpCurrent = PlayerState.getLocal().hp;
					}
				}
				if(cooldown>0) cooldown--;
				if(isHiddenState()) {
					// Same as capping offsetY at restartY - 100; it never moves it up.
					while(restartY-100 < offsetY) {
						offsetY--;
					}
				}

				for (int i = 0; i < PlayerState.timers.size(); ++i) {
					((CountdownTimer) PlayerState.timers.elementAt(i)).tick();
				}
				for (int i = 0; i < sceneTimers.size(); ++i) {
					((CountdownTimer) sceneTimers.elementAt(i)).tick();
				}

				updateQueue();
			}catch(Exception ex) {
		ex.printStackTrace();}
					
	
	// Runs once per 4000 ticks, on ticks 1000, 5000, 9000 and so on.
	if(Game.tick % 4000 == 1000) {
					periodicCleanup();
				}
			
			FrameSync.sync();
	 }
/**
 * Per-frame input handling for the game screen. Soft keys, chat, menus and movement are read from
 * the shared key flags in Game, and each handler clears the flag it consumes.
 */
	public void onUpdate() {
		// Returning here leaves every key flag untouched, so presses made while loading, dead or
		// under a banner are still set on the next handled frame.
		if (LoadingState.loading || PlayerState.current().dead) {
			return;
		}
		
		if(Banner.visible){
			return;
		}
		
		// A click toggles the menu only when neither the chat window nor the menu is already open.
		if (Game.clicked && !ChatWindow.instance().active && !Game.listMenu.opened) {
			toggleMenu();
		}
		
		updateInput();
		
		Game.checkpoint("F2", 0);
		
		MenuItem item;
		
		// While a chat bubble is shown, key 5 belongs to its item and the soft-key and chat-window
		// items below are not checked.
		if (ChatBubble.current != null) {
			item = ChatBubble.current.btnOk;
			
			if ((Game.keys[5] || SoftKeys.isHeld(item))) {
				if (item != null) {
					// The flags are cleared before activation so one press runs the item only
					// once.
					Game.pointerDown = false;
					Game.keys[5] = false;
					SoftKeys.pressedKey = -1;
					
					if (item != null) {
						item.activate();
					}
				}
			}
		}
		
		else {
			if (!ChatWindow.instance().active) {
				if ((Game.keys[12]) || SoftKeys.isHeld(Game.softKeys.leftItem)) {
					if (leftItem != null) {
						Game.pointerDown = false;
						Game.holding = false;
						Game.keys[12] = false;
						SoftKeys.pressedKey = -1;
						
						if (leftItem != null) {
							leftItem.activate();
						}
					}
				}
				
				if ((Game.keys[13]) || SoftKeys.isHeld(Game.softKeys.rightItem)) {
					if (rightItem != null) {
						Game.pointerDown = false;
						Game.holding = false;
						Game.keys[13] = false;
						SoftKeys.pressedKey = -1;
						
						if (rightItem != null) {
							rightItem.activate();
						}
					}
				}
				
				if ((Game.keys[5]) || SoftKeys.isHeld(Game.softKeys.centerItem)) {
					if (centerItem != null) {
						Game.pointerDown = false;
						Game.keys[5] = false;
						SoftKeys.pressedKey = -1;
						
						if (centerItem != null) {
							centerItem.activate();
						}
					}
				}
			}
			
			else {
				if(ChatWindow.instance().sendButton!=null){
					if ((Game.keys[12]) || SoftKeys.isHeld(ChatWindow.instance().sendButton)) {
						if (ChatWindow.instance().sendButton != null) {
							Game.pointerDown = false;
							Game.keys[12] = false;
							SoftKeys.pressedKey = -1;
							ChatWindow.instance().sendButton.activate();
						}
					}
				}
				
				if(ChatWindow.instance().closeButton!=null){
					if ((Game.keys[13]) || SoftKeys.isHeld(ChatWindow.instance().closeButton)) {
						if (ChatWindow.instance().closeButton != null) {
							Game.pointerDown = false;
							Game.keys[13] = false;
							SoftKeys.pressedKey = -1;
							ChatWindow.instance().closeButton.activate();
						}
					}
				}
				
				if(ChatWindow.instance().extraButton!=null){
					if ((Game.keys[5]) || SoftKeys.isHeld(ChatWindow.instance().extraButton)) {
						if (ChatWindow.instance().extraButton != null) {
							Game.pointerDown = false;
							Game.keys[5] = false;
							SoftKeys.pressedKey = -1;
							item = ChatWindow.instance().extraButton;
							item.activate();
						}
					}
				}
			}
		}
		
		Game.checkpoint("F6", 0);
		
		updateHud();
		
		Game.checkpoint("F7", 0);
		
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
		
		Game.checkpoint("F8", 0);
		
		// A typed key goes only to the open chat window, and the frame ends so none of the
		// gameplay handlers below see it.
		if (ChatWindow.instance().active && Game.pendingKey != 0) {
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
		if (Game.listMenu.opened || hasActiveEffect() || PlayerState.locked) {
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
				ChatLine entry = chatBox.bubble.current;
				
				if (entry != null && entry.sender != null) {
					Game.screen.loadPartData();
					Game.screen.isBlocked();
				}
			}
			
			Game.keys[11] = false;
			Game.repaint();
		}
		
		// Space with a focused text field does the same as key 10 and consumes the pending key.
		if (Game.pendingKey != 0 && TextInputField.letterMode && Game.pendingKey == ' ') {
			tryRequestSkills();
			Game.pendingKey = 0;
			Game.repaint();
		}
		
		// 'y' mirrors key 11. The pending key is cleared only when something was activated;
		// otherwise it falls through to the shortcut handling further down.
		if (Game.pendingKey != 0 && activeDialog == null && TextInputField.letterMode && Game.pendingKey == 'y') {
			if (activeScene != null) {
				activeScene.button.activate();
				Game.pendingKey = 0;
				Game.repaint();
			}
			
			else {
				ChatLine entry = chatBox.bubble.current;
				
				if (entry != null && entry.sender != null) {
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
		
		if (!PlayerState.current().worldEntered) {
			updateLoading();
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
			Game.checkpoint("F10", 0);
			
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
					if ((PlayerState.current().x - PlayerState.current().sentX) != 0) {
						AccountService.instance().cancel();
					}
					
					PlayerState.current().mode = 2;
					// The sign of stepX gives the direction: with speed 5, held key 4 gives
					// -5 and held key 6 gives 5.
					PlayerState.current().stepX = -PlayerState.current().moveSpeed;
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
					if ((PlayerState.current().x - PlayerState.current().sentX) != 0) {
						AccountService.instance().cancel();
					}
					
					PlayerState.current().mode = 2;
					PlayerState.current().stepX = PlayerState.current().moveSpeed;
				}
				
				PlayerState.current().chatFrame = false;
			}
			
		}
		
		else if (PlayerState.current().mode == 2) {
			Game.checkpoint("F11", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			else if (Game.heldKeys[2]) {
				// Moving to mode 3 resets stepY to -10 and the attack timer to zero.
				if (((PlayerState.current().x - PlayerState.current().sentX) != 0) || ((PlayerState.current().y - PlayerState.current().sentY) != 0)) {
					AccountService.instance().cancel();
				}
				
				PlayerState.current().stepY = -10;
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
					PlayerState.current().stepX = -PlayerState.current().moveSpeed + PlayerState.current().speedBonus;
				}
			}
			
			else if (Game.heldKeys[6]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().stepX = PlayerState.current().moveSpeed + PlayerState.current().speedBonus;
				}
			}
			
		}
		
		else if (PlayerState.current().mode == 3) {
			autoBattle = false;
			
			Game.checkpoint("F12", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			if (Game.heldKeys[4] || (Game.heldKeys[1] && activeDialog == null)) {
				if (PlayerState.current().animating == 1) {
					PlayerState.current().animating = -1;
				}
				
				else {
					PlayerState.current().stepX = -PlayerState.current().moveSpeed;
				}
			}
			
			else if ((Game.heldKeys[6] || (Game.heldKeys[3] && activeDialog == null))) {
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().stepX = PlayerState.current().moveSpeed;
				}
			}
			
			// While held, armed and with ammo, stepY is pushed back to -7 only once it has
			// risen above -4, and at most 8 times, since attackTimer stops counting at 8.
			if ((Game.heldKeys[2] || ((Game.heldKeys[1] || Game.heldKeys[3]) && activeDialog == null))) {
				if (PlayerState.current().armed && (PlayerState.current().ammo > 0)) {
					if ((PlayerState.current().attackTimer < 8) && (PlayerState.current().stepY > -4)) {
						PlayerState.current().attackTimer++;
						PlayerState.current().stepY = -7;
					}
					
				}
				
			}
			
		}
		
		else if (PlayerState.current().mode == 4) {
			Game.checkpoint("F13", 0);
			
			if (Game.keys[5]) {
				Game.keys[5] = false;
				useSkill(false, true);
			}
			
			if (Game.heldKeys[2] && (PlayerState.current().ammo > 0) && PlayerState.current().armed) {
				autoBattle = false;
				if (((PlayerState.current().x - PlayerState.current().sentX) != 0) || ((PlayerState.current().y - PlayerState.current().sentY) != 0)) {
					// Small gaps are tolerated: a difference of 50 and 10 keeps the request, while
					// 97 or 25 cancels it.
					if ((Log.abs(PlayerState.current().x - PlayerState.current().sentX) > 96) || (Log.abs(PlayerState.current().y - PlayerState.current().sentY) > 24)) {
						AccountService.instance().cancel();
					}
					
				}
				
				PlayerState.current().stepY = -10;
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
					PlayerState.current().stepX = -PlayerState.current().moveSpeed;
					
					// The timer rises once per frame a direction is held. Starting from zero, the
					// sixth such frame makes it 6, and mode 10 follows if stepY is also above
					// 6.
					if (PlayerState.current().attackTimer > 5 && PlayerState.current().stepY > 6) {
						PlayerState.current().mode = 10;
						PlayerState.current().attackTimer = 0;
						PlayerState.current().stepY = 0;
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
					PlayerState.current().stepX = PlayerState.current().moveSpeed;
					if (PlayerState.current().attackTimer > 5 && PlayerState.current().stepY > 6) {
						PlayerState.current().mode = 10;
						PlayerState.current().attackTimer = 0;
						PlayerState.current().stepY = 0;
					}
					
				}
				
			}
			
		}
		
		else if (PlayerState.current().mode == 10) {
			Game.checkpoint("F14", 0);
			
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
							PlayerState.current().stepX = -(PlayerState.current().moveSpeed + 1);
						}
						
					}
					
					else if (Game.heldKeys[6]) {
						if (PlayerState.current().animating == -1) {
							PlayerState.current().animating = 1;
						}
						
						else {
							PlayerState.current().stepX = PlayerState.current().moveSpeed + 1;
						}
						
					}
					
				}
				
				else {
					autoBattle = false;
					if (((PlayerState.current().x - PlayerState.current().sentX) != 0) || ((PlayerState.current().y - PlayerState.current().sentY) != 0)) {
						if ((Log.abs(PlayerState.current().x - PlayerState.current().sentX) > 96) || (Log.abs(PlayerState.current().y - PlayerState.current().sentY) > 24)) {
							AccountService.instance().cancel();
						}
						
					}
					
					PlayerState.current().stepY = -10;
					PlayerState.current().mode = 3;
					PlayerState.current().attackTimer = 0;
				}
				
			}
			
		}
		
		else if (PlayerState.current().mode == 7) {
			Game.checkpoint("F15", 0);
			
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
					PlayerState.current().stepX = -PlayerState.current().moveSpeed + 2;
				}
				
			}
			
			else if (Game.heldKeys[6]) {
				autoBattle = false;
				
				if (PlayerState.current().animating == -1) {
					PlayerState.current().animating = 1;
				}
				
				else {
					PlayerState.current().stepX = PlayerState.current().moveSpeed - 2;
				}
				
			}
			
		}
		
		Game.checkpoint("F17", 0);
		
		if (Game.keys[8] && (Game.pendingKey != 56)) {
			Game.keys[8] = false;
			PlayerState.current().offsetX = 0;
		}
		
		if (Game.keys[10]) {
			Game.keys[10] = false;
			tryRequestSkills();
		}
		
		Game.checkpoint("F20", 0);
		
		if (Game.pendingKey != 0) {
			if (activeDialog == null) {
				// shortcut keys for the skill slots
				if (TextInputField.letterMode) {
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
					if (Game.isTouch) {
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
		
		Game.checkpoint("F23", 0);
	}
	
	@Override
	public void onEvent(String command, String target) {
		// The chat window stays open only while the screen is active and no click happened.
		if (active && !Game.clicked) {
		}
		
		else {
			ChatWindow.instance().active = false;
		}
		
		// Chat messages go only to sendChat and never reach sendCommand. They are dropped when the
		// box id equals closedChannel.
		if (target.equals(GameStrings.CHAT_TARGET)) {
			if (chatBox.id == PlayerState.current().closedChannel) {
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
	public static int[] hudValues;
	public static boolean cursorMoved;
	public static int[] keyValues;
	public static boolean pingVisible;
	
	@Override
	public void stop(){
		// Only the first call after activation clears the chat selection; later calls do nothing.
		if (active) {
			active = false;
			ChatWindow.instance().extraButton = null;
		}
	}
	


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
    secondsCounter = 0;
    sequenceCallback = callBack;
    lastSkillTime = currentTime = AppUtils.now();
  }


  public static int onScreenCount;
  public static int keyCount;
  public static int skillCount;

  public static PlayerState playerState;
  public static boolean currentSkillReady;

  public static int[] linkCounts;


  public static int scrollStep;




  public static int charSize;



  public static int selectedLine;



  public static boolean linkEnabled;
  public static boolean hasKeySkills;
  public static boolean skillConfirmed;



  public static String[] skillTexts;




  public boolean isVisible() {
    return true;
  }




  int dropTimer;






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
    return (Device.mapId == 130 || Device.mapId == 51
            || Device.mapId == 112 || Device.mapId == 113 || Device.mapId == 129)
        && (PlayerState.current().skillPoints != 0 || Device.mapId == 130
        && findActivePlayer() != null && findKeySkill() != null);
  }

  public void setMessage(String text) {
    statusText = text;
    // Text is wrapped to a width of 500.
    lines = DrawMode.font.wrap(text, 500);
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
      dropTimer -= BotController.tdChatVip;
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
        queueLimit = DrawMode.small.stringWidth((String) messages.elementAt(0));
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
    // Keys 8 and 2 move the selection down and up, wrapping at both ends. selectedLine holds the
    // selected line index here.
    if (Game.keys[8]) {
      selectedLine++;
      if (selectedLine >= chatLines.size()) selectedLine = 0;
      selectionChanged = true;
    } else if (Game.keys[2]) {
      selectedLine--;
      if (selectedLine < 0) selectedLine = chatLines.size() - 1;
      selectionChanged = true;
    }
    if (selectionChanged) {
      cursor.scrollTo(selectedLine * cursor.itemStep);
      Game.saveState();
      Game.loadState();
    }

    if (Game.wide) {
      ScrollHit scrollHit = cursor.poll();
      if (scrollHit.clicked || scrollHit.dragged) {
        selectedLine = scrollHit.index;
        selectionChanged = true;
      }
    }

    if (selectionChanged && selectedLine >= 0 && selectedLine < chatLines.size()) {
      String currentLine = (String) chatLines.elementAt(selectedLine);
      targetName = null;
      pendingItem = null;
      ChatWindow.get().extraButton = null;

      int httpStart = currentLine.indexOf("http://");
      if (httpStart >= 0) {
        Log.log("currentLine: " + currentLine);
        currentLine.substring(httpStart);
        pendingItem = new MenuItem(GameStrings.linkLabel, 12000);
        if (!Game.wide) {
          ChatWindow.get().extraButton = new MenuItem(GameStrings.linkLabel, null,
              12000, null);
        }
        return;
      }

      int atStart = currentLine.indexOf("@", 2);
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
      if (!Game.wide) {
        ChatWindow.get().extraButton = new MenuItem(GameStrings.targetLabel, null,
            12009, targetName);
      }
    }
  }

  public void showNpcOptions(String[] options, NpcActor npc) {
    LockedVector menuItems = new LockedVector("");
    for (int i = 0; i < options.length; i++) {
      menuItems.addElement(new MenuItem(options[i], 11057, npc));
    }
    Game.listMenu.show(menuItems, 2);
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

      if (Game.isTouch) {
        // Use touch/pointer for slot selection
        charWidth = Game.screenWidth;
        // The label row is centred: x = (screenWidth - length*charSize)/2, and the hit index is
        // (pointerX - x)/charSize. With width 240, 5 chars of 20 and a pointer at 115, x is 70 and
        // the index is 2.
        charWidth -= labelText.length() * this.charSize;
        charWidth /= 2;
        if (Game.contains(charWidth, Game.screenHeight - 40,
            labelText.length() * this.charSize, this.charSize)) {

          if (idx == (Game.touchX - charWidth) / this.charSize) {
            charHighlights[idx] = 1;
          }

          // Handle character click/selection
          if (!Game.pointerDown
              || idx != (Game.touchX - charWidth) / this.charSize) {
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
    if (TextInputField.letterMode) {
      keyLabels = GameStrings.skillKeyNamesLong;
    } else {
      keyLabels = GameStrings.skillKeyNames;
    }
    int slotCount;
    if (Game.wide) {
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
    Game.listMenu.show(keyMenuItems, 0);
  }

  public void paintSkillIcons(ScaledCanvas canvas, int effectType) {
    if (BotController.hideEffects) {
      return;
    }
    for (int i = 0; i < Device.skillEffects.size(); i++) {
      SkillEffect effect = (SkillEffect) Device.skillEffects.elementAt(i);
      // Effects with slot -1 are never painted.
      if (effect.skillId != -1) {
        if (effect.layer == effectType) {
          effect.paint(canvas);
        }
      }
    }
    if (Device.mapId == 48) {
      if (effectType == 3) {
        if (!Game.isLoading()) {
          if (Game.stripStep != null) {
            if (Game.stripStep[0] != 0) {
              // The tile count is width/step + 1, so a partial last tile is still drawn. For
              // example, width 240 and step 64 give 4 tiles. The zero check above prevents a
              // division by zero.
              for (int i = 0;
                   i < Device.displayWidth / Game.stripStep[0] + 1; i++) {
                canvas.drawSprite(Game.stripTextures[0],
                    Game.stripStep[0] * i,
                    Device.displayHeight - Game.stripLift[0] - 70,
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
        } else if (Game.tick % 5 == 0) {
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
    if (Game.wide) {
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
    Game.listMenu.show(onScreenMenuItems, 0);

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
    if (PlayerState.current().dead) {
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
    static int cacheObjId;
    public static int reconnectResult;
    public static int fullWidth;
    public static long frameTime;
    public static boolean isDragging;
    public static boolean turnActive;
    public static Texture panelFrame;
    public static Texture frameOverlay;
    public static Texture lineIcon;
    public static Texture labelIcon;
    public boolean needsRefresh;
    public boolean turnDirty;
    public boolean pendingReset = false;
    int pendingIndex = -1;

    public void drawLetters(ScaledCanvas canvas) {
        Cursor.draw(canvas, PlayerState.current().touchX, PlayerState.current().tapTime);
        // The translation is cleared so the letters are placed in screen coordinates, not in the
        // scrolled view.
        canvas.translate(-canvas.translationX(), -canvas.translationY());
        // The letters are hidden under a popup, the cursor or an active chat bubble.
        if (Game.popup != null) {
            return;
        }
        if (Game.screen.opened) {
            return;
        }
        if (ChatBubble.current != null) {
            return;
        }

        if (Game.showLetters) {
            for (int i = 0; i < labelText.length(); i++) {
                // Letters are centred as a row along the bottom of the screen.
                int startX = (Game.screenWidth - labelText.length() * charSize) / 2;
                int halfWidth = charSize / 2;
                int x = halfWidth + i * charSize + startX;

                // charHighlights must be at least as long as labelText. A value of -1 means the
                // letter is not highlighted.
                if (charHighlights[i] == -1) {
                    canvas.drawImage(nutTexture, x, Game.screenHeight - 25, 3);
                    DrawMode.small.drawString(canvas, labelText.charAt(i) + "", x, Game.screenHeight - 30, 2);
                } else {
                    canvas.drawImage(nutFocusTexture, x, Game.screenHeight - 25, 3);
                    DrawMode.fontBig.drawString(canvas, labelText.charAt(i) + "", x, Game.screenHeight - 30, 2);
                }
            }
        }
    }

    /**
     * Nothing happens while the device is in state 112 or 113 and the current player's state is 0.
     */
    protected void onTurnChanged(TimedEffect effect, boolean retry) {
        if ((Device.mapId != 112 && Device.mapId != 113) || PlayerState.current().state != 0) {
            // A living player goes through applyTurnState, which also requires an open selection.
            if (PlayerState.current().isAlive()) {
                applyTurnState(effect);
                return;
            }
            pendingIndex = -1;
            // A null effect only clears pendingIndex.
            if (effect != null) {
                AccountService.get().setPlayerId(effect.info.id);
                onStatusChanged(effect.info.id);
                resetSelection();
                PlayerState.current().turnTarget = effect;
                setTurnActive(retry, true);
            }
        }
    }

    public void drawMessageBar(ScaledCanvas canvas) {
        if (messages.size() == 0) {
            return;
        }
        if (!queueActive) {
            return;
        }
        canvas.save();
        canvas.clipRect(0, Game.screenHeight - 13, Game.screenWidth, 15);
        // a dark bar under the white line (else it takes the colour the HUD left, white in the touch layout)
        canvas.setColor(0);
        canvas.fillRect(0, Game.screenHeight - 13, Game.screenWidth, 15);
        canvas.fillArc(0, Game.screenHeight - 13, Game.screenWidth, 15, 0, 90);
        // Only the oldest message is shown, at the current scroll position dropTimer.
        String messageText = (String) messages.elementAt(0);
        DrawMode.font.drawString(canvas, messageText, dropTimer, Game.screenHeight - 12, 0);
        canvas.restore();
    }

    protected void applyTurnState(TimedEffect effect) {
        if ((Device.mapId != 112 && Device.mapId != 113) || PlayerState.current().state != 0) {
            if (isSelectionOpen()) {
                pendingIndex = -1;
                if (effect != null) {
                    AccountService.get().setPlayerId(effect.info.id);
                    onStatusChanged(effect.info.id);
                    resetSelection();
                    PlayerState.current().turnTarget = effect;
                    // turnPending is set after resetTurn, so it ends up true whatever resetTurn
                    // does.
                    PlayerState.current().resetTurn();
                    PlayerState.current().turnPending = true;
                    attackTimer = 0;
                }
            }
        }
    }

    public void beginRound() {
        hidden = true;
        // The last frame time is used, so frameTimes must not be empty.
        int ts = Game.frameTimes[Game.frameTimes.length - 1];
        randomDelay = ScaledCanvas.lerp(0.4F, 0, ts);
    }

    public void drawEffects(ScaledCanvas canvas) {
        for (int i = 0; i < EffectLayer.effect2.size(); i++) {
            EffectLayer layer = (EffectLayer) EffectLayer.effect2.elementAt(i);
            // Chat bubbles are skipped in this pass.
            if (!(layer instanceof ChatBubble)) {
                layer.draw(canvas);
            }
        }
        // Overlays are drawn only when not online.
        if (!Game.isOnline()) {
            for (int i = 0; i < EffectLayer.effect2Out.size(); i++) {
                ((EffectLayer) EffectLayer.effect2Out.elementAt(i)).draw(canvas);
            }
        }
        // Top layers are drawn last so they cover every other layer.
        for (int i = 0; i < EffectLayer.effect3.size(); i++) {
            ((EffectLayer) EffectLayer.effect3.elementAt(i)).draw(canvas);
        }
    }

    PlayerState findActivePlayer() {
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = (PlayerState) playerList.elementAt(i);
            if (p.state != 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the second player with a non-zero state, or null when fewer than two exist.
     */
    PlayerState findOtherActivePlayer() {
        for (int i = 0; i < playerList.size(); i++) {
            PlayerState p = (PlayerState) playerList.elementAt(i);
            if (p.state != 0 && p != findActivePlayer()) {
                return p;
            }
        }
        return null;
    }

    public void drawPowerMeters(ScaledCanvas canvas, PlayerState caster) {
        // The bar width is proportional to power. With power 30, maxPower 120 and upperBarWidth 80 it
        // is 20 px. A maxPower of zero throws.
        int powerWidth = caster.power * upperBarWidth / caster.maxPower;
        // Spirit is scaled directly by lowerBarWidth with no maximum, so a spirit of 1 fills lowerBarWidth
        // pixels.
        int spiritWidth = caster.spirit * lowerBarWidth / 1;
        int currentPowerWidth = mpCurrent * upperBarWidth / caster.maxPower;
        int currentSpiritWidth = hpCurrent * lowerBarWidth / 1;

        canvas.clipRect(Game.screenWidth / 2 + 58 - ScaledCanvas.widthOf(barTexture), 0, 95, 100);
        canvas.save();
        canvas.fillRect(Game.screenWidth / 2 + 58 - ScaledCanvas.widthOf(barTexture), 0, 95, 100);
        canvas.drawRegion(barTexture, 0, 0, ScaledCanvas.widthOf(barTexture), ScaledCanvas.heightOf(barTexture), 2, Game.screenWidth / 2 + 60, 0, 24,
                false);
        canvas.restore();

        // The bars are right-aligned at Game.screenWidth / 2 - 23 and grow leftward. The clip, not the
        // image, sets the visible width. The subtracted and added upperBarWidth cancel out.
        canvas.clipRect(Game.screenWidth / 2 + 60 - 83 - upperBarWidth + upperBarWidth - currentPowerWidth, 5, currentPowerWidth, 10);
        canvas.save();
        canvas.fillRect(Game.screenWidth / 2 + 60 - 83 - upperBarWidth + upperBarWidth - currentPowerWidth, 5, currentPowerWidth, 10);
        canvas.drawImage(hpBarLost, Game.screenWidth / 2 + 60 - 83, 5, 24);
        ScaledCanvas.endDraw(canvas);
        canvas.restore();
        canvas.clipRect(0, 0, Game.screenWidth, Game.screenHeight);

        // The fill is drawn after the back layer so it lies on top. The back uses mpCurrent while
        // the fill uses the caster's power.
        canvas.clipRect(Game.screenWidth / 2 + 60 - 83 - upperBarWidth + upperBarWidth - powerWidth, 5, powerWidth, 10);
        canvas.save();
        canvas.fillRect(Game.screenWidth / 2 + 60 - 83 - upperBarWidth + upperBarWidth - powerWidth, 5, powerWidth, 10);
        canvas.drawImage(hpBarFill, Game.screenWidth / 2 + 60 - 83, 5, 24);
        ScaledCanvas.endDraw(canvas);
        canvas.restore();
        canvas.clipRect(0, 0, Game.screenWidth, Game.screenHeight);

        canvas.clipRect(Game.screenWidth / 2 + 60 - 83 - lowerBarWidth + lowerBarWidth - currentSpiritWidth, 20, currentSpiritWidth, 6);
        canvas.save();
        canvas.fillRect(Game.screenWidth / 2 + 60 - 83 - lowerBarWidth + lowerBarWidth - currentSpiritWidth, 20, currentSpiritWidth, 6);
        canvas.drawImage(mpBarLost, Game.screenWidth / 2 + 60 - 83, 20, 24);
        canvas.restore();
        canvas.clipRect(0, 0, Game.screenWidth, Game.screenHeight);

        canvas.clipRect(Game.screenWidth / 2 + 60 - 83 - lowerBarWidth + lowerBarWidth - spiritWidth, 20, spiritWidth, 6);
        canvas.save();
        canvas.fillRect(Game.screenWidth / 2 + 60 - 83 - lowerBarWidth + lowerBarWidth - spiritWidth, 20, spiritWidth, 6);
        canvas.drawImage(mpBarFill, Game.screenWidth / 2 + 60 - 83, 20, 24);
        canvas.restore();
        canvas.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
    }

    public void drawInfoPanel(ScaledCanvas canvas, int x, int y, int width) {
        if (roundInfo == null) {
            return;
        }
        if (!exiting && mode == 1 && !Game.screen.opened && isBusy()) {
            int startWidth = barStart.width;
            int sliderWidth = barSlider.width;
            // The panel is never narrower than the centre piece plus four slider widths, whatever
            // width is passed in.
            int totalWidth = width < sliderWidth * 4 + startWidth ? startWidth + sliderWidth * 4 : width;
            int halfWidth = totalWidth / 2;
            // x is clamped so the right half of the panel stays on screen.
            if (x > Game.screenWidth - halfWidth) {
                x = Game.screenWidth - halfWidth;
            }
            // The centre is pushed right so the left half clears the label icon with a 10 px
            // margin.
            int centerX = x < ScaledCanvas.widthOf(labelIcon) + halfWidth + 10
                    ? ScaledCanvas.widthOf(labelIcon) + halfWidth + 10
                    : x;

            int sliderHeight = barSlider.height;
            int textY = y + sliderHeight + lineIcon.getHeight() / 2 + 2;
            int halfStart = barStart.width / 2;
            int sideWidth = halfWidth - halfStart;
            int start = centerX - halfWidth;
            int end = centerX + halfStart;
            int offsetY = y + 3;
            int centerWidth = sideWidth - barSlider.width;
            int barCount = centerWidth / barSlider.width;
            // The bar is split into whole slider pieces plus one partial piece, so the segment
            // count rounds up. With a slider width of 10 and a centreWidth of 35, barCount is 3
            // and segments is 4.
            int segments = centerWidth % barSlider.width > 0 ? barCount + 1 : barCount;

            // Empty bar backgrounds on both sides of the centre piece.
            for (int i = 0; i < segments; i++) {
                // The last segment is placed flush with the end of the run instead of one step
                // further, so it overlaps the previous piece rather than overshooting. With a
                // width of 35 it starts at 35, not at 40.
                int leftX = i < segments - 1
                        ? start + barSlider.width + barSlider.width * i
                        : start + centerWidth;
                barSlider.draw(1, leftX, offsetY, 0, 0, canvas);
                int rightX = i < segments - 1
                        ? barSlider.width * i + end
                        : end + centerWidth - barSlider.width;
                barSlider.draw(1, rightX, offsetY, 0, 0, canvas);
            }
            barSlider.draw(0, start, offsetY, 2, 0, canvas);
            int rightEnd = end + centerWidth;
            barSlider.draw(0, rightEnd, offsetY, 0, 0, canvas);

            int mask2 = 5;
            if (roundInfo.ownCount > 0) {
                int grey;
                int mask;
                // Kind 4 selects frames 4 and 5. Any other kind selects frames 2 and 3. The same
                // pairing applies to otherKind below through grey2 and mask2.
                if (roundInfo.kind == 4) {
                    grey = 4;
                    mask = 5;
                } else {
                    grey = 2;
                    mask = 3;
                }
                // The fill width is proportional to ownCount and clamped to 0..sideWidth. With
                // ownCount 3, maxValue 10 and sideWidth 60 it is 18 px. A maxValue of zero throws,
                // but this line is reached only when ownCount is above zero.
                int gradientWidth = roundInfo.ownCount * sideWidth / roundInfo.maxValue;
                if (gradientWidth < 0) {
                    gradientWidth = 0;
                }
                if (gradientWidth > sideWidth) {
                    gradientWidth = sideWidth;
                }
                // The left side fills from the centre outwards.
                int maskLeft = start + sideWidth - gradientWidth;
                canvas.clipRect(maskLeft, offsetY, gradientWidth, sliderHeight);
                canvas.save();
                canvas.fillRect(maskLeft, offsetY, gradientWidth, sliderHeight);
                for (int i = 0; i < segments; i++) {
                    int leftX = i < segments - 1
                            ? start + barSlider.width + barSlider.width * i
                            : start + centerWidth;
                    barSlider.draw(mask, leftX, offsetY, 0, 0, canvas);
                }
                barSlider.draw(grey, start, offsetY, 2, 0, canvas);
                canvas.restore();
                Game.endClip(canvas);
            }

            if (roundInfo.otherCount > 0) {
                int grey2;
                if (roundInfo.otherKind == 4) {
                    grey2 = 4;
                } else {
                    grey2 = 2;
                    mask2 = 3;
                }
                int maskWidth = roundInfo.otherCount * sideWidth / roundInfo.maxValue;
                if (maskWidth < 0) {
                    maskWidth = 0;
                }
                if (maskWidth > sideWidth) {
                    maskWidth = sideWidth;
                }
                // The right side fills from the centre piece outwards, the mirror of the left
                // side.
                canvas.clipRect(end, offsetY, maskWidth, sliderHeight);
                canvas.save();
                canvas.fillRect(end, offsetY, maskWidth, sliderHeight);
                for (int i = 0; i < segments; i++) {
                    int rightX = i < segments - 1
                            ? end + barSlider.width * i
                            : rightEnd - barSlider.width;
                    barSlider.draw(mask2, rightX, offsetY, 0, 0, canvas);
                }
                barSlider.draw(grey2, rightEnd, offsetY, 0, 0, canvas);
                canvas.restore();
                Game.endClip(canvas);
            }

            barStart.draw(0, centerX - halfStart, y, 0, 0, canvas);
            String str = AppUtils.formatTime(roundInfo.timeValue, roundInfo.timeUnit, true, false);
            DrawMode.TITLE.drawString(canvas, str, centerX + 1,
                    y + barStart.height / 2 - DrawMode.fontBig.getHeight() / 2, 2);

            DrawMode variant = ImageIds.fontFor(roundInfo.kind, 1);
            String primary = roundInfo.title;
            int labelY = textY + 5;
            variant.drawString(canvas, primary, centerX - 5, labelY, 1);
            ImageIds.fontFor(roundInfo.otherKind, 1).drawString(canvas, roundInfo.subtitle, centerX + 5, labelY, 0);

            // When showStats is non-zero the numeric counts are drawn. When it is zero the round
            // bars are drawn below instead, so exactly one of the two appears.
            if (roundInfo.showStats != 0) {
                int countY = y + sliderHeight / 2 - 2;
                DrawMode.numberFont.drawString(canvas, "" + roundInfo.ownCount, start + sideWidth / 2, countY, 2);
                DrawMode.numberFont.drawString(canvas, "" + roundInfo.otherCount, end + sideWidth / 2, countY, 2);
            }

            canvas.drawImage(roundIcon, centerX, y + barStart.height + 2, 3);
            if (roundInfo.showStats == 0) {
                drawRoundBars(canvas, roundInfo.colorA, roundInfo.kind, roundInfo.colorB, centerX - 13,
                        roundInfo.otherKind, roundInfo.colorC, centerX + 13, textY);
            }
        }
    }

    public void handleFlag(int playerId, byte flagId) {
        // With no known flags yet, the flag is requested outright.
        if (flagList.size() == 0) {
            AccountService.get().requestFlag((byte) 2, flagId);
            Log.print("getFlag1");
            return;
        }
        if (playerId == PlayerState.current().id) {
            /*
             * 是自己
             */
            Log.print("my cflag: isme");

            // A flag the player already holds is only refreshed from flagList and is never
            // requested again.
            if (PlayerState.current().hasFlag(flagId)) {
                Log.print("my cflag: true");
                // Every matching entry is copied, so when a key appears more than once the last
                // one wins.
                for (int i = 0; i < flagList.size(); i++) {
                    TimedValue flag = (TimedValue) flagList.elementAt(i);
                    if (flag != null && flag.key == flagId) {
                        Log.print("my cflag: cflag==");
                        PlayerState.current().flagValue = flag.value;
                    }
                }
                return;
            }
            if (PlayerState.current().hasFlag(flagId)) {
                return;
            }
        } else {
            Log.print("my cflag: not me");

            // A flag for a player not in the list is ignored and no request is sent.
            if (findPlayer(playerId) == null) {
                return;
            }
            if (findPlayer(playerId).hasFlag(flagId)) {
                Log.print("my cflag: true");
                for (int i = 0; i < flagList.size(); i++) {
                    TimedValue flag = (TimedValue) flagList.elementAt(i);
                    if (flag != null && flag.key == flagId) {
                        Log.print("my cflag: cflag==");
                        findPlayer(playerId).flagValue = flag.value;
                    }
                }
                return;
            }
            if (findPlayer(playerId).hasFlag(flagId)) {
                return;
            }
        }

        // The request is sent only when flagList is non-empty and the player lacks the flag.
        Log.print("my cflag: false");
        AccountService.get().requestFlag((byte) 2, flagId);
    }

    public void sendPlayerMessage(int playerId) {
        // The player is selected even when no matching player is found.
        GameActions.selectPlayer(playerId);
        PlayerState player = findPlayer(playerId);
        if (player != null) {
            sendRequest(player.name + GameStrings.suffix,
                    new MenuItem(GameStrings.acceptLabel, 11114, player),
                    new MenuItem(GameStrings.declineLabel, 2009, player));
        }
    }

    public void buildActionMenu(PlayerState caster) {
        // The timer reset and the refresh happen even when the menu is not built.
        attackTimer = 0;
        Game.refresh();
        if (PlayerState.current().selected.id < 0) {
            return;
        }
        if (PlayerState.current().id < 0) {
            return;
        }
        LockedVector list = Game.hud.items;
        // A non-empty list is left as it is, so repeated calls do not add duplicate entries.
        if (list.size() > 0) {
            return;
        }
        if (PlayerState.current().skills != null && PlayerState.current().skills.count > 1) {
            list.addElement(new MenuItem(GameStrings.tradeLabel, 11112, PlayerState.current().selected));
            list.addElement(new MenuItem(GameStrings.inviteLabel, 11113, PlayerState.current().selected));
        }

        if (PlayerState.current().pet != null && PlayerState.current().petLevel < 2
                && PlayerState.current().selected.slot == -1) {
            list.addElement(new MenuItem(GameStrings.skillLabels[4], 110391));
        }

        if (PlayerState.current().selected.classId != 14 && PlayerState.current().selected.classId != 5) {
            if (PlayerState.current().skills != null && PlayerState.current().skills.count >= 14) {
                list.addElement(new MenuItem(GameStrings.skillLabels[0], 2003));
            }
        } else {
            int kind = PlayerState.current().turnTarget.info.costMode;
        }

        if (PlayerState.current().pet != null && PlayerState.current().pet.id == PlayerState.current().selected.slot
                && PlayerState.current().selected.classId != 14
                && PlayerState.current().skills != null && PlayerState.current().skills.count >= 14) {
            list.addElement(new MenuItem(GameStrings.skillLabels[1], 2004));
        }

        int length = PlayerState.current().skillSlots.length;
        for (int i = 0; i < length; i++) {
            SkillSlot slot = PlayerState.current().skillSlots[i];
            TimedEffect skill = PlayerState.current().findSkill(slot);
            // Only skills whose slot is ready and that have at least one use left are offered.
            if (skill != null && slot.isReady() && skill.count >= 1) {
                list.addElement(new MenuItem(slot.name, 12004, skill));
            }
        }
    }

    public void endRound() {
        hidden = false;
        EffectManager.play(17);

        // The second effect plays once per pending reset because the flag is cleared here.
        if (pendingReset) {
            pendingReset = false;
            EffectManager.play(25);
        }
    }

    public void showPlayerNotice(int playerId, int type, String text, byte flag) {
        PlayerState player = findPlayer(playerId);
        if (player != null) {
            // Flags 3 and 4 differ only in the accept command. Other flag values show nothing.
            if (flag == 3) {
                sendRequest(text,
                        new MenuItem(GameStrings.noticeLabel, 2000, player),
                        new MenuItem(GameStrings.rejectLabel, 2009, player));
            }
            if (flag == 4) {
                sendRequest(text,
                        new MenuItem(GameStrings.noticeLabel, 2005, player),
                        new MenuItem(GameStrings.rejectLabel, 2009, player));
            }
        }
    }

    protected void releaseResources() {
        Game.screen.resetState();
        Game.screen.clearState();
    }

    public void resetFlags() {
        nutScreenShown = false;
        needsRefresh = true;
        turnDirty = false;
    }
/**
 * Most of the screen state is kept in static fields, so it is shared by every instance. Listener
 * callbacks arrive through performWithId.
 */

  public static int gold;


  public static int screenMode;

  public static int stageCount;

  public static ArrowData[] arrowData;
  public static FrameData[] dartFrames;

  public static SpriteSlots[] partSlots;








  public static boolean introShown;



  public static int roundIndex;



  public static boolean waitingReply;





  public static int targetSlot;


  public static boolean pendingRefresh;

  public static boolean redrawNeeded;
  public static boolean battleOver;

  public static boolean tutorial;
  public static Texture leftTarget;
  public static Texture topTarget;
  public static Texture bottomTarget;

  public static byte selectedAction;
  public int superStep;
  public int superX;
  public int superY;
  public int selectedId;
  int tickCount;
  public int lastAction = -1;

  public boolean superActive = false;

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
        if (reader != null) reader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Dispatches on a numeric action id. Ids without a case are only logged, and some cases return
   * early after sending a default -1 id.
   */
  public void handle(int id, Object data) {
    Log.print("PERFORM WITH ID = " + id);
    switch (id) {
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
        PlayerState requester = (PlayerState) data;
        AccountService accountService2 = AccountService.instance();
        // With no player, -1 is sent and the method returns without calling flush. Only the
        // non-null path flushes.
        if (requester == null) {
          accountService2.sendPlayerRequest((byte) 1, (byte) 3, -1);
          return;
        } else {
          accountService2.sendPlayerRequest((byte) 1, (byte) 3, requester.id);
          AccountService.instance().flush();
        }
        break;
      case 2003: {
        Game.refresh();
        Banner.hide();
        AccountService.instance().sendPlayerRequest((byte) 0, (byte) 3, PlayerState.current().selected.id);
      }
      break;
      case 2004: {
        Game.refresh();
        AccountService.instance().sendPlayerRequest((byte) 0, (byte) 4, PlayerState.current().selected.id);
      }
      break;
      case 2005:
        Game.refresh();
        speechBubble = null;
        PlayerState sender = (PlayerState) data;
        AccountService accountService = AccountService.instance();

        // With no player, -1 is sent. Unlike case 2000, neither path calls flush.
        if (sender == null) {
          accountService.sendPlayerRequest((byte) 1, (byte) 4, -1);
          return;
        } else {
          accountService.sendPlayerRequest((byte) 1, (byte) 4, sender.id);
        }
        break;
      case 2006:
        Game.refresh();
        AccountService.instance().sendPlayerRequest((byte) 2, (byte) 4, PlayerState.current().selected.id);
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
        EffectLayer.animate.removeAllElements();
        EffectLayer.removeEffect2.removeAllElements();

        NpcActor actor = (NpcActor) data;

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
        Object[] pair = (Object[]) data;
        TimedEffect flight = (TimedEffect) pair[0];
        // This local shadows the static targetSlot field. The index comes from a string, so a
        // non-numeric value throws NumberFormatException and an out-of-range value throws before
        // the save.
        int targetSlot = Integer.parseInt((String) pair[1]);

        // Every slot holding this same object is cleared before it is placed, so it ends up in
        // exactly one slot. Whatever was already at the target index is overwritten.
        for (int i = 0; i < inventorySlots.length; i++) {
          if (inventorySlots[i] == flight) {
            inventorySlots[i] = null;
          }
        }
        inventorySlots[targetSlot] = flight;
        saveKeySkills();
      }
      break;
      case 11121: {
        Object[] pair = (Object[]) data;
        TimedEffect flight = (TimedEffect) pair[0];
        int targetSlot = Integer.parseInt((String) pair[1]);

        // This is the same move rule applied to activeSlots, followed by saving unit states
        // instead of tower states.
        for (int i = 0; i < activeSlots.length; i++) {
          if (activeSlots[i] == flight) {
            activeSlots[i] = null;
          }
        }
        activeSlots[targetSlot] = flight;
        saveOnScreenSkills();
      }
      break;
      case 110001:
        Game.hud.reset();
        Game.hud.refresh();
        break;
      case 11067:
        // This compares against the static targetSlot field. Selecting the current screen shows a
        // message instead of sending anything.
        if (Device.mapId != targetSlot) {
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
        PlayerState player = (PlayerState) data;
        AccountService.instance().sendLink((byte) 1, player.id);
      }
      break;
      case 11113: {
        PlayerState player = (PlayerState) data;
        if (player != null) {
          AccountService.instance().sendSkill((byte) 0, player.id, (byte) -1, -1);
        }
      }
      break;
      case 11114: {
        speechBubble = null;
        PlayerState player = (PlayerState) data;
        if (player == null) {
          return;
        }
        AccountService.instance().sendSkill((byte) 1, player.id, (byte) -1, -1);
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
        TilePos tilePos = (TilePos) data;
        AccountService.instance().sendTarget((byte) 1, -1, tilePos.x, tilePos.y);
          speechBubble = null;
      }
      break;
      case 12003: {
        TilePos tilePos = (TilePos) data;
        Game.refresh();
        AccountService.instance().sendTarget((byte) 2, -1, tilePos.x, tilePos.y);
        speechBubble = null;
      }
      break;
      case 12004: {
        onTurnChanged((TimedEffect) data, true);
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
      frameDatas = dartFrames;

      for (int i = 0; i < frameCount; i++) {
        dartFrames[i] = new FrameData();

        dartFrames[i].id = dartReader.readShort();
        dartFrames[i].subSteps = dartReader.readShort();
        // The stored value is scaled by 256, so a stored 3 gives a speed of 768. A negative stored
        // value stays negative after scaling.
        dartFrames[i].speed = dartReader.readShort() * 256;
        dartFrames[i].sparkChance = dartReader.readShort();

        // Each of the following arrays is preceded by its own short length. A negative length
        // throws inside the try, so loading stops and the frames read so far are kept.
        short j = dartReader.readShort();
        dartFrames[i].tail = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].tail[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].tailLead = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].tailLead[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].sparksEven = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].sparksEven[i2] = dartReader.readShort();
        }

        j = dartReader.readShort();
        dartFrames[i].sparksOdd = new short[j];

        for (int i2 = 0; i2 < j; i2++) {
          dartFrames[i].sparksOdd[i2] = dartReader.readShort();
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
        if (dartReader != null) dartReader.close();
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
    introRunning = true;

    if (skip) {
      EffectManager.add(new Effect(20, PlayerState.current().x, PlayerState.current().y - 77, 2, 8, 1));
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
        if (effectReader != null) effectReader.close();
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
    if (superActive) {
      superActive = false;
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
      spriteSlots = partSlots;

      for (int i = 0; i < partCount; i++) {
        // This is a signed byte count, with the same limit of 127 as the effect table.
        int cellCount = partReader.readByte();
        partSlots[i] = new SpriteSlots(cellCount);

        // The loop is bounded by the length of the allocated cell array, not by cellCount
        // directly.
        for (int i2 = 0; i2 < partSlots[i].slots.length; i2++) {
          partSlots[i].slots[i2] = new PackedCell();

          partSlots[i].slots[i2].id = partReader.readShort();
          partSlots[i].slots[i2].x = partReader.readByte();
          partSlots[i].slots[i2].y = partReader.readByte();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (partReader != null) partReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }


    public static GroupData[] skills;
    public static int movePerms;
    public static int mapType;
    public static int viewModeLock;
    public static long idleTimer;
    public static ScreenHandler handler;
    public static int actionStep;
    public static int actionCounter;
    public static Cursor inputCursor = new Cursor();
    public static boolean resumeAuto;
    public static ClassSkills classSkills;
    public static byte viewMode;
    /** Event ids by use (13: the lucky draw's finish), as the game data gives them. */
    public static int[] eventIds = new int[14]; // the game data gives none here: id 0 does nothing
    public static int yesCmd;
    public int attackTimer2 = 0;
    public int moveTimer = 0;
    public boolean pendingWalk = false;

    /**
     * Returns true only when the caller may fire the current skill now. False means either a walk
     * was queued through targetPos and a command with id 8002, or the attack must wait. Input,
     * chat, banner, lock and loading states block everything first.
     */
    public boolean chaseTarget() {
        PlayerState player = PlayerState.getInstance();
        if (isOccupied(player.focusChar())) return false;
        if (isOccupied(player.focusMob())) return false;
        if (isOccupied(player.focusNpc())) return false;
        if (ChatWindow.getInstance().active) return false;
        if (Banner.visible || PlayerState.getInstance().isLocked || PlayerState.isLoading) return false;
        // Skill id 6 with an item focused drops the attack instead of chasing.
        if (PlayerState.getInstance().selectedSkill != null && PlayerState.getInstance().selectedSkill.info.id == 6 && PlayerState.getInstance().selectedDrop != null) {
            clearAttack();
            return false;
        }
        // Type 2 skills, other than id 6, fire without any range check when no NPC is focused;
        // only readiness gates them.
        if (PlayerState.getInstance().selectedSkill != null &&
                PlayerState.getInstance().selectedSkill.info.type == 2 &&
                PlayerState.getInstance().focusNpc() == null &&
                PlayerState.getInstance().selectedSkill.info.id != 6) {
            if (!isReady()) return false;
            return true;
        }
        // A waypoint focus suppresses every entity chase below.
        if (PlayerState.getInstance().focusWaypoint != null) return false;
        if (PlayerState.getInstance().focusMob() != null || PlayerState.getInstance().focusNpc() != null
                || PlayerState.getInstance().focusChar() != null || PlayerState.getInstance().selectedDrop != null) {

            if (PlayerState.getInstance().focusMob() != null) {
                if (PlayerState.getInstance().focusMob().isDead() && PlayerState.getInstance().focusMob().state == 4) {
                    PlayerState.getInstance().selected = null;
                    PlayerState.getInstance().targetPos = null;
                }
                // Set before the checks below, so it stays true even when the method returns
                // early.
                autoBattle = true;
                if (!this.isValidTarget(PlayerState.getInstance().focusMob())) return false;
                if (activeDialog != null) return false;
                if (PlayerState.getInstance().selectedSkill == null) return false;
                if (PlayerState.getInstance().isCasting()) return false;
                // Mobs in status 0 or 1 are never attacked.
                if (PlayerState.getInstance().focusMob().state == 1 || PlayerState.getInstance().focusMob().state == 0) return false;
                if (PlayerState.getInstance().selectedSkill.info.type == 4) return false;
                if (!this.isReady()) return false;

                // Facing is set before the range test so it holds whether the player walks or
                // fires.
                if (PlayerState.getInstance().x < PlayerState.getInstance().focusMob().getX())
                    PlayerState.getInstance().direction = 1;
                else
                    PlayerState.getInstance().direction = -1;

                int dx = Math.abs(PlayerState.getInstance().x - PlayerState.getInstance().focusMob().getX());
                int dy = Math.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusMob().getY());
                PlayerState.getInstance().moveFrame = 0;

                // Either axis out of range starts a walk.
                if (dx > PlayerState.getInstance().selectedSkill.rangeX || dy > PlayerState.getInstance().selectedSkill.rangeY) {

                    // out of skill range: walk up to the mob, keeping a larger gap from bosses
                    boolean isBossMob = PlayerState.getInstance().focusMob() instanceof BossSprite || PlayerState.getInstance().focusMob() instanceof ShadowBoss;
                    // Walk target sits on the player's side of the mob, rangeX minus 20 away, or
                    // minus 50 for bosses. Example: rangeX 100, player left of a mob at x 500:
                    // stand at 420, or at 450 for a boss.
                    int offset = (PlayerState.getInstance().selectedSkill.rangeX - (isBossMob ? 50 : 20))
                            * (PlayerState.getInstance().x <= PlayerState.getInstance().focusMob().getX() ? -1 : 1);
                    // Only the vertical gap is out of range here, so the walk goes straight to the
                    // mob's own x.
                    if (dx <= PlayerState.getInstance().selectedSkill.rangeX) {
                        offset = 0;
                    }

                    PlayerState.getInstance().targetPos = new Position(PlayerState.getInstance().focusMob().getX() + offset, PlayerState.getInstance().focusMob().getY());
                    PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                    // Held and pressed keys are cleared so input does not override the queued
                    // walk.
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                    return false;
                } else {
                    // Skill id 20 fires as soon as it is in range, with no repositioning.
                    if (PlayerState.getInstance().selectedSkill.info.id == 20) return true;

                    // Mostly vertical gap over 30 against a mob with moveType 4: step one pixel in
                    // the facing direction and align to the mob's y.
                    if (dy > dx && Log.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusMob().getY()) > 30
                            && PlayerState.getInstance().focusMob().getTemplate().moveType == 4) {
                        PlayerState.getInstance().targetPos = new Position(PlayerState.getInstance().x + PlayerState.getInstance().direction, PlayerState.getInstance().focusMob().getY());
                        PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                        Game.clearKeyPressed();
                        Game.clearKeyHold();
                        return false;
                    } else {
                        boolean isBossMob = PlayerState.getInstance().focusMob() instanceof BossSprite || PlayerState.getInstance().focusMob() instanceof ShadowBoss;
                        // Preferred gap is 60 for skills with rangeX over 100, otherwise 20.
                        int dt = PlayerState.getInstance().selectedSkill.rangeX > 100 ? 60 : 20;
                        if (PlayerState.getInstance().selectedSkill.rangeX > 100) {
                            if (dx < 20) {
                                PlayerState.getInstance().moveTo(PlayerState.getInstance().x, PlayerState.getInstance().y, 10);
                            }
                        }
                        Log.debug("dt= " + dt);

                        // standing on a tile flagged 2 whose counterpart beside the mob is not flagged
                        boolean blocked = (Device.tileTypeAt(PlayerState.getInstance().x, PlayerState.getInstance().y + 3) & 2) == 2
                                && (Device.tileTypeAt(PlayerState.getInstance().focusMob().getX() + (PlayerState.getInstance().x > PlayerState.getInstance().focusMob().getX() ? 1 : -1) * dt,
                                PlayerState.getInstance().y + 3) & 2) != 2;

                        // Fire from the current spot when farther than dt, or when the spot dt
                        // beside the mob lacks the tile flag the player stands on.
                        if (dx > dt || blocked) {
                            Game.clearKeyPressed();
                            Game.clearKeyHold();
                            return true;
                        }

                        // Closer than 30: snap x to dt beside the mob on the player's side, plus
                        // 30 for bosses, and report the move before firing. Example: mob at 500,
                        // player at 510, dt 20: x becomes 520, or 550 for a boss.
                        if (dx < 30) {
                            if (PlayerState.getInstance().x > PlayerState.getInstance().focusMob().getX()) {
                                PlayerState.getInstance().x = PlayerState.getInstance().focusMob().getX() + dt + (isBossMob ? 30 : 0);
                                PlayerState.getInstance().direction = -1;
                            } else {
                                PlayerState.getInstance().x = PlayerState.getInstance().focusMob().getX() - dt - (isBossMob ? 30 : 0);
                                PlayerState.getInstance().direction = 1;
                            }
                            AccountService.getInstance().charMove();
                            Game.clearKeyPressed();
                            Game.clearKeyHold();
                            return true;
                        }

                        // Reached only when dt is 60 and dx is 30 to 60: back off dt further from
                        // the mob. Example: player at 450, mob at 500: walk to 390.
                        int step = PlayerState.getInstance().x <= PlayerState.getInstance().focusMob().getX() ? -dt : dt;
                        PlayerState.getInstance().targetPos = new Position(PlayerState.getInstance().x + step, PlayerState.getInstance().y);
                        PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                        Game.clearKeyPressed();
                        Game.clearKeyHold();
                    }

                    return false;
                }
            }

            if (PlayerState.getInstance().focusNpc() != null) {
                if (PlayerState.getInstance().focusNpc().isHidden) return false;

                if (PlayerState.getInstance().x < PlayerState.getInstance().focusNpc().x)
                    PlayerState.getInstance().direction = 1;
                else
                    PlayerState.getInstance().direction = -1;

                if (PlayerState.getInstance().x < PlayerState.getInstance().focusNpc().x)
                    PlayerState.getInstance().focusNpc().direction = -1;
                else
                    PlayerState.getInstance().focusNpc().direction = 1;

                int dx = Math.abs(PlayerState.getInstance().x - PlayerState.getInstance().focusNpc().x);
                int dy = Math.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusNpc().y);

                // A vertical gap over 40 snaps y to 40 above the NPC.
                if (dy > 40)
                    PlayerState.getInstance().y = PlayerState.getInstance().focusNpc().y - 40;

                // Within 60 px horizontally the NPC menu opens. Cooldown 50 blocks it from being
                // requested again until cooldown is back to 0.
                if (dx < 60) {
                    Game.clearKeyPressed();
                    Game.clearKeyHold();

                    if (this.cooldown == 0) {
                        // With task index 0, NPC template 4 needs step 4 or more and template 3
                        // needs step 3 or more. No task or any other index always passes.
                        boolean canCast = PlayerState.getInstance().action == null || PlayerState.getInstance().action.index != 0 ||
                                (PlayerState.getInstance().action.step >= 4 || PlayerState.getInstance().focusNpc().template.id != 4) &&
                                (PlayerState.getInstance().action.step >= 3 || PlayerState.getInstance().focusNpc().template.id != 3);
                        if (!canCast) return false;

                        this.cooldown = 50;
                        Banner.close();
                        AccountService.getInstance().charMove();
                        AccountService.getInstance().openMenu(PlayerState.getInstance().focusNpc().template.id);
                    }
                } else {
                    // nextInt(20) + 20 gives 20 to 39 px, placed on the player's side of the NPC.
                    int offset = (Log.random.nextInt(20) + 20) * (PlayerState.getInstance().x <= PlayerState.getInstance().focusNpc().x ? -1 : 1);
                    PlayerState.getInstance().targetPos = new Position(PlayerState.getInstance().focusNpc().x + offset, PlayerState.getInstance().y);
                    PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                }

                return false;
            }

            // Mob and NPC branches always return, so from here on only a character or an item is
            // focused. An item alone is dropped.
            if (PlayerState.getInstance().focusChar() == null) {
                if (PlayerState.getInstance().selectedDrop != null) {
                    clearAttack();
                    return false;
                }
                return true;
            }

            if (activeDialog != null) return false;

            if (PlayerState.getInstance().x < PlayerState.getInstance().focusChar().x)
                PlayerState.getInstance().direction = 1;
            else
                PlayerState.getInstance().direction = -1;

            int dx = Math.abs(PlayerState.getInstance().x - PlayerState.getInstance().focusChar().x);
            int dy = Math.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusChar().y);

            // A character that cannot be attacked outside PK mode gets the social menu within 60 x
            // 40 px, otherwise a walk. Negative char ids, maps 51 and 52, and an active scene skip
            // the menu requests.
            if (!PlayerState.getInstance().canAttack(PlayerState.getInstance().focusChar()) && !PlayerState.getInstance().isPkMode()) {
                if (dx < 60 && dy < 40) {
                    buildActionMenu(PlayerState.getInstance().focusChar());
                    if (!Game.inputBlocked && PlayerState.getInstance().focusChar().id >= 0) {
                        int mapId = Device.mapId;
                        if (mapId != 51 && mapId != 52 && activeScene == null) {
                            Game.charMenu.setTarget(PlayerState.getInstance().focusChar());
                            Game.charMenu.open();
                            AccountService.getInstance().requestCharInfo(PlayerState.getInstance().focusChar().id);
                            AccountService.getInstance().requestCharMenu(PlayerState.getInstance().focusChar().id);
                        }
                    }
                } else {
                    // Same 20 to 39 px random stand-off as for NPCs.
                    int offset = (Log.random.nextInt(20) + 20) * (PlayerState.getInstance().x <= PlayerState.getInstance().focusChar().x ? -1 : 1);
                    PlayerState.getInstance().targetPos = new Position(PlayerState.getInstance().focusChar().x + offset, PlayerState.getInstance().focusChar().y);
                    PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                }

                return false;
            }

            if (PlayerState.getInstance().selectedSkill == null) return false;
            if (!this.isReady()) return false;

            if (PlayerState.getInstance().x < PlayerState.getInstance().focusChar().x)
                PlayerState.getInstance().direction = 1;
            else
                PlayerState.getInstance().direction = -1;

            PlayerState.getInstance().moveFrame = 0;

            if (dx <= PlayerState.getInstance().selectedSkill.rangeX && dy <= PlayerState.getInstance().selectedSkill.rangeY) {
                if (PlayerState.getInstance().selectedSkill.info.id == 20) {
                    return true;
                }

                // Characters use a threshold of 60 rather than 100 and no boss margin.
                int dtd = PlayerState.getInstance().selectedSkill.rangeX > 60 ? 60 : 20;
                if (PlayerState.getInstance().selectedSkill.rangeX > 60) {
                    if (dx < 20) {
                        PlayerState.getInstance().moveTo(PlayerState.getInstance().x, PlayerState.getInstance().y, 10);
                    }
                }

                boolean blocked = (Device.tileTypeAt(PlayerState.getInstance().x, PlayerState.getInstance().y + 3) & 2) == 2
                        && (Device.tileTypeAt(PlayerState.getInstance().focusChar().x + (PlayerState.getInstance().x > PlayerState.getInstance().focusChar().x ? 1 : -1) * dtd,
                        PlayerState.getInstance().y + 3) & 2) != 2;

                if (dx > dtd || blocked) {
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                    return true;
                }

                // Unlike mobs, any character inside dtd is snapped to exactly dtd beside it.
                if (PlayerState.getInstance().x > PlayerState.getInstance().focusChar().x) {
                    PlayerState.getInstance().x = PlayerState.getInstance().focusChar().x + dtd;
                    PlayerState.getInstance().direction = -1;
                } else {
                    PlayerState.getInstance().x = PlayerState.getInstance().focusChar().x - dtd;
                    PlayerState.getInstance().direction = 1;
                }

                AccountService.getInstance().charMove();
                Game.clearKeyPressed();
                Game.clearKeyHold();
                return true;
            }

            // Example: rangeX 80, player left of a character at x 300: walk to 240. Within rangeX
            // horizontally it walks to the character's x.
            int offset = (PlayerState.getInstance().selectedSkill.rangeX - 20) * (PlayerState.getInstance().x <= PlayerState.getInstance().focusChar().x ? -1 : 1);
            if (dx <= PlayerState.getInstance().selectedSkill.rangeX) {
                offset = 0;
            }

            PlayerState.getInstance().targetPos = new Position(PlayerState.getInstance().focusChar().x + offset, PlayerState.getInstance().focusChar().y);
            PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
            Game.clearKeyPressed();
            Game.clearKeyHold();
            return false;
        }
        return false;
    }

    /**
     * Record layout: short count, then per skill a short id, short range (80 when not positive),
     * byte type, byte level count with one byte and twelve shorts per level, then a byte upgrade
     * count with the same layout. Ids must be below SkillInfo.templates.size(). Any exception is
     * printed and stops the loop, so later skills stay null.
     */
    public void loadSkills() {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(Prefs.load("NR_skill"));
            dataInputStream = new DataInputStream(byteArrayInputStream);
            short skillId;
            int i;
            int count = dataInputStream.readShort();
            skills = new GroupData[SkillInfo.templates.size()];
            skillGroups = skills;
            for (i = 0; i < count; ++i) {
                skillId = dataInputStream.readShort();
                // 1111 stands for the last entry
                if (skillId == 1111) {
                    skillId = (short) (count - 1);
                }
                skills[skillId] = new GroupData();
                skills[skillId].id = skillId;
                skills[skillId].range = dataInputStream.readShort();
                if (skills[skillId].range <= 0) {
                    skills[skillId].range = 80;
                }
                skills[skillId].type = dataInputStream.readByte();
                skills[skillId].levels = new CombatStats[dataInputStream.readByte()];
                for (int j = 0; j < skills[skillId].levels.length; ++j) {
                    skills[skillId].levels[j] = new CombatStats();
                    skills[skillId].levels[j].level = dataInputStream.readByte();
                    skills[skillId].levels[j].point = dataInputStream.readShort();
                    skills[skillId].levels[j].requiredLevel = dataInputStream.readShort();
                    skills[skillId].levels[j].manaUse = dataInputStream.readShort();
                    skills[skillId].levels[j].coolDown = dataInputStream.readShort();
                    skills[skillId].levels[j].rangeX = dataInputStream.readShort();
                    skills[skillId].levels[j].rangeY = dataInputStream.readShort();
                    skills[skillId].levels[j].maxTargets = dataInputStream.readShort();
                    skills[skillId].levels[j].damage = dataInputStream.readShort();
                    skills[skillId].levels[j].effectId = dataInputStream.readShort();
                    skills[skillId].levels[j].effectTime = dataInputStream.readShort();
                    skills[skillId].levels[j].buffValue = dataInputStream.readShort();
                    skills[skillId].levels[j].buffTime = dataInputStream.readShort();
                }
                skills[skillId].upgrades = new CombatStats[dataInputStream.readByte()];
                for (int j = 0; j < skills[skillId].upgrades.length; ++j) {
                    skills[skillId].upgrades[j] = new CombatStats();
                    skills[skillId].upgrades[j].level = dataInputStream.readByte();
                    skills[skillId].upgrades[j].point = dataInputStream.readShort();
                    skills[skillId].upgrades[j].requiredLevel = dataInputStream.readShort();
                    skills[skillId].upgrades[j].manaUse = dataInputStream.readShort();
                    skills[skillId].upgrades[j].coolDown = dataInputStream.readShort();
                    skills[skillId].upgrades[j].rangeX = dataInputStream.readShort();
                    skills[skillId].upgrades[j].rangeY = dataInputStream.readShort();
                    skills[skillId].upgrades[j].maxTargets = dataInputStream.readShort();
                    skills[skillId].upgrades[j].damage = dataInputStream.readShort();
                    skills[skillId].upgrades[j].effectId = dataInputStream.readShort();
                    skills[skillId].upgrades[j].effectTime = dataInputStream.readShort();
                    skills[skillId].upgrades[j].buffValue = dataInputStream.readShort();
                    skills[skillId].upgrades[j].buffTime = dataInputStream.readShort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dataInputStream != null) dataInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.debug("READ SKILL DONE");
    }

    /**
     * True only when every slot is non-null; an empty slot array gives true.
     */
    public boolean allSlotsFilled() {
        for (int i = PlayerState.getInstance().skillSlots.length - 1; i >= 0; --i) {
            if (PlayerState.getInstance().skillSlots[i] != null) continue;
            return false;
        }
        return true;
    }

    void sendSkillRequest() {
        SubmitOptions options = new SubmitOptions(5, 0, -100, 100, 5, classSkills.table[PlayerState.getInstance().classId][2]);
        Log.debug(PlayerState.getInstance().focusNpc() != null ? "!null" : "null");
        String message = GameStrings.askConfirm;
        String[] choices = new String[]{GameStrings.yes, GameStrings.no};
        Log.debug(PlayerState.getInstance().focusNpc() == null ? "null" : "!null");
        options.spareFlag = 673;
        // Choices go to the panel before the bubble is shown with the same options object.
        this.getPanel().setOptions(choices, options);
        ChatBubble.show(message, 100000, options, 5820);
    }

    /**
     * Any one of these flags blocks actions; pendingWalk belongs to this screen, the rest to the
     * player.
     */
    public boolean isBusy() {
        return PlayerState.getInstance().stunned || PlayerState.getInstance().frozen || PlayerState.getInstance().sleeping || PlayerState.getInstance().blinded || this.pendingWalk || PlayerState.getInstance().charging;
    }

    public void resetState() {
        Game.infoPopup.isShow = false;
        ChatWindow.getInstance().hide();
        ChatWindow.getInstance().listener = null;
        this.exitRequested = false;
        this.attackTimer2 = 0;
        actionCounter = 0;
        boolean resume = false;
        actionStep = 0;
        this.lastAction = -1;
        selectedIndex = -1;
        this.moveTimer = 0;
        this.attackTimer2 = 0;
        AppUtils.clearCache();
        // A running auto timer resumes auto play unless the status is 14 or 5. A dead player's
        // revive command and autoTimer reset are applied only when auto play is not resumed.
        if (PlayerState.getInstance().autoTimer > 0 && PlayerState.getInstance().state != 14 && PlayerState.getInstance().state != 5) {
            resume = true;
        } else {
            if (PlayerState.getInstance().dead) {
                this.pendingPacket = new MenuItem(GameStrings.reviveCaptions[0], 11038);
                // The revive item is kept in pendingPacket and also bound as the left command.
                this.leftItem = pendingPacket;
                PlayerState.getInstance().autoTimer = 0;
            }
        }
        resumeAuto = resume;
        inputCursor.reset();
    }

    public static int currentIndex;
    public static int[] slotTable;
    public static ItemSlot[] itemSlots;
    public static boolean started;
    public static int[] valueTable;
    public static Texture[] textures;
    public static boolean autoFocusEnabled;
    public static boolean autoFocusPaused;
    public static int roundCount;
    public static long lastUpdateTime;
    public static int score;
    public static int level;
    public static byte state;
    public static long elapsed;
    public static int selectedSkill;
    public static byte status;
    public static int waveIndex;
    static int tick;
    public static LockedVector registry;
    public static int maxCount;
    public static boolean hasTip;
    public static boolean isLoading;
    public static boolean isChatOpen;
    public static boolean isInfoOpen;
    public static boolean isRankOpen;
    public static boolean isEventOpen;
    public static boolean isWaiting;
    public static boolean isReady;
    public static boolean isAnimating;
    public static boolean isConfirming;
    public static boolean isFocused;
    public static boolean isScrolling;
    public static boolean isPopup;
    public static boolean isBusy;
    public static boolean isTooltip;
    public static boolean isSelecting;
    public static boolean isUpgrading;
    public static boolean isSummoning;
    public static boolean isRecharging;
    public static boolean isHidden;
    public static boolean isCharging;
    public static boolean isRecovering;
    public static Texture cursorTexture;
    public static Texture frameTexture;
    public static byte touchMode;
    public static int[] rowTable;
    public static int[] columnTable;
    public int phase;

    /**
     * The cooldown counts down on every call, before any early return, so it keeps running while
     * auto focus is off, paused or blocked.
     */
    void updateAutoTarget() {
        // countdown cooldown
        if (cooldownTimer > 0) cooldownTimer--;
        if (!autoFocusEnabled) return;
        if (autoFocusPaused) return;
        if (PlayerState.current().state == 14 || PlayerState.current().state == 5
            || PlayerState.current().locked
            || PlayerState.current().inMap
            || PlayerState.current().isInTown()) return;
        boolean anyMonster = false;
        for (int i = 0; i < mobs.size(); i++) {
            Actor en = (Actor) mobs.elementAt(i);
            if (en.kind != 0 && en.kind != 1) { anyMonster = true; break; }
        }
        if (!anyMonster) return;
        boolean isAtTower = false;
        for (int i = 0; i < PlayerState.current().bag.length; i++) {
            InventoryItem item = PlayerState.current().bag[i];
            if (item != null && item.template.type == 6) { isAtTower = true; break; }
        }
        // With no type 6 item in the bag, a save happens only when frameCounter is a
        // multiple of 150, such as 0, 150 or 300.
        if (!isAtTower && Game.tick % 150 == 0) {
            AccountService.getInstance().save();
        }
        // Multiplying before dividing keeps small pools exact; maxHp 7 gives 140 / 100 = 1. maxHp
        // and maxMana must stay below about 107 million for the product to fit in an int.
        if (PlayerState.current().hp <= PlayerState.current().maxHp * 20 / 100 || PlayerState.current().mp <= PlayerState.current().maxMana * 20 / 100) {
            tryRequestSkills();
        }
        // -- bat / sync target quai ---------------------------------
        if (PlayerState.current().selected == null
            || (PlayerState.current().selected != null && PlayerState.current().selected.isGone)) {
            for (int i = 0; i < mobs.size(); i++) {
                Actor en = (Actor) mobs.elementAt(i);
                if (en.kind == 0
                    || en.kind == 1) continue;
                if (en.hp <= 0 || en.isGone) continue;
                PlayerState.current().x = en.tileX;
                PlayerState.current().y = en.tileY;
                PlayerState.current().selected = en;
                AccountService.getInstance().refresh();
                Log.print("focus 1 con bossssssssssssssssssssssssssssssssssssssssssssssssss");
                break;
            }
        } else if (PlayerState.current().selected.hp <= 0
            || PlayerState.current().selected.kind == 1
            || PlayerState.current().selected.kind == 0) {
            PlayerState.current().selected = null;
        }

        // -- goi skill khi target chua chet ---------------------------
        if (PlayerState.current().selected != null) {
            if (cooldownTimer != 0) return;
            // Stops while an active-target array exists, is not yet filled to slotCount, and both
            // overlay and panel are present.
            if (PlayerState.current().getActiveTargets() != null
                && PlayerState.current().slotCount < PlayerState.current().getActiveTargets().length
                && PlayerState.current().overlay != null && PlayerState.current().panel != null) return;
            TimedEffect bestSkill = null;
            if (Game.isAltMode) {
                for (int i = 0; i < inventorySlots.length; i++) {
                    if (inventorySlots[i] == null || inventorySlots[i].dead) continue;
                    if (inventorySlots[i].info.typeId == 10
                        || inventorySlots[i].info.typeId == 11
                        || inventorySlots[i].info.typeId == 14
                        || inventorySlots[i].info.typeId == 23
                        || inventorySlots[i].info.typeId == 7) continue;
                    // A slot is only picked while getActiveTargets() is null; otherwise every slot
                    // is skipped, bestSkill stays null and the method returns.
                    if (PlayerState.current().getActiveTargets() != null) continue;
                    // cost mode 2: flat 1, mode 1: percent of max mana, otherwise the raw cost
                    int need = inventorySlots[i].info.costMode == 2 ? 1
                        : inventorySlots[i].info.costMode != 1 ? inventorySlots[i].cost
                        : inventorySlots[i].cost * PlayerState.current().maxMana / 100;
                    if (PlayerState.current().mp < need) continue;
                    // Strict less-than keeps the earlier slot when ranks tie.
                    if (bestSkill == null || bestSkill.rank < inventorySlots[i].rank) {
                        bestSkill = inventorySlots[i];
                    }
                }
                if (bestSkill == null) return;
            } else {
                for (int i = 0; i < activeSlots.length; i++) {
                    if (activeSlots[i] == null || activeSlots[i].dead) continue;
                    if (activeSlots[i].info.typeId == 10
                        || activeSlots[i].info.typeId == 11
                        || activeSlots[i].info.typeId == 14
                        || activeSlots[i].info.typeId == 23
                        || activeSlots[i].info.typeId == 7) continue;
                    if (PlayerState.current().getActiveTargets() != null) continue;
                    // With cost mode 1, a cost of 30 and maxMana 400, the skill needs 30 * 400 /
                    // 100 = 120 mana.
                    int need = activeSlots[i].info.costMode == 2 ? 1
                        : activeSlots[i].info.costMode != 1 ? activeSlots[i].cost
                        : activeSlots[i].cost * PlayerState.current().maxMana / 100;
                    if (PlayerState.current().mp < need) continue;
                    if (bestSkill == null || bestSkill.rank < activeSlots[i].rank) {
                        bestSkill = activeSlots[i];
                    }
                }
                if (bestSkill == null) return;
            }
            // The skill is selected before the target is focused.
            selectSkill(bestSkill, true);
            focusTarget(PlayerState.current().selected);
            return;
        }
    }

    public boolean isInCampMap() {
        // Covers maps 53 to 62 inclusive; isPastCampMap starts at 63, so the two ranges never
        // overlap.
        return Device.mapId >= 53 && Device.mapId <= 62;
    }

    public void showDragon(int x,int y){
        Log.print("VE RONG THAN O VI TRI x= "+x+" y="+y);
        // beginRound runs before the effect is added.
        beginRound();
        Effect effect;
        // The effect id depends on pendingReset and is drawn 0x4d (77) pixels above y.
        effect = new Effect(pendingReset ? 0x19 : 0x11, x, y - 0x4d, 2, -1, 1);
        EffectManager.add(effect);
    }

    public boolean isPastCampMap() {
        return Device.mapId >= 63;
    }

    protected void saveKeySkills() {
        byte[] states = new byte[activeSlots.length];
        for (int i = 0; i < activeSlots.length; i++) {
            // 0xFF marks an empty slot, so a typeId of (byte) 0xFF cannot be told apart from an
            // empty slot.
            if (activeSlots[i] == null) states[i] = (byte) 0xFF;
            else states[i] = activeSlots[i].info.typeId;
        }
        // Writes through the same saveSlots call as saveOnScreenSkills.
        AccountService.getInstance().saveSlots(states);
    }

    public void addText(String text) {
        // The text is sent with any leading "!" still on it; only the queued copy is stripped.
        GameActions.onTickerLine(text);
        // Width is measured only for the first message after queueActive is set, "!" included.
        if (!queueActive) {
            queueLimit = DrawMode.font.stringWidth(text);
            dropTimer = Game.chatWidth;
            queueActive = true;
        }
        if (text.startsWith("!")) {
            text = text.substring(1, text.length());
            // Nothing here sets isPrivateChannel back to false.
            isPrivateChannel = true;
        }
        messages.addElement(text);
    }

    public boolean isValidTarget(Actor actor) {
        if (actor == null)
            return false;
        // Mode 5 accepts any non-null actor, before the cooldown and last-target checks.
        if (PlayerState.current().mode == 5)
            return true;
        if (PlayerState.current().hasCooldown() && !actor.isGone)
            return false;
        if (PlayerState.current().lastTarget != null && actor
            .equals(PlayerState.current().lastTarget))
            return false;
        // An actor with no matching player counts as a valid target.
        PlayerState player = findPlayer(actor.id);
        if (player == null)
            return true;
        if (player.mode == 5)
            return true;
        if (PlayerState.current().canSee(player))
            return true;
        return false;
    }

    protected void saveOnScreenSkills() {
        byte[] states = new byte[inventorySlots.length];
        for (int i = 0; i < inventorySlots.length; i++) {
            if (inventorySlots[i] == null) states[i] = (byte) 0xFF;
            else states[i] = inventorySlots[i].info.typeId;
        }
        AccountService.getInstance().saveSlots(states);
    }

    public boolean isBlocked() {
        if (!Game.isDemo && Game.gameMode == currentMode()) return true;
        // Outside alt mode this always reports blocked.
        if (!Game.isAltMode) return true;
        if (ChatWindow.getWindow().active) return true;
        if (Banner.visible) return true;
        return Game.dialog != null || ChatBubble.current != null
            || Game.panelState.visible || Game.overlay.cursorVisible || hasAnyFlag();
    }

    protected void onStatusChanged(byte status) {

    }

    public void refreshUi() {

    }

    /**
     * Same flags as hasAnyFlag without its extra UI and state flags; a new flag must be added to
     * each list that should see it.
     */
    public boolean hasActiveEffect() {
        if (isBlockedByUi || isSkillActive || isLoading
            || isChatOpen || isStunned
            || isFrozen || isSilenced || isRooted
            || isInfoOpen || isRankOpen || isEventOpen
            || isMarked || isShielded || isWaiting
            || isReady || isAnimating || isConfirming
            || isFocused || isDragging || isScrolling
            || isPopup || isBusy || isTooltip
            || isSelecting || isUpgrading || isSummoning
            || isRecharging || isCharging) return true;
        return false;
    }

    public void startSkill(int slot) {
        // A refresh is sent only when the stored tile differs from the spawn tile.
        if (PlayerState.current().x - PlayerState.current().spawnX != 0
            || PlayerState.current().y - PlayerState.current().spawnY != 0) {
            AccountService.getInstance().refresh();
        }
        PlayerState.current().stepY = -10;
        PlayerState.current().stepX = slot;
        PlayerState.current().state = 3;
        PlayerState.current().attackTimer = 0;
    }

    public boolean hasAnyFlag() {
        if (isBlockedByUi || isSkillActive || isLoading
            || isFocused || isChatOpen || isStunned
            || isFrozen || isSilenced || isRooted
            || isInfoOpen || isRankOpen || isEventOpen
            || isMarked || isShielded || isWaiting
            || isReady || isAnimating || isConfirming
            || isDragging || isScrolling || isPopup || isBusy
            || isTooltip || isSelecting || isUpgrading
            || isSummoning || isRecharging || isCharging
            || hasTip || isRecovering
            || lockedInput || hasDialog
            || hasAlert || hasFreeSlot
            || inTrade || inBattle
            || isHidden
            || active) return true;
        return false;
    }

    /**
     * Matches hasActiveEffect except that isBlockedByUi and isSkillActive are left out.
     */
    public boolean hasSomeFlag() {
        if (isLoading
            || isFocused || isChatOpen || isStunned
            || isFrozen || isSilenced || isRooted
            || isInfoOpen || isRankOpen || isEventOpen
            || isMarked || isShielded || isWaiting
            || isReady || isAnimating || isConfirming
            || isDragging || isScrolling || isPopup || isBusy
            || isTooltip || isSelecting || isUpgrading
            || isSummoning || isRecharging || isCharging) return true;
        return false;
    }

    public boolean isHiddenState() {
        if (introRunning) {
            return true;
        } else {
            return false;
        }
    }

    /** Item option templates (id, text, type) as the server sends them. */
    public chien.ItemKind[] itemKinds;
    /** The chat line action offered for the selected line (link or mention). */
    public MenuItem pendingItem;
    public Object pendingTarget;
    public static PlayerState superTarget;
    /** Progress of a key item (pendingItem kind 4): pieces collected of those required. */
    public KeyProgress keyProgress = new KeyProgress();

    public static class KeyProgress {
        public int collected;
        public int required;
    }

    /** True while this screen is the one shown, or the nut screen over it (ChatBox.paint draws on both). */
    public static boolean running;
    /** Analog stick base and knob. */
    public static Texture cursorImage = analogTexture1;
    public static Texture dotImage = analogTexture2;
    public static String imageRoot = "/mainImage/";
    /** Floating texts (five slots): position, text and style. */
    public static int[] skillX;
    public static int[] skillY;
    /** Timers shown on the scene. */
    public static LockedVector sceneTimers;
    public static LockedVector cursorList;
    /** Projectile frame tables, the same array as dartFrames (NR_dart). */
    public static FrameData[] frameDatas;
    int overlayDepth;

    static {
        // One list per concept: NPCs, mobs, scene timers, clan.
        sceneTimers = new LockedVector("vTimer");
        cursorList = new LockedVector("vCursor");
        lockList = new LockedVector("");
        eventList = new LockedVector("");
        partyList = new LockedVector("");
        pendingList = new LockedVector("");
        slotList = new LockedVector("");
        roomList = new LockedVector("");
        registry = new LockedVector("");
        spareList = new LockedVector("");
        skillY = new int[5];
        skillX = new int[5];
        fireStepX = new int[5];
        fireStepY = new int[5];
        fireRange = new int[5];
        classSkills = new ClassSkills();
        levelColors = new int[] { 0x3e9d3e, 0x2b7ed6, 0x9b40c7, 0xe0a02a, 0xd23a3a };
        layoutScreen();
    }

    // ---- singleton: one instance field behind every accessor ----
    public static GameScreen getInstance() { return get(); }
    public static GameScreen screen() { return get(); }
    public static GameScreen instance() { return get(); }
    public static GameScreen current() { return get(); }
    public static GameScreen getScreen() { return get(); }

    @Override
    public void onShow() {
        running = true;
        layoutScreen();
        loadStoredData();
    }

    /** Reads each NR_* table that is stored and not yet read. */
    void loadStoredData() {
        if (arrowData == null && Prefs.readBytes("NR_arrow") != null) loadArrowData();
        if (dartFrames == null && Prefs.readBytes("NR_dart") != null) loadDartData();
        if (effectSets == null && Prefs.readBytes("NR_effect") != null) loadEffectData();
        if (partSlots == null && Prefs.readBytes("NR_part") != null) loadPartData();
        if (skills == null && Prefs.load("NR_skill") != null) loadSkills();
        dataLoaded = arrowData != null && dartFrames != null && effectSets != null && partSlots != null && skills != null;
    }

    @Override
    public void onHide() {
        running = false;
    }

    /** Soft keys are read in onUpdate (with the chat window's keys), so the base handling is skipped. */
    @Override
    public void handleInput() {
    }

    /** The chat input was closed (emptied by backspace): chat mode ends. */
    @Override
    public void onClose() { stop(); }

    // ---- finders and tests under their other names ----
    public static PlayerState findPlayer(int id) { return findPlayerById(id); }
    public static chien.Mob findMob(int id) {
        for (int i = 0; i < mobs.size(); i++) if (((chien.Mob) mobs.elementAt(i)).id == id) return (chien.Mob) mobs.elementAt(i);
        return null;
    }
    PlayerState getOtherPlayer() { return findOtherActivePlayer(); }
    private boolean isPointInRect(int x, int y, int rx, int ry, int rw, int rh) { return inRect(x, y, rx, ry, rw, rh); }
    private boolean checkInArea(int x, int y, int rx, int ry, int rw, int rh) { return inRect(x, y, rx, ry, rw, rh); }
    public void drawSkillIcons(ScaledCanvas canvas, int effectType) { paintSkillIcons(canvas, effectType); }
    public void drawRoundBars(ScaledCanvas g, int count, int color, int filled, int x1, int colorAlt, int filledAlt, int x2, int y) {
        paintEffectSlots(g, count, color, filled, x1, colorAlt, filledAlt, x2, y);
    }
    public static void prepareCanvas(ScaledCanvas g) { applyCamera(g); }
    private void prepareArrow(ScaledCanvas g) { applyCamera(g); }
    /** Type of NPC the off-screen arrow points at, -1 for none. */
    private byte pickTargetType() { return currentActorIndex(); }
    /** The last player the pointer touched. */
    public static PlayerState getLastTouched() { return PlayerState.lastHovered; }
    /** The unit in focus. */
    public static PlayerState getActiveUnit() { return PlayerState.current().selected; }
    public boolean hasTarget() { return PlayerState.current().hasTarget(); }
    public boolean isHudHidden() { return hideHud; }
    public boolean isMenuOpen() { return Game.listMenu.opened; }
    public boolean isSelectionOpen() { return menuOpen; }
    /** What is shown over the scene now; the game-mode box there blocks input. */
    public Object currentMode() { return Game.sceneOverlay; }
    private boolean hasPendingSlot() { return slotPending; }
    /** Mana and cooldown allow the active skill now. */
    public boolean isReady() { return hasSkillReady(); }
    private boolean skillDone() { return hasSkillReady(); }
    boolean canTapSlot() { return activeDialog == null && !isBusy() && hasSkillReady(); }
    /** Type of the selected skill, -1 without one. */
    public byte getSkillType() {
        TimedEffect skill = PlayerState.current().selectedSkill;
        return skill == null ? (byte) -1 : (byte) skill.info.costMode;
    }
    /** The first skill bound to a key, or null. */
    TimedEffect findKeySkill() {
        for (int i = 0; i < activeSlots.length; i++) {
            if (activeSlots[i] != null) return activeSlots[i];
        }
        return null;
    }
    /** A hidden or departed entity cannot be chased. */
    boolean isOccupied(PlayerState p) { return p != null && (p.isGone || !p.visible); }
    private boolean skipTarget(Actor target) { return target == null || target.isDead() || !isValidTarget(target); }
    private void faceTarget(Actor target) {
        PlayerState me = PlayerState.current();
        me.direction = me.x < target.getX() ? 1 : -1;
    }
    void focusTarget(PlayerState p) {
        PlayerState.current().selected = p;
        PlayerState.lastHovered = p;
    }

    // ---- attacks: use, cast, auto attack and the 8002 arrival all fire the current skill ----
    public void useSkill(boolean flag, boolean useSkillPath) { fireSkill(flag, useSkillPath); }
    public void castSkill(boolean flag, boolean useSkillPath) { fireSkill(flag, useSkillPath); }
    void sendAutoAttack(boolean flag, boolean useSkillPath) { fireSkill(flag, useSkillPath); }
    void endBattle(boolean flag, boolean useSkillPath) { fireSkill(flag, useSkillPath); }

    /** Every 20 ticks of auto battle: keep hitting the focused mob until it dies. */
    void autoBattleStep() {
        updateAutoTarget();
        Actor mob = PlayerState.current().focusMob();
        if (mob == null || mob.isDead()) {
            autoBattle = false;
            return;
        }
        if (activeDialog == null && !isBusy()) fireSkill(false, true);
    }

    void clearAttack() {
        attackTimer = 0;
        autoBattle = false;
        attackStarted = false;
        PlayerState.current().turnPending = false;
    }

    /** Choosing a skill ends any pending pick on the bar. */
    void resetSelection() {
        hoverSlot = -1;
        highlightedSlot = -1;
        selectedSlot = -1;
        PlayerState.current().pendingSlotImage = null;
    }
    void resetSkillState() { resetSelection(); }

    void setTurnActive(boolean retry, boolean on) {
        turnActive = on;
        turnDirty = retry;
        PlayerState.current().turnPending = on;
        attackTimer = 0;
    }

    // ---- skill bars: with no layout from the server the player's skills fill them in order ----
    void resetKeySkills() {
        fillSlots(activeSlots);
        saveKeySkills();
    }
    void resetSkills() {
        fillSlots(inventorySlots);
        saveOnScreenSkills();
    }
    void clearKeySkills() { resetKeySkills(); }
    void resetOnScreenSkills() { resetSkills(); }
    private static void fillSlots(TimedEffect[] slots) {
        PlayerState me = PlayerState.current();
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < me.skills.size() ? (TimedEffect) me.skills.elementAt(i) : null;
        }
    }

    /** Left soft key of the dead player: drop the revive command and close what is open. */
    void closeMenu() {
        pendingPacket = null;
        leftItem = null;
        Game.refresh();
    }

    /** Opens or closes the skill bar when the menu button is tapped. */
    void toggleMenu() {
        if (menuButton != null && Game.hit(menuButton.x, menuButton.y, menuButton.width, menuButton.width)) {
            menuOpen = !menuOpen;
            Game.clicked = false;
        }
    }

    // ---- the summon flash: appear at the restart point, or end it ----
    void startPendingAction(int x, int y) {
        animating = false;
        showDragon(x, y);
    }
    void resetTimers() {
        introRunning = false;
        animating = false;
        endRound();
    }

    void periodicCleanup() {
        AppUtils.clearCache();
        System.gc();
    }

    void resetScroll() { scrollOffset = 0; }

    /** Skill ids arrive as ints; the status hook takes the byte the server uses. */
    protected void onStatusChanged(int status) { onStatusChanged((byte) status); }

    // ---- per-frame steps of update() and onUpdate() ----
    /** Touch HUD, tap-to-walk and the double key-5 auto attack. */
    void updateInput() {
        if (Game.isTouch) {
            handleTouch();
            if (!touchTracker.isHeld() && ChatBubble.current == null) handleTouchUpdate(); // the stick's finger is not a tap, nor one an open popup's OK takes
            if (ChatWindow.instance().active) lastTapTime = 0; // nor is a tap for the open chat: it walks nowhere
        }
        handleAutoMove();
    }

    /** The chat-line cursor (keys 8/2 or a tap on the list). */
    void updateCursor() { handleLinkInput(); }

    /** While the map loads, movement keys are dropped and the auto attack stops. */
    void updateLoading() {
        Game.clearKeyPressed();
        Game.clearKeyHold();
        attackTimer = 0;
    }

    void updateWorld() {
        if (!isBusy()) moveToTarget();
        if (superActive && ++superStep > 100) superActive = false;
        flashProgress = flashTicks;
    }

    /** Camera follows the local player, eased by a quarter of the gap and kept inside the map. */
    void updateCamera() {
        PlayerState me = PlayerState.getLocal();
        int tx = me.x - viewWidth / 2;
        int ty = me.y - viewHeight * 2 / 3;
        int maxX = Device.width - viewWidth;
        int maxY = Device.height - viewHeight;
        if (tx > maxX) tx = maxX;
        if (ty > maxY) ty = maxY;
        if (tx < 0) tx = 0;
        if (ty < 0) ty = 0;
        targetScrollX = tx;
        offsetX += (tx - offsetX) / 4;
        offsetY += (ty - offsetY) / 4;
        if (Math.abs(tx - offsetX) < 4) offsetX = tx;
        if (Math.abs(ty - offsetY) < 4) offsetY = ty;
    }

    void updateEffects() {
        updateFireEffects();
        if (markerState == null) initSpriteData();
        updateMarkers();
    }

    /** Lays the bars out when the slots change. */
    void updateInterface() {
        if (slotX.length != (Game.isTouch ? inventorySlots : activeSlots).length) {
            layoutScreen();
        }
    }

    /** The HUD reads its values where it draws them: nothing to copy here. */
    void updateHud() {
    }

    /** Screen metrics and HUD positions. */
    static void layoutScreen() {
        int w = Game.screenWidth, h = Game.screenHeight;
        viewWidth = w;
        viewHeight = h;
        viewCenterX = w / 2;
        viewCenterY = h / 2;
        layoutSkillBar();
        itemSize = slotWidth;
        dialogX = w - 45;
        dialogY = h - 90;
        menuButtonX = w - 40;
        menuButtonY = h / 2 - 17;
        homeButtonX = w - 45;
        homeButtonY = menuButtonY - 50;
        baseX = w - 40;
        baseY = 5;
        charSize = 24;
        // the HUD's HP and MP bars at their art's full width (the cast bar's, mpFrame, is not loaded)
        upperBarWidth = ScaledCanvas.widthOf(hpBarFill);
        lowerBarWidth = ScaledCanvas.widthOf(mpBarFill);
    }

    // ---- drawing steps of paint() ----
    void drawChatBox(ScaledCanvas canvas) {
        chatBox.paint(canvas);
        logBox.paint(canvas);
    }
    void drawCompactBars(ScaledCanvas canvas, int x, int y, PlayerState p) { paintPlayerPanel(canvas, x, y, p); }
    /** Floating texts, in map coordinates. */
    void drawMessages(ScaledCanvas canvas) { AppUtils.drawSkills(canvas); }
    /** Hit markers, in map coordinates. */
    void drawTop(ScaledCanvas canvas) {
        if (markerState == null) return;
        markerX = markerPosX;
        markerY = markerPosY;
        markerImageIndex = markerFrame;
        markerFacing = markerDirection;
        markerImages = markerTextures;
        drawMarkers(canvas);
    }
    /** The tutorial pointer. */
    void drawHint(ScaledCanvas canvas) { chien.TutorialArrow.draw(canvas); }
    /** The arrow to an off-screen NPC. */
    void drawNpcArrow(ScaledCanvas canvas) { paintTargetArrow(canvas); }

    /**
     * The HUD: bars, item button and skill slots (drawFrame), then the buttons drawn on top of
     * them when drawFrame calls back in.
     */
    public void drawOverlay(ScaledCanvas canvas) {
        if (overlayDepth > 0) {
            paintButtons(canvas);
            drawHomeIcon(canvas);
            drawDebugInfo(canvas);
            return;
        }
        overlayDepth++;
        try {
            applyCamera(canvas);
            drawHud(canvas);
            drawFrame(canvas);
        } finally {
            overlayDepth--;
        }
    }
    public static void paintHud(ScaledCanvas canvas) { get().drawOverlay(canvas); }

    /** Draws what has been queued so far, so the next layer lies on top of it. */
    void drawOverlays(ScaledCanvas canvas) { ScaledCanvas.flushPending(canvas); }

    void drawPopups(ScaledCanvas canvas) {
        if (activeScene != null) activeScene.draw(canvas);
        if (speechBubble != null) speechBubble.draw(canvas);
        if (ChatBubble.current != null) ChatBubble.current.draw(canvas);
    }

    /** Marks the held pointer unless the stick has it. */
    void drawPointer(ScaledCanvas canvas) {
        if (touchTracker.isHeld() || focusTexture2 == null) return;
        canvas.drawImage(focusTexture2, Game.touchX, Game.touchY, 3);
    }

    // ---- taps on the map: one tap walks, a tap on a target selects it, a second tap attacks ----
    /** A tap on a label or on the chat box is theirs. */
    boolean releaseTouch() {
        if (!Game.pointerClicked) return false;
        touchX = Game.touchX + offsetX;
        touchY = Game.touchY + offsetY;
        if (checkPainterHit(Game.touchX, Game.touchY) || checkChatBoxHit(Game.touchX, Game.touchY)) {
            Game.pointerClicked = false;
            return true;
        }
        return false;
    }
    /** Selects what lies under the tap; true when something was hit. */
    boolean checkAttackTarget() {
        SlotSource hit = findTarget(touchX, touchY);
        PlayerState.current().selectedDrop = hit instanceof DroppedItem ? (DroppedItem) hit : null;
        if (hit instanceof PlayerState) {
            focusTarget((PlayerState) hit);
            return true;
        }
        return hit instanceof DroppedItem;
    }
    void confirmAttack() {
        // a double tap on an item on the ground picks it up
        if (PlayerState.current().selectedDrop != null) {
            AccountService.instance().sendPick(PlayerState.current().selectedDrop.itemId);
            return;
        }
        PlayerState target = PlayerState.current().selected;
        if (target instanceof Actor) attackTarget((Actor) target);
        else if (target != null) fireSkill(false, true);
        else handleTap(attackStartX, attackStartY);
    }
    void releaseAttack() { handleTap(attackStartX, attackStartY); }

    /** The panel the shared menus fill. */
    ImageIds getPanel() { return Game.screen; }

    // ---- static helpers other classes call ----
    public static void playSound(int type, int variant, int x, int y, int z, int screenY) {
        spawnEffect(type, variant, x, y, z, screenY);
    }

    /** Draws the map behind another screen (login) from a clean state; -1 keeps the camera. */
    public static void prepare(boolean reset, int x, int y) {
        get();
        if (reset) clearLists();
        if (x != -1) offsetX = x;
        if (y != -1) offsetY = y;
        layoutScreen();
    }

    /** A floating text in a free slot: it rises by distance px, drifting dx a frame. */
    public static void spawnText(String text, int x, int y, int dx, int distance, int style) {
        for (int i = 0; i < 5; i++) {
            if (fireActive[i] != -1) continue;
            skillName[i] = text;
            skillX[i] = x;
            skillY[i] = y;
            fireStepX[i] = dx;
            fireStepY[i] = -2;
            fireRange[i] = distance;
            floatTextDuration[i] = style;
            drawOrder[i] = 0;
            fireActive[i] = 0;
            return;
        }
    }

    public static void setTitle(String text) { get().setMessage(text); }

    /** Colour tier of an upgrade level: 1-2, 3-4, 5-6, 7-8, 9 and up; -1 below 1. */
    public static int toIndex(int level) {
        if (level <= 0) return -1;
        int tier = (level - 1) / 2;
        return tier < levelColors.length ? tier : levelColors.length - 1;
    }
    public static int toColor(int index) { return index < 0 || index >= levelColors.length ? -1 : levelColors[index]; }


    // ---- small types only this screen uses ----
    /** Whole-number helpers under the names the effect code uses: abs, and clamp(a, b) = a random value in a..b. */
    static class MathUtils {
        static int abs(int v) { return Log.abs(v); }
        static int clamp(int min, int max) { return Log.random(min, max); }
    }

    /** Per-class values of the confirm dialog (row = classId). */
    public static class ClassSkills {
        public int[][] table = new int[3][3];
    }

    /** The help panel shown over the map. */
    public static class HintPanel {
    }

    // ---- other names outside callers use ----
    /** Ticks of the summon flash (0..110), as the skill effects read it. */
    public int flashProgress;

    /** After the login panel: the screen state starts over. */
    public void reset() { resetState(); }
    /** One step of the auto target. */
    public void tick() { updateAutoTarget(); }
    public void open(int id, Object data) { handle(id, data); }
}
