/*
 * Wraps the in-app billing v3 service. startSetup binds the service and keeps it only if it
 * reports billing support; every later call then goes through that bound service. The inventory
 * and consume calls run on a new thread and post their listener call to the main looper. A
 * purchase flow stores its request code and listener, and the owning activity must pass its
 * results to handleActivityResult. That method returns a Purchase only after verifiedPurchase
 * checks the signature against the given public key.
 */
package com.zhangzhong.quanminnvyou.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/** In-app billing v3; a purchase counts only once its signature verifies. */
public class IabHelper {
	/**
	 * 0 and 3 are the billing service's own codes for success and billing unavailable. The
	 * negative codes are defined here for failures that never get a reply from the service, so
	 * they stay apart from its non-negative codes.
	 */
	static final int OK = 0, BILLING_UNAVAILABLE = 3, REMOTE_EXCEPTION = -1001, BAD_RESPONSE = -1002,
			VERIFICATION_FAILED = -1003, SEND_INTENT_FAILED = -1004, USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Context mContext;
	private final String mPublicKey;
	/**
	 * Bound to the main looper, so results from the worker threads reach their listeners on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	/**
	 * Non-null only after setup got OK from isBillingSupported, and cleared again if the service
	 * disconnects. The query and consume methods use it without a null check, so they need a
	 * successful setup first.
	 */
	private IInAppBillingService mService;
	/**
	 * Kept so that dispose can unbind the same connection; it stays null when setup found no
	 * billing service.
	 */
	private ServiceConnection mConnection;
	/**
	 * Set by launchPurchaseFlow only once the buy screen has actually been sent. Starting a second
	 * flow before the first one answers replaces both values.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// Keeping the application context means that a held helper does not keep the passed
		// activity alive.
		mContext = context.getApplicationContext();
		mPublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(IabResult result) {
		if (mDebugLog) {
			Log.d("IabHelper", result.toString());
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Naming the store package makes the bind explicit, so the intent can reach only that
		// package's billing service.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		// When nothing answers the bind intent, setup fails at once with BILLING_UNAVAILABLE, on
		// the caller's thread. Nothing is bound in that case, and mConnection stays null.
		if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "No billing service"));
			return;
		}
		// The connection is stored as it is passed in, so dispose can unbind even if
		// onServiceConnected never runs.
		mContext.bindService(intent, mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					// Asks about API version 3 for one-time ("inapp") products. Any nonzero reply
					// leaves mService null, so later purchase flows report BILLING_UNAVAILABLE.
					response = service.isBillingSupported(3, mContext.getPackageName(), "inapp");
				} catch (RemoteException e) {
					response = REMOTE_EXCEPTION;
				}
				mService = response == OK ? service : null;
				IabResult result = new IabResult(response, "Billing v3 setup");
				logDebug(result);
				listener.onIabSetupFinished(result);
			}

			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, launchPurchaseFlow fails with BILLING_UNAVAILABLE until
				// onServiceConnected runs again, which also calls the setup listener again.
				mService = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	public void dispose() {
		// Does nothing when startSetup never bound.
		if (mConnection != null) {
			mContext.unbindService(mConnection);
		}
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The binder call blocks, so it runs off the caller's thread. The inventory keeps only
		// purchases whose signatures verify, which means an owned purchase that fails the check is
		// left out without any error.
		new Thread(() -> {
			Inventory inventory = new Inventory();
			int response;
			try {
				Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
				response = owned.getInt("RESPONSE_CODE");
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The data and signature lists are paired by index. A nonzero code stops the loop
				// before either list is read. Example: two owned items, one with a bad signature,
				// give code 0 and an inventory of 1.
				for (int i = 0; response == OK && i < data.size(); i++) {
					Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
					if (purchase != null) {
						inventory.mPurchases.add(purchase);
					}
				}
			} catch (RemoteException e) {
				response = REMOTE_EXCEPTION;
			}
			// The message counts verified purchases only. For example, an owned item that fails
			// verification gives "Inventory of 0".
			IabResult result = new IabResult(response, "Inventory of " + inventory.mPurchases.size());
			// Both the debug log line and the listener run on the main thread.
			mHandler.post(() -> {
				logDebug(result);
				listener.onQueryInventoryFinished(result, inventory);
			});
		}).start();
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Consumes by the purchase's token. The listener gets back the same Purchase object with
		// the service's code, and nothing is logged.
		new Thread(() -> {
			int response;
			try {
				response = mService.consumePurchase(3, mContext.getPackageName(), purchase.mToken);
			} catch (RemoteException e) {
				response = REMOTE_EXCEPTION;
			}
			IabResult result = new IabResult(response, "Consumed");
			mHandler.post(() -> listener.onConsumeFinished(purchase, result));
		}).start();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload) {
		// Starts as BILLING_UNAVAILABLE, so a helper without a working setup skips the service and
		// reports through the same listener call at the end.
		int response = BILLING_UNAVAILABLE;
		try {
			if (mService != null) {
				// The developer payload sent here comes back inside the purchase data, where
				// Purchase.getDeveloperPayload reads it.
				Bundle bundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", developerPayload);
				response = bundle.getInt("RESPONSE_CODE");
				if (response == OK) {
					PendingIntent buyIntent = bundle.getParcelable("BUY_INTENT");
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					// Returns without calling the listener; the answer arrives later through
					// handleActivityResult.
					activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
			}
		} catch (RemoteException e) {
			response = REMOTE_EXCEPTION;
		} catch (IntentSender.SendIntentException e) {
			response = SEND_INTENT_FAILED;
		}
		// Any failure before the buy screen opens is reported here, synchronously, with a null
		// purchase.
		listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Returns false for results that don't belong to the pending purchase, leaving them for
		// the activity to handle.
		if (listener == null || requestCode != mRequestCode) {
			return false;
		}
		// Cleared before the listener runs, so a repeated result with the same code is ignored.
		mPurchaseListener = null;
		// A cancelled screen gives USER_CANCELLED (-1005) whatever the data. RESULT_OK with no
		// data gives BAD_RESPONSE (-1002). Otherwise the intent's RESPONSE_CODE is used, read as
		// OK when it is absent.
		int response = resultCode != Activity.RESULT_OK ? USER_CANCELLED
				: data == null ? BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", OK);
		Purchase purchase = null;
		// Only an OK result is checked. A failed check turns it into VERIFICATION_FAILED with a
		// null purchase, so the listener is never handed an unverified purchase.
		if (response == OK) {
			purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
					data.getStringExtra("INAPP_DATA_SIGNATURE"));
			if (purchase == null) {
				response = VERIFICATION_FAILED;
			}
		}
		IabResult result = new IabResult(response, "Purchase");
		logDebug(result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/** Null unless the signature verifies. */
	private Purchase verifiedPurchase(String data, String signature) {
		// Checks a SHA1withRSA signature over the data's bytes (platform default charset), using
		// the X.509 public key decoded from base64. Any exception gives null, the same as a
		// signature that doesn't match. That covers bad base64, a bad key, null input, and JSON
		// that Purchase can't parse.
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			verifier.update(data.getBytes());
			if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return new Purchase(data, signature);
			}
		} catch (Exception e) {
			Log.w("IabHelper", "Purchase not verified: " + e);
		}
		return null;
	}
}
