/*
 * Holds every game text as a public static field and fills them for one language at a time. Class
 * initialization runs load(REGION), which is Vietnamese unless REGION was changed. load calls one
 * of the three loaders, and copyAliases then spreads its values. VI_NAMES, EN_NAMES and ID_NAMES
 * are parallel columns: position i in each names the same entry. ALIAS_NAMES with ALIAS_ENTRIES
 * adds the screens' own names by entry index. All reads and writes in copyAliases go through get
 * and set, which find fields by name with reflection, so every name in those arrays must be a
 * public static field of this class.
 */
package chien;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The game texts. GameTextLoader (Vietnamese), StringTableInitializer (English) and IndonesianTexts
 * (Indonesian) fill the same 364 entries in the same order, each under its own names; the screens
 * read some of those names and some names of their own. load(region) runs one loader and then
 * copies every entry to all its other names, so any name holds the text of the chosen language.
 * Generated from the three loaders' assignment order.
 */
public class GameStrings {
	/**
	 * These region numbers also index the columns array in copyAliases, which lists VI_NAMES,
	 * EN_NAMES and ID_NAMES in this order, so each constant must keep the position of its own
	 * column there.
	 */
	public static final int VIETNAMESE = 0;
	public static final int ENGLISH = 1;
	public static final int INDONESIAN = 2;
	/** The language loaded last: 0 Vietnamese, 1 English, 2 Indonesian; also picks the links of game.LoginScreen. */
	public static int REGION = VIETNAMESE;
	/**
	 * The plain text fields named in the four name arrays. getField only finds public fields, so
	 * each must stay public static and not final, or get and set throw IllegalStateException for
	 * that name. An entry shared by the columns must have the same field type under every name,
	 * because set stores one loader's value into the others' fields.
	 */
	public static String ANALOG_OFF, ANALOG_ON, AURA_OFF, AURA_ON, BACK_LABEL, CHAT_TEXT, CLEAR, CLOSE,
		DEFAULT_ITEM, ERR_PASSWORD, ERR_USERNAME, INTRO_TEXT, LOGIN_LABEL, MESSAGE_ID, PASSWORD_LABEL, SEND,
		SOUND_OFF, SOUND_ON, USERNAME_LABEL, WAIT_TEXT, abandon, abort, abracadabra, acc, accShort, accept,
		acceptLabel, account, accountAbbr, accountNameLength, accountNameTooShort, accountServer, achievementPoint,
		achievementPoints, achievementQuest, activePoint, activity, addFriend, addPotentialTo, addShortcut, ago,
		agree, alreadyHaveItem, alreadyInArea, alreadyInZone, analogOff, analogOn, anyItem, area, armor,
		armorQuestion, armorStat, arrowLabel, assignHotkeyLine, atPrefix, attack, attackCommand, attackQuestion,
		attackSkillNoPoint, attackStat, attackedYou, attacksYou, autoFunction, autoRebirth, autoReborn, autoRevive,
		back, backLabel, bannerText, base, beanRunOut, before, betterLuck, betterLuckNext, betterLuckNextTime, bil,
		billionSuffix, buyMoreGems, buyQuestion, buyRecipeHint, buyWith, canHarvest, cancel,
		cancelAccountProtection, cancelAccountProtectionConfirm, cancelAction, cancelCommand, cancelConsign,
		cancelConsignLine, cancelLabel, cannotActWhenDying, cannotDoWhenExhausted, cannotFindClan,
		cannotSendMessage, cannotWhileDead, capsuleClan, capsuleDonate, capsuleForClan, capsulePersonal, cardCode,
		cardProviders, cardTypes, catchBeast, changeAccount, changeAccountWarning, changeArea, changeFlag,
		changeZone, character, characterName, characterNameMissing, characterNameMustChange, characterNameTooLong,
		characterNameTooShort, characterNeedRename, chat, chatButton, chatLabel, chatPlayer, chatWith,
		chatWithPlayer, checkAccountInfo, chest, chooseAccount, chooseClanIcon, chooseDestination,
		chooseHideWorldChat, chooseItem, chooseMessage, chooseServer, chooseShowWorldChat, chooseWho, chooseZone,
		clanBirthday, clanCapsule, clanChat, clanCoLeader, clanDeputy, clanJoinRequest, clanLeader, clanList,
		clanName, clanNameRequired, clanNotFound, clanSloganRequired, classJoinHint, clear, clearLabel, close,
		closeShort, coins, coinsLabel, collectMoney, collectionBook, completeReward, completionReward, config,
		configHigh, configLow, configNormal, confirmChooseItem, confirmExchangeItem, confirmLabel, confirmPetMerge,
		confirmPickItem, confirmPrefix, confirmTradeItems, congratulations, congratulationsDear, connecting,
		connectingStatus, connectionFailed, connectionLost, connectionx, consign, consignByGem, consignByGemFull,
		consignByGold, consignByGoldFull, consignRubyMessage, consignWithGem, consignWithGold, continueButton,
		continueLabel, continuePlay, continueText, createNew, critQuestion, critStat, critical, declineLabel,
		decreaseGraphics, decreaseResolution, defend, delete, deleteText, demote, destroy, didNotLockTransaction,
		disableAura, disableProtectConfirm, disableVirtualKeyboard, disableWorldChannel, disband, disciple,
		disconnected, dismiss, doYouWantToUse, donate, done, doubleTap, download, downloadDataPrompt, downloading,
		dragonBall, earthOnly, email, emailAddress, emailLabel, emailOrPhoneMissing, emptyLabel, enableAura,
		enableVirtualKeyboard, enableWorldChannel, enemies, enemy, enter, enterAmount, enterCardCode,
		enterClanName, enterClanNameToCreate, enterClanSlogan, enterCode, enterCompleteInfo, enterFullInfo,
		enterMoney, enterMoneyToTrade, enterNewClanName, enterPersonalPassword, enterPhoneOrEmail,
		enterPrivatePassword, enterQuantity, enterQuantityToTrade, enterSecurityCode, enterSecurityPassword,
		enterSerial, enterSerialNumber, enterSlotLine, enterTradeAmount, enterTradeMoney, enterTradeQuantity,
		equip, equipment, equipped, errorRestart, errorRestartGame, exit, exitGameConfirm, exitLabel,
		extraBiKipHint, fillAllInfo, findingClan, finishMissionMessage, floor, follow, followCommand, forArmor,
		forAttack, forCritical, forEarth, forHp, forKi, forNamek, forOnePowerPoint, forSaiyan, forTwentyHp,
		forTwentyMp, forgetPassword, forgotPassword, forumAndBuyGems, forumBuyGems, forumWebsite, foundedDate,
		free, freeUpgradeHint, freeUpgradeSuffix, friend, friends, functionUnderMaintenance, fusion, fusionDance,
		fusionDanceForever, fusionForeverMessage, futureTravelConfirm, gainHp, gainMp, gainPowerPoint, gem,
		gemLimitMessage, gemPurchaseLimitReached, gems, getMoney, give, giveBean, giveWithGem, giveWithGold,
		goFutureQuestion, goHome, goTo, goToFlashPoint, goToFutureConfirm, gold, goldLabel, graphicsHigh,
		graphicsLow, graphicsMedium, guestMsg, harvestable, hello, highGraphics, highResolution, holdDownHint,
		holdUpHint, homeLabel, hp, hpQuestion, inSlot, inThisArea, increase, increase1Power, increase20Hp,
		increase20Mp, increaseCap, increaseGraphics, increaseLower, increaseResolution, increaseSpeed,
		increaseTitle, increased, intoPlace, invalidEmail, invalidEmailMsg, invalidMoneyAmount, invalidPhone,
		invalidPhoneMsg, invalidQuantity, inventoryPassword, itemAlreadyOwned, itemChest, itemReceive,
		joinClanConfirm, joinClanLine, joinClanQuestion, joinClassHint, joinDate, justUpgraded, ki, kiConsume,
		kiCost, kiQuestion, kiUsage, kickMember, kill, killBoss, labelBasic, labelMengalati, labelNeed, labelNeeds,
		labelTo, learn, learnNeeds, learnQuestion, learnWith, learntPrefix, leftLabel, level, levelLabel,
		levelLowercase, levelSuffix, levelTitle, linkLabel, loadData, loadDataPrompt, loadingPrefix, loadingStatus,
		lock, lockTrade, lockTransaction, lockedTransaction, logInButton, logInLabel, login, loginButtonLabel,
		loginLabel, loginLong, loginShort, logoutTitle, loseAccountWarning, lostConnection, lowGraphics,
		lowResolution, luckyNumber, luckyNumberResult, magicChant, maintenanceMessage, maintenanceNotice,
		makeFriend, map, maxLevelReached, mediumGraphics, member, members, menu, menuLabel, message,
		messageDelivered, messageNotDelivered, messageNotSent, messageSendFailed, messageSendFailedRestart,
		messageSendingFailed, messageSent, messageSentAwaitConfirm, mil, millionSuffix, millisecond, milliseconds,
		miss, moneyNot, moveToChest, moveToChestLabel, moveToEquipment, muteSound, namekianOnly, need, needCap,
		needCapital, networkX, newCharacter, newGame, next, nextLevelNeeds, nextLevelRequired, nextLevelRequires,
		no, noAccountMsg, noAttackSkillPoints, noCharacterName, noEmailOrPhone, noEnemies, noEnemy, noFriend,
		noFriends, noGemsForWorldChat, noItemsToBuy, noLabel, noListedItems, noMessage, noMessages, noPassword,
		noQuest, notEnough, notEnoughGemWorldChat, notEnoughGemsWorldChat, notEnoughKi, notEnoughMoney, notInClan,
		notJoinedClan, notLearned, notLearnt, notRegistered, notRegisteredYet, noticeLabel, notification, offline,
		ok, online, onlyHave, openLink, opponent, option, options, orderCoLeader, orderLeader, outOfSenzuBean,
		page, passEmptyMsg, passLabel, passShortMsg, passcodeSetup, password, passwordAbbr, passwordLabel,
		passwordLength, passwordLengthError, passwordLengthSix, passwordMissing, payCard, payCardInfo, paymentCard,
		permanentFusion, permanentFusionConfirm, personalCapsule, personalPasswordDigitsOnly, phoneLabel,
		phoneNumber, pickItemConfirm, pkPointPrefix, place, playAccount, pleaseEnterClanName,
		pleaseEnterClanSlogan, pleaseRestartGame, pleaseWait, potential, potentialNeedMore, potentialPoints,
		potentialPointsFreeUpgrade, potentialPointsTrainMore, potentialPts, potentialPtsShort, potentialPtsToAdd,
		potentialToAddInto, potentialToLearn, power, powerPoints, powerRequired, practiceMoreMessage,
		predictedMessageSuccess, predictionSent, prefixNarrow, prefixWide, pressDone, pressDoneButton,
		pressDownForMore, pressHashAgree, pressHashToAccept, pressKeyToAccept, pressTwice, pressUpForMore,
		pressYAgree, pressYToAccept, privatePasswordDigitsOnly, proceed, promoteDeputy, promoteDeputyLine,
		promoteLeader, promoteLeaderLine, promptText, protect, protectCommand, pullDownToRefresh, pullUpToRefresh,
		putIn, pwd, pwdShort, questAchievement, questCompletedReward, questLocation, questMapHint, questPlace,
		quit, quitConfirm, random, rank, ranking, receive, receiveAll, receiveBean, receiveDonation, receiveItem,
		receiveLabel, receiveMoney, receiveShort, received, receivedStatus, rechargeQuestRequired,
		recoverAccountHint, recoverPasswordInfo, recoverPasswordUrlHint, recoverPasswordWebsite, recoveryHint,
		redGem, refreshSessionx, register, registerHint, registerNewAccount, registerNewAccountLine,
		registerPrompt, registerProtect, registerToProtect, registerToProtectAccount, registering, rejectLabel,
		remember, rememberLabel, remove, requestBean, requestJoinClan, requirePrefix, requires, restartForUpdate,
		restartNotice, restartToUpdate, resumeLabel, revenge, rightLabel, root, ruby, rubyConvertNotice,
		saiyanOnly, sale, searchingClan, securityCode, securityCodeLength, securityPasswordLength,
		securityPasswordNumbersOnly, securityPasswordSixDigits, seeUronHint, select, selectAccount, selectArea,
		selectClanIcon, selectDestination, selectItem, selectServer, selectServerLine, selectZone, sell,
		sellForGem, sellForGemLine, sellForGold, sellForGoldLine, sellForRubyConfirm, selling, sentMessageWait,
		senzuBeanEmpty, serialNumber, server, serverAccount, serverLabel, serverOffline, shiftTo, singleLineText,
		skillLevel, skillNotUpgraded, skillSlotLabel, slot, smsPredictSuccess, smsSendError, smsSendFailed,
		smsSendFailedCheck, smsSendSuccess, smsSentWait, sold, soundOff, soundOn, specialAuraOff, specialAuraOn,
		speed, speedUp, stamina, startHunt, status, statusLabel, store, storeInChest, storeLine, submitLabel,
		suffix, switchAccountWarning, takeOut, talk, targetLabel, teleportTo, tiUnit, tier, tileSize, time,
		timeSuffix, timesSuffix, title, titleText, toLevel, toText, toTop, topUp, topUpCard, topUpPraise,
		topUpRequirement, trUnit, trade, tradeAmount, tradeConfirm, tradeInvite, tradeLabel, tradeLocked,
		tradeLockedSuffix, tradeNotLocked, tradeNotLockedSuffix, tradeNotLocking, tradeRequestMessage,
		tradeUnlocked, tradeWasLocked, transactionAmount, transactionIsLocked, transactionNotLocked, turnOffAnalog,
		turnOffAura, turnOnAnalog, turnOnAura, typeLabel0, typeLabel1, typeLabel2, unlock, unlockBeforeTrade,
		unmuteSound, upTop, upgrade, upgradedFrom, upgrading, use, useForCombine, useForDisciple, useForTrade,
		useItem, useMessage, useToFuseLine, useToTradeLine, used, userEmptyMsg, userForDisciple, userLabel,
		viewClanMembers, viewMembersLine, vitality, waitOpponentLock, waitingOpponentLock, wantToBuy, wantToLearn,
		wantToUse, wantsToTrade, warPointCurrent, websiteForum, whatToBuy, whatToDo, whatToLearn, whenHave,
		whenYouHave, whoToChoose, worldChannelOffConfirm, worldChannelOnConfirm, worldChat, worldChatCost,
		wrongAmount, wrongQuantity, yes, yesLabel, you, youJustUpgraded, youLearned, youOnlyHave, youReceived,
		yourPkPointIs, yourPower, youtubeChannel, zone;
	/**
	 * The String[] entries. At one entry index the columns name array fields of the same type, for
	 * example VI messageLines, EN messageTab and ID messageTab. The copy stores the same array
	 * object under each name, so changing an element through one name also shows under the others.
	 */
	public static String[] addShortcutKeypad, addShortcutQwerty, areaLines, bagLines, beanDescriptions,
		beanRequestTab, characterInfoLabels, chatClanLines, chatClanTab, chestTab, clanChatTab, clanMemberHints,
		clanMemberInfo, combineTab, createClanLines, createClanTab, createTab, deathOptions, findClanLines,
		findClanTab, findTab, fuseLines, giveItemTab, giveTab, hints, iconLines, iconTab, inventoryTab,
		itemChestLines, itemForLines, itemReceiveLines, itemTabs, leaveClanLines, leaveClanTab, leaveTab, mapLines,
		mapTab, memberLines, memberTab, membersTab, menuItems, messageLines, messageTab, onlyMemberHint,
		peopleHairLabels, playerActions, questFindHint, questHintParts, questLocationTexts, quickKeysNumbers,
		quickKeysQwert, raceHairLabels, raceNames, receiveItemTab, receiveTab, requestBeanLines, requestBeanTab,
		reviveCaptions, reviveOptions, shortcut789Keys, shortcutQWEKeys, skillKeyNames, skillKeyNamesLong,
		skillLabels, sloganLines, sloganTab, tips, zoneTab;
	/**
	 * The String[][] entries, lined up the same way: VI tabsA, EN mainMenuTabs and ID mainTabs
	 * share one entry. copyAliases stores the loader's outer array object under each name without
	 * copying it.
	 */
	public static String[][] characterNamesByRace, clanMenuTabs, discipleMenuTabs, discipleStatusTabs,
		discipleTabs, discipleTabsShort, mainMenuTabs, mainTabs, mainTabsWithClan, namesByRace, raceCharacterNames,
		tabsA, tabsB, tabsC, tabsD;
	/** Source of a chat box's own chat window (a channel chat); the main chat (source "") is a command. */
	public static String CHAT_TARGET = "chatBox";
	/**
	 * These fields are in none of the name arrays, so copyAliases never writes them. Their
	 * initializers run before the static block, because static initializers run in text order.
	 * Unless other code assigns them, they keep these English literals in every region.
	 */
	public static String FLASH_OFF = "Flash off";
	public static String FLASH_ON = "Flash on";
	public static String ICON_ARMOR = "armor";
	public static String ICON_BASE = "base";
	public static String ICON_BOOTS = "boots";
	public static String ICON_BOW = "bow";
	public static String ICON_HELM = "helm";
	public static String ICON_ORB = "orb";
	public static String ICON_RANGE = "range";
	public static String ICON_RING = "ring";
	public static String ICON_SHIELD = "shield";
	public static String ICON_SLOT = "slot";
	public static String ICON_STAFF = "staff";
	public static String ICON_SWORD = "sword";
	/**
	 * Also untouched by load and copyAliases, so switching the region does not change these texts.
	 */
	public static String askConfirm = "Are you sure?";
	public static String cancelMessage = "Cancelled";
	public static String inviteLabel = "Invite";
	public static String label = "";
	public static String loginFailedMsg = "Login failed";
	public static String tabNormal = "Normal";

