package selnerix;

import chien.EventHandler;
import chien.Platform;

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
        return Device.platforms;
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
            if (posX >= HitZoneUtil.getMinX((Platform) region) && posX <= HitZoneUtil.getMaxX((Platform) region) && posY >= HitZoneUtil.getMinY((Platform) region) && posY <= HitZoneUtil.getMaxY((Platform) region)) {
                return region;
            }
        }
        return null;
    }

    /** Player counts of the current map's zones, one entry a zone, as the zone list reports them. */
    public static int[] zones = new int[0];

    // The current map: its id, name, exits, and the zone the character is in.
    public static int getId() { return Device.mapId; }
    public static int getMapId() { return Device.mapId; }
    public static int getScreenId() { return Device.mapId; }
    public static int getCurrentMap() { return Device.mapId; }
    public static int getMap() { return Device.mapId; }
    public static String getMapName() { return Device.label; }
    public static int getSlot() { return PlayerAccess.state().zone; }
    public static int getSub() { return PlayerAccess.state().zone; }
    public static int getKhuId() { return PlayerAccess.state().zone; }
    public static int getCurrentIndex() { return PlayerAccess.state().zone; }
    public static int getScreenPos() { return PlayerAccess.state().zone; }
    /** The map's width in pixels (the travel keeps an exit's spot inside it). */
    public static int getMapWidth() { return Device.width; }
    public static LockedVector getPlatforms() { return Device.platforms; }
    public static LockedVector items() { return Device.platforms; }
    /** The exit the player stands in (the travel takes it). */
    public static Platform getSelected() { return PlayerAccess.state().getMainAttack(); }
}
