package selnerix;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import chien.AutoBuffTask;
import chien.AutoSeller;
import chien.GemUseTask;
import chien.MapTravel;
import chien.Texture;

import com.blue.dragonball.GameContext;

import selnerix.Auto.AutoSell;

import app.core.ScaledCanvas;

import java.io.DataInputStream;
import java.io.File;

/**
 * Holds the settings form: it loads stored values into widgets, and save() writes the live bot
 * fields back to CacheStore under the same keys.
 */
public final class ConfigScreen {
    public static ConfigScreen instance;
    
    public CheckBox bossCheck;
    public CheckBox csbXmapCheck;
    public CheckBox reviveCheck;
    public CheckBox openCskbCheck;
    public CheckBox removeAuraCheck;
    public CheckBox autoBuffCheck;
    public CheckBox earplugCheck;
    public CheckBox dropFullBagCheck;
    public CheckBox saleFullBagCheck;
    public CheckBox[] venhaChecks;
    public CheckBox pickGemCheck;
    public CheckBox ksBossCheck;
    public CheckBox doBossCheck;
    public CheckBox hideBombCheck;
    public CheckBox avoidBossCheck;
    public CheckBox chimKhiCheck;
    public CheckBox fBossCheck;
    public CheckBox autoBuyMdCheck;
    public CheckBox autoKetDauCheck;
    public CheckBox futureFastCheck;
    
    public TextView bossLabel;
    public EditText bossInput;
    public TextView chatLabel;
    public EditText chatInput;
    public TextView hpLabel;
    public EditText hpInput;
    public TextView mpLabel;
    public EditText mpInput;
    public TextView ksHpLabel;
    public EditText ksHpInput;
    public TextView bgColorLabel;
    public EditText bgColorInput;
    public TextView bossSpeedLabel;
    public EditText bossSpeedInput;
    public TextView itemListLabel;
    public EditText itemListInput;
    public TextView flashLabel;
    public EditText flashInput;
    public TextView setCountLabel;
    public EditText setCountInput;
    public TextView worldChatLabel;
    public EditText sellSourceInput;
    public TextView sellSourceLabel;
    public EditText worldChatInput;
    public CheckBox buffPetCheck;

    private LinearLayout layout;
    private ScrollView scrollView;
    private Button pickImageButton;
    private Button clearImageButton;
    private Button saveButton;

    /**
     * Lazily created singleton. The constructor is still public, but show() always displays the
     * singleton's view, never that of another instance.
     */
    public static ConfigScreen getInstance() {
        if (instance == null) {
            instance = new ConfigScreen();
        }
        return instance;
    }

