// Stand-in for the analytics SDK: in debug mode it logs sessions.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
		if (sDebug) Log.d("UMGameAgent", "session start " + context);
	}

	public static void onPause(Context context) {
		if (sDebug) Log.d("UMGameAgent", "session end " + context);
	}
}
