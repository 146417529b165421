/*
 * Builds a rectangular map region with a label popup and reacts when the popup's menu item fires.
 * The constructor stores the corners and may return early with no popup and no registration.
 * Otherwise it builds a Painter placed by screen type and flags, registers it and adds the
 * platform to Device.platforms. handle turns event 1 into a walk target at the region's middle,
 * and event 2 into a save, an exit or a held walk command, depending on the player's queue and
 * carried item.
 */
package chien;

import service.AccountService;

import game.Banner;
import game.Device;
import game.GameScreen;
import game.Log;
import game.PlayerState;

import main.Game;

public class Platform implements EventHandler {
    public short x1;
    public short y1;
    public short x2;
    public short y2;

    public boolean dropThrough;
    public boolean bottomOnly;
    public Painter painter;
    /** The top-left corner again, as the tutorial pointer reads it. */
    public int x;
    public int y;
    /** The label popup again (info is painter) and the id of the map this exit leads to. */
    public Painter info;
    public int id = -1;

    public Platform(short x1, short y1, short x2, short y2, boolean through, boolean bottomOnly, String text) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x = x1;
        this.y = y1;
        String title = Log.clean(text);
        this.dropThrough = through;
        this.bottomOnly = bottomOnly;

        // Maps 21 to 23 skip regions whose left edge lies within 0..24, so these get no popup and
        // are not listed in Device.platforms.
        if (((Device.mapId == 21) || (Device.mapId == 22) || (Device.mapId == 23)) && (this.x1 >= 0) && (this.x1 <= 24)) return;

        // && binds tighter than ||, so this reads as three map-and-stage pairs; on any of them,
        // bottom-only regions are skipped.
        if ((Device.mapId == 0) && (PlayerState.getPlayer().stage != 0) || (Device.mapId == 7) && (PlayerState.getPlayer().stage != 1) || (Device.mapId == 14) && (PlayerState.getPlayer().stage != 2)) {
            if (bottomOnly)
                return;
        }

        if (Device.isTouchScreen() || (Device.mapId == 47)) {
            // Touch screens skip regions whose top is below 150, while map 47 without touch keeps
            // them. The label is centred, 24 px above the bottom when x1 is over 100 and 48 px
            // otherwise; e.g. x1 40, x2 120, y2 200 gives (80, 152).
            if ((this.y1 > 150) && (Device.isTouchScreen())) return;

            this.painter = new Painter(title, (this.x2 - this.x1) / 2 + this.x1, this.y2 - ((this.x1 > 100) ? 24 : 48));
            this.painter.menu = new MenuItem(null, this, 1, this);
        } else if (!through && !bottomOnly) {
            this.painter = new Painter(title, this.x1, this.y1 - 24);
            this.painter.menu = new MenuItem(null, this, 1, this);
        } else if (Device.isCompact()) {
            this.painter = new Painter(title, this.x1, this.y1 - 16);
            this.painter.menu = new MenuItem(null, this, 2, this);
        } else {
            // A y1 of 0 puts the label 32 px below the top edge instead of 16 px above it.
            this.painter = new Painter(title, this.x1 + (this.x2 - this.x1) / 2, this.y1 - ((this.y1 == 0) ? -32 : 16));
            this.painter.menu = new MenuItem(null, this, 2, this);
        }

        this.painter.visible = true;
        this.painter.interactive = false;
        Painter.register(this.painter);
        this.info = this.painter;

        Device.platforms.addElement(this);
    }

    @Override
    public void handle(int eventCode, Object sender) {
        switch (eventCode) {
            default:
                break;
            case 1: {
                int midX = (this.x1 + this.x2) / 2;
                int midY = this.y2;
                // Regions taller than 24 px are aimed at their vertical middle: y1 100 and y2 110
                // keep 110, but y2 160 gives 130.
                if (midY > this.y1 + 24) midY = (this.y1 + this.y2) / 2;

                GameScreen.instance().attackTimer = 0;
                PlayerState.getPlayer().hitBox = new HitBox(midX, midY);
                // The player faces 1 when at or left of the target's x, else -1.
                PlayerState.getPlayer().direction = ((PlayerState.getPlayer().x - PlayerState.getPlayer().hitBox.x) <= 0) ? 1 : -1;
                AccountService.instance().refresh();
                break;
            }
            case 2: {
                GameScreen.instance().attackTimer = 0;
                // The queue check comes first, so a player with both a queue and a carried item
                // takes the save path.
                if (PlayerState.getPlayer().getQueue() != null) {
                    AccountService.instance().refresh();
                    Banner.hide();

                    AccountService.instance().save();

                    PlayerState.busy = true;
                } else if (PlayerState.getPlayer().getCarried() != null) {
                    AccountService.instance().refresh();
                    AccountService.instance().reset();
                    PlayerState.exiting = true;
                    PlayerState.busy = true;

                    Game.resetScreen();
                    Game.resetCache();

                    Banner.hide();
                } else {
                    int midX = (this.x1 + this.x2) / 2;
                    int midY = this.y2;

                    PlayerState.getPlayer().hitBox = new HitBox(midX, midY);
                    PlayerState.getPlayer().direction = ((PlayerState.getPlayer().x - PlayerState.getPlayer().hitBox.x) <= 0) ? 1 : -1;
                    // Unlike case 1, y stays at the bottom edge whatever the height, and the
                    // command is held rather than refreshed.
                    PlayerState.getPlayer().commandHold = new MenuItem(null, this, 2, null);
                }
            }
        }
    }
}
