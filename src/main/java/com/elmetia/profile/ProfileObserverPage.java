/*
 * Opens the logged-in user's profile page, or a login page when nobody is logged in. The
 * constructor subscribes the page to logout and login/registration-finish events, and update
 * refreshes it when login state changes.
 */
package com.elmetia.profile;

import android.content.Intent;

import com.elmetia.account.AccountManager;
import com.elmetia.account.LoginOptions;
import com.elmetia.core.ElmeTiaCore;
import com.elmetia.core.pages.BasePage;
import com.elmetia.core.pages.LoginPageFactory;
import com.elmetia.widget.PageContainer;
import com.kryptanium.event.Event;
import com.kryptanium.event.EventCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ProfileObserverPage extends BasePage implements Observer {
	public ProfileObserverPage(PageContainer activity) {
		super(activity);
		// Both subscriptions are made in the constructor, so each instance gets these events from
		// creation.
		EventCenter.addObserver(this, "kt.logout");
		EventCenter.addObserver(this, "kt.loginregister.finish");
	}

	@Override
	protected void openProfile(String source) {
		Intent intent=new Intent();
		intent.putExtra("pageSource", source);
		// Login state is read on each call, so the branch follows what AccountManager reports at
		// that moment.
		if (AccountManager.isLoggedIn()) {
			intent.putExtra("is_myprofile", true);
			Map<String, Object> payload = new HashMap<String, Object>();
			// The current user travels in the payload map under "model", not in the intent.
			payload.put("model", AccountManager.getCurrentUser());
			ProfilePage page = new ProfilePage(ElmeTiaCore.getContext(), intent, payload);
			showPage(page, null, null);
		} else {
			LoginOptions options = new LoginOptions();
			options.closeOnFinish = false;
			options.fromPage = this;
			// The login page gets the same intent, so pageSource is kept.
			showPage(LoginPageFactory.create(options, intent), null, null);
		}
	}

	// Refresh after a login/registration finishes or the user logs out.
	@Override
	public void update(Observable observable, Object data) {
		// Notifications whose data is not an Event are ignored.
		if (data instanceof Event) {
			Event event = (Event) data;
			if (event.matches("kt.loginregister.finish") || AccountManager.isLogoutEvent(event)) {
				refresh(null);
			}
		}
	}
}
