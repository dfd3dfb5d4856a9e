/*
 * Displays a Heyzap video ad in the held activity only if one is available; heyzapHelper runs it
 * on the activity's UI thread.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import com.heyzap.sdk.ads.VideoAd;

class VideoAdRunnable implements Runnable {
	private final Activity activity;
	VideoAdRunnable(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if(VideoAd.isAvailable()){
			VideoAd.display(activity);
		}
	}
}