	/** Entry names of GameTextLoader, in entry order. */
	static final String[] VI_NAMES = { "topUpPraise", "rubyConvertNotice", "useItem", "unlock",
		"collectionBook", "notEnough", "maintenanceNotice", "confirmPickItem", "floor", "luckyNumber", "chooseWho",
		"notification", "autoRevive", "autoFunction", "confirmPetMerge", "permanentFusion", "fusion",
		"fillAllInfo", "continuePlay", "goHome", "status", "attack", "defend", "follow", "disciple", "teleportTo",
		"serverOffline", "configLow", "configHigh", "configNormal", "loadData", "cancel", "loadDataPrompt",
		"magicChant", "congratulations", "betterLuckNext", "futureTravelConfirm", "speedUp",
		"enableVirtualKeyboard", "disableVirtualKeyboard", "securityCode", "enterSecurityCode",
		"securityCodeLength", "registerPrompt", "changeAccountWarning", "registerProtect", "topUpRequirement",
		"youtubeChannel", "topUp", "noListedItems", "pullUpToRefresh", "pullDownToRefresh", "page", "upTop",
		"sellForGoldLine", "sellForGemLine", "sellForGold", "sellForGem", "cancelConsignLine", "receiveMoney",
		"sold", "selling", "consign", "muteSound", "unmuteSound", "noEnemies", "rank", "activity", "registering",
		"smsSentWait", "smsSendFailedCheck", "useForDisciple", "smsSendSuccess", "smsSendFailed",
		"smsPredictSuccess", "smsSendError", "passwordLength", "securityPasswordNumbersOnly",
		"enterSecurityPassword", "changeAccount", "noEmailOrPhone", "noPassword", "accountNameLength",
		"invalidPhone", "invalidEmail", "registerNewAccountLine", "selectServerLine", "forgotPassword", "password",
		"message", "messageLines", "noMessages", "disableProtectConfirm", "recoveryHint", "phoneNumber",
		"emailAddress", "accountAbbr", "passwordAbbr", "recoverPasswordUrlHint", "dragonBall", "character",
		"account", "serverAccount", "noCharacterName", "characterNameTooShort", "characterNameTooLong",
		"characterNeedRename", "characterName", "login", "loginShort", "register", "revenge", "pleaseWait",
		"connecting", "loadingPrefix", "errorRestart", "connectionLost", "changeArea", "selectArea",
		"forumWebsite", "serverLabel", "raceHairLabels", "raceNames", "menuItems", "tabsA", "tabsB", "tabsC",
		"tabsD", "quickKeysQwert", "quickKeysNumbers", "skillNotUpgraded", "beanRunOut", "inThisArea",
		"questHintParts", "reviveOptions", "beanDescriptions", "classJoinHint", "serialNumber", "cardCode",
		"cardTypes", "topUpCard", "enterSerial", "enterCode", "tiUnit", "trUnit", "menu", "close", "delete",
		"continueLabel", "use", "yes", "no", "exit", "chat", "ok", "remember", "agree", "abort", "select", "enter",
		"openLink", "exitGameConfirm", "createNew", "closeShort", "destroy", "catchBeast", "gold", "gem", "redGem",
		"warPointCurrent", "startHunt", "notEnoughKi", "youReceived", "youLearned", "friends", "enemies",
		"noFriends", "worldChat", "changeFlag", "config", "increaseGraphics", "decreaseGraphics", "enableAura",
		"disableAura", "itemChest", "itemChestLines", "bagLines", "fuseLines", "mapLines", "itemForLines",
		"itemReceiveLines", "areaLines", "area", "map", "itemReceive", "receive", "receiveAll", "goToFlashPoint",
		"forEarth", "forNamek", "forSaiyan", "powerRequired", "yourPower", "used", "slot", "upgrade", "upgrading",
		"assignHotkeyLine", "enterSlotLine", "storeLine", "store", "talk", "miss", "give", "receiveShort",
		"pressTwice", "harvestable", "pressYAgree", "pressHashAgree", "restartForUpdate", "online", "offline",
		"addFriend", "chatPlayer", "chatWith", "capsuleForClan", "capsulePersonal", "capsuleClan", "giveBean",
		"receiveBean", "requestBean", "timesSuffix", "received", "power", "joinDate", "clanLeader", "clanDeputy",
		"powerPoints", "member", "memberLines", "chatClanLines", "leaveClanLines", "createClanLines",
		"findClanLines", "sloganLines", "iconLines", "requestBeanLines", "level", "foundedDate", "clanList",
		"notInClan", "clanMemberInfo", "enterClanName", "clanName", "clanChat", "enterClanNameToCreate",
		"enterClanSlogan", "joinClanConfirm", "chooseClanIcon", "joinClanLine", "viewMembersLine",
		"promoteDeputyLine", "promoteLeaderLine", "demote", "kickMember", "pleaseEnterClanName",
		"pleaseEnterClanSlogan", "clanNotFound", "before", "searchingClan", "trade", "tradeNotLockedSuffix",
		"tradeNotLocked", "tradeLockedSuffix", "tradeLocked", "lockTrade", "waitOpponentLock", "pressDoneButton",
		"done", "opponent", "you", "lock", "tradeAmount", "takeOut", "putIn", "sell", "enterTradeAmount",
		"enterAmount", "wrongAmount", "notEnoughMoney", "enterTradeQuantity", "enterQuantity", "wrongQuantity",
		"itemAlreadyOwned", "unlockBeforeTrade", "root", "need", "needCap", "free", "selectItem", "anyItem",
		"hello", "wantToBuy", "wantToLearn", "confirmTradeItems", "learnWith", "buyWith", "cannotDoWhenExhausted",
		"useToFuseLine", "useToTradeLine", "notEnoughGemsWorldChat", "worldChatCost", "wantsToTrade",
		"justUpgraded", "toLevel", "potentialToLearn", "potentialPoints", "achievementPoints", "increase",
		"increaseCap", "youOnlyHave", "potentialNeedMore", "wantToUse", "potentialToAddInto", "hpQuestion",
		"kiQuestion", "attackQuestion", "armorQuestion", "critQuestion", "whenHave", "freeUpgradeSuffix",
		"extraBiKipHint", "hp", "ki", "attackStat", "armorStat", "stamina", "critStat", "levelLabel", "kiCost",
		"speed", "milliseconds", "maxLevelReached", "nextLevelNeeds", "potential", "notLearned", "learnNeeds",
		"learn", "increase20Hp", "increase20Mp", "increase1Power", "characterNamesByRace", "questLocation",
		"noQuest", "questCompletedReward", "achievementQuest", "equipment", "whatToDo", "chooseDestination",
		"chooseHideWorldChat", "chooseShowWorldChat", "newGame", "playAccount", "notRegistered" };

