/*
 * Parses one purchase's JSON and keeps it together with its signature.
 */
package com.zhangzhong.quanminnvyou.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	final String mToken;
	private final String mDeveloperPayload;
	private final String mOriginalJson;
	private final String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		// Throws JSONException when the text isn't JSON or has no purchaseToken, which
		// consumeAsync needs. A missing developerPayload does not fail, because optString is used.
		mToken = json.getString("purchaseToken");
		mDeveloperPayload = json.optString("developerPayload");
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
