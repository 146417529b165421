/*
 * Draws and hit-tests an on-screen control layer, builds nested option menus, and runs a
 * background loop that spends stat points. Each frame, get calls handleClicks, which stops early
 * while login, a dialog, a chat bubble, an open menu, screen flags, text input, chat or a dead
 * character is active. Otherwise it checks the menu hot zone, the five move buttons and the
 * platform list in that order, and render draws the same geometry. Menu entries carry numeric ids
 * that come back to handle, which opens a submenu, runs a text command through the bot config,
 * toggles a flag or sends a request. Choosing a stat starts a new MenuPro thread whose run loop
 * reads the static mode and running fields.
 */
package selnerix;

import app.core.ScaledCanvas;
import app.login.ChatWindow;
import app.login.LockedVector;
import ui.MainScreen;
import chien.AutoBuffTask;
import chien.ChatBubble;
import chien.EventHandler;
import chien.ItemDropper;
import chien.KeySetupThread;
import chien.MapTravel;
import chien.MenuItem;
import chien.Platform;

import game.GameScreen;
import game.LoginScreen;
import game.PlayerState;

import main.Game;

/**
 * One class plays two roles: the singleton instance serves as the UI and menu handler, and extra
 * instances made in handle run as worker threads for stat spending.
 */
public class MenuPro extends Thread implements EventHandler {
    /**
     * Lazily created by getInstance. handleClicks reads its buttons directly, so it must exist
     * before any click test runs.
     */
    private static MenuPro instance;

    /**
     * Built from the first canvas given to render and reused on every later frame.
     */
    private CanvasWrapper wrapper;
    // On-screen buttons: up, down, left, right and move-to-focus
    private MenuEntry upButton;
    private MenuEntry downButton;
    private MenuEntry leftButton;
    private MenuEntry rightButton;
    private MenuEntry focusButton;

    /**
     * Static so that the menu handler and the worker thread read the same value. It is set true
     * before the worker starts, and cleared by the worker on shortage, on exception or at the end
     * of run.
     */
    private static boolean running;
    /**
     * Stat chosen in the add-stat menu, 0 to 3 in the order HP, KI, damage, armor. Reset to -1
     * when a worker finishes.
     */
    private static int mode;
    /**
     * Per instance, so only the worker thread's own copy is used. It holds the batch size (1, 10
     * or 100) sent with each add request.
     */
    private int multiplier;

    public static boolean enabled;
    public static boolean showPlatforms;

    /**
     * Every instance lays out its own buttons from the current screen size, including each worker
     * thread created in handle.
     */
    public MenuPro() {
        // Button layout is derived from screen width. Size is w/80 scaled by ScaledCanvas.scale, so
        // w=800 and s=2 give size 20, and upButton's centre sits size/2 above h/3 at x=w/4.
        upButton = new MenuEntry(this, BackgroundRenderer.w() / 4, BackgroundRenderer.h() / 3 - BackgroundRenderer.w() / 80 * ScaledCanvas.scale / 2, BackgroundRenderer.w() / 80 * ScaledCanvas.scale);
        // downButton sits below upButton by 40 plus one size. With size 20 that is 60 pixels lower.
        downButton = new MenuEntry(this, upButton.x, upButton.y + 40 + upButton.size, upButton.size);
        // leftButton sits two sizes left of upButton, halfway between upButton and downButton vertically. It must
        // be built after downButton because it reads downButton.y.
        leftButton = new MenuEntry(this, upButton.x - upButton.size * 2, upButton.y + (downButton.y - upButton.y) / 2, downButton.size);
        // rightButton mirrors leftButton on the right, so it depends on leftButton already existing.
        rightButton = new MenuEntry(this, upButton.x + upButton.size * 2, leftButton.y, leftButton.size);
        // focusButton sits alone at three quarters of the width, on the same row as leftButton.
        focusButton = new MenuEntry(this, BackgroundRenderer.w() * 3 / 4, leftButton.y, upButton.size);
    }

    /**
     * Creates the shared instance on first call. render, handleClicks and get all work on this one
     * object, not on worker instances.
     */
    public static MenuPro getInstance() {
        if (instance == null) {
            instance = new MenuPro();
        }
        return instance;
    }

