/*
 * Builds the login form's two text fields and soft-key menu items in the constructor, sized from
 * Game's screen metrics, then runs a per-frame cycle. update() ticks the fields, a one-second
 * logout countdown, a deferred garbage collection, the background scroll and the animations;
 * handleInput() moves focus by keys or taps; paint() redraws the form. Each menu item carries an
 * event id that comes back through handle(), which routes it to submitting, guest play,
 * registration, the options menu or settings. Credentials live in Prefs under "acc" and "pass",
 * remember-me under "check", and a guest id under "userAo" plus the session slot.
 */
package app.login;

import chien.AppController;
import chien.ChatBubble;
import chien.EffectLayer;
import chien.EventHandler;
import chien.GameStrings;
import chien.MenuItem;
import chien.Painter;
import chien.Texture;

import service.AccountService;

import game.Device;
import game.GameScreen;
import game.ImageIds;
import game.Log;
import game.Session;

import main.Game;

import app.core.AppUtils;
import app.core.Engine;
import app.core.Prefs;
import app.core.ScaledCanvas;

// login screen: login/register UI, status bar, soft keys
public class LoginScreen extends BaseScreen implements EventHandler {

    // --- Countdown timing ---
    public static short countdown = 0;   // countdown timer; logs the player out when it reaches zero
    /**
     * Assigned only inside update()'s countdown test, and only while countdown is above zero,
     * because the && skips the clock read otherwise.
     */
    public static long nowMs;              // current time in ms
    /**
     * Moved to nowMs at each decrement rather than advanced by 1000, so a frame arriving 2.5 s
     * late still removes only one second.
     */
    public static long lastTickMs;         // last time countdown was updated

    // --- UI animation & layout ---
    int slide;                      // current slide offset for panels
    /**
     * slideForm() moves slide halfway toward this value each frame; the constructor picks centerY
     * - 80 on screens taller than 200 and centerY - 65 otherwise.
     */
    int slideTarget;                // target value for the slide offset
    /**
     * 160 on screens at least 200 wide, else 140; copied into both fields' width.
     */
    int fieldWidth;                 // width of text input fields
    /**
     * Read from Game.centerY when the object is built and set to the same value again in the
     * constructor; buttons, panel and fields are placed relative to it.
     */
    int formTop = Game.centerY - 30; // Y position of the login form
    /**
     * Recomputed in paint() to centre a form 184 or 152 wide, and both fields' x follow it.
     */
    int formX;                      // X position of the login form
    int panelHeight = 170;          // height of the login panel

    // --- Bounce animation ---
    int bounce = 0;
    /**
     * bounceY, its step bounce, bounceDir and bounceSpeed drive the animation stepped in update();
     * bounceY starts 40 below zero, where it turns back.
     */
    int bounceY = -40;
    int bounceDir = 1;
    int bounceSpeed = 2;

    /**
     * Static, so load() reads the image file once and later screen instances reuse it; paint()
     * skips it while null.
     */
    public static Texture logo;            // logo image

    // --- Form input controls ---
    public TextInputField userField;       // username input
    public TextInputField passField;       // password input

    // --- Saved credentials ---
    String savedUser;
    String savedPass;

    // --- Checkboxes, flags & UI state ---
    int focusIndex;                 // which field is currently focused
    /**
     * Starts true in the constructor; a stored "check" of 2 turns it off, and saveCredentials()
     * writes 1 or 2 back.
     */
    public boolean rememberMe = false;         // "Remember me" checkbox
    // garbage collection is deferred while any of these is set
    public static boolean registering = false;
    public static boolean exiting = false;
    public static boolean netBusy = false;
    public static boolean loggedIn = false;
    /**
     * When true, update() and handleInput() make submitItem the centre soft key and backItem the
     * right one; showGuestMode() sets it, and event 1001 and toggleAltLogin() clear it.
     */
    public boolean altLogin = false;           // toggle between login/register UI
    /**
     * When set, handleInput() returns at once, so pressed keys are neither handled nor cleared;
     * load() clears it.
     */
    public static boolean inputLocked = false;     // disables input handling
    // --- Hints system ---
    int hintIndex = -1;

