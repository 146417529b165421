/*
 * Runs a repeating in-game routine on its own thread while the static running flag is set, and
 * checks every 500 ms whether to start a round. A round starts only when neither the login nor the
 * world screen is current and nothing is paused, requested, loading or transitioning. It sends
 * request 1, resets focus, sets the screen mode and row, reloads and shows the dialog, then sets
 * waitingAfter so the thread waits before opening the world screen. Any exception ends the thread
 * silently, because the catch sits outside the loop.
 */
package chien;

import selnerix.BackgroundRenderer;
import selnerix.ServerRequests;
import selnerix.PlayerAccess;

import game.GameScreen;
import game.PlayerState;
import game.Session;

import main.Game;

import app.login.LoginScreen;

public class AutoFarmer extends Thread {
    private static long lastTime;
    public static long startTime;
    private static long delay;
    public static boolean running = false;
    private static boolean waitingAfter;

    @Override
    public void run() {
        try {
            while (running) {
                if (running) {
                    // All six conditions must hold at once; the spaced steps of one round take
                    // about 3 seconds before the long wait below.
                    if (BackgroundRenderer.getCurrentScreen() != BackgroundRenderer.getLoginScreen() && BackgroundRenderer.getCurrentScreen() != BackgroundRenderer.getWorldScreen() && !PlayerAccess.isPaused() && !LoginScreen.requested && !Session.loading && !Session.transitioning) {
                        Thread.sleep(500);
                        ServerRequests.instance().sendRequest(1, "", -1);

                        Thread.sleep(500);
                        GameScreen.instance().focus.reset();
                        Thread.sleep(500);
                        Game.screen.mode = 4;
                        Thread.sleep(500);

                        // Boosted players get selectedRow 9, others 8.
                        if (PlayerAccess.isBoosted()) {
                            Game.screen.selectedRow = 9;

                        } else {
                            Game.screen.selectedRow = 8;
                        }


                        Game.screen.reload();
                        Thread.sleep(1000);
                        Game.dialog.show();

                        // Set only at the end of a full round, so the wait below runs once per
                        // round.
                        waitingAfter = true;


                    }

                    if (waitingAfter) {
                        // The thread waits 26 s, opens the world screen, then waits 6 s, so a
                        // round plus its wait lasts about 35 s. Clearing running during these
                        // sleeps takes effect only after they end.
                        Thread.sleep(26000);
                        BackgroundRenderer.getWorldScreen().open(3, null);
                        Thread.sleep(6000);
                        waitingAfter = false;
                        if (ChatBubble.current != null) ChatBubble.current.add(1001, null); // a task's reset closes the popup as its OK does
                        ChatBubble.current = null;
                    }
                }
                Thread.sleep(500);
            }
        } catch (Exception ex) {
        }

    }
}
