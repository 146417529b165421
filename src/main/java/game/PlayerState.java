package game;

import java.util.Vector;

import app.core.ScaledCanvas;
import main.Game;
import chien.MenuItem;
import chien.ChatBubble;
import chien.DroppedItem;
import chien.GroupData;
import chien.HitBox;
import chien.InventoryItem;
import chien.ItemInfo;
import chien.MobInfo;
import chien.MobQueue;
import chien.NpcActor;
import chien.PackedCell;
import chien.Platform;
import chien.Position;
import chien.SkillKeyEvent;
import chien.SkillSlot;
import chien.TimedEffect;

/**
 * A character on the map: the local player (one static field behind current() and its other
 * names), other players, and the NPCs and effect sprites that extend it.
 */
public class PlayerState implements SlotSource {

    // ---- the local player ----
    static PlayerState self;
    static PlayerState previous;

    public static PlayerState current() { return local(); }
    public static PlayerState getCurrentPlayer() { return local(); }
    public static PlayerState getGame() { return local(); }
    public static PlayerState getSelf() { return local(); }
    public static PlayerState getLocal() { return local(); }
    public static PlayerState getInstance() { return local(); }
    public static PlayerState get() { return local(); }
    public static PlayerState getPlayer() { return local(); }
    public static PlayerState getCurrent() { return local(); }
    public static PlayerState getPrevious() { return previous; }

    static PlayerState local() {
        if (self == null) self = new PlayerState();
        return self;
    }

    /** Makes p the local player (the reader calls this when the server sends our character). */
    public static void setLocal(PlayerState p) {
        if (p == self) return;
        previous = self;
        self = p;
    }

    public static boolean isNear(PlayerState p) {
        PlayerState me = local();
        return Log.abs(p.x - me.x) < Game.screenWidth && Log.abs(p.y - me.y) < Game.screenHeight;
    }

    // ---- flags shared by every character ----
    public static boolean busy;
    public static boolean exiting;
    public static boolean hidden;
    public static boolean paintAura = true;
    public static boolean locked;
    public static boolean paused;
    public static boolean isLoading;
    public static boolean dialogOpen;
    public static boolean flagY;
    public static boolean flagZ;
    public static boolean inputLocked;
    public static boolean tradeOpen;
    public static Object pendingTarget;
    public static PlayerState lastHovered;
    public static Vector timers = new Vector();
    public static Vector list = new Vector();

    // ---- identity ----
    public int id;
    public int homeId;
    public String name = "";
    public String label = "";
    public int classId;
    public int kind;
    public int level;
    public int title;
    public int skin;
    public int avatarId;
    public int slotId;
    public int zone;
    public int rate;
    public int combo;
    public int round;
    public int active;
    public int count;
    public int actorType;
    public int colorIndex;
    public int labelStyle;
    public int index;
    public int slot = -1;
    public int race;
    public int height = 60;
    public int damage;
    public long potential;
    /** Power (SM), as the server sends it at login. */
    public long strength;
    public long baseHp;
    public long baseMp;
    public long baseDamage;
    public long baseArmor;
    public int gems;
    public boolean boosted;
    public boolean tradeBusy;
    public boolean isGone;
    public Stats stats = new Stats();
    public MobInfo info = new MobInfo();
    public boolean online;
    public boolean visible = true;
    public boolean disabled;
    public boolean dirty;

    // ---- position and movement ----
    public int x;
    public int y;
    /** Facing: 1 right, -1 left. */
    public int direction = 1;
    public int homeX;
    public int homeY;
    public int spawnX;
    public int spawnY;
    /** The chat channel closed to this player (GameScreen drops chat to it); -1: none. */
    public int closedChannel = -1;
    /** Last position sent to the server. */
    public int sentX;
    public int sentY;
    public int touchX;
    public int tapTime;
    public int speedBonus;
    /** Horizontal and vertical speed of the current step. */
    public int stepX;
    public int stepY;
    public int offset;
    public int offsetX;
    public int offsetY;
    public int spriteOffsetY;
    public int bodyHeight = 44;
    public boolean isMoving;
    public boolean flying;
    public int flyTimer;
    public int moveFrame;
    public boolean baseY;
    public boolean cursorState;
    public boolean chatFrame;
    public Position position;
    /** Where the character is walking to. */
    public Position targetPos;
    public Route moveRoute;
    /** Walking speed. */
    public int moveSpeed = 8;
    public HitBox hitBox;
    public Platform focusWaypoint;

