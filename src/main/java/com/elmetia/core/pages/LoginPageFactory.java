/*
 * Builds the login page in the window of options.fromPage: an account field above a Log in button.
 * A successful login makes AccountManager post its finish event. When closeOnFinish is set, the
 * button then also closes the whole window.
 */
package com.elmetia.core.pages;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elmetia.account.AccountManager;
import com.elmetia.account.LoginOptions;

/** The login page: an account field and a button that logs it in. */
public class LoginPageFactory {
	public static BasePage create(final LoginOptions options, Intent intent) {
		// The container serves only as the Context here, and mContainer stays null. The page must
		// therefore be shown through showPage before its button is pressed.
		return new BasePage(options.fromPage.mContainer, intent, null) {
			@Override
			protected View createView() {
				LinearLayout layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.VERTICAL);
				EditText account = new EditText(mContext);
				account.setHint("Account");
				layout.addView(account);
				Button login = new Button(mContext);
				login.setText("Log in");
				login.setOnClickListener(view -> {
					// A refused login (null) leaves the window open and the typed text in place.
					if (AccountManager.login(account.getText().toString()) != null && options.closeOnFinish) {
						mContainer.finish();
					}
				});
				layout.addView(login);
				return layout;
			}
		};
	}
}
