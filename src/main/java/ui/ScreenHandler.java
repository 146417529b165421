package ui;

/**
 * Type of GameScreen.handler; the screen keeps the slot but nothing is registered in it yet.
 */
public interface ScreenHandler {
}
