/*
 * Stand-in for TalkingData's game analytics SDK, which no registry serves. It keeps the app id
 * and channel from init and logs every event with its values instead of sending it.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
	public static final String TAG = "TalkingDataGA";
	private static String appId;
	private static String channelId;

	static void log(String event, Object... values) {
		StringBuilder line = new StringBuilder(event);
		for (Object value : values) {
			line.append(' ').append(value);
		}
		Log.i(TAG, line.toString());
	}

	public static void init(Context context, String _appId, String _channelId) {
		appId = _appId;
		channelId = _channelId;
		log("init", appId, channelId);
	}

	public static void onResume(Context context) {
		log("onResume", appId, channelId);
	}

	public static void onPause(Context context) {
		log("onPause", appId, channelId);
	}

	public static void onEvent(String eventId) {
		log("onEvent", eventId);
	}

	public static void onEvent(String eventId, Map<String, String> eventData) {
		log("onEvent", eventId, new TreeMap<String, String>(eventData));
	}
}