    // ---- status (14 dead, 15 gone) ----
    public int state;
    public int statusId;
    public int stage;
    public int mode;
    public int memoryMode;
    public boolean dead;
    public boolean alive = true;
    public boolean stunned;
    public boolean frozen;
    public boolean sleeping;
    public boolean blinded;
    public boolean charging;
    public boolean isLocked;
    public boolean inMap;
    public boolean worldEntered;
    public boolean idle;
    public boolean resetPending;
    public boolean superActive;
    public boolean hasFocus;
    public boolean hasExtra;
    public boolean hasSpeech;
    public boolean flagA;
    public boolean flagB;
    public int flags;
    public int flagValue;
    public int effectCount;
    public int flashStep;
    public int attackCount;
    public long timer;
    public long startTime;
    public long time;
    public int hideTicks;
    public int animating;
    public int autoTimer;

    // ---- hit points, ki, power ----
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMana;
    public int power;
    public int maxPower;
    public int spirit;
    public int hpCurrent;
    public int hpCurrent2;
    public int hpPercent;
    public int skillPoints;
    /** Senzu beans carried. */
    public int potionCount;
    /** Money: gold, xu (screenWidth), gems (halfViewHeight), locked gems (bgImageA) and ruby. */
    public int gold;
    public long screenWidth;
    public long halfViewHeight;
    public int ruby;
    public int bgImageA;
    public boolean hasBar;
    public int barTicks;
    public int ammo;
    public boolean armed;
    public int attackTimer;
    public int cooldown;
    public int[] cooldownTicks;
    public int castTime;
    public int castDelay;
    public long castDone;
    public long castTotal;

    // ---- focus: the character, mob or NPC selected; focusMob(), focusNpc() and focusChar() are its typed views ----
    public PlayerState selected;
    public Actor focusMob() { return selected instanceof Actor ? (Actor) selected : null; }
    public NpcActor focusNpc() { return selected instanceof NpcActor ? (NpcActor) selected : null; }
    public PlayerState focusChar() { return selected instanceof Actor || selected instanceof NpcActor ? null : selected; }
    /** The item in focus. */
    public DroppedItem selectedDrop;
    public DroppedItem droppedItem;
    public PlayerState hitTarget;
    public PlayerState panelState;
    public PlayerState fallbackTarget;
    public Object actionTarget;
    public Object lastTarget;
    public NpcActor chaseTarget;
    public NpcActor pendingNpc;
    public NpcActor sendTarget;
    public Actor dragActor;
    public Actor[] activeTargets;
    public int slotCount;
    public int targetMode = -1;

    // ---- skills ----
    public TimedEffect selectedSkill;
    public TimedEffect turnTarget;
    public int skillId;
    public int skillLevel;
    public int skillCount;
    public boolean turnPending;
    public chien.SkillTarget skillTarget;
    public SkillList skills = new SkillList();
    public SkillList skillBar = skills;
    public SkillSlot[] skillSlots = new SkillSlot[5];
    public Vector effects = new Vector();
    public Vector items = new Vector();
    public Integer fireCount;
    /** The command to run on arrival. */
    public MenuItem pendingCommand;
    /** The item in the player's hands whose name the HUD shows in place of the player's own. */
    public InventoryItem pendingItem;
    public MenuItem commandHold;
    public Object pendingFlag;
    public Object pendingSlotImage;

    // ---- task, queue, route ----
    /** The quest. */
    public Task action;
    public MobQueue queue;
    public Route route;
    public Object carried;

    // ---- trade (this character's side of an open trade) ----
    public app.login.LockedVector tradeItems = new app.login.LockedVector("tradeItems");
    public int tradeGold;
    public boolean tradeLocked;
    public boolean tradeAccepted;
    public boolean tradeDeclined;

    /** The partner's offer as the trade shows it: its items, gold, and whether it has locked it. */
    public app.login.LockedVector partnerItems = new app.login.LockedVector("vFriendGD");
    public int partnerGold;
    public boolean partnerLocked;

