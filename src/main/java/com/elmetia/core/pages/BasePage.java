/*
 * Base for pages that live in a PageContainer activity. A page builds its view in createView, and
 * showPage puts another page's view into the same container, passing that container along. The
 * one-argument constructor sets the container; the three-argument one leaves it null until
 * showPage runs.
 */
package com.elmetia.core.pages;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.elmetia.widget.PageContainer;

import java.util.Map;

/** A page of the community window. */
public class BasePage {
	protected PageContainer mContainer;
	protected final Context mContext;
	protected final Intent mIntent;
	protected final Map<String, Object> mPayload;

	public BasePage(PageContainer container) {
		// Passes the container as the Context and leaves intent and payload null.
		this(container, null, null);
		mContainer = container;
	}

	public BasePage(Context context, Intent intent, Map<String, Object> payload) {
		mContext = context;
		mIntent = intent;
		mPayload = payload;
	}

	protected View createView() {
		return null;
	}

	protected void openProfile(String source) {
	}

	public void refresh(String source) {
		openProfile(source);
	}

	/** Shows the page in this page's window; no animations are played. */
	protected void showPage(BasePage page, Animation enter, Animation exit) {
		// Hands this window to the new page before its view is built, so that page's click
		// handlers can finish or change the window later.
		page.mContainer = mContainer;
		mContainer.setContentView(page.createView());
	}
}
