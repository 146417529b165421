package selnerix;

import chien.AutoStarTask;
import chien.DragonBallSummoner;
import chien.EventHandler;
import chien.GameStrings;
import chien.GoldBuyer;
import chien.InventoryItem;
import chien.KeySetupThread;
import chien.MapTravel;
import chien.MenuItem;
import chien.PowerUnlocker;
import chien.Texture;

import selnerix.Auto.AutoSell;

import game.GameScreen;
import game.ImageIds;
import game.Listener;
import game.PlayerState;

import main.Game;

import app.core.ScaledCanvas;

import app.login.LockedVector;

public class InventoryMenu implements EventHandler, Listener {

    /**
     * Which flow the panel shows: 1 is the sell setup, 3 the set editor and 4 the map picker.
     * drawScreen, handleSelect, tick, handleBack and drawHints all branch on it together with the
     * sub-mode.
     */
    private static int mode;
    /**
     * Passed unchanged as the anchor argument of drawTexture when the done button is drawn in
     * drawItems and drawSet.
     */
    private static int BUTTON_ANCHOR;
    /**
     * The four prompt strings are both the titles shown in the input box and the identities
     * onEvent compares the chat window's source against, so each must stay a single shared
     * instance.
     */
    private static String GOLD_PROMPT;
    private static String PRICE_PROMPT;
    private static String QUANTITY_PROMPT;
    private static String CHAT_PROMPT;
    /**
     * Created lazily by getInstance. Every MenuItem built here passes it as the handler, so all
     * menu codes end up in handle on this one object.
     */
    private static InventoryMenu instance;
    /**
     * The range prompt built by the most recent code-8 event. Code 9 shows it and onEvent matches
     * the reply against this same reference.
     */
    private static String prompt;

    static {
        InventoryMenu.BUTTON_ANCHOR = 24;
        InventoryMenu.instance = null;
        InventoryMenu.CHAT_PROMPT = "Nh\u1eadp n\u1ed9i dung chat";
        InventoryMenu.PRICE_PROMPT = "Nh\u1eadp gi\u00e1 \u0111\u1ec3 bot giao d\u1ecbch";
        InventoryMenu.QUANTITY_PROMPT = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng \u0111\u1ec3 bot giao d\u1ecbch";
        InventoryMenu.GOLD_PROMPT = "Nh\u1eadp th\u1ecfi v\u00e0ng";
        InventoryMenu.prompt = "";
        // With mode at -1 none of the dispatch branches match, so drawScreen, handleSelect and
        // tick do nothing until an open method sets a mode.
        InventoryMenu.mode = -1;
    }

    public static String getImageRoot() {
        return GameScreen.imageRoot;
    }

    /**
     * Returns the same object on every call after the first, so menus built at different times
     * report to one listener.
     */
    public static InventoryMenu getInstance() {
        InventoryMenu menu = InventoryMenu.instance;
        if (menu == null) {
            menu =new InventoryMenu();
            InventoryMenu.instance = menu;
        }
        return menu;
    }

    /**
     * Draws nothing unless the background mode is 27. Mode 1 draws the bag and store list on
     * sub-mode 0 and the sell list on sub-mode 1. Mode 3 draws the bag and store list on sub-mode
     * 0 and otherwise the set whose one-based number equals the sub-mode. Mode 4 draws the map
     * list whatever the sub-mode.
     */
    public static void drawScreen(final ScaledCanvas g) {
        if (BackgroundRenderer.getMode() != 27) {
            return;
        }
        if (InventoryMenu.mode == 1) {
            if (BackgroundRenderer.getSubMode() == 0) {
                drawSlots(g);
            }
            if (BackgroundRenderer.getSubMode() == 1) {
                drawItems(g);
            }
        }
        if (InventoryMenu.mode == 3) {
            if (BackgroundRenderer.getSubMode() == 0) {
                drawSlots(g);
            }
            else {
                drawSet(g, BackgroundRenderer.getSubMode());
            }
        }
        if (InventoryMenu.mode == 4) {
            drawMap(g);
        }
    }

    /**
     * Recomputes row count and scroll limits for the tab now shown. The branches follow
     * drawScreen, except that in mode 3 only sub-modes 1 and 2 get a set layout here, and mode 4
     * is laid out only on sub-mode 0.
     */
    public static void handleSelect() {
        if (BackgroundRenderer.getMode() != 27) {
            return;
        }
        if (InventoryMenu.mode == 1) {
            if (BackgroundRenderer.getSubMode() == 0) {
                layoutItems();
            }
            if (BackgroundRenderer.getSubMode() == 1) {
                layoutInventory();
            }
        }
        if (InventoryMenu.mode == 3) {
            if (BackgroundRenderer.getSubMode() == 0) {
                layoutItems();
            }
            if (BackgroundRenderer.getSubMode() == 1) {
                layoutSet(1);
            }
            if (BackgroundRenderer.getSubMode() == 2) {
                layoutSet(2);
            }
        }
        if (InventoryMenu.mode == 4 && BackgroundRenderer.getSubMode() == 0) {
            layoutMap();
        }
    }

    /**
     * In modes 1 to 4, sub-modes 0, 1 and 2 each lead to a single goBack call. Any other mode or
     * sub-mode leaves the screen as it is.
     */
    public static void handleBack() {
        if (BackgroundRenderer.getMode() != 27) {
            return;
        }
        if (InventoryMenu.mode == 1 || InventoryMenu.mode == 2 || InventoryMenu.mode == 3 || InventoryMenu.mode == 4) {
            if (BackgroundRenderer.getSubMode() == 0) {
                Game.screen.goBack();
            }
            if (BackgroundRenderer.getSubMode() == 1 || BackgroundRenderer.getSubMode() == 2) {
                Game.screen.goBack();
            }
        }
    }

    public static void openInventory() {
        if (Game.screen == null) {
            // The screen object is created here if none exists yet, because the tab labels and
            // layout fields below are written onto it.
            Game.screen =new ImageIds();
        }
        BackgroundRenderer.setMode(27);
        InventoryMenu.mode = 1;
        // The label rows in tabLabels[27] define the tabs: sub-mode 0 is the item list and
        // sub-mode 1 is the sell list.
        Game.screen.tabLabels[27] = new String[][] { GameStrings.itemTabs, { "Item", "Cho" } };
        // The scroll is reset before the layout runs. The sub-mode read afterwards picks the
        // layout that fills rowCount, which drawItems and handleItemTap count rows from.
        Game.screen.scrollTo(0);
        if (BackgroundRenderer.getSubMode() == 0) {
            layoutItems();
        }
        if (BackgroundRenderer.getSubMode() == 1) {
            layoutInventory();
        }
        Game.screen.isBlocked();
    }

    public static void openMapTravel() {
        // Resetting the picked region and restoring the region names makes the picker start at the
        // region level, even if it was left after the first of its two taps.
        MapTravel.selected = -1;
        MapTravel.names = MapTravel.data().regionNames;
        BackgroundRenderer.setMode(27);
        InventoryMenu.mode = 4;
        // One tab only, so the picker normally sits on sub-mode 0, the one case where handleSelect
        // lays it out.
        Game.screen.tabLabels[27] = new String[][] { { "Ch\u1ecdn n\u01a1i", "\u0111\u1ebfn" } };
        Game.screen.scrollTo(0);
        if (BackgroundRenderer.getSubMode() == 0) {
            layoutMap();
        }
        Game.screen.isBlocked();
    }

