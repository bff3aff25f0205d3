/*
 * Sets up the device state the game tests need and reads back what the game sent. launch and start
 * run the launcher, optionally with the expansion file in place. installStore registers a billing
 * service that IabHelper can bind. sent rebuilds the messages logged for Unity, logged looks for a
 * log line, and call invokes a game method by name.
 */
package com.zz.quanminqiannian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The host's part in tests. */
public class GameHost {
	/**
	 * The expansion file's path, relative to external storage.
	 */
	static final String OBB = "Android/obb/com.zz.quanminqiannian/main.8.com.zz.quanminqiannian.obb";

	public static SDKLauncherActivity launch(boolean withObb) throws Exception {
		// Mounts external storage so the file can be created and looked up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File obb = new File(Environment.getExternalStorageDirectory(), OBB);
		if (withObb) {
			// createNewFile needs the parent folders, so they are made first. Without withObb, no
			// file is created.
			obb.getParentFile().mkdirs();
			obb.createNewFile();
		}
		return start();
	}

	public static SDKLauncherActivity start() {
		SDKLauncherActivity launcher = Robolectric.buildActivity(SDKLauncherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Runs main-looper tasks due within 3 seconds of simulated time, so work the launcher
		// posted with a delay is done before the caller checks it.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return launcher;
	}

	/**
	 * Makes the bind intent resolve to a service in the store package, and makes bindService hand
	 * back this InAppBillingService. IabHelper.startSetup then passes its service query and
	 * connects. The tests call this before building the game activity.
	 */
	public static InAppBillingService installStore() {
		Application app = RuntimeEnvironment.getApplication();
		InAppBillingService store = new InAppBillingService(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = InAppBillingService.class.getName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, info.serviceInfo.getComponentName(), store);
		return store;
	}

	/**
	 * Rebuilds the messages sent to Unity, one line each, from logs tagged Unity, with the fixed
	 * receiver-object prefix cut off. For example, "U3dGfanReceiverObj SavePhotoSucess " becomes
	 * "SavePhotoSucess \n".
	 */
	public static String sent() {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			lines.append(item.msg.substring("U3dGfanReceiverObj ".length())).append('\n');
		}
		return lines.toString();
	}

	/**
	 * True when any log under the tag starts with the given text.
	 */
	public static boolean logged(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
	}

	/** As Unity calls the game, private methods too. */
	public static void call(MainActivity game, String method, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method target = MainActivity.class.getDeclaredMethod(method, types);
		target.setAccessible(true);
		target.invoke(game, (Object[]) args);
	}
}
