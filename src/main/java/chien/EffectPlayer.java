/*
 * Plays one short visual effect at a point. The constructor stores type, variant and position,
 * then calls init, which either picks one animated sprite (types 0 to 2) or spawns MovingSprite
 * particles (type 3). Each update raises tick and runs the step for that type, and draw or render
 * paints the sprite or particles. Sprite effects move y from 0 toward limit, speeding up to 15 per
 * update, and play one sound when they arrive; particle effects replay their animation, with a
 * sound at each start, until endTime. Once stop sets stopped, draw paints nothing.
 */
package chien;

import game.GameScreen;
import game.Log;
import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import app.login.LockedVector;
import app.login.SoundController;

public class EffectPlayer
{
    public int type = 0;
    public int variant = 0;
    /**
     * Count of update calls; it chooses the frame in drawSprite and is checked against endTime.
     */
    public int tick = 0;
    public int x;
    public int y;
    public int z;
    public boolean soundPlayed;
    public boolean stopped;
    /** stopped, as TaskQueue reads and sets it; stop() sets both. */
    public boolean done;
    /** What GameScreen.dispatchEffect does with it: 0 add, 1 remove, other move. */
    public int kind;
    /**
     * Where progress stops for sprite effects: a third of Game.screenWidth plus 10, e.g. 170 on a
     * 480-wide screen.
     */
    public int limit;
    /**
     * Step added to progress each update; it starts at 10 and grows by one per update up to 15.
     */
    public int speed;
    public int progress;
    /**
     * 100 for sprite types, 90 for particle effects.
     */
    public int endTime;
    public Sprite sprite;
    /**
     * Filled only for type 3; it stays empty for the other types.
     */
    LockedVector particles = new LockedVector("EffectEnd VecEffEnd");

    /**
     * In this class only row 5 is read, halved to give how far particles spread: up to 45 sideways
     * and 34 upward.
     */
    public static short[][] EFFECT_DATA =
    {
        { 68, 264, 4},
        { 30, 120, 4},
        { 66, 280, 4},
        {0, 0, 1},
        {111, 68, 2},
        {90, 68, 2},
        {125, 68, 2},
        {47, 282, 6},
        {0, 0}
    };

    public EffectPlayer(int type, int variant, int x, int y, int z, int kind)
    {
        this.type = type;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.z = z;
        this.kind = kind;
        AppUtils.resetCache();
        soundPlayed = false;
        stopped = false;
        // init runs last because the sprite and particle setup read the type, variant and position
        // stored above.
        this.init();
    }

    public static Texture loadTexture(int id)
    {
        Texture img = null;

        // A negative id gives null without calling the loader, and a failed load also gives null,
        // so callers must handle null. For id 3 the path is /e/e_3.png.
        if (id < 0)
        {
            return null;
        }

        String path = "/e/e_" + id + ".png";

        try
        {
            img = AppUtils.loadImage(path);
        }
        catch (Exception ex)
        {
        }

        return img;
    }

    private void drawSprite(ScaledCanvas g)
    {
        if (this.sprite != null)
        {
            // The frame changes every 5 ticks and wraps: at tick 12 with 4 frames, 12 / 5 = 2, so
            // frame 2 is drawn.
            sprite.draw((tick / 5) % sprite.frameCount, x, y, 0, 33, g);
        }
    }

    private void drawParticles(ScaledCanvas g)
    {
        for (int i = 0; i < particles.size(); i++)
        {
            MovingSprite e = (MovingSprite) particles.elementAt(i);
            // f counts ticks since the particle's delay ran out, and the particle stays hidden
            // while f is negative. Frames change every 3 ticks, matching the reset test in
            // updateParticles.
            int f = e.timer - e.delay;
            if (f > -1 && e.sprite != null)
            {
                e.sprite.draw((f / 3) % e.sprite.frameCount, e.x, e.y, 0, 3, g);
            }
        }
    }

    public static void randomize(int x, int y, int type)
    {
        try
        {
            Log.randomInt(3);
        }
        catch (Exception ex)
        {
        }
    }

    private void initSprite(int spriteType)
    {
        // From init only 0 to 2 reach this switch; the motion fields below are reset whatever the
        // type.
        switch (spriteType)
        {
            case 0:
            {
                sprite = new Sprite(4);
                break;
            }

            case 1:
            {
                sprite = new Sprite(5);
                break;
            }

            case 2:
            {
                sprite = new Sprite(6);
                break;
            }
        }

        endTime = 100;
        limit = Game.screenWidth / 3 + 10;
        speed = 10;
        progress = 0;
        soundPlayed = false;
    }

