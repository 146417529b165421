/*
 * Gives other code one static entry point to the global Game state: screen size, the pop-up list
 * menu (Game.listMenu), the panel (Game.screen), the login and session objects, the NPC chat
 * bubble and dialogs. Most of these are plain reads, often with several names for the same field.
 * openInputBox builds the panel's text input window on first use and re-arms it on each later
 * call, with the panel as its listener. draw paints a chosen solid colour or picture behind the
 * game; its first call loads both settings from CacheStore and scales the picture, and later calls
 * reuse them. loadZoom and loadServerList read the zoom setting and a remote server line.
 */
package selnerix;

import android.graphics.Bitmap;
import android.widget.Toast;

import chien.Texture;

import com.blue.dragonball.GameContext;

import game.ListMenu;
import game.ImageIds;
import game.Session;
import game.Account;
import game.BaseMenu;
import game.GameScreen;
import game.ScrollScene;
import game.PlayerState;

import chien.ChatBubble;

import main.Game;

import app.core.ScaledCanvas;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import app.login.ChatWindow;
import app.login.LockedVector;
import app.login.SoftKeys;
import app.login.LoginScreen;

public class BackgroundRenderer {
    private static int viewWidth;
    private static int viewHeight;
    /**
     * Decoded once by the first draw from the cached "backgroundimg" bytes. Its bitmap is replaced
     * by a scaled copy sized in device pixels (logical size times ScaledCanvas.scale), and it
     * stays null when no image is stored.
     */
    public static Texture bgImage;
    public static String colorText = "";
    /**
     * -1 means no solid colour; any other value makes draw fill the screen with it and skip the
     * picture.
     */
    public static int colorValue = -1;

    /**
     * getScreenWidth, getWidth, w and screenWidth all read the same Game.screenWidth.
     */
    public static int getScreenWidth() { return Game.screenWidth; }
    public static int getWidth() { return Game.screenWidth; }
    public static int getHeight() { return Game.screenHeight; }
    public static void setViewHeight(int h) { viewHeight = h; }
    public static void setViewWidth(int w) { viewWidth = w; }

    /**
     * The entries of the pop-up list menu, the same vector that getMenuItems and menuItems return.
     */
    public static LockedVector getTextList() { return Game.listMenu.items; }
    public static ListMenu getMenu() { return Game.listMenu; }
    public static ImageIds getScreen() { return Game.screen; }
    /**
     * True while the panel is hidden; drawFrame in PlayerAccess reads the same field to skip its
     * overlay.
     */
    public static boolean isScreenFlag() { return Game.screen.hidden; }
    public static int getScreenValue() { return Game.screen.amount; }
    public static void setScreenValue(int v) { Game.screen.amount = v; }
    public static int getScreenCount() { return Game.screen.maxAmount; }

    public static void showText(String title, int x, Object target) {
        Game.showDialog(title, x, target);
    }

    public static void showMessage(String text) {
        Game.showMessage(text);
    }

    /**
     * Opens Game.listMenu through its ordinary open with the command id, while updateMenu2 and
     * showMenuLayer go through openSticky.
     */
    public static void updateMenu(LockedVector items, int cmd, int sub) {
        Game.listMenu.open(items, cmd);
    }

    public static void updateMenu2(LockedVector items, int cmd) {
        Game.listMenu.openSticky(items, cmd);
    }

    public static void refreshAll() {
        Game.refresh();
    }

    /**
     * Looks up Session.names at Session.index, so the index must be a valid position in that
     * array.
     */
    public static String getSessionName() {
        return Session.names[Session.index];
    }

    public static LockedVector getLogList() { return Game.screen.logs; }

    /**
     * The window is created, placed and given the panel as its listener only while
     * Game.screen.chatWindow is null. Every call, first or not, then resets its input type, text,
     * title and source and makes it active.
     */
    public static void openInputBox(String title, int inputType, String hint) {
        ChatWindow cw;
        if (Game.screen.chatWindow == null) {
            Game.screen.chatWindow = cw = new ChatWindow();
            // Puts the input 35 px above the bottom edge: with a 480 px tall screen and a 30 px
            // input, y = 480 - 35 - 30 = 415. The height comes from the input of
            // ChatWindow.getList(), not from the new window.
            cw.input.y = Game.screenHeight - 35 - ChatWindow.getList().input.height;
            Game.screen.chatWindow.layout();
            Game.screen.chatWindow.listener = getPanel(); // the panel hands a reply on to its page (InventoryMenu)
        }
        // Clearing and setting the type here lets a reused window start blank with the new input
        // type.
        Game.screen.chatWindow.input.setInputType(inputType);
        Game.screen.chatWindow.input.setText("");
        ChatWindow.title = title;
        // The hint is written straight into the input text after the clear, so it shows as the
        // starting text.
        Game.screen.chatWindow.input.text = hint;
        Game.screen.chatWindow.source = title; // InventoryMenu.onEvent tells the reply apart by it
        Game.screen.chatWindow.active = true;
        // Only touch devices give the input focus at once.
        if (Game.isTouch) {
            Game.screen.chatWindow.input.focus();
        }
    }

