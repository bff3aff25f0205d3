/*
 * Exercises the game activity's hooks on a small JPEG. Saving a photo must write a PNG into the
 * camera folder, have it scanned and report success. A missing source or removed storage must
 * report failure. Sharing a photo or a link must report its outcome. Logout must remove the stored
 * Facebook account. The logging hooks and a pause must reach the log.
 */
package com.zz.quanminqiannian;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<MainActivity> controller;
	private MainActivity game;
	private String image;

	@Before
	public void start() throws Exception {
		// Storage starts mounted; one test removes it partway through.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		// A 4 by 4 JPEG in the cache folder serves as the readable source image.
		image = new File(game.getCacheDir(), "shot.jpg").getPath();
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private File savePhoto(String source, String fileName) {
		game.SavePhoto(source, fileName);
		// The save is expected to finish once the main looper has been idled.
		ShadowLooper.idleMainLooper();
		return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + fileName);
	}

	@Test
	public void savePhotoWritesAScannedPng() throws Exception {
		File saved = savePhoto(image, "a.png");
		// Bytes 1 to 3 of a PNG file spell PNG, so this shows the JPEG source was re-encoded.
		assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3));
		// Robolectric records each scanned path, which shows the file was handed to the media
		// scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		assertEquals("SavePhotoSucess \n", GameHost.sent());
	}

	@Test
	public void savePhotoFailsOnAnUnreadableSourceOrWithoutStorage() {
		// A missing source must leave no file behind.
		assertFalse(savePhoto(image + ".missing", "b.png").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		savePhoto(image, "c.png");
		// Both calls are expected to send the argument failed: the missing source as
		// SavePhotoFailed, and the removed storage as SavePhotoSucess.
		assertEquals("SavePhotoFailed failed\nSavePhotoSucess failed\n", GameHost.sent());
	}

	@Test
	public void sharingAPhotoOrALinkReportsTheOutcome() throws Exception {
		GameHost.call(game, "showShare", image);
		GameHost.call(game, "showShare", image + ".missing");
		GameHost.call(game, "showShareURL", "https://example.com/");
		// One line per call, in call order: a readable photo, a missing photo, then a link.
		assertEquals("SharePhotoSuccess \nSharePhotoFail \nShareURLSuccess \n", GameHost.sent());
	}

	@Test
	public void logoutRemovesTheFacebookAccount() {
		// The account is kept under key Facebook in the ShareSDK preferences, which is where
		// Logout must remove it.
		SharedPreferences accounts = game.getSharedPreferences("ShareSDK", 0);
		accounts.edit().putString("Facebook", "me").commit();
		game.Logout();
		assertFalse(accounts.contains("Facebook"));
	}

	@Test
	public void theHooksLogTheirInputAndAPauseReachesAnalytics() {
		game.MBIEventLogin("hero", "7");
		game.MBIGameEventLog("e1");
		controller.pause();
		// The hooks are expected to log their input under the showToast tag, in exactly these
		// formats.
		assertTrue(GameHost.logged("showToast", "MBIEventLogin !!!!!!!!!!!!!!!!hero : 7"));
		assertTrue(GameHost.logged("showToast", "MBIGameEventLoge1"));
		// A pause is expected to end the analytics session, which is logged under UMGameAgent.
		assertTrue(GameHost.logged("UMGameAgent", "session end"));
	}
}
