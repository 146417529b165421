package game;

import chien.ChatBubble;
import chien.CombatStats;
import chien.Cursor;
import chien.GameStrings;
import chien.GroupData;
import chien.MenuItem;
import chien.Position;
import chien.SkillInfo;
import chien.SpeechBubble;
import chien.SubmitOptions;

import core.Game;

import app.core.AppUtils;
import app.core.Prefs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.AccountService;

import ui.BaseScreen;
import app.login.ChatWindow;
import ui.ScreenHandler;

public class GameScreen extends BaseScreen implements Listener {

    static int screenMode;
    public static GroupData[] skills;
    public static int movePerms;
    public static boolean autoBattle;
    public static int mapType;
    public static int viewModeLock;
    public static boolean paused;
    public static long idleTimer;
    public static ScreenHandler handler;
    public static int actionStep;
    public static int selectedIndex;
    public static int actionCounter;
    public static Cursor cursor;
    public static boolean menuOpen;
    public static boolean resumeAuto;
    public static ClassSkills classSkills;
    public static byte viewMode;
    public static int[] idList;
    public static String[] labels;
    public static int yesCmd;
    public Actor activeDialog;
    public MenuItem pendingPacket;
    public SpeechBubble activeScene;
    public boolean exitRequested;
    public int cooldown = 0;
    public int attackTimer2 = 0;
    public int moveTimer = 0;
    public int lastAction = -1;
    public boolean pendingWalk = false;

