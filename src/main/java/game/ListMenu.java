/*
 * Shows a horizontal row of 60-pixel menu tiles that slide up from the bottom edge one after
 * another, scroll sideways by key, drag or fling, and slide back down when dismissed. open lays
 * the row out and registers it as Game.popup. update advances the slide, the scroll easing and any
 * delayed activation; handleInput reads keys and pointer; paint draws the tiles. Input only sets
 * selected, scrollTarget, velocity, hiding and actionDelay, and update turns these into motion,
 * activateSelected or, once the slide-out ends, close. The scroll fields and offsets are static,
 * so every instance shares them.
 */
package game;

import chien.ChatBubble;
import chien.EffectLayer;
import chien.GameStrings;
import chien.Layout;
import chien.MenuItem;
import chien.Texture;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import app.login.BaseScreen;
import app.login.Font;
import app.login.LockedVector;
import app.login.MainScreen;

public class ListMenu {
    public int selected;
    public boolean opened;
    /**
     * Static and shared: scrollPos is the drawn horizontal shift, scrollTarget the value it eases
     * toward, and maxScroll the largest allowed shift.
     */
    public static int scrollPos, scrollTarget, maxScroll, scrollSpeed;
    int scrollDelta, scrollRemainder;
    public LockedVector items;
    public int startX, startY, itemWidth, itemHeight, animTicks;
    /**
     * Current top y of each tile. It starts at screenHeight, off the bottom, and slides to startY,
     * or back down while hiding.
     */
    public static int[] offsets;
    /**
     * Filled with false by open. update activates a selected tile directly only when its entry is
     * true; otherwise it slides the row out first.
     */
    public boolean[] itemReady;
    public static Texture itemTexture = AppUtils.loadTexture("/mainImage/myTexture2dbtMenu1.png");
    public static Texture selectedTexture = AppUtils.loadTexture("/mainImage/myTexture2dbtMenu2.png");
    MenuItem defaultItem = new MenuItem(GameStrings.DEFAULT_ITEM, 0);
    MenuItem backItem = new MenuItem(GameStrings.BACK_LABEL, 0, Game.screenWidth - 71, Game.screenHeight - BaseScreen.softKeyHeight + 1);
    MenuItem pressedItem = null;
    /**
     * dismissing makes close activate the selection after the slide-out, and pendingExit makes
     * close leave without activating. wasFlinging marks a touch that stopped a running fling, so
     * that touch does not select.
     */
    private boolean dragging, wasFlinging, dismissing, pendingExit;
    boolean hiding;
    private int velocity, actionDelay, dragStartX, dragFrames;
    /**
     * Last three pointer x samples while dragging, newest first; their differences give the fling
     * speed on release.
     */
    private int[] dragHistory = new int[3];
    /**
     * Width of the row's touch area measured from startX: the row width less one, capped at
     * screenWidth - 2.
     */
    public int bottomLimit;
    /**
     * When set, the back key and taps outside the row do not dismiss the menu.
     */
    boolean sticky;

    /**
     * Runs when the slide-out finishes. pendingExit (set by back or an outside tap) leaves without
     * activating anything; dismissing (set by a delayed activation) activates the selected item.
     * pendingExit is checked first, so it wins when both are set.
     */
    public void close() {
        hiding = false;
        opened = false;
        Game.popup = null;
        Banner.reset();
        if (pendingExit) {
            Game.chatState.bubble = null;
            PlayerState.pendingTarget = null;
            if (Game.imageState != null && Game.imageState.bubble != null) {
                Game.imageState.bubble = null;
            }
        } else if (dismissing) {
            Game.chatState.bubble = null;
            if (Game.imageState != null && Game.imageState.bubble != null) {
                Game.imageState.bubble = null;
            }
            if (selected >= 0) {
                MenuItem item = (MenuItem) items.elementAt(selected);
                if (item != null) {
                    Game.session.mode = selected;
                    MainScreen.getInstance().refresh();
                    item.activate();
                }
            }
        }
    }

    public boolean isScrolling() {
        // Reports whether the slide is still running, not the sideways scroll. Because of the
        // stagger in update the last tile moves last, so its offset alone shows whether the
        // slide-in (not yet at startY) or the slide-out (not yet at screenHeight) is still under
        // way.
        if (!hiding && offsets[offsets.length - 1] > startY) {
            return true;
        } else if (hiding && offsets[offsets.length - 1] < Game.screenHeight) {
            return true;
        } else {
            return false;
        }
    }