    /**
     * Draws the move buttons and the platform list with the same coordinates that handleClicks
     * tests. A change to either layout must be made in both places.
     */
    public void render(ScaledCanvas canvas) {
        if (wrapper == null) {
            wrapper = new CanvasWrapper(canvas);
        }
        if (BotController.showMoveButtons) {
            wrapper.drawBox(upButton.x, upButton.y, upButton.size);
            wrapper.drawBox(downButton.x, downButton.y, downButton.size);
            wrapper.drawBox(leftButton.x, leftButton.y, leftButton.size);
            wrapper.drawBox(rightButton.x, rightButton.y, rightButton.size);
            wrapper.drawBox(focusButton.x, focusButton.y, focusButton.size);
        }
        if (showPlatforms) {
            // The fill colour is set once, before the loop, so every row box uses it.
            wrapper.fill(0xe10000);

            // Rows are 30 pixels apart starting at y=70. For example, item 2 is drawn in a 90x20
            // box at y=130, and its label sits at y=135.
            for (int i = 0; i < ScreenMenu.items().size(); i++) {
                Platform platform = (Platform) ScreenMenu.items().elementAt(i);
                // Null slots are skipped but still use up their row position, so row positions
                // stay tied to list indexes.
                if (platform != null) {
                    String label = HitZoneUtil.label(platform);
                    int y = i * 30 + 70;
                    wrapper.box(10, y, 90, 20);
                    FontHelper.drawer.draw(canvas, label, 50, y + 5, FontHelper.ALIGN_CENTER);
                }
            }
        }
    }

    /**
     * Every entry's id is routed back to handle. For example, "Thêm..." (id 8) opens the
     * second-level menu, and that menu's "Thêm..." (id 17) opens a third.
     */
    public void openMenu() {
        LockedVector menu = new LockedVector("");
        menu.addElement(new MenuItem("Bông tai", this, 8888, null));
        menu.addElement(new MenuItem("Đổi Khu", this, 334, null));
        menu.addElement(new MenuItem("Capsule", this, 333, null));
        menu.addElement(new MenuItem("Xmap", this, 1, null));
        menu.addElement(new MenuItem("Set Đồ", this, 15, null));
        menu.addElement(new MenuItem("Xóa map", this, 3, null));
        menu.addElement(new MenuItem("Ẩn Map", this, 4, null));
        menu.addElement(new MenuItem("Auto\nĐăng nhập", this, 5, null));
        menu.addElement(new MenuItem("Thêm...", this, 8, null));
        BackgroundRenderer.showMenu(menu, 3);
    }