	/** Entry names of StringTableInitializer, in entry order. */
	static final String[] EN_NAMES = { "gemLimitMessage", "consignRubyMessage", "equip", "unlock",
		"collectionBook", "notEnough", "maintenanceMessage", "pickItemConfirm", "levelLowercase",
		"luckyNumberResult", "whoToChoose", "notification", "autoReborn", "autoFunction", "fusionForeverMessage",
		"fusionDanceForever", "fusionDance", "enterCompleteInfo", "continueText", "goHome", "status", "attack",
		"protect", "follow", "disciple", "goTo", "connectionLost", "lowGraphics", "highGraphics", "mediumGraphics",
		"download", "cancel", "downloadDataPrompt", "abracadabra", "congratulations", "betterLuck",
		"goFutureQuestion", "speedUp", "turnOnAnalog", "turnOffAnalog", "inventoryPassword",
		"enterSecurityPassword", "securityPasswordLength", "enterPhoneOrEmail", "loseAccountWarning",
		"registerToProtect", "finishMissionMessage", "forumBuyGems", "buyMoreGems", "noItemsToBuy", "holdUpHint",
		"holdDownHint", "page", "upTop", "consignByGold", "consignByGem", "consignByGoldFull", "consignByGemFull",
		"cancelConsign", "getMoney", "sold", "selling", "consign", "soundOff", "soundOn", "noEnemy", "rank",
		"activePoint", "registering", "sentMessageWait", "messageNotDelivered", "userForDisciple",
		"messageDelivered", "cannotSendMessage", "predictedMessageSuccess", "messageSendingFailed",
		"passwordLengthError", "privatePasswordDigitsOnly", "enterPrivatePassword", "selectAccount",
		"noEmailOrPhone", "noPassword", "accountNameLength", "invalidPhone", "invalidEmail", "registerNewAccount",
		"selectServer", "forgetPassword", "password", "message", "messageTab", "noMessage",
		"cancelAccountProtection", "checkAccountInfo", "phoneNumber", "email", "acc", "pwd", "recoverPasswordInfo",
		"dragonBall", "character", "account", "accountServer", "noCharacterName", "characterNameTooShort",
		"characterNameTooLong", "characterNeedRename", "characterName", "logInLabel", "logInButton", "register",
		"revenge", "pleaseWait", "connecting", "downloading", "errorRestartGame", "lostConnection", "changeZone",
		"selectZone", "websiteForum", "server", "peopleHairLabels", "raceNames", "playerActions", "mainMenuTabs",
		"clanMenuTabs", "discipleMenuTabs", "discipleStatusTabs", "shortcutQWEKeys", "shortcut789Keys",
		"noAttackSkillPoints", "outOfSenzuBean", "alreadyInZone", "questFindHint", "reviveOptions", "tips",
		"joinClassHint", "serialNumber", "cardCode", "payCardInfo", "payCard", "enterSerialNumber",
		"enterCardCode", "bil", "mil", "menu", "close", "clear", "continueButton", "use", "yes", "no", "exit",
		"chat", "ok", "remember", "accept", "cancelAction", "select", "enter", "openLink", "quitConfirm",
		"newCharacter", "back", "kill", "killBoss", "gold", "gem", "ruby", "pkPointPrefix", "attacksYou",
		"notEnoughKi", "received", "learntPrefix", "friend", "enemy", "noFriend", "worldChat", "changeFlag",
		"option", "increaseResolution", "decreaseResolution", "turnOnAura", "turnOffAura", "chest", "chestTab",
		"inventoryTab", "combineTab", "mapTab", "giveItemTab", "receiveItemTab", "zoneTab", "zone", "map",
		"receiveItem", "receive", "receiveAll", "questMapHint", "earthOnly", "namekianOnly", "saiyanOnly",
		"powerRequired", "yourPower", "used", "place", "upgrade", "upgrading", "addShortcut", "intoPlace",
		"moveToChest", "moveToChestLabel", "chatLabel", "miss", "donate", "receiveLabel", "doubleTap",
		"canHarvest", "pressYToAccept", "pressKeyToAccept", "restartToUpdate", "online", "offline", "makeFriend",
		"chatPlayer", "chatWith", "capsuleDonate", "personalCapsule", "clanCapsule", "giveBean", "receiveBean",
		"requestBean", "timeSuffix", "receivedStatus", "power", "joinDate", "clanLeader", "clanCoLeader",
		"powerPoints", "member", "memberTab", "chatClanTab", "leaveClanTab", "createClanTab", "findClanTab",
		"sloganTab", "iconTab", "requestBeanTab", "levelLabel", "clanBirthday", "clanList", "notJoinedClan",
		"clanMemberHints", "enterClanName", "clanName", "clanChat", "enterClanNameToCreate", "enterClanSlogan",
		"joinClanQuestion", "selectClanIcon", "requestJoinClan", "viewClanMembers", "orderCoLeader", "orderLeader",
		"dismiss", "kickMember", "pleaseEnterClanName", "pleaseEnterClanSlogan", "cannotFindClan", "ago",
		"findingClan", "trade", "didNotLockTransaction", "transactionNotLocked", "lockedTransaction",
		"transactionIsLocked", "lockTransaction", "waitOpponentLock", "pressDone", "done", "opponent", "you",
		"lock", "transactionAmount", "moveToEquipment", "remove", "sale", "enterMoneyToTrade", "enterMoney",
		"wrongAmount", "notEnoughMoney", "enterQuantityToTrade", "enterQuantity", "wrongQuantity",
		"alreadyHaveItem", "unlockBeforeTrade", "base", "need", "needCapital", "free", "selectItem", "random",
		"hello", "buyQuestion", "learnQuestion", "tradeConfirm", "learnWith", "buyWith", "cannotActWhenDying",
		"useForCombine", "useForTrade", "noGemsForWorldChat", "worldChatCost", "tradeRequestMessage",
		"upgradedFrom", "toText", "potentialPts", "potentialPoints", "achievementPoint", "increaseLower",
		"increaseTitle", "onlyHave", "practiceMoreMessage", "useMessage", "addPotentialTo", "forHp", "forKi",
		"forAttack", "forArmor", "forCritical", "atPrefix", "freeUpgradeHint", "seeUronHint", "hp", "ki",
		"attackStat", "armor", "vitality", "critical", "levelTitle", "kiConsume", "speed", "millisecond",
		"maxLevelReached", "nextLevelRequired", "potential", "notLearnt", "requirePrefix", "learn", "gainHp",
		"gainMp", "gainPowerPoint", "namesByRace", "questPlace", "noQuest", "completeReward", "achievementQuest",
		"equipment", "whatToDo", "selectDestination", "disableWorldChannel", "enableWorldChannel", "newGame",
		"playAccount", "notRegisteredYet" };

