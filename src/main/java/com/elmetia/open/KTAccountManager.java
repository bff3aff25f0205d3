/*
 * Public account calls that forward to AccountManager. Each one answers its listener
 * synchronously, before returning. A failure carries a KTError; a success passes a null error.
 */
package com.elmetia.open;

import com.elmetia.account.AccountManager;

public class KTAccountManager {
	public interface KTGameUserLoginListener {
		void onLoginResult(boolean isSuccess, String gameUserId, KTUser user, KTError error);
	}

	public interface OnSetNicknameListener {
		void onSetNicknameResult(boolean isSuccess, String nickname, KTUser user, KTError error);
	}

	public static boolean isLoggedIn() {
		return AccountManager.isLoggedIn();
	}

	public static KTUser currentAccount() {
		return AccountManager.getCurrentUser();
	}

	public static void loginWithGameUser(String gameUserId, KTGameUserLoginListener listener) {
		KTUser user = AccountManager.login(gameUserId);
		// Success means the server returned a user, and AccountManager has then made that user the
		// current one.
		listener.onLoginResult(user != null, gameUserId, user, user != null ? null : new KTError("login refused"));
	}

	public static void setNickname(String nickname, OnSetNicknameListener listener) {
		// When nobody is logged in, this fails without reaching the server, and the listener also
		// gets a null user.
		boolean isSuccess = AccountManager.setNickname(nickname);
		listener.onSetNicknameResult(isSuccess, nickname, currentAccount(),
				isSuccess ? null : new KTError("nickname refused"));
	}
}
