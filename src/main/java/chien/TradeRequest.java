package chien;

import app.login.LockedVector;

/**
 * A pending step of a trade: type 0 opens the trade view, type 1 moves the bag slot at index into
 * it. valid is set once the server accepted the step.
 */
public class TradeRequest {
    public static LockedVector queue = new LockedVector("vTrade");

    public int type;
    public int slot;
    public int index;
    public boolean valid;
    public boolean done;
    public boolean cancelled;

    public TradeRequest(int type, int slot, int index) {
        this.type = type;
        this.slot = slot;
        this.index = index;
        queue.addElement(this);
    }
}