	/** Entry names of IndonesianTexts, in entry order. */
	static final String[] ID_NAMES = { "gemPurchaseLimitReached", "sellForRubyConfirm", "labelMengalati",
		"unlock", "collectionBook", "moneyNot", "functionUnderMaintenance", "confirmChooseItem", "tier",
		"luckyNumberResult", "whoToChoose", "notification", "autoRebirth", "autoFunction",
		"permanentFusionConfirm", "permanentFusion", "fusionDance", "enterFullInfo", "proceed", "goHome",
		"statusLabel", "attackCommand", "protectCommand", "followCommand", "disciple", "shiftTo",
		"connectionFailed", "graphicsLow", "graphicsHigh", "graphicsMedium", "download", "cancel",
		"downloadDataPrompt", "abracadabra", "congratulationsDear", "betterLuckNextTime", "goToFutureConfirm",
		"increaseSpeed", "analogOn", "analogOff", "passcodeSetup", "enterSecurityPassword",
		"securityPasswordSixDigits", "registerHint", "switchAccountWarning", "registerToProtectAccount",
		"rechargeQuestRequired", "forumAndBuyGems", "buyMoreGems", "noItemsToBuy", "pressUpForMore",
		"pressDownForMore", "page", "toTop", "consignWithGold", "giveWithGem", "giveWithGold", "consignWithGem",
		"cancelConsign", "collectMoney", "sold", "selling", "consign", "soundOff", "soundOn", "noEnemies",
		"ranking", "activePoint", "registering", "messageSentAwaitConfirm", "messageSendFailedRestart",
		"userForDisciple", "messageSent", "messageNotSent", "predictionSent", "messageSendFailed",
		"passwordLengthSix", "personalPasswordDigitsOnly", "enterPersonalPassword", "chooseAccount",
		"emailOrPhoneMissing", "passwordMissing", "accountNameTooShort", "invalidPhone", "invalidEmail",
		"registerNewAccount", "chooseServer", "forgotPassword", "password", "message", "messageTab", "noMessages",
		"cancelAccountProtectionConfirm", "recoverAccountHint", "phoneNumber", "email", "accShort", "pwdShort",
		"recoverPasswordWebsite", "dragonBall", "character", "account", "serverAccount", "characterNameMissing",
		"characterNameTooShort", "characterNameTooLong", "characterNameMustChange", "characterName", "loginLabel",
		"login", "register", "revenge", "pleaseWait", "connecting", "downloading", "errorRestartGame",
		"disconnected", "changeZone", "chooseZone", "websiteForum", "server", "characterInfoLabels", "raceNames",
		"playerActions", "mainTabs", "mainTabsWithClan", "discipleTabs", "discipleTabsShort", "addShortcutQwerty",
		"addShortcutKeypad", "attackSkillNoPoint", "senzuBeanEmpty", "alreadyInArea", "questLocationTexts",
		"deathOptions", "tips", "joinClassHint", "serialNumber", "cardCode", "cardProviders", "paymentCard",
		"enterSerialNumber", "enterCardCode", "billionSuffix", "millionSuffix", "menu", "close", "clear", "next",
		"use", "yes", "no", "exit", "chat", "ok", "remember", "accept", "cancelCommand", "select", "enter",
		"openLink", "quitConfirm", "newCharacter", "back", "kill", "killBoss", "gold", "gem", "ruby",
		"yourPkPointIs", "attackedYou", "notEnoughKi", "youReceived", "youLearned", "friend", "enemy", "noFriends",
		"worldChat", "changeFlag", "options", "highResolution", "lowResolution", "specialAuraOn", "specialAuraOff",
		"chest", "chestTab", "inventoryTab", "combineTab", "mapTab", "giveTab", "receiveTab", "zoneTab", "zone",
		"map", "receiveItem", "receive", "receiveAll", "questMapHint", "earthOnly", "namekianOnly", "saiyanOnly",
		"powerRequired", "yourPower", "equipped", "slot", "upgrade", "upgrading", "addShortcut", "inSlot",
		"moveToChest", "storeInChest", "chatButton", "miss", "donate", "receiveDonation", "doubleTap",
		"canHarvest", "pressYToAccept", "pressHashToAccept", "pleaseRestartGame", "online", "offline",
		"makeFriend", "chatWithPlayer", "chatWith", "capsuleDonate", "personalCapsule", "clanCapsule", "giveBean",
		"receiveBean", "requestBean", "time", "received", "power", "joinDate", "clanLeader", "clanDeputy",
		"powerPoints", "members", "membersTab", "clanChatTab", "leaveTab", "createTab", "findTab", "sloganTab",
		"iconTab", "beanRequestTab", "level", "clanBirthday", "clanList", "notInClan", "onlyMemberHint",
		"enterClanName", "clanName", "clanChat", "enterNewClanName", "enterClanSlogan", "joinClanConfirm",
		"chooseClanIcon", "clanJoinRequest", "viewClanMembers", "promoteDeputy", "promoteLeader", "disband",
		"kickMember", "clanNameRequired", "clanSloganRequired", "clanNotFound", "ago", "searchingClan", "trade",
		"tradeNotLocking", "tradeUnlocked", "tradeLocked", "tradeWasLocked", "lockTrade", "waitingOpponentLock",
		"pressDone", "done", "opponent", "you", "lock", "tradeAmount", "quit", "abandon", "sell",
		"enterTradeMoney", "enterMoney", "invalidMoneyAmount", "notEnoughMoney", "enterTradeQuantity",
		"enterQuantity", "invalidQuantity", "alreadyHaveItem", "unlockBeforeTrade", "labelBasic", "labelNeeds",
		"labelNeed", "free", "chooseItem", "random", "hello", "whatToBuy", "whatToLearn", "confirmExchangeItem",
		"learnWith", "buyWith", "cannotWhileDead", "useForCombine", "useForTrade", "notEnoughGemWorldChat",
		"worldChatCost", "tradeInvite", "youJustUpgraded", "labelTo", "potentialPtsShort", "potentialPoints",
		"achievementPoint", "increased", "increase", "youOnlyHave", "potentialPointsTrainMore", "doYouWantToUse",
		"potentialPtsToAdd", "forHp", "forKi", "forAttack", "forArmor", "forCritical", "whenYouHave",
		"potentialPointsFreeUpgrade", "buyRecipeHint", "hp", "ki", "attack", "armor", "vitality", "critical",
		"skillLevel", "kiUsage", "speed", "milliseconds", "maxLevelReached", "nextLevelRequires", "potential",
		"notLearned", "requires", "learn", "forTwentyHp", "forTwentyMp", "forOnePowerPoint", "raceCharacterNames",
		"questPlace", "noQuest", "completionReward", "questAchievement", "equipment", "whatToDo",
		"chooseDestination", "worldChannelOffConfirm", "worldChannelOnConfirm", "newGame", "playAccount",
		"notRegisteredYet" };

