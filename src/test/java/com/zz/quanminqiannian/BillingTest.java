/*
 * Checks the game's purchase path against the billing service that GameHost.installStore
 * registers. Buying opens the purchase screen under the game's request code. Neither a cancelled
 * purchase nor one that fails verification reaches Unity. An owned purchase that fails
 * verification is not consumed. With no store registered, buying starts nothing.
 */
package com.zz.quanminqiannian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private static final String ITEM = "com.zhangzhong.quanminnvyou.98y";
	/**
	 * Minimal purchase JSON whose token t1 matches the owned entry in the second test.
	 */
	private static final String PURCHASE = "{\"productId\":\"" + ITEM + "\",\"purchaseToken\":\"t1\"}";

	@Test
	public void buyItemOpensThePurchaseScreenAndACancelledOrUnverifiedPurchaseReachesNothing() {
		GameHost.installStore();
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.BuyItem(ITEM);
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		// The buy intent the store returns must open its purchase screen for a result, under the
		// game's request code.
		assertEquals("com.android.vending.billing.PURCHASE", screen.intent.getAction());
		assertEquals(MainActivity.RC_REQUEST, screen.requestCode);
		// The cancel is answered first, so the second BuyItem starts with no purchase pending.
		shadowOf(game).callOnActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
		game.BuyItem(ITEM);
		// The test relies on this signature failing verification, which makes handleActivityResult
		// report VERIFICATION_FAILED.
		shadowOf(game).callOnActivityResult(MainActivity.RC_REQUEST, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
		// Neither outcome may send anything to Unity.
		assertEquals("", GameHost.sent());
	}

	@Test
	public void anOwnedPurchaseThatDoesNotVerifyIsNotConsumed() throws Exception {
		InAppBillingService store = GameHost.installStore();
		store.own("t1", PURCHASE, "c2lnbmF0dXJl");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Setup and the query run off the test thread. Polling up to 500 times, 10 ms apart (about
		// 5 s), while idling the main looper lets the posted results run until the inventory line
		// is logged.
		for (int i = 0; i < 500 && !GameHost.logged("IabHelper", "Inventory"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(GameHost.logged("IabHelper", "Inventory of 0"));
		assertFalse(GameHost.logged("MyGirl", "We have gas"));
		// The purchase is still owned, which proves it was never consumed.
		assertEquals(1, store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
	}

	@Test
	public void withNoStoreBuyItemFailsQuietly() {
		// With no billing service registered, setup finds nothing to bind, so no purchase screen
		// may start.
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.BuyItem(ITEM);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
