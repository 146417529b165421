/*
 * Replaces the interface texts held in static fields of GameStrings with the Indonesian text set,
 * all from one static method, load. The method takes no input and runs straight-line assignments
 * with no branches, so each call leaves the same values. Arrays are built anew on every call, so
 * references taken before a call keep the old contents. Single strings cover labels, prompts and
 * messages, while arrays hold multi-part texts such as two-part tab captions, position-ordered
 * name tables and tip lists. Texts read from these fields before load runs show whatever
 * GameStrings held before.
 */
package chien;

/**
 * Extends GameStrings but declares no fields; every assignment names GameStrings explicitly, so
 * values land in the shared static fields that all readers of GameStrings see.
 */
public class IndonesianTexts
        extends GameStrings {
    // Fills the shared text fields with the Indonesian translations.
    public static void load() {
        // No field in this method is assigned twice, so these lines can be reordered or grouped
        // without changing the final state.
        GameStrings.gemPurchaseLimitReached = "Anda membeli banyak permata hari ini. Mari kita coba lagi besok!";
        GameStrings.sellForRubyConfirm = "Saat menjual dengan sukses, Anda akan menerima Ruby non Gem. Apakah Anda ingin melanjutkan menyerahkan?";
        GameStrings.labelMengalati = "Mengalati";
        GameStrings.unlock = "Membuka kunci";
        GameStrings.collectionBook = "Buku koleksi";
        GameStrings.moneyNot = "Uang tidak";
        GameStrings.functionUnderMaintenance = "Fungsi dalam maintenance.";
        GameStrings.confirmChooseItem = "Yakin ingin memilih barang ini ?";
        GameStrings.tier = "Tingkat";
        GameStrings.shiftTo = "bergeser ke";
        GameStrings.luckyNumberResult = "Hasil angka keberuntungan";
        GameStrings.whoToChoose = "Siapa yang harus hipilih";
        GameStrings.notification = "Pemberitahuan";
        GameStrings.autoRebirth = "Auto terlahir kembali";
        GameStrings.autoFunction = "Auto fungsi";
        GameStrings.permanentFusionConfirm = "Apakah kamu yakin fusion selamanya dengan muridmu? Kamu akan kehilangan muridmu dan perlengkapan semua murid, dan semua power muridmu kan ditambahkan ke potensial anda";
        GameStrings.permanentFusion = "Fusion selama-lamanya";
        // The trailing space belongs to the stored value, so text joined directly after it already
        // has a separator; trimming it would run the words together if joined that way.
        GameStrings.fusionDance = "Fusion dance ";
        GameStrings.enterFullInfo = "Masukkan informasi lengkap";
        GameStrings.proceed = "Terus";
        GameStrings.goHome = "Pulang";
        GameStrings.statusLabel = "Status";
        GameStrings.attackCommand = "Serang";
        GameStrings.protectCommand = "Lindungi";
        GameStrings.followCommand = "Ikut";
        GameStrings.disciple = "Murid";
        GameStrings.connectionFailed = "Koneksi gagal, harap coba kembali";
        // Each graphics label carries an embedded newline that splits it into two parts, the word
        // and the level; the three labels differ only in the second part.
        GameStrings.graphicsLow = "Grafik\nrendah";
        GameStrings.graphicsHigh = "Grafik\ntinggi";
        GameStrings.graphicsMedium = "Grafik\nmedium";
        GameStrings.download = "Download";
        GameStrings.cancel = "Batal";
        GameStrings.downloadDataPrompt = "Harap download data untuk main";
        GameStrings.abracadabra = "Abracadabra...";
        GameStrings.congratulationsDear = "Selamat sayangku";
        GameStrings.betterLuckNextTime = "Semoga beruntung lain kali sayangku";
        GameStrings.goToFutureConfirm = "Apakah kamu ingin ke masa depan dengan 1 gem?";
        GameStrings.increaseSpeed = "Naikkan kecepatan";
        GameStrings.analogOn = "Nyalakan analog";
        GameStrings.analogOff = "Matikan analog";
        GameStrings.passcodeSetup = "Persediaan Sandi";
        GameStrings.enterSecurityPassword = "Masukkan password keamanan";
        // Limits written into texts, such as six digits here, six characters further down, 15
        // letters for names and the gem prices, are plain literals; this method checks nothing, so
        // changing a rule elsewhere leaves these words unchanged.
        GameStrings.securityPasswordSixDigits = "Password keamanan harus berupa 6 angka";
        GameStrings.registerHint = "Harap masukkan nomor HP atau email, kemudian masukkan password untuk membuat account baru";
        GameStrings.switchAccountWarning = "Kamu akan kehilangan account kamu selamanya jika kamu berganti ke account yang lain. Apakah kamu setuju?";
        GameStrings.registerToProtectAccount = "Daftar untuk melindungi account";
        GameStrings.rechargeQuestRequired = "Kamu harus menyelesaikan misi mencari Dragon Ball bintang 6 untuk recharge";
        GameStrings.forumAndBuyGems = "Forum and Beli lebih gems";
        GameStrings.buyMoreGems = "Beli lebih gems";
        GameStrings.noItemsToBuy = "Tidak ada item untuk dibeli";
        GameStrings.pressUpForMore = "Tekan atas untuk mendapatkan lebih banyak";
        GameStrings.pressDownForMore = "Tekan bawah untuk mendapatkan lebih banyak";
        GameStrings.page = "Halaman";
        GameStrings.toTop = "Ke atas";
        // Several action labels here embed a newline between words, so each is two parts in one
        // string; removing the \n turns it into a single line of text.
        GameStrings.consignWithGold = "Serahkan dengan\ngold";
        GameStrings.giveWithGem = "Beri dengan gem";
        GameStrings.giveWithGold = "Beri dengan gold";
        GameStrings.consignWithGem = "Serahkan dengan\ngem";
        GameStrings.cancelConsign = "Batal\nmenyerahkan";
        GameStrings.collectMoney = "Ambil\nuang";
        GameStrings.sold = "Terjual";
        GameStrings.selling = "Menjual";
        GameStrings.consign = "Serahkan";
        GameStrings.soundOff = "Suara mati";
        GameStrings.soundOn = "Suara nyala";
        GameStrings.noEnemies = "Tidak ada musuh";
        GameStrings.ranking = "Peringkat";
        // Both surrounding spaces are part of the value, like the achievement point text further
        // down, so whatever is joined on either side needs no extra space.
        GameStrings.activePoint = " Active point ";
        GameStrings.registering = "Mendaftar";
        GameStrings.messageSentAwaitConfirm = "Pesan terkirim, harap tunggu konfirmasi";
        GameStrings.messageSendFailedRestart = "Pesan tidak bisa dikirim. Harap periksa account anda dan mulai kembali game-nya";
        GameStrings.userForDisciple = "User untuk\nmurid";
        GameStrings.messageSent = "Pesan terkirim";
        GameStrings.messageNotSent = "Pesan tidak bisa dikirim";
        GameStrings.predictionSent = "Selamat, kamu baru saja berhasil mengirim pesan yang diprediksi.";
        GameStrings.messageSendFailed = "Pengiriman pesan gagal.";
        GameStrings.passwordLengthSix = "Password harus sepanjang 6 karakter (huruf)";
        GameStrings.personalPasswordDigitsOnly = "Masukkan nomor untuk password pribadi saja";
        GameStrings.enterPersonalPassword = "Masukkan password pribadi";
        GameStrings.chooseAccount = "Pilih akun";
        GameStrings.emailOrPhoneMissing = "Email atau nomor HP tidak dimasukkan";
        GameStrings.passwordMissing = "Password tidak dimasukkan";
        GameStrings.accountNameTooShort = "Nama account harus lebih panjang dari 5 karakter";
        // The sample formats inside this message and the next are text only; no phone or email
        // check is made here, so a format rule changed elsewhere must be copied into these words
        // by hand.
        GameStrings.invalidPhone = "Nomor HP tidak berlaku. Harap masukkan dengan format berikut: 0912345678 atau 84918765432";
        GameStrings.invalidEmail = "Email tidak berlaku. Harap masukkan seperti format berikut: yournamehere@yahoo.com atau yournamehere@gmail.com";
        // The value ends with a newline, as do the forgot-password text, the three race-only notes
        // and the two promotion labels; where line breaks are honoured, that can add an empty last
        // line.
        GameStrings.registerNewAccount = "Daftarkan account\nbaru\n";
        GameStrings.chooseServer = "Pilih\nserver";
        GameStrings.forgotPassword = "Lupa pass\n";
        GameStrings.password = "Password";
        GameStrings.message = "Pesan";
        // Like the tab arrays further down, a caption is a two-element array whose second part is
        // empty when the word fits in one piece.
        GameStrings.messageTab = new String[]{"Pesan", ""};
        GameStrings.noMessages = "Tidak ada pesan";
        GameStrings.cancelAccountProtectionConfirm = "Apakah kamu ingin membatalkan fungsi perlindungan account";
        GameStrings.recoverAccountHint = "Harap periksa informasi account dengan baik untuk me-recover account. Jika lupa password\n";
        GameStrings.phoneNumber = "Nomor HP";
        GameStrings.email = "Email";
        GameStrings.accShort = "Acc";
        GameStrings.pwdShort = "Pwd";
        // The web address is embedded in this literal, so changing it means editing the message
        // itself.
        GameStrings.recoverPasswordWebsite = "Untuk me-recover password harap kunjungi website http://portal.example/matkhau";
        GameStrings.dragonBall = "Dragon Ball";
        GameStrings.character = "Karakter";
        GameStrings.account = "Account";
        GameStrings.serverAccount = "Server account";
        GameStrings.characterNameMissing = "Nama karakter tidak dimasukkan";
        GameStrings.characterNameTooShort = "Nama karakter terlalu pendek";
        GameStrings.characterNameTooLong = "Nama karakter tidak bisa lebih dari 15 huruf";
        GameStrings.characterNameMustChange = "Nama karakter harus diganti";
        GameStrings.characterName = "Nama karakter";
        GameStrings.loginLabel = "Masuk";
        GameStrings.login = "Masuk";
        GameStrings.register = "Daftar";
        GameStrings.revenge = "Balas dendam";
        GameStrings.pleaseWait = "Harap tunggu";
        GameStrings.connecting = "Menyambung";
        GameStrings.downloading = "Downloading ";
        GameStrings.errorRestartGame = "Error! Harap ulang kembali game.";
        GameStrings.disconnected = "Koneksi terputus";
        GameStrings.changeZone = "Ubah zona";
        GameStrings.chooseZone = "Pilih zona";
        GameStrings.websiteForum = "Website\nforum";
        GameStrings.server = "Server";
        // Index 0 is empty, so only indexes 1 and 2 carry label text; code that reads by position
        // sees an empty string first.
        GameStrings.characterInfoLabels = new String[]{"", "Planit:", "Rambut:"};
        // Order is fixed by position: indexes 0, 1 and 2 here match the three rows of
        // raceCharacterNames further down and the three race-only notes, so keep all of them in
        // step when reordering.
        GameStrings.raceNames = new String[]{"Earth", "Namekian", "Saiyan"};
        // Ten entries addressed by position; inserting or removing one shifts the meaning of every
        // later index, for example the two clan-invite entries at indexes 4 and 8.
        GameStrings.playerActions = new String[]{"Tantangan", "Praktek", "PK", "Tambah teman", "Undang clan", "Recover", "Informasi", "Chat pribadi", "Undang ke clan", "Blok undangan ke clan"};
        // Each tab is a two-part caption, with long words hyphenated across both parts; compared
        // with this four-tab set, the clan variant on the next line inserts Clan at index 3,
        // pushing the function tab from index 3 to 4.
        GameStrings.mainTabs = new String[][]{{"Quest", ""}, {"Inven-", "tory"}, {"Skill", ""}, {"Func-", "tion"}};
        GameStrings.mainTabsWithClan = new String[][]{{"Quest", ""}, {"Inven-", "tory"}, {"Skill", ""}, {"Clan", ""}, {"Func-", "tion"}};
        // The short disciple set is this one minus its last tab, inventory, so indexes 0 and 1
        // mean the same in both.
        GameStrings.discipleTabs = new String[][]{{"Dis-", "ciple"}, {"Status", ""}, {"Inven-", "tory"}};
        GameStrings.discipleTabsShort = new String[][]{{"Dis-", "ciple"}, {"Status", ""}};
        // Ten slots with only the first five labelled; slot i here lines up with slot i in the
        // keypad array, pairing Q with 7, W with 8, E with 9, R with 1 and T with 3.
        GameStrings.addShortcutQwerty = new String[]{"Tambah\nQ", "Tambah\nW", "Tambah\nE", "Tambah\nR", "Tambah\nT", "", "", "", "", ""};
        GameStrings.addShortcutKeypad = new String[]{"Tambah\n7", "Tambah\n8", "Tambah\n9", "Tambah\n1", "Tambah\n3", "", "", "", "", ""};
        GameStrings.attackSkillNoPoint = "Teknik seranganmu tidak menambah point";
        GameStrings.senzuBeanEmpty = "Senzu Bean habis. Datang kembali untuk mengambil lagi";
        GameStrings.alreadyInArea = "Kamu sudah di daerah ini";
        // Five pieces: the first three are fragments, with a full stop only at the third, and the
        // last two are one sentence split across two entries.
        GameStrings.questLocationTexts = new String[]{"Fenemukan", "di", "untuk menerima quest.", "Kamu telah menyelesaikan semua quest di versi ini", "harap menunggu versi yang akan datang."};
        // Four entries; the last embeds a newline before its gem price, so it spans two parts in
        // one string.
        GameStrings.deathOptions = new String[]{"Darah habis", "Tunggu", "Kembali ke rumah", "Revive sekarang\n(1 gem)"};
        // Seventeen entries, some of them halves of one sentence: 6 with 7, 10 with 11, 12 with 13
        // and 14 with 15, so removing or reordering a single entry can split a sentence apart.
        GameStrings.tips = new String[]{"Minta dari teman clanmu", "Semua skill bisa dipelajari dengan gratis di Kame-Sennin", "Jika kamu mempunya potential points yang cukup", "Kamu tidak bisa terbang atau menggunakan skill jika KI habis", "Serang monster dengan teman clan akan mendapatkan potential points lebih daripada latihan sendiri", "Berlatih bersama teman di zona yang tepat akan memberi potential points lebih daripada menyerang monster", "Saat diupgrade", "Senzu bean akan mengisi lebih banyak HP dan KI", "Log in setiap hari untuk mendapatkan Gem gratis", "Paha ayam akan mengisi HP dan KI sebanyak 100%. Tomat mengisi 100% KI. Wortel mengisi 100% HP.", "Pohon Senzu Bean akan berbuah secara berkala", "meskipun kamu offline", "Jika kamu tidak log in dalam 3 hari", "powermu akan menurun karena kemalasanmu", "Kekuatanmu akan berkurang saat menyerang monster", "tapi akan bertambah jika kamu berhenti", "Kehabisan Gem? Cari NPC Bora"};
        GameStrings.joinClassHint = "Setelah bergabung di kelas, kamu akan menerima quest dari Kepala Sekolah";
        GameStrings.serialNumber = "Nomor seri";
        GameStrings.cardCode = "Kode kartu";
        // A single comma-separated string, not an array, so the names cannot be picked out by
        // index.
        GameStrings.cardProviders = "Pay Vina, Mobi, Viettel, VTC";
        GameStrings.paymentCard = "Kartu bayar";
        GameStrings.enterSerialNumber = "Harap masukkan nomor seri";
        GameStrings.enterCardCode = "Harap masukkan kode kartu";
        GameStrings.billionSuffix = "bil";
        GameStrings.millionSuffix = "mil";
        GameStrings.menu = "Menu";
        GameStrings.close = "Tutup";
        GameStrings.clear = "Clear";
        GameStrings.next = "Lanjut";
        GameStrings.use = "Pakai";
        GameStrings.yes = "Ya";
        GameStrings.no = "Tidak";
        GameStrings.exit = "Keluar";
        GameStrings.chat = "Chat";
        GameStrings.ok = "OK";
        GameStrings.remember = "Ingat";
        GameStrings.accept = "Terima";
        // Holds the same text as cancel; the fields are separate, so editing one leaves the other
        // as is; the same goes for exit and quit, login and its label, and the two move-to-chest
        // texts.
        GameStrings.cancelCommand = "Batal";
        GameStrings.select = "Pilih";
        GameStrings.enter = "Enter";
        GameStrings.openLink = "Buka link";
        GameStrings.quitConfirm = "Apakah kamu mau berhenti?";
        GameStrings.newCharacter = "Karakter baru";
        GameStrings.back = "Kembali";
        GameStrings.kill = "Bunuh";
        GameStrings.killBoss = "Bunuh boss";
        // These currency words are lowercase, unlike most labels here, which start with a capital.
        GameStrings.gold = "gold";
        GameStrings.gem = "gem";
        GameStrings.ruby = "ruby";
        GameStrings.yourPkPointIs = "PK Point kamu adalah";
        GameStrings.attackedYou = "menyerangmu";
        GameStrings.notEnoughKi = "Tidak cukup KI";
        GameStrings.youReceived = "Kamu menerima";
        GameStrings.youLearned = "Kamu telah mempelajari";
        GameStrings.friend = "Teman";
        GameStrings.enemy = "Musuh";
        GameStrings.noFriends = "Tidak ada teman";
        GameStrings.worldChat = "World chat";
        GameStrings.changeFlag = "Ganti bendera";
        GameStrings.options = "Pilihan";
        GameStrings.highResolution = "Naikkan resolusi (device kuat)";
        GameStrings.lowResolution = "Turunkan resolusi (device lemah)";
        GameStrings.specialAuraOn = "Nyalakan aura khusus";
        GameStrings.specialAuraOff = "Matikan aura khusus";
        GameStrings.chest = "Peti";
        // The chest, inventory, combine, map, give, receive and zone captions split their words
        // over two parts, with an empty second part for single words.
        GameStrings.chestTab = new String[]{"Peti", ""};
        GameStrings.inventoryTab = new String[]{"Inven-", "taris"};
        GameStrings.combineTab = new String[]{"mengga-", "bungkan"};
        GameStrings.mapTab = new String[]{"Peta", ""};
        GameStrings.giveTab = new String[]{"membe-", "rikan"};
        GameStrings.receiveTab = new String[]{"mene-", "rima"};
        GameStrings.zoneTab = new String[]{"Zona", ""};
        GameStrings.zone = "Zona";
        GameStrings.map = "Peta";
        GameStrings.receiveItem = "Terima item";
        GameStrings.receive = "Terima";
        GameStrings.receiveAll = "Terima semua";
        GameStrings.questMapHint = "Pergi ke titik berkedip di peta untuk pencarian";
        GameStrings.earthOnly = "Hanya untuk Bumi\n";
        GameStrings.namekianOnly = "Hanya untuk Namekian\n";
        GameStrings.saiyanOnly = "Hanya untuk Saiyan\n";
        GameStrings.powerRequired = "Power dibutuhkan";
        GameStrings.yourPower = "Power kamu";
        GameStrings.equipped = "Dipakai";
        GameStrings.slot = "tempat";
        GameStrings.upgrade = "Upgrade";
        GameStrings.upgrading = "Sedang mengupgrade";
        GameStrings.addShortcut = "Tambahkan\nShort cut";
        GameStrings.inSlot = "di\ntempat";
        GameStrings.moveToChest = "Pindahkan ke peti";
        // Same text as moveToChest above; two separate fields with equal values.
        GameStrings.storeInChest = "Pindahkan ke peti";
        GameStrings.chatButton = "Chat";
        GameStrings.miss = "Meleset";
        GameStrings.donate = "Sumbang";
        GameStrings.receiveDonation = "Terima";
        GameStrings.doubleTap = "Tekan dua kali";
        GameStrings.canHarvest = "Bisa memanen";
        // Both prompts end in an open parenthesis and differ only in the key they name, Y or #,
        // like the letter and keypad shortcut arrays above.
        GameStrings.pressYToAccept = "Tekan Y untuk terima (";
        GameStrings.pressHashToAccept = "Tekan # untuk terima (";
        GameStrings.pleaseRestartGame = "Harap ulangi game";
        GameStrings.online = "Online";
        GameStrings.offline = "Offline";
        GameStrings.makeFriend = "Berteman";
        GameStrings.chatWithPlayer = "Chat dengan pemain";
        GameStrings.chatWith = "Chat dengan";
        GameStrings.capsuleDonate = "Capsule Donate";
        GameStrings.personalCapsule = "Personal Capsule";
        GameStrings.clanCapsule = "Clan's Capsule";
        GameStrings.giveBean = "Berikan bean";
        GameStrings.receiveBean = "Terima bean";
        GameStrings.requestBean = "Minta bean";
        GameStrings.time = "waktu";
        GameStrings.received = "Diterima";
        GameStrings.power = "Power";
        GameStrings.joinDate = "Tanggal bergabung";
        GameStrings.clanLeader = "Pemimpin Clan";
        GameStrings.clanDeputy = "Wakil pemimpin clan";
        GameStrings.powerPoints = "Power points";
        GameStrings.members = "Anggota";
        GameStrings.membersTab = new String[]{"Anggota", ""};
        GameStrings.clanChatTab = new String[]{"Chat", "clan"};
        GameStrings.leaveTab = new String[]{"Menin-", "ggalkan"};
        GameStrings.createTab = new String[]{"Memb-", "uat"};
        GameStrings.findTab = new String[]{"Mene-", "mukan"};
        // Unlike the other tab captions, slogan and icon are one-element arrays, so they have no
        // index 1.
        GameStrings.sloganTab = new String[]{"Slogan"};
        GameStrings.iconTab = new String[]{"Icon"};
        GameStrings.beanRequestTab = new String[]{"Permintaan", "kacang"};
        GameStrings.level = "Level";
        GameStrings.clanBirthday = "Ulang tahun clan";
        GameStrings.clanList = "Daftar clan";
        GameStrings.notInClan = "Tidak bergabung dengan clan";
        // Five entries that read as running text, with sentences continuing from one entry into
        // the next.
        GameStrings.onlyMemberHint = new String[]{"Kamulah satu-satunya", "anggota klan ini", "Seseorang bisa meminta untuk bergabung", "Kamu bisa memilih pemain lain", "untuk mengundang mereka ke clan"};
        GameStrings.enterClanName = "Masukkan nama clan";
        GameStrings.clanName = "Nama clan";
        GameStrings.clanChat = "Chat clan";
        GameStrings.enterNewClanName = "Masukkan nama clan yang ingin kamu buat";
        GameStrings.enterClanSlogan = "Masukkan slogan clan";
        GameStrings.joinClanConfirm = "Apakah kamu ingin bergabung dengan clan?";
        GameStrings.chooseClanIcon = "Pilih icon clan";
        GameStrings.clanJoinRequest = "Permintaan bergabung ke clan";
        GameStrings.viewClanMembers = "Lihat anggota clan";
        GameStrings.promoteDeputy = "Memerintah wakil pemimpin\n";
        GameStrings.promoteLeader = "Memerintah pemimpin\n";
        GameStrings.disband = "Bubarkan";
        GameStrings.kickMember = "Keluarkan anggota";
        GameStrings.clanNameRequired = "Harap masukkan nama clan";
        GameStrings.clanSloganRequired = "Harap masukkan slogan clan";
        GameStrings.clanNotFound = "Tidak bisa menemukan clan";
        GameStrings.ago = "lalu";
        GameStrings.searchingClan = "Mencari clan";
        GameStrings.trade = "Bertukar";
        GameStrings.tradeNotLocking = "Tidak mengunci transaksi";
        GameStrings.tradeUnlocked = "Transaksi tidak terkunci";
        GameStrings.tradeLocked = "Transaksi terkunci";
        GameStrings.tradeWasLocked = "Transaksi dikunci";
        GameStrings.lockTrade = "Kunci transaksi";
        GameStrings.waitingOpponentLock = "Menunggu lawan mengunci transaksi";
        // The word Selesai is typed into this literal rather than taken from done, so a new done
        // text does not update it.
        GameStrings.pressDone = "Tekan 'Selesai'";
        GameStrings.done = "Selesai";
        GameStrings.opponent = "Lawan";
        GameStrings.you = "Kamu";
        GameStrings.lock = "Kunci";
        GameStrings.tradeAmount = "Jumlah Transaksi";
        GameStrings.quit = "Keluar";
        GameStrings.abandon = "Tinggalkan";
        GameStrings.sell = "Jual";
        GameStrings.enterTradeMoney = "Masukkan uang untuk bertransaksi";
        GameStrings.enterMoney = "Masukkan uang";
        // Same text as invalidQuantity further down, held in a separate field.
        GameStrings.invalidMoneyAmount = "Jumlah salah, harap ulang kembali";
        GameStrings.notEnoughMoney = "Uang tidak cukup, harap ulang kembali";
        GameStrings.enterTradeQuantity = "Masukkan jumlah yang hendak ditukarkan";
        GameStrings.enterQuantity = "Masukkan jumlah";
        GameStrings.invalidQuantity = "Jumlah salah, harap ulang kembali";
        GameStrings.alreadyHaveItem = "Kamu telah memiliki item ini";
        GameStrings.unlockBeforeTrade = "Harap diunlock sebelum bertukar item ini";
        GameStrings.labelBasic = "Dasar";
        GameStrings.labelNeeds = "butuh";
        GameStrings.labelNeed = "Butuh";
        GameStrings.free = "Bebas";
        GameStrings.chooseItem = "Pilih item";
        GameStrings.random = "Acak";
        GameStrings.hello = "Halo!";
        GameStrings.whatToBuy = "Apa yang ingin kamu beli?";
        GameStrings.whatToLearn = "Apa yang ingin kamu pelajari?";
        GameStrings.confirmExchangeItem = "Apakah kamu yakin ingin bertukar dengan item ini?";
        GameStrings.learnWith = "Belajar dengan";
        GameStrings.buyWith = "Beli dengan";
        GameStrings.cannotWhileDead = "Kamu tidak bisa melakukan ini saat mati";
        GameStrings.useForCombine = "Gunakan untuk kombinasi";
        GameStrings.useForTrade = "Gunakan untuk bertukar";
        GameStrings.notEnoughGemWorldChat = "Tidak cukup gem untuk chat di world channel";
        // The price of 5 gem is part of this literal, matching the not-enough-gem text above only
        // by wording.
        GameStrings.worldChatCost = "Chat di world channel (5 gem)";
        GameStrings.tradeInvite = "ingin bertukar dengan kamu, terima?";
        GameStrings.youJustUpgraded = "Kamu baru saja mengupgrade";
        GameStrings.labelTo = "ke";
        // Short and full forms of one term sit in two fields, so a wording change must be made in
        // both to keep them alike.
        GameStrings.potentialPtsShort = "potential pts";
        GameStrings.potentialPoints = "Potential points";
        GameStrings.achievementPoint = " Achievement point ";
        GameStrings.increased = "bertambah";
        GameStrings.increase = "Bertambah";
        // The next text starts in lowercase, showing it continues another text rather than
        // standing alone; the same holds for potentialPtsToAdd and the five stat questions below.
        GameStrings.youOnlyHave = "Kamu hanya memiliki";
        GameStrings.potentialPointsTrainMore = "potential points. Mari latihan lagi untuk mendapatkannya.";
        // These are sentence fragments: only the five stat texts end with a question mark, one for
        // each of HP, KI, attack, armor and critical.
        GameStrings.doYouWantToUse = "Apakah kamu ingin menggunakan";
        GameStrings.potentialPtsToAdd = "potential pts untuk ditambahkan";
        GameStrings.forHp = "untuk HP?";
        GameStrings.forKi = "untuk KI?";
        GameStrings.forAttack = "untuk serangan?";
        GameStrings.forArmor = "untuk armor?";
        GameStrings.forCritical = "untuk critical?";
        // Another two-part message, with the second half starting lowercase.
        GameStrings.whenYouHave = "Saat kamu punya";
        GameStrings.potentialPointsFreeUpgrade = "potential points, kamu bisa meng-upgrade dengan gratis";
        GameStrings.buyRecipeHint = "Disamping itu kamu bisa membeli resep di Uron untuk belajar dengan cepat";
        GameStrings.hp = "HP";
        GameStrings.ki = "KI";
        GameStrings.attack = "Serang";
        GameStrings.armor = "Armor";
        GameStrings.vitality = "Vitality";
        GameStrings.critical = "Critical";
        GameStrings.skillLevel = "Level";
        GameStrings.kiUsage = "Pemakaian KI:";
        GameStrings.speed = "Speed";
        GameStrings.milliseconds = "milidetik";
        GameStrings.maxLevelReached = "Level maksimum tercapai";
        GameStrings.nextLevelRequires = "Level berikut dibutuhkan";
        GameStrings.potential = "potential";
        GameStrings.notLearned = "Belum dipelajari";
        GameStrings.requires = "Butuh";
        GameStrings.learn = "Belajar";
        // The counts 20 and 1 are written into these texts as literals.
        GameStrings.forTwentyHp = "untuk mendapatkan 20 HP";
        GameStrings.forTwentyMp = "untuk mendapatkan 20 MP";
        GameStrings.forOnePowerPoint = "untuk mendapatkan 1 power point";
        // Three rows of three names, in the same race order as raceNames, so row r belongs to the
        // race at index r there.
        GameStrings.raceCharacterNames = new String[][]{{"Gohan", "Krillin", "Yamcha"}, {"Dende", "Piccolo", "Kami"}, {"Vegeta", "Raditz", "Kakarot"}};
        GameStrings.questPlace = "Tempat quest";
        GameStrings.noQuest = "Kamu tidak memiliki quest.";
        GameStrings.completionReward = "Hadiah karena selesai";
        GameStrings.questAchievement = "Quest achievement";
        GameStrings.equipment = "Perlengkapan";
        GameStrings.whatToDo = "Apa yang ingin kamu lakukan";
        GameStrings.chooseDestination = "Pilih tujuanmu";
        // Off and on confirmations are two full literals rather than one text with a switched
        // word.
        GameStrings.worldChannelOffConfirm = "OK untuk menonaktifkan Dunia Saluran";
        GameStrings.worldChannelOnConfirm = "OK untuk menyalakan world channel";
        GameStrings.newGame = "Game baru";
        GameStrings.playAccount = "Account bermain";
        // Last assignment; load returns nothing, and after this line every field it touches holds
        // its Indonesian value.
        GameStrings.notRegisteredYet = "Tidak mendaftar belum";
    }
}
