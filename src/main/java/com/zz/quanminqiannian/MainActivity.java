package com.zz.quanminqiannian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.ElmeTia;
import com.elmetia.open.KTUser;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.zhangzhong.quanminnvyou.util.IabHelper;
import com.zhangzhong.quanminnvyou.util.IabResult;
import com.zhangzhong.quanminnvyou.util.Inventory;
import com.zhangzhong.quanminnvyou.util.Purchase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerNativeActivity implements
		PlatformActionListener {

	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	Handler handler = new Handler();

	String mToken = "";
	Boolean mIsDebug = false;
	Boolean mIsLoginOutSwitch = false;
	Boolean mIniting = false;
	String mGameVersion = "1.00.008";

	IabHelper mHelper;
	boolean mIsPremium = false;

	String item_id = null;

	static final int RC_REQUEST = 10001; // 订单请求码
	static final String TAG = "MyGirl";

	static final String ProductID_IAP0p99 = "com.zhangzhong.quanminnvyou.98y";
	static final String ProductID_IAP1p99 = "com.zhangzhong.mystarsingletw.diamond.30y";
	static final String ProductID_IAP2p99 = "com.zhangzhong.tianshizhilian.98y";
	static final String ProductID_IAP3p99 = "com.zhangzhong.tianshizhilian.198y";
	static final String ProductID_IAP4p99 = "com.zhangzhong.tianshizhilian.328y";
	static final String ProductID_IAP5p99 = "com.zhangzhong.tianshizhilian.648y";

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ShareSDK.initSDK(this); // also put here
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);

		Log.e("MainActivity", "onCreate");
		// appkey和appsecret为使用KTPlay的标识，请保证准确无误
		String appKey = "YOUR_ELMETIA_APP_KEY";
		String appSecret = "YOUR_ELMETIA_APP_SECRET";
		ElmeTia.startWithAppKey(this, appKey, appSecret);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Some sanity checks to see if the developer (that's you!) really
		// followed the
		// instructions to run this sample (don't put these checks on your app!)
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException(
					"Please put your app's public key in MainActivity.java. See README.");
		}
		if (getPackageName().startsWith("com.example")) {
			throw new RuntimeException(
					"Please change the sample's package name! See README.");
		}

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				Log.d("MyGirl", "Fail.");
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				Log.d("MyGirl", "Fail.");
				return;
			}

			List<Purchase> allpurchases = inventory.getAllPurchases();
			for (int ni = 0; ni < allpurchases.size(); ni++) {

				if (verifyDeveloperPayload(allpurchases.get(ni))) {
					Log.d("MyGirl", "We have gas. Consuming it.");
					mHelper.consumeAsync(allpurchases.get(ni),
							mConsumeFinishedListener);
				}

			}

		}
	};

	// Callback for when a consumption is finished
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (!result.isSuccess()) {
				Log.d("MyGirl", "Consuming false");
			}
		}
	};

	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	protected void onStart() {
		super.onStart();

	}

	public void Login() {
		Log.e("MyGirl", "LoginIn!!");

	}

	public void BuyItem(String item_name) {

		item_id = item_name;

		String payload = "";
		Log.d("MyGirl", "BuyItem buuTypeis :" + item_name);

		mHelper.launchPurchaseFlow(this, item_name, RC_REQUEST,
				mPurchaseFinishedListener, payload);

	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				return;
			}
			if (!verifyDeveloperPayload(purchase))
				return;

			Log.d("MyGirl", "Purchase successful.");

			String purchaseData = "GooglePurchaaseData#"
					+ purchase.getOriginalJson() + "&GooglePurchaaseSignature#"
					+ purchase.getSignature();
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
					"ReceiveGooglePurchase", purchaseData);
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		mHelper.dispose();
		mHelper = null;

	}

	public void ShowToast(String tips) {
		Log.e("showToast", tips);
	}

	public void floatWindow() {

		ShowToast("floatWindow!!!!!!!!!!!!!!!!");

	}

	public void ChengYoufloatWindow(String uid, String oid, String srvid,
			String srvname, String roleid, String rolename, String balance) {

	}

	public void Logout() {
		Log.d("Facebook", "FaceBook share  is onComplete");
		Platform platform = ShareSDK.getPlatform(Facebook.NAME);
		platform.removeAccount(true);
	}

	public void Exit() {

	}

	public void MBIEventLogin(String roleName, String level) {

		ShowToast("MBIEventLogin !!!!!!!!!!!!!!!!" + roleName + " : " + level);

	}

	public void MBIGameEventLog(String event_id) {
		Log.e("showToast", "MBIGameEventLog" + event_id);

	}

	public void SavePhoto(String name, String fileName) {
		Log.e("showToast", "SavePhoto" + name);

		handler.post(new Runnable() {

			@Override
			public void run() {

				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);

				if (!sdCardExist) {
					Log.e("showToast", "SavePhoto failed " + name);
					UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
							"SavePhotoSucess", "failed");

				} else {
					Bitmap imageBitmap = BitmapFactory.decodeFile(name);
					// the source image could not be read
					if (imageBitmap == null) {
						Log.e("showToast", "SavePhoto failed " + name);
						UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
								"SavePhotoFailed", "failed");
						return;
					}
					FileOutputStream temp;

					try {
						File path = new File(
								Environment.getExternalStorageDirectory()
										+ "/DCIM/Camera");
						if (!path.exists()) {
							path.mkdirs();
						}
						path = new File(path + "/" + fileName);

						temp = new FileOutputStream(path);

					} catch (FileNotFoundException e) {

						e.printStackTrace();
						Log.e("showToast", "SavePhoto failed " + name);
						UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
								"SavePhotoFailed", "failed");
						return;
					}

					imageBitmap
							.compress(Bitmap.CompressFormat.PNG, 100, temp);

					try {
						temp.flush();
					} catch (IOException e) {
						e.printStackTrace();
						try {
							temp.close();
						} catch (IOException ignored) {
						}
						Log.e("showToast", "SavePhoto failed " + name);
						UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
								"SavePhotoFailed", "failed");
						return;
					}

					try {
						temp.close();
					} catch (IOException e) {

						e.printStackTrace();
						Log.e("showToast", "SavePhoto failed " + name);
						UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
								"SavePhotoFailed", "failed");
						return;
					}

					MediaScanner scanner = new MediaScanner(
							MainActivity.this);
					scanner.scanFile((Environment
							.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName),
							".png");
					
					Log.e("showToast", "SavePhoto finished " + name);
					
					UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
							"SavePhotoSucess", "");

				}

			}
		});

	}

	private void OpenElmeTia() {
		/*
		 * 显示KTPlay论坛界面，如果没有登录，会先调出账号验证页面 显示社区，您也可以调用
		 * [KTInbox showPlayBodouViewController]
		 * ，直接展示博豆明细页面，[KTAccountManager showAuthenticationViewController]，
		 * 直接展示账号验证页面
		 */
		ElmeTia.show();
		Log.d("ELMETIA", "KTPlay.show();");

		// 检测登录状态
		boolean isLoggedIn = KTAccountManager.isLoggedIn();
		if (isLoggedIn) {
			// 已登录
			Log.d("ELMETIA", "ElmeTia is LoggedIn");

			ElmeTia.setOnDisappearListener(new ElmeTia.OnDisappearListener() {
				@Override
				public void onDisappear() {
					JSONObject obj = new JSONObject();
					KTUser curLoggedInUser = KTAccountManager.currentAccount();
					if (!"".equals(curLoggedInUser.getHeaderUrl())) {
						try {
							obj.put("ELMETIA", curLoggedInUser.getHeaderUrl());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
								"HeadUrl", obj.toString());
						Log.d("ELMETIA",
								"curLoggedInUser.getHeaderUrl() is"
										+ curLoggedInUser.getHeaderUrl());
					}

				}
			});

		} else {
			Log.d("ELMETIA", "ElmeTia is not LoggedIn");
		}
	}

	String mNickName = null;

	private void LoginElmeTia(String account, String nickName) {
		Log.d("ELMETIA", account);
		Log.d("ELMETIA", nickName);

		mNickName = nickName;

		KTAccountManager.loginWithGameUser(account,
				new KTAccountManager.KTGameUserLoginListener() {
					public void onLoginResult(boolean isSuccess,
							String gameUserId, KTUser user, KTError error) {
						if (isSuccess) {
							// 登录成功: gameUserId = @"your game user id"

							JSONObject obj = new JSONObject();
							KTUser curLoggedInUser = KTAccountManager
									.currentAccount();
							if (!"".equals(curLoggedInUser.getHeaderUrl())) {
								try {
									obj.put("ELMETIA",
											curLoggedInUser.getHeaderUrl());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								UnityPlayer.UnitySendMessage(
										"U3dGfanReceiverObj", "HeadUrl",
										obj.toString());
							}

							System.out.println("loginWithGameUser isSuccess");

							Log.d("ELMETIA", "ElmeTia is LoggedIn");

							KTAccountManager.setNickname(mNickName,
									new KTAccountManager.OnSetNicknameListener() {

										@Override
										public void onSetNicknameResult(
												boolean isSuccess,
												String nickname, KTUser user,
												KTError error) {
											if (isSuccess) {
												Log.d("ELMETIA",
														"Set nickname success");
											} else {
												Log.d("ELMETIA",
														"Set nickname fail");
											}
										}
									});

						} else {
							UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
									"LoginElmeTiaAgain", "");
							System.out.println("loginWithGameUser Failed");
							// 失败
							Log.d("ELMETIA", "ElmeTia is not LoggedIn");
						}
					}
				});
	}

	int mShareType = 1;

	private void showShare(String m_imagePath) {
		mShareType = 1;
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setCallback(this);
		oks.setImagePath(m_imagePath);
		oks.setSilent(true);

		// 启动分享GUI
		oks.show(this);
	}

	private void showShareURL(String m_imagePath) {
		mShareType = 2;
		Log.d("Facebook", "Facebook share  is start");
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setCallback(this);

		// 启动分享GUI
		oks.show(this);
	}

	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
		ElmeTia.onPause(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MyGirl", "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (mHelper != null){
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)){
				super.onActivityResult(requestCode, resultCode, data);
			}else{
				Log.d("MyGirl", "onActivityResult handled by IABUtil.");
			}
		}
	}

	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		ElmeTia.onResume(this);
	}

	
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.d("Facebook", "Facebook share  is onComplete" + action);

		if (mShareType == 1) {
			Log.d("Facebook", "FaceBook share  is onComplete" + action);
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
					"SharePhotoFail", "");
		} else if (mShareType == 2) {
			Log.d("Facebook", "FaceBook share URL  is onComplete" + action);
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj", "ShareURLFail",
					"");
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		if (mShareType == 1) {
			Log.d("Facebook", "FaceBook share  is onComplete" + action);
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
					"SharePhotoSuccess", "");
		} else if (mShareType == 2) {
			Log.d("Facebook", "FaceBook share URL  is onComplete" + action);
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
					"ShareURLSuccess", "");
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable cause) {
		Log.d("Facebook", "FaceBook share URL is onError" + action);

		cause.printStackTrace();
		Log.d("Facebook", "Facebook share  is onComplete" + action);
		if (mShareType == 1) {
			Log.d("Facebook", "FaceBook share  is onComplete" + action);
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj",
					"SharePhotoFail", "");
		} else if (mShareType == 2) {
			Log.d("Facebook", "FaceBook share URL  is onComplete" + action);
			UnityPlayer.UnitySendMessage("U3dGfanReceiverObj", "ShareURLFail",
					"");
		}
	}

	public void logoutShareSDk() {
		Log.d("Facebook", "FaceBook share  is onComplete");
		Platform platform = ShareSDK.getPlatform(Facebook.NAME);
		platform.removeAccount(true);
	}

}
