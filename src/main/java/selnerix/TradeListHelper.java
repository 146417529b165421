/*
 * Completes one queued TradeRequest. A non-null, valid request clears the player's tradeBusy flag,
 * is acted on by type, is removed from the shared TradeRequest.queue, and returns true. Any other
 * input returns false and leaves the queue unchanged.
 */
package selnerix;

import chien.TradeRequest;

import loading.LoadingState;

import game.PlayerState;

import app.login.LockedVector;

public class TradeListHelper {
    public static boolean complete(TradeRequest r) {
        if (r != null && isValid(r)) {
            PlayerAccess.getPlayer().tradeBusy = false;
            // Type 1 applies the request's index to the player, and type 0 ends loading and marks
            // the trade open; other types are only removed.
            if (getType(r) == 1) {
                PlayerAccess.applyTrade(PlayerAccess.getPlayer(), getIndex(r));
            }
            if (getType(r) == 0) {
                LoadingState.loading = false;
                PlayerState.tradeOpen = true;
            }
            getQueue().removeElement(r);
            return true;
        } else {
            return false;
        }
    }

    private static boolean isDone(TradeRequest r) {
        return r.done;
    }

    private static boolean isCancelled(TradeRequest r) {
        return r.cancelled;
    }

    private static boolean isValid(TradeRequest r) {
        return r.valid;
    }

    private static int getType(TradeRequest r) {
        return r.type;
    }

    private static int getSlot(TradeRequest r) {
        return r.slot;
    }

    private static int getIndex(TradeRequest r) {
        return r.index;
    }

    public static LockedVector getQueue() {
        return TradeRequest.queue;
    }
}
