package selnerix;

import android.widget.Toast;

import chien.AutoBuffTask;
import chien.AutoDragonCall;
import chien.AutoFarmer;
import chien.AutoNavigator;
import chien.AutoSeller;
import chien.BambooGuard;
import chien.BuffMonitor;
import chien.ChatBubble;
import chien.ChestOpener;
import chien.DragonBallSummoner;
import chien.DroppedItem;
import chien.GemUseTask;
import chien.GameMessage;
import chien.GoldBuyer;
import chien.InventoryItem;
import chien.ItemDropper;
import chien.KeySetupThread;
import chien.LoginWatchdog;
import chien.MapTravel;
import chien.MenuItem;
import chien.PowerUnlocker;
import chien.Texture;
import chien.TimedEffect;

import com.blue.dragonball.GameContext;

import selnerix.Auto.AutoSell;

import game.Actor;
import game.GameScreen;
import game.LoginScreen;
import game.PlayerState;

import main.Game;

import app.core.ScaledCanvas;
import app.login.ChatWindow;
import app.login.LockedVector;

import java.util.Vector;

public class BotController extends Thread {
	public static boolean autoRevive;
	public static boolean autoBom;
	public static boolean autoSell;
	public static boolean buffPetHpMp;
	public static boolean chimKhi;
	public static boolean chinHatNgoc;
	public static String brandText = "";
	public static MenuItem menuItem;
	public static int hpThreshold;
	public static BotController instance;
	public static boolean keyLocked;
	public static int kiThreshold;
	public static String chatText = "";
	public static boolean petInfoSent;
	public static boolean petGoHome;
	public static long gameSpeed = 1L;
	public static int tdChatVip = 4;
	public static long chatDelaySec = 20L;
	public static boolean stopFlag;
	public static boolean xoaHaoQuang;
	public static boolean hideMap;
	public static boolean defaultOn = true;
	private boolean pendingFlag = false;
	private boolean loveFixDone = false;
	private boolean autoPickup = false;
	private boolean autoSuperBoss = false;
	public boolean autoAttack = false;
	public boolean autoChoDau = false;
	public boolean autoXinDau = false;
	private boolean autoChat = false;
	public boolean sanBoss = false;
	public boolean ksBoss = false;
	public boolean autoTarget = false;
	private boolean avoidSuper = false;
	private long lastAttackTime = 0L;
	private long lastMobSearch = 0L;
	private long lastSkillTime = 0L;
	private long lastXinDauTime = 0L;
	private long lastChoDauTime = 0L;
	private long lastChatTime = 0L;
	public long lastPetInfoTime = 0L;
	private long lastSpareTime = 0L;
	private boolean needsTarget = false;
	public int runSpeed = 8;
	private int targetMode = 0;
	public boolean autoUpDe = false;
	public PlayerState lockedPlayer = null;
	public boolean lockTarget = false;
	public boolean autoPet = false;
	public boolean charWatch = false;
	private LockedVector targetList = new LockedVector("");
	private GridPoint lockedPos = null;
	private boolean positionLocked = false;
	private int savedSpeed = 0;
	private long pendingTime = 0L;
	public boolean tanSatV2 = false;
	private int dropIndex = -1;
	private int spareIndex = -1;
	private long lastDownloadMsg = 0L;
	private long downloadInterval = 600000L;
	public boolean autoCskb = false;
	private long lastCskbTime = 0L;
	private long lastUseTime = 0L;
	public boolean autoBuffDau = false;
	public boolean lockMap = false;
	public boolean autoBongTai = false;
	private int skillIndex = -1;
	public boolean autoSkill = false;
	private long lastKiHeal = 0L;
	private long lastPingTime = 0L;
	public boolean cleanPlayers = false;
	public boolean cleanDrops = false;
	public boolean cleanMobs = false;
	private long lastNavTime = 0L;
	public boolean autoNeBoss = false;
	public boolean flagB = false;
	public long lastSwitchTime = 0L;
	public boolean dropFullBag = false;
	private boolean autoChatTg = false;
	private long lastTanSatTime = 0L;
	private long lastPetUseTime = 0L;
	private long dropDelay = 700L;
	private TimedEffect tanSatSkill = null;
	private boolean autoHsnm = false;
	public boolean susano = true;
	private boolean trungThu = false;

	public static BotController getInstance() {
		if (instance == null) {
			instance = new BotController();
			instance.start();
			FontHelper.init();
			AutoSell.init();
			if (Prefs.getString("loadDefaultGame") == null) {
				setDefaults();
				Prefs.putString("loadDefaultGame", "Done");
			}
			loadSettings();
			System.gc();
		}
		return instance;
	}

	public static void setDefaults() {
		try {
			Prefs.putString("hpttnl", "40");
			Prefs.putString("mpttnl", "40");
			Prefs.putString("charSpeed", "8");
			Prefs.putString("sanboss", "0");
			Prefs.putString("autohoisinh", "0");
			Prefs.putString("opencskb", "0");
			Prefs.putString("xoahaoquang", "0");
			Prefs.putString("csb", "0");
			Prefs.putString("abuffdau", "0");
			Prefs.putString("abongtai", "0");
			Prefs.putString("isKSBoss", "0");
			Prefs.putString("hpKS", "1");
			Prefs.putString("isDOBoss", "0");
			Prefs.putString("tdChatVip", "4");
			Prefs.putString("dropfullbag", "0");
			Prefs.putString("salefullbag", "0");
			Prefs.putString("listitemdrop", "");
			Prefs.putString("venhacatdo", "0;0;0;0");
			Prefs.putString("anbom", "0");
			Prefs.putString("neboss", "0");
			Prefs.putString("chunhay", "Demo Mod");
			Prefs.putString("chimkhi", "1");
			Prefs.putString("buffpethpmp", "0");
			Prefs.putString("petgohome", "0");
			Prefs.putString("chinhatngoc", "0");
			Prefs.putString("tdnhat", "700");
			Prefs.putString("tdchatthegioi", "20");
		} catch (Exception e) {
		}
	}

