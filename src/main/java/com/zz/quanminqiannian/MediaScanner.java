/*
 * Asks the platform media scanner to index one file, with the MIME type looked up from the file's
 * extension.
 */
package com.zz.quanminqiannian;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

public class MediaScanner {
	private final Context mContext;

	public MediaScanner(Context context) {
		mContext = context;
	}

	/** @param type the extension, such as ".png" */
	public void scanFile(String path, String type) {
		// substring(1) drops the leading dot, so ".png" looks up "png". The type must therefore
		// start with its dot, and an empty type throws.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1));
		MediaScannerConnection.scanFile(mContext, new String[] { path }, new String[] { mimeType }, null);
	}
}
