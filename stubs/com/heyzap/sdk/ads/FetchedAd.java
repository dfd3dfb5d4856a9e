/*
 * Stand-in for the Heyzap ads SDK (see HeyzapAds): one fetched ad of a kind, used up by its
 * display. Shared by VideoAd and IncentivizedAd.
 */
package com.heyzap.sdk.ads;

import android.util.Log;

class FetchedAd {
	private boolean available = false;
	private HeyzapAds.OnStatusListener statusListener = null;

	void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		statusListener = listener;
	}

	void fetch() {
		available = true;
		if (statusListener != null) {
			statusListener.onAvailable(HeyzapAds.DEFAULT_TAG);
		}
	}

	boolean isAvailable() {
		return available;
	}

	/**
	 * Shows the available ad, running whileShown between onShow and onHide.
	 */
	void display(Runnable whileShown) {
		if (!available) {
			if (statusListener != null) {
				statusListener.onFailedToShow(HeyzapAds.DEFAULT_TAG);
			}
			return;
		}
		available = false;
		Log.i(HeyzapAds.TAG, "ad shown");
		if (statusListener != null) {
			statusListener.onShow(HeyzapAds.DEFAULT_TAG);
		}
		if (whileShown != null) {
			whileShown.run();
		}
		if (statusListener != null) {
			statusListener.onHide(HeyzapAds.DEFAULT_TAG);
		}
	}
}
