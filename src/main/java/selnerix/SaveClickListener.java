package selnerix;

import android.view.View;
import android.widget.Toast;

import chien.AutoSeller;
import chien.AutoBuffTask;
import chien.GemUseTask;
import chien.ItemDropper;
import chien.MapTravel;

import com.blue.dragonball.GameContext;

import selnerix.Auto.AutoSell;

/**
 * Applies the form to the live bot fields, then persists them through ConfigScreen.save(), which
 * reads those fields. That order must be kept.
 */
class SaveClickListener implements View.OnClickListener {
    final ConfigScreen screen;

    SaveClickListener(ConfigScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        try {
            BotController.chatText = screen.chatInput.getText().toString().trim();
            // An empty boss field sets bossNames to null rather than to an empty array.
            BossTracker.getInstance().bossNames = screen.bossInput.getText().toString().trim().length() > 0
                ? screen.bossInput.getText().toString().trim().split(";") : null;
            // Unparseable input falls back to these defaults: MP and HP 0, KS HP 1, colour -1,
            // boss notify delay 2.
            BotController.kiThreshold = NumberParser.parseInt(screen.mpInput.getText().toString().trim()) != null
                ? NumberParser.parseInt(screen.mpInput.getText().toString().trim()).intValue() : 0;
            BotController.hpThreshold = NumberParser.parseNumber(screen.hpInput.getText().toString().trim()) != null
                ? NumberParser.parseInt(screen.hpInput.getText().toString().trim()).intValue() : 0;
            BotController.settings().sanBoss = screen.bossCheck.isChecked();
            MapTravel.getInstance().useCapsule = screen.csbXmapCheck.isChecked();
            BotController.autoRevive = screen.reviveCheck.isChecked();
            AutoBuffTask.openCskb = screen.openCskbCheck.isChecked();
            BotController.settings();
            BotController.xoaHaoQuang = screen.removeAuraCheck.isChecked();
            BotController.settings().autoBuffDau = screen.autoBuffCheck.isChecked();
            BotController.settings().autoBongTai = screen.earplugCheck.isChecked();
            BossTracker.getInstance().range = NumberParser.parseInt(screen.ksHpInput.getText().toString().trim()) != null
                ? NumberParser.parseInt(screen.ksHpInput.getText().toString().trim()).intValue() : 1L;
            BotController.settings().ksBoss = screen.ksBossCheck.isChecked();
            BossTracker.getInstance().autoFight = screen.doBossCheck.isChecked();
            BackgroundRenderer.colorValue = NumberParser.parseInt(screen.bgColorInput.getText().toString().trim()) != null
                ? NumberParser.parseInt(screen.bgColorInput.getText().toString().trim()).intValue() : -1;
            BotController.tdChatVip = NumberParser.parseInt(screen.bossSpeedInput.getText().toString().trim()) != null
                ? NumberParser.parseInt(screen.bossSpeedInput.getText().toString().trim()).intValue() : 2;
            // The dropper is reset before its item list is replaced. An empty field again gives
            // null.
            ItemDropper.reset();
            ItemDropper.items = screen.itemListInput.getText().toString().trim().length() > 0
                ? screen.itemListInput.getText().toString().trim().split(";") : null;
            BotController.settings().dropFullBag = screen.dropFullBagCheck.isChecked();
            AutoSeller.saleFullBag = screen.saleFullBagCheck.isChecked();
            
            // AutoBuffTask.enabledSlots must be at least as long as venhaChecks. anySlotEnabled is only ever set to true
            // here, never cleared.
            for (int i = 0; i < screen.venhaChecks.length; ++i) {
                AutoBuffTask.slotEnabled[i] = screen.venhaChecks[i].isChecked();
                if (AutoBuffTask.slotEnabled[i]) {
                    AutoBuffTask.active = true;
                }
            }
            
            BotController.autoBom = screen.hideBombCheck.isChecked();
            BotController.settings().autoNeBoss = screen.avoidBossCheck.isChecked();
            BotController.chimKhi = screen.chimKhiCheck.isChecked();
            BotController.brandText = screen.flashInput.getText().toString();
            BotController.buffPetHpMp = screen.buffPetCheck.isChecked();
            BossTracker.getInstance().highlightTarget = screen.fBossCheck.isChecked();
            BotController.chinHatNgoc = screen.pickGemCheck.isChecked();
            // No trim and no fallback here, so bad input throws and skips every assignment after
            // this one.
            BotController.chatDelaySec = NumberParser.parse(screen.worldChatInput.getText().toString());
            AutoSell.requestText = screen.sellSourceInput.getText().toString();
            AutoBuffTask.autoEnabled = screen.autoBuyMdCheck.isChecked();
            GemUseTask.enabled = screen.autoKetDauCheck.isChecked();
            MapTravel.futureFast = screen.futureFastCheck.isChecked();
            GameContext.current.setContentView(GameContext.mainView);
        } catch (Exception error) {
            GameContext.current.setContentView(GameContext.mainView);
            Toast.makeText(GameContext.current, "Lỗi: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // This runs even after an exception, so it stores whatever fields were assigned before the
        // failure.
        screen.save();
        System.gc();
        Toast.makeText(GameContext.current, "Đã Lưu Dữ Liệu", Toast.LENGTH_SHORT).show();
    }
}
