/*
 * Static getters for a dropped item: its position and target position, the map id from its info,
 * its instance id, its template id and its owner.
 */
package selnerix;

import chien.DroppedItem;

public class MapInfoAccess {
    public static int getX(DroppedItem s) { return s.x; }
    public static int getY(DroppedItem s) { return s.y; }
    public static int getTargetX(DroppedItem s) { return s.targetX; }
    public static int getTargetY(DroppedItem s) { return s.targetY; }
    public static int getMapId(DroppedItem s) { return s.info.mapId; }

    /**
     * The instance id (itemId), unlike getItemId, which returns the template id.
     */
    public static int getUid(DroppedItem s) { return s.itemId; }
    public static int getItemId(DroppedItem s) { return s.template.id; }
    public static int getOwnerId(DroppedItem s) { return s.ownerId; }
}
