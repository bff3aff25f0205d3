/*
 * Drives the community window the way the game opens it: the private OpenElmeTia hook is called,
 * then a PageContainer is built from the intent the game started. The tests check three flows.
 * Logging in from the window shows the profile and logging out returns to the login page. A login
 * from the game sends an avatar URL, sets the nickname and refreshes the open window. Closing a
 * window opened while logged in sends the avatar.
 */
package com.zz.quanminqiannian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.*;

import com.elmetia.account.AccountManager;
import com.elmetia.open.KTAccountManager;
import com.elmetia.widget.PageContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private MainActivity game;

	@Before
	public void startLoggedOut() {
		// The current user is static and outlives each test, so every test starts by logging out.
		AccountManager.logout();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private PageContainer open() throws Exception {
		GameHost.call(game, "OpenElmeTia");
		return Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/**
	 * Reaches into the single layout a page puts in the content frame. For both pages, child 0 is
	 * the account field or nickname, and child 1 is the Log in or Log out button.
	 */
	private static View view(PageContainer window, int index) {
		return ((ViewGroup) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void theWindowLogsInToMyProfileAndOutToTheLoginPage() throws Exception {
		PageContainer window = open();
		((EditText) view(window, 0)).setText("ann");
		view(window, 1).performClick();
		// A login made inside the window must leave it open.
		assertFalse(window.isFinishing());
		assertEquals("Log out", ((TextView) view(window, 1)).getText());
		view(window, 1).performClick();
		assertEquals("Log in", ((TextView) view(window, 1)).getText());
	}

	@Test
	public void aLoginFromTheGameSendsTheAvatarSetsTheNicknameAndRefreshesTheWindow() throws Exception {
		PageContainer window = open();
		// The game's login hook, called with a user id and a nickname.
		GameHost.call(game, "LoginElmeTia", "bob", "Bobby");
		// Slashes are expected escaped as \/ inside the JSON payload.
		assertTrue(GameHost.sent().contains("HeadUrl {\"ELMETIA\":\"http:\\/\\/localhost\\/avatar\\/"));
		assertEquals("Bobby", KTAccountManager.currentAccount().getNickname());
		assertEquals("Log out", ((TextView) view(window, 1)).getText());
		// An empty user id is expected to make the game ask Unity to log in again, with an empty
		// argument.
		GameHost.call(game, "LoginElmeTia", "", "Nobody");
		assertTrue(GameHost.sent().endsWith("\nLoginElmeTiaAgain \n"));
	}

	@Test
	public void closingTheWindowOpenedLoggedInSendsTheAvatar() throws Exception {
		GameHost.call(game, "LoginElmeTia", "cid", "Cid");
		// Clears the messages from that login, so only what the window causes is seen.
		ShadowLog.clear();
		PageContainer window = open();
		assertEquals("", GameHost.sent());
		// finish runs notifyDisappear, and the avatar message is expected to follow.
		window.finish();
		assertTrue(GameHost.sent().contains("HeadUrl"));
	}
}
