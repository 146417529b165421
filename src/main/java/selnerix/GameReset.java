/*
 * Clears the banner through Banner.clear.
 */
package selnerix;

import game.Banner;

public class GameReset {
    public static void reset() { Banner.clear(); }
}
