// Stand-in for the community's account server: accounts are kept in memory.
package com.elmetia.server;

import com.elmetia.open.KTUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps accounts in memory; any non-empty name logs in, creating one.
 */
public class AccountServer {
	private static final Map<String, KTUser> sAccounts = new HashMap<>();

	public static KTUser login(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		return sAccounts.computeIfAbsent(account,
				key -> new KTUser(key, "http://localhost/avatar/" + (sAccounts.size() + 1) + ".png"));
	}

	public static boolean setNickname(KTUser user, String nickname) {
		if (nickname == null || nickname.isEmpty()) {
			return false;
		}
		user.setNickname(nickname);
		return true;
	}
}
