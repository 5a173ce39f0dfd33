/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge. The engine would run the script in the
 * JS game; here the script is only logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "Cocos2dxJavascriptJavaBridge";

	public static void evalString(String script) {
		Log.i(TAG, script);
	}
}
