package game;

import service.AccountService;

/** The player's account: logged in or not. Engine.instance() is the one account of the game. */
public class Account {
	public boolean loggedIn;

	public void logout() {
		loggedIn = false;
		AccountService.instance().disconnect();
	}
}
