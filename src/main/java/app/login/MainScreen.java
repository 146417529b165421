/*
 * Plays sound effects and background tracks through the static SoundPlayer, persists the sound and
 * aura switches with Prefs, and rebuilds the icon name arrays in ImageIds. One shared instance is
 * created lazily and reached through getInstance, get or instance. Most play methods add one to
 * tickCount, which updateCycle reads to switch SoundPlayer.cycling on and off. Every track method
 * checks that SoundPlayer.players is non-null before using it, and release sets it to null.
 * toggleSound and toggleAura each flip a flag, store it, and then call updateStatusIcons so the
 * icons match the new state.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import app.core.AppUtils;
import app.core.Engine;
import app.core.Prefs;
import app.core.SoundPlayer;

import main.Game;

import chien.GameStrings;

import game.Device;
import game.GameScreen;
import game.ImageIds;
import game.Log;
import game.PlayerState;

/**
 * Plays game sounds and background tracks, toggles sound and aura options,
 * and rebuilds the option and skill icon lists.
 */
public class MainScreen
{
    /**
     * Set by getInstance on its first call and returned by it afterwards.
     */
    public static MainScreen instance;

    public static float DEFAULT_VOLUME = 0.5f;

    /**
     * Indices into SoundPlayer.players and track ids for playTrack; applySoundTable passes them in
     * the order 0, 1, 2.
     */
    public static int TRACK_0 = 0;
    public static int TRACK_1 = 1;
    public static int TRACK_2 = 2;

    /**
     * Each SOUND_n holds n, and applySoundTable passes all 31 to SoundPlayer in ascending order.
     */
    public static int SOUND_0 = 0;
    public static int SOUND_1 = 1;
    public static int SOUND_2 = 2;
    public static int SOUND_3 = 3;
    public static int SOUND_4 = 4;
    public static int SOUND_5 = 5;
    public static int SOUND_6 = 6;
    public static int SOUND_7 = 7;
    public static int SOUND_8 = 8;
    public static int SOUND_9 = 9;
    public static int SOUND_10 = 10;
    public static int SOUND_11 = 11;
    public static int SOUND_12 = 12;
    public static int SOUND_13 = 13;
    public static int SOUND_14 = 14;
    public static int SOUND_15 = 15;
    public static int SOUND_16 = 16;
    public static int SOUND_17 = 17;
    public static int SOUND_18 = 18;
    public static int SOUND_19 = 19;
    public static int SOUND_20 = 20;
    public static int SOUND_21 = 21;
    public static int SOUND_22 = 22;
    public static int SOUND_23 = 23;
    public static int SOUND_24 = 24;
    public static int SOUND_25 = 25;
    public static int SOUND_26 = 26;
    public static int SOUND_27 = 27;
    public static int SOUND_28 = 28;
    public static int SOUND_29 = 29;
    public static int SOUND_30 = 30;

    /**
     * Shared counter: most play methods add one, playEveryFifteenTicks tests it, and updateCycle
     * resets it to 0.
     */
    public int tickCount;

    public static MainScreen getInstance()
    {
        if (instance == null)
        {
            instance = new MainScreen();
        }

        return instance;
    }

    /**
     * Static, so assets can be loaded before any instance exists.
     */
    @SuppressLint("NewApi")
	public static void loadAssets(AssetManager assets)
    {
        SoundPlayer.load(assets);
    }

    /**
     * Only soundId and volume are used: they are passed to SoundPlayer.play.
     */
    public static void playSound(int soundParam1, int soundParam2, int soundId, float volume)
    {
        SoundPlayer.play(soundId, volume);
    }

    public MainScreen()
    {
        this.tickCount = 0;
    }

    /**
     * Sends the three track ids and the 31 sound ids to SoundPlayer. toggleSound calls this each
     * time sound is switched back on.
     */
    public void applySoundTable(int mode)
    {
        int[] trackIds = new int[]{TRACK_0, TRACK_1, TRACK_2};
        
        int[] sounds = new int[]
        {
            SOUND_0, SOUND_1, SOUND_2, SOUND_3, SOUND_4,
            SOUND_5, SOUND_6, SOUND_7, SOUND_8, SOUND_9,
            SOUND_10, SOUND_11, SOUND_12, SOUND_13, SOUND_14,
            SOUND_15, SOUND_16, SOUND_17, SOUND_18, SOUND_19,
            SOUND_20, SOUND_21, SOUND_22, SOUND_23, SOUND_24,
            SOUND_25, SOUND_26, SOUND_27, SOUND_28, SOUND_29, SOUND_30
        };
        
        SoundPlayer.setSoundIds(trackIds, sounds);
    }