    // --- Menu items for form and UI ---
    MenuItem submitItem;
    /**
     * Each item returns its event id to handle(): submit 2002, login 2008, back 10021, menu 2003,
     * cancel 1003 and hotline 13; connectItem instead sends 888393 to Game.display, so handle()
     * never receives it.
     */
    MenuItem loginButton;
    MenuItem connectItem;
    MenuItem cancelItem;
    MenuItem backItem;
    MenuItem menuItem;
    MenuItem hotlineItem;
    /**
     * Starts at centerY minus the soft-key height minus 5, or 20 on screens no more than 160 tall,
     * then the constructor adds 35.
     */
    int hotlineY;

    // --- Misc ---
    public static boolean gcPending = false;       // pending garbage collection flag
    // server address shown in the session message
    public static String ENDPOINT = AppController.serverHost + ":" + AppController.serverPort;
    // set when a login is sent; the world screen clears it
    public static boolean requested = false;
    // the account may use the extra skill slot (set from the server's account data)
    public boolean extraSlotEnabled = false;
    public static boolean busy = false;

    public LoginScreen() {

        // random Device.themeIndex in 0..8; 5 and 6 fall back to 4
        byte theme = (byte) (System.currentTimeMillis() % 9L);
        Device.themeIndex = theme;
        if (theme == 5 || theme == 6) {
            Device.themeIndex = 4;
        }
        GameScreen.prepare(true, -1, -1);
        // update() adds 1 to offsetX every frame and sends it back to 100 once it passes three
        // screen widths plus 100.
        GameScreen.offsetX = 100;
        GameScreen.offsetY = 200;
        slideTarget = ((Game.screenHeight > 200) ? Game.centerY - 80 : Game.centerY - 65);
        resetSlide();
        fieldWidth = ((Game.screenWidth >= 200) ? 160 : 140);
        // Placed 75 from the right edge: at the bottom in mode 1 without touch, where paint() also
        // puts the build label, otherwise near the top at y 25 with the top bar or 8 without.
        if (hotlineItem == null) {
            hotlineItem = new MenuItem("Gọi hotline", this, 13, null);

            hotlineItem.x = Game.screenWidth - 75;

            if (AppUtils.mode == 1 && !Game.isTouch) {
                hotlineItem.y = Game.screenHeight - 20;
            } else {
                hotlineItem.y = (AppUtils.hasTopBar
                        ? 19 : 2) + 6;
            }
        }
        hotlineY = Game.centerY - SoftKeys.height - 5;
        if (Game.screenHeight <= 160) {
            hotlineY = 20;
        }
        userField = new TextInputField();
        // A provisional y: the constructor sets formTop + 20 further down and paint() repeats that
        // every frame.
        userField.y = Game.centerY - SoftKeys.height - 9;
        userField.width = fieldWidth;
        userField.height = SoftKeys.height + 2;
        userField.focused = true;
        userField.setInputType(0);
        userField.hint = GameStrings.phoneLabel + "/"
                + GameStrings.emailLabel;
        passField = new TextInputField();
        // paint() moves this to formTop + 55 each frame.
        passField.y = Game.centerY - 4;
        passField.setInputType(2);
        passField.width = fieldWidth;
        passField.height = SoftKeys.height + 2;
        hotlineY += 35;
        rememberMe = true;
        // Any stored value other than 1 or 2 keeps the default of true set just above.
        int rememberVal = Prefs.getInt("check");
        if (rememberVal == 1) {
            rememberMe = true;
        } else if (rememberVal == 2) {
            rememberMe = false;
        }
        Session.load();
        // The same "acc" and "pass" keys that doLogin(), event 2008 and saveCredentials() write;
        // load() reads them again before the screen is shown.
        userField.setText(Prefs.getString("acc"));
        passField.setText(Prefs.getString("pass"));
        userField.setText(savedUser);
        passField.setText(savedPass);
        focusIndex = 0;
        // Labelled with the long text only on screens wider than 200.
        connectItem = new MenuItem(((Game.screenWidth > 200) ? GameStrings.loginLong : GameStrings.loginShort), Game.display, 888393, null);
        submitItem = new MenuItem(GameStrings.submitLabel, this, 2002, null);
        backItem = new MenuItem(GameStrings.backLabel, this, 10021, null);
        menuItem = new MenuItem(GameStrings.menuLabel, this, 2003, null);
        // Temporary: cancelItem replaces it at the end of the constructor, and update() picks the
        // right soft key again every frame.
        rightItem = menuItem;

        if (Game.isTouch) {
            connectItem.x = Game.screenWidth / 2 + 8;
            menuItem.x = Game.screenWidth / 2 - SoftKeys.width - 8;
            // Below 200 pixels of height these two keep the y MenuItem gives them, and submitItem
            // copies menuItem's y whichever it is.
            if (Game.screenHeight >= 200) {
                connectItem.y = formTop + 110;

                menuItem.y = formTop + 110;

            }
            backItem.x = Game.screenWidth / 2 + 3;
            backItem.y = formTop + 110;
            submitItem.x = Game.screenWidth / 2 - 84;

            submitItem.y = menuItem.y;

        }
        panelHeight = 170;
        // With a 240-wide screen: formWidth 184, formX = 120 - 92 = 28 and the user field starts
        // at 38; paint() repeats this arithmetic each frame.
        int formWidth = (184 < Game.screenWidth) ? 184 : 152;
        formX = Game.screenWidth / 2 - formWidth / 2;
        formTop = Game.centerY - 30;
        userField.x = formX + 10;
        userField.y = formTop + 20;
        loginButton = new MenuItem(GameStrings.loginButtonLabel, this, 2008, null);
        loginButton.x = Game.screenWidth / 2 - 84;
        // Both buttons copy connectItem's y, so they share its row whether or not the tall-screen
        // branch set it.
        loginButton.y = connectItem.y;
        cancelItem = new MenuItem(GameStrings.cancelLabel, this, 1003, null);
        cancelItem.x = Game.screenWidth / 2 + 3;
        cancelItem.y = connectItem.y;

        centerItem = loginButton;
        rightItem = cancelItem;
        // On a touch screen the login button stands beside register and the menu is the left soft
        // key (its zone is the bottom-left corner).
        if (Game.isTouch) {
            menuItem.y = 0;
            leftItem = menuItem;
        }

    }

