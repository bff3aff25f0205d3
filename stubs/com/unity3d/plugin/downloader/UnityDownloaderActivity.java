// Stand-in for Unity's OBB downloader plugin.
package com.unity3d.plugin.downloader;

import android.app.Activity;

public class UnityDownloaderActivity extends Activity {
}
