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

import i.Game;

import app.core.AppUtils;
import app.core.Prefs;
import app.core.ScaledCanvas;

import java.util.Vector;

import app.login.BaseScreen;
import app.login.LockedVector;

public class GameScreen extends BaseScreen implements Listener {

	public static int hudScale;

	static int lastState;

	public static int selectedIndex;
	public static int rowCount;
	public static int colCount;
	public static int timerA;
	public static int levelCount;


	static int pageIndex;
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
	public static int[] keySkillIds;
	public static int[] onScreenSkillIds;
	public static int[] markerState;
	public static int[] animFrames;
	public static int animStep;
	public static int[] animCounter;
	public static int itemSize;

    public static int[] dragOffsetsY;
    public static ButtonData[] buttons;


	public static long lastUpdate;

	public static Texture[] fonts;

	public static boolean dirty;

	public static int barOffset;

	public static int barWidth;

	public static int barHeight;


	public static boolean autoBattle;

	public static int panelY;

	public static boolean dartsLoaded;
	public static int comboCount;
	public static boolean soundEnabled;
	public static boolean paused;
	public static boolean clearedFlag;
	public static int chargeLevel;
	public static int cooldownTicks;
	public static boolean paused2;


	public static long startTime;

	public static int pendingAction;
	public static GameScreen instance;

	public static long elapsedMillis;

	public static int dartSlot;
	public static int effectSlot;
	public static byte savedModeByte;

	public static long lastSkillTime;
	public static int menuCursor;
	public static int lives;
	public static byte difficultyByte;

	public static long currentTime;
	public static int scrollDelta;
	public static int halfViewHeight;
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

    public static boolean chatVisible;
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
	static int homeButtonX;

    public static LockedVector clanList = new LockedVector("vClan");

    static {
        new LockedVector("vPtMap");
    }

    public static LockedVector friendList = new LockedVector("vFriend");

    public static LockedVector chatLabel = new LockedVector("vEnemies");


    public static LockedVector playerList = new LockedVector("vCharInMap");

    public static LockedVector battleHandler = new LockedVector("vItemMap");
    public static LockedVector mobAttacks = new LockedVector("vMobAttack");

    static {
        new LockedVector("vSet");
    }

	public static LockedVector mobList = new LockedVector("vMob");

	public static LockedVector npcList = new LockedVector("vNpc");

    public static LockedVector flagList = new LockedVector("vFlag");


	public static int mapLoadState = 0;
	public static int mapTargetId = -1;
    public static int pageLimit = 0;

    private static ScrollPanel nextScreen = new ScrollPanel();

	public static ScrollPanel cursor = new ScrollPanel();

    static {
        new LockedVector("vItemUpGrade");
    }

    public static boolean flagA = false;
    public static boolean hasFreeSlot = false;
    public static boolean lockedInput = false;
    public static boolean hasAlert = false;
    public static boolean inTrade = false;


    public static boolean inBattle = false;
    public static boolean isBlockedByUi = false;
    public static boolean menuOpen = false;
    public static boolean isSkillActive = false;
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
    public static boolean active = false;

    public static boolean hasDialog = false;

    public static Texture chatFrame = AppUtils.loadImage("/mainImage/myTexture2dstat.png");

    public static Texture frameTwo = AppUtils.loadImage("/mainImage/myTexture2dlineColor20.png");
    public static Texture rightTarget = AppUtils.loadImage("/mainImage/myTexture2dlineColor21.png");
    public static Texture infoPanelTexture = AppUtils.loadImage("/mainImage/myTexture2dlineColor22.png");
    public static Texture actionTexture = AppUtils.loadImage("/mainImage/myTexture2dlineColor00.png");
    public static Texture noticeFrame = AppUtils.loadImage("/mainImage/myTexture2dlineColor01.png");
    public static Texture overlayPanel = AppUtils.loadImage("/mainImage/myTexture2dlineColor02.png");

    public static byte selectState = 0;
    public static ChatBox chatBoxA = new ChatBox();
    public static ChatBox chatBoxB = new ChatBox();

    public static TouchTracker touchTracker = new TouchTracker();
    public static int analogMode = 0;
    public static boolean javaAnalog = false;
    public static Sprite barSlider =
            new Sprite(AppUtils.loadImage("/mainImage/i_pve_bar_0.png"), 6, 15);
    public static Sprite barSliderB =
            new Sprite(AppUtils.loadImage("/mainImage/i_pve_bar_1.png"), 38, 21);

    public static Texture vsTexture = AppUtils.loadImage("/mainImage/i_vs.png");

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
    public static Texture hpBarTexture = AppUtils.loadImage("/mainImage/myTexture2dHP.png");
    public static Texture spTexture = AppUtils.loadImage("/mainImage/SP.png");
    public static Texture hpLostTexture = AppUtils.loadImage("/mainImage/myTexture2dhpLost.png");
    public static Texture mpLostTexture = AppUtils.loadImage("/mainImage/myTexture2dmpLost.png");
    public static Texture mpTexture = AppUtils.loadImage("/mainImage/myTexture2dMP.png");


    public static Texture skillTexture = AppUtils.loadImage("/mainImage/myTexture2dskill.png");
    public static Texture skillTexture2 = AppUtils.loadImage("/mainImage/myTexture2dskill2.png");

