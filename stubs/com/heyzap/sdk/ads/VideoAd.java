/*
 * Stand-in for the Heyzap ads SDK's video ad (see HeyzapAds and FetchedAd).
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class VideoAd {
	private static final FetchedAd ad = new FetchedAd();

	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		ad.setOnStatusListener(listener);
	}

	public static void fetch() {
		ad.fetch();
	}

	public static boolean isAvailable() {
		return ad.isAvailable();
	}

	public static void display(Activity activity) {
		ad.display(null);
	}
}