    public void clearTrade() {
        tradeItems.removeAllElements();
        tradeGold = 0;
        tradeLocked = tradeAccepted = tradeDeclined = false;
    }

    // ---- inventory ----
    public InventoryItem[] bag = new InventoryItem[0];
    public InventoryItem[] slots = new InventoryItem[0];
    public InventoryItem[] belt = new InventoryItem[0];
    public InventoryItem[][] grid = new InventoryItem[0][];
    public InventoryItem[] box = new InventoryItem[0];
    public InventoryItem[] skillItems = new InventoryItem[0];
    public chien.ItemTemplate[] skillTemplates = new chien.ItemTemplate[0];
    public String[][] idTable = new String[0][];
    public NutSlot[] nutSlots = new NutSlot[0];
    public ItemInfo item;
    public ItemInfo teamItem;
    public PlayerState pet;
    public int petLevel;
    public String[][] texts;
    public Object payload;
    public Object hpTexture;
    public Object overlay;
    public Object panel;
    public chien.Sprite sprite;
    public boolean flip;
    public Object marker;
    public int markerIndex;
    public int[] markerFrames;
    public SkillSlot barSprite;
    public SkillSlot barSlider;

    // ---- NPC drawing data used by subclasses ----
    public boolean needsInit;
    public int frame;
    /** Per frame, per layer (head, body, leg): the part's cell, x offset and y offset; 4 walking frames. */
    public int[][][] frameTable = new int[][][]{{{0, 0, 0}, {0, 0, 0}, {0, 0, 0}}, {{0, 0, 1}, {0, 0, 1}, {1, 0, 0}},
            {{0, 0, 0}, {0, 0, 0}, {2, 0, 0}}, {{0, 0, 1}, {0, 0, 1}, {3, 0, 0}}};
    /** The body part ids (GameScreen.partSlots) of head, body and leg. */
    public int head = -1, body = -1, leg = -1;
    public chien.EffectSet effectSet;
    public int effectFrame = -1;

    /** A list of skills whose count follows its size. */
    public static class SkillList extends Vector {
        public int count;
        public synchronized void addElement(Object o) { super.addElement(o); count = size(); }
        public synchronized void removeElementAt(int i) { super.removeElementAt(i); count = size(); }
        public synchronized void removeAllElements() { super.removeAllElements(); count = 0; }
        public synchronized void setElementAt(Object o, int i) { super.setElementAt(o, i); }
    }

    /** The quest step reached (0, the first, shows no HUD buttons and no bot icon). */
    public static class Stats {
        public int mode;
    }

    /** The quest in progress: kind = task id, phase = step index. */
    public static class Task {
        public short kind;
        public int phase;
        public int index;
        public int step;
    }

    /** A travel route through several maps. */
    public static class Route {
        public int index;
        public int[] steps = new int[0];
    }

    /** A stack of nuts held for the lucky draw. */
    public static class NutSlot {
        public ItemInfo item;
        public int count;
    }

    // ---- SlotSource ----
    public int getSlot() { return x; }
    public void clearSlot() { isMoving = false; targetPos = null; stepX = stepY = 0; }
    public int getAmount() { return y; }
    public boolean isFull() { return hidden || state == 15; }
    public int getColorIndex() { return colorIndex; }
    public int getLevel() { return level; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return 20; }
    /** Stops walking (the map-object hook DroppedItem also has). */
    public void onHit() { clearSlot(); }
    public boolean isBlocking() { return isHidden(); }
    public int getHeight() { return height; }

    // ---- focus ----
    public boolean hasTarget() { return selected != null || focusMob() != null || focusNpc() != null || selectedDrop != null; }
    public boolean hasTarget(PlayerState t) { return t != null && t != this && !t.dead && t.state != 15; }
    public boolean hasFocus() { return hasTarget(); }
    public boolean hasRightTarget() { return focusMob() != null && !focusMob().isDead(); }
    public void resetTarget() { selected = null; selectedDrop = null; }
    public Object pendingAction() { return pendingCommand; }
    public Object ordinaryTarget() { return focusMob() != null ? (Object) focusMob() : focusNpc(); }
    public Actor[] getActiveTargets() { return activeTargets; }
    public int slotCount() { return slotCount; }
    public boolean canSee(PlayerState p) { return p != null && !p.isHidden() && isNear(p); }
    public boolean isHidden() { return !visible || state == 15; }
    public boolean canAttack(PlayerState p) { return p != null && p != this && (isPkMode() || p.isPkMode() || p.kind != kind); }
    public boolean isPkMode() { return flags > 0; }
    public boolean isTargetable() { return visible && !dead && state != 15; }
    public boolean isFallbackValid(PlayerState p) { return canAttack(p); }
    public int[] markerTarget() { return markerFrames; }