    /**
     * Builds every widget from GameContext.current, so it must run after that context is set.
     * Stored flags are "1"/"0" strings, and a missing key reads as unchecked.
     */
    public ConfigScreen() {
        GameContext gameContext = GameContext.current;
        scrollView = new ScrollView(gameContext);
        layout = new LinearLayout(gameContext);
        // The colour is opaque light grey, 0xFFDDDDDD.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(-2236963);

        bossCheck = newCheckBox("Săn Boss");
        csbXmapCheck = newCheckBox("Dùng csb khi xmap");
        reviveCheck = newCheckBox("Auto hồi sinh (1 ngọc)");
        openCskbCheck = newCheckBox("Auto mở cskb khi auto up cskb ");
        removeAuraCheck = newCheckBox("Xóa hào quang");
        autoBuffCheck = newCheckBox("Auto buff đậu theo HP/MP");
        earplugCheck = newCheckBox("Auto dùng bông tai khi hết HP/MP khi up đệ");
        dropFullBagCheck = newCheckBox("Auto vứt đồ khi full rương.");
        saleFullBagCheck = newCheckBox("Về nhà bán đồ khi full rương.");

        venhaChecks = new CheckBox[4];
        venhaChecks[0] = newCheckBox("Auto Cất Cuồng Nộ");
        venhaChecks[1] = newCheckBox("Auto Cất Bổ Huyết");
        venhaChecks[2] = newCheckBox("Auto Cất Giáp Xên");
        venhaChecks[3] = newCheckBox("Auto Cất Bổ Khí");
        pickGemCheck = newCheckBox("Chỉ nhặt ngọc");
        ksBossCheck = newCheckBox("Tự động ks boss");
        doBossCheck = newCheckBox("Tự động dò khu boss");
        hideBombCheck = newCheckBox("Ẩn hiệu ứng bom + qckk");
        avoidBossCheck = newCheckBox("Né Boss");
        chimKhiCheck = newCheckBox("Dùng Chim, Khỉ khi dùng 'TDLT'");
        fBossCheck = newCheckBox("Auto chỉ vào boss");
        autoBuyMdCheck = newCheckBox("Auto mua máy dò (lúc up cskb)");
        autoKetDauCheck = newCheckBox("Auto về nhà thu đậu");
        futureFastCheck = newCheckBox("Tương lai nhanh");

        bossLabel = newTextView("Nhập tên boss (cách nhau ';')");
        bossInput = newEditText("Nhập boss, cách nhau ;");
        
        chatLabel = newTextView("Nhập nội dung auto chat vô đây (ctg / chat thường)");
        chatInput = newEditText("Nhập nội dung chat");
        
        hpLabel = newTextView("Nhập % HP vô đây (buff đậu đệ/buff đậu cá nhân/auto dùng bông tai)");
        hpInput = newEditText("HP(%)");
        
        mpLabel = newTextView("Nhập % MP vô đây (buff đậu đệ/buff đậu cá nhân/auto dùng bông tai)");
        mpInput = newEditText("MP(%)");
        
        ksHpLabel = newTextView("Nhập lượng máu bạn muốn dịch chuyển tới đánh boss");
        ksHpInput = newEditText("HP KS boss");
        
        bgColorLabel = newTextView("Nhập mã màu background vô đây");
        bgColorInput = newEditText("Mã Màu BackGround");
        
        bossSpeedLabel = newTextView("Nhập tốc độ thông báo boss");
        bossSpeedInput = newEditText("Tốc độ thông báo Boss");
        
        itemListLabel = newTextView("Nhập danh sách tên vật phẩm cần vứt");
        itemListInput = newEditText("Danh sách vật phẩm vứt (cách nhau ';' )");
        
        flashLabel = newTextView("Nhập nội dung chữ nháy trên màn hình :v");
        flashInput = newEditText("Chữ nháy");
        
        setCountLabel = newTextView("Số Set Đồ(mặc định là 4)");
        setCountInput = newEditText("Số Set Đồ(mặc định là 4)");
        
        worldChatLabel = newTextView("Tốc Độ Chat Thế Giới (tính bằng giây)");
        sellSourceInput = newEditText("Nhập nguồn hàng (là tên nhân vật cách nhau ';')");
        sellSourceLabel = newTextView("Nhập nguồn hàng (là tên nhân vật cách nhau ';') <Chức năng cho auto sell>");
        worldChatInput = newEditText("Tốc Độ Chat Thế Giới (tính bằng giây)");
        buffPetCheck = newCheckBox("Buff đậu đệ theo % HP/MP (bật petw)");

        bossInput.setText(CacheStore.get("boss"));
        
        chatInput.setText(CacheStore.get("chat"));
        
        hpInput.setText(CacheStore.get("hpttnl"));
        
        mpInput.setText(CacheStore.get("mpttnl"));
        
        ksHpInput.setText(CacheStore.get("hpKS"));
        
        bgColorInput.setText(CacheStore.get("colorBG"));
        
        bossSpeedInput.setText(CacheStore.get("tdChatVip"));
        
        itemListInput.setText(CacheStore.get("listitemdrop"));
        
        flashInput.setText(CacheStore.get("chunhay"));
        
        setCountInput.setText(CacheStore.get("setdo"));
        
        sellSourceInput.setText(CacheStore.get("nguonhang"));

        bossCheck.setChecked(CacheStore.get("sanboss") != null ? CacheStore.get("sanboss").equals("1") : false);
        csbXmapCheck.setChecked(CacheStore.get("csb") != null ? CacheStore.get("csb").equals("1") : false);
        reviveCheck.setChecked(CacheStore.get("autohoisinh") != null ? CacheStore.get("autohoisinh").equals("1") : false);
        openCskbCheck.setChecked(CacheStore.get("opencskb") != null ? CacheStore.get("opencskb").equals("1") : false);
        removeAuraCheck.setChecked(CacheStore.get("xoahaoquang") != null ? CacheStore.get("xoahaoquang").equals("1") : false);
        autoBuffCheck.setChecked(readFlag("abuffdau"));
        earplugCheck.setChecked(readFlag("abongtai"));
        ksBossCheck.setChecked(readFlag("isKSBoss"));
        doBossCheck.setChecked(readFlag("isDoBoss"));
        dropFullBagCheck.setChecked(readFlag("dropfullbag"));
        saleFullBagCheck.setChecked(readFlag("salefullbag"));
        
        // "venhacatdo" holds one "1"/"0" per checkbox, joined by ';'. When the key is missing,
        // four null entries leave every box unchecked.
        String[] venhaFlags;
        if (CacheStore.get("venhacatdo") != null) {
            venhaFlags = CacheStore.get("venhacatdo").split(";");
        } else {
            venhaFlags = new String[4];
        }
        
        for (int i = 0; i < venhaChecks.length; ++i) {
            // A stored string with fewer entries than there are checkboxes leaves the rest
            // unchecked. split also drops trailing empty entries.
            if (i < venhaFlags.length) {
                venhaChecks[i].setChecked(venhaFlags[i] != null ? venhaFlags[i].equals("1") : false);
            } else {
                venhaChecks[i].setChecked(false);
            }
        }

        // With no stored world-chat delay, the field shows 20.
        String worldChat = CacheStore.get("tdchatthegioi") != null ? CacheStore.get("tdchatthegioi") : "20";
        worldChatInput.setText(worldChat);
        
        hideBombCheck.setChecked(readFlag("anbom"));
        avoidBossCheck.setChecked(readFlag("neboss"));
        chimKhiCheck.setChecked(readFlag("chimkhi"));
        buffPetCheck.setChecked(readFlag("buffpethpmp"));
        fBossCheck.setChecked(readFlag("fboss"));
        pickGemCheck.setChecked(readFlag("chinhatngoc"));
        autoBuyMdCheck.setChecked(readFlag("autobuymd"));
        autoKetDauCheck.setChecked(readFlag("autoketdau"));
        // This box mirrors the live MapTravel.futureFast value instead of a stored key.
        futureFastCheck.setChecked(MapTravel.futureFast);
        
        pickImageButton = new Button(gameContext);
        pickImageButton.setText("Chọn Ảnh");
        
        clearImageButton = new Button(gameContext);
        clearImageButton.setText("Xóa Background");
        
        saveButton = new Button(gameContext);
        saveButton.setText("Lưu");

        saveButton.setOnClickListener(new SaveClickListener(this));
        pickImageButton.setOnClickListener(new PickImageClickListener(this));
        clearImageButton.setOnClickListener(new ClearImageClickListener(this));

    layout.addView(bossCheck);
    layout.addView(csbXmapCheck);
    layout.addView(reviveCheck);
    layout.addView(openCskbCheck);
    layout.addView(removeAuraCheck);
    layout.addView(autoBuffCheck);
    layout.addView(earplugCheck);
    layout.addView(ksBossCheck);
    layout.addView(doBossCheck);
    layout.addView(dropFullBagCheck);
    layout.addView(saleFullBagCheck);
        
        for (int i = 0; i < venhaChecks.length; ++i) {
            layout.addView(venhaChecks[i]);
        }

    layout.addView(hideBombCheck);
    layout.addView(avoidBossCheck);
    layout.addView(chimKhiCheck);
    layout.addView(buffPetCheck);
    layout.addView(fBossCheck);
    layout.addView(pickGemCheck);
    layout.addView(autoBuyMdCheck);
    layout.addView(autoKetDauCheck);
    layout.addView(futureFastCheck);
    
    layout.addView(bossLabel);
    layout.addView(bossInput);
    layout.addView(chatLabel);
    layout.addView(chatInput);
    layout.addView(hpLabel);
    layout.addView(hpInput);
    layout.addView(mpLabel);
    layout.addView(mpInput);
    layout.addView(ksHpLabel);
    layout.addView(ksHpInput);
    layout.addView(bgColorLabel);
    layout.addView(bgColorInput);
    layout.addView(bossSpeedLabel);
    layout.addView(bossSpeedInput);
    layout.addView(itemListLabel);
    layout.addView(itemListInput);
    layout.addView(flashLabel);
    layout.addView(flashInput);
    layout.addView(worldChatLabel);
    layout.addView(worldChatInput);
    layout.addView(sellSourceLabel);
    layout.addView(sellSourceInput);
    layout.addView(pickImageButton);
    layout.addView(clearImageButton);
    layout.addView(saveButton);
    
    scrollView.addView(layout);
    }