    /**
     * Returns true only when the caller may fire the current skill now. False means either a walk
     * was queued through movePoint and a command with id 8002, or the attack must wait. Input,
     * chat, banner, lock and loading states block everything first.
     */
    public boolean chaseTarget() {
        PlayerState player = PlayerState.getInstance();
        if (isOccupied(player.focusChar)) return false;
        if (isOccupied(player.focusMob)) return false;
        if (isOccupied(player.focusNpc)) return false;
        if (ChatWindow.getInstance().visible) return false;
        if (Banner.visible || PlayerState.getInstance().isLocked || PlayerState.isLoading) return false;
        // Skill id 6 with an item focused drops the attack instead of chasing.
        if (PlayerState.getInstance().currentSkill != null && PlayerState.getInstance().currentSkill.template.id == 6 && PlayerState.getInstance().focusItem != null) {
            clearAttack();
            return false;
        }
        // Type 2 skills, other than id 6, fire without any range check when no NPC is focused;
        // only readiness gates them.
        if (PlayerState.getInstance().currentSkill != null &&
                PlayerState.getInstance().currentSkill.template.type == 2 &&
                PlayerState.getInstance().focusNpc == null &&
                PlayerState.getInstance().currentSkill.template.id != 6) {
            if (!isReady()) return false;
            return true;
        }
        // A waypoint focus suppresses every entity chase below.
        if (PlayerState.getInstance().focusWaypoint != null) return false;
        if (PlayerState.getInstance().focusMob != null || PlayerState.getInstance().focusNpc != null
                || PlayerState.getInstance().focusChar != null || PlayerState.getInstance().focusItem != null) {

            if (PlayerState.getInstance().focusMob != null) {
                if (PlayerState.getInstance().focusMob.isDead() && PlayerState.getInstance().focusMob.status == 4) {
                    PlayerState.getInstance().focusMob = null;
                    PlayerState.getInstance().movePoint = null;
                }
                // Set before the checks below, so it stays true even when the method returns
                // early.
                autoBattle = true;
                if (!this.isValidTarget(PlayerState.getInstance().focusMob)) return false;
                if (activeDialog != null) return false;
                if (PlayerState.getInstance().currentSkill == null) return false;
                if (PlayerState.getInstance().isCasting()) return false;
                // Mobs in status 0 or 1 are never attacked.
                if (PlayerState.getInstance().focusMob.status == 1 || PlayerState.getInstance().focusMob.status == 0) return false;
                if (PlayerState.getInstance().currentSkill.template.type == 4) return false;
                if (!this.isReady()) return false;

                // Facing is set before the range test so it holds whether the player walks or
                // fires.
                if (PlayerState.getInstance().x < PlayerState.getInstance().focusMob.getX())
                    PlayerState.getInstance().dir = 1;
                else
                    PlayerState.getInstance().dir = -1;

                int dx = Math.abs(PlayerState.getInstance().x - PlayerState.getInstance().focusMob.getX());
                int dy = Math.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusMob.getY());
                PlayerState.getInstance().moveFrame = 0;

                // Either axis out of range starts a walk.
                if (dx > PlayerState.getInstance().currentSkill.rangeX || dy > PlayerState.getInstance().currentSkill.rangeY) {

                    // out of skill range: walk up to the mob, keeping a larger gap from bosses
                    boolean isBossMob = PlayerState.getInstance().focusMob instanceof BossSprite || PlayerState.getInstance().focusMob instanceof ShadowBoss;
                    // Walk target sits on the player's side of the mob, rangeX minus 20 away, or
                    // minus 50 for bosses. Example: rangeX 100, player left of a mob at x 500:
                    // stand at 420, or at 450 for a boss.
                    int offset = (PlayerState.getInstance().currentSkill.rangeX - (isBossMob ? 50 : 20))
                            * (PlayerState.getInstance().x <= PlayerState.getInstance().focusMob.getX() ? -1 : 1);
                    // Only the vertical gap is out of range here, so the walk goes straight to the
                    // mob's own x.
                    if (dx <= PlayerState.getInstance().currentSkill.rangeX) {
                        offset = 0;
                    }

                    PlayerState.getInstance().movePoint = new Position(PlayerState.getInstance().focusMob.getX() + offset, PlayerState.getInstance().focusMob.getY());
                    PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                    // Held and pressed keys are cleared so input does not override the queued
                    // walk.
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                    return false;
                } else {
                    // Skill id 20 fires as soon as it is in range, with no repositioning.
                    if (PlayerState.getInstance().currentSkill.template.id == 20) return true;

                    // Mostly vertical gap over 30 against a mob with moveType 4: step one pixel in
                    // the facing direction and align to the mob's y.
                    if (dy > dx && Log.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusMob.getY()) > 30
                            && PlayerState.getInstance().focusMob.getTemplate().moveType == 4) {
                        PlayerState.getInstance().movePoint = new Position(PlayerState.getInstance().x + PlayerState.getInstance().dir, PlayerState.getInstance().focusMob.getY());
                        PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                        Game.clearKeyPressed();
                        Game.clearKeyHold();
                        return false;
                    } else {
                        boolean isBossMob = PlayerState.getInstance().focusMob instanceof BossSprite || PlayerState.getInstance().focusMob instanceof ShadowBoss;
                        // Preferred gap is 60 for skills with rangeX over 100, otherwise 20.
                        int dt = PlayerState.getInstance().currentSkill.rangeX > 100 ? 60 : 20;
                        if (PlayerState.getInstance().currentSkill.rangeX > 100) {
                            if (dx < 20) {
                                PlayerState.getInstance().moveTo(PlayerState.getInstance().x, PlayerState.getInstance().y, 10);
                            }
                        }
                        Log.debug("dt= " + dt);

                        // standing on a tile flagged 2 whose counterpart beside the mob is not flagged
                        boolean blocked = (Device.tileTypeAt(PlayerState.getInstance().x, PlayerState.getInstance().y + 3) & 2) == 2
                                && (Device.tileTypeAt(PlayerState.getInstance().focusMob.getX() + (PlayerState.getInstance().x > PlayerState.getInstance().focusMob.getX() ? 1 : -1) * dt,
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
                            if (PlayerState.getInstance().x > PlayerState.getInstance().focusMob.getX()) {
                                PlayerState.getInstance().x = PlayerState.getInstance().focusMob.getX() + dt + (isBossMob ? 30 : 0);
                                PlayerState.getInstance().dir = -1;
                            } else {
                                PlayerState.getInstance().x = PlayerState.getInstance().focusMob.getX() - dt - (isBossMob ? 30 : 0);
                                PlayerState.getInstance().dir = 1;
                            }
                            AccountService.getInstance().charMove();
                            Game.clearKeyPressed();
                            Game.clearKeyHold();
                            return true;
                        }

                        // Reached only when dt is 60 and dx is 30 to 60: back off dt further from
                        // the mob. Example: player at 450, mob at 500: walk to 390.
                        int step = PlayerState.getInstance().x <= PlayerState.getInstance().focusMob.getX() ? -dt : dt;
                        PlayerState.getInstance().movePoint = new Position(PlayerState.getInstance().x + step, PlayerState.getInstance().y);
                        PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                        Game.clearKeyPressed();
                        Game.clearKeyHold();
                    }

                    return false;
                }
            }

            if (PlayerState.getInstance().focusNpc != null) {
                if (PlayerState.getInstance().focusNpc.isHidden) return false;

                if (PlayerState.getInstance().x < PlayerState.getInstance().focusNpc.x)
                    PlayerState.getInstance().dir = 1;
                else
                    PlayerState.getInstance().dir = -1;

                if (PlayerState.getInstance().x < PlayerState.getInstance().focusNpc.x)
                    PlayerState.getInstance().focusNpc.dir = -1;
                else
                    PlayerState.getInstance().focusNpc.dir = 1;

                int dx = Math.abs(PlayerState.getInstance().x - PlayerState.getInstance().focusNpc.x);
                int dy = Math.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusNpc.y);

                // A vertical gap over 40 snaps y to 40 above the NPC.
                if (dy > 40)
                    PlayerState.getInstance().y = PlayerState.getInstance().focusNpc.y - 40;

                // Within 60 px horizontally the NPC menu opens. Cooldown 50 blocks it from being
                // requested again until cooldown is back to 0.
                if (dx < 60) {
                    Game.clearKeyPressed();
                    Game.clearKeyHold();

                    if (this.cooldown == 0) {
                        // With task index 0, NPC template 4 needs step 4 or more and template 3
                        // needs step 3 or more. No task or any other index always passes.
                        boolean canCast = PlayerState.getInstance().task == null || PlayerState.getInstance().task.index != 0 ||
                                (PlayerState.getInstance().task.step >= 4 || PlayerState.getInstance().focusNpc.template.id != 4) &&
                                (PlayerState.getInstance().task.step >= 3 || PlayerState.getInstance().focusNpc.template.id != 3);
                        if (!canCast) return false;

                        this.cooldown = 50;
                        Banner.close();
                        AccountService.getInstance().charMove();
                        AccountService.getInstance().openMenu(PlayerState.getInstance().focusNpc.template.id);
                    }
                } else {
                    // nextInt(20) + 20 gives 20 to 39 px, placed on the player's side of the NPC.
                    int offset = (Log.random.nextInt(20) + 20) * (PlayerState.getInstance().x <= PlayerState.getInstance().focusNpc.x ? -1 : 1);
                    PlayerState.getInstance().movePoint = new Position(PlayerState.getInstance().focusNpc.x + offset, PlayerState.getInstance().y);
                    PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                }

                return false;
            }