    /**
     * Weapon type 13 plays SOUND_14; any other value plays SOUND_16. Both play at 0.2.
     */
    public void playAttack(int weaponType)
    {
        int soundId = SOUND_16;
        
        if (weaponType == 13)
        {
            soundId = SOUND_14;
        }
        
        SoundPlayer.play(soundId, 0.2f);
        this.tickCount++;
    }

    public void playFootstep(float volume)
    {
        // Plays only when Game.tick is a multiple of 8 (0, 8, 16 …), so at most one footstep is
        // heard per eight game ticks. It always uses 0.2, whatever volume is passed in.
        if (Game.tick % 8 != 0)
        {
            return;
        }
        
        SoundPlayer.play(SOUND_24, 0.2f);
        this.tickCount++;
    }

    public boolean isTrack0Playing()
    {
        // The null check comes first, so after release this returns false instead of indexing a
        // null array.
        return SoundPlayer.players != null && SoundPlayer.players[TRACK_0].isPlaying();
    }

    public void playSound26()
    {
        SoundPlayer.play(SOUND_26, 0.3f);
        this.tickCount++;
    }

    public void playSound15()
    {
        SoundPlayer.play(SOUND_15, 0.3f);
        this.tickCount++;
    }

    public void playEveryFifteenTicks()
    {
        // The counter is raised before the test, so starting from 0, calls 1 to 14 are silent and
        // the 15th plays. Other play methods and updateCycle also change tickCount, which shifts
        // when the next sound lands.
        this.tickCount++;
        
        if (this.tickCount % 15 != 0)
        {
            return;
        }
        
        SoundPlayer.play(SOUND_19, 0.5f);
    }

    public void playSound13()
    {
        SoundPlayer.play(SOUND_13, 0.5f);
        this.tickCount++;
    }

    public void playSound7()
    {
        SoundPlayer.play(SOUND_7, 0.5f);
        this.tickCount++;
    }

    public void playSound11()
    {
        SoundPlayer.play(SOUND_11, 0.5f);
        this.tickCount++;
    }

    public void playSound6()
    {
        SoundPlayer.play(SOUND_6, 0.5f);
        this.tickCount++;
    }

    public void pauseTrack0()
    {
        if (SoundPlayer.players == null)
        {
            return;
        }
        
        // Pauses only a playing track, so a stopped track is left as it is.
        if (SoundPlayer.players[TRACK_0].isPlaying())
        {
            SoundPlayer.players[TRACK_0].pause();
        }
    }

    /**
     * Unlike most play methods, this one and playSound29 leave tickCount unchanged, so they do not
     * count toward updateCycle.
     */
    public void playSound28()
    {
        SoundPlayer.play(SOUND_28, 0.5f);
    }

    public void playSound29()
    {
        SoundPlayer.play(SOUND_29, 0.5f);
    }

    public void loopTrack1()
    {
        if (SoundPlayer.players == null)
        {
            return;
        }
        
        // Passes true as playTrack's last argument, where playAir passes false for track 0.
        SoundPlayer.playTrack(TRACK_1, 0.3f, true);
    }

    public void resumeTrack0()
    {
        if (SoundPlayer.players == null)
        {
            return;
        }
        
        // Returns early if the track is already playing, so a running track is not started twice.
        if (SoundPlayer.players[TRACK_0].isPlaying())
        {
            return;
        }
        
        SoundPlayer.players[TRACK_0].start();
    }

    public void toggleSound()
    {
        // The flag is flipped first, so the branch below acts on the new state. Turning sound on
        // rebuilds the tables; turning it off releases everything. Either way the choice is stored
        // as 1 or 0 under "isPlaySound".
        Game.soundOn = !Game.soundOn;

        if (Game.soundOn)
        {
            MainScreen.getInstance().applySoundTable(Device.SOUND_KEY);
            Prefs.setInt("isPlaySound", 1);
        }
        else
        {
            MainScreen.getInstance().release();
            Prefs.setInt("isPlaySound", 0);
        }

        this.updateStatusIcons();
    }