    public static void drawCanvas(int phase, Object extra) {
        Game.getCanvas().draw(phase, extra);
    }

    public static SoftKeys getSoftKeys() { return Game.softKeys; }
    public static LoginScreen getLoginScreen() { return Game.loginScreen; }
    public static Session getSession() { return Game.session; }
    public static Account getAccount() { return Game.player; }
    public static BaseMenu getBaseMenu() { return Game.currentMenu; }

    public static void setSize(int w, int h) {
        Game.getCanvas().resize(w, h);
    }

    public static void setSize2(int w, int h) {
        Game.getCanvas().resizeAlt(w, h);
    }

    // Replaces the last three characters with the first line of the remote server list.
    public static String loadServerList(String url) {
        // Any failure in opening, reading or cutting the string is swallowed; if it happens before
        // the cut, the url comes back unchanged.
        try {
            URL tmp = new URL("https://files.example/updatemodnro/main/serverlist.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(tmp.openStream()));
            // The last three characters come off before the remote line is added, so "host:123"
            // becomes "host:" followed by the first line of the file.
            url = url.substring(0, url.length() - 3);
            // The reader is closed in finally whether or not the read succeeds.
            try { url += br.readLine(); } finally { br.close(); }
        } catch (Exception ignore) {}
        return url;
    }

    /**
     * Sets ScaledCanvas.scale and returns true only for a stored zoom of 1 to 4. Anything else,
     * including the seeded "0", leaves the scale as it was and returns false.
     */
    public static boolean loadZoom() {
        try {
            // Seeds a missing setting with "0" so the parse below always has text to read.
            if (CacheStore.getString("zoom") == null) {
                CacheStore.putString("zoom", "0");
            }
            int z = NumberParser.parse(CacheStore.getString("zoom"));
            if (z > 0 && z < 5) {
                ScaledCanvas.scale = z;
                return true;
            }
        } catch (Exception e) {
            Toast.makeText(GameContext.context, "Lỗi: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Set by the first draw, so the cache is read and the picture decoded and scaled only once.
     */
    static boolean loaded;
    /**
     * Returns true when it painted a full-screen background (solid colour or picture), and false
     * when neither is configured.
     */
    public static boolean draw(ScaledCanvas c) {
        if (loaded == false) {
            // A stored colour is read as an int. When none exists, an empty string is stored under
            // the key and the colour stays off (-1).
            if (CacheStore.getInt("colorBG") != null) {
                colorValue = CacheStore.getInt("colorBG");
            } else {
                CacheStore.putString("colorBG", "");
                colorValue = -1;
            }

            // Only a non-empty byte array is decoded.
            if (CacheStore.getBytes("backgroundimg") != null && CacheStore.getBytes("backgroundimg").length > 0) {
                byte[] tmp = CacheStore.getBytes("backgroundimg");
                bgImage = Texture.decode(tmp, 0, tmp.length);
                // A landscape or square picture is first stretched to the full screen in device
                // pixels, so it takes the screen's proportions. A portrait picture keeps its own
                // proportions.
                if (bgImage.bitmap.getHeight() <= bgImage.bitmap.getWidth()) {
                    bgImage.bitmap = Bitmap.createScaledBitmap(bgImage.bitmap, getWidth() * ScaledCanvas.scale, getHeight() * ScaledCanvas.scale, false);
                }
                float w = (float) getWidth() * ScaledCanvas.scale / bgImage.bitmap.getWidth();
                float h = (float) getHeight() * ScaledCanvas.scale / bgImage.bitmap.getHeight();
                // The smaller of the two ratios makes the whole picture fit. Example: a 400x240
                // screen at scale 2 gives 800x480; a 600x1200 portrait picture has ratios 1.33 and
                // 0.4, so it becomes 240x480. A picture already stretched to the screen has ratio
                // 1 and keeps its size.
                float ratio = Math.min(w, h);
                bgImage.bitmap = Bitmap.createScaledBitmap(bgImage.bitmap, (int)(bgImage.bitmap.getWidth() * ratio), (int)(ratio * bgImage.bitmap.getHeight()), false);
            }
            loaded = true;
        }

        // A colour, when set, wins over the picture.
        if (colorValue != -1) {
            c.setColor(colorValue);
            c.fillRect(0, 0, getWidth(), getHeight());
            return true;
        }

        if (bgImage != null) {
            // The screen is filled black first, so the strips beside a narrower picture are black.
            c.setColor(0);
            c.fillRect(0, 0, getWidth(), getHeight());

            // Centres the picture across the screen in logical pixels, at the top edge. A 240 px
            // wide bitmap at scale 2 is 120 wide, so on a 400 wide screen x = 200 - 60 = 140.
            int x = getWidth() / 2 - (bgImage.bitmap.getWidth() / ScaledCanvas.scale) / 2;
            c.drawTexture(bgImage, x, 0, 1);
            return true;
        }

        return false;
    }

    // Screens and scenes, as the tasks compare them against Game.currentScreen.
    public static Object getCurrentScreen() { return Game.currentScreen; }
    public static Object currentScreen() { return Game.currentScreen; }
    public static Object getScene() { return Game.currentScreen; }
    public static Object getTarget() { return Game.currentScreen; }
    public static LoginScreen loginScreen() { return Game.loginScreen; }
    public static LoginScreen getMainLoginScreen() { return Game.loginScreen; }
    /**
     * The register, server-select and login names all return the same LoginScreen object, so
     * comparing the current screen against any of them gives the same answer.
     */
    public static LoginScreen getRegisterScreen() { return Game.loginScreen; }
    public static LoginScreen selectServerScreen() { return Game.loginScreen; }
    public static LoginScreen sceneLogin() { return Game.loginScreen; }
    public static LoginScreen sceneSelect() { return Game.loginScreen; }
    // Before the first screen is set the game is still loading.
    public static Object sceneLoading() { return null; }
    /** The scene of a trip between maps (its event 3, the no to its prompt, closes the menu). */
    public static ScrollScene getWorldScreen() { return ScrollScene.getInstance(); }
    public static int getFrame() { return Game.tick; }
    public static int w() { return Game.screenWidth; }
    public static int h() { return Game.screenHeight; }
    public static int screenWidth() { return Game.screenWidth; } // a wide screen shows the trade in two panels
    public static void refresh() { Game.refresh(); }

    // The pop-up menu (Game.listMenu) and the panel (Game.screen).
    public static ListMenu getInstance() { return Game.listMenu; }
    public static ListMenu getMenuState() { return Game.listMenu; }
    /**
     * True while the list menu is open.
     */
    public static boolean isReady() { return Game.listMenu.opened; }
    public static LockedVector getMenuItems() { return Game.listMenu.items; }
    public static LockedVector menuItems() { return Game.listMenu.items; }
    public static void showMenu(LockedVector items, int index) { Game.listMenu.open(items, index); }
    /** The menu at a place on screen (next to the tapped panel row). */
    public static void showMenu(LockedVector items, int x, int y) { Game.listMenu.openAt(items, x, y); }
    public static void showMenuLayer(LockedVector items, int mode) { Game.listMenu.openSticky(items, mode); }
    public static ImageIds getPanel() { return Game.screen; }
    // The panel's type (27 is the bot's own pages, 13 the trade).
    public static int getMode() { return Game.screen.type; }
    /**
     * Reads Game.panel, a different field from the Game.screen that the other panel getters use.
     */
    public static int getPanelMode() { return Game.panel.mode; }
    public static void setMode(int type) { Game.screen.type = type; }
    public static int getSubMode() { return Game.screen.tabIndex; }
    public static int getSelectedRow() { return Game.screen.selectedRow; }
    /**
     * The item the panel holds as pending, not a row index.
     */
    public static Object getSelected() { return Game.screen.pendingItem; }
    /** The items the panel lists now (the balls or stars put in to combine), as a snapshot. */
    public static LockedVector getBag() {
        // A new vector is filled on each call, so later changes to the panel's list do not show in
        // it. The item objects in it are the same ones the panel holds.
        LockedVector items = new LockedVector("vItemUpGrade");
        for (int i = 0; i < Game.panel.content.items.size(); i++) {
            items.addElement(Game.panel.content.items.elementAt(i));
        }
        return items;
    }
    public static LockedVector getInventory() { return getBag(); }

    // The NPC's talk bubble and its text.
    public static ChatBubble getChat() { return ChatBubble.current; }
    /**
     * Joins the bubble's lines with single spaces and trims the ends: lines "Hello" and "there"
     * give "Hello there". With no bubble or no lines the result is "".
     */
    public static String getChatText() {
        String text = "";
        if (ChatBubble.current != null && ChatBubble.current.lines != null) {
            for (int i = 0; i < ChatBubble.current.lines.length; i++) {
                text = text + ChatBubble.current.lines[i] + " ";
            }
        }
        return text.trim();
    }
    public static String getCaption() { return getChatText(); }
    /** The dialog the server opened over the world (a sale confirmation), or null. */
    public static Object getCurrentTarget() { return Game.dialog; }
    /**
     * The state field of the current character, read through PlayerAccess.stateOf.
     */
    public static int getState() { return PlayerAccess.stateOf(PlayerAccess.getPlayer()); }
    public static void clearTarget() { PlayerAccess.getPlayer().resetTarget(); }

    public static void showDialog(String text, int id, Object target) { showText(text, id, target); }
    /**
     * Hands the id and data to the game screen's handle, not to a message box.
     */
    public static void showMessageId(int id, Object data) { GameScreen.get().handle(id, data); }
    public static void showInput(String title, int type, String hint) { openInputBox(title, type, hint); }
}
