package com.elmetia.account;

import com.elmetia.open.KTUser;
import com.elmetia.server.AccountServer;
import com.kryptanium.event.Event;
import com.kryptanium.event.EventCenter;

/** The current user: the one place that logs in, logs out and sets the nickname. */
public class AccountManager {
	private static final String LOGOUT = "kt.logout";
	private static KTUser sCurrentUser;

	public static boolean isLoggedIn() {
		return sCurrentUser != null;
	}

	public static KTUser getCurrentUser() {
		return sCurrentUser;
	}

	/** Null when the server refuses the account. */
	public static KTUser login(String account) {
		KTUser user = AccountServer.login(account);
		if (user != null) {
			sCurrentUser = user;
			EventCenter.postEvent(new Event("kt.loginregister.finish"));
		}
		return user;
	}

	public static void logout() {
		sCurrentUser = null;
		EventCenter.postEvent(new Event(LOGOUT));
	}

	public static boolean isLogoutEvent(Event event) {
		return event.matches(LOGOUT);
	}

	public static boolean setNickname(String nickname) {
		return sCurrentUser != null && AccountServer.setNickname(sCurrentUser, nickname);
	}
}