    public void stopAll()
    {
        SoundPlayer.stopAll();
    }

    public void pauseTrack2()
    {
        if (SoundPlayer.players == null)
        {
            return;
        }
        
        if (SoundPlayer.players[TRACK_2].isPlaying())
        {
            SoundPlayer.players[TRACK_2].pause();
        }
    }

    public boolean isTrack1Playing()
    {
        return SoundPlayer.players != null && SoundPlayer.players[TRACK_1].isPlaying();
    }

    public void playSound21()
    {
        SoundPlayer.play(SOUND_21, 0.5f);
        this.tickCount++;
    }

    /**
     * Same sound as playEveryFifteenTicks, but at full volume, with no tick gating.
     */
    public void playSound19Loud()
    {
        SoundPlayer.play(SOUND_19, 1.0f);
        this.tickCount++;
    }

    public void updateCycle()
    {
        // Cycling starts once tickCount reaches 10. While it runs, each call adds one more, and
        // the call that brings the count to 20 resets it to 0 and ends the cycle. Example: from 10
        // with no other plays, the tenth call ends it. Play methods called during the cycle also
        // raise the count and end it sooner. If SoundPlayer.cycling is set elsewhere, counting
        // starts from whatever tickCount holds.
        if (this.tickCount >= 10 && !SoundPlayer.cycling)
        {
            SoundPlayer.cycling = true;
        }
        
        if (SoundPlayer.cycling)
        {
            this.tickCount++;
            
            if (this.tickCount >= 20)
            {
                this.tickCount = 0;
                SoundPlayer.cycling = false;
            }
        }
    }

    public void playSound16()
    {
        SoundPlayer.play(SOUND_16, 0.3f);
        this.tickCount++;
    }

    public void toggleAura()
    {
        // The stored value is the inverse of the current flag, and the flag is then rebuilt from
        // that value, so both always match.
        int auraValue = (PlayerState.paintAura) ? 0 : 1;
        Prefs.setInt("isPaintAura", auraValue);
        PlayerState.paintAura = (auraValue != 0);
        this.updateStatusIcons();
    }

    public void playSound20()
    {
        SoundPlayer.play(SOUND_20, 0.5f);
        this.tickCount++;
    }

    public void playAir()
    {
        // Logs on every call, even when the track is not started.
        Log.info("play air");
        
        if (SoundPlayer.players == null)
        {
            return;
        }
        
        // Track 0 is started only if it is not already playing, so repeated calls do not restart
        // it.
        if (SoundPlayer.players[TRACK_0].isPlaying())
        {
            return;
        }
        
        SoundPlayer.playTrack(TRACK_0, 0.3f, false);
    }

    public void openLogin()
    {
        // Resets the engine and clears the menu list before the login screen loads.
        Engine.getInstance().reset();
        Game.listMenu.clear();
        
        // Reuses an existing LoginScreen and creates one only on first use. load is called before
        // show each time.
        if (Game.loginScreen == null)
        {
            Game.loginScreen = new LoginScreen();
        }
        
        Game.loginScreen.load();
        Game.loginScreen.show();
    }

    public void playSound25()
    {
        SoundPlayer.play(SOUND_25, 0.5f);
        this.tickCount++;
    }

    public void playSound8()
    {
        SoundPlayer.play(SOUND_8, 0.5f);
        this.tickCount++;
    }

    public void playSound7Again()
    {
        SoundPlayer.play(SOUND_7, 0.5f);
        this.tickCount++;
    }

    public void playSound1()
    {
        SoundPlayer.play(SOUND_1, 0.2f);
        this.tickCount++;
    }

    public void playSound4()
    {
        SoundPlayer.play(SOUND_4, 0.2f);
        this.tickCount++;
    }

    public void playSound1Again()
    {
        SoundPlayer.play(SOUND_1, 0.2f);
        this.tickCount++;
    }

    public void playRandomHit(boolean heavy, float volume)
    {
        // Returns early after release, because release sets SoundPlayer.sounds to null.
        if (SoundPlayer.sounds == null)
        {
            return;
        }
        
        // A roll of 0 picks SOUND_3 (heavy) or SOUND_2 (light); any other roll picks SOUND_10 or
        // SOUND_9. The sound always plays at 0.1, whatever volume is passed in.
        int roll = Log.randomInt(0, 3);
        int soundId;
        
        if (heavy)
        {
            soundId = (roll == 0) ? SOUND_3 : SOUND_10;
        }
        else
        {
            soundId = (roll == 0) ? SOUND_2 : SOUND_9;
        }
        
        SoundPlayer.play(soundId, 0.1f);
        this.tickCount++;
    }

