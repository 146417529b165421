package game;

import app.core.AppUtils;
import app.core.ScaledCanvas;
import app.login.ChatWindow;
import app.login.DrawMode;
import app.login.LockedVector;
import chien.EventHandler;
import chien.GameMessage;
import chien.InventoryItem;
import chien.SubmitOptions;
import chien.Texture;
import main.Game;
import chien.BulkBuyer;
import chien.GoldBuyer;
import chien.ItemRef;
import selnerix.InventoryMenu;
import selnerix.PlayerAccess;

/**
 * The side panel (Game.screen; a second one, Game.altScreen, on screens wider than twice
 * ROW_LIMIT): a page of a given type with tabs (tabLabels[type]) over a scrolling list of rows.
 * The page's owner lays the rows out (row count, row height, maximum scroll:
 * rowCount, rowHeight, maxScroll) and draws them; the panel scrolls, picks the row under a tap (selectedRow) and
 * switches tabs (tabIndex, keeping each tab's scroll in tabScrolls). Type 27 is InventoryMenu's
 * page. The static part holds the shared icon images and sizes.
 */
public class ImageIds implements EventHandler, Listener {
	public static final int ROW_LIMIT = 170;
	/** Page type of the combine screen an NPC opens: the bag's items, then the button that opens the bot's combine menu. */
	public static final int COMBINE = 12;
	/** Page type of a shop's goods (the shop an NPC opens): a tap on one offers the bot's bulk buying. */
	public static final int SHOP = 1;
	/** Page type of what an unlock may give: a tap on a row offers the bot's unlocking (InventoryMenu.openItemMenu). */
	public static final int UNLOCK = 5;
	/** Page type of the clan's messages (chien.GameMessage: the members' bean requests), the page the bot's AutoFarmer opens. */
	public static final int CLAN = 4;
	public static int width = ROW_LIMIT, halfWidth = ROW_LIMIT / 2;
	public static Texture goldCoin = AppUtils.loadTexture("/mainImage/myTexture2dgold.png");
	public static Texture goldSmall = AppUtils.loadTexture("/mainImage/myTexture2dgoldSmall.png");
	public static Texture goldEmpty = AppUtils.loadTexture("/mainImage/myTexture2dgoldEmpty.png");
	public static Texture coinIcon = AppUtils.loadTexture("/mainImage/myTexture2dcoin.png");
	public static Texture gemIcon = AppUtils.loadTexture("/mainImage/myTexture2dgem.png");
	public static Texture starIcon = AppUtils.loadTexture("/mainImage/myTexture2dstar.png");
	public static Texture clockIcon = AppUtils.loadTexture("/mainImage/myTexture2dclock.png");
	public static Texture buttonOn = AppUtils.loadTexture("/mainImage/myTexture2dbtOn.png");
	public static Texture buttonOff = AppUtils.loadTexture("/mainImage/myTexture2dbtOff.png");
	/** Labels of the option entries: skills, and aura/sound/analog/flash switches. */
	public static String[] skillIcons = new String[0];
	public static String[] statusIcons = new String[0];
	static final DrawMode[] KIND_FONTS = { DrawMode.font, DrawMode.TIER0, DrawMode.TIER1, DrawMode.TIER2,
			DrawMode.RIGHT, DrawMode.TOP };
	static final int TAB_HEIGHT = 24;

	/** Page type; mode is the type reload() opens. */
	public int type, mode;
	/** Tab labels by page type (two lines each); slots is the same table. */
	public String[][][] tabLabels = new String[40][][];
	public String[][][] slots = tabLabels;
	public int tabIndex;
	/** Selected row, -1 for none. */
	public int selectedRow = -1;
	/** Row count, row height and the largest scroll. */
	public int rowCount, rowHeight = 24, maxScroll;
	/** Scroll now and the scroll it eases to. */
	public int scroll, targetScroll;
	/** Saved scroll of each tab. */
	public int[] tabScrolls = new int[10];
	/** Panel x, list top, list size. */
	public int panelX, areaY, areaWidth, areaHeight;
	public InventoryItem selectedItem;
	public Object pendingItem;
	public ChatWindow chatWindow;
	public Texture image;
	public Texture goldIcon = goldCoin;
	/** Open (opened) or hidden (hidden); the two are set together. */
	public boolean opened, hidden = true;
	/** The amount the panel's page asks for and the largest it allows. */
	public int amount, maxAmount;
	public LockedVector logs = new LockedVector("vLog");
	public String[] choices;
	public SubmitOptions options;
	private int dragStartY, dragScroll;
	private boolean dragging;

