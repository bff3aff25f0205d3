/*
 * Public entry point for the game. startWithAppKey stores the context that every later call uses,
 * and show opens the PageContainer window from it. One listener at a time hears about the window
 * closing through notifyDisappear, which PageContainer.finish calls.
 */
package com.elmetia.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elmetia.core.ElmeTiaCore;
import com.elmetia.widget.PageContainer;

public class ElmeTia {
	public interface OnDisappearListener {
		void onDisappear();
	}

	private static OnDisappearListener sOnDisappearListener;

	public static void startWithAppKey(Context context, String appKey, String appSecret) {
		ElmeTiaCore.setContext(context);
	}

	/** Opens the window; a listener set after this hears when it closes. */
	public static void show() {
		// Drops any earlier listener, so a listener must be set after show to hear about this
		// window closing.
		sOnDisappearListener = null;
		Context context = ElmeTiaCore.getContext();
		context.startActivity(new Intent(context, PageContainer.class));
	}

	public static void setOnDisappearListener(OnDisappearListener listener) {
		sOnDisappearListener = listener;
	}

	/**
	 * Does nothing when no listener is set.
	 */
	public static void notifyDisappear() {
		if (sOnDisappearListener != null) {
			sOnDisappearListener.onDisappear();
		}
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