	public static void loadSettings() {
		try {
			for (int i = 0; i < PlayerAccess.effectTextures.length; i++) {
				try {
					PlayerAccess.effectTextures[i] = Texture.load("/x" + ScaledCanvas.scale + "/effectdata/susano/" + i
							+ ".png");
				} catch (Exception ex) {
					PlayerAccess.effectTextures[i] = null;
				}
			}

			String setting = Prefs.getString("autobuymd");
			if (setting != null) {
				AutoBuffTask.autoEnabled = setting.equals("1");
			}
			setting = Prefs.getString("sanboss");
			if (setting != null) {
				instance.sanBoss = setting.equals("1");
				BossConfig.get().reloadFilter();
			}
			setting = Prefs.getString("autohoisinh");
			if (setting != null) {
				autoRevive = setting.equals("1");
			}
			setting = Prefs.getString("opencskb");
			if (setting != null) {
				AutoBuffTask.openCskb = setting.equals("1");
			}
			setting = Prefs.getString("xoahaoquang");
			if (setting != null) {
				BotController.getInstance();
				xoaHaoQuang = setting.equals("1");
			}
			setting = Prefs.getString("csb");
			if (setting != null) {
				MapTravel.get().useCapsule = setting.equals("1");
			}
			setting = Prefs.getString("abuffdau");
			if (setting != null) {
				instance.autoBuffDau = setting.equals("1");
			}
			setting = Prefs.getString("abongtai");
			if (setting != null) {
				instance.autoBongTai = setting.equals("1");
			}
			setting = Prefs.getString("isKSBoss");
			if (setting != null) {
				instance.ksBoss = setting.equals("1");
			}
			setting = Prefs.getString("hpKS");
			if (setting != null) {
				BossConfig.get().range = NumberParser.parseLong(setting);
			}
			setting = Prefs.getString("isDoBoss");
			if (setting != null) {
				BossConfig.get().autoFight = setting.equals("1");
			}
			Integer savedTdChatVip = Prefs.getInteger("tdChatVip");
			if (savedTdChatVip != null) {
				tdChatVip = savedTdChatVip.intValue();
			} else {
				Prefs.putString("tdChatVip", "4");
				tdChatVip = 4;
			}
			setting = Prefs.getString("dropfullbag");
			if (setting != null) {
				BotController.getInstance().dropFullBag = setting.equals("1");
			}
			setting = Prefs.getString("salefullbag");
			if (setting != null) {
				AutoSeller.ensureInit();
				AutoSeller.saleFullBag = setting.equals("1");
			}
			setting = Prefs.getString("listitemdrop");
			if (setting != null) {
				ItemDropper.init();
				ItemDropper.items = setting.split(";");
			}
			setting = Prefs.getString("venhacatdo");
			if (setting != null) {
				String[] split = setting.split(";");
				for (int i = 0; i < AutoBuffTask.slotEnabled.length; i++) {
					AutoBuffTask.slotEnabled[i] = i < split.length && split[i].equals("1");
					if (AutoBuffTask.slotEnabled[i])
						AutoBuffTask.active = true;
				}
			}
			setting = Prefs.getString("anbom");
			if (setting != null) {
				autoBom = setting.equals("1");
			}
			setting = Prefs.getString("neboss");
			if (setting != null) {
				getInstance().autoNeBoss = setting.equals("1");
			}
			setting = Prefs.getString("chimkhi");
			if (setting != null) {
				chimKhi = setting.equals("1");
			}
			setting = Prefs.getString("chunhay");
			if (setting != null) {
				brandText = setting;
			} else {
				Prefs.putString("chunhay", "Demo Mod");
				brandText = "Demo Mod";
			}
			setting = Prefs.getString("buffpethpmp");
			if (setting != null) {
				buffPetHpMp = setting.equals("1");
			}
			setting = Prefs.getString("petgohome");
			if (setting != null) {
				petGoHome = setting.equals("1");
			}
			setting = Prefs.getString("setdo");
			if (setting == null) {
				Prefs.putString("setdo", "4");
				KeySetupThread.setups.add(new InventoryItem[6]);
				KeySetupThread.setups.add(new InventoryItem[6]);
				KeySetupThread.setups.add(new InventoryItem[6]);
				KeySetupThread.setups.add(new InventoryItem[6]);
			} else {
				int setDo = NumberParser.parseInt(setting);
				KeySetupThread.setups = new Vector<>();
				for (int i = 0; i < setDo; i++) {
					KeySetupThread.setups.add(new InventoryItem[6]);
				}
			}
			setting = Prefs.getString("chinhatngoc");
			if (setting != null) {
				chinHatNgoc = setting.equals("1");
			}
			Integer tdNhat = Prefs.getInteger("tdnhat");
			if (tdNhat != null) {
				instance.dropDelay = tdNhat.intValue();
			}
			setting = Prefs.getString("tdchatthegioi");
			if (setting != null) {
				chatDelaySec = NumberParser.parseLong(setting);
			}
			setting = Prefs.getString("nguonhang");
			if (setting != null) {
				AutoSell.requestText = setting;
			}
			setting = Prefs.getString("tuonglainhanh");
			if (setting != null) {
				MapTravel.futureFast = setting.equals("1");
			}
			menuItem = new MenuItem("menu", InventoryMenu.getMenuImage(), 88888, null);
			menuItem.texture = GameScreen.menuTexture;
			menuItem.y = ScaledCanvas.heightOf(menuItem.texture) + 20;
			menuItem.x = BackgroundRenderer.getWidth() - ScaledCanvas.heightOf(menuItem.texture) - 20;
			menuItem.centerY = BackgroundRenderer.getHeight() / 2;
			menuItem.visible = false;
		} catch (Exception ex) {
			Toast.makeText(GameContext.appContext, "Lỗi: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public boolean handleCommand(String cmd) {
		cmd = cmd.toLowerCase().trim();
		if (cmd.equals("hsnm")) {
			autoHsnm = !autoHsnm;
			GameActions.showMessage("Auto hồi sinh namec", 0);
			return true;
		} else if (cmd.equals("goback")) {
			AutoNavigator.get().goBack();
			return true;
		} else if (cmd.equals("cmap")) {
			MenuPro.showPlatforms = !MenuPro.showPlatforms;
			return true;
		} else if (cmd.equals("goirong")) {
			AutoDragonCall.get().callDragon();
			return true;
		} else if (cmd.equals("anhat")) {
			autoPickup = !autoPickup;
			GameActions.showMessage("Tự động nhặt " + onOff(autoPickup), 0);
			return true;
		} else if (cmd.equals("ts")) {
			autoSuperBoss = !autoSuperBoss;
			targetMode = 0;
			GameActions.showMessage("Tàn sát né siêu quái " + onOff(autoSuperBoss), 0);
			return true;
		} else if (cmd.equals("tssq")) {
			autoSuperBoss = !autoSuperBoss;
			targetMode = 1;
			GameActions.showMessage("Tàn sát siêu quái " + onOff(autoSuperBoss), 0);
			return true;
		} else if (cmd.equals("ak")) {
			autoAttack = !autoAttack;
			GameActions.showMessage("Tự đánh " + onOff(autoAttack), 0);
			return true;
		} else if (cmd.equals("acd")) {
			autoChoDau = !autoChoDau;
			GameActions.showMessage("Auto cho đậu " + onOff(autoChoDau), 0);
			return true;
		} else if (cmd.equals("axd")) {
			autoXinDau = !autoXinDau;
			GameActions.showMessage("Auto xin đậu " + onOff(autoXinDau), 0);
			return true;
		} else if (cmd.equals("axd2")) {
			AutoFarmer.running = !AutoFarmer.running;
			if (AutoFarmer.running) {
				new AutoFarmer().start();
			}
			GameActions.showMessage("Auto xin đậu V2 " + onOff(AutoFarmer.running), 0);
			return true;
		} else if (cmd.equals("adt")) {
			autoUpDe = !autoUpDe;
			GameActions.showMessage("Auto up đệ " + onOff(autoUpDe), 0);
			return true;
		} else if (cmd.equals("cd")) {
			ConfigScreen.get().toggle();
			return true;
		} else if (cmd.equals("atc")) {
			chatText = Prefs.getString("chat") != null ? Prefs.getString("chat") : "";
			autoChat = !autoChat;
			if (autoChat && chatText.isEmpty()) {
				GameActions.showMessage("Không có nội dung để chat.", 0);
				autoChat = false;
			} else if (!chatText.isEmpty()) {
				GameActions.showMessage("Auto Chat " + onOff(autoChat), 0);
			}
			return true;
		} else if (cmd.equals("sb")) {
			sanBoss = !sanBoss;
			Prefs.putString("sanboss", sanBoss ? "1" : "0");
			GameActions.showMessage("Săn boss " + onOff(sanBoss), 0);
			if (sanBoss) {
				BossConfig.get().reloadFilter();
			}
			return true;
		} else if (cmd.equals("lock")) {
			lockTarget = !lockTarget;
			if (lockTarget && PlayerAccess.getTargetChar() != null) {
				lockedPlayer = PlayerAccess.getTargetChar();
			}
			GameActions.showMessage("Đã khóa mục tiêu", 0);
			return true;
		} else if (cmd.equals("petw")) {
			if (PlayerAccess.hasPet()) {
				autoPet = !autoPet;
			} else {
				GameActions.showMessage("Bạn có đệ đâu mà dùng?\n Lêu Lêu", 0);
			}
			return true;
		} else if (cmd.equals("charw")) {
			charWatch = !charWatch;
			return true;
		} else if (cmd.equals("ee")) {
			ServerRequests.get().sendEquip((byte) 0);
			return true;
		} else if (cmd.equals("kvt")) {
			positionLocked = !positionLocked;
			if (positionLocked) {
				lockedPos = new GridPoint(PlayerAccess.getX(PlayerAccess.getPlayer()),
						PlayerAccess.getY(PlayerAccess.getPlayer()));
				savedSpeed = runSpeed;
				runSpeed = 0;
			} else {
				runSpeed = savedSpeed;
			}
			GameActions.showMessage("Khóa vị trí " + onOff(positionLocked), 0);
			return true;
		} else if (cmd.equals("fboss")) {
			BossConfig.get().highlightTarget = !BossConfig.get().highlightTarget;
			GameActions.showMessage("Chỉ vào boss " + onOff(BossConfig.get().highlightTarget), 0);
			return true;
		} else if (cmd.equals("asell")) {
			InventoryMenu.toggleSell();
			return true;
		} else if (cmd.equals("autosell")) {
			autoSell = !autoSell;
			if (autoSell) {
				AutoSell.partnerId = -1;
				AutoSell.startSelling();
			}
			return true;
		} else if (cmd.equals("autodt")) {
			BambooGuard.running = !BambooGuard.running;
			if (BambooGuard.running) {
				new BambooGuard().start();
			}
			GameActions.showMessage("Tự động click doanh trại " + onOff(BambooGuard.running), 0);
			return true;
		} else if (cmd.equals("autobikiep")) {
			BuffMonitor.running = !BuffMonitor.running;
			if (BuffMonitor.running) {
				BuffMonitor.skillSlot = GameActions.findBuff(8);
				BuffMonitor.secondarySlot = GameActions.findBuff(19);
				new BuffMonitor().start();
			}
			GameActions.showMessage("Tự động up bí kiếp " + onOff(BuffMonitor.running), 0);
			return true;
		} else if (cmd.equals("xoamap")) {
			BotController.hideMap = !BotController.hideMap;
			return true;
		} else if (cmd.equals("alogin")) {
			LoginWatchdog.running = !LoginWatchdog.running;
			if (LoginWatchdog.running) {
				new LoginWatchdog().start();
			}
			GameActions.showMessage("Auto Login " + onOff(LoginWatchdog.running), 0);
			return true;
		} else if (cmd.equals("tdlt")) {
			tanSatV2 = !tanSatV2;
			if (chimKhi) {
				if (PlayerAccess.getRace(PlayerAccess.getPlayer()) == 1) {
					tanSatSkill = GameActions.findSkillEffect(12);
				}
				if (PlayerAccess.getRace(PlayerAccess.getPlayer()) == 2) {
					tanSatSkill = GameActions.findSkillEffect(13);
				}
			}
			GameActions.showMessage("Tan Sat V2 " + onOff(tanSatV2), 0);
			return true;
		} else if (cmd.equals("add")) {
			targetList.addElement(CharStatusHelper.getTypeId(PlayerAccess.getTargetMob()));
			GameActions.showMessage(
					"Them " + CharStatusHelper.getDisplayName(PlayerAccess.getTargetMob()) + " vao danh sach tan sat",
					0);
			return true;
		} else if (cmd.equals("savemap")) {
			LoginWatchdog.enabled = !LoginWatchdog.enabled;
			LoginWatchdog.targetZone = ScreenMenu.getSlot();
			GameActions.showMessage("Save map " + onOff(LoginWatchdog.enabled), 0);
			return true;
		} else if (cmd.equals("vq")) {
			ChestOpener.open();
			return true;
		} else if (cmd.equals("anhanvang")) {
			GoldBuyer.autoPickGold = !GoldBuyer.autoPickGold;
			GameActions.showMessage("Auto nhận vàng lúc đập đồ " + onOff(GoldBuyer.autoPickGold), 0);
			return true;
		} else if (cmd.equals("anhando")) {
			ChestOpener.finished = !ChestOpener.finished;
			GameActions.showMessage(
					"Auto nhận đồ khi đầy rương thượng đế " + onOff(ChestOpener.finished), 0);
			return true;
		} else if (cmd.equals("test")) {
			PlayerAccess.runTest();
			return true;
		} else if (cmd.equals("xmap")) {
			MapTravel.get().openMap();
			return true;
		} else if (cmd.equals("csb")) {
			MapTravel.get().useCapsule = !MapTravel.get().useCapsule;
			Prefs.putString("csb", MapTravel.get().useCapsule ? "1" : "0");
			GameActions.showMessage("Dùng capsule bay khi di chuyển nhanh " + onOff(MapTravel.get().useCapsule), 0);
			return true;
		} else if (cmd.equals("bando")) {
			new AutoSeller().start();
			return true;
		} else if (cmd.equals("abh")) {
			InventoryItem item = findItemByTemplate((short) 382);
			if (item != null) {
				AutoBuffTask.boHuyetOn = !AutoBuffTask.boHuyetOn;
				GameActions.showMessage("Auto dùng bổ huyết " + onOff(AutoBuffTask.boHuyetOn), 0);
			} else {
				AutoBuffTask.boHuyetOn = false;
				GameActions.showMessage("Không có bổ huyết", 0);
			}
			return true;
		} else if (cmd.equals("abk")) {
			InventoryItem item = findItemByTemplate((short) 383);
			if (item != null) {
				AutoBuffTask.boKhiOn = !AutoBuffTask.boKhiOn;
				GameActions.showMessage("Auto dùng bổ khí " + onOff(AutoBuffTask.boKhiOn), 0);
			} else {
				AutoBuffTask.boKhiOn = false;
				GameActions.showMessage("Không có bổ khí", 0);
			}
			return true;
		} else if (cmd.equals("acn")) {
			InventoryItem item = findItemByTemplate((short) 381);
			if (item != null) {
				AutoBuffTask.cuongNoOn = !AutoBuffTask.cuongNoOn;
				GameActions.showMessage("Auto dùng cuồng nộ " + onOff(AutoBuffTask.cuongNoOn), 0);
			} else {
				AutoBuffTask.cuongNoOn = false;
				GameActions.showMessage("Không có cuồng nộ", 0);
			}
			return true;
		} else if (cmd.equals("aad")) {
			InventoryItem item = findItemByTemplate((short) 385);
			if (item != null) {
				AutoBuffTask.anDanhOn = !AutoBuffTask.anDanhOn;
				GameActions.showMessage("Auto dùng ẩn danh " + onOff(AutoBuffTask.anDanhOn), 0);
			} else {
				AutoBuffTask.anDanhOn = false;
				GameActions.showMessage("Không có ẩn danh", 0);
			}
			return true;
		} else if (cmd.equals("agxen")) {
			InventoryItem item = findItemByTemplate((short) 384);
			if (item != null) {
				AutoBuffTask.giapXenOn = !AutoBuffTask.giapXenOn;
				GameActions.showMessage("Auto dùng giáp xên " + onOff(AutoBuffTask.giapXenOn), 0);
			} else {
				AutoBuffTask.giapXenOn = false;
				GameActions.showMessage("Không có giáp xên", 0);
			}
			return true;
		} else if (cmd.equals("amd")) { // the Auto Item menu's "Máy dò": a detector in the bag or running
			if (findItemByTemplate((short) 379) != null || ValueChecker.hasSpecialItem(2758)) {
				AutoBuffTask.mayDoOn = !AutoBuffTask.mayDoOn;
				GameActions.showMessage("Auto dùng máy dò " + onOff(AutoBuffTask.mayDoOn), 0);
			} else {
				AutoBuffTask.mayDoOn = false;
				GameActions.showMessage("Không có máy dò", 0);
			}
			return true;
		} else if (cmd.equals("akt")) {
			InventoryItem item = findItemByTemplate((short) 764);
			if (item != null) {
				AutoBuffTask.khauTrangOn = !AutoBuffTask.khauTrangOn;
				GameActions.showMessage("Auto dùng khẩu trang " + onOff(AutoBuffTask.khauTrangOn), 0);
			} else {
				AutoBuffTask.khauTrangOn = false;
				GameActions.showMessage("Không có khẩu trang", 0);
			}
		}
		if (cmd.equals("autocskb")) {
			if (findItemByTemplate((short) 379) == null && !ValueChecker.hasSpecialItem(2758)) {
				if (!AutoBuffTask.autoEnabled) {
					AutoBuffTask.autoStar = false;
					AutoBuffTask.cskbOn = false;
					GameActions.showMessage("Không có máy dò", 0);
				} else {
					AutoBuffTask.cskbSetup = true;
					AutoBuffTask.autoStar = !AutoBuffTask.autoStar;
					AutoBuffTask.cskbOn = !AutoBuffTask.cskbOn;
					AutoBuffTask.savedMap = ScreenMenu.getMap();
					AutoBuffTask.savedZone = ScreenMenu.getSlot();
				}
			} else {
				AutoBuffTask.autoStar = !AutoBuffTask.autoStar;
				AutoBuffTask.cskbOn = !AutoBuffTask.cskbOn;
				AutoBuffTask.savedMap = ScreenMenu.getMap();
				AutoBuffTask.savedZone = ScreenMenu.getSlot();
				GameActions.showMessage("Up cskb " + onOff(AutoBuffTask.cskbOn), 0);
			}
			return true;
		} else if (cmd.equals("banvang")) {
			if (findItemByTemplate((short) 457) != null) {
				GoldBuyer.autoSellGold = !GoldBuyer.autoSellGold;
				GameActions.showMessage("Auto bán vàng lúc đập đồ " + onOff(GoldBuyer.autoSellGold), 0);
				return true;
			}
			GoldBuyer.autoSellGold = false;
			GameActions.showMessage("Bạn không có thỏi vàng nào.", 0);
		}
		if (cmd.equals("ahs")) {
			if (PlayerAccess.getGemCount() >= 1) {
				autoRevive = !autoRevive;
				Prefs.putString("autohoisinh", autoRevive ? "1" : "0");
				GameActions.showMessage("Auto hồi sinh khi chết " + onOff(autoRevive), 0);
			} else {
				autoRevive = false;
				GameActions.showMessage("Bạn không có đủ ngọc, tối thiểu là 1 ngọc", 0);
			}
			return true;
		} else if (cmd.equals("opencskb")) {
			if (findItemByTemplate((short) 380) != null) {
				autoCskb = !autoCskb;
				GameActions.showMessage("Auto mở capsule kì bí " + onOff(autoCskb), 0);
			} else {
				autoCskb = false;
				GameActions.showMessage("Không có cskb để mở", 0);
			}
			return true;
		} else if (cmd.equals("nesq")) {
			avoidSuper = !avoidSuper;
			GameActions.showMessage("Né siêu quái " + onOff(avoidSuper), 0);
			return true;
		} else if (cmd.equals("mkhoa")) {
			keyLocked = !keyLocked;
			showMoveButtons = keyLocked; // MenuPro's D-pad
			return true;
		} else if (cmd.equals("ctg")) {
			autoChatTg = !autoChatTg;
			GameActions.showMessage("Auto chat TG " + onOff(autoChatTg), 0);
			return true;
		} else if (cmd.equals("kmap")) {
			lockMap = !lockMap;
			GameActions.showMessage("Khóa map " + onOff(lockMap), 0);
			return true;
		} else if (cmd.equals("susano")) {
			susano = !susano;
			return true;
		} else if (cmd.equals("trungthu")) {
			trungThu = !trungThu;
			GameActions.showMessage("Chỉ nhặt cà rốt và đuôi khỉ " + onOff(trungThu), 0);
			return true;
		}
		return handleNumericCommand(cmd);
	}

	public boolean handleNumericCommand(String cmd) {
		if (cmd.startsWith("speed") && NumberParser.parseLong(cmd.substring(5)) != null) {
			long speed = Long.parseLong(cmd.substring(5));
			gameSpeed = 100 - speed;
			GameActions.showMessage("Đặt tốc game thành " + speed, 0);
			return true;
		} else if (cmd.startsWith("skill") && NumberParser.parseInt(cmd.substring(5)) != null) {
			autoSkill = !autoSkill;
			if (autoSkill) {
				skillIndex = NumberParser.parseInt(cmd.substring(5)).intValue() - 1;
			}
			GameActions.showMessage("Auto skill " + skillIndex + " " + onOff(autoSkill), 0);
			return true;
		} else if (cmd.startsWith("s") && NumberParser.parseInt(cmd.substring(1)) != null) {
			runSpeed = Integer.parseInt(cmd.substring(1));
			GameActions.showMessage("Đặt tốc chạy thành " + runSpeed, 0);
			return true;
		} else if (cmd.startsWith("k") && NumberParser.parseInt(cmd.substring(1)) != null) {
			int slot = Integer.parseInt(cmd.substring(1));
			ServerRequests.get().sendSwitch(slot);
			return true;
		} else if (cmd.startsWith("zoom") && NumberParser.parseInt(cmd.substring(4)) != null) {
			int zoom = NumberParser.parseInt(cmd.substring(4)).intValue();
			if (zoom <= 0 || zoom >= 5) {
				BackgroundRenderer.showDialog("ZoomLevel chỉ từ 1 tới 4.", 888394, null);
			} else if (zoom != ScaledCanvas.scale) {
				Prefs.putString("zoom", cmd.substring(4));
				Prefs.clearKeys(new String[] { "zoom", "acc", "pass", "svselect" });
				BackgroundRenderer.showDialog("Vui Lòng Khởi Động Lại Game.", 8885, null);
			} else {
				BackgroundRenderer.showDialog("Zoom bạn nhập là zoom hiện tại, hãy thử độ zoom khác.", 8885, null);
			}
			return true;
		} else if (cmd.startsWith("npc") && NumberParser.parseInt(cmd.substring(3)) != null) {
			int npcId = NumberParser.parseInt(cmd.substring(3)).intValue();
			ServerRequests.get().sendNpc(npcId);
			return true;
		} else if (cmd.startsWith("d") && NumberParser.parseInt(cmd.substring(1)) != null) {
			int move = NumberParser.parseInt(cmd.substring(1)).intValue();
			int newY = PlayerAccess.getY(PlayerAccess.getPlayer());
			newY = newY + move;
			PlayerAccess.setY(PlayerAccess.getPlayer(), newY);
			return true;
		} else if (cmd.startsWith("u") && NumberParser.parseInt(cmd.substring(1)) != null) {
			int move = NumberParser.parseInt(cmd.substring(1)).intValue();
			int newY = PlayerAccess.getY(PlayerAccess.getPlayer());
			newY = newY - move;
			PlayerAccess.setY(PlayerAccess.getPlayer(), newY);
			return true;
		} else if (cmd.startsWith("r") && NumberParser.parseInt(cmd.substring(1)) != null) {
			int move = NumberParser.parseInt(cmd.substring(1)).intValue();
			int newX = PlayerAccess.getX(PlayerAccess.getPlayer());
			newX = newX + move;
			PlayerAccess.setX(PlayerAccess.getPlayer(), newX);
			return true;
		} else if (cmd.startsWith("l") && NumberParser.parseInt(cmd.substring(1)) != null) {
			int move = NumberParser.parseInt(cmd.substring(1)).intValue();
			int newX = PlayerAccess.getX(PlayerAccess.getPlayer());
			newX = newX - move;
			PlayerAccess.setX(PlayerAccess.getPlayer(), newX);
			return true;
		} else if (cmd.startsWith("go") && NumberParser.parseInt(cmd.substring(2)) != null) {
			MapTravel.get().goToMap(NumberParser.parseInt(cmd.substring(2)).intValue());
			return true;
		} else if (cmd.startsWith("tdn") && NumberParser.parseLong(cmd.substring(3)) != null) {
			dropDelay = NumberParser.parseLong(cmd.substring(3)).longValue();
			GameActions.showMessage("Đặt tốc độ nhặt thành: " + dropDelay, 0);
			return true;
		}
		return false;
	}

	public void attackNearest() {
		if (!SkillBarUtil.isReady(PlayerAccess.getSelectedSkill())) {
			return;
		}
		if (autoPickup) {
			DroppedItem item = findDroppedTarget();
			if (item != null) {
				if (item != null && System.currentTimeMillis() - lastAttackTime > dropDelay) {
					if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()), MapInfoAccess.getX(item),
							MapInfoAccess.getY(item)) < 100) {
						ServerRequests.get().sendPickup(MapInfoAccess.getUid(item));
					} else {
						PlayerAccess.setTarget(item);
						PlayerAccess.moveTo(MapInfoAccess.getX(item), MapInfoAccess.getY(item));
					}
					lastAttackTime = System.currentTimeMillis();
				}
				return;
			}
		}