    public void smoothScroll() {
        // A fling moves scrollTarget by velocity/100 pixels per tick. scrollPos jumps with it
        // while in range; at a bound the target is clamped and the easing below brings scrollPos
        // back.
        if (velocity != 0 && !dragging) {
            scrollTarget += velocity / 100;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            } else {
                scrollPos = scrollTarget;
            }
            // Loses a tenth per tick, so from 1000 the steps are 10, 9, 8, 7 … pixels, and it
            // stops once its size falls below 100.
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }
        // ease scrollPos toward scrollTarget in fixed point with 4 fractional bits
        if (scrollPos != scrollTarget && !dragging) {
            // Each tick covers a quarter of the gap and carries the leftover sixteenths. From pos
            // 0 to target 100: delta 400 gives pos 25 and remainder 0; the next gap of 75 gives
            // 300, pos 43 and remainder 12.
            scrollDelta = (scrollTarget - scrollPos) << 2;
            scrollRemainder += scrollDelta;
            scrollPos += scrollRemainder >> 4;
            scrollRemainder &= 0xf;
        }
    }

    public void paint(ScaledCanvas canvas) {
        // Nothing is drawn while the game screen runs its exit animation.
        if (GameScreen.getInstance().animating && GameScreen.getInstance().exiting) {
            return;
        }
        // Drops any translation left by earlier painting, then shifts left by scrollPos so that
        // tile i lands at startX + i * itemWidth in row space.
        canvas.translate(-canvas.translateX(), -canvas.translateY());
        canvas.translate(-scrollPos, 0);
        for (int i = 0; i < items.size(); i++) {
            Texture img;
            int x;
            int y;
            if (i == selected) {
                img = selectedTexture;
                x = startX + i * itemWidth + 1;
                y = offsets[i];
                canvas.drawTexture(img, x, y + 1, 0);
            } else {
                img = itemTexture;
                x = startX + i * itemWidth + 1;
                y = offsets[i];
                canvas.drawTexture(img, x, y + 1, 0);
            }
            String[] lines = ((MenuItem) items.elementAt(i)).lines;
            if (lines == null) {
                lines = new String[]{((MenuItem) items.elementAt(i)).label};
            }
            // Centres the wrapped lines, 14 pixels apart, in the tile. With two lines: (60 - 28) /
            // 2 + 1 = 17 below the tile top.
            int textY = offsets[i] + (itemHeight - (lines.length * 14)) / 2 + 1;
            for (int j = 0; j < lines.length; j++) {
                Font font;
                String line;
                if (i == selected) {
                    font = Font.largeFont;
                    line = lines[j];
                } else {
                    font = Font.smallFont;
                    line = lines[j];
                }
                int centerX = startX + i * itemWidth + itemWidth / 2;
                int lineY = textY + j * 14;
                font.drawString(canvas, line, centerX, lineY, 2);
            }
        }
        // Resets again so that later painting is not shifted by scrollPos.
        canvas.translate(-canvas.translateX(), -canvas.translateY());
    }


    /**
     * Does nothing while already open. Otherwise it lays out the row from list and starts the
     * slide-in with every tile below the screen.
     */
    public void open(LockedVector list, int index) {
        MenuItem item;

        if (opened) {
            return;
        }
        hiding = false;
        dismissing = false;
        pendingExit = false;
        animTicks = 0;
        // A lone chat entry is activated at once, and the row is never shown.
        if (list.size() == 1) {
            selected = 0;
            item = (MenuItem) list.elementAt(0);
            if (item != null && item.label.equals(GameStrings.CHAT_TEXT)) {
                item.activate();
                opened = false;
                Banner.start();
                return;
            }
        }
        MainScreen.getInstance().reset();
        itemReady = new boolean[list.size()];
        for (int cnt = 0; cnt < itemReady.length; cnt++) {
            itemReady[cnt] = false;
        }
        sticky = false;
        ChatBubble.current = null;
        EffectLayer.effect2.removeAllElements();
        EffectLayer.animate.removeAllElements();
        Banner.reset();
        // An empty list stops here, after the clearing above, leaving opened false and items
        // unchanged.
        if (list.size() == 0) {
            return;
        }
        items = list;
        itemWidth = 60;
        itemHeight = 60;
        for (int j = 0; j < list.size(); j++) {
            item = (MenuItem) list.elementAt(j);
            item.prepared = false;
            Font.menuFont.prepare(item.label);
            // Labels wrap to the tile width less 10, which is 50 pixels.
            item.lines = Font.menuFont.wrap(item.label, itemWidth - 10);
        }
        offsets = new int[list.size()];
        // Centres the row: a 240-wide screen with 3 tiles gives (240 - 180) / 2 = 30. A row wider
        // than the screen would go negative and is pinned to 1.
        startX = (Game.screenWidth - list.size() * itemWidth) / 2;
        if (startX < 1) {
            startX = 1;
        }
        // The tile top sits just above the bottom bar, 3 pixels higher in compact mode, and is
        // then moved 27 down.
        startY = Game.screenHeight - itemHeight - (Layout.bottomBarHeight + 1) - 1;
        if (Game.compact) {
            startY -= 3;
        }
        startY += 27;
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = Game.screenHeight;
        }
        opened = true;
        Game.popup = this;
        selected = 0;
        // 6 tiles on a 240-wide screen give 360 - 240 = 120. A row that fits gives 0, so it never
        // scrolls.
        maxScroll = items.size() * itemWidth - Game.screenWidth;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollTarget = 0;
        scrollPos = 0;
        scrollSpeed = 50;
        bottomLimit = items.size() * itemWidth - 1;
        if (bottomLimit > Game.screenWidth - 2) {
            bottomLimit = Game.screenWidth - 2;
        }
        // Compact mode starts with no tile selected.
        if (Game.compact) {
            selected = -1;
        }
    }

    /**
     * Opens normally, then replaces the computed position, raising the row 2 pixels at a time
     * until its bottom fits on screen. maxScroll and bottomLimit keep the values open computed.
     */
    public void openAt(LockedVector list, int startX, int startY) {
        open(list, 0);
        this.startX = startX;
        this.startY = startY;
        while (this.startY + itemHeight > Game.screenHeight) {
            this.startY -= 2;
        }
    }

    public void openSticky(LockedVector list, int modeType) {
        // Same as open, except that sticky blocks dismissal by the back key or an outside tap.
        open(list, modeType);
        sticky = true;
    }

    public void update() {
        smoothScroll();
        int i;

        // items slide in (or out when hiding) one after another
        if (!hiding) {
            animTicks++;
            for (i = 0; i < offsets.length; i++) {
                // Tile i starts moving only once animTicks exceeds i, one tick after the tile
                // before it. Each tick it moves half its remaining distance, at least 1: from 320
                // toward startY 200 it goes 260, 230, 215 …
                if (offsets[i] > startY) {
                    int delta = (offsets[i] - startY) >> 1;
                    if (delta < 1) {
                        delta = 1;
                    }
                    if (animTicks > i) {
                        offsets[i] -= delta;
                    }
                }
            }
            // The counter restarts once the last tile lands, so a later slide-out staggers from 0
            // again.
            if (offsets[offsets.length - 1] <= startY) {
                animTicks = 0;
            }
        } else {
            animTicks++;
            for (i = 0; i < offsets.length; i++) {
                if (offsets[i] < Game.screenHeight) {
                    // Sliding out moves each tile half its remaining distance plus 2 per tick;
                    // when the last tile is off screen the row closes.
                    int delta = ((Game.screenHeight - offsets[i]) >> 1) + 2;
                    if (delta < 1) {
                        delta = 1;
                    }
                    if (animTicks > i) {
                        offsets[i] += delta;
                    }
                }
            }
            if (offsets[offsets.length - 1] >= Game.screenHeight) {
                animTicks = 0;
                close();
            }
        }
        if (scrollSpeed != 0) {
            // Starting from the 50 set by open, it halves each tick: 25, 12, 6, 3, 1, 0.
            scrollSpeed >>= 1;
            if (scrollSpeed < 0) {
                scrollSpeed = 0;
            }
        }
        // A queued activation counts down only after the slide has finished.
        if (!isScrolling()) {
            if (actionDelay > 0) {
                actionDelay--;
                if (actionDelay == 0) {
                    // With no selection, or with a ready tile, activateSelected runs now; with no
                    // selection it only resets the banner. Otherwise the row slides out with
                    // dismissing set, and close activates the item afterwards.
                    if (selected < 0 || itemReady[selected]) {
                        activateSelected();
                    } else {
                        hiding = true;
                        dismissing = true;
                        Game.chatState.bubble = null;
                    }
                }
            }
        }
    }

    /**
     * Records the index as the session mode and activates the item. opened stays set, so the row
     * remains up.
     */
    public void activateSelected() {
        Banner.reset();
        if (selected >= 0) {
            MenuItem item = (MenuItem) items.elementAt(this.selected);
            if (item != null) {
                Game.session.mode = selected;
                item.activate();
            }
        }
    }

    public void onAction(int id, Object data) {
    }

    public void handleInput() {
        boolean moved = false;
        int targetY;
        boolean clickBack = true;
        // No input is read during the game screen's exit animation, while the menu is closed, or
        // while the row is still sliding.
        if (GameScreen.getInstance().animating && GameScreen.getInstance().exiting) {
            return;
        }
        if (!opened) {
            return;
        }
        if (isScrolling()) {
            return;
        }
        // Keys 2 or 4 step left and keys 8 or 6 step right, wrapping at both ends.
        if (Game.keys[2] || Game.keys[4]) {
            selected--;
            if (selected < 0) {
                selected = items.size() - 1;
            }
            moved = true;
        } else if (Game.keys[8] || Game.keys[6]) {
            selected++;
            if (selected > items.size() - 1) {
                selected = 0;
            }
            moved = true;
        } else if (Game.keys[5]) {
            if (pressedItem != null) {
                if (pressedItem.id > 0) {
                    if (pressedItem.target == GameScreen.getInstance()) {
                        GameScreen.getInstance().handle(pressedItem.id, pressedItem.data);
                    } else {
                        onAction(pressedItem.id, pressedItem.data);
                    }
                }
            } else {
                actionDelay = 2;
            }
        } else if (Game.keys[12] && !GameScreen.getInstance().isHiddenState()) {
            if (isScrolling()) {
                return;
            }
            if (defaultItem.id > 0) {
                onAction(defaultItem.id, defaultItem.data);
            } else {
                actionDelay = 2;
            }
            MainScreen.getInstance().refresh();
        } else if (!GameScreen.getInstance().isHiddenState() && !sticky && (Game.keys[13] || BaseScreen.softKeyPressed(backItem))) {
            if (isScrolling()) {
                return;
            }
            if (!pendingExit) {
                pendingExit = true;
            }
            hiding = true;
            MainScreen.getInstance().refresh();
        }
        if (moved) {
            // Puts the selected tile's right edge at mid-screen: tile 4 on a 240-wide screen gives
            // 240 + 60 - 120 = 180, then clamped to maxScroll.
            targetY = selected * itemWidth + itemWidth - Game.screenWidth / 2;
            scrollTarget = targetY;
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            // A wrap to the first or last tile jumps there directly instead of easing across the
            // whole row.
            if (selected == items.size() - 1 || selected == 0) {
                scrollPos = scrollTarget;
            }
        }
        // A press on a visible chat bubble, in an area from the bubble's x down from the top of
        // the screen, dismisses the bubble and keeps that click from closing the menu.
        if (Game.chatState.bubble == null || !Game.chatState.bubble.visible || !Game.pressedIn(Game.chatState.bubble.x, 0, Game.chatState.bubble.width + 2, Game.chatState.bubble.height)) {
            clickBack = true;
        } else {
            Game.chatState.bubble.dismiss();
            clickBack = false;
        }
        // A click outside the row's touch area, when not sticky and not dragging, slides the row
        // out without activating anything.
        if (!sticky && Game.pointerClicked && (Game.pointerClicked && !Game.heldIn(startX, startY, bottomLimit, itemHeight) && !dragging && !GameScreen.getInstance().isHiddenState() && clickBack)) {
            if (isScrolling()) {
                return;
            }
            dragStartX = 0;
            dragFrames = 0;
            dragging = false;
            Game.reset();
            hiding = true;
            pendingExit = true;
            MainScreen.getInstance().refresh();
            return;
        }
        if (Game.holding) {
            // Holding inside the row starts a drag. The history is filled with the current x so
            // the first delta is 0, and any running fling is stopped and remembered in
            // wasFlinging.
            if (!dragging && Game.heldIn(startX, startY, bottomLimit, itemHeight)) {
                for (int cnt = 0; cnt < dragHistory.length; cnt++) {
                    dragHistory[cnt] = Game.touchX;
                }
                dragStartX = Game.touchX;
                dragging = true;
                wasFlinging = velocity != 0;
                velocity = 0;
            } else if (dragging) {
                dragFrames++;
                if (dragFrames > 5) {
                    // After 5 frames, a pointer still at its starting position selects the item
                    // under it. Setting dragStartX to -1000 keeps later frames from matching again.
                    if (dragStartX == Game.touchX && !wasFlinging) {
                        dragStartX = -1000;
                        // Example: scrollTarget 120, pointerX 100, startX 30 gives 190 / 60 = item
                        // 3.
                        selected = (scrollTarget + Game.touchX - startX) / itemWidth;
                    }
                }
                // Pixels moved since the last frame; any movement drops the selection.
                int delta = Game.touchX - dragHistory[0];
                if (delta != 0 && selected != -1) {
                    selected = -1;
                }
                for (int cnt = dragHistory.length - 1; cnt > 0; cnt--) {
                    dragHistory[cnt] = dragHistory[cnt - 1];
                }
                dragHistory[0] = Game.touchX;
                // The target follows the finger within 0..maxScroll, but scrollPos is not clamped.
                // Past a bound it moves half as far, and the easing pulls it back after release.
                scrollTarget -= delta;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }
                if (scrollPos < 0 || scrollPos > maxScroll) {
                    scrollPos -= delta / 2;
                } else {
                    scrollPos -= delta;
                }
                int minOffset = -(Game.screenHeight / 3);
            }
        }
        if (Game.pointerClicked && dragging) {
            Game.pointerClicked = false;
            int delta = Game.touchX - dragHistory[0];
            // a short tap without movement selects the item under the pointer
            if (Log.spread(delta) < 20
                    && Log.spread(Game.touchX - dragStartX) < 20
                    && !wasFlinging) {
                // A tap stops the scroll where it is, selects the tile under the pointer and
                // activates it 10 settled ticks later.
                velocity = 0;
                scrollTarget = scrollPos;
                dragStartX = -1000;
                selected = (scrollTarget + Game.touchX - startX) / itemWidth;
                dragFrames = 0;
                actionDelay = 10;
            } else if (selected != -1 && dragFrames > 5) {
                dragFrames = 0;
                actionDelay = 1;
            } else if (selected == -1 && !wasFlinging) {
                if (scrollPos < 0) {
                    scrollTarget = 0;
                } else if (scrollPos > maxScroll) {
                    scrollTarget = maxScroll;
                } else {
                    // The sum equals touchX - dragHistory[2]. A sum beyond 10 in size becomes ±10,
                    // and anything up to ±10 becomes 0. A leftward move of 15 gives -10 and
                    // velocity 1000, so scrollTarget grows by 10, 9, 8 … pixels per tick.
                    int penalty = (Game.touchX - dragHistory[0]) + ((dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2]));
                    if (penalty <= 10) {
                        if (penalty < -10) {
                            penalty = -10;
                        } else {
                            penalty = 0;
                        }
                    } else {
                        penalty = 10;
                    }
                    velocity = -penalty * 100;
                }
            }
            dragging = false;
            dragFrames = 0;
            Game.pointerClicked = false;
        }


        // Reached only when none of the early returns above fired.
        Game.clearKeys();
        Game.endFrame();
    }

    public boolean isVisible() {
        return opened;
    }

    public void show(LockedVector list, int index) {
        open(list, index);
    }

    /** Activates the selected item at once, as the bots pick an entry. */
    public void confirm() {
        activateSelected();
    }

    /** Empties the row and drops the selection. */
    public void clear() {
        if (items != null) {
            // items is the vector passed to open, so this also empties that list.
            items.removeAllElements();
        }
        selected = -1;
        pressedItem = null;
    }

    /** Closes the menu at once, without the slide and without activating anything. */
    public void reset() {
        // Unlike close, this neither resets the banner nor touches the chat bubbles.
        clear();
        opened = false;
        Game.popup = null;
        hiding = false;
        dismissing = false;
        pendingExit = false;
        sticky = false;
        actionDelay = 0;
    }
}
