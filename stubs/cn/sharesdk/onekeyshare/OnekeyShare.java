// Stand-in for the share SDK's share to Facebook: it goes through unless the image can't be read.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Ignores SSO and silent settings and reports a Facebook share, failing only for an unreadable
 * image.
 */
public class OnekeyShare {
	private PlatformActionListener mCallback;
	private String mImagePath;

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void show(Context context) {
		Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
		if (mImagePath != null && !new File(mImagePath).canRead()) {
			mCallback.onError(facebook, Platform.ACTION_SHARE, new FileNotFoundException(mImagePath));
		} else {
			mCallback.onComplete(facebook, Platform.ACTION_SHARE, new HashMap<>());
		}
	}
}
