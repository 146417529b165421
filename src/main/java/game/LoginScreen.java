/*
 * Shows the login panel over the game screen: wrapped intro text, a name field, a password field,
 * and back and login commands on the right and centre soft keys. getInstance builds one shared
 * instance. handle with action 1, or a successful action 2, resets the game screen and drops that
 * instance, so the next getInstance lays the panel out afresh. update moves focus between the two
 * fields by key or tap and lets each field process input, and paint draws the game screen first so
 * the panel appears on top.
 */
package game;

import chien.AppController;
import chien.EventHandler;
import chien.GameStrings;
import chien.MenuItem;
import chien.Painter;

import service.AccountService;

import main.Game;

import app.core.ScaledCanvas;

import app.login.BaseScreen;
import app.login.Font;
import app.login.TextInputField;

public class LoginScreen extends BaseScreen implements EventHandler {
    public static LoginScreen instance;
    public TextInputField nameField;
    public TextInputField passwordField;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    String[] introLines;
    int focusIndex;
    // The back and login commands, shown as the right and centre soft keys.
    MenuItem backItem;
    MenuItem loginItem;

    public LoginScreen() {
        // The panel is the screen width less 20, at most 320; a 240-wide screen gives 220 at x 10.
        panelWidth = Game.screenWidth - 20;
        if (panelWidth > 320) {
            panelWidth = 320;
        }
        introLines = Font.largeFont.wrap(GameStrings.INTRO_TEXT, panelWidth - 20);
        panelX = (Game.screenWidth - panelWidth) / 2;
        // Each intro line after the first adds 20 to the height and lifts the top by 20, so the
        // bottom always sits at screenHeight - 40. Three lines on a 320-high screen give top 130
        // and height 150.
        panelY = Game.screenHeight - 150 - (introLines.length - 1) * 20;
        panelHeight = (introLines.length - 1) * 20 + 90 + 15 + 5;
        nameField = new TextInputField();
        nameField.hint = GameStrings.USERNAME_LABEL;
        nameField.x = panelX + 10;
        // The fields sit below the intro text, with the password field 35 pixels under the name
        // field.
        nameField.y = panelY + 35 + (introLines.length - 1) * 20;
        nameField.width = panelWidth - 20;
        nameField.height = BaseScreen.rowHeight + 2;
        // Compact mode starts with neither field focused. Otherwise the name field has focus, and
        // its caret becomes the left soft key.
        if (Game.compact) {
            nameField.focused = false;
        } else {
            nameField.focused = true;
        }
        nameField.setCursor(0);
        if (!Game.compact) {
            leftItem = nameField.caret;
        }
        passwordField = new TextInputField();
        passwordField.hint = GameStrings.PASSWORD_LABEL;
        passwordField.x = panelX + 10;
        passwordField.y = nameField.y + 35;
        passwordField.width = panelWidth - 20;
        passwordField.height = BaseScreen.rowHeight + 2;
        passwordField.focused = false;
        passwordField.setCursor(0);
        backItem = new MenuItem(GameStrings.BACK_LABEL, this, 1, null);
        loginItem = new MenuItem(GameStrings.LOGIN_LABEL, this, 2, null);
        // In compact mode the two commands sit side by side, 5 pixels below the panel.
        if (Game.compact) {
            loginItem.x = Game.screenWidth / 2 + 18;
            backItem.x = Game.screenWidth / 2 - 85;
            loginItem.y = panelY + panelHeight + 5;
            backItem.y = panelY + panelHeight + 5;
        }
        rightItem = backItem;
        centerItem = loginItem;
    }

    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    @Override
    public void handle(int actionId, Object target) {
        String errorMsg;
        // Ids 1 and 2 match the back and login commands built in the constructor.
        if (actionId == 1) {
            GameScreen.instance.reset();
            clearInstance();
        }
        if (actionId == 2) {
            // The name is checked first, so with both fields empty only the username error shows.
            // After an error the screen stays open.
            if (nameField.getText() == null || nameField.getText().equals("")) {
                errorMsg = GameStrings.ERR_USERNAME;
            } else if (passwordField.getText() == null || passwordField.getText().equals("")) {
                errorMsg = GameStrings.ERR_PASSWORD;
            } else {
                // The panel is closed right after the login request is made.
                AccountService.getInstance().login(nameField.getText(), passwordField.getText());
                GameScreen.instance.reset();
                clearInstance();
                return;
            }
            Game.showMessage(errorMsg);
        }
    }

    @Override
    public void paint(ScaledCanvas canvas) {
        GameScreen.getInstance().paint(canvas);
        Painter.drawFrame(canvas, panelX, panelY, panelWidth, panelHeight, -1, true);
        for (int i = 0; i < introLines.length; i++) {
            Font.largeFont.drawString(canvas, introLines[i], Game.screenWidth / 2, panelY + 15 + i * 20, 2);
        }
        nameField.paint(canvas);
        passwordField.paint(canvas);
        super.paint(canvas);
    }

    @Override
    public void openLink() {
        focusIndex = 0;
        try {
            // The link depends on GameStrings.REGION: any other value opens nothing, and a failure
            // to open is printed and then ignored.
            if (GameStrings.REGION == 0) {
                AppController.instance.openUrl("https://youtube.com/channel/CHANNEL_ID");
            }
            if (GameStrings.REGION == 2) {
                AppController.instance.openUrl("http://play.example/");
            }
            if (GameStrings.REGION == 1) {
                AppController.instance.openUrl("http://portal.example/games-page-0.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHide() {
        // Forwards to the game screen, then lets both fields update.
        GameScreen.getInstance().onHide();
        nameField.update();
        passwordField.update();
    }

    @Override
    public void update() {
        // moving up from the first field wraps to the second
        if (Game.keys[2]) {
            --focusIndex;
            if (focusIndex < 0) {
                focusIndex = 1;
            }
        } else if (Game.keys[8]) {
            // The other key moves to the second field and stays there.
            ++focusIndex;
            if (focusIndex > 1) {
                focusIndex = 1;
            }
        }
        // Either key re-applies focus from focusIndex; outside compact mode it also moves the left
        // soft key to the focused field's caret.
        if (Game.keys[2] || Game.keys[8]) {
            Game.clearKeys();
            if (focusIndex == 1) {
                nameField.focused = false;
                passwordField.focused = true;
                if (!Game.compact) {
                    leftItem = passwordField.caret;
                }
            } else if (focusIndex != 0) {
                nameField.focused = false;
                passwordField.focused = false;
            } else {
                nameField.focused = true;
                passwordField.focused = false;
                if (!Game.compact) {
                    leftItem = nameField.caret;
                }
            }
        }
        if (Game.pointerClicked) {
            // A tap on a field only changes focusIndex; the focused flags follow on the next key
            // step.
            if (Game.pressedIn(nameField.x, nameField.y, nameField.width, nameField.height)) {
                focusIndex = 0;
            } else if (Game.pressedIn(passwordField.x, passwordField.y, passwordField.width, passwordField.height)) {
                focusIndex = 1;
            }
        }
        // The fields open their edit box on a tap and take its text back.
        nameField.update();
        passwordField.update();
        super.update();
        // Keys are cleared only after the fields and the base screen have read them.
        Game.clearKeys();
    }

    public void clearInstance() {
        // Drops the shared instance, so the next getInstance builds a new one.
        instance = null;
    }
}