    public static void openSetList() {
        BackgroundRenderer.setMode(27);
        InventoryMenu.mode = 3;
        // One tab for the bag plus one per set, so sub-mode k ≥ 1 shows KeySetupThread.setups.get(k - 1).
        Game.screen.tabLabels[27] = new String[KeySetupThread.setups.size() + 1][];
        Game.screen.tabLabels[27][0] = new String[] { "H\u00e0nh", "Trang" };
        for (int i = 0; i < KeySetupThread.setups.size(); ++i) {
            Game.screen.tabLabels[27][i + 1] = new String[] { "Set \u0110\u1ed3", "" + (i + 1) };
        }
        Game.screen.scrollTo(0);
        // Sub-mode 0 lists bag and store items. Any other sub-mode k shows set k, which layoutSet
        // records as the current setup.
        if (BackgroundRenderer.getSubMode() == 0) {
            layoutItems();
        }
        else {
            layoutSet(BackgroundRenderer.getSubMode());
        }
        Game.screen.isBlocked();
    }

    public static void layoutInventory() {
        // rowCount holds the row count. handleItemTap finds the fixed rows by counting back
        // from it.
        final int rowCount = Game.screen.rowCount = AutoSell.sellList.size() + 4;
        // All these lists use 24-pixel rows, and the draw methods step rowY by the same 24, so the
        // two must change together.
        Game.screen.rowHeight = 24;
        // Touch input starts with no row selected (-1) and key input with the first row, the same
        // rule the tap handlers use when they reset the selection.
        Game.screen.selectedRow = (Game.isTouch ? -1 : 0);
        // With three sell entries rowCount is 7, so the content is 168 pixels tall. An area 120
        // pixels high gives maxScroll 48, and an area taller than 168 gives a negative value that
        // is clamped to 0.
        if ((Game.screen.maxScroll = rowCount * 24 - Game.screen.areaHeight) < 0) {
            Game.screen.maxScroll = 0;
        }
        // The saved scroll for the current tab is restored and then clamped to the range 0 to
        // maxScroll. For example, a saved 200 with maxScroll 48 becomes 48 for both scroll and
        // targetScroll.
        Game.screen.scroll = Game.screen.tabScrolls[Game.screen.tabIndex];
        Game.screen.targetScroll = Game.screen.scroll;
        if (Game.screen.scroll < 0) {
            Game.screen.scroll = 0;
            Game.screen.targetScroll = 0;
        }
        if (Game.screen.targetScroll > Game.screen.maxScroll) {
            Game.screen.scroll = Game.screen.maxScroll;
            Game.screen.targetScroll = Game.screen.maxScroll;
        }
    }

    public static void layoutItems() {
        // Rows cover both arrays, in the order drawSlots uses: bag items first, then store items.
        // A bag of 20 and a store of 10 give 30 rows.
        final int rowCount = Game.screen.rowCount = PlayerAccess.getStoreItems().length + PlayerAccess.getBagItems().length;
        Game.screen.rowHeight = 24;
        Game.screen.selectedRow = (Game.isTouch ? -1 : 0);
        if ((Game.screen.maxScroll = rowCount * 24 - Game.screen.areaHeight) < 0) {
            Game.screen.maxScroll = 0;
        }
        // The same restore-and-clamp of the saved tab scroll as in layoutInventory.
        Game.screen.scroll = Game.screen.tabScrolls[Game.screen.tabIndex];
        Game.screen.targetScroll = Game.screen.scroll;
        if (Game.screen.scroll < 0) {
            Game.screen.scroll = 0;
            Game.screen.targetScroll = 0;
        }
        if (Game.screen.targetScroll > Game.screen.maxScroll) {
            Game.screen.scroll = Game.screen.maxScroll;
            Game.screen.targetScroll = Game.screen.maxScroll;
        }
        if (Game.isTouch) {
            Game.screen.selectedRow = -1;
        }
    }

    public static void layoutSet(final int activeSet) {
        // Records the one-based set number of the tab, which handleSetTap and the code-8001 branch
        // of handle subtract one from to index KeySetupThread.setups.
        KeySetupThread.currentSetup = activeSet;
        // Six item rows, indexed 0 to 5 into the set array, and the done row at index 6.
        Game.screen.rowCount = 7;
        Game.screen.rowHeight = 24;
        Game.screen.selectedRow = (Game.isTouch ? -1 : 0);
        // 168 is 7 rows of 24 pixels, the fixed content height of a set tab.
        if ((Game.screen.maxScroll = 168 - Game.screen.areaHeight) < 0) {
            Game.screen.maxScroll = 0;
        }
        Game.screen.scroll = Game.screen.tabScrolls[Game.screen.tabIndex];
        Game.screen.targetScroll = Game.screen.scroll;
        if (Game.screen.scroll < 0) {
            Game.screen.scroll = 0;
            Game.screen.targetScroll = 0;
        }
        if (Game.screen.targetScroll > Game.screen.maxScroll) {
            Game.screen.scroll = Game.screen.maxScroll;
            Game.screen.targetScroll = Game.screen.maxScroll;
        }
    }

    public static void layoutMap() {
        // MapTravel.names holds either the region names or, after the first tap, the place labels
        // of one region, so the row count follows whichever list is current.
        final int rowCount = Game.screen.rowCount = MapTravel.names.length;
        Game.screen.rowHeight = 24;
        Game.screen.selectedRow = (Game.isTouch ? -1 : 0);
        if ((Game.screen.maxScroll = rowCount * 24 - Game.screen.areaHeight) < 0) {
            Game.screen.maxScroll = 0;
        }
        Game.screen.scroll = Game.screen.tabScrolls[Game.screen.tabIndex];
        Game.screen.targetScroll = Game.screen.scroll;
        if (Game.screen.scroll < 0) {
            Game.screen.scroll = 0;
            Game.screen.targetScroll = 0;
        }
        if (Game.screen.targetScroll > Game.screen.maxScroll) {
            Game.screen.scroll = Game.screen.maxScroll;
            Game.screen.targetScroll = Game.screen.maxScroll;
        }
    }

