package game;

import chien.CountdownTimer;
import chien.DroppedItem;
import chien.EffectLayer;
import chien.EffectManager;
import chien.FrameSync;
import chien.InputManager;
import chien.NpcActor;
import chien.Painter;
import chien.Scheduler;
import chien.SpeechBubble;
import chien.Texture;
import chien.TimedEffect;

import core.AccountService;
import core.LoadingState;

import app.Game;
import app.core.AppUtils;

import app.login.ChatWindow;
import ui.HudOverlay;
import app.login.LockedVector;
import app.login.LoginScreen;
import app.login.SoundController;
import app.login.SoftKeys;

 public class GameScreen extends SoftKeys implements Listener{
	 public static int selectedIndex, retryCount, menuIndex, listIndex;
	 public static int[] slotIndices;
	 public static int scrollOffset;
	 public static int pauseTicks;

	 public static PlayerState lastPlayer; 
	 public static int[] onScreenSkillIds;
	 public static int[] animFrames;           


	 public static boolean autoBattle;
	 public static boolean clearedFlag;           
	 
	 public static int chargeLevel;          
	 public static int cooldownTicks;     
	 
	 public static boolean paused2;
	 public static long chargeStartMillis;
	 public static long elapsedMillis;
	 public static byte savedModeByte,difficultyByte ;
	 public static int shakeTicks, offsetY;
	 
	 
	 public static LockedVector spareList;
	 public static LockedVector playerList;    
	 public static LockedVector battleHandler;     
	 public static LockedVector activeTargets;
	 public static LockedVector actors; 
	 public static LockedVector flagList; 
	 
	 
	 public static boolean ready;
	 public static boolean debugMode; 
	 public static boolean helpShown;               
	 public static boolean active;                 
	
	 public static ChatBox chatBox,logBox;
	 public static Texture backgroundTexture;
	 public static Texture iconTexture;
	 public static Texture borderTexture;
	 public static byte modeByte;
	 public static TimedEffect[] inventorySlots; 
	 public static LockedVector countdownTimers; 
	 public static int[] tempIndices,drawOrder;
	 public static int activeWave;
	 public int hpCurrent,hpDelayTicks,idleTicks;          
	 public boolean hpFlashActive;
	 public int hpCurrent2; 
	 public int mpDelayTicks;
	 public boolean mpFlashActive;            
	 public SpeechBubble activeScene;
	 public int pendingLevel;  
	 public int restartY;
	 public int cooldown=0;
	 int keyCount=0;
	 public int animationFrame=0;

	 @Override
	 public void show() {
		 ScreenFlags.open = false;
		 if(InputManager.isEnabled()) {
			 SoundController.getInstance().stopAll();
		 }
		 	LoginScreen.requested = false;
			PlayerState.busy = false;
			// The account is reset on every show unless clearedFlag was set, and that flag only
			// spares one show.
			if(!clearedFlag) {
				
				AccountService.getInstance().reset();	
			}
			if(Device.isTouchScreen()) {
				resetTargetState();
			}
			chatBox.needsRefresh = true;
			logBox.needsRefresh = true;
		paused2 = true;
		clearedFlag=false;
		idleTicks=0;
		super.show();

	
	 }

	@Override
	public void update() {
			if(cooldownTicks>0) { cooldownTicks--;}
			if(Game.tick % 100 == 0 && Device.model == 137) {
				shakeTicks=30;
			}
			if(autoBattle)
			if(Game.tick % 20 == 0) {
				autoBattleStep();
			}
	       animateSkillIcons(); 
			AppUtils.update();	
			HudOverlay.update();	
			idleTicks++;
			if(idleTicks==100) {
				idleTicks=0;
			}
			try {
	
					
				if (LoginScreen.requested) {
					LoginScreen.requested = false;
				}
				
				if(chargeLevel==1) {
					chargeStartMillis=System.currentTimeMillis();
				}
				
				// A charge of 100 reports the time since level 1 was stamped and starts over from
				// 0.
				if(chargeLevel==100) {
					chargeLevel = 0;
					elapsedMillis = System.currentTimeMillis();
		
					// The cast applies to the difference before dividing, so this is whole seconds
					// rounded down; 125400 ms gives 125.
					int elapsed = (int) (elapsedMillis - chargeStartMillis) / 1000;
					AccountService.getInstance().addPlayTime(elapsed);
						
				}
				
				if(pauseTicks>0) {
					pauseTicks--;
					   // Loading is marked finished on the tick the countdown reaches zero, not
					   // before.
					   if(pauseTicks==0) {
						   LoadingState.active = false;
					   }
				   }
	
				onUpdate();
				
				
				Game.checkpoint("E1",0);
				updateWorld();
				Game.checkpoint("E2",0);
				ChatWindow.getInstance().update();
				Game.checkpoint("E3",0);
				for (int i = 0; i < playerList.size(); ++i) {
					((PlayerState) playerList.elementAt(i)).update();
				}
			 
				for (int i = 0; i <  Scheduler.tasks.size(); ++i) {
					((Scheduler)  Scheduler.tasks.elementAt(i)).tick();
				}
				
				PlayerState.getLocal().update();
				
				if(PlayerState.getLocal().memoryMode == 1) {
					if(Game.tick % 100 == 0)
					System.gc();
				}
					

				if(activeScene != null)
				activeScene.update();

				 EffectManager.update();
				 Game.checkpoint("E5x",0);
				 
				 
				 for (int i = 0; i < activeTargets.size(); ++i) {
					  ((Actor) activeTargets.elementAt(i)).update();
				 }
				 
				 Game.checkpoint("E6",0);
			    for (int i = 0; i < actors.size(); ++i) {
			    	((NpcActor) actors.elementAt(i)).update();
			    }

				// number of slots up to and including the last filled one
				if(inventorySlots.length == 0) {
					keyCount = 0;
				}else {
					keyCount = inventorySlots.length;
					// Scanning from the end stops at the last non-null slot, so [A, null, B, null]
					// gives 3 and all-null gives 0.
					for(int i = inventorySlots.length - 1; i >= 0; --i) {
						if(inventorySlots[i] == null) {
							keyCount -= 1;
						}else {
							keyCount = i+1;
							break;
						}
					}
				}
				// A single filled slot in the compact layout parks the list at -200; any other
				// case clears a negative offset.
				if(keyCount==1 && Game.compactLayout) {
					scrollOffset=-200;
				}
				else {
					if(scrollOffset<0) { 
						resetScroll();
					}
				}
					
				Game.checkpoint("E7",0);
				Game.getInstance().processEvents();
			 Game.checkpoint("E8",0);
				 updateCamera();
				 Painter.prepare();
				 updateEffects();
				 updateScrollPosition();
				 Game.flush();
				 Game.checkpoint("E9",0);
				 updateInterface();
				 Game.checkpoint("E10",0);
				 for (int i = 0; i < battleHandler.size(); ++i) {
					 ((DroppedItem) battleHandler.elementAt(i)).update();
				 }
				 Game.checkpoint("E11",0);
				 
				Game.checkpoint("E13", 0);
				// drop layers queued for removal before updating the rest
				for (int i = EffectLayer.pendingRemoval.size() - 1; i >= 0; i--) {
					EffectLayer.active.removeElement(EffectLayer.pendingRemoval.elementAt(i));
					EffectLayer.pendingRemoval.removeElementAt(i);
				}
				
				for (int i = 0; i < EffectLayer.active.size(); i++) {
					((EffectLayer) EffectLayer.active.elementAt(i)).update();
				}
				
				for (int i = 0; i < EffectLayer.lowerLayer.size(); i++) {
					((EffectLayer) EffectLayer.lowerLayer.elementAt(i)).update();
				}
				for (int i = 0; i < EffectLayer.middleLayer.size(); i++) {
					((EffectLayer) EffectLayer.middleLayer.elementAt(i)).update();
				}
				for (int i = 0; i < EffectLayer.upperLayer.size(); i++) {
					((EffectLayer) EffectLayer.upperLayer.elementAt(i)).update();
				}
				for (int i = 0; i < EffectLayer.topLayer.size(); i++) {
					((EffectLayer) EffectLayer.topLayer.elementAt(i)).update();
				}
				
				InputManager.update();
				
				chatBox.update();
				logBox.update();
				
				Game.checkpoint("E15",0);
	
				
				
				if(lastPlayer!=null) {
					// The local player was already updated earlier this frame, so it is skipped
					// here to avoid a second update.
					if(!lastPlayer.equals(PlayerState.getLocal())) { 
						lastPlayer.update();
					}
				}
				animationFrame++;
				if(animationFrame > 3) animationFrame = 0;
				
				// ease the displayed values halfway toward the player's actual ones
				if (mpFlashActive)  {
					// While a flash runs, easing is held for 20 ticks.
					mpDelayTicks++;
					if (mpDelayTicks == 20) {
						mpDelayTicks = 0;
						mpFlashActive = false;
					}
				} else {
					// Falls by half the gap each tick but at least 1, so 100 toward 60 goes 80,
					// 70, 65, 63, 62, 61, 60; a rise snaps at once.
					if (hpCurrent2 > PlayerState.getLocal().mp) {
						int d = ((hpCurrent2 - PlayerState.getLocal().mp) >> 1);
						if (d < 1) {
							d = 1;
						}
						hpCurrent2 -= d;
					} else {
						hpCurrent2 =PlayerState.getLocal().mp;
					}
				}

				if (hpFlashActive) {
					hpDelayTicks++;
					if (hpDelayTicks == 20) {
						hpDelayTicks = 0;
						hpFlashActive = false;
					}
				} else {
					if (hpCurrent > PlayerState.getLocal().hp) {
						int d = ((hpCurrent - PlayerState.getLocal().hp) >> 1);
						if (d < 1) {
							d = 1;
						}
						hpCurrent -= d;
					} else {
						hpCurrent = PlayerState.getLocal().hp;
					}
				}
				if(cooldown>0) cooldown--;
				if(isHiddenState()) {
					// Same as capping offsetY at restartY - 100; it never moves it up.
					while(restartY-100 < offsetY) {
						offsetY--;
					}
				}

				for (int i = 0; i < PlayerState.timers.size(); ++i) {
					((CountdownTimer) PlayerState.timers.elementAt(i)).tick();
				}
				for (int i = 0; i < countdownTimers.size(); ++i) {
					((CountdownTimer) countdownTimers.elementAt(i)).tick();
				}

				updateQueue();
			}catch(Exception ex) {
		ex.printStackTrace();}
					
	
	// Runs once per 4000 ticks, on ticks 1000, 5000, 9000 and so on.
	if(Game.tick % 4000 == 1000) {
					periodicCleanup();
				}
			
			FrameSync.sync();
	 }
}
