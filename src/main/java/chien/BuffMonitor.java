/*
 * Loops about every 500 ms while running is set, keeping the player buffed and topped up. It uses
 * item 384 every ten minutes when buff 2757 is missing. It casts the bar slot skillSlot when that
 * skill is ready and then switches back to slot 0. It uses item 454 and sends a heal when HP or MP
 * falls under BotController's thresholds. In auto-buff mode it casts secondarySlot under the same
 * thresholds, and skillActive marks that a switch back to slot 0 is still due. The loop ends when
 * bot data is not ready. An exception costs one 500 ms wait and the loop continues.
 */
package chien;

import selnerix.SkillInfoAccess;
import selnerix.GameActions;
import selnerix.ServerRequests;
import selnerix.BotController;
import selnerix.SkillBarUtil;
import selnerix.InfoActions;
import selnerix.ValueChecker;

public class BuffMonitor extends Thread {
   public static boolean running = false;
   public static boolean skillActive = false;
   public static int skillSlot = -1;
   public static int secondarySlot = -1;
   /**
    * Time of the last refreshTarget, used for the five-second refresh below.
    */
   public static long lastTargetCheck = 0L;
   /**
    * Starts at 0, so the first pass already counts as ten minutes late.
    */
   public static long lastBuffTime = 0L;
   private static int potionSlot = -1;

   @Override
   public void run() {
      while(running) {
         try {
            if(!BotController.getData().isReady()) {
               break;
            }

            // Re-applies the long buff item every ten minutes
            if(System.currentTimeMillis() - lastBuffTime >= 600000L && !ValueChecker.hasBuff(2757)) {
               int slot = BotController.getData().findItemSlot((short)384);
               // With no item 384 in the bag, lastBuffTime is not updated and the lookup repeats
               // on every pass.
               if(slot != -1) {
                  SkillInfoAccess.useItem(slot);
                  lastBuffTime = System.currentTimeMillis();
               }
            }

            if(skillSlot != -1 && GameActions.getSkillBar()[skillSlot] != null && !InfoActions.isPaused() && SkillBarUtil.isReady(GameActions.getSkillBar()[skillSlot])) {
               GameActions.useSkill(GameActions.getSkillBar()[skillSlot], true);
               GameActions.useSkill(GameActions.getSkillBar()[skillSlot], true);
               // Skills whose cooldown is over 1500 ms add pause(10). Then, after 500 ms, bar slot
               // 0 is selected again.
               if(SkillBarUtil.getCooldown(GameActions.getSkillBar()[skillSlot]) > 1500L) {
                  GameActions.pause(10);
               }

               Thread.sleep(500L);
               GameActions.useSkill(GameActions.getSkillBar()[0], true);
            }

            // Thresholds use float percentages: maxHp 10000 with hpThreshold 30 triggers at 3000 or
            // less. potionSlot is only looked up when not paused.
            if(!InfoActions.isPaused() && (potionSlot = BotController.getData().findItemSlot((short)454)) != -1 && (InfoActions.getHp(InfoActions.getPlayerId()) <= InfoActions.getMaxHp(InfoActions.getPlayerId()) * (BotController.hpThreshold / 100.0F) || InfoActions.getMp(InfoActions.getPlayerId()) <= InfoActions.getMaxMp(InfoActions.getPlayerId()) * (BotController.kiThreshold / 100.0F))) {
               SkillInfoAccess.useItem(potionSlot);
               Thread.sleep(1000L);
               // The item is used twice, one second apart, and sendHeal(3) follows after another
               // 500 ms.
               SkillInfoAccess.useItem(potionSlot);
               Thread.sleep(500L);
               ServerRequests.getInstance().sendHeal((byte)3);
            }

            if(InfoActions.isAutoBuff()) {
               // Unlike the potion step, this does not check isPaused. The 500 ms wait below runs
               // in auto-buff mode whether or not the skill fired.
               if(secondarySlot != -1 && (InfoActions.getHp(InfoActions.getPlayerId()) <= InfoActions.getMaxHp(InfoActions.getPlayerId()) * (BotController.hpThreshold / 100.0F) || InfoActions.getMp(InfoActions.getPlayerId()) <= InfoActions.getMaxMp(InfoActions.getPlayerId()) * (BotController.kiThreshold / 100.0F)) && SkillBarUtil.isReady(GameActions.getSkillBar()[secondarySlot])) {
                  GameActions.useSkill(GameActions.getSkillBar()[secondarySlot], true);
                  GameActions.useSkill(GameActions.getSkillBar()[secondarySlot], true);
                  if(SkillBarUtil.getCooldown(GameActions.getSkillBar()[secondarySlot]) > 1500L) {
                     GameActions.pause(10);
                  }

                  // Marks that bar slot 0 must be selected again, which the step further down
                  // does.
                  skillActive = true;
               }

               Thread.sleep(500L);
            }

            // lastTargetCheck starting at 0 means the first pass always refreshes. After that, a
            // valid target is refreshed once more than 5000 ms have passed.
            if(!InfoActions.isValidTarget(InfoActions.getTarget()) || System.currentTimeMillis() - lastTargetCheck > 5000L || InfoActions.getTarget() == null) {
               InfoActions.refreshTarget();
               lastTargetCheck = System.currentTimeMillis();
            }

            // The switch back happens only when not paused and when the active skill is not
            // already slot 0. Otherwise skillActive stays set and the check repeats.
            if(!InfoActions.isPaused() && skillActive && InfoActions.getActiveSkill() != GameActions.getSkillBar()[0]) {
               GameActions.useSkill(GameActions.getSkillBar()[0], true);
               skillActive = false;
            }

            Thread.sleep(500L);
         } catch (Exception e) {
            BotController.sleepMs(500);
            continue;
         }
      }

   }
}
