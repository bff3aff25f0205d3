/*
 * Login page settings: whether a login closes the window, and the page it opens from.
 */
package com.elmetia.account;

import com.elmetia.core.pages.BasePage;

public class LoginOptions {
	public boolean closeOnFinish = true;
	public BasePage fromPage;
}
