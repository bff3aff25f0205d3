/*
 * The window activity. On creation it builds a ProfileObserverPage on itself and refreshes it.
 * Finishing it then notifies ElmeTia's disappear listener.
 */
package com.elmetia.widget;

import android.app.Activity;
import android.os.Bundle;

import com.elmetia.open.ElmeTia;
import com.elmetia.profile.ProfileObserverPage;

/** The community window. */
public class PageContainer extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ProfileObserverPage(this).refresh(null);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so the listener already sees the window finishing.
		ElmeTia.notifyDisappear();
	}
}