    /**
     * Advances before checking the dialog, so the index keeps moving even while no dialog is
     * shown; past the last hint it wraps to 0.
     */
    private void nextHint() {
        hintIndex++;
        if (hintIndex >= GameStrings.hints.length) {
            hintIndex = 0;
        }

        if (Game.currentMenu == Game.dialog && Game.dialog.visible) {
            Game.dialog.showText(GameStrings.hints[hintIndex]);
        }
    }

    /*
      Hàm xử lí sự kiện
     */
    @Override
    public void handle(int eventId, Object eventData) {
        // Dispatches on the event id of whichever MenuItem fired; ids not listed, including those
        // sent to Game.display, do nothing here.
        switch (eventId) {
            case 13:
                // Opens the hotline for the current AppUtils.mode; 3 and 5 share a call, and any
                // other mode does nothing.
                switch (AppUtils.mode) {
                    case 1:
                        AppUtils.openModeOne();
                        break;
                    case 2:
                        AppUtils.openModeTwo();
                        break;
                    case 6:
                        AppUtils.openModeSix();
                        break;
                    case 3:
                    case 5:
                        AppUtils.openModeThree();
                        break;
                }
                break;
            case 1000:
                // Any failure opening the link is printed, and the dialog closes in either case.
                try {
                    AppController.instance.openLink((String) eventData);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Game.closeDialog();
                break;
            case 1002:
                Game.goHome();
                // With no stored guest id a fresh login is requested with an empty name; otherwise
                // the old connection is dropped before reconnecting as that guest with an empty
                // password and flag 1.
                String guestUser = Prefs.getString("userAo" + Session.slot);
                if (guestUser == null || guestUser.equals("")) {
                    AccountService.instance().requestLogin("");
                    break;
                }
                Game.player.loggedIn = true;
                Game.showLoading();
                AccountService.instance().disconnect();
                AccountService.instance().connect(guestUser, "", "2.2.0", (byte) 1);

                break;
            case 1003:
                Game.showAlert(GameStrings.cancelMessage);
                break;
            case 1001:
                Game.closeDialog();
                altLogin = false;
                break;
            case 1005:
                try {
                    AppController.instance.openLink("Example Build");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1004:
                Session.clear();
                Game.loginFlow.startLogin();
                break;
            case 2001:
                // Flips the remember-me box; a tap on the left half of the row under the password
                // field also lands here.
                if (rememberMe) {
                    rememberMe = false;
                    break;
                }

                rememberMe = true;
                break;
            case 2002:
                submitLogin();
                break;
            case 2003:
                showMainMenu();
                break;
            case 2004:
                showGuestMode();
                break;
            case 2008:
                // Both values are trimmed and stored before Session.guest chooses between logging
                // in and registering.
                Prefs.putString("acc", userField.getText().trim());
                String passText = passField.getText().trim();
                Prefs.putString("pass", passText);
                if (Session.guest) {
                    Game.loginFlow.startLogin();

                    break;
                }
                Game.loginFlow.startRegister();
                break;
            case 4000:
                // Reached from the Confirm choice that submitLogin() shows, so the fields have
                // already passed its checks; the user text goes on untrimmed.
                doLogin(userField.getText());

                break;

            case 10021:
                toggleAltLogin();
                break;
            case 10041:
                // The menu offers the graphics option opposite to the stored "lowGraphic", so
                // choosing it writes the other value and shows the restart notice with action
                // 8885, the same id as the Exit item.
                Prefs.putInt("lowGraphic", 0);
                Game.showDialog(GameStrings.restartNotice, 8885, null);
                break;
            case 10042:
                Prefs.putInt("lowGraphic", 1);
                Game.showDialog(GameStrings.restartNotice, 8885, null);
                break;
            case 10043:
                MainScreen.getInstance().toggleAura();
                break;
            case 10044:
                MainScreen.getInstance().toggleSound();
                break;
            case 10045: // the touch joystick on or off, read again at the next start
                GameScreen.analogMode = GameScreen.analogMode == 0 ? 1 : 0;
                Prefs.putInt("analog", GameScreen.analogMode);
                MainScreen.getInstance().updateStatusIcons();
                break;

        }
    }

    @Override
    public void paint(ScaledCanvas graphics) {
        Game.mark("PLG1", 1);
        Game.drawBackground(graphics);
        Game.mark("PLG2", 2);

        // Placed 50 above the user field's y from the previous layout, 5 lower on screens up to
        // 220 tall.
        int logoY = userField.y - 50;
        if (Game.screenHeight <= 220) {
            logoY += 5;
        }
        DrawMode.font.drawText(graphics, "v2.2.0", Game.screenWidth - 2, 17, 1, DrawMode.defaultAnchor);
        // The build label moves to the bottom in the same case that puts the hotline item at the
        // bottom.
        if (AppUtils.mode == 1 && !Game.isTouch) {
            DrawMode.font.drawText(graphics, "Example Build", Game.screenWidth - 2, Game.screenHeight - 15, 1, DrawMode.defaultAnchor);
        } else {
            DrawMode.font.drawText(graphics, "Example Build", Game.screenWidth - 2, 2, 1, DrawMode.defaultAnchor);

        }
        // While a chat bubble is shown or queued, paint returns before the form and before
        // super.paint, so the soft keys are not drawn either.
        if (ChatBubble.current != null) {
            return;
        }
        if (ChatBubble.chainHead != null) {
            return;
        }
        // The form is drawn only when no menu or dialog is current.
        if (Game.currentMenu == null) {
            int panelWidth = (Game.screenWidth >= 200) ? 180 : 160;
            int panelY = formTop - 10;
            Painter.drawPanel(graphics, formX, panelY, panelWidth, 105, -1, true);


            if (Game.screenHeight > 160 && logo != null) {
                graphics.drawTexture(logo, Game.centerX, logoY, 3);
            }
            Game.mark("PLG4", 1);
            int formWidth = (184 < Game.screenWidth) ? 184 : 152;
            // Positions are recomputed every frame, and handleInput()'s hit tests read the x and y
            // set here.
            formX = Game.screenWidth / 2 - formWidth / 2;
            userField.x = formX + 10;
            userField.y = formTop + 20;
            passField.x = formX + 10;
            passField.y = formTop + 55;
            userField.paint(graphics);
            passField.paint(graphics);
            // the remember-me box (2001) and the chosen server under the fields; a tap toggles or picks the next
            DrawMode.small.drawLabel(graphics, (rememberMe ? "[x] " : "[ ] ") + GameStrings.remember, passField.x, passField.y + passField.height + 4, 0);
            // Below 176 pixels of width, labels go 35 left of the fields and the server name is
            // centred lower; otherwise the server name is right-aligned on the remember-me row,
            // over the tap zone that picks a server.
            if (Game.screenWidth < 176) {
                DrawMode.small.drawLabel(graphics, GameStrings.userLabel + ":", userField.x - 35, userField.y + 7, 0);
                DrawMode.small.drawLabel(graphics, GameStrings.passLabel + ":", passField.x - 35, passField.y + 7, 0);
                DrawMode.small.drawLabel(graphics, GameStrings.serverLabel + ": " + Session.names[Session.selected], Game.screenWidth / 2, passField.y + 32, 2);
            } else {
                DrawMode.small.drawLabel(graphics, GameStrings.serverLabel + ": " + Session.names[Session.selected], passField.x + passField.width, passField.y + passField.height + 4, 1);
            }
        }
        super.paint(graphics);
    }

    /**
     * Stops any sound and focuses the user field, except on touch screens where neither field
     * starts focused, before the base class shows the screen.
     */
    @Override
    public void onShow() {
        SoundController.instance().stop();
        userField.focused = true;
        passField.focused = false;
        if (Game.isTouch) {
            userField.focused = false;
        }
        Game.setMode(0);
        super.onShow();

    }

    @Override
    public void onHide() {
        super.onHide();

    }

    @Override
    public void update() {
        // Decrements at most once per second while positive; a countdown of 3 reaches 0 about
        // three seconds later and logs the player out once, after which the test stays false.
        if (countdown > 0 && (nowMs = System.currentTimeMillis()) - lastTickMs >= 1000L) {
            countdown--;
            if (countdown == 0) {
                Game.player.logout();
            }
            lastTickMs = nowMs;
        }

        // The hints are reset every frame; read-only is lifted only for a logged-in player outside
        // the alternate form.
        if (loggedIn && !altLogin) {
            userField.hint = GameStrings.phoneLabel + "/"
                    + GameStrings.emailLabel;
            passField.hint = GameStrings.passwordLabel;
            userField.readOnly = false;
            passField.readOnly = false;

            userField.tick();
        } else {
            userField.hint = GameStrings.phoneLabel + "/"
                    + GameStrings.emailLabel;
            passField.hint = GameStrings.passwordLabel;
            userField.tick();

        }
        passField.tick();
        for (int i = 0; i < EffectLayer.effect2.size(); i++) {
            ((EffectLayer) EffectLayer.effect2.elementAt(i)).update();
        }

        // The collection waits until no login request, network call, registration or exit is in
        // progress, then runs once and clears the flag before refreshing the account service.
        if (gcPending && !requested && !netBusy && !registering && !exiting) {
            gcPending = false;
            System.gc();
            AccountService.instance().refresh();
        }
        // On a 240-wide screen offsetX climbs from 100 to 821, then returns to 100.
        GameScreen.offsetX++;
        if (GameScreen.offsetX > Game.screenWidth * 3 + 100) {
            GameScreen.offsetX = 100;
        }
        // With a chat bubble open, the slide, bounce, hints and soft-key choice all freeze for the
        // frame.
        if (ChatBubble.current != null) {
            return;
        }
        Game.mark("LGU1", 0);
        Game.mark("LGU2", 0);

        Game.mark("LGU3", 0);

        slideForm();
        Game.mark("LGU4", 0);

        Game.mark("LGU5", 0);

        // With speed 2, bounceY goes -40, -38, -34, -28, -20, -10, 2; crossing 0 reverses it with
        // its step cut by 4, it falls back to -28, then keeps rising and falling with a smaller
        // swing while bounce stays zero or more.
        if (bounce >= 0) {

            bounceY += bounce * bounceDir;
            bounce += bounceSpeed * bounceDir;
            if (bounce <= 0) {
                bounceDir *= -1;
            }
            if (bounceY > 0) {
                bounceDir *= -1;
                bounce -= bounceSpeed * 2;
            }
        }
        Game.mark("LGU6", 0);
        // Once hints are enabled (index 0 or more) a new one appears every 100 ticks.
        if (hintIndex >= 0 && (Game.tick % 100) == 0) {
            nextHint();
        }
        if (loggedIn && !altLogin) {

            userField.readOnly = false;
            passField.readOnly = false;
        } else {
            userField.hint = GameStrings.phoneLabel + "/"
                    + GameStrings.emailLabel;
            passField.hint = GameStrings.passwordLabel;

        }
        // The fields tick a second time in the same frame here.
        userField.tick();
        passField.tick();
        // Same soft-key choice handleInput() makes, so the keys match altLogin even while input is
        // locked.
        if (altLogin) {
            centerItem = submitItem;

            rightItem = backItem;
        } else {
            centerItem = loginButton;
            rightItem = connectItem;
        }

    }

    /**
     * Runs the focus and pointer logic, then the base class's input, then clears all keys.
     */
    @Override
    public void handleInput() {
        if (inputLocked) {
            return;
        }

        // On touch screens the hotline item fires when its zone is active.
        if (Game.isTouch && hotlineItem != null) {
            if (hotlineItem.isActive()) {
                hotlineItem.activate();
            }
        }
        if (!Game.isTouch) {
            // Without touch, the left soft key becomes the caret item of the focused field.
            leftItem = (userField.focused) ? userField.caret
                    : passField.caret;
        }
        // up from the first field and down from the last field both land on the password field
        if (Game.keys[2]) {
            // focusIndex holds 0 for the user field and 1 for the password field: up from 0 wraps
            // to 1, up from 1 gives 0, and down from either ends at 1.
            focusIndex--;
            if (focusIndex < 0) {
                focusIndex = 1;
            }
        } else if (Game.keys[8]) {
            focusIndex++;
            if (focusIndex > 1) {
                focusIndex = 1;
            }
        }
        if (Game.keys[2] || Game.keys[8]) {
            // Keys are cleared so the fields do not also see the arrow; focus moves only when the
            // form is editable, that is when not logged in or in the alternate form.
            Game.clearKeys();
            if (!loggedIn || altLogin) {
                if (focusIndex == 1) {
                    userField.focused = false;
                    passField.focused = true;
                } else if (focusIndex == 0) {
                    userField.focused = true;
                    passField.focused = false;
                } else {
                    userField.focused = false;
                    passField.focused = false;
                }
            }
        }
        if (altLogin) {

            centerItem = submitItem;

            rightItem = backItem;
        } else {
            centerItem = loginButton;
            rightItem = connectItem;
        }

        // Taps use the field rectangles laid out by the last paint(); the 20-pixel row under the
        // password field is split in half, the left toggling remember-me and the right picking the
        // next server.
        if (Game.pointerDown && (!loggedIn || altLogin)) {
            if (Game.hitTest(userField.x, userField.y, userField.width, userField.height)) {
                focusIndex = 0;
                userField.focused = true;
                passField.focused = false;
            } else if (Game.hitTest(passField.x, passField.y, passField.width, passField.height)) {
                focusIndex = 1;
                passField.focused = true;
                userField.focused = false;

            } else if (Game.pointerClicked && Game.hitTest(passField.x, passField.y + passField.height, passField.width / 2, 20)) {
                handle(2001, null);
            } else if (Game.pointerClicked && Game.hitTest(passField.x + passField.width / 2, passField.y + passField.height, passField.width / 2, 20)) {
                if (Session.unlocked[Session.maxSelect]) Session.unlocked = new boolean[Session.names.length]; // every server picked: start over
                AppUtils.startLogin(false);
            }
        }
        super.handleInput();

        Game.clearKeys();
    }

    /**
     * Reached from the change-account menu entry (2004): closes the menu, shows the guest message
     * and switches to the alternate form with the user field focused.
     */
    public void showGuestMode() {
        Game.closeDialog();
        Game.showAlert(GameStrings.guestMsg);
        altLogin = true;
        passField.focused = false;
        userField.focused = true;

    }

    /**
     * A logged-in player is sent to tryAutoLogin() instead; otherwise the normal form returns,
     * though update() replaces rightItem with connectItem on the next frame.
     */
    public void toggleAltLogin() {
        if (loggedIn) {
            tryAutoLogin();
            return;
        }
        altLogin = false;
        passField.focused = false;
        userField.focused = true;
        rightItem = menuItem;
    }

    /**
     * A logged-in player gets a yes/no confirm whose ids 10019 and 10020 go to Game.screen;
     * otherwise play starts with Game.player.
     */
    public void confirmLogout() {
        if (Game.player.loggedIn) {
            Game.showConfirm(GameStrings.logoutTitle, new MenuItem(GameStrings.yesLabel, Game.screen, 10019, null), new MenuItem(GameStrings.noLabel, Game.screen, 10020, null));
            return;
        }
        Game.display.select(Game.player);
        Engine.instance().startGame();
    }

    /** Draws the form again (the login watchdog, while it waits on this screen). */
    public void refresh() {
        Game.refresh();
    }

    /** An action picked on the form without a tap: 3 logs in again with the saved account. */
    public void select(int action, int data) {
        if (action == 3) {
            tryAutoLogin();
        }
    }

    /**
     * Reads the stored account; only when "acc" is empty and the slot has a guest id does it log
     * in as that guest with password "a" and flag 1.
     */
    public void tryAutoLogin() {
        Log.print("user ao= " + Prefs.getString("userAo" + Session.slot));
        String savedUser = Prefs.getString("acc");
        String savedPass = Prefs.getString("pass");
        if ((savedUser == null || savedUser.equals(""))
                && Prefs.getString("userAo" + Session.slot) != null
                && !Prefs.getString("userAo" + Session.slot).equals("")) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        Log.print("isLogin 2= " + loggedIn);
        if ((savedUser == null || savedUser.equals("")) && loggedIn) {
            savedUser = Prefs.getString("userAo" + Session.slot);
            savedPass = "a";
        }

        Log.print("user = " + savedUser);
        // With no usable name it returns silently; with a name but an empty password it focuses
        // the password field and waits for input.
        if (savedUser == null || savedPass == null || savedUser.equals("")) {

            return;
        }

        if (savedPass.equals("")) {
            focusIndex = 1;
            userField.focused = false;
            passField.focused = true;
            if (!Game.isTouch) {
                leftItem = passField.caret;
            }
            return;
        }
        Game.showLoading();

        // Engine.loggedIn is checked straight after connect(), so the outcome shown is whatever
        // that flag holds once connect returns.
        AccountService.instance().connect(savedUser, savedPass, "2.2.0", loggedIn ? (byte) 1 : (byte) 0);
        if (Engine.instance().loggedIn) {
            Game.goHome();

        } else {
            Game.showAlert(GameStrings.loginFailedMsg);
        }
        focusIndex = 0;

        // For a regular account the form is then reset through toggleAltLogin(), which sees
        // loggedIn false.
        if (!loggedIn) {
            toggleAltLogin();
        }

    }

    /**
     * Builds the options list in display order; Clear appears only when not logged in, and the
     * graphics entry offers the setting opposite the stored one.
     */
    protected void showMainMenu() {
        LockedVector menuItems = new LockedVector("vMenu Login");
        menuItems.addElement(new MenuItem(GameStrings.newGame, this, 1002, null)); // play as a guest
        menuItems.addElement(new MenuItem(GameStrings.changeAccount, this, 2004, null));
        if (!loggedIn) {
            menuItems.addElement(new MenuItem(GameStrings.clearLabel, this, 1004, null));
        }
        menuItems.addElement(new MenuItem(GameStrings.cancelLabel, this, 1003, null));
        menuItems.addElement(new MenuItem(GameStrings.youtubeChannel, this, 1005, null));
        if (Prefs.getInt("lowGraphic") == 1) {
            menuItems.addElement(new MenuItem(GameStrings.graphicsHigh, this, 10041, null));
        } else {
            menuItems.addElement(new MenuItem(GameStrings.graphicsLow, this, 10042, null));
        }
        // Refreshed first so the three status-icon entries show the current aura, sound and
        // joystick state.
        MainScreen.getInstance().updateStatusIcons(); // aura, sound, joystick: their options
        menuItems.addElement(new MenuItem(ImageIds.statusIcons[0], this, 10043, null));
        menuItems.addElement(new MenuItem(ImageIds.statusIcons[1], this, 10044, null));
        menuItems.addElement(new MenuItem(ImageIds.statusIcons[2], this, 10045, null));
        // Exit goes to Game.display with 8885, the same action the restart notice uses.
        menuItems.addElement(new MenuItem(GameStrings.exitLabel, Game.display, 8885, null));
        Game.listMenu.show(menuItems, 0);
    }

    /**
     * Checks in order: empty user, empty password, password under 5 characters, then the user's
     * shape, stopping at the first failure.
     */
    protected void submitLogin() {
        if (userField.getText().equals("")) {
            Game.showAlert(GameStrings.userEmptyMsg);
            return;
        }
        if (passField.getText().equals("")) {
            Game.showAlert(GameStrings.passEmptyMsg);
            return;
        }
        if (passField.getText().length() < 5) {
            Game.showAlert(GameStrings.passShortMsg);
            return;
        }
        boolean isPhone = false;
        String error = null;
        try {
            // Text Long.parseLong accepts is treated as a phone needing 8 to 12 characters and a
            // leading 0 or 84, so 0912345678 passes and 12345678 fails; text it rejects, such as
            // 20 digits that overflow a long, must contain both an @ and a dot.
            Long.parseLong(userField.getText());
            if (userField.getText().length() < 8 || userField.getText().length() > 12 || !userField.getText().startsWith("0") && !userField.getText().startsWith("84")) {
                error = GameStrings.invalidPhoneMsg;
            }
            isPhone = true;
        } catch (Exception ex) {
            if (userField.getText().indexOf("@") == -1 || userField.getText().indexOf(".") == -1) {
                error = GameStrings.invalidEmailMsg;
            }
        }
        if (error != null) {
            Game.showAlert(error);
        } else {
            if (Game.dialog == null) Game.dialog = new game.MessageDialog(); // none is open
            // The confirm shows both values; Confirm fires 4000, which calls doLogin(), and No
            // sends 8882 to Game.display.
            Game.dialog.showChoice(GameStrings.confirmPrefix + (isPhone ? (GameStrings.phoneLabel + ": ") : (GameStrings.emailLabel + ": ")) + userField.getText() + "\n" + GameStrings.passwordLabel + ": " + passField.getText(), new MenuItem(GameStrings.confirmLabel, this, 4000, null), null, new MenuItem(GameStrings.noLabel, Game.display, 8882, null));
        }
        Game.currentMenu = Game.dialog;

    }

    /**
     * Refills the form from the saved account and restarts the slide-in; openLogin calls it
     * before show().
     */
    public void load() {
        // The logo is loaded only on the first call.
        if (logo == null) logo = AppUtils.loadTexture("/mainImage/logo.png");
        altLogin = false;
        inputLocked = false;
        userField.setText(Prefs.getString("acc"));
        passField.setText(Prefs.getString("pass"));
        focusIndex = 0;
        userField.focused = !Game.isTouch;
        passField.focused = false;
        resetSlide();
    }

    protected void doLogin(String user) {
        // Setting requested holds back update()'s deferred garbage collection until it is cleared.
        requested = true;
        Game.setStatus(GameStrings.connectingStatus);
        Game.showLoading();
        Game.setStatus(GameStrings.loadingStatus);
        AccountService.instance().authenticate(user, passField.getText(), Prefs.getString("userAo" + Session.slot),
                Prefs.getString("passAo"),
                "2.2.0");
        // These raw values are stored, but saveCredentials() then overwrites both according to
        // rememberMe.
        Prefs.putString("acc", user);
        Prefs.putString("pass", passField.getText());
        saveCredentials();

    }

    public void resetSlide() {
        slide = -50;
    }

    /**
     * With remember-me on, stores the lower-cased, trimmed user and the trimmed password with
     * check 1; otherwise check 2 and both entries blank, so the next load() starts empty.
     */
    public void saveCredentials() {
        String password;
        if (rememberMe) {
            Prefs.putInt("check", 1);
            Prefs.putString("acc", userField.getText().toLowerCase().trim());
            password = passField.getText().trim();
        } else {
            Prefs.putInt("check", 2);
            password = "";
            Prefs.putString("acc", "");
        }
        Prefs.putString("pass", password);
    }

    public void slideForm() {
        if (slideTarget != slide) {
            // The subtraction binds tighter than the shift, halving the gap: from -50 toward 100,
            // slide goes 25, 62, 81, 90, 95, 97, 98, 99 and stays at 99, because a gap of 1 shifts
            // to 0.
            slide += slideTarget - slide >> 1;
        }

    }
}