    // ---- state queries ----
    public boolean isAlive() { return !dead && hp > 0; }
    /** fireSkill's self-cast test: on the ground with a buff selected and no NPC to talk to (else chaseTarget runs). */
    public boolean isGrounded() { return !flying && stepY == 0 && selectedSkill != null && !selectedSkill.info.isAttack() && focusNpc() == null; }
    public boolean canCast() { return isAlive() && !stunned && !frozen && !sleeping && castDelay <= 0; }
    public boolean isCasting() { return castTime > 0; }
    public boolean isDone() { return castTime <= 0 && castDelay <= 0; }
    public boolean hasMana() { return selectedSkill == null || mp > 0; }
    public boolean hasCooldown() { return cooldown > 0; }
    public boolean isInTown() { return Device.mapId == 21 || Device.mapId == 22 || Device.mapId == 23; }
    public boolean hasFlag(byte f) { return (flags & (1 << f)) != 0; }
    public int getCount() { return count; }
    public long getGems() { return halfViewHeight + bgImageA; }
    public MobQueue getQueue() { return queue; }
    public Object getCarried() { return carried; }
    public void setPayload(Object o) { payload = o; }
    public MobInfo info() { return info; }
    /** The avatar (head) icon id drawn for this character. */
    public int getPanelY() { return avatarId; }
    public void moveTo(int px, int py, int step) { moveSpeed = step; targetPos = new Position(px, py); }

    /** Picks skill number id (level and count as the server sent them) and starts casting it. */
    public void useSkill(int id, int unused, int level, int count) {
        skillId = id; skillLevel = level; skillCount = count;
        TimedEffect s = skillAt(id);
        if (s != null) { selectedSkill = s; s.startTime = System.currentTimeMillis(); castTime = 10; castTotal = 10; }
    }

    public Platform getMainAttack() { return findWaypoint(true); }
    public Platform getSecondAttack() { return findWaypoint(false); }

    /** The exit the player stands in (the fire key with nothing targeted takes it). */
    Platform findWaypoint(boolean first) {
        Platform found = null;
        for (int i = 0; i < Device.platforms.size(); i++) {
            Platform p = (Platform) Device.platforms.elementAt(i);
            if (x < p.x1 || x > p.x2 || y < p.y1 || y > p.y2) continue;
            if (first) return p;
            found = p;
        }
        return found;
    }

    public TimedEffect findSkill(SkillKeyEvent e) { return e == null ? null : skillAt(e.index); }
    public TimedEffect findSkill(SkillSlot s) { return s == null ? null : skillAt(s.index); }

    TimedEffect skillAt(int i) {
        return i >= 0 && i < skills.size() ? (TimedEffect) skills.elementAt(i) : null;
    }

    // ---- actions ----
    /** Applies a hit: dmg hit points and mpLoss ki; crit and fromMob only change the shown text. */
    public void receiveHit(int dmg, int mpLoss, boolean crit, boolean fromMob) {
        hp = Math.max(0, hp - dmg);
        mp = Math.max(0, mp - mpLoss);
        if (hp == 0) { dead = true; state = 14; }
    }
    public void takeDamage(int dmg, int mpLoss, boolean crit, boolean fromMob) { receiveHit(dmg, mpLoss, crit, fromMob); }
    public void setPose(int dmg, int mpLoss, boolean crit, boolean fromMob) { receiveHit(dmg, mpLoss, crit, fromMob); }
    public void restoreFrame(int dmg, int mpLoss, boolean crit, boolean fromMob) { receiveHit(dmg, mpLoss, crit, fromMob); }

