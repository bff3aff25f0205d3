/*
 * Runs the app's start for a person to watch, asserting nothing. Logs go to standard output, and
 * the store is installed. The launcher then runs with or without the expansion file, and the
 * activity it started next is built and brought up.
 */
package com.zz.quanminqiannian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start, not a test: mvn -q test -Dtest=LaunchApp [-Dobb=true]. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		GameHost.installStore();
		// Boolean.getBoolean reads system property obb, so -Dobb=true creates the expansion file;
		// the property is false when unset.
		Intent next = shadowOf(GameHost.launch(Boolean.getBoolean("obb"))).getNextStartedActivity();
		System.out.println("The launcher handed on to " + next.getComponent().getClassName());
		// Builds the next activity from the launcher's own intent, so it sees the same extras.
		Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup();
	}
}