		Actor target = PlayerAccess.getTargetMob();
		if (target == null && System.currentTimeMillis() - lastMobSearch > 500L) {
			if (targetMode == 0) {
				target = findNearestMob();
			} else if (targetMode == 1) {
				target = findNearestMobAlt();
			}
			if (target != null) {
				PlayerAccess.setTarget(target);
			}
			lastMobSearch = System.currentTimeMillis();
			return;
		}

		if (PlayerAccess.getTargetMob() != null && (CharStatusHelper.getHp(PlayerAccess.getTargetMob()) <= 0
				|| CharStatusHelper.getState(PlayerAccess.getTargetMob()) == 0
				|| CharStatusHelper.getState(PlayerAccess.getTargetMob()) == 1
				|| CharStatusHelper.isDead(PlayerAccess.getTargetMob()))) {
			PlayerAccess.getPlayer().targetPos = null;
			return;
		}

		if (PlayerAccess.getTargetMob() == null) {
			return;
		}

		if (targetMode == 0) {
			if (CharStatusHelper.isSpecial(PlayerAccess.getTargetMob())) {
				PlayerAccess.getPlayer().targetPos = null;
				return;
			}
		} else if (targetMode == 1) {
			if (!CharStatusHelper.isSpecial(PlayerAccess.getTargetMob())) {
				PlayerAccess.getPlayer().targetPos = null;
				return;
			}
		}

