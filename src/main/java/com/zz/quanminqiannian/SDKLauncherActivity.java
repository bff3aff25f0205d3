/*
 * Shows a launcher screen, then after a 3000 ms delay starts either MainActivity or
 * UnityDownloaderActivity and finishes itself. The choice rests on whether the main expansion file
 * named after the app's version code exists under Android/obb on external storage. If storage is
 * not mounted, the downloader is started without any check.
 */
package com.zz.quanminqiannian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.unity3d.plugin.downloader.UnityDownloaderActivity;

import java.io.File;

public class SDKLauncherActivity extends Activity {

	/**
	 * Ignores every message; the handler is used only to run the delayed runnable posted in
	 * start().
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private Bundle mBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.launcher);

		mBundle = new Bundle();

		// A launcher MAIN intent that arrives in an already running task is closed at once, so the
		// existing task shows instead of a second launch chain.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		start();
	}

	private void start() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SDKLauncherActivity.this,
						UnityDownloaderActivity.class);
				boolean sdcard_exist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdcard_exist) {
					File sdDir = Environment.getExternalStorageDirectory();
					String sdPath = sdDir.getAbsolutePath();

					// get the obb version
					// expansion version will be same as the version code of
					// your APK
					PackageManager pm = getPackageManager();
					// Stays 0 if the package lookup fails, so the file checked is then
					// main.0.com.zz.quanminqiannian.obb.
					int versioncode = 0;
					try {
						PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
						versioncode = pi.versionCode;
					} catch (PackageManager.NameNotFoundException e) {

					}

					// First check that the expected directory exists.
					String filePathStr = sdPath
							+ "/Android/obb/com.zz.quanminqiannian";
					File filePath = new File(filePathStr);

					if (!filePath.exists()) {
						filePath.mkdirs();
					}

					// With versionCode 12, the file checked is main.12.com.zz.quanminqiannian.obb.
					File obb_file = new File(sdPath
							+ "/Android/obb/com.zz.quanminqiannian/main."
							+ versioncode + ".com.zz.quanminqiannian.obb");

					if (obb_file.exists()) {
						intent = new Intent(SDKLauncherActivity.this,
								MainActivity.class);
					} else {
						intent = new Intent(SDKLauncherActivity.this,
								UnityDownloaderActivity.class);
					}

				}

				// mBundle is created empty in onCreate and never filled, so no extras are passed
				// on.
				intent.putExtras(mBundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				finish();
			}
		}, 3000);
	}

}