	/** Text font of a kind (team, item tier); style 1 is the bold title of the kind 0. */
	public static DrawMode fontFor(int kind, int style) {
		if (kind <= 0 || kind >= KIND_FONTS.length) {
			return style == 1 ? DrawMode.BOLD : DrawMode.font;
		}
		return KIND_FONTS[kind];
	}

	public ImageIds() {
		init();
	}

	/** Places the panel at the left edge (the second panel beside it) below its tab row. */
	public void init() {
		panelX = this == Game.altScreen || (Game.screen != null && Game.screen != this) ? ROW_LIMIT : 0;
		areaWidth = ROW_LIMIT;
		areaY = 10 + TAB_HEIGHT + 6;
		areaHeight = Game.screenHeight - areaY - 10;
	}

	public void show() {
		init();
		opened = true;
		hidden = false;
		Game.clearPointer();
	}

	/** Opens the panel; true while it is open. */
	public boolean isBlocked() {
		show();
		return opened;
	}

	/** Prepares the page for the target of the chosen chat line: the log page. */
	public void loadPartData() {
		type = 0;
		tabIndex = 0;
		selectedRow = -1;
		rowCount = logs.size();
		rowHeight = 24;
		maxScroll = Math.max(0, rowCount * rowHeight - areaHeight);
		scrollTo(0);
	}

	public void scrollTo(int y) {
		scroll = targetScroll = y;
	}

	public void goBack() {
		closeMenu();
	}

	public void closeMenu() {
		opened = false;
		hidden = true;
		selectedRow = -1;
		pendingItem = null;
	}

	/** Ends the page's input window and its dialog. */
	public void closeDialog() {
		if (chatWindow != null) {
			chatWindow.hide();
		}
		Game.closeDialog();
	}

	public void resetState() {
		closeMenu();
		type = mode = tabIndex = 0;
		for (int i = 0; i < tabScrolls.length; i++) {
			tabScrolls[i] = 0;
		}
		scrollTo(0);
	}

	public void clearState() {
		selectedItem = null;
		pendingItem = null;
		choices = null;
		options = null;
	}

	/** Sizes again after a screen change. */
	public void refresh() {
		init();
		maxScroll = Math.max(0, rowCount * rowHeight - areaHeight);
		if (targetScroll > maxScroll) {
			scrollTo(maxScroll);
		}
	}

	/** Lays the rows of the page out again. */
	public void render() {
		if (type == 27) {
			InventoryMenu.handleSelect();
		}
	}

	/** Opens the page of type mode. */
	public void reload() {
		if (mode != 0) {
			type = mode;
		}
		render();
		show();
	}

	public void openItemMenu() {
		InventoryMenu.openItemMenu();
	}

	public void showItem(InventoryItem item) {
		selectedItem = item;
	}

	public void setOptions(String[] choices, SubmitOptions options) {
		this.choices = choices;
		this.options = options;
	}

	/** The scroll bar at the right edge of the list. */
	public void shake(ScaledCanvas g) {
		int total = rowCount * rowHeight;
		if (total <= areaHeight || areaHeight <= 0) {
			return;
		}
		int barH = Math.max(10, areaHeight * areaHeight / total);
		int barY = areaY + (areaHeight - barH) * scroll / Math.max(1, maxScroll);
		g.setColor(0x606060);
		g.fillRect(panelX + areaWidth - 4, areaY, 3, areaHeight);
		g.setColor(0xffe135);
		g.fillRect(panelX + areaWidth - 4, barY, 3, barH);
	}

	/** An item option's strength as a bar under its row (value in percent). */
	public void drawOptionBar(ScaledCanvas g, int optionId, int value, int x, int y, int w, int h) {
		g.setColor(0x3a2a10);
		g.fillRect(x, y + h - 3, w, 2);
		g.setColor(fontColor(optionId));
		g.fillRect(x, y + h - 3, w * Math.min(100, Math.max(0, value)) / 100, 2);
	}

