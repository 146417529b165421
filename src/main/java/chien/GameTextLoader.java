/*
 * Assigns Vietnamese display text to static fields inherited from GameStrings through a single
 * static load method. Most steps store a plain string, and others build arrays for multi-part
 * labels, tab captions, menus, quest hints and tips. Two arrays, the race names and the per-race
 * character names, are first set to defaults and then replaced together when AppUtils.serverType
 * equals 7, so that value must already be set when load runs for the alternate sets to apply. The
 * fields are shared static state: calling load again overwrites every one of them and builds fresh
 * arrays.
 */
package chien;

import app.core.AppUtils;

/**
 * Loads the Vietnamese game texts.
 */
public class GameTextLoader extends GameStrings {
    /**
     * Takes no arguments and returns nothing; its whole effect is the writes to the inherited
     * static fields, done in source order. The only value it reads is AppUtils.serverType. That
     * means the plain assignments can be reordered freely, but each conditional block must stay
     * after the default assignment it overrides, or the default would win.
     */
    public static void load() {
        topUpPraise = "Hôm nay bạn đã nạp nhiều ngọc. Ngày mai hãy nạp tiếp nhé!";
        rubyConvertNotice = "Khi bán thành công sẽ nhận lại Ruby không phải Ngọc, bạn có muốn tiếp tục kí gửi?";
        // useItem holds the same wording as use further down; they are separate fields, so editing
        // one leaves the other unchanged.
        useItem = "Sử dụng";
        unlock = "Mở khóa";
        collectionBook = "Sổ sưu tầm";
        notEnough = "Bạn không đủ";
        maintenanceNotice = "Chức năng tạm dừng để bảo trì";
        confirmPickItem = "Bạn có chắc muốn nhặt vật phẩm này không ?";
        floor = "tầng";
        luckyNumber = "Con số may mắn";
        chooseWho = "Chọn ai đây";
        notification = "Thông báo";
        autoRevive = "Tự động hồi sinh";
        autoFunction = "Chức năng auto";
        confirmPetMerge = "Bạn có chắc muốn kết hợp vĩnh viễn với đệ tử của mình không? Bạn sẽ mất đệ tử và toàn bộ trang bị đệ tử đang mặc, toàn bộ sức mạnh của đệ tử sẽ chuyển thành tiềm năng của bạn";
        permanentFusion = "Hợp thể vĩnh viễn";
        fusion = "Hợp thể";
        fillAllInfo = "Vui lòng nhập đủ thông tin";
        continuePlay = "Chơi tiếp";
        goHome = "Về nhà";
        status = "Trạng thái";
        attack = "Tấn công";
        defend = "Bảo vệ";
        follow = "Đi theo";
        disciple = "Đệ tử";
        serverOffline = "Máy chủ tắt hoặc mất sóng";
        // The embedded \n breaks each of these three labels onto two lines with a shared first
        // line. Removing it would put the label on one line wherever the string is drawn as given.
        configLow = "Cấu hình\nthấp";
        configHigh = "Cấu hình\ncao";
        configNormal = "Cấu hình\nthường";
        loadData = "Tải dữ liệu";
        // cancel and abort hold identical text but are independent fields; a wording change meant
        // for both must be made in both places.
        cancel = "Hủy";
        loadDataPrompt = "Vui lòng tải dữ liệu để chơi";
        magicChant = "Úm ba la xì bùa...";
        congratulations = "Chúc mừng con nhé";
        betterLuckNext = "Chúc con may mắn lần sau";
        futureTravelConfirm = "Bạn có đến tương lai ngay bây giờ với giá 1 ngọc không ?";
        speedUp = "Tăng tốc";
        enableVirtualKeyboard = "Bật bàn phím ảo";
        disableVirtualKeyboard = "Tắt bàn phím ảo";
        securityCode = "Mã bảo vệ";
        enterSecurityCode = "Nhập mã bảo vệ";
        // The digit and character counts in securityCodeLength, passwordLength, accountNameLength
        // and characterNameTooLong are only message text. load checks no input, so any length rule
        // applied to user input has to be kept in step with these words by hand.
        securityCodeLength = "Mã bảo vệ phải có độ dài là 6 số.";
        registerPrompt = "Vui lòng nhập số điện thoại hoặc địa chỉ email,sau đó nhập mật khẩu để tạo tài khoản mới";
        changeAccountWarning = "Bạn sẽ mất tài khoản đang chơi và không thể khôi phục được nếu đổi tài khoản khác, bạn có đồng ý không ?";
        registerProtect = "Đăng kí để bảo vệ tài khoản";
        topUpRequirement = "Bạn phải hoàn thành nhiệm vụ tìm ngọc 6 sao mới có thể nạp tiền";
        youtubeChannel = "Kênh YOUTUBE";
        topUp = "Nạp Ngọc";
        noListedItems = "Chưa có vật phẩm rao bán";
        pullUpToRefresh = "Kéo lên để cập nhật thêm";
        pullDownToRefresh = "Kéo xuống để cập nhật thêm";
        page = "Trang";
        upTop = "Up Top";
        // Fields whose names end in Line carry the same wording as a sibling field but with a \n
        // break. For example, sellForGoldLine splits sellForGold into two lines.
        sellForGoldLine = "Bán bằng\nvàng";
        sellForGemLine = "Bán bằng\nngọc";
        sellForGold = "Bán bằng vàng";
        sellForGem = "Bán bằng ngọc";
        cancelConsignLine = "Hủy\nkí gửi";
        receiveMoney = "Nhận tiền";
        sold = "Đã bán";
        selling = "Đang bán";
        consign = "Kí gửi";
        muteSound = "Tắt âm thanh";
        unmuteSound = "Bật âm thanh";
        rank = "Hạng";
        activity = "Năng động";
        registering = "Đang đăng ký";
        smsSentWait = "Đã gửi tin nhắn, xin chờ tin nhắn xác nhận.";
        smsSendFailedCheck = "Không thể gởi tin nhắn. Xin kiểm tra tiền và thử khởi động lại game.";
        smsSendSuccess = "Gửi tin nhắn thành công";
        smsSendFailed = "Không thể gửi tin nhắn";
        smsPredictSuccess = "Chúc mừng bạn đã gởi tin nhắn dự đoán thành công.";
        smsSendError = "Tin nhắn gửi không thành công.";
        passwordLength = "Mật khẩu phải có độ dài là 6 ký tự.";
        securityPasswordNumbersOnly = "Mật khẩu bảo vệ chỉ cho nhập số.";
        enterSecurityPassword = "Nhập mật khẩu bảo vệ";
        changeAccount = "Đổi tài khoản";
        noEmailOrPhone = "Bạn chưa nhập email hoặc số di động.";
        noPassword = "Bạn chưa nhập mật khẩu";
        accountNameLength = "Tên tài khoản phải nhiều hơn 5 ký tự";
        invalidPhone = "Số di động không hợp lệ. Xin nhập theo mẫu 0912345678 hoặc 84918765432";
        invalidEmail = "Email không hợp lệ. Xin nhập theo mẫu tencuaban@yahoo.com hoặc tencuaban@gmail.com";
        registerNewAccountLine = "Đăng ký\ntài khoản\nmới";
        selectServerLine = "Chọn\nmáy chủ";
        forgotPassword = "Quên M.khẩu";
        password = "Mật khẩu";
        message = "Tin nhắn";
        // Two-element arrays like messageLines hold one word per element rather than a single
        // string with \n. Here message is split into its two words, so the array length must stay
        // two for anything reading indices 0 and 1.
        messageLines = new String[] { "Tin", "nhắn" };
        noMessages = "Không có tin nhắn";
        disableProtectConfirm = "Bạn có muốn huỷ chức năng bảo vệ tài khoản không ?";
        recoveryHint = "Kiểm tra chính xác để lấy lại được tài khoản nếu sau này quên mật khẩu\n";
        phoneNumber = "Số di động";
        emailAddress = "Địa chỉ mail";
        accountAbbr = "TK";
        passwordAbbr = "MK";
        recoverPasswordUrlHint = "Để lấy lại mật khẩu, xin vui lòng vào website http://game.example/matkhau";
        dragonBall = "Ngọc rồng";
        character = "Nhân vật";
        account = "Tài khoản";
        serverAccount = "Tài khoản máy chủ";
        noCharacterName = "Bạn chưa nhập tên nhân vật";
        characterNameTooShort = "Tên nhân vật quá ngắn";
        characterNameTooLong = "Tên nhân vật không được quá 15 kí tự";
        characterNeedRename = "Nhân vật cần đổi tên";
        characterName = "Tên nhân vật";
        login = "Đăng nhập";
        loginShort = "Đ.Nhập";
        register = "Đăng ký";
        teleportTo = "Dịch \nchuyển tới";
        revenge = "Trả thù";
        pleaseWait = "Xin chờ";
        connecting = "Đang kết nối";
        noEnemies = "Không có kẻ thù";
        // loadingPrefix and connectionLost keep a trailing space. If another piece of text is
        // appended, that space is the only separator between them.
        loadingPrefix = "Đang tải ";
        errorRestart = "Có lỗi xảy ra, xin vui lòng khởi động lại game.";
        connectionLost = "Mất kết nối với máy chủ ";
        changeArea = "Đổi khu vực";
        selectArea = "Chọn khu vực";
        forumWebsite = "Website\ndiễn đàn";
        serverLabel = "Máy chủ";
        raceHairLabels = new String[] { "", "Dân tộc: ", "Tóc: " };
        // raceNames has three entries, the same count as the rows of characterNamesByRace. The
        // replacement below also has three, so indexing by race position keeps the same range
        // under either server type.
        raceNames = new String[] { "Trái đất", "Namếc", "Xayda" };
        // Server type 7 uses alternate race names
        if (AppUtils.serverType == 7) {
            raceNames = new String[] { "Rồng đất", "Rồng xanh", "Rồng đỏ" };
        }
        // menuItems holds ten entries, and a caller that picks an entry by index depends on this
        // order. Inserting an entry shifts every index after it.
        menuItems = new String[] {
            "Thách đấu", "Luyện tập", "Cừu sát", "Kết bạn",
            "Mời vào bang", "Phục hồi", "Xem thông tin", "Chat riêng",
            "Mời vào tộc", "Chặn xin vào tộc"
        };
        // tabsA and tabsB share their first three pairs, but tabsB inserts an extra pair at index
        // 3. As a result, the last caption sits at index 3 in tabsA and at index 4 in tabsB, so
        // the same index does not name the same tab in both.
        tabsA = new String[][] {
            { "Nhiệm", "Vụ" }, { "Hành", "Trang" }, { "Kỹ", "Năng" }, { "Chức", "Năng" }
        };
        tabsB = new String[][] {
            { "Nhiệm", "Vụ" }, { "Hành", "Trang" }, { "Kỹ", "Năng" }, { "Bang", "Hội" }, { "Chức", "Năng" }
        };
        // tabsD equals the first two rows of tabsC, and tabsC adds one more pair at index 2. Index
        // 0 and index 1 therefore mean the same caption in both arrays.
        tabsC = new String[][] {
            { "Đệ", "Tử" }, { "Trạng", "Thái" }, { "Hành", "Trang" }
        };
        tabsD = new String[][] {
            { "Đệ", "Tử" }, { "Trạng", "Thái" }
        };
        // quickKeysQwert and quickKeysNumbers are built in parallel. Each has ten entries, with
        // the first five filled and the last five empty. At index 3, for example, one reads R and
        // the other reads 1, so keep the lengths and order matched when editing either array.
        quickKeysQwert = new String[] {
            "Vào\nphím Q", "Vào\nphím W", "Vào\nphím E", "Vào\nphím R",
            "Vào\nphím T", "", "", "", "", ""
        };
        quickKeysNumbers = new String[] {
            "Vào\nphím 7", "Vào\nphím 8", "Vào\nphím 9", "Vào\nphím 1",
            "Vào\nphím 3", "", "", "", "", ""
        };
        skillNotUpgraded = "Chiêu đánh hiện tại của bạn chưa nâng cấp độ";
        beanRunOut = "Đã hết đậu thần. Cậu hãy về thu hoạch thêm";
        inThisArea = "Bạn đang ở khu vực này";
        // The first three entries are fragments with spaces at their edges, so they read correctly
        // only when placed between other words. The fourth is a complete sentence that stands on
        // its own.
        questHintParts = new String[] {
            "Hãy đi tìm ", " ở ",
            " để nhận nhiệm vụ.", "Bạn đã hoàn thành hết nhiệm vụ phiên bản này, vui lòng chờ cho đến khi ra phiên bản tiếp theo."
        };
        // reviveOptions has four entries. The last one uses two \n breaks to span three lines. The
        // price it mentions is text only and is not read as a value by this method.
        reviveOptions = new String[] {
            "Kiệt sức", "Chờ", "Về nhà", "Hồi sinh\nngay\n(1 ngọc)"
        };
        // beanDescriptions holds thirteen tip sentences. The quantities and day counts inside them
        // are wording only, so changing a game rule elsewhere does not update these strings.
        beanDescriptions = new String[] {
            "Đậu thần dùng để tăng KI và HP ngay lập tức",
            "Bạn chỉ mang theo người được 10 hạt đậu. Nếu muốn mang nhiều hơn, hãy xin từ bạn bè trong Bang",
            "Tất cả các sách kỹ năng đều có thể học miễn phí tại Quy Lão Kame, khi bạn có đủ điểm tiềm năng",
            "Bạn không thể bay, dùng kỹ năng, nếu hết KI",
            "Tấn công quái vật cùng bạn bè trong Bang sẽ mang lại nhiều điểm tiềm năng hơn đánh một mình",
            "Tập luyện với bạn bè tại khu vực thích hợp sẽ mang lại nhiều điểm tiềm năng hơn đánh quái vật",
            "Khi được nâng cấp, đậu thần sẽ phục hồi nhiều HP và KI hơn",
            "Vào trò chơi đều đặn mỗi ngày để nhận được Ngọc miễn phí",
            "Đùi gà sẽ phục hồi 100% HP, KI. Cà chua phục hồi 100% KI. Cà rốt phục hồi 100% HP",
            "Cây đậu thần kết một hạt sau một thời gian, cho dù bạn đang offline",
            "Sau 3 ngày không tham gia trò chơi, bạn sẽ bị giảm sức mạnh do lười luyện tập",
            "Bạn sẽ giảm thể lực khi đánh quái, nhưng sẽ tăng lại thể lực khi không đánh nữa",
            "Khi nào hết ngọc, bạn hãy đến chỗ Bò Mộng"
        };
        classJoinHint = "Sau khi gia nhập vào lớp học, thì có thể nhận nhiệm vụ từ hiệu trưởng";
        serialNumber = "Số seri";
        cardCode = "Mã thẻ";
        cardTypes = "Nạp thẻ Vina, Mobi, Viettel, Gate";
        topUpCard = "Nạp thẻ";
        enterSerial = "Vui lòng nhập số serial";
        enterCode = "Vui lòng nhập mã code";
        tiUnit = "Tỉ";
        trUnit = "Tr";
        menu = "Menu";
        // close and closeShort currently hold the same word. They remain separate fields, so one
        // can be shortened without touching the other.
        close = "Đóng";
        delete = "Xóa";
        continueLabel = "Tiếp tục";
        use = "Sử dụng";
        yes = "Có";
        no = "Không";
        exit = "Thoát";
        chat = "Chat";
        ok = "OK";
        remember = "Nhớ";
        agree = "Đồng ý";
        abort = "Hủy";
        select = "Chọn";
        enter = "Đi vào";
        openLink = "Mở link";
        exitGameConfirm = "Bạn có muốn thoát game không ?";
        createNew = "Tạo mới";
        closeShort = "Đóng";
        destroy = "Tiêu diệt";
        catchBeast = "Bắt tà thú";
        gold = "vàng";
        gem = "ngọc";
        redGem = "hồng ngọc";
        // warPointCurrent ends with a space and startHunt begins with one. These spaces are part
        // of the values and separate them from whatever text sits next to them.
        warPointCurrent = "Điểm hiếu chiến của bạn hiện tại là ";
        startHunt = " bắt đầu cừu sát bạn";
        notEnoughKi = "Không đủ KI để sử dụng";
        youReceived = "Bạn nhận được";
        youLearned = "Bạn học được ";
        friends = "Bạn bè";
        enemies = "Kẻ thù";
        noFriends = "Không có bạn bè";
        worldChat = "Chat thế giới";
        changeFlag = "Đổi cờ";
        config = "Cấu hình";
        increaseGraphics = "Tăng đồ họa (cho máy mạnh)";
        decreaseGraphics = "Giảm đồ họa (cho máy yếu)";
        enableAura = "Bật hào quang đặc biệt";
        disableAura = "Tắt hào quang đặc biệt";
        itemChest = "Rương đồ";
        // itemChestLines is the two-word form of itemChest, one word per element, following the
        // same pattern as bagLines and the other arrays ending in Lines.
        itemChestLines = new String[] { "Rương", "Đồ" };
        bagLines = new String[] { "Hành", "Trang" };
        fuseLines = new String[] { "Kết", "hợp" };
        mapLines = new String[] { "Bản", "đồ" };
        itemForLines = new String[] { "Item", "cho" };
        itemReceiveLines = new String[] { "Item", "nhận" };
        areaLines = new String[] { "Khu", "Vực" };
        area = "Khu vực";
        map = "Bản đồ";
        itemReceive = "Item nhận";
        // receive and receiveShort hold identical text in two independent fields.
        receive = "Nhận";
        receiveAll = "Nhận tất";
        goToFlashPoint = "Hãy đến vị trí chớp nháy trên bản đồ để làm nhiệm vụ";
        // forEarth, forNamek and forSaiyan each end with \n, so any text placed directly after one
        // of them starts on a new line.
        forEarth = "Dành cho Trái Đất\n";
        forNamek = "Dành cho Namếc\n";
        forSaiyan = "Dành cho Sayda\n";
        powerRequired = "Sức mạnh yêu cầu";
        yourPower = "Sức mạnh của bạn";
        used = "Đã dùng";
        slot = "ô";
        upgrade = "Nâng cấp";
        upgrading = "Đang nâng cấp";
        assignHotkeyLine = "Gán ô\nphím tắt";
        enterSlotLine = "Vào ô\nthứ ";
        storeLine = "Cất vào\nrương";
        store = "Cất vào rương";
        talk = "Nói chuyện";
        miss = "Hụt";
        give = "Cho";
        receiveShort = "Nhận";
        pressTwice = "Nhấn 2 lần";
        harvestable = "Có thể thu hoạch";
        // pressYAgree and pressHashAgree end with an opening parenthesis and no closing one. Each
        // is therefore a prefix that expects further text after it.
        pressYAgree = "Nhấn Y để đồng ý (";
        pressHashAgree = "Nhấn # để đồng ý (";
        restartForUpdate = "Xin khởi động lại game để cập nhật dữ liệu";
        online = "Đang online";
        offline = "Đang offline";
        addFriend = "Kết bạn";
        chatPlayer = "Chat player";
        chatWith = "Chat với";
        capsuleForClan = "Capsule cho bang";
        capsulePersonal = "Capsule cá nhân";
        capsuleClan = "Capsule bang";
        giveBean = "Cho đậu";
        receiveBean = "Nhận đậu";
        requestBean = "Xin đậu";
        // timesSuffix starts with a space so it can follow a number directly, for example a count
        // of 3 followed by this suffix.
        timesSuffix = " lần";
        received = "Đã nhận";
        power = "Sức mạnh";
        joinDate = "Ngày gia nhập";
        clanLeader = "Bang chủ";
        clanDeputy = "Phó bang";
        powerPoints = "Điểm sức mạnh";
        member = "Thành viên";
        memberLines = new String[] { "Thành", "viên" };
        chatClanLines = new String[] { "Chat", "bang" };
        leaveClanLines = new String[] { "Rời", "bang" };
        createClanLines = new String[] { "Lập", "bang" };
        findClanLines = new String[] { "Tìm", "bang" };
        sloganLines = new String[] { "Khẩu", "hiệu" };
        iconLines = new String[] { "Biểu", "tượng" };
        requestBeanLines = new String[] { "Xin", "đậu" };
        level = "Cấp";
        foundedDate = "Ngày thành lập: ";
        clanList = "Danh sách bang";
        notInClan = "Chưa vào bang";
        // clanMemberInfo holds five fragments. Every entry after the first starts with a space, so
        // the fragments read as one message when set side by side in order.
        clanMemberInfo = new String[] {
            "Hiện tại bang chỉ có", " 1 thành viên là bạn.",
            " Xin chờ có người xin vào.", " Bạn có thể chọn vào nhân vật",
            " khác để mời họ vào bang"
        };
        enterClanName = "Nhập tên bang";
        clanName = "Tên bang";
        clanChat = "Chat bang";
        enterClanNameToCreate = "Nhập tên bang cần tạo";
        enterClanSlogan = "Nhập khẩu hiệu bang";
        joinClanConfirm = "Bạn có muốn xin vào bang ";
        chooseClanIcon = "Chọn biểu tượng bang";
        joinClanLine = "Xin vào\nbang";
        viewMembersLine = "Xem thành\nviên";
        promoteDeputyLine = "Phong\nphó bang";
        promoteLeaderLine = "Phong\nchủ bang";
        demote = "Cắt chức";
        kickMember = "Loại thành viên";
        pleaseEnterClanName = "Bạn hãy nhập tên bang";
        pleaseEnterClanSlogan = "Bạn hãy nhập khẩu hiệu bang";
        clanNotFound = "Không tìm thấy bang";
        before = "trước";
        searchingClan = "Đang tìm bang";
        trade = "Giao dịch";
        // The Suffix variants begin with a space and a lowercase word to follow a name.
        // tradeNotLocked and tradeLocked are the capitalised standalone forms of the same wording.
        tradeNotLockedSuffix = " chưa khóa giao dịch";
        tradeNotLocked = "Chưa khóa giao dịch";
        tradeLockedSuffix = " đã khóa giao dịch";
        tradeLocked = "Đã khóa giao dịch";
        lockTrade = "Khóa giao dịch";
        waitOpponentLock = "Chờ đối thủ khóa";
        pressDoneButton = "Nhất nút 'Xong'";
        done = "Xong";
        opponent = "Đối phương";
        you = "Bạn";
        lock = "Khóa";
        tradeAmount = "Số tiền giao dịch";
        takeOut = "Lấy ra";
        putIn = "Bỏ ra";
        useForDisciple = "Sử dụng\ncho\nđệ tử";
        sell = "Bán";
        enterTradeAmount = "Nhập số tiền muốn giao dịch";
        enterAmount = "Nhập số tiền";
        wrongAmount = "Nhập sai số tiền, vui lòng nhập lại";
        notEnoughMoney = "Bạn không đủ tiền, vui lòng nhập lại";
        enterTradeQuantity = "Nhập số lượng muốn giao dịch";
        enterQuantity = "Nhập số lượng";
        wrongQuantity = "Nhập sai số lượng, vui lòng nhập lại";
        itemAlreadyOwned = "Đã có vật phẩm này";
        unlockBeforeTrade = "Vui lòng mở khóa trước khi sử dụng vật phẩm để giao dịch";
        root = "gốc";
        need = "cần";
        needCap = "Cần";
        free = "Miễn phí";
        selectItem = "Chọn vật phẩm";
        anyItem = "Bất kì";
        hello = "Xin chào!";
        wantToBuy = "Cậu muốn mua gì?";
        wantToLearn = "Con muốn học gì?";
        confirmTradeItems = "Bạn có chắc muốn giao dịch với những vật phẩm trên không ?";
        learnWith = "Học với";
        buyWith = "Mua bằng";
        cannotDoWhenExhausted = "Không thể thực hiện khi đang kiệt sức";
        useToFuseLine = "Sử dụng\nđể\nkết hợp";
        useToTradeLine = "Sử dụng\nđể\ngiao dịch";
        notEnoughGemsWorldChat = "Bạn không đủ ngọc để chat kênh thế giới";
        // The cost shown in worldChatCost is only display text. The separate
        // notEnoughGemsWorldChat message does not state an amount, so it needs no change if the
        // cost wording changes.
        worldChatCost = "Chat kênh thế giới (5 ngọc)";
        // wantsToTrade begins with a space so it can follow a player name and form a question.
        wantsToTrade = " muốn giao dịch với bạn, bạn có đồng ý không ?";
        justUpgraded = "Bạn vừa nâng cấp ";
        toLevel = " sang cấp ";
        potentialToLearn = "tiềm năng để học";
        potentialPoints = "Điểm tiềm năng";
        achievementPoints = "Điểm thành tích";
        increase = "tăng";
        increaseCap = "Tăng";
        // youOnlyHave through critQuestion are fragments, each with leading or trailing spaces.
        // They are meant to surround numbers or stat names, such as a prefix, then an amount, then
        // potentialNeedMore.
        youOnlyHave = "Bạn chỉ có ";
        potentialNeedMore = " điểm tiềm năng. Hãy luyện tập thêm để có đủ ";
        wantToUse = "Bạn có muốn dùng ";
        potentialToAddInto = " tiềm năng để tăng vào ";
        hpQuestion = " HP không?";
        kiQuestion = " KI không?";
        attackQuestion = " sức đánh không?";
        armorQuestion = " giáp không?";
        critQuestion = " chí mạng không?";
        whenHave = "Khi có ";
        // whenHave and freeUpgradeSuffix frame an amount in the same way, and extraBiKipHint
        // begins with a period so it can continue the preceding sentence.
        freeUpgradeSuffix = " tiềm năng, bạn sẽ được nâng cấp miễn phí ";
        extraBiKipHint = ". Ngoài ra bạn có thể mua Bí Kíp từ Urôn để học nhanh";
        hp = "HP";
        ki = "KI";
        attackStat = "Sức đánh";
        armorStat = "Giáp";
        stamina = "Thể lực";
        critStat = "Chí mạng";
        levelLabel = "Cấp độ";
        kiCost = "KI tiêu hao: ";
        speed = "Tốc độ";
        milliseconds = "miligiây";
        maxLevelReached = "Đã đạt cấp tối đa";
        nextLevelNeeds = "Cấp kế cần ";
        potential = "tiềm năng";
        notLearned = "Chưa học";
        learnNeeds = "Để học cần ";
        learn = "Học";
        // The amounts in increase20Hp, increase20Mp and increase1Power are part of the wording.
        // This method defines no stat gain.
        increase20Hp = "để tăng 20 HP gốc";
        increase20Mp = "để tăng 20 MP gốc";
        increase1Power = "để tăng 1 sức mạnh gốc";
        // characterNamesByRace is three rows of three names, one row per entry of raceNames.
        characterNamesByRace = new String[][] {
            { "Gohan", "Krillin", "Yamcha" }, { "Ốc tiêu", "Pocollo", "Kami" }, { "Cađic", "Rađic", "Kakalot" }
        };
        // Server type 7 uses alternate character names
        if (AppUtils.serverType == 7) {
            // The replacement keeps the same three-by-three shape as the default, so any
            // [race][index] lookup stays in range whichever set is active.
            characterNamesByRace = new String[][] {
                { "Hango", "Linkhi", "Chayam" }, { "Deden", "Cololo", "Mika" }, { "Tageve", "Ditra", "Rotkaka" }
            };
        }
        questLocation = "Địa điểm nhiệm vụ";
        noQuest = "Không có nhiệm vụ";
        questCompletedReward = "Hoàn thành, thưởng ";
        achievementQuest = "Nhiệm vụ thành tích";
        equipment = "Trang bị";
        whatToDo = "Bạn muốn làm gì";
        chooseDestination = "Chọn nơi muốn đến";
        chooseHideWorldChat = "Chọn để ẩn chat thế giới";
        chooseShowWorldChat = "Chọn để hiện chat thế giới";
        newGame = "Chơi mới";
        playAccount = "Chơi TK";
        // notRegistered is the final assignment. Since no field here depends on another, new
        // entries can be added anywhere outside the two serverType blocks.
        notRegistered = "Chưa đăng ký";
    }
}