    /**
     * Draws the step hints beside a slot icon at fixed positions, text at x 60 and y 4, 16, 27 and
     * 38. Mode 1 shows four steps on either sub-mode, modes 2 and 3 show three, and mode 4 shows
     * two.
     */
    public static void drawHints(final ScaledCanvas g) {
        if (BackgroundRenderer.getMode() != 27) {
            return;
        }
        if ((BackgroundRenderer.getSubMode() == 0 || BackgroundRenderer.getSubMode() == 1) && InventoryMenu.mode == 1) {
            SkillSlotDrawer.drawSlot(g, PlayerAccess.getStage().getPanelY(), Game.screen.panelX + 25, 50, 0, 33);
            FontHelper.drawer.drawText(g, "M\u1edf H\u00e0nh Trang", 60, 4, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "Nh\u1eadp Gi\u00e1", 60, 16, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "Nh\u1eadp N\u1ed9i Dung Chat", 60, 27, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "B\u1ea5m Xong", 60, 38, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
        }
        if (InventoryMenu.mode == 2) {
            SkillSlotDrawer.drawSlot(g, PlayerAccess.getStage().getPanelY(), Game.screen.panelX + 25, 50, 0, 33);
            FontHelper.drawer.drawText(g, "M\u1edf H\u00e0nh Trang", 60, 4, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "Ch\u1ecdn \u0111\u1ed3", 60, 16, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "B\u1ea5m Xong", 60, 27, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
        }
        if (InventoryMenu.mode == 3) {
            SkillSlotDrawer.drawSlot(g, PlayerAccess.getStage().getPanelY(), Game.screen.panelX + 25, 50, 0, 33);
            FontHelper.drawer.drawText(g, "M\u1edf h\u00e0nh trang", 60, 4, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "Ch\u1ecdn \u0111\u1ed3", 60, 16, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "B\u1ea5m xong", 60, 27, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
        }
        if (InventoryMenu.mode == 4) {
            SkillSlotDrawer.drawSlot(g, PlayerAccess.getStage().getPanelY(), Game.screen.panelX + 25, 50, 0, 33);
            FontHelper.drawer.drawText(g, "Ch\u1ecdn h\u00e0nh tinh", 60, 4, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
            FontHelper.drawer.drawText(g, "Ch\u1ecdn \u0111i\u1ec3m \u0111\u1ebfn", 60, 16, FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
        }
    }

    // Rows: the sell list, then gold bar, price, chat text and the "done" button.
    public static void drawItems(final ScaledCanvas g) {
        // Renders the sell tab. Sell-list entries fill the top rows, and the four fixed rows are
        // found by counting back from rowCount: last is done, then chat text, then price, then
        // gold-bar count. handleItemTap uses the same counting, so the two must stay in step.
        final int panelX = Game.screen.panelX;
        final int areaY = Game.screen.areaY;
        final int areaWidth = Game.screen.areaWidth;
        final int areaHeight = Game.screen.areaHeight;
        final int scrollY = Game.screen.targetScroll;
        final int rowCount = AutoSell.sellList.size() + 4;
        final Texture buttonOff = ImageIds.buttonOff;
        final Texture buttonOn = ImageIds.buttonOn;
        final int selectedRow = Game.screen.selectedRow;
        // The clip is set to the list area and the canvas is shifted up by the scroll, so rows are
        // drawn at content y and appear scrolled. endClip and restore at the end undo both.
        g.setColor(16711680);
        g.setClip(panelX, areaY, areaWidth, areaHeight);
        g.save();
        g.intersectClip(panelX, areaY, areaWidth, areaHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < rowCount; ++i) {
            final int textX = panelX + 36;
            final int rowY = areaY + i * 24;
            final int textWidth = areaWidth - 36;
            final int viewY = rowY - scrollY;
            // Only rows whose on-screen top lies between one row above the area and its bottom
            // edge are drawn. With areaY 40, height 120 and scroll 48, row 0 has viewY -8, below
            // 16, and is skipped, while row 1 at viewY 16 is drawn.
            if (viewY <= areaY + areaHeight) {
                if (viewY >= areaY - 24) {
                    if (i == rowCount - 1) {
                        g.setColor(15196114);
                        g.fillBox(panelX, rowY, areaWidth, 23, true);
                        final int rowRight = panelX + areaWidth;
                        // The done button switches to its pressed texture and the other font when
                        // this row is selected.
                        g.drawTexture((i != selectedRow) ? buttonOff : buttonOn, rowRight - 5, rowY + 2, InventoryMenu.BUTTON_ANCHOR);
                        FontHelper buttonFont;
                        if (i == selectedRow) {
                            buttonFont = FontHelper.drawer;
                        }
                        else {
                            buttonFont = FontHelper.defaultFont;
                        }
                        buttonFont.draw(g, "Xong", rowRight - 15, rowY + 7, FontHelper.ALIGN_RIGHT);
                        FontHelper.defaultFont.draw(g, "Nhấn Xong Để Kết Thúc", panelX + 5, rowY + 11 - 4, FontHelper.ALIGN_LEFT);
                    }
                    else if (i == rowCount - 2) {
                        int rowColor = 15196114;
                        if (i == selectedRow) {
                            rowColor = 7300181;
                        }
                        g.setColor(rowColor);
                        g.fillBox(panelX, rowY, areaWidth, 23, true);
                        // The chat text typed through the chat prompt, shown under its caption.
                        FontHelper.drawer.draw(g, AutoSell.pendingText, panelX + 5, rowY + 11, FontHelper.ALIGN_LEFT);
                        FontHelper.fontAlt.draw(g, "Nhập nội dung chat", panelX + 5, rowY, FontHelper.ALIGN_LEFT);
                    }
                    else if (i == rowCount - 3) {
                        int iconColor = 9993045;
                        if (i == selectedRow) {
                            iconColor = 7300181;
                        }
                        g.setColor(iconColor);
                        g.fillBox(panelX, rowY, 34, 23, true);
                        g.drawTexture(Game.screen.goldIcon, panelX + 17, rowY + 11, 3);
                        // The price set through the price prompt, formatted by
                        // ServerRequests.format.
                        FontHelper.drawer.draw(g, ServerRequests.format(AutoSell.minPrice) + "V\u00e0ng", textX + 5, rowY + 11, FontHelper.ALIGN_LEFT);
                        FontHelper.drawer.draw(g, "Nhập giá cho các món đồ ở trên", textX + 5, rowY, FontHelper.ALIGN_LEFT);
                    }
                    else if (i == rowCount - 4) {
                        int iconColor = 9993045;
                        if (i == selectedRow) {
                            iconColor = 7300181;
                        }
                        g.setColor(iconColor);
                        g.fillBox(panelX, rowY, 34, 23, true);
                        // The icon for slot 4028 is loaded on first use, before its texture is
                        // read.
                        if (SkillSlotDrawer.getSlots()[4028] == null) {
                            SkillSlotDrawer.loadSlot(4028);
                        }
                        g.drawTexture(SkillSlotDrawer.getSlots()[4028].icon, panelX + 17, rowY + 11, 3);
                        // The gold-bar count set through the gold prompt.
                        FontHelper.drawer.draw(g, ServerRequests.format(AutoSell.maxQuantity) + " Th\u1ecfi v\u00e0ng", textX + 5, rowY + 11, FontHelper.ALIGN_LEFT);
                        FontHelper.drawer.draw(g, "Nhập thỏi vàng cho các món đồ ở trên", textX + 5, rowY, FontHelper.ALIGN_LEFT);
                    }
                    else {
                        if (AutoSell.sellList.size() == 0) {
                            return;
                        }
                        g.setColor(13748667);
                        g.fillBox(textX, rowY, textWidth, 23, true);
                        int iconColor = 9993045;
                        if (i == selectedRow) {
                            iconColor = 7300181;
                        }
                        g.setColor(iconColor);
                        g.fillBox(panelX, rowY, 34, 23, true);
                        // Sell entries occupy rows 0 to size-1, so the row index is also the index
                        // into the sell list.
                        final InventoryItem inventoryItem = AutoSell.sellList.elementAt(i);
                        if (inventoryItem != null) {
                            String suffix = "";
                            if (inventoryItem.options != null) {
                                for (int j = 0; j < inventoryItem.options.length; ++j) {
                                    // The last option whose kind id is 72 supplies the bracketed
                                    // "[+n]" suffix after the item name.
                                    if (inventoryItem.options[j].kind.id == 72) {
                                        suffix = " [+" + SkillInfoAccess.getOptionValue(inventoryItem.options[j]) + "]";
                                    }
                                }
                            }
                            FontHelper.drawer.draw(g, inventoryItem.template.name + suffix, textX + 5, rowY + 1, FontHelper.ALIGN_LEFT);
                            if (inventoryItem.options != null) {
                                String optionText;
                                // The second line starts with the first option's text, and each
                                // later option is appended after a comma unless its kind id is 102
                                // or 107. Options A, B (102), C give "A,C". The first option
                                // itself is not filtered here.
                                if (inventoryItem.options.length > 0 && inventoryItem.options[0] != null) {
                                    optionText = "" + inventoryItem.options[0].text();
                                }
                                else {
                                    optionText = "";
                                }
                                FontHelper font = FontHelper.drawer;
                                // An item with a negative slot is drawn in the red font, unless
                                // its template type is 5.
                                if (inventoryItem.slot < 0 && inventoryItem.template.type != 5) {
                                    font = FontHelper.redFont;
                                }
                                if (inventoryItem.options.length > 1) {
                                    for (int k = 1; k < inventoryItem.options.length; ++k) {
                                        if (inventoryItem.options[k] != null && inventoryItem.options[k].kind.id != 102 && inventoryItem.options[k].kind.id != 107) {
                                            optionText = optionText + "," + inventoryItem.options[k].text();
                                        }
                                    }
                                }
                                font.draw(g, optionText, textX + 5, rowY + 11, FontHelper.ALIGN_LEFT);
                            }
                            // When there is more than one of the item, the icon moves 8 pixels
                            // left to leave room for the "x" count drawn beside it.
                            SkillSlotDrawer.drawSlot(g, inventoryItem.template.imageId, panelX + 17 - ((inventoryItem.count > 1) ? 8 : 0), rowY + 11, 0, 3);
                            if (inventoryItem.count > 1) {
                                FontHelper.drawer.draw(g, "x" + inventoryItem.count, panelX + 34 - 15, rowY + 6, FontHelper.ALIGN_LEFT);
                            }
                        }
                    }
                }
            }
        }
        ScaledCanvas.endClip(g);
        g.restore();
        Game.screen.shake(g);
    }

    /**
     * Renders one set tab: rows 0 to 5 show the set's items by slot index and row 6 is the done
     * button. Empty slots draw only their backgrounds, and the selected row uses brighter text and
     * icon colours.
     */
    public static void drawSet(final ScaledCanvas g, final int setNumber) {
        final int panelX = Game.screen.panelX;
        final int areaY = Game.screen.areaY;
        final int areaWidth = Game.screen.areaWidth;
        final int areaHeight = Game.screen.areaHeight;
        final int scrollY = Game.screen.targetScroll;
        final Texture buttonOff = ImageIds.buttonOff;
        final Texture buttonOn = ImageIds.buttonOn;
        final int selectedRow = Game.screen.selectedRow;
        g.setColor(16711680);
        g.setClip(panelX, areaY, areaWidth, areaHeight);
        g.save();
        g.intersectClip(panelX, areaY, areaWidth, areaHeight);
        g.translate(0, -scrollY);
        // setNumber is the tab sub-mode and is one-based. The array needs at least six entries, because
        // rows 0 to 5 index it directly.
        final InventoryItem[] setItems = KeySetupThread.setups.get(setNumber - 1);
        for (int i = 0; i < 7; ++i) {
            final int textX = panelX + 36;
            final int rowY = areaY + i * 24;
            final int textWidth = areaWidth - 36;
            final int viewY = rowY - scrollY;
            if (viewY <= areaY + areaHeight) {
                if (viewY >= areaY - 24) {
                    if (i == 6) {
                        g.setColor(15196114);
                        g.fillBox(panelX, rowY, areaWidth, 23, true);
                        final int rowRight = panelX + areaWidth;
                        g.drawTexture((i != selectedRow) ? buttonOff : buttonOn, rowRight - 5, rowY + 2, InventoryMenu.BUTTON_ANCHOR);
                        FontHelper buttonFont;
                        if (i == selectedRow) {
                            buttonFont = FontHelper.drawer;
                        }
                        else {
                            buttonFont = FontHelper.defaultFont;
                        }
                        buttonFont.draw(g, "Xong", rowRight - 15, rowY + 7, FontHelper.ALIGN_RIGHT);
                        FontHelper.defaultFont.draw(g, "Nhấn Xong Để Kết Thúc", panelX + 5, rowY + 11 - 4, FontHelper.ALIGN_LEFT);
                    }
                    else {
                        if (setItems.length == 0) {
                            return;
                        }
                        int rowColor = 15196114;
                        if (i == selectedRow) {
                            rowColor = 16383818;
                        }
                        g.setColor(rowColor);
                        g.fillBox(textX, rowY, textWidth, 23, true);
                        int iconColor = 9993045;
                        if (i == selectedRow) {
                            iconColor = 9541120;
                        }
                        g.setColor(iconColor);
                        g.fillBox(panelX, rowY, 34, 23, true);
                        // A null slot is left blank. handleSetTap only offers the remove menu for
                        // rows whose slot holds an item.
                        final InventoryItem inventoryItem = setItems[i];
                        if (inventoryItem != null) {
                            String suffix = "";
                            if (inventoryItem.options != null) {
                                for (int j = 0; j < inventoryItem.options.length; ++j) {
                                    if (inventoryItem.options[j].kind.id == 72) {
                                        suffix = " [+" + SkillInfoAccess.getOptionValue(inventoryItem.options[j]) + "]";
                                    }
                                }
                            }
                            FontHelper.drawer.draw(g, inventoryItem.template.name + suffix, textX + 5, rowY + 1, FontHelper.ALIGN_LEFT);
                            if (inventoryItem.options != null) {
                                String optionText;
                                if (inventoryItem.options.length > 0 && inventoryItem.options[0] != null) {
                                    optionText = "" + inventoryItem.options[0].text();
                                }
                                else {
                                    optionText = "";
                                }
                                FontHelper font = FontHelper.drawer;
                                if (inventoryItem.slot < 0 && inventoryItem.template.type != 5) {
                                    font = FontHelper.redFont;
                                }
                                if (inventoryItem.options.length > 1) {
                                    for (int k = 1; k < inventoryItem.options.length; ++k) {
                                        if (inventoryItem.options[k] != null && inventoryItem.options[k].kind.id != 102 && inventoryItem.options[k].kind.id != 107) {
                                            optionText = optionText + "," + inventoryItem.options[k].text();
                                        }
                                    }
                                }
                                font.draw(g, optionText, textX + 5, rowY + 11, FontHelper.ALIGN_LEFT);
                            }
                            SkillSlotDrawer.drawSlot(g, inventoryItem.template.imageId, panelX + 17 - ((inventoryItem.count > 1) ? 8 : 0), rowY + 11, 0, 3);
                            if (inventoryItem.count > 1) {
                                FontHelper.drawer.draw(g, "x" + inventoryItem.count, panelX + 34 - 15, rowY + 6, FontHelper.ALIGN_LEFT);
                            }
                        }
                    }
                }
            }
        }
        ScaledCanvas.endClip(g);
        g.restore();
        Game.screen.shake(g);
    }

    /**
     * Renders the picker's current list. Each row shows its name on the top line. Once a region
     * has been picked, the bottom line of every row shows that region's name; before that it shows
     * a fixed placeholder text.
     */
    public static void drawMap(final ScaledCanvas g) {
        final int panelX = Game.screen.panelX;
        final int areaY = Game.screen.areaY;
        final int areaWidth = Game.screen.areaWidth;
        final int areaHeight = Game.screen.areaHeight;
        final int scrollY = Game.screen.targetScroll;
        final int rowCount = MapTravel.names.length;
        final int selectedRow = Game.screen.selectedRow;
        g.setColor(16711680);
        g.setClip(panelX, areaY, areaWidth, areaHeight);
        g.save();
        g.intersectClip(panelX, areaY, areaWidth, areaHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < rowCount; ++i) {
            final int rowY = areaY + i * 24;
            final int viewY = rowY - scrollY;
            if (viewY <= areaY + areaHeight) {
                if (viewY >= areaY - 24) {
                    int rowColor = 15196114;
                    if (i == selectedRow) {
                        rowColor = 16383818;
                    }
                    g.setColor(rowColor);
                    g.fillBox(panelX, rowY, areaWidth, 23, true);
                    FontHelper.fontAlt.draw(g, MapTravel.names[i], panelX + 5, rowY, FontHelper.ALIGN_LEFT);
                    if (MapTravel.selected != -1) {
                        FontHelper.drawer.draw(g, MapTravel.data().regionNames[MapTravel.selected], panelX + 5, rowY + 12, FontHelper.ALIGN_LEFT);
                    }
                    else {
                        FontHelper.drawer.draw(g, "tool.example", panelX + 5, rowY + 12, FontHelper.ALIGN_LEFT);
                    }
                }
            }
        }
        ScaledCanvas.endClip(g);
        g.restore();
        Game.screen.shake(g);
    }

    /**
     * Runs the tap handler for the current mode. Each handler reads Game.screen.selectedRow, and
     * the handlers for modes 1 and 3 may reset it afterwards.
     */
    public static void tick() {
        if (BackgroundRenderer.getMode() != 27) {
            return;
        }
        if (InventoryMenu.mode == 1) {
            handleItemTap();
        }
        if (InventoryMenu.mode == 3) {
            handleSetTap();
        }
        if (InventoryMenu.mode == 4) {
            handleMapTap();
        }
    }

    /**
     * On sub-mode 0 a row beyond the bag indexes the store at row minus bag length: with 20 bag
     * items, row 23 is store item 3. A store row offers "Bán" and a bag row offers the item-use
     * entry. On sub-mode 1 rows are resolved by counting back from rowCount, as in drawItems.
     */
    public static void handleItemTap() {
        final int subMode = BackgroundRenderer.getSubMode();
        if (subMode == 0) {
            if (Game.screen.selectedRow >= PlayerAccess.getBagItems().length) {
                final InventoryItem inventoryItem = PlayerAccess.getStoreItems()[Game.screen.selectedRow - PlayerAccess.getBagItems().length];
                if (inventoryItem != null) {
                    Game.screen.selectedItem = inventoryItem;
                    // Choosing "Bán" raises code 8000. That code asks for the quantity, which
                    // onEvent turns into a sell-list entry.
                    final LockedVector list = new LockedVector("");
                    list.addElement(new MenuItem("B\u00e1n", getInstance(), 8000, inventoryItem));
                    // The menu is placed at the panel's x, and its y comes from the row, the
                    // sub-mode and the scroll.
                    BackgroundRenderer.showMenu(list, Game.screen.panelX, (Game.screen.selectedRow + 1) * BackgroundRenderer.getSubMode() - Game.screen.scroll + Game.screen.panelX);
                    Game.screen.showItem(Game.screen.selectedItem);
                }
                else {
                    // A null store slot opens no menu and clears the screen's pending item.
                    Game.screen.pendingItem = null;
                }
            }
            // A bag row offers the item's continuous use (chien.ItemUser reads selectedItem).
            if (Game.screen.selectedRow >= 0 && Game.screen.selectedRow < PlayerAccess.getBagItems().length) {
                Game.screen.selectedItem = PlayerAccess.getBagItems()[Game.screen.selectedRow];
                final LockedVector list = new LockedVector("");
                list.addElement(chien.ItemUser.createMenuItem());
                BackgroundRenderer.showMenu(list, Game.screen.panelX, (Game.screen.selectedRow + 1) * BackgroundRenderer.getSubMode() - Game.screen.scroll + Game.screen.panelX);
            }
            // The selection is reset after a tap on sub-mode 0, to -1 on touch and 0 otherwise,
            // the same as after the layout methods.
            int selectedRow = 0;
            if (Game.isTouch) {
                selectedRow = -1;
            }
            Game.screen.selectedRow = selectedRow;
            return;
        }
        if (BackgroundRenderer.getSubMode() == 1) {
            // With three sell entries, rowCount is 7, so row 3 asks for the gold-bar count, row 4
            // the price and row 5 the chat text, and row 6 closes the menu. onEvent stores each
            // answer.
            if (Game.screen.selectedRow == Game.screen.rowCount - 4) {
                BackgroundRenderer.showInput(InventoryMenu.GOLD_PROMPT, 1, "Nhập số lượng");
            }
            else if (Game.screen.selectedRow == Game.screen.rowCount - 3) {
                BackgroundRenderer.showInput(InventoryMenu.PRICE_PROMPT, 1, "Nhập số lượng");
            }
            else if (Game.screen.selectedRow == Game.screen.rowCount - 2) {
                BackgroundRenderer.showInput(InventoryMenu.CHAT_PROMPT, 0, "Chat");
            }
            else if (Game.screen.selectedRow == Game.screen.rowCount - 1) {
                Game.screen.closeMenu();
            }
            else {
                // Rows above the fixed four are sell entries. "Xóa" raises code 33333 with the
                // entry as data, and handle removes that entry from the sell list.
                Game.screen.selectedItem = AutoSell.sellList.elementAt(Game.screen.selectedRow);
                final LockedVector list = new LockedVector("");
                list.addElement(new MenuItem("X\u00f3a", getInstance(), 33333, Game.screen.selectedItem));
                if (Game.screen.selectedItem != null) {
                    BackgroundRenderer.showMenu(list, Game.screen.panelX, (Game.screen.selectedRow + 1) * BackgroundRenderer.getSubMode() - Game.screen.scroll + Game.screen.panelX);
                    Game.screen.showItem(Game.screen.selectedItem);
                }
                else {
                    Game.screen.pendingItem = null;
                }
            }
        }
        int selectedRow = 0;
        if (Game.isTouch) {
            selectedRow = -1;
        }
        Game.screen.selectedRow = selectedRow;
    }

    /**
     * On sub-mode 0, a bag or store item can be added to any set; the menu has one entry per set
     * and carries the zero-based set index. On a set tab, row 6 opens the screen's item menu and
     * rows 0 to 5 offer "Gỡ", code 8001, carrying the row.
     */
    public static void handleSetTap() {
        if (BackgroundRenderer.getSubMode() == 0) {
            // With no row selected on sub-mode 0 nothing happens, and the sub-mode test below
            // doesn't match either.
            if (Game.screen.selectedRow != -1) {
                // selectedItem is cleared first, so a tap on an empty slot leaves no item for code
                // 1111143 to store.
                Game.screen.selectedItem = null;
                // Store rows follow the bag rows, so the store index is the row minus the bag
                // length, as in drawSlots.
                if (Game.screen.selectedRow >= PlayerAccess.getBagItems().length) {
                    final InventoryItem inventoryItem = PlayerAccess.getStoreItems()[Game.screen.selectedRow - PlayerAccess.getBagItems().length];
                    if (inventoryItem != null) {
                        Game.screen.selectedItem = inventoryItem;
                        final LockedVector list = new LockedVector("");
                        for (int i = 0; i < KeySetupThread.setups.size(); ++i) {
                            list.addElement(new MenuItem("Thêm vào\nSet" + (i + 1), getInstance(), 1111143, Integer.valueOf(i)));
                        }
                        BackgroundRenderer.showMenu(list, Game.screen.panelX, (Game.screen.selectedRow + 1) * BackgroundRenderer.getSubMode() - Game.screen.scroll + Game.screen.panelX);
                        Game.screen.showItem(Game.screen.selectedItem);
                    }
                }
                else {
                    final InventoryItem inventoryItem = PlayerAccess.getBagItems()[Game.screen.selectedRow];
                    if (inventoryItem != null) {
                        Game.screen.selectedItem = inventoryItem;
                        final LockedVector list = new LockedVector("");
                        for (int i = 0; i < KeySetupThread.setups.size(); ++i) {
                            list.addElement(new MenuItem("Thêm vào\nSet" + (i + 1), getInstance(), 1111143, Integer.valueOf(i)));
                        }
                        BackgroundRenderer.showMenu(list, Game.screen.panelX, (Game.screen.selectedRow + 1) * BackgroundRenderer.getSubMode() - Game.screen.scroll + Game.screen.panelX);
                        Game.screen.showItem(Game.screen.selectedItem);
                    }
                }
                int selectedRow = 0;
                if (Game.isTouch) {
                    selectedRow = -1;
                }
                Game.screen.selectedRow = selectedRow;
                return;
            }
        }
        if (BackgroundRenderer.getSubMode() == 1 || BackgroundRenderer.getSubMode() == 2) {
            // Row 6 is the done row of a set tab.
            if (Game.screen.selectedRow == 6) {
                Game.screen.openItemMenu();
            }
            else {
                // layoutSet set KeySetupThread.currentSetup from the sub-mode. Rows 0 to 5 index the set array.
                Game.screen.selectedItem = KeySetupThread.setups.get(KeySetupThread.currentSetup - 1)[Game.screen.selectedRow];
                if (Game.screen.selectedItem != null) {
                    final LockedVector list = new LockedVector("");
                    list.addElement(new MenuItem("Gỡ", getInstance(), 8001, Integer.valueOf(Game.screen.selectedRow)));
                    BackgroundRenderer.showMenu(list, Game.screen.panelX, (Game.screen.selectedRow + 1) * BackgroundRenderer.getSubMode() - Game.screen.scroll + Game.screen.panelX);
                    Game.screen.showItem(Game.screen.selectedItem);
                }
            }
        }
    }

    public static void handleMapTap() {
        // A row past the end of the current list is ignored.
        if (Game.screen.selectedRow >= MapTravel.names.length) {
            return;
        }
        // Selection takes two taps. The first picks a region and lists its places (menuGroups). The second
        // picks a place, selects its map id, restores the region list and closes the menu.
        if (MapTravel.selected != -1) {
            // The second tap passes the chosen place's value to select. Names go back to the
            // region list and the picked region resets, so the next open starts at regions.
            MapTravel.data().select(MapTravel.data().menuGroups.get(MapTravel.selected).get(Game.screen.selectedRow).value);
            MapTravel.names = MapTravel.data().regionNames;
            MapTravel.selected = -1;
            Game.screen.closeMenu();
            return;
        }

        // Tapping region row 2, for example, records 2 as the picked region, replaces names with
        // the labels of menuGroups.get(2), and lays the list out again for the new row count.
        MapTravel.selected = Game.screen.selectedRow;
        final String[] names = new String[MapTravel.data().menuGroups.get(MapTravel.selected).size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = MapTravel.data().menuGroups.get(MapTravel.selected).get(i).label;
        }
        MapTravel.names = names;
        layoutMap();
    }

    /**
     * Offers three open choices, codes 4, 8 and 3. Each carries the id-table entry for the current
     * sub-mode and selected row, which handle reads as the option text for codes 4 and 8 and
     * passes on unchanged for code 3.
     */
    public static void openItemMenu() {
        final LockedVector list = new LockedVector("");
        list.addElement(new MenuItem("M\u1edf max", getInstance(), 4, PlayerAccess.getIdTable()[BackgroundRenderer.getSubMode()][Game.screen.selectedRow]));
        list.addElement(new MenuItem("M\u1edf T\u00f9y\nCh\u1ecdn", getInstance(), 8, PlayerAccess.getIdTable()[BackgroundRenderer.getSubMode()][Game.screen.selectedRow]));
        list.addElement(new MenuItem("M\u1edf", getInstance(), 3, PlayerAccess.getIdTable()[BackgroundRenderer.getSubMode()][Game.screen.selectedRow]));
        BackgroundRenderer.showMenuLayer(list, 3);
    }

    // Rows: bag items first, then store items.
    public static void drawSlots(final ScaledCanvas g) {
        // Both arrays are read once up front, and rowCount is their combined length, matching
        // layoutItems.
        final int panelX = Game.screen.panelX;
        final int areaY = Game.screen.areaY;
        final int areaWidth = Game.screen.areaWidth;
        final int areaHeight = Game.screen.areaHeight;
        final int scrollY = Game.screen.targetScroll;
        final int rowCount = PlayerAccess.getBagItems().length + PlayerAccess.getStoreItems().length;
        final InventoryItem[] storeItems = PlayerAccess.getStoreItems();
        final InventoryItem[] bagItems = PlayerAccess.getBagItems();
        final int selectedRow = Game.screen.selectedRow;
        g.setColor(16711680);
        g.setClip(panelX, areaY, areaWidth, areaHeight);
        g.save();
        g.intersectClip(panelX, areaY, areaWidth, areaHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < rowCount; ++i) {
            // With 20 bag items, row 23 is not in the bag and maps to store index 3.
            final boolean inBag = i < bagItems.length;
            final int storeIndex = i - bagItems.length;
            final int textX = panelX + 36;
            final int rowY = areaY + i * 24;
            final int textWidth = areaWidth - 36;
            final int viewY = rowY - scrollY;
            if (viewY <= areaY + areaHeight) {
                if (viewY >= areaY - 24) {
                    final InventoryItem inventoryItem = (!inBag) ? storeItems[storeIndex] : bagItems[i];
                    // The selected row gets the highlight colours. Store rows not selected get
                    // their own lighter text and icon backgrounds, so the two halves can be told
                    // apart.
                    int rowColor = 15196114;
                    if (i == selectedRow) {
                        rowColor = 16383818;
                    }
                    else if (!inBag) {
                        rowColor = 15723751;
                    }
                    g.setColor(rowColor);
                    g.fillRect(textX, rowY, textWidth, 23);
                    int iconColor = 9993045;
                    if (i == selectedRow) {
                        iconColor = 9541120;
                    }
                    else if (!inBag) {
                        iconColor = 11837316;
                    }
                    g.setColor(iconColor);
                    if (inventoryItem != null) {
                        // A kind-72 option with a positive value replaces the icon background with
                        // the colour for its index, when colorOf gives one other than -1. If
                        // several such options exist, the last one wins.
                        for (int j = 0; j < SkillInfoAccess.getOptions(inventoryItem).length; ++j) {
                            if (SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[j]) == 72 && SkillInfoAccess.getOptionValue(SkillInfoAccess.getOptions(inventoryItem)[j]) > 0) {
                                final int idOf = idOf(SkillInfoAccess.getOptionValue(SkillInfoAccess.getOptions(inventoryItem)[j]));
                                if (colorOf(idOf) != -1) {
                                    g.setColor(colorOf(idOf));
                                }
                            }
                        }
                    }
                    g.fillRect(panelX, rowY, 34, 23);
                    // The locked shading is applied only while the background mode is 12, and it
                    // draws over the icon background chosen above.
                    if (inventoryItem != null && SkillInfoAccess.isLocked(inventoryItem) && BackgroundRenderer.getMode() == 12) {
                        int lockedColor = 6047789;
                        if (i == selectedRow) {
                            lockedColor = 7040779;
                        }
                        g.setColor(lockedColor);
                        g.fillRect(panelX, rowY, 34, 23);
                    }
                    if (inventoryItem != null) {
                        String optionText = "";
                        String suffix = "";
                        if (SkillInfoAccess.getOptions(inventoryItem) != null) {
                            for (int k = 0; k < SkillInfoAccess.getOptions(inventoryItem).length; ++k) {
                                if (SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[k]) == 72) {
                                    suffix = " [+" + SkillInfoAccess.getOptionValue(SkillInfoAccess.getOptions(inventoryItem)[k]) + "]";
                                }
                            }
                        }
                        final int lineX = textX + 5;
                        FontHelper.drawer.draw(g, SkillInfoAccess.getName(inventoryItem) + suffix, lineX, rowY + 1, FontHelper.ALIGN_LEFT);
                        if (SkillInfoAccess.getOptions(inventoryItem) != null) {
                            // Unlike drawItems, the first option is dropped here when its kind id
                            // is 102 or 107.
                            if (SkillInfoAccess.getOptions(inventoryItem).length > 0 && SkillInfoAccess.getOptions(inventoryItem)[0] != null && SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[0]) != 102 && SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[0]) != 107) {
                                optionText = "" + SkillInfoAccess.getOptionText(SkillInfoAccess.getOptions(inventoryItem)[0]);
                            }
                            FontHelper font = FontHelper.drawer;
                            if (SkillInfoAccess.getSlot(inventoryItem) < 0 && SkillInfoAccess.getType(inventoryItem) != 5) {
                                font = FontHelper.redFont;
                            }
                            if (SkillInfoAccess.getOptions(inventoryItem).length > 1) {
                                // The loop runs only for index 1, so this line shows at most the
                                // first two options.
                                for (int l = 1; l < 2; ++l) {
                                    if (SkillInfoAccess.getOptions(inventoryItem)[l] != null && SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[l]) != 102 && SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[l]) != 107) {
                                        optionText = optionText + "," + SkillInfoAccess.getOptionText(SkillInfoAccess.getOptions(inventoryItem)[l]);
                                    }
                                }
                            }
                            font.draw(g, optionText, lineX, rowY + 11, FontHelper.ALIGN_LEFT);
                        }
                        SkillSlotDrawer.drawSlot(g, SkillInfoAccess.getIcon(inventoryItem), panelX + 17, rowY + 11, 0, 3);
                        if (SkillInfoAccess.getOptions(inventoryItem) != null) {
                            for (int j = 0; j < SkillInfoAccess.getOptions(inventoryItem).length; ++j) {
                                // All option bars are drawn first and all option icons after, so
                                // icons land on top of bars within the 34 by 23 icon cell.
                                Game.screen.drawOptionBar(g, SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[j]), SkillInfoAccess.getOptionValue(SkillInfoAccess.getOptions(inventoryItem)[j]), panelX, rowY, 34, 23);
                            }
                            for (int j = 0; j < SkillInfoAccess.getOptions(inventoryItem).length; ++j) {
                                Game.screen.drawOptionIcon(g, SkillInfoAccess.getOptionId(SkillInfoAccess.getOptions(inventoryItem)[j]), SkillInfoAccess.getOptionValue(SkillInfoAccess.getOptions(inventoryItem)[j]), panelX, rowY, 34, 23);
                            }
                        }
                        if (SkillInfoAccess.getCount(inventoryItem) > 1) {
                            // The count is right-aligned at the icon cell's right edge and sits on
                            // its bottom line.
                            FontHelper.drawer.draw(g, "x" + SkillInfoAccess.getCount(inventoryItem), panelX + 34, rowY + 23 - FontHelper.drawer.lineHeight(), FontHelper.ALIGN_RIGHT);
                        }
                    }
                }
            }
        }
        ScaledCanvas.endClip(g);
        g.restore();
        Game.screen.shake(g);
    }

    private static int idOf(final int value) {
        return GameScreen.toIndex(value);
    }

    /**
     * drawSlots treats -1 from this as no colour and keeps the default background.
     */
    private static int colorOf(final int value) {
        return GameScreen.toColor(value);
    }

    @Override
    public void handle(final int code, final Object data) {
        if (code == 1111143) {
            // Data is the zero-based set index from handleSetTap. The item goes into the slot
            // equal to its type, so a second item of the same type replaces the first. With no
            // selected item nothing is stored.
            final int setIndex = (int)data;
            if (Game.screen.selectedItem != null) {
                KeySetupThread.setups.get(setIndex)[SkillInfoAccess.getType(Game.screen.selectedItem)] = Game.screen.selectedItem;
            }
        }
        if (code == 8001) {
            final int row = (int)data;
            // currentSetup is one-based because it equals the tab sub-mode, hence the -1. The value
            // is the row index passed by handleSetTap.
            KeySetupThread.setups.get(KeySetupThread.currentSetup - 1)[row] = null;
        }
        // Code 8008 opens the set editor in mode 3.
        if (code == 8008) {
            openSetList();
        }
        if (code == 8009) {
            // Code 8009 stores the chosen set, then asks for a value, 4 or 6. Code 8010 writes
            // that value to KeySetupThread.slot before starting the thread.
            KeySetupThread.currentSetup = (int)data;
            final LockedVector list = new LockedVector("");
            list.addElement(new MenuItem("S\u01b0 Ph\u1ee5", getInstance(), 8010, Integer.valueOf(4)));
            list.addElement(new MenuItem("\u0110\u1ec7 T\u1eed", getInstance(), 8010, Integer.valueOf(6)));
            BackgroundRenderer.showMenuLayer(list, 3);
        }
        if (code == 8010) {
            // Each code-8010 event creates and starts another KeySetupThread.
            KeySetupThread.slot = (int)data;
            new KeySetupThread().start();
        }
        if (code == 8000) {
            // The typed quantity comes back through onEvent, which builds the sell-list entry from
            // the item handleItemTap selected.
            BackgroundRenderer.showInput(InventoryMenu.QUANTITY_PROMPT, 1, "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng");
        }
        else if (code == 33333) {
            // Data is the sell-list entry the "Xóa" menu was built with.
            AutoSell.sellList.removeElement(data);
        }
        if (code == 1) {
            // The target name is the text before the last space that precedes the first '%'. For
            // "Attack 10% đến 25%" the first '%' is at index 9, "Attack 10" ends its last space at
            // 6, giving "Attack". With no '%' or no space before it, substring throws.
            final String text = (String)data;
            PowerUnlocker.targetName = text.substring(0, text.substring(0, text.indexOf('%')).lastIndexOf(' '));
            PowerUnlocker.running = true;
            // actionType takes the menu code itself, 1 or 2, and a new PowerUnlocker thread starts
            // on each event.
            PowerUnlocker.actionType = (byte)code;
            new PowerUnlocker().start();
            Game.screen.closeMenu();
        }
        if (code == 2) {
            final String text = (String)data;
            PowerUnlocker.targetName = text.substring(0, text.substring(0, text.indexOf('%')).lastIndexOf(' '));
            PowerUnlocker.running = true;
            PowerUnlocker.actionType = (byte)code;
            new PowerUnlocker().start();
            Game.screen.closeMenu();
        }
        if (code == 3) {
            // Code 3 opens without a range; code 4 opens with targetIndex parsed from the option
            // text. Both then offer the same two choices, codes 2 and 1, and pass the original
            // text along.
            PowerUnlocker.waitForTarget = false;
            final LockedVector list = new LockedVector("");
            list.addElement(new MenuItem("M\u1edf Vip", getInstance(), 2, data));
            list.addElement(new MenuItem("M\u1edf Th\u01b0\u1eddng", getInstance(), 1, data));
            BackgroundRenderer.showMenuLayer(list, 3);
        }
        if (code == 4) {
            // The target index is the text between "đến " and the last '%', trimmed. For "Attack
            // 10% đến 25%" that is "25", so targetIndex is 25. A missing marker or a non-number
            // throws, and nothing here catches it.
            final String text = (String)data;
            final String indexText = text.substring(text.indexOf("\u0111\u1ebfn ") + 4, text.lastIndexOf("%"));
            PowerUnlocker.targetIndex = Integer.parseInt(indexText.trim());
            PowerUnlocker.waitForTarget = true;
            final LockedVector list = new LockedVector("");
            list.addElement(new MenuItem("M\u1edf Vip", getInstance(), 2, data));
            list.addElement(new MenuItem("M\u1edf Th\u01b0\u1eddng", getInstance(), 1, data));
            BackgroundRenderer.showMenuLayer(list, 3);
        }
        if (code == 6) {
            // Requests action 1 for the row selected in the renderer.
            GameActions.instance().requestAction((byte)1, BackgroundRenderer.getSelectedRow());
        }
        if (code == 5) {
            final LockedVector list = new LockedVector("");
            for (int i = 1; i <= 8; ++i) {
                // This offers 1 to 8. The chosen number reaches code 7, which stores it as
                // GoldBuyer.targetCount.
                list.addElement(new MenuItem(i + " sao", getInstance(), 7, Integer.valueOf(i)));
            }
            BackgroundRenderer.showMenuLayer(list, 3);
        }
        if (code == 7) {
            // running is set before the thread starts, with targetCount the star count from code
            // 5. Each event starts another GoldBuyer.
            GoldBuyer.running = true;
            GoldBuyer.targetCount = (int)data;
            new GoldBuyer().start();
        }
        if (code == 8) {
            // The name is cut the same way as for codes 1 and 2. The range runs from that space to
            // the last '%': "Attack 10% đến 25%" gives " 10% đến 25", leading space included,
            // which is appended to the prompt.
            final String text = (String)data;
            PowerUnlocker.targetName = text.substring(0, text.substring(0, text.indexOf('%')).lastIndexOf(' '));
            final int percentAt = text.indexOf("%");
            final String rangeText = text.substring(text.substring(0, percentAt).lastIndexOf(' '), text.lastIndexOf('%'));
            // A new String is built on every code-8 event. Code 9 passes this exact instance to
            // showInput, and that is what lets the identity test in onEvent recognise the
            // reply.
            InventoryMenu.prompt = "Nhập chỉ số bạn muốn chọn trong khoảng " + rangeText;
            final LockedVector list = new LockedVector("");
            list.addElement(new MenuItem("M\u1edf Vip", getInstance(), 9, Integer.valueOf(2)));
            list.addElement(new MenuItem("M\u1edf Th\u01b0\u1eddng", getInstance(), 9, Integer.valueOf(1)));
            BackgroundRenderer.showMenuLayer(list, 3);
        }
        if (code == 9) {
            // Data is 2 for "Mở Vip" or 1 for "Mở Thường", as built by code 8.
            PowerUnlocker.actionType = (byte)(int)data;
            final String prompt = InventoryMenu.prompt;
            // The same instance is passed as title and source, which is what lets onEvent's
            // identity test against the stored prompt match the reply.
            BackgroundRenderer.showInput(prompt, 1, prompt);
        }
        if (code == 10) {
            // Code 10 switches the dragon ball summoner's enabled flag on.
            DragonBallSummoner.instance().enabled = true;
        }
        if (code == 88888) {
            final LockedVector list = new LockedVector("");
            list.addElement(new MenuItem("xin chao", getInstance(), 1111111, null));
            BackgroundRenderer.showMenuLayer(list, 3);
        }
        if (code == 20) {
            // Each code-20 event starts another AutoStarTask.
            new AutoStarTask().start();
        }
    }

    @Override
    public void onEvent(final String eventCode, final String detail) {
        // Prompts are matched by identity.
        final String input = Game.screen.chatWindow.source;
        if (input == InventoryMenu.GOLD_PROMPT) {
            final int goldBars;
            try {
                goldBars = Integer.parseInt(Game.screen.chatWindow.input.getText());
            }
            catch (Exception ex) {
                BackgroundRenderer.showMessage("Không hợp lệ");
                Game.screen.chatWindow.active = false;
                Game.screen.chatWindow.input.setCaret(0);
                return;
            }
            // The value shown on the gold-bar row of the sell tab.
            AutoSell.maxQuantity = goldBars;
            Game.screen.chatWindow.active = false;
            Game.screen.chatWindow.input.setCaret(0);
        }
        if (input == InventoryMenu.PRICE_PROMPT) {
            final int price;
            try {
                price = Integer.parseInt(Game.screen.chatWindow.input.getText());
            }
            catch (Exception ex) {
                BackgroundRenderer.showMessage("Không hợp lệ");
                Game.screen.chatWindow.active = false;
                Game.screen.chatWindow.input.setCaret(0);
                return;
            }
            // The value shown on the price row of the sell tab.
            AutoSell.minPrice = price;
            Game.screen.chatWindow.active = false;
            Game.screen.chatWindow.input.setCaret(0);
        }
        else if (input == InventoryMenu.QUANTITY_PROMPT) {
            final int count;
            try {
                count = Integer.parseInt(Game.screen.chatWindow.input.getText());
            }
            catch (Exception ex) {
                BackgroundRenderer.showMessage("Không hợp lệ");
                Game.screen.chatWindow.active = false;
                Game.screen.chatWindow.input.setCaret(0);
                return;
            }
            // A new entry is queued instead of the picked item itself. It shares its template,
            // options and extra references with selectedItem, and only count comes from the input.
            // handleItemTap sets selectedItem before the code-8000 menu opens. The parsed count is
            // stored as typed, including zero or negative values.
            final InventoryItem inventoryItem = new InventoryItem();
            // This reads selectedItem without a null check, so the quantity prompt relies on code
            // 8000 having been raised from a store row.
            inventoryItem.template = Game.screen.selectedItem.template;
            inventoryItem.count = count;
            inventoryItem.options = Game.screen.selectedItem.options;
            inventoryItem.extra = Game.screen.selectedItem.extra;
            AutoSell.sellList.addElement(inventoryItem);
            Game.screen.chatWindow.active = false;
            Game.screen.chatWindow.input.setCaret(0);
        }
        else if (input == InventoryMenu.CHAT_PROMPT) {
            // The text is stored as typed, with no parsing, and drawItems shows it on the chat
            // row.
            AutoSell.pendingText = Game.screen.chatWindow.input.getText();
            Game.screen.chatWindow.active = false;
            Game.screen.chatWindow.input.setCaret(0);
        }
        if (input == InventoryMenu.prompt) {
            final int index;
            try {
                // Unlike the other numeric inputs, this one is trimmed, so surrounding spaces are
                // accepted.
                index = Integer.parseInt(Game.screen.chatWindow.input.getText().trim());
            }
            catch (Exception ex) {
                BackgroundRenderer.showMessage("Không hợp lệ");
                Game.screen.chatWindow.active = false;
                Game.screen.chatWindow.input.setCaret(0);
                return;
            }
            // With a valid index the unlocker starts in wait-for-target mode, using the name and
            // actionType left by codes 8 and 9.
            PowerUnlocker.targetIndex = index;
            PowerUnlocker.waitForTarget = true;
            PowerUnlocker.running = true;
            new PowerUnlocker().start();
            Game.screen.closeMenu();
            Game.screen.chatWindow.active = false;
            Game.screen.chatWindow.input.setCaret(0);
        }
        // Hands the chat window back to the screen after every reply that gets this far.
        Game.screen.chatWindow.listener = Game.screen;
    }

    @Override
    public void onClose() {
        // Closing the input box only resets the caret. No stored value changes.
        Game.screen.chatWindow.input.setCaret(0);
    }

    /**
     * Static read-only views of GameScreen fields. getState and stateOf return the same field.
     */
    public static int getState(final GameScreen screen) {
        return screen.state;
    }

    public static int stateOf(final GameScreen screen) {
        return screen.state;
    }

    public static LockedVector getPrimaryList(final GameScreen screen) {
        return screen.primaryList;
    }

    public static LockedVector getSecondaryList(final GameScreen screen) {
        return screen.secondaryList;
    }

    public static boolean isOpen(final GameScreen screen) {
        return screen.open;
    }

    public static boolean isLocked(final GameScreen screen) {
        return screen.locked;
    }

    public static boolean isDragging(final GameScreen screen) {
        return screen.dragging;
    }

    // The listener the menus built elsewhere report to, and the openers the commands use.
    public static InventoryMenu getIcon() { return getInstance(); }
    /**
     * Returns the shared listener, the same object as getInstance and getIcon.
     */
    public static InventoryMenu getMenuImage() { return getInstance(); }
    public static void open() { openMapTravel(); } // Xmap: the map picker
    /**
     * Opens the inventory panel in mode 1 on every call. Nothing here closes it.
     */
    public static void toggleSell() { openInventory(); }

    /** The text of the NPC dialog now shown, which holds the unlock result ("... 12%"). */
    public static String getStatusText() { return BackgroundRenderer.getChatText(); }
    /**
     * Returns the same text as getStatusText.
     */
    public static String getCurrentText() { return getStatusText(); }

    // The trade as one side's panel shows it (Game.mainPlayer; Game.otherPlayer is the partner's panel): the partner's offer, its lock.
    public static boolean isTradable(final PlayerState side) { return side != null && side.partnerLocked; }
    /**
     * Reads the partner's offered gold from the given side. Unlike isTradable, it doesn't check
     * for null.
     */
    public static int getGold(final PlayerState side) { return side.partnerGold; }
    public static LockedVector getItems(final PlayerState side) { return side.partnerItems; }
    /** A side that has locked its offer takes no more items. */
    public static boolean hasRoom(final PlayerState side) { return side.tradeLocked; }
}