	/** An item option's mark in the row's corner. */
	public void drawOptionIcon(ScaledCanvas g, int optionId, int value, int x, int y, int w, int h) {
		if (value > 0) {
			g.setColor(fontColor(optionId));
			g.fillRect(x + w - 5, y + 1, 4, 4);
		}
	}

	static int fontColor(int optionId) {
		int[] colors = { 0x5de85d, 0x4ab8ff, 0xff9a2e, 0xff4a4a, 0xffe135 };
		return colors[(optionId & 0x7fffffff) % colors.length];
	}

	/** Scrolling, tab and row taps, and the back key while open. */
	public void update() {
		if (!opened) {
			return;
		}
		if (chatWindow != null && chatWindow.active) {
			chatWindow.update(); // the panel's own input (a number or a line asked by its page)
			return;
		}
		if (scroll != targetScroll) {
			scroll += (targetScroll - scroll) / 2;
			if (Math.abs(targetScroll - scroll) < 2) {
				scroll = targetScroll;
			}
		}
		if (Game.keys[13]) {
			Game.keys[13] = false;
			if (type == 27) {
				InventoryMenu.handleBack();
			} else {
				goBack();
			}
			return;
		}
		String[][] tabs = type >= 0 && type < tabLabels.length ? tabLabels[type] : null;
		if (Game.pointerDown && Game.holding && Game.isPointerIn(panelX, areaY, areaWidth, areaHeight)) {
			if (!dragging) {
				dragging = true;
				dragStartY = Game.pressY;
				dragScroll = targetScroll;
			}
			scrollTo(Math.max(0, Math.min(maxScroll, dragScroll + dragStartY - Game.touchY)));
		}
		if (!Game.pointerClicked) {
			return;
		}
		boolean moved = dragging && Math.abs(Game.touchY - dragStartY) > 6;
		dragging = false;
		if (moved) {
			return;
		}
		if (Game.pressedIn(panelX + areaWidth - 20, 10, 20, TAB_HEIGHT)) {
			Game.clearPointer();
			goBack();
		} else if (tabs != null && Game.pressedIn(panelX, 10, areaWidth - 20, TAB_HEIGHT)) {
			int tab = (Game.pressX - panelX) * tabs.length / (areaWidth - 20);
			Game.clearPointer();
			if (tab != tabIndex && tab < tabScrolls.length) {
				tabScrolls[tabIndex] = scroll;
				tabIndex = tab;
				selectedRow = -1;
				render();
			}
		} else if (Game.pressedIn(panelX, areaY, areaWidth, areaHeight)) {
			int row = (Game.pressY - areaY + scroll) / Math.max(1, rowHeight);
			Game.clearPointer();
			if (row < rowCount) {
				selectedRow = row;
				if (type == 27) {
					InventoryMenu.tick();
				}
				if (type == COMBINE) {
					tapCombine();
				}
				if (type == SHOP) {
					tapShop();
				}
				if (type == UNLOCK) {
					InventoryMenu.openItemMenu();
				}
			}
		}
	}

