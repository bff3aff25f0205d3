/*
 * A user's nickname, which can be changed, and a header URL fixed at construction.
 */
package com.elmetia.open;

public class KTUser {
	private String mNickname;
	private final String mHeaderUrl;

	public KTUser(String nickname, String headerUrl) {
		mNickname = nickname;
		mHeaderUrl = headerUrl;
	}

	public String getNickname() {
		return mNickname;
	}

	public void setNickname(String nickname) {
		mNickname = nickname;
	}

	public String getHeaderUrl() {
		return mHeaderUrl;
	}
}
