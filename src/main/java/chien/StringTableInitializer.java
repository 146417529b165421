/*
 * Fills in the game's display text by assigning literal strings and string arrays to static fields
 * reached through GameStrings, all in one static populate call. Most values are fixed English
 * text. Two tables, the race names and the per-race name lists, first get defaults and are then
 * replaced when AppUtils.language equals 7. Nothing here is read back, so until populate runs the
 * fields hold whatever they held before. A second call reassigns every value with new array
 * instances.
 */
package chien;

import app.core.AppUtils;

/**
 * Extends GameStrings so that populate can assign the inherited static fields by their simple
 * names; it declares no fields of its own.
 */
public class StringTableInitializer extends GameStrings
{
    /**
     * Runs straight through with no branching except the two language tests, which read
     * AppUtils.language at call time. The result therefore reflects the setting at the moment of
     * the call, and code reading these fields sees the earlier values until this runs.
     */
    public static void populate()
    {
        gemLimitMessage = "You bought many gems today. Let's try again tomorrow!";
        consignRubyMessage = "When selling successfully, you will receive Ruby non Gem. Do you want to continue consign?";
        equip = "Equip";
        unlock = "Unlock";
        collectionBook = "Collection book";
        notEnough = "Not enough";
        maintenanceMessage = "Function in maintenance.";
        pickItemConfirm = "Are you sure you want to pick this item ?";
        levelLowercase = "level";
        luckyNumberResult = "Results lucky number";
        whoToChoose = "Who to Choose";
        notification = "Notification";
        autoReborn = "Auto reborn";
        autoFunction = "Auto function";
        // A full sentence shown as is; nothing in it is filled in later, unlike the fragment
        // fields further down.
        fusionForeverMessage = "Are you sure you fusion forever with your disciple? You will lost your disciple and all disciple's equip, all disciple's power will convert to your potential.";
        fusionDanceForever = "Fusion dance forever";
        fusionDance = "Fusion dance";
        enterCompleteInfo = "Please enter complete information";
        continueText = "Continue";
        goHome = "Go home";
        status = "Status";
        attack = "Attack";
        protect = "Protect";
        follow = "Follow";
        disciple = "Disciple";
        goTo = "Go to";
        connectionLost = "Connection lost. Please try again later";
        // Each of the three graphics labels has a \n between its two words, which splits it into
        // two lines wherever newlines are honored.
        lowGraphics = "Low\ngraphics";
        highGraphics = "High\ngraphics";
        mediumGraphics = "Medium\ngraphics";
        download = "Download";
        cancel = "Cancel";
        downloadDataPrompt = "Please download data to play";
        abracadabra = "Abracadabra...";
        congratulations = "Congratulations my dear";
        betterLuck = "Better luck next time my dear";
        goFutureQuestion = "Do you want go to future now with 1 gem ?";
        speedUp = "Speed up";
        turnOnAnalog = "Turn on analog";
        turnOffAnalog = "Turn off analog";
        inventoryPassword = "Inventory Password ";
        enterSecurityPassword = "Enter Security password";
        // The limit of 6 exists only inside this text. Nothing derives it from a constant, so if
        // the real limit changes, this wording and the similar ones for password and name lengths
        // must be edited by hand.
        securityPasswordLength = "Security password must be 6 number.";
        enterPhoneOrEmail = "Please enter your number phone or email ,then enter your password to create new account";
        loseAccountWarning = "You will lost your account forever if you change to another account,do you agree ?";
        registerToProtect = "Register to protect account";
        finishMissionMessage = "You must finish the mission find 6 star dragon ball to recharge";
        forumBuyGems = "Forum and Buy more gems";
        buyMoreGems = "Buy more gems";
        noItemsToBuy = "No items to buy";
        holdUpHint = "Hold up to get more";
        holdDownHint = "Hold down to get more";
        page = "Page";
        upTop = "Up top";
        consignByGold = "Consign by\ngold";
        consignByGem = "Consign by\ngem";
        consignByGoldFull = "Consign by gold";
        consignByGemFull = "Consign by gem";
        cancelConsign = "Cancel\nconsign";
        getMoney = "Get\nmoney";
        sold = "Sold";
        selling = "Selling";
        consign = "Consign";
        soundOff = "Sound off";
        soundOn = "Sound on";
        noEnemy = "No enemy";
        rank = "Rank";
        activePoint = "Active point";
        registering = "Registering";
        sentMessageWait = "Sent message, please wait for confirmed message.";
        messageNotDelivered = "Message can not be delivered. Please check your account and restart game.";
        userForDisciple = "User for\ndisciple";
        messageDelivered = "Message delivered";
        cannotSendMessage = "Can not send message";
        predictedMessageSuccess = "Congratulation, you have just send predicted message successfully.";
        messageSendingFailed = "Message sending failed.";
        passwordLengthError = "Password must be 6 characters length.";
        privatePasswordDigitsOnly = "Enter number for private password only.";
        enterPrivatePassword = "Enter private password";
        selectAccount = "Select account";
        noEmailOrPhone = "You didn't enter you email or phone number.";
        noPassword = "You didn't enter password";
        accountNameLength = "Account name must be longer than 5 character";
        // Both invalid-input messages carry sample inputs inside the literal, so changing the
        // accepted formats means rewriting these examples too.
        invalidPhone = "Phone number is invalid. Please enter like these following form: 0912345678 or 84918765432";
        invalidEmail = "Email is invalid. Please enter like these following form: yournamehere@yahoo.com or yournamehere@gmail.com";
        registerNewAccount = "Register\nnew\naccount";
        selectServer = "Select\nserver";
        forgetPassword = "Forget pwd";
        password = "Password";
        message = "Message";
        // Tab labels in this class are pairs of lines, as in {"Inven-", "tory"}, which splits a
        // word with a hyphen. Here the second entry is empty because "Message" fits whole on the
        // first line.
        messageTab = (new String[] {
            "Message", ""
        });
        noMessage = "No message";
        cancelAccountProtection = "Do you want to cancel account protection function ?";
        checkAccountInfo = "Please check your account information carefully to recover account, in case forgot password\n";
        phoneNumber = "Phone number";
        email = "Email";
        acc = "Acc";
        pwd = "Pwd";
        // The address is embedded in the literal, so a change of site needs an edit here.
        recoverPasswordInfo = "To recover password, please visit website http://game.example/matkhau";
        dragonBall = "Dragon Ball";
        character = "Character";
        account = "Account";
        accountServer = "Account server";
        noCharacterName = "You didn't enter character name";
        characterNameTooShort = "Character name can not too short";
        characterNameTooLong = "Character name can not longer than 15 characters";
        characterNeedRename = "Character need to change name";
        characterName = "Character name";
        logInLabel = "Log in";
        logInButton = "Log in";
        register = "Register";
        revenge = "Revenge";
        pleaseWait = "Please wait";
        connecting = "Connecting";
        downloading = "Downloading ";
        errorRestartGame = "Error! please restart game.";
        lostConnection = "Lost connection ";
        changeZone = "Change zone";
        selectZone = "Select zone";
        websiteForum = "Website\nforum";
        server = "Server";
        // Index 0 is an empty string, so the two real labels sit at indexes 1 and 2, and a lookup
        // at 0 yields "" rather than null.
        peopleHairLabels = (new String[] {
            "", "People: ", "Hair: "
        });
        // The default race names occupy indexes 0 to 2. The rows of namesByRace and the earthOnly,
        // namekianOnly and saiyanOnly texts follow the same Earth, Namekian, Saiyan order.
        raceNames = (new String[] {
            "Earth", "Namekian", "Saiyan"
        });
        // This test runs after the default is set, so any value other than 7, including 0, keeps
        // the English names. The replacement also has three entries, so index lookups stay in
        // range. For example, raceNames[2] is "Red dragon" when language is 7 and "Saiyan"
        // otherwise.
        if (AppUtils.language == 7)
            raceNames = new String[] {
                "Earth dragon", "Green dragon", "Red dragon"
            };
        // Ten entries, addressed by position: "Information" is index 6 and "Block invite to clan"
        // is index 9. Inserting an entry in the middle would shift every later index.
        playerActions = (new String[] {
            "Challenge", "Practice", "PK", "Add friend", "Invite clan", "Recover", "Information", "Private chat", "Invite to clan", "Block invite to clan"
        });
        // Four tabs, each a two-line pair. "Inven-"/"tory" and "Func-"/"tion" split long words,
        // while "Quest" and "Skill" leave the second line empty.
        mainMenuTabs = (new String[][] {
            {
                "Quest", ""
            }, {
                "Inven-", "tory"
            }, {
                "Skill", ""
            }, {
                "Func-", "tion"
            }
        });
        // Matches mainMenuTabs except for a Clan tab inserted at index 3, which moves Function
        // from index 3 to 4. The two tables therefore share indexes only up to Skill.
        clanMenuTabs = (new String[][] {
            {
                "Quest", ""
            }, {
                "Inven-", "tory"
            }, {
                "Skill", ""
            }, {
                "Clan", ""
            }, {
                "Func-", "tion"
            }
        });
        // Three tabs: Disciple, Status, Inventory. The two-tab variant below drops the last one.
        discipleMenuTabs = (new String[][] {
            {
                "Dis-", "ciple"
            }, {
                "Status", ""
            }, {
                "Inven-", "tory"
            }
        });
        // A separate array holding the first two rows of discipleMenuTabs, not a view of it, so
        // editing one does not change the other.
        discipleStatusTabs = (new String[][] {
            {
                "Dis-", "ciple"
            }, {
                "Status", ""
            }
        });
        // Eight slots, of which only the first three have text. Indexes 3 to 7 hold empty strings,
        // not null, so reading any of the eight gives a String.
        shortcutQWEKeys = (new String[] {
            "Add\nkey Q", "Add\nkey W", "Add\nkey E", "", "", "", "", ""
        });
        // Same shape as shortcutQWEKeys, with keys 7, 8 and 9 in the same three slots and five
        // empty strings after them.
        shortcut789Keys = (new String[] {
            "Add\nkey 7", "Add\nkey 8", "Add\nkey 9", "", "", "", "", ""
        });
        noAttackSkillPoints = "Your current attack skill didn't add points";
        outOfSenzuBean = "Out of Senzu Bean. Come back and harvest more";
        alreadyInZone = "You are already in this zone";
        // The first three entries start or end with spaces and read as pieces of one sentence; the
        // fourth is a complete sentence on its own.
        questFindHint = (new String[] {
            "Find ", " at ", " to receive quest.", "You now complete all quests of this version, please wait for upcoming version."
        });
        // Four entries. The last contains two \n breaks, which put the gem cost on its own line.
        reviveOptions = (new String[] {
            "Exhausted", "Wait", "Return home", "Revive\nnow\n(1 gem)"
        });
        // A single array of 13 tips, indexes 0 to 12, even though its literal spans two source
        // lines.
        tips = (new String[] {
            "Senzu Bean is used for recovering HP and KI immediately", "You can only keep 10 Senzu Beans belong with you. If you want to have more, ask from your clan's friend", "All skills can be learnt free at Kame-Sennin, when you have enough potential points", "You can not fly or use skill if out of KI", "Attack monsters with your clan's friend will bring more potential points than training alone", "Training with your friends at appropriate zone will brought more potential points than attack monsters", "When upgraded, Senzu Bean will recover more HP and KI", "Login daily to get free Gem", "Chicken drumsticks will recover 100% HP and KI. Tomato recover 100% KI. Carrot recover 100% HP", "Senzu Bean tree will ripe after a period, even though you are offline", 
            "If you don't login in 3 days, you power will decrease because of your laziness", "Your strength will decrease when attack monster, but it will increase when you stop", "Out of Gem? Go find NPC Bora"
        });
        joinClassHint = "After join class, you can receive quest from Head Master";
        serialNumber = "Serial number";
        cardCode = "Card's code";
        payCardInfo = "Pay Vina ,Mobi, Viettel, VTC";
        payCard = "Pay card";
        enterSerialNumber = "Please enter serial number";
        enterCardCode = "Please enter card's code";
        bil = "bil";
        mil = "mil";
        menu = "Menu";
        close = "Close";
        clear = "Clear";
        // Same text as continueText, yet a separate field. The same holds for cancelAction and
        // cancel, logInButton and logInLabel, and chatLabel and chat. Assigning one of a pair
        // leaves the other unchanged.
        continueButton = "Continue";
        use = "Use";
        yes = "Yes";
        no = "No";
        exit = "Exit";
        chat = "Chat";
        ok = "OK";
        remember = "Remember";
        accept = "Accept";
        cancelAction = "Cancel";
        select = "Select";
        enter = "Enter";
        openLink = "Open link";
        quitConfirm = "Do you want to quit?";
        newCharacter = "New character";
        back = "Back";
        kill = "Kill";
        killBoss = "Kill boss";
        // Lowercase currency words, distinct from the capitalized labels elsewhere, so case is
        // fixed per field.
        gold = "gold";
        gem = "gem";
        ruby = "ruby";
        // A fragment ending in a space, as attacksYou below begins with one. The space sits at the
        // edge where other text attaches, so no extra space is needed when a name or number is
        // joined there.
        pkPointPrefix = "You PK point is ";
        attacksYou = " attacks you";
        notEnoughKi = "Not enough KI to use";
        received = "You have received";
        learntPrefix = "You have learnt ";
        friend = "Friend";
        enemy = "Enemy";
        noFriend = "No friend";
        worldChat = "World chat";
        changeFlag = "Change flag";
        option = "Option";
        increaseResolution = "Increase resolution (strong devices)";
        decreaseResolution = "Decrease resolution (weak devices)";
        turnOnAura = "Turn on special aura";
        turnOffAura = "Turn off special aura";
        chest = "Chest";
        // Each of the tab pairs below leaves the second entry empty when the label is one word,
        // and fills it when the label is two words, such as "Give"/"item".
        chestTab = (new String[] {
            "Chest", ""
        });
        inventoryTab = (new String[] {
            "Inven-", "tory"
        });
        combineTab = (new String[] {
            "Combine", ""
        });
        mapTab = (new String[] {
            "Map", ""
        });
        giveItemTab = (new String[] {
            "Give", "item"
        });
        receiveItemTab = (new String[] {
            "Receive", "item"
        });
        zoneTab = (new String[] {
            "Zone", ""
        });
        zone = "Zone";
        map = "Map";
        receiveItem = "Receive item";
        receive = "Receive";
        receiveAll = "Receive All";
        questMapHint = "Go to the flashing point on the map for quest";
        // The three race-restriction texts each end with \n, so anything appended starts on a new
        // line.
        earthOnly = "For Earth only\n";
        namekianOnly = "For Namekian Only\n";
        saiyanOnly = "For Saiyan Only\n";
        powerRequired = "Power required";
        yourPower = "Your power";
        used = "Used";
        place = "place";
        upgrade = "Upgrade";
        upgrading = "Upgrading";
        addShortcut = "Add\nShort cut";
        intoPlace = "Into\nplace ";
        moveToChest = "Move to\nchest";
        // Identical text to moveToChest, including its line break, but held in its own field.
        moveToChestLabel = "Move to\nchest";
        chatLabel = "Chat";
        miss = "Miss";
        donate = "Donate";
        receiveLabel = "Receive";
        doubleTap = "Double Tap";
        canHarvest = "Can harvest";
        // Both end with an unclosed "(", and nothing in these values closes it.
        pressYToAccept = "Press Y to accept (";
        pressKeyToAccept = "Press # to accept (";
        restartToUpdate = "Please restart game to update data";
        online = "Online";
        offline = "Offline";
        makeFriend = "Make friend";
        chatPlayer = "Chat player";
        chatWith = "Chat with";
        capsuleDonate = "Capsule Donate";
        personalCapsule = "Personal Capsule";
        clanCapsule = "Clan's Capsule";
        giveBean = "Give bean";
        receiveBean = "Receive bean";
        requestBean = "Request bean";
        // Begins with a space so a preceding number stays separated from the word.
        timeSuffix = " time";
        receivedStatus = "Received";
        power = "Power";
        joinDate = "Join date";
        clanLeader = "Clan Leader";
        clanCoLeader = "Clan coleader";
        powerPoints = "Power points";
        member = "Member";
        memberTab = (new String[] {
            "Member", ""
        });
        chatClanTab = (new String[] {
            "Chat", "clan"
        });
        leaveClanTab = (new String[] {
            "Leave", "clan"
        });
        createClanTab = (new String[] {
            "Create", "clan"
        });
        findClanTab = (new String[] {
            "Find", "clan"
        });
        // sloganTab and iconTab are one-element arrays, unlike the two-line pairs around them, so
        // reading index 1 on either throws ArrayIndexOutOfBoundsException.
        sloganTab = (new String[] {
            "Slogan"
        });
        iconTab = (new String[] {
            "Icon"
        });
        requestBeanTab = (new String[] {
            "Request", "bean"
        });
        levelLabel = "Level";
        clanBirthday = "Clan birthday";
        clanList = "Clan list";
        notJoinedClan = "Not joint clan";
        // Five fragments. Only the first lacks a leading space, so they read as one sentence when
        // joined in order.
        clanMemberHints = (new String[] {
            "You are the only one", " member of this clan.", " Someone may request to join.", " You can select other players", " to invite them join clan"
        });
        enterClanName = "Enter clan's name";
        clanName = "Clan's name";
        clanChat = "Clan chat";
        enterClanNameToCreate = "Enter clan's name you want to create";
        enterClanSlogan = "Enter clan's slogan";
        joinClanQuestion = "Do you want to join clan ";
        selectClanIcon = "Select clan's icon";
        requestJoinClan = "Request join\nclan";
        viewClanMembers = "View clan's\nmember";
        orderCoLeader = "Order\ncoleader";
        orderLeader = "Order\nleader";
        dismiss = "Dismiss";
        kickMember = "Kick member";
        pleaseEnterClanName = "Please enter clan's name";
        pleaseEnterClanSlogan = "Please enter clan's slogan";
        cannotFindClan = "Can not find clan";
        ago = "ago";
        findingClan = "Finding clan";
        trade = "Trade";
        // didNotLockTransaction and lockedTransaction start with a space and follow a name; the
        // "Transaction is..." texts stand alone.
        didNotLockTransaction = " didn't lock transaction";
        transactionNotLocked = "Transaction is not locked";
        lockedTransaction = " locked transaction";
        transactionIsLocked = "Transaction is locked";
        lockTransaction = "Lock transaction";
        waitOpponentLock = "Wait opponent to lock transaction";
        pressDone = "Press 'Done'";
        done = "Done";
        opponent = "Opponent";
        you = "You";
        lock = "Lock";
        transactionAmount = "Transaction amount";
        moveToEquipment = "Move to Equipment";
        remove = "Remove";
        sale = "Sale";
        enterMoneyToTrade = "Enter money to trade";
        enterMoney = "Enter money";
        wrongAmount = "Enter wrong amount, please try again";
        notEnoughMoney = "Not enough money, please try again";
        enterQuantityToTrade = "Enter quantity you want to trade";
        enterQuantity = "Enter quantity";
        wrongQuantity = "Enter wrong quantity, please try again";
        alreadyHaveItem = "You already have this item";
        unlockBeforeTrade = "Please unlock before trade this item";
        base = "Base";
        need = "need";
        needCapital = "Need";
        free = "Free";
        selectItem = "Select item";
        random = "Random";
        hello = "Hello!";
        buyQuestion = "What do you want to buy?";
        learnQuestion = "What do you want to lear?";
        tradeConfirm = "Are you sure you want to trade with those items?";
        learnWith = "Learn with";
        buyWith = "Buy with";
        cannotActWhenDying = "You can not perform this action when dying";
        useForCombine = "Use\nfor\ncombine";
        useForTrade = "Use\nfor\ntrade";
        noGemsForWorldChat = "You don't have enough gem to chat on world channel";
        worldChatCost = "Chat on world channel (5 gems)";
        tradeRequestMessage = " want to trade with you, do you accept?";
        // upgradedFrom and toText are fragments with their own spaces at the join points, reading
        // "You have just upgrade X to Y" when joined with two values.
        upgradedFrom = "You have just upgrade ";
        toText = " to ";
        potentialPts = "potential pts";
        potentialPoints = "Potential points";
        achievementPoint = "Achievement point";
        increaseLower = "increase";
        increaseTitle = "Increase";
        // onlyHave and practiceMoreMessage are fragments, as are useMessage, addPotentialTo and
        // the five "for ..." endings. For example, useMessage + "100" + addPotentialTo + "20" +
        // forHp reads "Do you want to use 100 potential pts to add 20 for HP?".
        onlyHave = "You only have ";
        practiceMoreMessage = " potential pts. Let's practice more to earn ";
        useMessage = "Do you want to use ";
        addPotentialTo = " potential pts to add ";
        forHp = " for HP?";
        forKi = " for KI?";
        forAttack = " for attack?";
        forArmor = " for armor?";
        forCritical = " for critical?";
        // atPrefix, freeUpgradeHint and seeUronHint are further fragments; the last starts with a
        // period and ends the sentence the other two begin.
        atPrefix = "At ";
        freeUpgradeHint = " potential points, you can upgrade for free ";
        seeUronHint = ". Or see Uron to buy recipes faster.";
        hp = "HP";
        ki = "KI";
        attackStat = "Attack";
        armor = "Armor";
        vitality = "Vitality";
        critical = "Critical";
        levelTitle = "Level";
        kiConsume = "KI consume: ";
        speed = "Speed";
        millisecond = "millisecond";
        maxLevelReached = "Maximum level reached";
        nextLevelRequired = "Next level required ";
        potential = "potential";
        notLearnt = "Not learnt";
        requirePrefix = "Require ";
        learn = "Learn";
        // The amounts 20 and 1 are fixed inside these texts, not computed, so changing the actual
        // gain means editing them here.
        gainHp = "to gain 20 HP";
        gainMp = "to gain 20 MP";
        gainPowerPoint = "to gain 1 power point";
        // A 3x3 table. Row 0 holds Earth names, row 1 Namekian and row 2 Saiyan, in the same order
        // as raceNames, with three names per row.
        namesByRace = (new String[][] {
            {
                "Gohan", "Krillin", "Yamcha"
            }, {
                "Dende", "Piccolo", "Kami"
            }, {
                "Vegeta", "Raditz", "Kakarot"
            }
        });
        // Repeats the language 7 test from the race names. The two checks are separate, and both
        // tables switch together only because they test the same value within one call. The
        // replacement keeps the 3x3 shape, so namesByRace[1][1] is "Cololo" when language is 7 and
        // "Piccolo" otherwise.
        if (AppUtils.language == 7)
            namesByRace = new String[][] {
                {
                    "Hango", "Linkhi", "Chayam"
                }, {
                    "Deden", "Cololo", "Mika"
                }, {
                    "Tageve", "Ditra", "Rotkaka"
                }
            };
        questPlace = "Quest place";
        noQuest = "You don't have quest";
        completeReward = "Complete, reward ";
        achievementQuest = "Achievement quest";
        equipment = "Equipment";
        whatToDo = "What do you want to do";
        selectDestination = "Select your destination";
        // The enable and disable texts are separate fields, so each toggle state gets its own
        // wording.
        disableWorldChannel = "OK to disable World Channe";
        enableWorldChannel = "OK to enable world channel";
        newGame = "New game";
        playAccount = "Play acc";
        // This is the last assignment. populate returns nothing, and its only effects are the
        // field assignments above.
        notRegisteredYet = "Not register yet";
    }
}