            // Mob and NPC branches always return, so from here on only a character or an item is
            // focused. An item alone is dropped.
            if (PlayerState.getInstance().focusChar == null) {
                if (PlayerState.getInstance().focusItem != null) {
                    clearAttack();
                    return false;
                }
                return true;
            }

            if (activeDialog != null) return false;

            if (PlayerState.getInstance().x < PlayerState.getInstance().focusChar.x)
                PlayerState.getInstance().dir = 1;
            else
                PlayerState.getInstance().dir = -1;

            int dx = Math.abs(PlayerState.getInstance().x - PlayerState.getInstance().focusChar.x);
            int dy = Math.abs(PlayerState.getInstance().y - PlayerState.getInstance().focusChar.y);

            // A character that cannot be attacked outside PK mode gets the social menu within 60 x
            // 40 px, otherwise a walk. Negative char ids, maps 51 and 52, and an active scene skip
            // the menu requests.
            if (!PlayerState.getInstance().canAttack(PlayerState.getInstance().focusChar) && !PlayerState.getInstance().isPkMode()) {
                if (dx < 60 && dy < 40) {
                    buildActionMenu(PlayerState.getInstance().focusChar);
                    if (!Game.inputBlocked && PlayerState.getInstance().focusChar.charId >= 0) {
                        int mapId = Device.mapId;
                        if (mapId != 51 && mapId != 52 && activeScene == null) {
                            Game.charMenu.setTarget(PlayerState.getInstance().focusChar);
                            Game.charMenu.open();
                            AccountService.getInstance().requestCharInfo(PlayerState.getInstance().focusChar.charId);
                            AccountService.getInstance().requestCharMenu(PlayerState.getInstance().focusChar.charId);
                        }
                    }
                } else {
                    // Same 20 to 39 px random stand-off as for NPCs.
                    int offset = (Log.random.nextInt(20) + 20) * (PlayerState.getInstance().x <= PlayerState.getInstance().focusChar.x ? -1 : 1);
                    PlayerState.getInstance().movePoint = new Position(PlayerState.getInstance().focusChar.x + offset, PlayerState.getInstance().focusChar.y);
                    PlayerState.getInstance().pendingCommand = new MenuItem(null, null, 8002, null);
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                }

                return false;
            }

