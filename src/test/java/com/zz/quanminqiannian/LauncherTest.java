/*
 * Checks where the launcher hands off. It goes to the downloader when storage is unmounted or the
 * expansion file is missing, and to the game's main activity once the file exists. A launcher that
 * isn't its task's root must finish at once. The other store's activity must build and be declared
 * in the manifest.
 */
package com.zz.quanminqiannian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.pelbetro.quanminnvyou.baidu.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private static String handedOnTo(SDKLauncherActivity launcher) {
		// Every handoff must also finish the launcher.
		assertTrue(launcher.isFinishing());
		// getShortClassName drops the app's package, which gives ".MainActivity" for the game but
		// the full name for the downloader in another package.
		return shadowOf(launcher).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void withoutTheExpansionFileTheDownloaderStartsAndWithItTheGame() throws Exception {
		// No storage mounted.
		assertEquals("com.unity3d.plugin.downloader.UnityDownloaderActivity", handedOnTo(GameHost.start()));
		assertEquals("com.unity3d.plugin.downloader.UnityDownloaderActivity", handedOnTo(GameHost.launch(false)));
		// Even without the file, the expansion folder is expected to exist after launch.
		assertTrue(new File(Environment.getExternalStorageDirectory(), new File(GameHost.OBB).getParent()).isDirectory());
		assertEquals(".MainActivity", handedOnTo(GameHost.launch(true)));
	}

	@Test
	public void aLauncherStartIntoAnotherTaskFinishesAtOnce() {
		ActivityController<SDKLauncherActivity> launcher = Robolectric.buildActivity(SDKLauncherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// A launcher that isn't the task root is expected to finish during onCreate.
		shadowOf(launcher.get()).setIsTaskRoot(false);
		assertTrue(launcher.create().get().isFinishing());
	}

	@Test
	public void theOtherStoresActivityStarts() throws Exception {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
		// so this line is the check.
		activity.getPackageManager().getActivityInfo(new ComponentName(activity, UnityPlayerActivity.class), 0);
	}
}