		if (PlayerAccess.getTargetMob() != null) {
			if (SkillBarUtil.isReady(PlayerAccess.getSelectedSkill())
					&& NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()),
							CharStatusHelper.getX(PlayerAccess.getTargetMob()),
							CharStatusHelper.getY(PlayerAccess.getTargetMob()))
							<= SkillBarUtil.getRange(PlayerAccess.getSelectedSkill())) {
				GameActions.useEffect(PlayerAccess.getSelectedSkill(), true);
			} else if (PlayerAccess.getPlayer().hpTexture == null) {
				PlayerAccess.moveTo(CharStatusHelper.getX(PlayerAccess.getTargetMob()),
						CharStatusHelper.getY(PlayerAccess.getTargetMob()));
			}
		}
	}

	public Actor findFirstMob() {
		for (int i = 0; i < GameActions.getActors().size(); i++) {
			Actor actor = (Actor) GameActions.getActors().elementAt(i);
			if (actor != null && CharStatusHelper.getHp(actor) > 0
					&& !CharStatusHelper.isDead(actor)
					&& CharStatusHelper.getState(actor) != 0
					&& CharStatusHelper.getState(actor) != 1) {
				if (targetMode == 0) {
					if (!CharStatusHelper.isSpecial(actor)) {
						return actor;
					}
				} else if (targetMode == 1) {
					if (CharStatusHelper.isSpecial(actor)) {
						return actor;
					}
				}
			}
		}
		return null;
	}

	public Actor findNearestMob() {
		if (GameActions.getActors().size() > 0) {
			Actor nearest = findFirstMob();
			if (nearest != null) {
				int bestDist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
						PlayerAccess.getY(PlayerAccess.getPlayer()), nearest.x, nearest.y);

				for (int i = 0; i < GameActions.getActors().size(); i++) {
					Actor actor = (Actor) GameActions.getActors().elementAt(i);
					if (actor != null) {
						int dist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
								PlayerAccess.getY(PlayerAccess.getPlayer()), actor.x, actor.y);
						if (bestDist > dist
								&& CharStatusHelper.getHp(actor) > 0
								&& !CharStatusHelper.isSpecial(actor)
								&& !CharStatusHelper.isDead(actor)
								&& CharStatusHelper.getState(actor) != 0
								&& CharStatusHelper.getState(actor) != 1
								&& (targetList.size() <= 0 || targetList.contains(CharStatusHelper.getTypeId(actor)))) {
							nearest = actor;
							bestDist = dist;
						}
					}
				}

				if (CharStatusHelper.getHp(nearest) > 0
						&& !CharStatusHelper.isSpecial(nearest)
						&& !CharStatusHelper.isDead(nearest)
						&& CharStatusHelper.getState(nearest) != 0
						&& CharStatusHelper.getState(nearest) != 1) {
					return nearest;
				}
			}
		}
		return null;
	}

	public Actor findNearestMobAlt() {
		if (GameActions.getActors().size() > 0) {
			Actor nearest = findFirstMob();
			if (nearest != null) {
				int bestDist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
						PlayerAccess.getY(PlayerAccess.getPlayer()), nearest.x, nearest.y);

				for (int i = 0; i < GameActions.getActors().size(); i++) {
					Actor actor = (Actor) GameActions.getActors().elementAt(i);
					if (actor != null) {
						int dist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
								PlayerAccess.getY(PlayerAccess.getPlayer()), actor.x, actor.y);
						if (bestDist > dist
								&& CharStatusHelper.getHp(actor) > 0
								&& CharStatusHelper.isSpecial(actor)
								&& !CharStatusHelper.isDead(actor)
								&& CharStatusHelper.getState(actor) != 0
								&& CharStatusHelper.getState(actor) != 1
								&& (targetList.size() <= 0 || targetList.contains(CharStatusHelper.getTypeId(actor)))) {
							nearest = actor;
							bestDist = dist;
						}
					}
				}

				if (CharStatusHelper.getHp(nearest) > 0
						&& CharStatusHelper.isSpecial(nearest)
						&& !CharStatusHelper.isDead(nearest)
						&& CharStatusHelper.getState(nearest) != 0
						&& CharStatusHelper.getState(nearest) != 1) {
					return nearest;
				}
			}
		}
		return null;
	}

	public void pickupNearest() {
		if (System.currentTimeMillis() - lastAttackTime <= dropDelay) return;
		DroppedItem best = findNearestDrop();
		if (best != null) {
			int distance = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
					PlayerAccess.getY(PlayerAccess.getPlayer()), MapInfoAccess.getX(best),
					MapInfoAccess.getY(best));
			if (distance <= 100) {
				ServerRequests.get().sendPickup(MapInfoAccess.getUid(best));
			}
		}
		lastAttackTime = System.currentTimeMillis();
	}

	public DroppedItem findNearestDrop() {
		if (GameActions.getDroppedItems().size() > 0) {
			DroppedItem nearest = (DroppedItem) GameActions.getDroppedItems().elementAt(0);
			if (nearest != null) {
				int bestDist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
						PlayerAccess.getY(PlayerAccess.getPlayer()), MapInfoAccess.getX(nearest),
						MapInfoAccess.getY(nearest));

				for (int i = 0; i < GameActions.getDroppedItems().size(); i++) {
					DroppedItem item = (DroppedItem) GameActions.getDroppedItems().elementAt(i);
					if (item != null && (MapInfoAccess.getItemId(item) < 342 || MapInfoAccess.getItemId(item) > 345)) {
						if (trungThu
								&& MapInfoAccess.getItemId(item) != 462
								&& MapInfoAccess.getItemId(item) != 579) {
							continue;
						}
						boolean eligible = MapInfoAccess.getOwnerId(item) == PlayerAccess.getCharId(PlayerAccess.getPlayer())
								|| MapInfoAccess.getOwnerId(item) == -1;
						int dist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
								PlayerAccess.getY(PlayerAccess.getPlayer()), MapInfoAccess.getX(item),
								MapInfoAccess.getY(item));
						if (eligible && dist < bestDist) {
							nearest = item;
							bestDist = dist;
						}
					}
				}

				if (MapInfoAccess.getOwnerId(nearest) == PlayerAccess.getCharId(PlayerAccess.getPlayer())
						|| MapInfoAccess.getOwnerId(nearest) == -1) {
					return nearest;
				}
			}
		}
		return null;
	}

	public void attackMobs() {
		if (autoPickup) {
			DroppedItem item = findDroppedTarget();
			if (item != null) {
				if (item != null && System.currentTimeMillis() - lastAttackTime > dropDelay) {
					if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()), MapInfoAccess.getX(item),
							MapInfoAccess.getY(item)) < 50) {
						ServerRequests.get().sendPickup(MapInfoAccess.getUid(item));
					}
					lastAttackTime = System.currentTimeMillis();
				}
				return;
			}
		}
		if (!PlayerAccess.getSelectedSkill().info.isAttack()) {
			return;
		}
		if (System.currentTimeMillis() - lastSkillTime > SkillBarUtil
				.getCooldown(PlayerAccess.getSelectedSkill())) {
			if (PlayerAccess.getTargetMob() != null) {
				LockedVector mobs = new LockedVector("vMob");
				mobs.add(PlayerAccess.getTargetMob());
				ServerRequests.get().sendTargets(mobs, new LockedVector(null), 1);
			} else if (PlayerAccess.getTargetChar() != null) {
				LockedVector players = new LockedVector("vChar");
				players.add(PlayerAccess.getTargetChar());
				ServerRequests.get().sendTargets(new LockedVector(null), players, 2);
			}
			lastSkillTime = System.currentTimeMillis();
		}
	}

	public void useChoDau() {
		try {
			if (autoChoDau && System.currentTimeMillis() - lastChoDauTime > 500L) {
				if (findBagItem((short) 6) != null) {
					for (int i = 0; i < GameMessage.messages.size(); i++) {
						GameMessage message = (GameMessage) GameMessage.messages.elementAt(i);
						if (message.kind == 1 && message.owner != PlayerAccess.getCharId(PlayerAccess.getPlayer())) {
							if (message.current < message.max
									&& findBagItem((short) 6) != null) {
								ServerRequests.get().sendAttack(message.id);
							}
							break;
						}
					}
				} else {
					if (ScreenMenu.getMap() == PlayerAccess.getRace(PlayerAccess.getPlayer()) + 21) {
						InventoryItem item = findBagSlotItem((short) 6);
						if (item != null) {
							ServerRequests.get().sendUseSkill((byte) 1,
									(byte) SkillInfoAccess.getSkillIndex(item));
						} else if (GameActions.getPlayerState().potionCount > 0) {
							ServerRequests.get().sendUseItem(1);
							BackgroundRenderer.showMessageId(888392, null);
						}
					}
				}
				lastChoDauTime = System.currentTimeMillis();
			}
		} catch (Exception ex) {
		}
	}

	public void useXinDau() {
		try {
			if (autoXinDau && System.currentTimeMillis() - lastXinDauTime > 301000L) {
				ServerRequests.get().sendClanRequest(1, null, -1);
				lastXinDauTime = System.currentTimeMillis();
			}
		} catch (Exception ex) {
		}
	}

	public void drawOverlay(ScaledCanvas canvas) {
		try {
			FontHelper.drawer.draw(canvas, "modsite.example", BackgroundRenderer.getWidth() / 2, 0, FontHelper.ALIGN_CENTER, FontHelper.defaultFont);
			if (!brandText.isEmpty()) {
				if (BackgroundRenderer.getFrame() % 10 != 0
						&& BackgroundRenderer.getFrame() % 10 != 1
						&& BackgroundRenderer.getFrame() % 10 != 2
						&& BackgroundRenderer.getFrame() % 10 != 3
						&& BackgroundRenderer.getFrame() % 10 != 4) {
					FontHelper.drawer.drawShadowed(canvas, brandText, BackgroundRenderer.getWidth() / 2, 10, FontHelper.ALIGN_CENTER,
							FontHelper.defaultFont);
				} else {
					FontHelper.fontAlt.drawShadowed(canvas, brandText, BackgroundRenderer.getWidth() / 2, 10, FontHelper.ALIGN_CENTER,
							FontHelper.defaultFont);
				}
			}
			int y = 90;
			if (GameActions.getLines() != null) {
				y = y + GameActions.getLines().size() * 12;
			}
			FontHelper.fontInfo.drawShadowed(canvas,
					ScreenMenu.getMap() + ScreenMenu.getMapName() + " [" + ScreenMenu.getSlot() + "]", 40, y, FontHelper.ALIGN_LEFT,
					FontHelper.defaultFont);
			if (AutoBuffTask.cskbOn) {
				FontHelper.fontAlt.drawPlain(canvas, "Auto CSKB [Bật]", BackgroundRenderer.getWidth() / 2, 20, FontHelper.ALIGN_CENTER);
				InventoryItem item = findItemByTemplate((short) 380);
				FontHelper.fontAlt.drawPlain(canvas,
						"CSKB: " + (item != null ? "" + SkillInfoAccess.getQuantity(item) : "0"),
						BackgroundRenderer.getWidth() / 2, 30, FontHelper.ALIGN_CENTER);
			}
			int xOffset = 40;
			if (autoPet) {
				drawPlayerInfo(canvas, 40, y, PlayerAccess.getPet());
				xOffset = 140;
			}
			if (charWatch) {
				drawPlayerInfo(canvas, xOffset, y, PlayerAccess.getPlayer());
				xOffset += 100;
			}
			if (autoSell) {
				FontHelper.drawer.drawPlain(canvas, "Đang bán", xOffset, y + 10, FontHelper.ALIGN_LEFT);
				FontHelper.drawer.drawPlain(canvas,
						"Giá: " + AutoSell.minPrice + " vàng, " + AutoSell.maxQuantity + " Thỏi vàng", xOffset, y + 20, FontHelper.ALIGN_LEFT);
				FontHelper.drawer.drawPlain(canvas, "Còn: " + AutoSell.lowestStock, xOffset, y + 30, FontHelper.ALIGN_LEFT);
			}
			if (PowerUnlocker.running) {
				FontHelper.drawer.drawPlain(canvas, "Cần Mở: " + PowerUnlocker.targetName, xOffset, y + 10, FontHelper.ALIGN_LEFT);
				FontHelper.drawer.drawPlain(canvas, "Hiện Tại: " + InventoryMenu.getCurrentText(), xOffset, y + 20, FontHelper.ALIGN_LEFT);
			}
			AutoNavigator.get().draw(canvas);
			MenuPro.getInstance().draw(canvas);
			drawMenuItem(canvas);
		} catch (Exception ex) {
		}
	}

	private void drawMenuItem(ScaledCanvas canvas) {
		if (BotController.menuItem == null) {
			return;
		}
		if (Game.dialog != null) {
			return;
		}
		if (ChatBubble.current != null) {
			return;
		}
		if (Game.gameMode.busy) {
			return;
		}
		if (GameScreen.getInstance().hasAnyFlag()) {
			return;
		}
		if (Game.screen.opened) {
			return;
		}
		if (PlayerAccess.getPlayer() != null && PlayerState.getCurrent().stats.mode == 0) {
			return;
		}
		if (ChatWindow.getInstance().active) {
			return;
		}
		if (Game.currentScreen instanceof LoginScreen || Game.currentScreen instanceof app.login.LoginScreen) {
			return;
		}
		canvas.drawIcon(BotController.menuItem.texture, 0, 0, BotController.menuItem.y,
				ScaledCanvas.widthOf(BotController.menuItem.texture), 3, BackgroundRenderer.getWidth(),
				BackgroundRenderer.getHeight() / 2 - ScaledCanvas.widthOf(BotController.menuItem.texture) / 2,
				24);
	}

	public void drawPlayerInfo(ScaledCanvas canvas, int x, int y, PlayerState player) {
		FontHelper.fontAlt.drawPlain(canvas, "Tên: " + PlayerAccess.getName(player), x, y + 10, FontHelper.ALIGN_LEFT);
		FontHelper.drawer.drawShadowed(canvas,
				"HP: " + PlayerAccess.getHp(player) + "/" + PlayerAccess.getMaxHp(player), x, y + 20, FontHelper.ALIGN_LEFT,
				FontHelper.defaultFont);
		FontHelper.drawer.drawShadowed(canvas,
				"KI: " + PlayerAccess.getKi(player) + "/" + PlayerAccess.getMaxKi(player), x, y + 30, FontHelper.ALIGN_LEFT,
				FontHelper.defaultFont);
		FontHelper.drawer.drawShadowed(canvas, "Sd: " + PlayerAccess.getAttack(player), x, y + 40, FontHelper.ALIGN_LEFT,
				FontHelper.defaultFont);
		FontHelper.drawer.drawShadowed(canvas, "SM: " + TimeFormatter.format(PlayerAccess.getStrength(player)), x, y + 50,
				FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
		FontHelper.drawer.drawShadowed(canvas, "TN: " + TimeFormatter.format(PlayerAccess.getPotential(player)), x, y + 60,
				FontHelper.ALIGN_LEFT, FontHelper.defaultFont);
	}

	public void sendChat() {
		if (System.currentTimeMillis() - lastChatTime > 3000L) {
			ServerRequests.get().sendChat(chatText);
			lastChatTime = System.currentTimeMillis();
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				while (running) {
					if (canRun()) {
						if (!petInfoSent && PlayerAccess.getPet() != null) {
							petInfoSent = true;
							ServerRequests.get().sendPetInfo();
						}
						if (!loveFixDone && BackgroundRenderer.getChatText().toLowerCase().trim().contains("love")) {
							ServerRequests.get().sendChat("fixapk");
							loveFixDone = true;
						}
						PlayerAccess.getPlayer().moveSpeed = runSpeed;
						UpdateChecker.check();
						if (tanSatV2) {
							handleTanSatV2();
						}
						if (autoSuperBoss && !autoAttack) {
							attackNearest();
						}
						if (autoPickup && !autoSuperBoss && !autoAttack && !tanSatV2) {
							pickupNearest();
						}
						if (autoAttack && !autoSuperBoss && !tanSatV2) {
							attackMobs();
						}
						useXinDau();
						useChoDau();
						if (autoChat && !autoSell) {
							sendChat();
						}
						if (autoChatTg && System.currentTimeMillis() - lastChatTime > chatDelaySec * 1000L) {
							if (!chatText.isEmpty()) {
								ServerRequests.get().sendWorldChat(chatText);
							} else {
								autoChatTg = false;
							}
							lastChatTime = System.currentTimeMillis();
						}
						if (autoSell && AutoSell.items != null
								&& System.currentTimeMillis() - lastChatTime > 2000L
								&& AutoSell.items.size() > 0) {
							for (int i = 0; i < AutoSell.items.size(); i++) {
								InventoryItem item = AutoSell.items.elementAt(i);
								if (item != null && findItemByTemplate((short) SkillInfoAccess.getSkillId(item)) == null) {
									autoSell = false;
									AutoSell.partnerId = -1;
									break;
								}
							}
							if (AutoSell.pendingText != "") {
								ServerRequests.get().sendChat(AutoSell.pendingText + "\n còn " + AutoSell.lowestStock);
							}
							lastChatTime = System.currentTimeMillis();
						}
						if (autoPet && System.currentTimeMillis() - lastPetInfoTime > 2000L && PlayerAccess.hasPet()) {
							lastPetInfoTime = System.currentTimeMillis();
							ServerRequests.get().sendPetInfo();
						}
						if (autoBongTai && autoUpDe) {
							float kiRatio = (float) PlayerAccess.getKi(PlayerAccess.getPlayer())
									/ PlayerAccess.getMaxKi(PlayerAccess.getPlayer());
							if ((float) PlayerAccess.getHp(PlayerAccess.getPlayer())
									/ PlayerAccess.getMaxHp(PlayerAccess.getPlayer()) <= hpThreshold / 100.0f
									|| kiRatio <= kiThreshold / 100.0f) {
								if (PlayerAccess.isSkillReady()) {
									TimedEffect effect = GameActions.findSkillEffect(8);
									if (effect != null) {
										GameActions.useEffect(effect, false);
									}
								} else {
									int itemSlot = findItemIndexByTemplate((short) 454);
									if (itemSlot != -1) {
										SkillInfoAccess.useSlot(itemSlot);
										Thread.sleep(700L);
										SkillInfoAccess.useSlot(itemSlot);
										Thread.sleep(500L);
									} else if (System.currentTimeMillis() - lastUseTime >= 10000L) {
										GameActions.usePotion();
										lastUseTime = System.currentTimeMillis();
									}
								}
							}
						}
						if (autoUpDe && PlayerAccess.getRace(PlayerAccess.getPlayer()) == 1) {
							TimedEffect effect = GameActions.findSkillEffect(7);
							if (effect != null && SkillBarUtil.isReady(effect)) {
								PlayerState target = GameActions
										.findPlayerById(PlayerAccess.getCharId(PlayerAccess.getPlayer())
												* -1);
								if (target != null && PlayerAccess.getHp(PlayerAccess.getPet()) <= 0) {
									PlayerAccess.setTarget(target);
									GameActions.useEffect(effect, true);
									GameActions.useEffect(effect, true);
								}
							}
						}
						if (autoBuffDau && !autoUpDe && System.currentTimeMillis() - lastUseTime >= 1000L) {
							float kiRatio = (float) PlayerAccess.getKi(PlayerAccess.getPlayer())
									/ PlayerAccess.getMaxKi(PlayerAccess.getPlayer());
							if ((float) PlayerAccess.getHp(PlayerAccess.getPlayer())
									/ PlayerAccess.getMaxHp(PlayerAccess.getPlayer()) <= hpThreshold / 100.0f
									|| kiRatio <= kiThreshold / 100.0f) {
								GameActions.usePotion();
							}
							lastUseTime = System.currentTimeMillis();
						}
						if (buffPetHpMp && PlayerAccess.getPet() != null
								&& System.currentTimeMillis() - lastPetUseTime >= 1000L) {
							float petKiRatio = (float) PlayerAccess.getKi(PlayerAccess.getPet())
									/ PlayerAccess.getMaxKi(PlayerAccess.getPet());
							if ((float) PlayerAccess.getHp(PlayerAccess.getPet())
									/ PlayerAccess.getMaxHp(PlayerAccess.getPet()) <= hpThreshold / 100.0f
									|| petKiRatio <= kiThreshold / 100.0f) {
								GameActions.usePotion();
							}
							lastPetUseTime = System.currentTimeMillis();
						}
						AutoBuffTask.tick();
						autoTargetLock();
						handleAvoidSuper();
						if (positionLocked && !MapTravel.get().traveling && lockedPos != null && !lockedPos
								.matches(PlayerAccess.getX(PlayerAccess.getPlayer()),
										PlayerAccess.getY(PlayerAccess.getPlayer()))
								&& System.currentTimeMillis() - lastNavTime > 3000L) {
							PlayerAccess.setX(PlayerAccess.getPlayer(), lockedPos.x);
							PlayerAccess.setY(PlayerAccess.getPlayer(), lockedPos.y);
							lastNavTime = System.currentTimeMillis();
						}
						if (System.currentTimeMillis() - lastDownloadMsg >= downloadInterval) {
							GameActions.showStatus("tải mod tại modsite.example.");
							lastDownloadMsg = System.currentTimeMillis();
						}
						if (autoRevive && (PlayerAccess.getHp(PlayerAccess.getPlayer()) <= 0
								|| PlayerAccess.getStatus(PlayerAccess.getPlayer()) == 14
								|| PlayerAccess.getStatus(PlayerAccess.getPlayer()) == 5)
								&& PlayerAccess.getGemCount() >= 1
								&& System.currentTimeMillis() - lastUseTime > 1000L) {
							ServerRequests.get().sendRevive();
							lastUseTime = System.currentTimeMillis();
						}
						if (autoCskb && System.currentTimeMillis() - lastCskbTime >= 1000L
								&& !AutoBuffTask.gemSwitch && !AutoBuffTask.switching) {
							int slot = findItemIndexByTemplate((short) 380);
							if (slot != -1) {
								SkillInfoAccess.useSlot(slot);
								lastCskbTime = System.currentTimeMillis();
							} else {
								GameActions.showMessage("Hết cskb", 0);
								autoCskb = false;
							}
						}
						if (autoSkill && skillIndex >= 0 && skillIndex < GameActions.getEffectBar().length && GameActions.getEffectBar()[skillIndex] != null) {
							GameActions.useEffect(GameActions.getEffectBar()[skillIndex], true);
						}
						if (cleanPlayers) {
							removeUnwantedPlayers();
						}
						if (cleanDrops) {
							removeOtherDrops();
						}
						if (cleanMobs) {
							removeUnwantedMobs();
						}
						if (autoHsnm && PlayerAccess.hasPet()
								&& (float) PlayerAccess.getHp(PlayerAccess.getPet())
										/ PlayerAccess.getMaxHp(PlayerAccess.getPet())
										<= hpThreshold / 100.0f) {
							TimedEffect effect = GameActions.findSkillEffect(7);
							if (effect != null) {
								PlayerState target = findPet();
								if (target != null) {
									PlayerAccess.setTarget(target);
									GameActions.useEffect(effect, true);
									GameActions.useEffect(effect, true);
								}
							}
						}
						DragonBallSummoner.get().summon();
						BossConfig.get().tick();
						MapTravel.get().tick();
						AutoSeller.ensureInit();
						AutoSeller.tick();
						AutoDragonCall.get().update();
						GemUseTask.tick();
						if (dropFullBag && GameActions.isBagFull() && !ItemDropper.dropping) {
							new ItemDropper().start();
						}
						if (autoNeBoss) {
							handleAvoidBoss();
						}
						AutoNavigator.get().tick();
					} else {
						loveFixDone = false;
					}
					Thread.sleep(100L);
				}
			} catch (Exception ex) {
				Game.post(new Runnable() { public void run() { Toast.makeText(GameContext.appContext, "Lỗi" + ex.getMessage(), Toast.LENGTH_SHORT).show(); } });
				sleepMs(100);
			}
		}
	}

	// The pet's character id is the player's id negated.
	public PlayerState findPet() {
		for (int i = 0; i < GameActions.getPlayers().size(); i++) {
			PlayerState player = (PlayerState) GameActions.getPlayers().get(i);
			if (PlayerAccess.getCharId(player) == PlayerAccess.getCharId(PlayerAccess.getPlayer()) * -1) {
				return player;
			}
		}
		return null;
	}

	private void autoTargetLock() {
		if (autoTarget) {
			PlayerState target = findPet();
			if (target == null || !PlayerAccess.isNearby(target)
					|| SkillBarUtil.getSkillId(PlayerAccess.getSelectedSkill()) == 22
					|| SkillBarUtil.getSkillId(PlayerAccess.getSelectedSkill()) == 23) {
				Actor actor = findNearestMob();
				if (actor != null) {
					PlayerAccess.setTarget(actor);
					LockedVector mobs = new LockedVector("vMob");
					mobs.add(PlayerAccess.getTargetMob());
					ServerRequests.get().sendSkillId(SkillBarUtil.getSkillId(PlayerAccess.getSelectedSkill()));
					ServerRequests.get().sendTargets(mobs, new LockedVector(null), 1);
					autoTarget = false;
				}
			} else {
				PlayerAccess.setTarget(target);
				LockedVector players = new LockedVector("vChar");
				players.add(target);
				ServerRequests.get().sendSkillId(SkillBarUtil.getSkillId(PlayerAccess.getSelectedSkill()));
				ServerRequests.get().sendTargets(new LockedVector(null), players, 2);
				autoTarget = false;
			}
		}
	}

	public InventoryItem findBagItem(short templateId) {
		for (int i = 0; i < PlayerAccess.getPlayer().bag.length; i++) {
			InventoryItem item = PlayerAccess.getPlayer().bag[i];
			if (item != null && item.template.id == templateId) {
				return item;
			}
		}
		return null;
	}

	public InventoryItem findBagSlotItem(short templateId) {
		for (int i = 0; i < PlayerAccess.getBagSlots().length; i++) {
			InventoryItem item = PlayerAccess.getBagSlots()[i];
			if (item != null && item.template.id == templateId) {
				return item;
			}
		}
		return null;
	}

	public InventoryItem findItemByTemplate(short templateId) {
		for (int i = 0; i < PlayerAccess.getBagSlots().length; i++) {
			InventoryItem item = PlayerAccess.getBagSlots()[i];
			if (item != null && SkillInfoAccess.getSkillId(item) == templateId) {
				return item;
			}
		}
		return null;
	}

	public int findItemIndexByTemplate(short templateId) {
		for (int i = 0; i < PlayerAccess.getBagSlots().length; i++) {
			InventoryItem item = PlayerAccess.getBagSlots()[i];
			if (item != null && SkillInfoAccess.getSkillId(item) == templateId) {
				return i;
			}
		}
		return -1;
	}

	public Actor findNearestSpare() {
		Actor nearest = findNearestMob();
		if (nearest != null) {
			int bestDist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
					PlayerAccess.getY(PlayerAccess.getPlayer()),
					CharStatusHelper.getX(nearest),
					CharStatusHelper.getY(nearest));
			for (int j = 0; j < GameActions.getActors().size(); j++) {
				Actor mob = (Actor) GameActions.getActors().elementAt(j);
				if (mob != null) {
					int dist = NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()),
							CharStatusHelper.getX(mob),
							CharStatusHelper.getY(mob));
					if (CharStatusHelper.getState(mob) != 0 && CharStatusHelper.getState(mob) != 1
							&& CharStatusHelper.getHp(mob) > 0
							&& !CharStatusHelper.isDead(mob)
							&& !CharStatusHelper.isSpecial(mob) && dist < bestDist) {
						if (targetList.size() > 0 && targetList.contains(CharStatusHelper.getTypeId(mob))) {
							nearest = mob;
							bestDist = dist;
						}
						if (targetList.size() <= 0) {
							nearest = mob;
							bestDist = dist;
						}
					}
				}
			}
		}
		return nearest;
	}

	public void handleAvoidSuper() {
		if (avoidSuper) {
			if (System.currentTimeMillis() - lastSpareTime > 1000L
					&& needsTarget) {
				if (PlayerAccess.getTargetMob() == null) {
					Actor target = findNearestSpare();
					if (target != null) {
						PlayerAccess.setTarget(target);
						if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
								PlayerAccess.getY(PlayerAccess.getPlayer()),
								CharStatusHelper.getX(PlayerAccess.getTargetMob()),
								CharStatusHelper.getY(PlayerAccess.getTargetMob())) > 30) {
							PlayerAccess.moveTo(CharStatusHelper.getX(PlayerAccess.getTargetMob()),
									CharStatusHelper.getY(PlayerAccess.getTargetMob()));
						}
						needsTarget = false;
					}
				}
				lastSpareTime = System.currentTimeMillis();
			}
			Actor mobTarget = PlayerAccess.getTargetMob();
			if (mobTarget == null || CharStatusHelper.getState(mobTarget) == 0
					|| CharStatusHelper.getState(mobTarget) == 1
					|| CharStatusHelper.getHp(mobTarget) < 1
					|| CharStatusHelper.isDead(mobTarget)
					|| CharStatusHelper.isSpecial(mobTarget)) {
				PlayerAccess.getPlayer().targetPos = null;
				needsTarget = true;
			}
			if (PlayerAccess.getPlayer().targetPos != null
					&& NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
							PlayerAccess.getY(PlayerAccess.getPlayer()),
							CharStatusHelper.getX(PlayerAccess.getTargetMob()),
							CharStatusHelper.getY(PlayerAccess.getTargetMob())) > 30) {
				PlayerAccess.moveTo(CharStatusHelper.getX(PlayerAccess.getTargetMob()),
						CharStatusHelper.getY(PlayerAccess.getTargetMob()));
			}
		}
	}

	public boolean canRun() {
		return PlayerAccess.getPlayer() != null
				&& !GameScreen.paused
				&& BackgroundRenderer.getScene() != BackgroundRenderer.sceneLogin()
				&& BackgroundRenderer.getScene() != BackgroundRenderer.sceneLoading()
				&& BackgroundRenderer.getScene() != BackgroundRenderer.sceneSelect()
				&& !PlayerAccess.isBusy()
				&& !PlayerAccess.isMenuOpen();
	}

	public DroppedItem findDroppedTarget() {
		if (GameActions.getDroppedItems() != null && !GameActions.getDroppedItems().isEmpty()) {
			return findNearestDrop();
		}
		return null;
	}

	public Actor findMobTarget() {
		if (GameActions.getActors() != null && !GameActions.getActors().isEmpty()) {
			return findNearestMob();
		}
		return null;
	}

	public void handleTanSatV2() {
		if (MapTravel.get().traveling) {
			return;
		}
		if (tanSatV2) {
			GameScreen.dartsLoaded = false;
		}
		if (SkillBarUtil.isReady(PlayerAccess.getSelectedSkill())
				&& System.currentTimeMillis() - lastSkillTime >= SkillBarUtil
						.getCooldown(PlayerAccess.getSelectedSkill())) {
			if (autoPickup) {
				DroppedItem droppedTarget = findDroppedTarget();
				if (droppedTarget != null) {
					if (droppedTarget != null && System.currentTimeMillis() - lastAttackTime > dropDelay) {
						if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
								PlayerAccess.getY(PlayerAccess.getPlayer()),
								MapInfoAccess.getX(droppedTarget),
								MapInfoAccess.getY(droppedTarget)) < 100) {
							ServerRequests.get().sendPickup(MapInfoAccess.getUid(droppedTarget));
						} else {
							PlayerAccess.setTarget(droppedTarget);
							MapTravel.get().travelTo(MapInfoAccess.getX(droppedTarget),
									MapInfoAccess.getY(droppedTarget));
						}
						lastAttackTime = System.currentTimeMillis();
					}
					return;
				}
			}
			if (chimKhi && System.currentTimeMillis() - lastTanSatTime > 1000L) {
				TimedEffect previousSkill = PlayerAccess.getSelectedSkill();
				if (tanSatSkill != null && SkillBarUtil.isReady(tanSatSkill)) {
					GameActions.useEffect(tanSatSkill, true);
					GameActions.useEffect(tanSatSkill, true);
					while (PlayerAccess.getSelectedSkill() != previousSkill) {
						GameActions.useEffect(previousSkill, true);
						sleepMs(500);
					}
				}
				lastTanSatTime = System.currentTimeMillis();
				return;
			}
			if (PlayerAccess.getTargetMob() == null
					|| (PlayerAccess.getTargetMob() != null) && (CharStatusHelper.isDead(PlayerAccess.getTargetMob()))) {
				Actor mobTarget = findMobTarget();
				if (mobTarget != null) {
					PlayerAccess.setTarget(mobTarget);
					MapTravel.get().travelTo(CharStatusHelper.getTileX(mobTarget),
							CharStatusHelper.getTileY(mobTarget));
				}
			}
			if (PlayerAccess.getTargetMob() != null
					&& (CharStatusHelper.getHp(PlayerAccess.getTargetMob()) <= 0
							|| CharStatusHelper.getState(PlayerAccess.getTargetMob()) == 0
							|| CharStatusHelper.getState(PlayerAccess.getTargetMob()) == 1
							|| CharStatusHelper.isDead(PlayerAccess.getTargetMob()))) {
				PlayerAccess.getPlayer().targetPos = null;
			}
			if (PlayerAccess.getTargetMob() == null
					|| PlayerAccess.getTargetMob() != null && CharStatusHelper.isDead(PlayerAccess.getTargetMob())) {
				Actor nearestMob = GameActions.getActors().isEmpty() ? null : (Actor) GameActions.getActors().elementAt(0);
				for (int i = 0; i < GameActions.getActors().size(); i++) {
					Actor mob = (Actor) GameActions.getActors().elementAt(i);
					if (mob != null && nearestMob != null && mob.distance < nearestMob.distance
							&& !CharStatusHelper.isDead(mob)) {
						nearestMob = mob;
					}
				}
				if (nearestMob != null) {
					PlayerAccess.setTarget(nearestMob);
					MapTravel.get().travelTo(CharStatusHelper.getTileX(nearestMob),
							CharStatusHelper.getTileY(nearestMob));
				}
			}
			if (PlayerAccess.getTargetMob() != null && CharStatusHelper.getHp(PlayerAccess.getTargetMob()) > 0
					&& CharStatusHelper.getState(PlayerAccess.getTargetMob()) != 0
							&& CharStatusHelper.getState(PlayerAccess.getTargetMob()) != 1
					&& !CharStatusHelper.isDead(PlayerAccess.getTargetMob())) {
				if (NumberParser.distance(PlayerAccess.getX(PlayerAccess.getPlayer()),
						PlayerAccess.getY(PlayerAccess.getPlayer()),
						CharStatusHelper.getX(PlayerAccess.getTargetMob()),
						CharStatusHelper.getY(PlayerAccess.getTargetMob())) > 50) {
					MapTravel.get().travelTo(CharStatusHelper.getTileX(PlayerAccess.getTargetMob()),
							CharStatusHelper.getTileY(PlayerAccess.getTargetMob()));
				} else {
					GameActions.useEffect(PlayerAccess.getSelectedSkill(), true);
				}
			}
		}
	}

	private void removeUnwantedPlayers() {
		for (int i = 0; i < GameActions.getPlayers().size(); i++) {
			PlayerState player = (PlayerState) GameActions.getPlayers().elementAt(i);
			if (player != null
					&& PlayerAccess.getCharId(player) != PlayerAccess.getCharId(PlayerAccess.getPlayer())
							* -1
					&& player.classId != 31) {
				if (PlayerAccess.getCharId(player) < 0) {
					if (BossConfig.get().bossNames != null && !BossConfig.get()
							.matchesFilter(PlayerAccess.getName(player).toLowerCase())) {
						GameActions.getPlayers().removeElementAt(i);
					}
					if (BossConfig.get().bossNames == null && !PlayerAccess.isNearby(player)) {
						GameActions.getPlayers().removeElementAt(i);
					}
				} else if (PlayerAccess.getCharId(player) > 0) {
					GameActions.getPlayers().removeElementAt(i);
				}
			}
		}
	}

	private void removeOtherDrops() {
		for (int i = 0; i < GameActions.getDroppedItems().size(); i++) {
			DroppedItem item = (DroppedItem) GameActions.getDroppedItems().elementAt(i);
			if (item != null && item.ownerId != PlayerAccess.getCharId(PlayerAccess.getPlayer())) {
				GameActions.getDroppedItems().removeElementAt(i);
			}
		}
	}

	private void removeUnwantedMobs() {
		for (int i = 0; i < GameActions.getActors().size(); i++) {
			Actor actor = (Actor) GameActions.getActors().elementAt(i);
			if (actor != null && (targetList.size() <= 0
					|| !targetList.contains(CharStatusHelper.getTypeId(actor)))) {
				GameActions.getActors().removeElementAt(i);
			}
		}
	}

	private void handleAvoidBoss() {
		if (!PlayerAccess.isMenuOpen() && !PlayerAccess.isBusy()
				&& System.currentTimeMillis() - lastSwitchTime > 31000L) {
			if (findSpecialPlayer() != null) {
				int bestSlot = GameScreen.getInstance().slotTypes[ScreenMenu.getSlot()];
				int newSlot = ScreenMenu.getSlot();
				for (int i = 1; i < GameScreen.getInstance().slotTypes.length; i++) {
					int slotType = GameScreen.getInstance().slotTypes[i];
					if (slotType < bestSlot && i != ScreenMenu.getSlot()) {
						newSlot = i;
						bestSlot = slotType;
					}
				}
				ServerRequests.get().sendSwitch(newSlot);
			}
			lastSwitchTime = System.currentTimeMillis();
		}
	}

	private PlayerState findSpecialPlayer() {
		for (int i = 0; i < GameActions.getPlayers().size(); i++) {
			PlayerState player = (PlayerState) GameActions.getPlayers().elementAt(i);
			if (player != null) {
				String name = PlayerAccess.getName(player).toLowerCase().trim();
				if (BossConfig.get().matchesFilter(name) || name.contains("ở dơ") || name.contains("trộm")
						|| name.contains("xinbat") || name.contains("sói")) {
					ServerRequests.get().sendPetMode();
					return player;
				}
			}
		}
		return null;
	}

	public static void sleepMs(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception ex) {
		}
	}

	public static void reservedDelay(long n) {
	}

	public String onOff(boolean enabled) {
		return enabled ? "[Bật]" : "[Tắt]";
	}

	// The names the tasks, the settings screen and the game use for this bot.
	public static BotController getConfig() { return getInstance(); }
	public static BotController settings() { return getInstance(); }
	public static BotController getData() { return getInstance(); }
	public static BotController get() { return getInstance(); }
	public static BotController instance() { return getInstance(); }

	/** The bot thread keeps going while this is set. */
	public static boolean running = true;
	/** Features that act on the world (trade selling, boss board) are switched on. */
	public static boolean enabled = true;
	/** A trade is being handled by AutoSell. */
	public static boolean busy;
	/** A trade request waits for the other side. */
	public static boolean tradePending;
	/** Pet commands follow the player's own state (see PlayerAccess.setPaused). */
	public static boolean autoMode;
	public static boolean paused;
	public static boolean showMoveButtons;
	public static boolean hideEffects;
	/** Auto attack was switched off for a trip and must come back afterwards. */
	public boolean pendingRestore;
	public boolean checkUpdates = true;

	public boolean runCommand(String cmd) { return handleCommand(cmd); }
	public boolean sendCommand(String cmd) { return handleCommand(cmd); }
	public String statusText(boolean enabled) { return onOff(enabled); }
	public String describe(boolean enabled) { return onOff(enabled); }
	public boolean isReady() { return canRun(); }
	public boolean isRunning() { return running; }
	public boolean isCheckUpdates() { return checkUpdates; }
	public void applyCanvas(ScaledCanvas canvas) { drawOverlay(canvas); }
	public static void setDelay(int ms) { sleepMs(ms); }

	public InventoryItem findItem(short templateId) { return findBagItem(templateId); }

	/** Bag index of the first item with this template id, or -1. */
	public int findItemIndex(short templateId) {
		for (int i = 0; i < PlayerAccess.getPlayer().bag.length; i++) {
			InventoryItem item = PlayerAccess.getPlayer().bag[i];
			if (item != null && item.template.id == templateId) {
				return i;
			}
		}
		return -1;
	}
	public int findItemSlot(short templateId) { return findItemIndex(templateId); }

	/** What the sell pass stops when a dialog pops up after a sale: that dialog. */
	public final Task task = new Task();

	public static class Task {
		public void stop() {
			Game.closeDialog();
		}
	}
}
