/*
 * Stand-in for the Heyzap ads SDK, which no registry here serves. An ad service is not rebuilt:
 * these classes only let the project's code run, showing no real ad. Only the members that the
 * project calls.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	static final String TAG = "HeyzapAds";
	static final String DEFAULT_TAG = "default";
	static boolean started = false;

	public interface OnStatusListener {
		void onShow(String tag);
		void onHide(String tag);
		void onFailedToShow(String tag);
		void onFailedToFetch(String tag);
		void onClick(String tag);
		void onAvailable(String tag);
		void onAudioStarted();
		void onAudioFinished();
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);
		void onIncomplete(String tag);
	}

	public interface BannerListener {
		void onAdClicked(BannerAdView ad);
		void onAdError(BannerAdView ad, BannerError error);
		void onAdLoaded(BannerAdView ad);
	}

	public interface BannerError {
		String getErrorMessage();
	}

	public static void start(String publisherId, Activity activity) {
		Log.i(TAG, "start: " + publisherId);
		started = true;
	}
}