    /**
     * Each hit test below needs Game.pointerClicked, and each one clears it on a hit. So one tap
     * triggers at most one action, even where hit areas overlap, and the first test in source
     * order wins.
     */
    public static void handleClicks() {
        // Any one of these conditions means another screen or overlay owns input, or the character
        // has no HP, so none of this layer's controls react.
        if (BackgroundRenderer.currentScreen() == BackgroundRenderer.loginScreen() || BackgroundRenderer.currentScreen() == BackgroundRenderer.selectServerScreen()) return;
        if (Game.dialog != null) return;
        if (ChatBubble.current != null) return;
        if (Game.listMenu.opened) return;
        if (GameScreen.getInstance().hasAnyFlag()) return;
        if (Game.textField.cursor) return;
        if (PlayerAccess.myChar() != null && PlayerState.getInstance().hp == 0) return;
        if (ChatWindow.getInstance().active) return;
        if (Game.currentScreen == LoginScreen.instance) return;

        // The menu hot zone only works while a BotController instance exists.
        if (BotController.instance != null) {
            // The hot zone is a 34x34 square against the right edge, centred vertically. With
            // w=800 and h=480 it spans x 766 to 800 and y 223 to 257.
            if (Game.isPointerIn(BackgroundRenderer.w() - 34, BackgroundRenderer.h() / 2 - 34 / 2, 34, 34) && Game.pointerDown && Game.pointerClicked) {
                Game.pointerClicked = false;
                MenuPro.getInstance().openMenu();
                // Every hit, here and below, resets the main screen, clears the selected target
                // and clears the pointer, so the tap does not also reach the game world.
                MainScreen.getInstance().reset();
                PlayerState.getInstance().selected = null;
                Game.clearPointer();
            }
        }

        // Uses instance without a null check, so getInstance must already have run. get guarantees
        // this.
        if (BotController.showMoveButtons) {
            if (instance.upButton != null) {
                // Each button's hit area is a square of side 2*size centred on its x and y. With
                // size 20 at (200,150), it covers 180 to 220 horizontally and 130 to 170
                // vertically.
                if (Game.isPointerIn(instance.upButton.x - instance.upButton.size, instance.upButton.y - instance.upButton.size, instance.upButton.size * 2, instance.upButton.size * 2) && Game.pointerDown && Game.pointerClicked) {
                    Game.pointerClicked = false;
                    // Move commands are passed as text to the bot config. Each button sends a
                    // direction letter followed by 50.
                    BotController.getConfig().runCommand("u50");
                    MainScreen.getInstance().reset();
                    PlayerState.getInstance().selected = null;
                    Game.clearPointer();
                }
            }
            if (instance.downButton != null) {
                if (Game.isPointerIn(instance.downButton.x - instance.downButton.size, instance.downButton.y - instance.downButton.size, instance.downButton.size * 2, instance.downButton.size * 2) && Game.pointerDown && Game.pointerClicked) {
                    Game.pointerClicked = false;
                    BotController.getConfig().runCommand("d50");
                    MainScreen.getInstance().reset();
                    PlayerState.getInstance().selected = null;
                    Game.clearPointer();
                }
            }
            if (instance.rightButton != null) {
                if (Game.isPointerIn(instance.rightButton.x - instance.rightButton.size, instance.rightButton.y - instance.rightButton.size, instance.rightButton.size * 2, instance.rightButton.size * 2) && Game.pointerDown && Game.pointerClicked) {
                    Game.pointerClicked = false;
                    BotController.getConfig().runCommand("r50");
                    MainScreen.getInstance().reset();
                    PlayerState.getInstance().selected = null;
                    Game.clearPointer();
                }
            }
            if (instance.leftButton != null) {
                if (Game.isPointerIn(instance.leftButton.x - instance.leftButton.size, instance.leftButton.y - instance.leftButton.size, instance.leftButton.size * 2, instance.leftButton.size * 2) && Game.pointerDown && Game.pointerClicked) {
                    Game.pointerClicked = false;
                    BotController.getConfig().runCommand("l50");
                    MainScreen.getInstance().reset();
                    PlayerState.getInstance().selected = null;
                    Game.clearPointer();
                }
            }
            if (instance.focusButton != null) {
                // The focus button checks mob, then character, then NPC, and moves toward the
                // first one found. With no focus at all it moves nowhere, but it still resets the
                // screen and consumes the tap.
                if (Game.isPointerIn(instance.focusButton.x - instance.focusButton.size, instance.focusButton.y - instance.focusButton.size, instance.focusButton.size * 2, instance.focusButton.size * 2) && Game.pointerDown && Game.pointerClicked) {
                    Game.pointerClicked = false;
                    if (PlayerAccess.focusedMob() != null) {
                        MapTravel.getInstance().moveTo(PlayerAccess.xOf(PlayerAccess.focusedMob()), PlayerAccess.yOf(PlayerAccess.focusedMob()));
                    } else if (PlayerAccess.focusedChar() != null) {
                        // Character positions are read through CharStatusHelper, while mobs and
                        // NPCs use PlayerAccess.
                        MapTravel.getInstance().moveTo(CharStatusHelper.xOf(PlayerAccess.focusedChar()), CharStatusHelper.yOf(PlayerAccess.focusedChar()));
                    } else if (PlayerAccess.focusedNpc() != null) {
                        MapTravel.getInstance().moveTo(PlayerAccess.xOf(PlayerAccess.focusedNpc()), PlayerAccess.yOf(PlayerAccess.focusedNpc()));
                    }
                    MainScreen.getInstance().reset();
                    PlayerState.getInstance().selected = null;
                    Game.clearPointer();
                }
            }
        }

        if (showPlatforms) {
            if (Game.pointerDown && Game.pointerClicked) {
                // Rows are tested with the same 10, i*30+70, 90, 20 box that render draws. The
                // loop breaks on the first hit, so only one platform is chosen.
                for (int i = 0; i < ScreenMenu.items().size(); i++) {
                    Platform platform = (Platform) ScreenMenu.items().elementAt(i);
                    if (platform != null) {
                        if (Game.isPointerIn(10, i * 30 + 70, 90, 20)) {
                            Game.pointerClicked = false;
                            // The target x is the centre that MapTravel computes from the
                            // platform's horizontal extent. The target y is the platform's own y.
                            MapTravel.getInstance().moveTo(MapTravel.getInstance().centerX(HitZoneUtil.minX(platform), HitZoneUtil.maxX(platform)), HitZoneUtil.y(platform));
                            MainScreen.getInstance().reset();
                            PlayerState.getInstance().selected = null;
                            Game.clearPointer();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on a worker thread started from handle id 12. Each pass reads the current base stat and
     * potential, stops if potential is below the cost, picks a batch size, and sends one add
     * request every 500 ms.
     */
    @Override
    public void run() {
        while (running) {
            try {
                long level = 0;
                // Any mode outside 0 to 3 leaves level at 0.
                switch (mode) {
                    case 0:
                        level = PlayerAccess.baseHp();
                        break;
                    case 1:
                        level = PlayerAccess.baseKi();
                        break;
                    case 2:
                        level = PlayerAccess.baseDamage();
                        break;
                    case 3:
                        level = PlayerAccess.baseArmor();
                        break;
                }
                // HP and KI use a fixed 1000. Damage and armor use statFactor, although the armor
                // cost below does not use threshold.
                long threshold = 1000;
                if (mode != 0 && mode != 1) {
                    threshold = PlayerAccess.statFactor();
                }
                long potential = PlayerAccess.potentialOf(PlayerAccess.myChar());
                long requirement = 0;
                // Worked costs: HP at level 1000 needs 1000+1000=2000. Damage at level 10 with
                // factor 100 needs 10*100=1000. Armor at level 5 needs 50000+5*1000=55000.
                if (mode == 3) {
                    requirement = 50000 + level * 1000;
                } else if (mode == 2) {
                    requirement = level * threshold;
                } else if (mode == 1 || mode == 0) {
                    requirement = level + threshold;
                }
                // Lack of potential ends the loop after showing a message. The break skips the
                // sleep, and the cleanup after the loop still runs.
                if (potential < requirement) {
                    running = false;
                    GameActions.showInfo("Không đủ tiềm năng", 0);
                    break;
                }
                // Pick how many points to add at once (1, 10 or 100) from the available potential
                if (mode == 0 || mode == 1) {
                    // For HP or KI at level 1000, (2000*2+180)*10/2 = 20900 and
                    // (2000*2+1980)*100/2 = 299000. Potential 5000 gives batch 1, 100000 gives 10
                    // and 400000 gives 100.
                    if (potential > level && potential < ((level + threshold) * 2 + 180) * 10 / 2) {
                        multiplier = 1;
                    }
                    if (potential > ((level + threshold) * 2 + 180) * 10 / 2 && potential < ((level + threshold) * 2 + 1980) * 100 / 2) {
                        multiplier = 10;
                    }
                    if (potential > ((level + threshold) * 2 + 1980) * 100 / 2) {
                        multiplier = 100;
                    }
                } else if (mode == 2) {
                    // For damage at level 10 with factor 100, (29*10/2)*100 = 14500 and
                    // (119*100/2)*100 = 595000. These bounds split the batches 1, 10 and 100.
                    if (potential > level && potential < ((level * 2 + 9) * 10 / 2) * threshold) {
                        multiplier = 1;
                    }
                    if (potential > (level * 2 + 9) * 10 / 2 * threshold && potential < ((level * 2 + 99) * 100) / 2 * threshold) {
                        multiplier = 10;
                    }
                    if (potential > ((level * 2 + 99) * 100) / 2 * threshold) {
                        multiplier = 100;
                    }
                } else if (mode == 3) {
                    // Armor is always added one point at a time, whatever the potential.
                    multiplier = 1;
                }
                // The request carries the mode as the stat index, and the multiplier as the batch
                // size.
                ServerRequests.getInstance().addPotential(mode, multiplier);
                // Pacing between add requests. An exception ends the loop, as a shortage of potential does.
                Thread.sleep(500);
            } catch (Exception e) {
                running = false;
            }
        }
        // Cleanup runs once whichever way the loop ended. It resets the shared mode, so a later
        // menu choice starts from a known state.
        running = false;
        mode = -1;
        multiplier = -1;
        GameActions.showInfo("Xong.", 0);
    }

    /**
     * One dispatcher for every menu entry built in this class. The id selects the action, and data
     * holds the value that entry stored, a command string for id 7 and an Integer for ids 10, 12,
     * 13, 21 and 335.
     */
    @Override
    public void handle(int id, Object data) {
        if (id == 8888) {
            // findItemIndex returns -1 when the item is absent. In that case only a message is
            // shown and no request is sent.
            int slot = BotController.getConfig().findItemIndex((short) 454);
            if (slot != -1) {
                ServerRequests.getInstance().useItem((byte) 0, (byte) 1, (byte) slot, (short) -1);
            } else {
                GameActions.showInfo("Chỉ hợp thể bằng bông tai thường ", 0);
            }
        }

        if (id == 1) {
            InventoryMenu.open();
        }

        if (id == 2) {
            LockedVector menu = new LockedVector("");
            // Each entry's label shows the flag's current status. Choosing one sends its stored
            // command string back through id 7.
            menu.addElement(new MenuItem("Bổ huyết\n" + BotController.getConfig().statusText(AutoBuffTask.boHuyetOn), this, 7, "abh"));
            menu.addElement(new MenuItem("Bổ khí\n" + BotController.getConfig().statusText(AutoBuffTask.boKhiOn), this, 7, "abk"));
            menu.addElement(new MenuItem("Giáp\nxên " + BotController.getConfig().statusText(AutoBuffTask.giapXenOn), this, 7, "agxen"));
            menu.addElement(new MenuItem("Cuồng\nnộ " + BotController.getConfig().statusText(AutoBuffTask.cuongNoOn), this, 7, "acn"));
            menu.addElement(new MenuItem("Ẩn\ndanh " + BotController.getConfig().statusText(AutoBuffTask.anDanhOn), this, 7, "aad"));
            menu.addElement(new MenuItem("Khẩu\ntrang " + BotController.getConfig().statusText(AutoBuffTask.khauTrangOn), this, 7, "akt"));
            menu.addElement(new MenuItem("Máy\ndò " + BotController.getConfig().statusText(AutoBuffTask.mayDoOn), this, 7, "amd"));
            menu.addElement(new MenuItem("cskb\n" + BotController.getConfig().statusText(AutoBuffTask.cskbOn), this, 7, "opencskb"));
            BackgroundRenderer.showMenu(menu, 3);
        }

        if (id == 3) {
            BotController.getConfig().runCommand("xoamap");
        }

        if (id == 4) {
            LockedVector menu = new LockedVector("");
            // Each entry stores an index, 0 to 2, that id 13 uses to pick which clean flag to
            // flip.
            menu.addElement(new MenuItem("Xóa Người\n" + BotController.getConfig().statusText(BotController.getConfig().cleanPlayers), this, 13, 0));
            menu.addElement(new MenuItem("Xóa Item\n" + BotController.getConfig().statusText(BotController.getConfig().cleanDrops), this, 13, 1));
            menu.addElement(new MenuItem("Xóa Quái\n" + BotController.getConfig().statusText(BotController.getConfig().cleanMobs), this, 13, 2));
            BackgroundRenderer.showMenu(menu, 3);
        }

        if (id == 5) {
            BotController.getConfig().runCommand("alogin");
        }

        if (id == 6) {
            BotController.getConfig().runCommand("savemap");
        }

        if (id == 7) {
            // Trimmed before running, so stray spaces around the stored command are removed.
            String command = ((String) data).trim();
            BotController.getConfig().runCommand(command);
        }

        if (id == 8) {
            LockedVector menu = new LockedVector("");
            menu.addElement(new MenuItem("Đệ về\nNhà " + BotController.getConfig().statusText(BotController.petGoHome), this, 16, null));
            menu.addElement(new MenuItem("Auto Item", this, 2, null));
            menu.addElement(new MenuItem("Save map", this, 6, null));
            menu.addElement(new MenuItem("Khóa map", this, 14, null));
            menu.addElement(new MenuItem("Vứt đồ", this, 9, null));
            menu.addElement(new MenuItem("Pet View", this, 10, 0));
            menu.addElement(new MenuItem("Char View", this, 10, 1));
            menu.addElement(new MenuItem("Cộng tiềm\nnăng", this, 11, null));
            menu.addElement(new MenuItem("Thêm...", this, 17, null));
            BackgroundRenderer.showMenu(menu, 3);
        }

        if (id == 9) {
            // The shared dropper is reset first, and a separate new ItemDropper instance is then
            // started as its own thread.
            ItemDropper.getInstance().reset();
            new ItemDropper().start();
        }

        if (id == 10) {
            if (((Integer) data).intValue() == 0) {
                BotController.getConfig().runCommand("petw");
            } else {
                BotController.getConfig().runCommand("charw");
            }
        }

        if (id == 11) {
            LockedVector menu = new LockedVector("");
            menu.addElement(new MenuItem("HP", this, 12, 0));
            menu.addElement(new MenuItem("KI", this, 12, 1));
            menu.addElement(new MenuItem("Sức Đánh", this, 12, 2));
            menu.addElement(new MenuItem("Giáp", this, 12, 3));
            BackgroundRenderer.showMenu(menu, 3);
        }

        // The add-stat menu stores the stat index as data, 0 to 3, which becomes mode here.
        if (id == 12 && !running) {
            // The statics are set before start so the new thread sees the chosen mode and a true
            // running flag on its first loop check.
            // While a worker runs, another choice is ignored: the two would share mode and running.
            mode = ((Integer) data).intValue();
            running = true;
            new MenuPro().start();
        }

        // Each choice flips one flag on the bot config. The status text shown in the menu reflects
        // the flag only when the menu is next opened.
        if (id == 13) {
            int index = ((Integer) data).intValue();
            if (index == 0) {
                BotController.getConfig().cleanPlayers = !BotController.getConfig().cleanPlayers;
            }
            if (index == 1) {
                BotController.getConfig().cleanDrops = !BotController.getConfig().cleanDrops;
            }
            if (index == 2) {
                BotController.getConfig().cleanMobs = !BotController.getConfig().cleanMobs;
            }
        }

        if (id == 14) {
            BotController.getConfig().runCommand("kmap");
        }

        if (id == 15) {
            KeySetupThread.open();
        }

        if (id == 16) {
            BotController.petGoHome = !BotController.petGoHome;
            // Saved as "1" or "0" under the key petgohome, so the choice is kept in CacheStore,
            // not just in memory.
            CacheStore.save("petgohome", BotController.petGoHome ? "1" : "0");
            GameActions.showInfo("Đệ về nhà khi tách hợp thể" + BotController.getConfig().statusText(BotController.petGoHome), 0);
        }

        if (id == 17) {
            LockedVector menu = new LockedVector("");
            menu.addElement(new MenuItem("TDLT", this, 18, null));
            menu.addElement(new MenuItem("Auto\nCSKB", this, 19, null));
            menu.addElement(new MenuItem("Auto Bán\nĐồ", this, 20, null));
            BackgroundRenderer.showMenu(menu, 3);
        }

        if (id == 18) {
            BotController.getConfig().runCommand("tdlt");
        }

        if (id == 19) {
            BotController.getConfig().runCommand("autocskb");
        }

        if (id == 20) {
            LockedVector menu = new LockedVector("");
            menu.addElement(new MenuItem("Setup", this, 21, 1));
            menu.addElement(new MenuItem("Bắt Đầu", this, 21, 2));
            BackgroundRenderer.showMenu(menu, 3);
        }

        if (id == 21) {
            int choice = ((Integer) data).intValue();
            if (choice == 1) {
                BotController.getConfig().runCommand("asell");
            } else if (choice == 2) {
                BotController.getConfig().runCommand("autosell");
            }
        }

        if (id == 333) {
            // Looks for item 194 first and falls back to 193. If neither is found, nothing happens
            // and no message is shown.
            int slot = BotController.getConfig().findItemIndex((short) 194);
            if (slot == -1) {
                slot = BotController.getConfig().findItemIndex((short) 193);
            }
            if (slot != -1) {
                SkillInfoAccess.useCapsule(slot);
            }
        }

        if (id == 334) {
            ServerRequests.getInstance().changeZone();
        }
        // The data must be an Integer here. It is unboxed for the call.
        if (id == 335) ServerRequests.getInstance().sendSwitch((Integer) data);
    }

    /** The game's touch handling calls this each frame: it runs the menu's hit tests. */
    public static MenuPro get() {
        MenuPro menu = getInstance();
        handleClicks();
        return menu;
    }
    /**
     * Rendering entry point that delegates to render with the same canvas.
     */
    public void draw(ScaledCanvas canvas) { render(canvas); }
}