	/** Names the screens read for an entry, and the entry index each one follows. */
	static final String[] ALIAS_NAMES = { "chooseMessage", "homeLabel", "networkX", "cancelLabel", "bannerText",
		"promptText", "resumeLabel", "ANALOG_ON", "ANALOG_OFF", "INTRO_TEXT", "logoutTitle", "guestMsg",
		"SOUND_OFF", "SOUND_ON", "passShortMsg", "clearLabel", "ERR_USERNAME", "userEmptyMsg", "ERR_PASSWORD",
		"passEmptyMsg", "invalidPhoneMsg", "invalidEmailMsg", "loginButtonLabel", "PASSWORD_LABEL",
		"passwordLabel", "emptyLabel", "confirmPrefix", "phoneLabel", "emailLabel", "userLabel", "passLabel",
		"USERNAME_LABEL", "LOGIN_LABEL", "loginLong", "submitLabel", "WAIT_TEXT", "connectingStatus",
		"connectionx", "loadingStatus", "refreshSessionx", "skillLabels", "skillKeyNamesLong", "skillKeyNames",
		"MESSAGE_ID", "reviveCaptions", "hints", "menuLabel", "CLOSE", "rightLabel", "CLEAR", "deleteText",
		"titleText", "yesLabel", "noLabel", "exitLabel", "CHAT_TEXT", "SEND", "confirmLabel", "singleLineText",
		"rememberLabel", "acceptLabel", "noticeLabel", "declineLabel", "rejectLabel", "DEFAULT_ITEM", "leftLabel",
		"linkLabel", "BACK_LABEL", "backLabel", "coins", "coinsLabel", "gems", "goldLabel", "noAccountMsg",
		"AURA_ON", "AURA_OFF", "itemTabs", "typeLabel0", "typeLabel1", "typeLabel2", "skillSlotLabel", "tileSize",
		"arrowLabel", "prefixWide", "prefixNarrow", "restartNotice", "targetLabel", "title", "levelSuffix",
		"tradeLabel", "suffix" };
	/**
	 * ALIAS_ENTRIES pairs with ALIAS_NAMES by position, so both arrays must have the same length;
	 * copyAliases loops over ALIAS_NAMES.length. Each value is an entry index into the loaded
	 * column and must be below that column's length. Repeated indexes give one entry several
	 * aliases: 80 feeds both ERR_USERNAME and userEmptyMsg. ALIAS_NAMES[0], chooseMessage, follows
	 * entry 10, so it gets chooseWho after a Vietnamese load and whoToChoose after an English one.
	 */
	static final int[] ALIAS_ENTRIES = { 10, 25, 26, 31, 34, 36, 37, 38, 39, 43, 44, 45, 63, 64, 76, 79, 80, 80,
		81, 81, 83, 84, 85, 88, 88, 91, 93, 94, 95, 96, 97, 101, 108, 108, 109, 112, 113, 113, 114, 116, 123, 128,
		129, 132, 134, 135, 145, 146, 146, 147, 147, 148, 150, 151, 152, 153, 154, 154, 154, 155, 156, 156, 157,
		157, 158, 158, 160, 163, 163, 166, 166, 167, 167, 171, 182, 183, 186, 198, 199, 200, 204, 205, 215, 217,
		218, 219, 224, 258, 268, 270, 312 };

