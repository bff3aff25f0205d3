/*
 * Shows a user's nickname and, only on one's own profile, a Log out button. The user is read from
 * payload key model and the own-profile flag from intent extra is_myprofile. Both payload and
 * intent must therefore be non-null.
 */
package com.elmetia.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.account.AccountManager;
import com.elmetia.core.pages.BasePage;
import com.elmetia.open.KTUser;

import java.util.Map;

public class ProfilePage extends BasePage {
	public ProfilePage(Context context, Intent intent, Map<String, Object> payload) {
		super(context, intent, payload);
	}

	@Override
	protected View createView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView nickname = new TextView(mContext);
		nickname.setText(((KTUser) mPayload.get("model")).getNickname());
		layout.addView(nickname);
		if (mIntent.getBooleanExtra("is_myprofile", false)) {
			Button logout = new Button(mContext);
			logout.setText("Log out");
			// Only posts the logout event through AccountManager; this page itself changes
			// nothing, and any observer of that event decides what the window does.
			logout.setOnClickListener(view -> AccountManager.logout());
			layout.addView(logout);
		}
		return layout;
	}
}
