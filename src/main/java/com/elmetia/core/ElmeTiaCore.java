/*
 * Holds one process-wide Context, which stays null until ElmeTia.startWithAppKey sets it.
 */
package com.elmetia.core;

import android.content.Context;

public class ElmeTiaCore {
	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}
}
