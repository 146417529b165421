package ui;

/**
 * The sound player under the name the HUD and bot menu use; its one instance is
 * app.login.MainScreen.getInstance() (also reached here as get() and instance()).
 */
public class MainScreen extends app.login.MainScreen {
	private MainScreen() {
	}
}
