/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which no registry serves:
 * only the members DontFart uses.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public static String packageName;

	/** The engine finds its assets in the APK; this stand-in has no engine to tell. */
	public static void nativeSetPaths(String apkPath) {
	}
}