	/** Frame, tabs and (for its own pages) the rows; the page owner draws type 27's rows. */
	public void paint(ScaledCanvas g) {
		if (!opened) {
			return;
		}
		Game.prepare(g);
		g.setColor(0x2a1a08);
		g.fillRect(panelX, 0, areaWidth, Game.screenHeight);
		if (image != null) {
			g.drawTexture(image, panelX + areaWidth / 2, Game.screenHeight / 2, 3);
		}
		String[][] tabs = type >= 0 && type < tabLabels.length ? tabLabels[type] : null;
		if (tabs != null && tabs.length > 0) {
			int tw = (areaWidth - 20) / tabs.length;
			for (int i = 0; i < tabs.length; i++) {
				g.setColor(i == tabIndex ? 0x8b5a2b : 0x4a3010);
				g.fillRect(panelX + i * tw, 10, tw - 1, TAB_HEIGHT);
				DrawMode f = i == tabIndex ? DrawMode.HIGHLIGHT : DrawMode.small;
				for (int l = 0; l < tabs[i].length && l < 2; l++) {
					f.drawString(g, tabs[i][l], panelX + i * tw + tw / 2, 12 + l * 11, 2);
				}
			}
		}
		DrawMode.BOLD.drawString(g, "X", panelX + areaWidth - 10, 14, 2);
		if (type == 27) {
			InventoryMenu.drawScreen(g);
		} else {
			g.save(); // the clip ends with the restore below (the menus drawn later are not clipped)
			g.clipRect(panelX, areaY, areaWidth, areaHeight);
			java.util.List<?> logs = type == COMBINE ? combineRows() : type == SHOP ? shopRows()
					: type == UNLOCK ? java.util.Arrays.asList(PlayerAccess.getIdTable()[tabIndex]) : type == CLAN ? GameMessage.messages : this.logs;
			if (logs != this.logs) { // the combine, shop, unlock and clan pages lay their rows out anew each frame
				rowCount = logs.size();
				maxScroll = Math.max(0, rowCount * rowHeight - areaHeight);
			}
			for (int i = 0; i < logs.size(); i++) {
				int y = areaY + i * rowHeight - scroll;
				if (y + rowHeight < areaY || y > areaY + areaHeight) {
					continue;
				}
				if (type == CLAN) {
					GameMessage message = (GameMessage) logs.get(i);
					message.tick();
					message.draw(g, panelX, y);
					continue;
				}
				(i == selectedRow ? DrawMode.HIGHLIGHT : DrawMode.font).drawString(g, String.valueOf(logs.get(i)),
						panelX + 5, y + 4, 0);
			}
			g.restore();
			shake(g);
		}
		if (chatWindow != null && !drawingInput) {
			drawingInput = true; // the input's own paint ends with the overlay pass (Game.paintOverlay), this one included
			chatWindow.paint(g);
			drawingInput = false;
		}
	}

	static boolean drawingInput;

	/** The combine page's rows: each bag item with its options (marked once put in), then the button. */
	java.util.List<String> combineRows() {
		InventoryItem[] bag = PlayerAccess.getBag();
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (InventoryItem item : bag) {
			String row = (putIn(item) != null ? "> " : "") + item.template.name + " x" + item.count;
			for (ItemRef option : item.options) row += ", " + option.text();
			rows.add(row);
		}
		rows.add("Nâng cấp");
		return rows;
	}

	/** The shop page's rows: each of the goods with its price. */
	java.util.List<String> shopRows() {
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (InventoryItem item : goods()) rows.add(item.template.name + "  " + item.price + " vàng");
		return rows;
	}

	static InventoryItem[] goods() {
		InventoryItem[][] grid = PlayerState.current().grid;
		return grid.length > 0 ? grid[0] : new InventoryItem[0];
	}

	/** A tap on the shop page's row selectedRow: that item, with the bot's "Mua nhiều" (BulkBuyer) to buy it. */
	public void tapShop() {
		if (selectedRow >= 0 && selectedRow < goods().length) {
			selectedItem = goods()[selectedRow];
			LockedVector menu = new LockedVector("");
			menu.addElement(BulkBuyer.menuItem());
			selnerix.BackgroundRenderer.showMenu(menu, 3);
		}
	}

	/** The item put in the combine from this item's bag slot, or null. */
	static Object putIn(InventoryItem item) {
		for (Object o : Game.panel.content.items) {
			if (((InventoryItem) o).slot == item.slot) return o;
		}
		return null;
	}

	/** A tap on the combine page's row selectedRow: a bag item goes in (or out again); the button opens the bot's combine menu. */
	public void tapCombine() {
		InventoryItem[] bag = PlayerAccess.getBag();
		if (selectedRow == bag.length) {
			GoldBuyer.showMenu();
		} else if (selectedRow >= 0 && selectedRow < bag.length && !Game.panel.content.items.removeElement(putIn(bag[selectedRow]))) {
			Game.panel.content.items.addElement(bag[selectedRow]);
		}
	}

	/** Text typed in the panel's input window goes to the page's owner. */
	@Override
	public void onEvent(String value, String extra) {
		if (type == 27) {
			InventoryMenu.getInstance().onEvent(value, extra);
		} else {
			logs.addElement(value);
		}
	}

	/** The panel's input window closed empty: the page's owner is told. */
	@Override
	public void onClose() {
		if (type == 27) {
			InventoryMenu.getInstance().onClose();
		}
	}

	/** 10019 logs out (confirmed), 10020 keeps the account. */
	@Override
	public void handle(int id, Object data) {
		if (id == 10019) {
			Game.closeDialog();
			Game.player.logout();
		} else if (id == 10020) {
			Game.closeDialog();
		}
	}
}
