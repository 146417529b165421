/*
 * Holds one dialog's data and turns it into a full-screen scrollable text bubble, a looping
 * two-frame portrait and a short burst of sprite animations. configure stores the data and calls
 * rebuildBubble, as do the two level setters. rebuildBubble assembles the body plus item sections
 * grouped by level and hands the text to layoutBubble for wrapping and scroll limits. draw refills
 * the entries list through fillEntries and plays each entry once against the global tick.
 * drawFrame cycles frameOrder and draws either the actor's record sprite or the player part, while
 * findById and createPlayer are static helpers.
 */
package game;

import chien.ChatBubble;
import chien.ConfigRecord;
import chien.GameStrings;
import chien.IntPoint;
import chien.ItemRef;

import main.Game;

import app.core.ScaledCanvas;

import app.login.DrawMode;
import app.login.LockedVector;

public class DialogBox {
    public byte typeA;
    public byte stateA;
    /**
     * fillEntries only spawns entries while stateA equals stateB; setStates writes both together.
     */
    public byte stateB;
    public byte typeB;
    public int id;
    public int posX;
    public int posY;
    public String title;
    public String body;
    public byte playerTier;
    public byte accessLevel;
    public PlayerState player;
    public Actor actor;
    public ItemRef[] items;
    long lastPulse;
    public ChatBubble bubble;

    /**
     * Portrait frame sequence for drawFrame: five steps of frame 0 then five of frame 1, so the
     * portrait toggles every five calls.
     */
    int[] frameOrder={0,0,0,0,0,1,1,1,1,1};
    int frameIndex=0;

    /**
     * IntPoint burst entries spawned by fillEntries and consumed by draw; the list is refilled
     * only once it is empty.
     */
    public LockedVector entries = new LockedVector("");

