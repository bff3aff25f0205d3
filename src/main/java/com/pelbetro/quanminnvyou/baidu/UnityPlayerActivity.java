/*
 * Declares an activity that adds nothing and inherits all behavior from UnityPlayerNativeActivity.
 */
package com.pelbetro.quanminnvyou.baidu;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
