/*
 * Displays a Heyzap interstitial ad in the held activity with no availability check; heyzapHelper
 * runs it on the activity's UI thread.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import com.heyzap.sdk.ads.InterstitialAd;

class InterstitialAdRunnable implements Runnable {
	private final Activity activity;
	InterstitialAdRunnable(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		InterstitialAd.display(activity);
	}
}