    public void playStep(float volume)
    {
        // Uses the same one-in-eight Game.tick gate as playFootstep, but plays at the volume
        // passed in.
        if (Game.tick % 8 != 0)
        {
            return;
        }
        
        SoundPlayer.play(SOUND_1, volume);
        this.tickCount++;
    }

    public void release()
    {
        // The released flag is set before stopping and freeing. Nulling sounds and players
        // afterwards makes every guarded method here return early until the arrays are set again.
        SoundPlayer.released = true;
        SoundPlayer.stopAll();
        SoundPlayer.freeResources();
        SoundPlayer.sounds = null;
        SoundPlayer.players = null;
    }

    public void playSound12()
    {
        SoundPlayer.play(SOUND_12, 0.5f);
        this.tickCount++;
    }

    public void playSound17()
    {
        SoundPlayer.play(SOUND_17, 0.5f);
        this.tickCount++;
    }

    public void playSound17Again()
    {
        SoundPlayer.play(SOUND_17, 0.5f);
        this.tickCount++;
    }

    public void playSound0()
    {
        SoundPlayer.play(SOUND_0, 0.3f);
        this.tickCount++;
    }

    public void updateSkillIcons()
    {
        // Requires Game.loginScreen and the current player to be non-null. The alternate layout
        // puts ICON_SWORD first. The extra-slot case (slot enabled and at least two skills) adds
        // ICON_BOOTS at the end. hasExtra inserts ICON_ORB after ICON_RANGE. The array ranges from
        // 9 entries (none of these) to 12 (all three).
        if (AppUtils.useAltLayout)
        {
            if (Game.loginScreen.extraSlotEnabled && PlayerState.getCurrentPlayer().skills != null && PlayerState.getCurrentPlayer().skills.count >= 2)
            {
                ImageIds.skillIcons = new String[] { 
                    GameStrings.ICON_SWORD, GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_SHIELD, GameStrings.ICON_BOW, 
                    GameStrings.ICON_RING, GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM, GameStrings.ICON_BOOTS };
                
                // When hasExtra is set, this array replaces the one just assigned, rather than
                // adding to it.
                if (PlayerState.getCurrentPlayer().hasExtra)
                {
                    ImageIds.skillIcons = new String[] { 
                        GameStrings.ICON_SWORD, GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_ORB, GameStrings.ICON_SHIELD, 
                        GameStrings.ICON_BOW, GameStrings.ICON_RING, GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM, GameStrings.ICON_BOOTS };
                }
            }
            else
            {
                ImageIds.skillIcons = new String[] { 
                    GameStrings.ICON_SWORD, GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_SHIELD, GameStrings.ICON_BOW, 
                    GameStrings.ICON_RING, GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM };
                
                if (PlayerState.getCurrentPlayer().hasExtra)
                {
                    ImageIds.skillIcons = new String[] { 
                        GameStrings.ICON_SWORD, GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_ORB, GameStrings.ICON_SHIELD, 
                        GameStrings.ICON_BOW, GameStrings.ICON_RING, GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM };
                }
            }
        }
        else if (Game.loginScreen.extraSlotEnabled && PlayerState.getCurrentPlayer().skills != null && PlayerState.getCurrentPlayer().skills.count >= 2)
        {
            ImageIds.skillIcons = new String[] { 
                GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_SHIELD, GameStrings.ICON_BOW, GameStrings.ICON_RING, 
                GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM, GameStrings.ICON_BOOTS };
            
            if (PlayerState.getCurrentPlayer().hasExtra)
            {
                ImageIds.skillIcons = new String[] { 
                    GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_ORB, GameStrings.ICON_SHIELD, GameStrings.ICON_BOW, 
                    GameStrings.ICON_RING, GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM, GameStrings.ICON_BOOTS };
            }
        }
        else
        {
            ImageIds.skillIcons = new String[] { 
                GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_SHIELD, GameStrings.ICON_BOW, GameStrings.ICON_RING, 
                GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM };
            
            if (PlayerState.getCurrentPlayer().hasExtra)
            {
                ImageIds.skillIcons = new String[] { 
                    GameStrings.ICON_BASE, GameStrings.ICON_SLOT, GameStrings.ICON_RANGE, GameStrings.ICON_ORB, GameStrings.ICON_SHIELD, GameStrings.ICON_BOW, 
                    GameStrings.ICON_RING, GameStrings.ICON_ARMOR, GameStrings.ICON_STAFF, GameStrings.ICON_HELM };
            }
        }
    }

