package game;

import app.core.AppUtils;
import app.core.Prefs;
import app.login.LoginScreen;
import chien.GameStrings;

/** Start-up settings: the language and server type saved earlier, and the texts they pick. */
public class Constants {
	/** The screen where the server is chosen: the login screen. */
	public static final Class<?> SCREEN_ID = LoginScreen.class;

	public static void init() {
		// the setting game.language (0 Vietnamese, 1 English, 2 Indonesian) is the default of the saved choice
		AppUtils.language = Prefs.getInt("language", Integer.getInteger("game.language", 0));
		AppUtils.serverType = Prefs.getInt("serverType", AppUtils.language);
		int region = AppUtils.language == 7 ? GameStrings.ENGLISH : AppUtils.language;
		GameStrings.load(region >= 0 && region <= 2 ? region : 0);
	}
}