	static {
		// This block must stay below VI_NAMES, EN_NAMES, ID_NAMES and the alias arrays. Static
		// initializers run top to bottom, so if the block came first, copyAliases would read null
		// arrays and class initialization would fail.
		load(REGION);
	}

	/** Runs the loader of the region (0 Vietnamese, 1 English, 2 Indonesian), then fills the aliases. */
	public static void load(int region) {
		// REGION is set before the loader runs, so it already names the new region even if a
		// loader throws. It stores the raw argument: load(5) leaves REGION at 5 and runs the
		// Vietnamese loader.
		REGION = region;
		// Only 1 and 2 choose a loader of their own. Every other value, including 0, negatives and
		// numbers above 2, falls through to GameTextLoader.
		if (region == ENGLISH) {
			// The English loader assigns the names listed in EN_NAMES.
			StringTableInitializer.populate();
		} else if (region == INDONESIAN) {
			// The Indonesian loader assigns the names listed in ID_NAMES.
			IndonesianTexts.load();
		} else {
			// The Vietnamese loader assigns the names listed in VI_NAMES.
			GameTextLoader.load();
		}
		// This must come after the loader, because copyAliases reads the freshly loaded fields and
		// copies their values. Calling load again later repeats both steps and overwrites the
		// copied names with the new language.
		copyAliases(region);
	}

