/*
 * Stand-in for the Heyzap ads SDK's rewarded video (see HeyzapAds and FetchedAd): a shown ad is
 * always watched to its end.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
	private static final FetchedAd ad = new FetchedAd();
	private static HeyzapAds.OnIncentiveResultListener resultListener = null;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		ad.setOnStatusListener(listener);
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		resultListener = listener;
	}

	public static void fetch() {
		ad.fetch();
	}

	public static boolean isAvailable() {
		return ad.isAvailable();
	}

	public static void display(Activity activity) {
		ad.display(new Runnable() {
			@Override
			public void run() {
				if (resultListener != null) {
					resultListener.onComplete(HeyzapAds.DEFAULT_TAG);
				}
			}
		});
	}
}