    public void performSkill(GroupData group, int outOfRange) {
        if (selectedSkill == null) return;
        selectedSkill.startTime = System.currentTimeMillis();
        castTime = outOfRange != 0 ? 0 : 10;
        castTotal = 10;
        sendAttack();
    }
    /** The attack message (the bot's sendTargets): the focused mob, no players, type 1; or the focused character, type 2. */
    void sendAttack() {
        if (focusMob() == null && focusChar() != null) {
            Vector chars = new Vector();
            chars.addElement(Integer.valueOf(focusChar().id));
            service.AccountService.instance().sendAttack(new Vector(), chars, 2);
        }
        if (focusMob() == null) return;
        Vector mobs = new Vector();
        mobs.addElement(Integer.valueOf(focusMob().id));
        service.AccountService.instance().sendAttack(mobs, new Vector(), 1);
    }
    public void applyCharge() { charging = true; castTotal = 20; castTime = 20; }
    public void startSpell() { castTime = 20; castTotal = 20; castDone = 0; sendAttack(); }
    public void cancelSpell() { castTime = 0; castDone = 0; charging = false; }
    public void endTurn() { turnPending = false; turnTarget = null; }
    public void resetTurn() { turnPending = false; }
    public void resetAction() { stepX = 0; stepY = 0; isMoving = false; castTime = 0; }
    public void resetBar() { barTicks = 0; hasBar = false; }
    public void resetSlots() { skills.removeAllElements(); selectedSkill = null; }
    public void stopSpeech() { hasSpeech = false; }
    public void refresh() { dead = hp <= 0 && maxHp > 0; }
    public void backgroundImage(int px, int py, int newState) { x = px; y = py; state = newState; }
    public void reset() { resetAction(); targetPos = null; state = 1; }

    /** One tick: cast timers run down and the character walks toward targetPos. */
    public void update() {
        if (castTime > 0 && --castTime == 0) charging = false;
        if (castDelay > 0) castDelay--;
        if (cooldown > 0) cooldown--;
        if (flyTimer > 0) flyTimer--;
        if (hideTicks > 0) hideTicks--;
        if (targetPos != null) {
            int dx = targetPos.x - x, dy = targetPos.y - y;
            if (Log.abs(dx) <= moveSpeed && Log.abs(dy) <= moveSpeed) {
                x = targetPos.x; y = targetPos.y; targetPos = null; isMoving = false;
                // arrived: the command queued with the walk (8002: go on with the attack or the NPC talk)
                MenuItem arrived = pendingCommand;
                pendingCommand = null;
                if (arrived != null) arrived.fire();
                // the local player's walk ended: the server is told where it now stands
                else if (this == self && service.AccountService.instance().isConnected()) service.AccountService.instance().charMove();
            } else {
                x += Log.abs(dx) <= moveSpeed ? dx : (dx > 0 ? moveSpeed : -moveSpeed);
                y += Log.abs(dy) <= moveSpeed ? dy : (dy > 0 ? moveSpeed : -moveSpeed);
                if (dx != 0) direction = dx > 0 ? 1 : -1;
                isMoving = true;
                moveFrame++;
            }
        } else if (this == self && mode >= 2 && mode <= 4) {
            walk();
        } else {
            x += stepX;
            y += stepY;
        }
        frame = isMoving ? (moveFrame / 2) % 4 : 0;
    }

    /**
     * The local player's own moves (mode 2 run, 3 jump, 4 fall): the screen sets the step
     * (stepX) each frame a direction key or the joystick is held, and the rise (stepY) of
     * a jump. A run ends when no step is set, a fall on ground (tile type 2) or at the map's
     * bottom; then the server is
     * told where the player stands.
     */
    void walk() {
        int step = stepX;
        stepX = 0;
        int nx = Math.max(0, Math.min(Device.width - 1, x + step));
        if (!Device.isBlocked(nx, y, 8192)) x = nx; // walls (type 8192) stop the step
        if (step != 0) direction = step > 0 ? 1 : -1;
        isMoving = step != 0;
        if (isMoving) moveFrame++;
        if (mode == 2 && step == 0) {
            mode = 1;
        } else if (mode == 2 && !Device.isBlocked(x, y, 2)) {
            mode = 4; // ran off a ledge
        } else if (mode == 3 || mode == 4) {
            y += stepY;
            stepY = Math.min(stepY + 2, 10);
            if (stepY > 0) mode = 4;
            if (mode == 4 && (Device.isBlocked(x, y, 2) || y >= Device.height - 1)) {
                y = Device.alignToTile(y);
                stepY = 0;
                mode = 1;
            }
        }
        if (mode == 1 && service.AccountService.instance().isConnected()) service.AccountService.instance().charMove();
    }

