/*
 * Runs a bonus round in which reward nuts circle a point, the player picks some to drop at the
 * character's feet, and the rest fly away before the rewards are revealed and slide off toward the
 * character. Each nut picked beyond the owned count nutCount adds costPerNut to the cost. start
 * builds the nuts and shows the screen, and update, called each tick, advances a state machine
 * held in state: 0 for circling, 1 for picking, 2 for fly-off and the reward request, 3 for the
 * reveal, and 4 and 5 for the reward panel and exit motion. Touch and keys lead to tryCollect for
 * nuts and to onButtonPressed for the two corner buttons. State 3 begins only when setRewards is
 * called.
 */
package game;

import chien.ChestOpener;
import chien.Effect;
import chien.EffectManager;
import chien.EventHandler;
import chien.GameStrings;
import chien.Sprite;
import chien.Texture;

import service.AccountService;

import main.Game;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import app.login.BaseScreen;
import app.login.ChatWindow;
import app.login.Font;
import app.login.MainScreen;
import app.login.SpriteRenderer;

public class NutBonusScreen extends BaseScreen implements EventHandler {
    public static NutBonusScreen instance;
    /**
     * Button 0 sits at the bottom left and button 1 at the bottom right; both are hit tested as
     * 36-pixel squares.
     */
    static int buttonY;
    static int[] buttonX;
    static Sprite ringSprite;
    static Sprite bigSprite;
    static Texture nut2Texture;
    static Texture nut3Texture;
    /**
     * The price of the nuts picked beyond those owned: costPerNut times getPendingCount. It is
     * recomputed every update.
     */
    int totalCost;
    int frame;
    int idleTicks;
    int[] sinTable;
    int[] cosTable;
    int[] pathX;
    int[] pathY;
    short[] rewards;
    /**
     * The time until which the nuts only circle; picking starts after it.
     */
    long wakeTime;
    /**
     * The earliest time at which update may send the reward request after the fly-off starts.
     */
    long finishTime;
    boolean finished;
    boolean hasCollected;
    boolean rewardSent;
    /**
     * Item id of the stack in the player's nut slots whose count is copied into nutCount.
     */
    short targetNutId;
    Nut[] nuts;
    /**
     * 0 means coins and any other value means gems, both for the funds check and for the cost
     * icon.
     */
    byte currency;
    int radius;
    int centerX;
    int centerY;
    int pathLength;
    int angle;
    int angleStep;
    int nutBaseY;
    int selectedIndex;
    /**
     * -1 means no button has been pressed yet; start sets it.
     */
    int pressedIndex;
    int nutCount;
    int panelX;
    int panelY;
    int panelWidth;
    int panelHeight;
    /**
     * 0 circling, 1 picking, 2 fly-off, 3 reveal, 4 and 5 panel and exit.
     */
    byte state = 0;
    int hpIndex = 0;
    int frameIndex = 0;
    /**
     * Values written to the character's hpCurrent2 during the fly-off, one per tick, ending on the
     * 21st entry.
     */
    byte[] hpValues = {19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 20};
    /**
     * Frames for the ring and large sprites, three ticks each; indices 0 to 5 loop in state 2, and
     * 6 to 11 play once in state 3.
     */
    byte[] frameTable = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3};
    int costPerNut;

    public NutBonusScreen() {
        (buttonX = new int[2])[0] = 16;
        buttonY = Game.screenHeight - 41;
        buttonX[1] = Game.screenWidth - 40;
        ringSprite = new Sprite(AppUtils.loadTexture("/e/e_1.png"), 30, 30);
        bigSprite = new Sprite(AppUtils.loadTexture("/e/e_0.png"), 68, 65);
        new Sprite(AppUtils.loadTexture("/e/e_2.png"), 66, 70);
        nut2Texture = AppUtils.loadTexture("/e/nut2.png");
        nut3Texture = AppUtils.loadTexture("/e/nut3.png");
        panelWidth = 230;
        // panelX centres the 230-pixel reward panel, and panelY -40 keeps it fully above the
        // screen until state 5 slides it down.
        panelX = Game.centerX - 230 / 2;
        panelHeight = 40;
        panelY = -40;
    }

    /**
     * Returns how many picked nuts exceed the owned count, or 0. With 5 picked and nutCount 3,
     * getCollectedCount gives 3 and this gives 2, the number that must be paid for.
     */
    private byte getPendingCount() {
        byte result = 0;
        int i = 0;
        int count = 0;
        while (true) {
            Nut[] nutArray = nuts;
            if (i >= nutArray.length) {
                break;
            }
            if (nutArray[i].collected) {
                count++;
                count = (byte) count;
            }
            i++;
        }
        byte diff = (byte) (count - getCollectedCount());
        return diff > 0 ? diff : result;
    }

    /**
     * Copies the count of the first slot whose item id equals targetNutId into nutCount. With no
     * match, nutCount keeps its old value, which start zeroes first.
     */
    private void refreshNutCount() {
        for (int i=0;i<PlayerState.getGame().nutSlots.length;i++) {
            if (PlayerState.getGame().nutSlots[i] != null &&PlayerState.getGame().nutSlots[i].item.id==targetNutId) {
                nutCount = PlayerState.getGame().nutSlots[i].count;
                break;
            }
        }
    }

    /**
     * Counts the picked nuts but caps the result at nutCount, so it gives the owned nuts used up:
     * 2 picked with nutCount 5 returns 2, and 6 picked returns 5.
     */
    private byte getCollectedCount() {
        int i = 0;
        int count = 0;
        while (true) {
            Nut[] nutArray = nuts;
            if (i >= nutArray.length) {
                break;
            }
            if (nutArray[i].collected) {
                count++;
                count = (byte) count;
            }
            i++;
        }
        int cap = nutCount;
        return count > cap ? (byte) cap : (byte) count;
    }

    /**
     * Selects a nut by giving it a real targetY near the character's feet, which the state 1
     * branch of update then animates. Nuts already picked are ignored.
     */
    private void tryCollect(int index) {
        if (nuts[index].collected) {
            return;
        }
        MainScreen.getInstance().playTap();
        // Currency 0 measures the game's screenWidth field; any other value uses the gem count.
        long available = currency == 0 ? PlayerState.getGame().screenWidth : PlayerState.getGame().getGems();
        // The funds check applies only once the owned nuts are used up: one more nut must fit
        // within available on top of totalCost. For example, costPerNut 10, totalCost 20 and
        // available 25 refuse the pick.
        if (getCollectedCount() >= nutCount && available < totalCost + costPerNut) {
            String message = new StringBuilder().append(GameStrings.notEnough).append(" ").append(currency == 0 ? GameStrings.coins : GameStrings.gems).toString();
            GameScreen.logBox.showMessage(message, 0);
            return;
        }
        selectedIndex = index;
        // nutBaseY is 10 above the character's y, and the small random offset keeps landed nuts
        // from lining up exactly.
        nuts[index].targetY = nutBaseY + Log.random(-3, 3);
    }

    /**
     * A button acts only on its second consecutive press. The first press only records it in
     * pressedIndex, which paint uses to draw the pressed image.
     */
    private void onButtonPressed(int index) {
        if (pressedIndex != index) {
            pressedIndex = index;
            return;
        }
        if (index == 0) {
            // Before the fly-off, button 0 ends picking if at least one nut was picked. It moves
            // to state 2, fires event 13 and sets finishTime 2 to 3 seconds ahead.
            if (state < 2) {
                if (getCollectedCount() + getPendingCount() > 0) {
                    state = 2;
                    MainScreen.getInstance().playOpen();
                    PlayerState.getGame().performWithId(GameScreen.eventIds[13], 0);
                    finishTime = Game.now + Log.random(2000, 3000);
                }
            } else if (panelY == Game.screenHeight / 3) {
                AccountService.getInstance().grantReward(currency, (byte) 0);
            }
        } else {
            // Button 1 leaves this screen by unhiding and showing the game screen.
            GameScreen.getInstance().hidden = false;
            GameScreen.getInstance().show();
        }
    }

    /** The screen if it was built, without building it. */
    public static NutBonusScreen instance() {
        return instance;
    }

    /**
     * Builds the screen lazily on first use; the constructor loads the textures and sets the
     * button and panel geometry.
     */
    public static NutBonusScreen getInstance() {
        if (instance == null) {
            instance = new NutBonusScreen();
        }
        return instance;
    }

    /**
     * Sizes the circle, allocates the 175-entry path tables and fills them. angle must be reset to
     * 0 here because initPath advances it as a field.
     */
    private void init() {
        // The radius is a third of the screen height plus 10, capped at 50: a 240-pixel screen
        // gives 90, so 50 is used.
        if ((radius = Game.screenHeight / 3 + 10) > 50) {
            radius = 50;
        }
        centerX = 360;
        GameScreen.offsetX = GameScreen.viewWidth / 2;
        centerY = GameScreen.offsetY + Game.screenHeight / 3 + 30;
        pathLength = 175;
        angle = 0;
        // Integer division makes the step 2 degrees, so the 175 points run from 0 to 348 degrees
        // rather than a full turn.
        angleStep = 360 / 175;
        cosTable = new int[175];
        sinTable = new int[175];
        pathX = new int[175];
        pathY = new int[175];
        initPath();
    }

    // Precomputes the circular path the nuts travel around the center point
    private void initPath() {
        // In low detail mode the tables keep their zero entries, so every path point is (0, 0).
        if (!Game.lowDetail) {
            int i = 0;
            while (true) {
                int[] sines = sinTable;
                if (i >= sines.length) {
                    return;
                }
                // The Log.sin and Log.cos results are multiplied by radius and divided by 1024
                // before Log.scale; angle grows by angleStep after each point.
                sines[i] = Log.scale(radius * Log.sin(angle) / 1024);
                cosTable[i] = Log.scale(radius * Log.cos(angle) / 1024);
                int currentAngle = angle;
                // Each 90-degree range of angle picks the signs of the two offsets around
                // (centerX, centerY). Below 90, the point is centerX plus the cosine term and
                // centerY minus the sine term.
                if (currentAngle < 90) {
                    pathX[i] = centerX + cosTable[i];
                    pathY[i] = centerY - sinTable[i];
                } else if (currentAngle >= 90 && currentAngle < 180) {
                    pathX[i] = centerX - cosTable[i];
                    pathY[i] = centerY - sinTable[i];
                } else if (currentAngle >= 180 && currentAngle < 270) {
                    pathX[i] = centerX - cosTable[i];
                    pathY[i] = centerY + sinTable[i];
                } else {
                    pathX[i] = centerX + cosTable[i];
                    pathY[i] = centerY + sinTable[i];
                }
                angle = currentAngle + angleStep;
                i++;
            }
        }
    }

    private void handleTouch() {
        byte currentState = state;
        int i = 0;
        // Nut taps count only in state 1. Each hit box is 30 by 30, shifted 20 left and 10 up from
        // the nut, and moved into screen space by the game screen offsets.
        if (currentState == 1 && Game.pointerClicked) {
            int j = 0;
            while (true) {
                Nut[] nutArray = nuts;
                if (j >= nutArray.length) {
                    break;
                }
                if (Game.hitTest(nutArray[j].x - 20 - GameScreen.offsetX, nutArray[j].y - 10 - GameScreen.offsetY, 30, 30) && Game.pointerClicked && Game.pointerDown) {
                    tryCollect(j);
                }
                j++;
            }
        }
        // Button taps are checked in every state, against 36 by 36 boxes at buttonX and buttonY.
        if (Game.pointerClicked) {
            while (true) {
                int[] xs = buttonX;
                if (i >= xs.length) {
                    return;
                }
                if (Game.hitTest(xs[i], buttonY, 36, 36) && Game.pointerClicked && Game.pointerDown) {
                    onButtonPressed(i);
                }
                i++;
            }
        }
    }

    @Override
    public void handle(int id, Object data) {
    }

    @Override
    public void paint(ScaledCanvas canvas) {
        try {
            // The game screen is drawn first so this screen overlays it; the canvas is then
            // shifted by the game screen offsets and insetY for the nuts.
            GameScreen.getInstance().paint(canvas);
            canvas.translate(-GameScreen.offsetX, -GameScreen.offsetY);
            canvas.translate(0, Game.insetY);
            int i = 0;
            while (true) {
                Nut[] nutArray = nuts;
                if (i >= nutArray.length) {
                    break;
                }
                // Shadows sit at the landing height targetY + 7 and show once a nut's y exceeds
                // targetY - 20. Unpicked nuts keep targetY -999.
                if (nutArray[i].visible && nutArray[i].y > nutArray[i].targetY - 20) {
                    canvas.drawImage(Device.nutShadow, nutArray[i].x, nutArray[i].targetY + 7, 3);
                }
                i++;
            }
            int j = 0;
            while (true) {
                Nut[] nutArray = nuts;
                if (j >= nutArray.length) {
                    break;
                }
                if (nutArray[j].visible) {
                    SpriteRenderer.drawSprite(canvas, nutArray[j].iconId, nutArray[j].x, nutArray[j].y, 0, 3);
                }
                j++;
            }
            // While finished is set, from the end of the fly-off until state 3 completes, the ring
            // strip and the large sprite are drawn left of the character in the current frame.
            if (finished) {
                if (ringSprite != null) {
                    int x = PlayerState.getGame().x - ringSprite.width - 28;
                    int tile = 0;
                    while (true) {
                        int screenW = Game.screenWidth;
                        Sprite sprite = ringSprite;
                        int frameWidth = sprite.width;
                        // The ring is tiled leftward with screen width over tile width plus one
                        // tiles, each step one pixel narrower than the sprite. A 30-pixel sprite
                        // on a 320-pixel screen gives 11 tiles, 29 pixels apart.
                        if (tile >= screenW / frameWidth + 1) {
                            break;
                        }
                        int f = frame;
                        frameWidth--;
                        sprite.draw(f, x - frameWidth * tile, PlayerState.getGame().y - sprite.height / 2 - 12 + 2, 0, 0, canvas);
                        tile++;
                    }
                }
                if (bigSprite != null) {
                    int x = PlayerState.getGame().x;
                    Sprite sprite = bigSprite;
                    int left = x - sprite.width - 10;
                    sprite.draw(frame, left - 5, PlayerState.getGame().y - bigSprite.height / 2 - 12, 0, 0, canvas);
                }
            }
            GameScreen.paintHud(canvas);
            // The top-right bar shows four counters; the last one is nutCount, the owned nuts.
            int coinIconX = Game.screenWidth - 240;
            canvas.setColor(13524492);
            canvas.fillRect(coinIconX, 0, 240, 15);
            canvas.drawImage(ImageIds.coinIcon, coinIconX + 11, 8, 3);
            canvas.drawImage(ImageIds.gemIcon, coinIconX + 90, 7, 3);
            Font.largeFont.drawText(canvas, "" + PlayerState.getGame().halfViewHeight, coinIconX + 24, 2, 0, Font.textColor);
            Font.largeFont.drawText(canvas, "" + PlayerState.getGame().ruby, coinIconX + 100, 2, 0, Font.textColor);
            canvas.drawImage(ImageIds.starIcon, coinIconX + 150, 8, 3);
            Font.largeFont.drawText(canvas, "" + PlayerState.getGame().bgImageA, coinIconX + 160, 2, 0, Font.textColor);
            canvas.drawImage(ImageIds.clockIcon, coinIconX + 200, 8, 3);
            Font.largeFont.drawText(canvas, ""+nutCount, coinIconX + 210, 2, 0, Font.textColor);
            // Until the reward panel appears, a second bar shows totalCost in the chosen currency
            // and the number of owned nuts used.
            if (state < 4) {
                int panelLeft = Game.screenWidth - 140;
                canvas.setColor(11837316);
                canvas.fillRect(panelLeft, 15, 140, 15);
                if (currency == 0) {
                    canvas.drawImage(ImageIds.coinIcon, panelLeft + 21, 23, 3);
                } else {
                    canvas.drawImage(ImageIds.starIcon, panelLeft + 21, 22, 3);
                    canvas.drawImage(ImageIds.gemIcon, panelLeft + 18, 22, 3);
                }
                Font.smallFont.drawText(canvas, "" + totalCost, panelLeft + 30, 17, 0, Font.textColor);
                canvas.drawImage(ImageIds.clockIcon, panelLeft + 80, 22, 3);
                Font.smallFont.drawText(canvas, "" + getCollectedCount(), panelLeft + 90, 17, 0, Font.textColor);
            }
            canvas.drawImage(GameScreen.buttonNormal, buttonX[0], buttonY, 0);
            if (pressedIndex == 0) {
                canvas.drawImage(GameScreen.buttonPressed, buttonX[0], buttonY, 0);
            }
            // Button 0 shows sprite 540 until state 3 and nut2Texture afterwards. Each texture's
            // corner is placed 10 pixels up and left of the point 14 pixels into the button.
            if (state < 3) {
                SpriteRenderer.drawSprite(canvas, 540, buttonX[0] + 14, buttonY + 14, 0, ColorMasks.MASK_6);
            } else {
                canvas.drawImage(nut2Texture, buttonX[0] + 14 - 10, buttonY + 14 - 10, 0);
            }
            canvas.drawImage(GameScreen.buttonNormal, buttonX[1], buttonY, 0);
            if (pressedIndex == 1) {
                canvas.drawImage(GameScreen.buttonPressed, buttonX[1], buttonY, 0);
            }
            canvas.drawImage(nut3Texture, buttonX[1] + 14 - 10, buttonY + 14 - 10, 0);
            if (state > 3) {
                Game.panel.drawPanel(panelX, panelY, panelWidth, panelHeight, canvas);
                // Reward icons are spaced 30 pixels apart and centred on Game.centerX: three
                // rewards with centerX 240 start at 195 and are drawn at 200, 230 and 260.
                int startX = Game.centerX - rewards.length * 30 / 2;
                int k = 0;
                while (true) {
                    short[] rewardIds = rewards;
                    if (k >= rewardIds.length) {
                        return;
                    }
                    SpriteRenderer.drawSprite(canvas, rewardIds[k], k * 30 + (startX + 5), panelY + 10, 0, 0);
                    k++;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        GameScreen.nutScreenShown = true;
        GameScreen.getInstance().hidden = true;
        super.show();
        GameScreen.running = true; // the game screen runs beneath (super.show() hid it)
    }

    @Override
    public void update() {
        try {
            // Cost and owned count are refreshed first on each tick, so tryCollect's funds check
            // and the painted bars use current values.
            totalCost = costPerNut * getPendingCount();
            refreshNutCount();
            GameScreen.getInstance().update();
            // Until wakeTime the nuts only circle, each moving two path points per tick and
            // wrapping to 0; for example, 174 becomes 176 and then 0. The return inside the loop
            // ends this update.
            if (wakeTime - Game.now > 0) {
                int i = 0;
                while (true) {
                    Nut[] nutArray = nuts;
                    if (i >= nutArray.length) {
                        return;
                    }
                    nutArray[i].pathIndex += 2;
                    if (nutArray[i].pathIndex >= pathLength) {
                        nutArray[i].pathIndex = 0;
                    }
                    nutArray[i].x = pathX[nutArray[i].pathIndex];
                    nutArray[i].y = pathY[nutArray[i].pathIndex];
                    i++;
                }
            } else {
                // The state blocks below are separate ifs rather than a chain, so a state set by
                // one block runs the next block in the same tick. State 0 turns into 1 at once,
                // and 3 runs through 4 into 5 on its last frame.
                if (state == 0) {
                    state = 1;
                }
                if (state == 1) {
                    int i = 0;
                    while (true) {
                        Nut[] nutArray = nuts;
                        if (i >= nutArray.length) {
                            break;
                        }
                        // Only nuts picked by tryCollect and not yet landed move, with speed
                        // growing by one per tick and the position clamped at the target. From y
                        // 100 toward 110 with velocity 0, the nut goes 100, 101, 103, 106, 110.
                        if (nutArray[i].targetY != -999 && !nutArray[i].collected) {
                            if (nutArray[i].y < nutArray[i].targetY) {
                                if (nutArray[i].velocityY < 0) {
                                    nutArray[i].velocityY = 0;
                                }
                                if (nutArray[i].y + nutArray[i].velocityY > nutArray[i].targetY) {
                                    nutArray[i].y = nutArray[i].targetY;
                                } else {
                                    nutArray[i].y += nutArray[i].velocityY;
                                }
                                nutArray[i].velocityY++;
                            } else {
                                if (nutArray[i].velocityY > 0) {
                                    nutArray[i].velocityY = 0;
                                }
                                nutArray[i].y += nutArray[i].velocityY;
                                nutArray[i].velocityY--;
                            }
                            // Landing marks the nut collected, which getCollectedCount and
                            // getPendingCount then count; it also plays an effect below the nut
                            // and a sound.
                            if (nutArray[i].y == nutArray[i].targetY) {
                                Nut[] nutsCopy;
                                EffectManager.add(new Effect(19, (nutsCopy = nuts)[i].x - 5, nutsCopy[i].y + 25, 2, 1, -1));
                                MainScreen.getInstance().playCollect();
                                nuts[i].collected = true;
                                if (!hasCollected) {
                                    hasCollected = true;
                                }
                            }
                        }
                        i++;
                    }
                }
                // In state 2, unpicked nuts fly upward with growing speed. Their sideways drift,
                // speed times spin, drops by 3 each tick, and they are hidden at or above y -10.
                if (state == 2) {
                    int i = 0;
                    while (true) {
                        Nut[] nutArray = nuts;
                        if (i >= nutArray.length) {
                            break;
                        }
                        if (!nutArray[i].collected) {
                            if (nutArray[i].y > -10) {
                                if (nutArray[i].velocityY > 0) {
                                    nutArray[i].velocityY = 0;
                                }
                                nutArray[i].y += nutArray[i].velocityY;
                                nutArray[i].velocityY--;
                                nutArray[i].x += nutArray[i].speed * nutArray[i].spin;
                                nutArray[i].speed -= 3;
                            }
                            if (nutArray[i].y <= -10) {
                                nutArray[i].visible = false;
                            }
                        }
                        i++;
                    }
                    // hpIndex walks the 21 hpValues, so on the 21st tick of state 2 it saturates
                    // at 20. finished is then set and the end sound plays on each such tick. The
                    // reward request goes out once finishTime has passed, guarded by rewardSent.
                    int hp = ++hpIndex;
                    byte[] hpArr = hpValues;
                    if (hp > hpArr.length - 1) {
                        hpIndex = hpArr.length - 1;
                        finished = true;
                        MainScreen.getInstance().playEnd();
                        if (!rewardSent && finishTime - Game.now < 0) {
                            // The count sent is the number of nuts picked: owned ones used plus
                            // those paid for.
                            AccountService.getInstance().grantReward((byte) 2, (byte) (getCollectedCount() + getPendingCount()));
                            rewardSent = true;
                        }
                    }
                    PlayerState.getGame().hpCurrent2 = hpValues[hpIndex];
                    // frameIndex cycles 0 to 5 here, which gives frames 0 and 1 of frameTable.
                    if (++frameIndex > 5) {
                        frameIndex = 0;
                    }
                    frame = frameTable[frameIndex];
                }
                if (state == 3) {
                    // The index jumps to at least 6, so frames 2 and 3 play once. Past 11 the ring
                    // stops, and the j-th picked nut still without a reward shows rewards[j].
                    if (frameIndex <= 5) {
                        frameIndex = 5;
                    }
                    int fi = ++frameIndex;
                    byte[] frameArr = frameTable;
                    if (fi > frameArr.length - 1) {
                        frameIndex = frameArr.length - 1;
                        state = 4;
                        finished = false;
                        int i = 0;
                        int j = 0;
                        while (true) {
                            Nut[] nutArray = nuts;
                            if (i >= nutArray.length) {
                                break;
                            }
                            if (nutArray[i].collected && !nutArray[i].rewardAssigned) {
                                nutArray[i].iconId = rewards[j];
                                nutArray[i].rewardAssigned = true;
                                j++;
                            }
                            i++;
                        }
                    }
                    frame = frameTable[frameIndex];
                }
                if (state == 4) {
                    int i = 0;
                    while (true) {
                        Nut[] nutArray = nuts;
                        if (i >= nutArray.length) {
                            break;
                        }
                        if (nutArray[i].visible) {
                            // Every visible nut gets the character's x as its horizontal target
                            // before state 5 moves it there.
                            nutArray[i].targetX = PlayerState.getGame().x;
                        }
                        i++;
                    }
                    state = 5;
                }
                if (state == 5) {
                    // The panel slides down by idleTicks pixels, one more each tick, and stops at
                    // a third of the screen height, where button 0 is accepted: from -40 it goes
                    // -39, -37, -34.
                    int step = idleTicks + 1;
                    idleTicks = step;
                    int y = panelY;
                    int gameHeight = Game.screenHeight;
                    if (y < gameHeight / 3) {
                        if (y + step > gameHeight / 3) {
                            panelY = gameHeight / 3;
                        } else {
                            panelY = y + step;
                        }
                    }
                    int i = 0;
                    while (true) {
                        Nut[] nutArray = nuts;
                        if (i >= nutArray.length) {
                            return;
                        }
                        // Visible nuts move sideways to targetX with the same accelerate-and-clamp
                        // scheme as the drop in state 1, and are hidden on arrival.
                        if (nutArray[i].visible) {
                            if (nutArray[i].x < nutArray[i].targetX) {
                                if (nutArray[i].speed < 0) {
                                    nutArray[i].speed = 0;
                                }
                                if (nutArray[i].x + nutArray[i].speed > nutArray[i].targetX) {
                                    nutArray[i].x = nutArray[i].targetX;
                                } else {
                                    nutArray[i].x += nutArray[i].speed;
                                }
                                nutArray[i].speed++;
                            } else {
                                if (nutArray[i].speed > 0) {
                                    nutArray[i].speed = 0;
                                }
                                nutArray[i].x += nutArray[i].speed;
                                nutArray[i].speed--;
                            }
                            if (nutArray[i].x == nutArray[i].targetX) {
                                nutArray[i].visible = false;
                            }
                        }
                        i++;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleInput() {
        // While a banner is visible, the whole input pass is skipped, including clearInput, so the
        // key flags are left as they are.
        if (Banner.visible) {
            return;
        }
        if (Game.pointerDown && !ChatWindow.getInstance().active && Game.popup == null) {
            handleTouch();
        }
        // Keys 1 to 7 pick nuts 0 to 6, and keys 12 and 13 press buttons 0 and 1. Each flag is
        // cleared so a press acts once, and a button still needs two presses.
        for (int i = 1; i < 8; i++) {
            boolean[] keys = Game.keys;
            if (keys[i]) {
                keys[i] = false;
                tryCollect(i - 1);
            }
        }
        boolean[] keys = Game.keys;
        if (keys[12]) {
            keys[12] = false;
            onButtonPressed(0);
        }
        boolean[] pressedKeys = Game.keys;
        if (pressedKeys[13]) {
            pressedKeys[13] = false;
            onButtonPressed(1);
        }
        Game.clearInput();
    }

    /**
     * Stores the reward ids and switches to state 3. update then plays the reveal, reading one
     * entry per picked nut in order.
     */
    public void setRewards(short[] rewardIds) {
        state = 3;
        rewards = rewardIds;
    }

    /**
     * Opens the chest every time, but sets up the round only for a non-empty rewardIds, each id
     * becoming the starting icon of one nut.
     */
    public void start(short[] rewardIds, byte currencyType, int costPerNutValue, short nutId) {
        ChestOpener.getInstance().openChest(currencyType, costPerNutValue);
        if (rewardIds != null && rewardIds.length > 0) {
            nutBaseY = PlayerState.getGame().y - 10;
            init();
            nuts = new Nut[rewardIds.length];
            int i = 0;
            while (true) {
                Nut[] nutArray = nuts;
                if (i >= nutArray.length) {
                    break;
                }
                nutArray[i] = new Nut();
                nutArray[i].iconId = rewardIds[i];
                // Nuts start 25 path points, 50 degrees, apart on the circle; targetY -999 marks a
                // nut as not picked.
                nutArray[i].pathIndex = i * 25;
                nutArray[i].targetY = -999;
                nutArray[i].speed = Log.random(2, 5);
                nuts[i].spin = Log.random(-1, 2);
                nuts[i].reset();
                i++;
            }
            hasCollected = false;
            finished = false;
            rewardSent = false;
            // The nuts circle for 1 to 2 seconds before picking is allowed.
            wakeTime = Game.now + Log.random(1000, 2000);
            state = 0;
            selectedIndex = -1;
            pressedIndex = -1;
            currency = currencyType;
            costPerNut = costPerNutValue;
            totalCost = 0;
            PlayerState.getGame().backgroundImage(470, 408, 1);
            PlayerState.getGame().animating = 2;
            PlayerState.getGame().state = 1;
            frameIndex = 0;
            hpIndex = 0;
            frame = 0;
            idleTicks = 0;
            // The panel is parked just above the screen, and nutCount is zeroed so a missing slot
            // reads as none owned.
            panelY = -panelHeight;
            targetNutId = nutId;
            nutCount=0;
            refreshNutCount();
            show();
            MainScreen.getInstance().playIntro();
        }
    }
}
