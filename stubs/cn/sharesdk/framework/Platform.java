// Stand-in for the share SDK's platform; accounts are stored in preferences.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String mName;

	Platform(String name) {
		mName = name;
	}

	public void removeAccount(boolean removeCookie) {
		ShareSDK.sContext.getSharedPreferences("ShareSDK", 0).edit().remove(mName).commit();
		Log.i("ShareSDK", mName + " account removed");
	}
}