    private void spawnParticles()
    {
        int count = Log.randomRange(3, 5);
        endTime = 90;

        MovingSprite ms;
        for (int i = 0; i < count; i++)
        {
            ms = new MovingSprite();
            ms.x = x + Log.randomBelow(4);
            ms.y = y + Log.randomBelow(5);

            // Only variant 0 gets a delay, a sprite and a spread position. Other variants keep the
            // small offset above and no sprite, so drawing and the reset in updateParticles skip
            // them.
            switch (variant)
            {
                case 0:
                {
                    ms.delay = Log.randomInt(5);
                    // Even-indexed particles go left and odd ones go right; y only moves up from
                    // the origin.
                    int d = i % 2 == 0 ? -1 : 1;
                    ms.x = x + Log.randomInt((EFFECT_DATA[5][0] / 2)) * d;
                    ms.y = y - Log.randomInt((EFFECT_DATA[5][1] / 2));
                    ms.sprite = new Sprite(7);
                    break;
                }
            }
            particles.addElement(ms);
        }
    }

    private void updateBlast()
    {
        // The effect follows the view sideways, and y takes the progress from before this update's
        // step.
        x = Game.viewX;
        y = progress;

        // There is no early return here, so the movement below still runs on the update that stops
        // the effect.
        if (tick > endTime)
        {
            this.stop();
        }

        if (speed < 15)
        {
            speed++;
        }
        else
        {
            speed = 15;
        }

        // Example: from progress 0, speed goes 11, 12, 13, 14, 15, so progress goes 11, 23, 36,
        // 50, 65, then grows by 15 each update until the next step would reach limit.
        if (progress + speed < limit)
        {
            progress += speed;
        }
        else
        {
            progress = limit;
            // soundPlayed makes the arrival sound play once even though later updates keep landing
            // here; variant -1 arrives without a sound.
            if (!soundPlayed)
            {
                soundPlayed = true;
                if (variant != -1)
                {
                    GameScreen.playSound(variant, 0, x, y, z, 0);
                }
            }
        }
    }

    private void updateParticles()
    {
        MovingSprite ms;

        for (int i = 0; i < particles.size(); i++)
        {
            ms = (MovingSprite) particles.elementAt(i);
            ms.update();

            // The sound plays when the delay runs out, when f in drawParticles becomes 0 and the
            // particle starts to show.
            if (ms.timer == ms.delay)
            {
                SoundController.playAt(ms.x, ms.y, GameScreen.offsetX, GameScreen.offsetY);
            }
            // After every frame has shown for 3 ticks (timer - delay > 11 with 4 frames) the timer
            // restarts. Variant 0 also picks a new delay and position, so the particle appears
            // again somewhere else.
            if (ms.sprite != null && ms.timer - ms.delay > (ms.sprite.frameCount * 3) - 1)
            {
                ms.timer = 0;

                switch (variant)
                {
                    case 0:
                    {
                        ms.delay = Log.randomInt(5);
                        int d = (i % 2) == 0 ? -1 : 1;
                        ms.x = x + Log.randomInt((EFFECT_DATA[5][0] / 2)) * d;
                        ms.y = y - Log.randomInt((EFFECT_DATA[5][1] / 2));
                        break;
                    }
                }
            }
        }

        // This uses >=, unlike the > in updateBlast, so particle effects stop on the 90th update
        // and sprite effects on the 101st.
        if (tick >= endTime)
        {
            this.stop();
        }
    }

    public void init()
    {
        randomize(x, y, type);

        // For types outside 0 to 3 nothing is set up; update then only counts ticks, and draw
        // paints nothing.
        switch (type)
        {
            case 0:
            case 1:
            case 2:
            {
                initSprite(type);
                break;
            }

            case 3:
            {
                spawnParticles();
                break;
            }
        }
    }

    public void draw(ScaledCanvas g)
    {
        try
        {
            // Any exception while drawing is caught here, so it does not reach the caller.
            if (!stopped && tick >= 0)
            {
                switch (type)
                {
                    case 0:
                    case 1:
                    case 2:
                    {
                        drawSprite(g);
                        break;
                    }

                    case 3:
                    {
                        drawParticles(g);
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    public void stop()
    {
        stopped = true;
        done = true;
    }

    public void render(ScaledCanvas g)
    {
        draw(g);
    }

    public void update()
    {
        // tick goes up before the step, so the first update sees tick 1.
        tick++;

        switch (type)
        {
            case 0:
            case 1:
            case 2:
            {
                updateBlast();
                break;
            }

            case 3:
            {
                updateParticles();
                break;
            }
        }
    }
}