    /**
     * Missing keys and any value other than "1" read as false.
     */
    private boolean readFlag(String key) {
        return CacheStore.get(key) != null ? CacheStore.get(key).equals("1") : false;
    }

    /**
     * Most values come from the live bot fields, not from the widgets, so this must run after
     * SaveClickListener has copied the widgets into those fields. Only boss, chat, item list and
     * venha are read straight from the form.
     */
    public void save() {
        CacheStore.put("boss", bossInput.getText().toString().trim());
        CacheStore.put("chat", chatInput.getText().toString().trim());
        CacheStore.put("hpttnl", "" + BotController.hpThreshold);
        CacheStore.put("mpttnl", "" + BotController.kiThreshold);
        CacheStore.put("sanboss", BotController.settings().sanBoss ? "1" : "0");
        CacheStore.put("csb", MapTravel.getInstance().useCapsule ? "1" : "0");
        CacheStore.put("autohoisinh", BotController.autoRevive ? "1" : "0");
        CacheStore.put("opencskb", AutoBuffTask.openCskb ? "1" : "0");
        CacheStore.put("xoahaoquang", BotController.xoaHaoQuang ? "1" : "0");
        CacheStore.put("abuffdau", BotController.settings().autoBuffDau ? "1" : "0");
        CacheStore.put("abongtai", BotController.settings().autoBongTai ? "1" : "0");
        CacheStore.put("hpKS", "" + BossTracker.getInstance().range);
        CacheStore.put("isKSBoss", BotController.settings().ksBoss ? "1" : "0");
        CacheStore.put("isDoBoss", BossTracker.getInstance().autoFight ? "1" : "0");
        CacheStore.put("colorBG", "" + BackgroundRenderer.colorValue);
        CacheStore.put("tdChatVip", "" + BotController.tdChatVip);
        CacheStore.put("dropfullbag", BotController.settings().dropFullBag ? "1" : "0");
        CacheStore.put("salefullbag", AutoSeller.saleFullBag ? "1" : "0");
        
        // The item list is stored untrimmed, unlike boss and chat.
        CacheStore.put("listitemdrop", itemListInput.getText().toString());
        String venha = "";
        
        // Builds the same "1;0;..." format the constructor parses.
        for (int i = 0; i < venhaChecks.length; ++i) {
            if (venhaChecks[i].isChecked()) {
                venha += "1;";
            } else {
                venha += "0;";
            }
        }
        
        // Strips the trailing ';'. For example, checked, unchecked, unchecked, checked gives
        // "1;0;0;1". With an empty venhaChecks array this substring would throw, so the array must
        // stay non-empty.
        venha = venha.substring(0, venha.length() - 1);
        CacheStore.put("venhacatdo", venha);
        CacheStore.put("anbom", BotController.autoBom ? "1" : "0");
        CacheStore.put("neboss", BotController.settings().autoNeBoss ? "1" : "0");
        CacheStore.put("chunhay", BotController.brandText);
        CacheStore.put("chimkhi", BotController.chimKhi ? "1" : "0");
        CacheStore.put("buffpethpmp", BotController.buffPetHpMp ? "1" : "0");
        CacheStore.put("fboss", BossTracker.getInstance().highlightTarget ? "1" : "0");
        CacheStore.put("chinhatngoc", BotController.chinHatNgoc ? "1" : "0");
        CacheStore.put("tdchatthegioi", "" + BotController.chatDelaySec);
        CacheStore.put("nguonhang", AutoSell.requestText);
        CacheStore.put("autobuymd", AutoBuffTask.autoEnabled ? "1" : "0");
        CacheStore.put("autoketdau", GemUseTask.enabled ? "1" : "0");
        CacheStore.put("tuonglainhanh", MapTravel.futureFast ? "1" : "0");
    }

