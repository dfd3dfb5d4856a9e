/*
 * Displays a Heyzap incentivized ad in the held activity only if one is available; heyzapHelper
 * runs it on that activity's UI thread.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import com.heyzap.sdk.ads.IncentivizedAd;

class IncentivizedAdRunnable implements Runnable {
	private final Activity activity;
	IncentivizedAdRunnable(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if(IncentivizedAd.isAvailable()){
			IncentivizedAd.display(activity);
		}
	}
}
