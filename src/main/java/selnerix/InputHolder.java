/*
 * Both methods return the shared ScrollScene.getInstance object.
 */
package selnerix;

import game.ScrollScene;

public class InputHolder {
    public static ScrollScene getScroll() {
        return ScrollScene.getInstance();
    }

    public static ScrollScene getActive() { return getScroll(); }
}
