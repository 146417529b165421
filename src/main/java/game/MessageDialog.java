/*
 * Shows a modal text box near the bottom of the screen with up to three buttons and an optional
 * icon, and it can close itself after a deadline. show wraps the message to the box width, sizes
 * the box and registers the dialog as Game.dialog and Game.currentMenu. update closes it through
 * Game.closeDialog once the deadline passes.
 */
package game;

import chien.GameStrings;
import chien.MenuItem;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import app.login.Font;
import app.login.ScreenState;

public class MessageDialog extends BaseMenu {
    public String[] lines;
    public boolean showIcon;
    /** Set while this dialog is the open menu; Game.closeDialog clears it. */
    public boolean visible;
    int height;
    /**
     * A value of -1 means no timeout. Otherwise it holds the millisecond time after which update
     * closes the dialog.
     */
    long deadline = -1;
    private int padding = 35;

    public MessageDialog() {
        // Side margin: 10 on screens up to 176 wide, 80 on screens wider than 320, and 35
        // otherwise.
        if (Game.screenWidth <= 176) {
            padding = 10;
        }
        if (Game.screenWidth > 320) {
            padding = 80;
        }
    }

    @Override
    public void paint(ScaledCanvas g) {
        // Covers the whole screen first; while hidden, only this fill is shown.
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        if (ScreenState.hidden) {
            return;
        }
        int boxY = Game.screenHeight - height - 38;
        Game.panel.drawPanel(padding, boxY, Game.screenWidth - padding * 2, height, g);
        // Centres the text block in the box: height 80 with two lines of a 14-pixel font gives (80
        // - 28) / 2 - 2 = 24 below the box top.
        int textY = (boxY + (height - (lines.length * Font.dialogFont.getHeight())) / 2) - 2;
        if (showIcon) {
            textY += 8;
            Game.drawIcon(Game.centerX, textY - 12, g);
        }
        for (int i = 0; i < lines.length; i++) {
            Font.smallFont.drawString(g, lines[i], Game.centerX, textY, 2);
            textY += Font.dialogFont.getHeight();
        }
        super.paint(g);
    }

    @Override
    public void update() {
        super.update();
        if (deadline != -1 && AppUtils.nowMillis() > deadline) {
            Game.closeDialog();
        }
    }

    public void showWait() {
        show(GameStrings.WAIT_TEXT, null, null, null);
        Game.dialog = this;
        // Set after show, which resets the deadline to -1; the wait box closes itself 5 seconds
        // later.
        deadline = AppUtils.nowMillis() + 5000;
    }

    public void dismiss() {
        // Registers itself as Game.dialog first so that closeDialog acts on this dialog.
        Game.dialog = this;
        deadline = -1;
        Game.closeDialog();
    }

    public void setMessage(String message) {
        // The wrap width is the screen less both margins and 20, so 240 with margin 35 gives 150.
        // Boxes with fewer than 5 lines stay 80 high.
        lines = Font.dialogFont.wrap(message, Game.screenWidth - ((padding * 2) + 20));
        height = 80;
        if (lines.length >= 5) {
            height = (lines.length * Font.dialogFont.getHeight()) + 20;
        }
    }

    public void show(String message, MenuItem left, MenuItem middle, MenuItem right) {
        lines = Font.dialogFont.wrap(message, Game.screenWidth - ((padding * 2) + 20));
        leftButton = left;
        extraItem = middle;
        rightButton = right;
        height = 80;
        if (lines.length >= 5) {
            height = (lines.length * Font.dialogFont.getHeight()) + 20;
        }
        // In compact mode, each button that was given is placed 50 pixels above the bottom: left
        // at centre - 73, right at centre + 5, middle at centre - 35.
        if (Game.compact) {
            if (left != null) {
                leftButton.x = (Game.screenWidth / 2) - 68 - 5;
                leftButton.y = Game.screenHeight - 50;
            }
            if (right != null) {
                rightButton.x = (Game.screenWidth / 2) + 5;
                rightButton.y = Game.screenHeight - 50;
            }
            if (middle != null) {
                extraItem.x = (Game.screenWidth / 2) - 35;
                extraItem.y = Game.screenHeight - 50;
            }
        }
        showIcon = false;
        deadline = -1;
        show();
    }

    /** Makes this dialog the open menu. */
    public void show() {
        visible = true;
        Game.dialog = this;
        Game.currentMenu = this;
    }

    public void showChoice(String message, MenuItem left, MenuItem middle, MenuItem right) {
        show(message, left, middle, right);
    }

    /** Replaces the text of the open dialog, keeping its buttons. */
    public void showText(String message) {
        // Only the lines and height change; the buttons, deadline and registration stay as they
        // are.
        setMessage(message);
    }
}
