/*
 * Stand-in for the Flurry analytics SDK, which no registry here serves: it sends nothing and
 * records each call in the Android log (tag FlurryAgent). Only the members that the project calls.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled: " + enabled);
	}

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init: " + apiKey);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession: " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String event) {
		Log.i(TAG, "logEvent: " + event);
	}
}
