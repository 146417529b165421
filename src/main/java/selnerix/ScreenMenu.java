package selnerix;

import chien.EventHandler;

import game.Device;

import app.login.LockedVector;

public class ScreenMenu {
    public static String getLabel() {
        return Device.label;
    }

    public static String[] getLabels() {
        return Device.labels;
    }

    public static LockedVector getRegions() {
        return Device.regions;
    }

    public static int getWidth() {
        return Device.width;
    }

    public static int getHeight() {
        return Device.height;
    }

    public static int getDensity() {
        return Device.density;
    }


    /**
     * Returns the first region whose bounds contain the player's position, inclusive on every
     * edge. Where regions overlap, the earlier one wins; null when none matches.
     */
    public static EventHandler findRegion() {
        for (int i = 0; i < getRegions().size(); i++) {
            EventHandler region = (EventHandler) getRegions().elementAt(i);
            int posX = PlayerAccess.getX(PlayerAccess.getPlayer());
            int posY = PlayerAccess.getY(PlayerAccess.getPlayer());
            if (posX >= region.minX && posX <= region.maxX && posY >= region.minY && posY <= region.maxY) {
                return region;
            }
        }
        return null;
    }
}