	/**
	 * After the loader of the given language ran, copies each entry's value to its names in the
	 * other loaders and to the screens' names. A name the loader itself assigns keeps its value.
	 */
	public static void copyAliases(int region) {
		// The array order must match the region constants. The chosen column is looked up by
		// region number, and every column is walked at the same entry index.
		String[][] columns = { VI_NAMES, EN_NAMES, ID_NAMES };
		// Regions 1 and 2 pick their own column, and any other number maps to column 0. For
		// example, region 7 uses VI_NAMES instead of reading past the three-element array, which
		// matches the fallback to the Vietnamese loader in load.
		String[] loaded = columns[region == ENGLISH || region == INDONESIAN ? region : VIETNAMESE];
		// The names the chosen loader assigns itself. These are never overwritten by the entry
		// copy, even when the same name appears at a different index in another column.
		HashSet<String> own = new HashSet<String>(Arrays.asList(loaded));
		// Entries are walked by the chosen column's length, but column[entry] also indexes the
		// other two columns. Every column must therefore be at least as long as the chosen one,
		// which in practice means the three must stay the same length and in the same entry order.
		for (int entry = 0; entry < loaded.length; entry++) {
			// The value is read once per entry and then stored unchanged into every non-owned name
			// at that index. Array fields therefore end up sharing one object, not copies.
			Object value = get(loaded[entry]);
			// This also visits the chosen column itself. Its name at this entry is always in own,
			// so it is skipped and no field is rewritten with its own value.
			for (String[] column : columns) {
				// Example with Vietnamese loaded: entry 21 is attack in VI and EN, but
				// attackCommand in ID. Since attack is in own, only attackCommand is set to the
				// Vietnamese attack text. With Indonesian loaded, ID assigns attack at a later
				// entry, so VI and EN attack at entry 21 are skipped and keep the Indonesian
				// value. A name missing from own but listed at two different entries in other
				// columns is written twice, and the higher entry index wins.
				if (!own.contains(column[entry])) {
					set(column[entry], value);
				}
			}
		}
		// Aliases run last and without the own check. An alias name therefore ends up with its
		// entry's value even if something set it earlier. Its index is used on the loaded column,
		// so each alias follows the same entry in every language.
		for (int i = 0; i < ALIAS_NAMES.length; i++) {
			set(ALIAS_NAMES[i], get(loaded[ALIAS_ENTRIES[i]]));
		}
	}

