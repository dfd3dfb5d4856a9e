/*
 * Stand-in for the Heyzap ads SDK's interstitial (see HeyzapAds): once the SDK has started, each
 * display shows one.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	private static HeyzapAds.OnStatusListener statusListener = null;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		statusListener = listener;
	}

	public static void display(Activity activity) {
		if (!HeyzapAds.started) {
			if (statusListener != null) {
				statusListener.onFailedToShow(HeyzapAds.DEFAULT_TAG);
			}
			return;
		}
		Log.i(HeyzapAds.TAG, "interstitial shown");
		if (statusListener != null) {
			statusListener.onShow(HeyzapAds.DEFAULT_TAG);
			statusListener.onHide(HeyzapAds.DEFAULT_TAG);
		}
	}
}