    public void updateStatusIcons()
    {
        // The order is fixed: index 0 is aura, 1 is sound, 2 is analog and 3 is flash. An
        // analogMode of 0 shows the off icon; any other value shows the on icon.
        ImageIds.statusIcons = new String[] { 
            (PlayerState.paintAura) ? GameStrings.AURA_ON : GameStrings.AURA_OFF, 
            (Game.soundOn) ? GameStrings.SOUND_ON : GameStrings.SOUND_OFF, 
            (GameScreen.analogMode == 0) ? GameStrings.ANALOG_OFF : GameStrings.ANALOG_ON, 
            (Game.flashOn) ? GameStrings.FLASH_ON : GameStrings.FLASH_OFF };
    }

    public void playSound23()
    {
        SoundPlayer.play(SOUND_23, 0.2f);
        this.tickCount++;
    }

    public void playSound27()
    {
        SoundPlayer.play(SOUND_27, 0.3f);
        this.tickCount++;
    }

    public void playSound22()
    {
        SoundPlayer.play(SOUND_22, 0.5f);
        this.tickCount++;
    }

    // The names the screens, effects and bot menu use for this player.
    public static MainScreen get()
    {
        return getInstance();
    }

    /**
     * Another alias for getInstance, returning the same shared object.
     */
    public static MainScreen instance()
    {
        return getInstance();
    }

    /** Effect sound of a skill, projectile or dialog. */
    public void play()
    {
        // Plays SOUND_13 at 0.5 and counts toward tickCount.
        playSound13();
    }

    public void stop()
    {
        // Only stops playback. It skips the freeing and nulling that release does.
        stopAll();
    }

    /**
     * Plays the hit sound of a map point: silent off screen, loudest at the screen centre.
     */
    public void playAt(int x, int y, int cameraX, int cameraY)
    {
        int sx = x - cameraX;
        int sy = y - cameraY;
        // The bounds are inclusive, so a point exactly on the right or bottom edge (sx equal to
        // screenWidth) still plays.
        if (sx < 0 || sx > Game.screenWidth || sy < 0 || sy > Game.screenHeight)
        {
            return;
        }
        int half = Game.screenWidth / 2;
        // Volume falls off with horizontal distance from the centre only. Example with screenWidth
        // 800 (half 400): sx 400 gives 0.5, sx 200 gives 0.5 × (1 − 200/401) ≈ 0.25, and sx 0 or
        // 800 gives about 0.001.
        float volume = 0.5f * (1f - (float) Math.abs(sx - half) / (half + 1));
        // The floor of 0.05 keeps edge points, like the 0.001 case above, audible.
        SoundPlayer.play(SOUND_12, Math.max(0.05f, volume));
        this.tickCount++;
    }

    /** Menu item picked or menu closed. */
    public void refresh()
    {
        // SOUND_0 plays at 0.3, quieter than the 0.5 used by most effects.
        playSound0();
    }

    /** Menu or button pressed open. */
    public void reset()
    {
        // SOUND_26 plays at 0.3 and counts toward tickCount.
        playSound26();
    }

    /** Chat prompt opened. */
    public void show()
    {
        playSound15();
    }

    /** Super power starts. */
    public void freeze()
    {
        // Routes to the full-volume SOUND_19 rather than the gated 0.5 version.
        playSound19Loud();
    }

    // Lucky-draw sounds (NutBonusScreen).
    public void playTap()
    {
        // Each lucky-draw wrapper calls a playSoundN method, so every one of them also adds to
        // tickCount.
        playSound7();
    }

    public void playOpen()
    {
        playSound8();
    }

    public void playCollect()
    {
        playSound21();
    }

    public void playEnd()
    {
        playSound25();
    }

    public void playIntro()
    {
        playSound20();
    }
}