	/**
	 * Reads a public static field of this class by name. A null instance works for static fields,
	 * and the returned value is the field's current object, so an array comes back as the same
	 * array rather than a copy.
	 */
	static Object get(String name) {
		try {
			// getField searches only public fields. A private name, or a name with a typo in one
			// of the name arrays, makes it throw NoSuchFieldException.
			return GameStrings.class.getField(name).get(null);
		} catch (ReflectiveOperationException e) {
			// The missing or unreadable name becomes the exception message, so a bad entry in
			// VI_NAMES, EN_NAMES, ID_NAMES or ALIAS_NAMES is named in the error. Because this runs
			// inside load, the error surfaces wherever load is called, including class
			// initialization.
			throw new IllegalStateException(name, e);
		}
	}

	/**
	 * Writes a public static field of this class by name, with the same lookup rules as get. It
	 * stores the given object as-is, so array values become shared between the source and target
	 * names.
	 */
	static void set(String name, Object value) {
		try {
			// As in get, a name that is not a public field here throws NoSuchFieldException, which
			// is caught below.
			Field field = GameStrings.class.getField(name);
			// Field.set needs the field to be non-final and the value to fit its type. A final
			// field raises IllegalAccessException, which is caught below. A value of the wrong
			// type, such as a String[] stored into a String field, raises
			// IllegalArgumentException, which is not a ReflectiveOperationException and passes
			// through uncaught.
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			// Wraps the lookup or access failure and puts the field name in the message, matching
			// get, so both directions report the name from the arrays that caused it.
			throw new IllegalStateException(name, e);
		}
	}
}