    /**
     * Linear scan that returns the first DialogBox with a matching id; null elements are skipped,
     * and a null list or no match gives null.
     */
    public static DialogBox findById(LockedVector list, int id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DialogBox dialog = (DialogBox) list.elementAt(i);
                if (dialog != null && dialog.id == id) {
                    return dialog;
                }
            }
        }
        return null;
    }
    /**
     * Factory that fills the four given fields of a new PlayerState and sets nothing else.
     */
    public static PlayerState createPlayer(int kind, int rate, int power, int slotId) {
      PlayerState player=new PlayerState();
      player.kind=kind;
      player.rate=rate;
      player.power=power;
      player.slotId=slotId;
      return player;

    }

    public void setStates( byte a, byte b) {
        this.stateA = a;
        this.stateB = b;
    }

    public void fillEntries() {
     int i=0;
     // A new batch is spawned only when the states match and the previous batch has fully played
     // out.
     if(this.stateA==this.stateB && entries.size()==0){
     int range = Log.randomInt(1,5);
     for(i=0;i < range;i++){

         IntPoint point= new IntPoint();
         point.offsetX= Log.randomInt(5, 25);
         point.offsetY= Log.randomInt(5, 25);

         // Delay grows with index: entry 0 always starts at once, later ones wait up to 8 times
         // their index in draw calls.
         point.delay= Log.randomInt(0, 8) * i;
         point.elapsed=0;
         point.frame=-1;
         entries.addElement(point);

     }
    }
    }
    

    /**
     * actor is created only when actorId is not -1, and drawFrame with typeB 0 reads
     * actor.recordIndex, so that case needs a real actorId.
     */
    public void configure(int id, int posX, int posY, byte typeA, byte typeB, short actorId, String title, String body, PlayerState player, ItemRef[] items) {
        this.id = id;
        this.posX = posX;
        this.posY = posY;
        this.typeA = typeA;
        this.typeB = typeB;
        if (actorId != -1) {
            this.actor = new Actor();
            this.actor.recordIndex = actorId;
        }
        this.title = title;
        this.body = body;
        this.player = player;
        this.items = items;
        rebuildBubble();
    }

    /**
     * Tier and access level feed the item marks, so each setter rebuilds the bubble text to keep
     * it current.
     */
    public void setPlayerTier(byte playerTier) {
        this.playerTier = playerTier;
        rebuildBubble();
    }

    public void setAccessLevel(byte accessLevel) {
        this.accessLevel = accessLevel;
        rebuildBubble();
    }

    public void rebuildBubble() {
        this.bubble = new ChatBubble();
        String text = "\n|6|" + this.body;
        text = text + "\n--";
        if (this.items != null) {
            // one section per item level, until a level has no named items
            for (int level = 0; ; level++) {
                boolean hasItems = false;
                // Every element of items must be non-null because getName is called on each; an
                // empty name counts as no item. Levels are scanned up from 0 and stop at the first
                // with no named item, so items at levels 0, 1 and 3 show only the first two
                // sections.
                for (int i = 0; i < this.items.length && !hasItems; i++) {
                    if (!this.items[i].getName().equals("") && level == this.items[i].level) {
                        hasItems = true;
                    }
                }
                if (!hasItems) {
                    break;
                }
                if (level == 0) {
                    text = text + "\n|6|2|--" + GameStrings.tabNormal;
                } else {
                    text = text + "\n|6|2|--" + GameStrings.tileSize + " Lv." + level;
                }
                text = text + "--";
                for (int j = 0; j < this.items.length; j++) {
                    String name = this.items[j].getName();
                    if (!name.equals("") && level == this.items[j].level) {
                        // "1" when the player meets the item's level, "2" otherwise
                        String mark = "2";
                        // Example: tier 3 with accessLevel 1 marks items of levels 0 to 3 with 1;
                        // tier 0 marks every item 2, and accessLevel 0 leaves only level-0 items
                        // at 1.
                        if (this.playerTier != 0 && (this.items[j].level == 0 || this.accessLevel != 0 && this.playerTier >= this.items[j].level)) {
                            mark = "1";
                        }
                        text = text + "\n|" + mark + "|1|" + name;
                    }
                }
            }
        }
        layoutBubble(this.bubble, text);
    }

    public void draw(ScaledCanvas layer, int offsetX, int offsetY) {
      
       // Runs on every draw, so a finished batch is replaced as soon as stateA equals stateB.
       this.fillEntries(); 
       IntPoint point;
       int i=0;
       for(i=0;i<entries.size();i++){
         point=(IntPoint)entries.elementAt(i);
         if(point!=null){
         // Each draw call counts elapsed up by one until it reaches delay; only then does the
         // entry show.
         if(point.elapsed < point.delay) {point.elapsed++;}
         if(point.elapsed >= point.delay){
         // The frame follows the global tick, not the entry's own start, with one extra slot past
         // the last frame; e.g. frameCount 4 gives frames 0-3 for ticks 0-11 and slot 4 at ticks
         // 12-14, when the entry is removed.
         point.frame=(Game.tick /3) % (Game.sprite.frameCount+1);  
         if(point.frame >= Game.sprite.frameCount){
             entries.removeElementAt(i);
             // Step back so the element shifted into slot i is not skipped.
             i--;

         }else{
         Game.sprite.draw(point.frame,offsetX + point.offsetX,offsetY+point.offsetY,0,3, layer);
         }
         }
         }
       }    
    }
    

    public void drawFrame(ScaledCanvas layer, int offsetX, int offsetY) {
        // The index advances before use, so the first call draws frameOrder[1]; it wraps to 0
        // after index 9.
        frameIndex++;
        if(frameIndex > frameOrder.length-1){
          frameIndex=0;
        }     
        
        // typeB 0 draws the actor's record sprite; any other typeB draws the player's part when a
        // player is set.
        if (typeB == 0) {
            ConfigRecord record = Actor.records[actor.recordIndex];
            if (Actor.records[actor.recordIndex] != null) {
                // When the record has no sprite, lastPulse starts at 0, so the first call ticks
                // the actor at once and later calls only after Game.now passes lastPulse.
                if (record.sprite != null) {
                    record.sprite.draw(layer, frameOrder[frameIndex], offsetX, offsetY, 0, 0);
                } else {
                    // no sprite yet: retry at most every 1500 ms
                    if (lastPulse - Game.now < 0) {lastPulse= Game.now + 1500;actor.tick();}
                    
                }
            }
        } else if (player != null) {
            player.drawPart(layer,offsetX,offsetY, 1, frameOrder[frameIndex], true);
        }
    }

    public void layoutBubble(ChatBubble bubble, String text) {
        // The bubble spans the full screen; text wraps 8 px narrower than that width.
        bubble.width = Game.screenWidth;
        bubble.height = Game.screenHeight;
        bubble.lines = DrawMode.font.wrapText(text, bubble.width-8);
        bubble.maxHeight = 10000000;
        bubble.icon = null;
        // Each wrapped line is 12 px tall; e.g. 30 lines give textHeight 360, and scrollMax is
        // that minus Game.textAreaHeight.
        bubble.textHeight = bubble.lines.length * 12;
        bubble.bottomY = Game.bottomMargin;
        bubble.padding = 10;
        bubble.scrollMax = bubble.textHeight - Game.textAreaHeight;
        // Text shorter than the text area cannot scroll.
        if (bubble.scrollMax < 0) {
            bubble.scrollMax = 0;
        }
    }
}
