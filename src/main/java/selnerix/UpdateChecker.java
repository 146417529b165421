/*
 * Reads a version number from UPDATE_URL at most once per run and shows an alert when it differs
 * from CURRENT_VERSION.
 */
package selnerix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class UpdateChecker {

    private static boolean checked;
    private static long lastCheck;
    public static int CURRENT_VERSION = 100;
    /** Where the latest version number is read (setting update.url; the runs here point it at this machine). */
    public static String UPDATE_URL = System.getProperty("update.url", "https://updates.example/updatemodnro/main/versionmobile220.txt");

    /**
     * Only the first line is read; a missing or non-numeric line or any network error is
     * swallowed, and any difference, higher or lower, shows the alert.
     */
    public static void fetchVersion() {
        try {
            URL url = new URL(UPDATE_URL);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String line = reader.readLine();
            reader.close();
            int latest = Integer.parseInt(line);

            if (latest != CURRENT_VERSION) {
                GameActions.showAlert("Đã có bản cập nhật " + latest + " cho mod ExampleMod_v220. Truy cập examplemod để tải bản 220 mới nhất.");
            }
        } catch (Exception e) {
            // ignore network failures
        }
    }

    public static void checkIfDue() {
        // checked is set after the first attempt even when it fails, so later calls never fetch
        // again.
        if (!checked && System.currentTimeMillis() - lastCheck > 2000L && BotController.getConfig().isCheckUpdates() && !PlayerAccess.isBusy() && !PlayerAccess.isLoading()) {
            fetchVersion();
            checked = true;
        }
    }

    public static void check() { checkIfDue(); }
}