    public boolean isOnScreen() {
        return x >= GameScreen.offsetX - 50 && x <= GameScreen.offsetX + Game.screenWidth + 50;
    }

    public void loadFrames() { needsInit = false; }

    // ---- drawing ----
    public void paint(ScaledCanvas g) {
        if (!visible || state == 15) return;
        drawParts(g, x, y, direction);
        if (name != null) app.login.DrawMode.small.drawText(g, name, x, y - bodyHeight - 20, 2);
    }

    /** Head, body and leg from the part table at frame, mirrored when not facing right. */
    void drawParts(ScaledCanvas g, int px, int py, int face) {
        int[] part = { head, body, leg };
        for (int i = 0; i < 3; i++) {
            if (GameScreen.partSlots == null || part[i] < 0 || part[i] >= GameScreen.partSlots.length) continue;
            int[] f = frameTable[frame % frameTable.length][i];
            PackedCell c = GameScreen.partSlots[part[i]].slots[f[0]];
            if (face == 1) login.SpriteSheet.draw(g, c.id, px + f[1] + c.x, py - f[2] + c.y, 0, 0);
            else login.SpriteSheet.draw(g, c.id, px - f[1] - c.x, py - f[2] + c.y, 2, 24);
        }
    }
    public void draw(ScaledCanvas g) { paint(g); }
    public void drawSelf(ScaledCanvas g, int px, int py, int anchor) {
        drawParts(g, px, py, direction);
    }
    /** Takes Object so the bosses' own private drawShadow(ScaledCanvas) stays a separate method. */
    public void drawShadow(Object canvas) {
        ScaledCanvas g = (ScaledCanvas) canvas;
        g.setColor(0x202020);
        g.fillRect(x - 10, y - 2, 20, 4);
    }
    public void advanceFrame(int[] frames) {
        moveFrame = (moveFrame + 1) % frames.length;
        frame = frames[moveFrame];
    }
    public void drawHealth(ScaledCanvas g) {
        int w = maxHp <= 0 ? 0 : (int) (hp * 30L / maxHp);
        g.setColor(0x000000);
        g.fillRect(x - 15, y - bodyHeight - 6, 30, 3);
        g.setColor(0xff0000);
        g.fillRect(x - 15, y - bodyHeight - 6, w, 3);
    }
    public void drawPortrait(ScaledCanvas g, int px, int py, int anchor) {
        g.setColor(0x404040);
        g.fillRect(anchor == 2 ? px - 20 : px, py, 20, 20);
    }
    public void drawLabel(ScaledCanvas g, int px, int py) {
        app.login.DrawMode.small.drawText(g, name, px, py, 0);
    }
    public void drawLabel(ScaledCanvas g, int px, int py, int anchor, int style, boolean border) {
        app.login.DrawMode.small.drawText(g, name, px, py, anchor);
    }
    public void drawMarker(ScaledCanvas g) {
        if (markerFrames == null || markerIndex >= markerFrames.length) return;
        g.setColor(0xffffff);
        g.fillRect(x - 2, y - bodyHeight - 12, 4, 4);
        markerIndex++;
    }
    public void drawMarkerFront(ScaledCanvas g) {
        if (markerFrames == null || markerIndex >= markerFrames.length) marker = null;
    }
    public void drawPart(ScaledCanvas g, int px, int py, int anchor, int part, boolean flipped) {
        g.setColor(0xffcc00);
        g.fillRect(px - 8, py - bodyHeight + part * 10, 16, 10);
    }
    /** Draws an emblem made of image ids (a clan's frames), one over another. */
    public void drawIcon(ScaledCanvas g, short[] frames, int px, int py, int anchor, boolean flipped) {
        for (short id : frames) app.login.SpriteRenderer.draw(g, id, px, py, flipped ? 2 : 0, anchor);
    }
    /** The screen's command dispatcher, reached through the player as the lucky draw does. */
    public void performWithId(int id, int data) {
        GameScreen.getInstance().handle(id, data);
    }
}