    public void show() {
        // Replaces the activity's whole content view. SaveClickListener restores
        // GameContext.mainView afterwards.
        GameContext.current.setContentView(getInstance().scrollView);
    }

    public EditText newEditText(String hint) {
        EditText editText = new EditText(GameContext.current);
        // Black text with grey hints.
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.GRAY);
        editText.setHint(hint);
        return editText;
    }

    public TextView newTextView(String text) {
        TextView textView = new TextView(GameContext.current);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    public CheckBox newCheckBox(String text) {
        CheckBox checkBox = new CheckBox(GameContext.current);
        checkBox.setTextColor(Color.BLACK);
        checkBox.setHintTextColor(Color.GRAY);
        checkBox.setText(text);
        return checkBox;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request code 10 is the image pick started by pickImage()
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (result == null) {
                return;
            }
            try {
                Uri uri = result.getData();
                String path = getPathFromUri(uri);
                // The buffer is sized from the resolved file path, but the bytes are read through
                // the content resolver from the same URI.
                File file = new File(path);
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                new DataInputStream(GameContext.current.getContentResolver().openInputStream(uri)).readFully(bytes);
                
                Texture image = Texture.fromBytes(bytes, 0, size);
                // The texture is set before scaling, so an exception while scaling leaves the
                // unscaled image in place.
                BackgroundRenderer.bgImage = image;
                
                // Portrait images keep their aspect ratio, others are stretched to the screen
                if (image.bitmap.getHeight() > image.bitmap.getWidth()) {
                    // Fits inside the scaled screen. For example, with a 400x240 renderer and
                    // scale 2 the target is 800x480. A 600x1200 image gives min(1.333, 0.4) = 0.4
                    // and becomes 240x480.
                    float ratio = Math.min((float) BackgroundRenderer.getWidth() * ScaledCanvas.scale / image.bitmap.getWidth(),
                        (float) BackgroundRenderer.getHeight() * ScaledCanvas.scale / image.bitmap.getHeight());
                    image.bitmap = Bitmap.createScaledBitmap(image.bitmap, (int) (image.bitmap.getWidth() * ratio),
                        (int) (ratio * image.bitmap.getHeight()), false);
                } else {
                    // Non-portrait images are stretched to the full scaled screen size, ignoring
                    // their aspect ratio.
                    image.bitmap = Bitmap.createScaledBitmap(image.bitmap, BackgroundRenderer.getWidth() * ScaledCanvas.scale,
                        BackgroundRenderer.getHeight() * ScaledCanvas.scale, false);
                }
                
                // The original picked bytes are stored, not the scaled bitmap, so the scaling is
                // redone from them.
                CacheStore.saveBytes("backgroundimg", bytes);
                Toast.makeText(GameContext.current, "File: " + path, Toast.LENGTH_SHORT).show();
            } catch (Exception error) {
                // A null path, unreadable file or decode failure lands here and only shows the
                // message.
                Toast.makeText(GameContext.current, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore "_data" column.
     * getColumnIndexOrThrow throws when the provider has no such column, and the caller catches
     * that.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {"_data"};
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = new CursorLoader(GameContext.current, uri, projection, null, null, null).loadInBackground();
        int columnData = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(columnData);
        cursor.close();
        return path;
    }

    public void pickImage() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // Request code 10 must match the code checked in onActivityResult.
            GameContext.current.startActivityForResult(intent, 10);
        } catch (Exception error) {
            Toast.makeText(GameContext.current, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static ConfigScreen get() { return getInstance(); }
    public void toggle() { show(); }
}