    public static Texture menuTexture = AppUtils.loadImage("/mainImage/myTexture2dmenu.png");
    public static Texture focusTexture = AppUtils.loadImage("/mainImage/myTexture2dfocus.png");
    public static Texture bgImageA;

    public static Texture bgImageB;
    public static Texture focusTexture2;

    public static Texture pea0Texture;
    public static Texture pea1Texture;

    public static Texture analogTexture1;

    public static Texture analogTexture2;
    public static Texture pea2Texture;
    public static Texture pea3Texture;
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
            pea0Texture = AppUtils.loadImage("/mainImage/myTexture2dPea0.png");
            pea1Texture = AppUtils.loadImage("/mainImage/myTexture2dPea1.png");
            Log.debug("games--javaAnalog: " + javaAnalog);
            // Static initializers run in textual order, and javaAnalog was set to false by its own
            // initializer above. So during class initialization this branch runs on every touch
            // build.
            if (!javaAnalog) {
                analogTexture1 = AppUtils.loadImage("/mainImage/myTexture2danalog1.png");
                analogTexture2 = AppUtils.loadImage("/mainImage/myTexture2danalog2.png");
                pea2Texture = AppUtils.loadImage("/mainImage/myTexture2dPea2.png");
                pea3Texture = AppUtils.loadImage("/mainImage/myTexture2dPea3.png");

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
    public static int fireCount = 0;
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
    public static Texture arrow3Texture =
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
    public static String[] skillNames = new String[5];
    public static int[] slotCounters = new int[5];
    public static int[] drawOrder = new int[5];
    public static int[] floatTextDuration = new int[8];

    public static int activeWave;
    public static int panelHeightCur;
    public static boolean flagY;
    public static boolean flagZ;

    static {
        // Every fireActive entry starts at -1 instead of the array default 0, so a 0 in this array
        // is a value that was set, not the initial state.
        for (int i = 0; i < 5; i++) {
            fireActive[i] = -1;
        }
        activeWave = 140;
        panelHeightCur = 160;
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
    public int hpCurrent2;
    public boolean dialogOpen;
    public int mpDelayTicks;
    public boolean dragging;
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
    boolean pathBlocked;
    public MenuItem pendingPacket;
    public long lastTapTime;

    public SpeechBubble activeScene;

    boolean clickPending;
    boolean isPrivateChannel;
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
    int idleTicks2;
    int animTick;
    public boolean hoverFlag;
    int queueLimit;
    public boolean exiting;
    boolean queueActive;
    public byte modeByte;
    public boolean hasFocus;
    public int scrollPos;
    public int scrollLimit;
    public int scrollIndex2;
    String[] labelNames;
    public int labelCount;
    public Tile[] tiles;
    public int flashStep;
    public boolean animating;
    public boolean dirty2;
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
    int attackTimer2;
    public boolean exitRequested;
    public LockedVector skillList;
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
        new MenuItem("", 11021);
        menuButton = new MenuItem("  ", 11000);
        focusButton = new MenuItem("", 11001);
        menuButton.image = menuTexture;
        // The menu button is 20 units wider than its image, giving a larger hit area than the
        // drawn texture.
        menuButton.width = ScaledCanvas.getImageWidth(menuButton.image) + 20;
        menuButton.selected = false;
        focusButton.image = focusTexture;
        menuButton.x = 0;
        if (Game.isTouch) {
            menuButton.y = 50;
            focusButton = null;
        } else {
            // On non-touch builds the buttons are placed back from lives and effectSlot. For
            // example, with lives at 320 the menu button sits at y 290 and the focus button at y
            // 288, and with effectSlot at 240 the focus button sits at x 208.
            menuButton.y = lives - 30;
            focusButton.x = effectSlot - 32;
            focusButton.y = lives - 32;
        }
        // On touch builds focusButton has just been set to null, so commandButton is null there.
        // Only non-touch builds get the focus button as the command.
        commandButton = focusButton;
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
                if (netLabel.enabled) {
                    netLabel.performAction(10);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests whether a point falls on the chat box content and, if so, passes it to chatBoxB with
     * action 10. Returns false without testing the point when equals(chatBoxB) holds and the
     * current instance has an active scene. Also returns false when the chat box has no tab or the
     * tab has no content.
     */
    private boolean checkChatBoxHit(int x, int y) {
        if (equals(chatBoxB) &&
                getInstance().activeScene != null) {
            return false;
        }
        if (chatBoxB.layout.tab != null &&
                chatBoxB.layout.tab.content != null) {
            // The box starts 40 units left of the scaled position plus layout.x, and its width is
            // fixed at 200 whatever the layout says. For example, if Log.scaled(posX) is 100 and
            // layout.x is 10, the box spans x 70 to 270.
            int chatX = Log.scaled(chatBoxB.posX) +
                    chatBoxB.layout.x - 40;
            int chatY = Log.scaled(chatBoxB.posY) +
                    chatBoxB.layout.y;
            int chatWidth = 200;
            int chatHeight = chatBoxB.layout.height;
            // The tap point is shifted back by offsetX and offsetY so that it is compared in the
            // same space as the chat box rectangle, which is built without those offsets.
            if (isPointInRect(x - offsetX, y - offsetY, chatX,
                    chatY, chatWidth,
                    chatHeight)) {
                chatBoxB.performAction(10);
                return true;
            }
        }
        return false;
    }

}