            if (PlayerState.getInstance().currentSkill == null) return false;
            if (!this.isReady()) return false;

            if (PlayerState.getInstance().x < PlayerState.getInstance().focusChar.x)
                PlayerState.getInstance().dir = 1;
            else
                PlayerState.getInstance().dir = -1;

            PlayerState.getInstance().moveFrame = 0;

            if (dx <= PlayerState.getInstance().currentSkill.rangeX && dy <= PlayerState.getInstance().currentSkill.rangeY) {
                if (PlayerState.getInstance().currentSkill.template.id == 20) {
                    return true;
                }

                // Characters use a threshold of 60 rather than 100 and no boss margin.
                int dtd = PlayerState.getInstance().currentSkill.rangeX > 60 ? 60 : 20;
                if (PlayerState.getInstance().currentSkill.rangeX > 60) {
                    if (dx < 20) {
                        PlayerState.getInstance().moveTo(PlayerState.getInstance().x, PlayerState.getInstance().y, 10);
                    }
                }

                boolean blocked = (Device.tileTypeAt(PlayerState.getInstance().x, PlayerState.getInstance().y + 3) & 2) == 2
                        && (Device.tileTypeAt(PlayerState.getInstance().focusChar.x + (PlayerState.getInstance().x > PlayerState.getInstance().focusChar.x ? 1 : -1) * dtd,
                        PlayerState.getInstance().y + 3) & 2) != 2;

                if (dx > dtd || blocked) {
                    Game.clearKeyPressed();
                    Game.clearKeyHold();
                    return true;
                }

                // Unlike mobs, any character inside dtd is snapped to exactly dtd beside it.
                if (PlayerState.getInstance().x > PlayerState.getInstance().focusChar.x) {
                    PlayerState.getInstance().x = PlayerState.getInstance().focusChar.x + dtd;
                    PlayerState.getInstance().dir = -1;
                } else {
                    PlayerState.getInstance().x = PlayerState.getInstance().focusChar.x - dtd;
                    PlayerState.getInstance().dir = 1;
                }

                AccountService.getInstance().charMove();
                Game.clearKeyPressed();
                Game.clearKeyHold();
                return true;
            }

            // Example: rangeX 80, player left of a character at x 300: walk to 240. Within rangeX
            // horizontally it walks to the character's x.
            int offset = (PlayerState.getInstance().currentSkill.rangeX - 20) * (PlayerState.getInstance().x <= PlayerState.getInstance().focusChar.x ? -1 : 1);
            if (dx <= PlayerState.getInstance().currentSkill.rangeX) {
                offset = 0;
            }

            PlayerState.getInstance().movePoint = new Position(PlayerState.getInstance().focusChar.x + offset, PlayerState.getInstance().focusChar.y);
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
                dataInputStream.close();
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
        Log.debug(PlayerState.getInstance().focusNpc != null ? "!null" : "null");
        String message = GameStrings.askConfirm;
        String[] choices = new String[]{GameStrings.yes, GameStrings.no};
        Log.debug(PlayerState.getInstance().focusNpc == null ? "null" : "!null");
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
        ChatWindow.getInstance().owner = null;
        this.exitRequested = false;
        this.attackTimer2 = 0;
        actionCounter = 0;
        boolean testMode = false;
        actionStep = 0;
        this.lastAction = -1;
        selectedIndex = -1;
        this.moveTimer = 0;
        this.attackTimer2 = 0;
        AppUtils.clearCache();
        // A running auto timer resumes auto play unless the status is 14 or 5. A dead player's
        // revive command and autoTimer reset are applied only when auto play is not resumed.
        if (PlayerState.getInstance().autoTimer > 0 && PlayerState.getInstance().status != 14 && PlayerState.getInstance().status != 5) {
            testMode = true;
        } else {
            if (PlayerState.getInstance().isDead) {
                this.pendingPacket = new MenuItem(GameStrings.reviveCaptions[0], 11038);
                // The revive item is kept in pendingPacket and also bound as the left command.
                this.leftCommand = pendingPacket;
                PlayerState.getInstance().autoTimer = 0;
            }
        }
        resumeAuto = testMode;
        cursor.reset();
    }
}
