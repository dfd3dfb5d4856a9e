/*
 * Sets up Heyzap ads for one activity and exposes show calls to the rest of the app. doOnCreate
 * stores the activity in static state and starts the SDK with the publisher ID. It can add a
 * bottom-centred banner over the content view, then prefetches video and incentivized ads and
 * registers listeners. The show methods and removeBanner depend on the stored activity and banner.
 * Banner loads and incentive outcomes go to the one static listener set through
 * setHeyzapHelperListener.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.veldanix.impossiblejourney.R;

import java.util.EventListener;

public class heyzapHelper {
	private final static String TAG = "heyzapHelper";

	/**
	 * Set by doOnCreate and null until then, which turns every show call and removeBanner into a
	 * no-op.
	 */
	private static Activity activity = null;

	/**
	 * Non-null only after doOnCreate ran with the banner enabled, and until doOnDestroy or
	 * removeBanner clears it.
	 */
	private static BannerAdView banner = null;

	/**
	 * onIncentiveResult receives true when an incentivized ad completes and false when it is left
	 * incomplete; onBannerLoaded fires on each banner load.
	 */
	public static interface heyzapHelperListener extends EventListener {
		public void onIncentiveResult(boolean isSuccess);
		public void onBannerLoaded();
	}

	/**
	 * Only one listener is kept: a new set call replaces the old one, and null stops the callbacks
	 * because every call site checks for null.
	 */
	private static heyzapHelperListener listener = null;

	public static void doOnCreate(Activity _activity, boolean disableBanner) {

		activity = _activity;
		// Cleared first so that setupCallbacks only attaches a banner listener to a banner created
		// in this call.
		banner = null;

		if (activity != null) {
			
			HeyzapAds.start(activity.getResources().getString(R.string.heyZap_PublisherID), activity);
			
			if (!disableBanner) {
				banner = new BannerAdView(activity);
				banner.setTag("banner");
				// The banner is wrapped in a LinearLayout, centred at the bottom, and added to the
				// content FrameLayout; removeBanner finds it again by the tag "bannerLayout".
				LinearLayout layout = new LinearLayout(activity);
				if(layout != null){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER | Gravity.BOTTOM;
					layout.addView(banner, params);
					layout.setTag("bannerLayout");					
				}
				FrameLayout vg = (FrameLayout) activity.findViewById(android.R.id.content);
				vg.addView(layout);

				banner.load();
									
			}

			VideoAd.fetch();

			IncentivizedAd.fetch();
			
			// Must run after the banner is created, since setupCallbacks only wires a banner
			// listener when banner is non-null.
			setupCallbacks();
		}
	}

	/**
	 * Only the banner is destroyed; the stored activity stays set, so later show calls still post
	 * to it.
	 */
	public static void doOnDestroy(Activity activity) {
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
	}

	public static heyzapHelperListener getHeyzapHelperListener() {
		return listener;
	}

	public static boolean isLoadedIncentiveVideoAd() {
		return IncentivizedAd.isAvailable();
	}

	/**
	 * The removal runs on the UI thread; if no view tagged "bannerLayout" is found, the banner
	 * stays in place and the field is kept.
	 */
	public static void removeBanner() {
		
		if (activity != null && banner != null) {
			activity.runOnUiThread(new Runnable() {

				@Override public void run() {
					FrameLayout mainViewGroup = (FrameLayout) activity.findViewById(android.R.id.content);
					if(mainViewGroup != null){
						LinearLayout layout = (LinearLayout)mainViewGroup.findViewWithTag("bannerLayout");
						if(layout != null){
							layout.removeView(banner);
							banner.destroy();
							banner = null;
						}
					}
				}
			});
		}
	}

	public static void setHeyzapHelperListener(heyzapHelperListener _listerner) {
		listener = _listerner;
	}

	private static void setupCallbacks() {

		if (banner != null) {
			HeyzapAds.BannerListener bannerlistener = new HeyzapAds.BannerListener() {
				private static final String _TAG = "heyzapHelper_bannerListener";
				@Override
				public void onAdClicked(BannerAdView ad) {
					Log.d(_TAG, "onAdClicked() : " + ad.getAdTag());
				}

				@Override
				public void onAdError(BannerAdView ad, HeyzapAds.BannerError error) {
					Log.d(_TAG, "onAdError() : " + ad.getAdTag());
					Log.d(_TAG, "onAdError() Error : " + error.getErrorMessage());
				}

				@Override
				public void onAdLoaded(BannerAdView ad) {
					Log.d(_TAG, "onAdLoaded() : " + ad.getAdTag());
					if(listener != null) listener.onBannerLoaded();
				}

			};
			banner.setBannerListener(bannerlistener);
		}

		// One status listener is shared by the interstitial, video and incentivized ad types and
		// only logs; the tag tells which ad fired the event.
		HeyzapAds.OnStatusListener statusListener = new HeyzapAds.OnStatusListener() {
			private static final String _TAG = "heyzapHelper_statusListener";
			@Override
			public void onShow(String tag) {
				Log.d(_TAG, "onShow() tag: " + tag);
			}

			@Override
			public void onHide(String tag) {
				Log.d(_TAG, "onHide() tag: " + tag);
			}

			@Override
			public void onFailedToShow(String tag) {
				Log.d(_TAG, "onFailedToShow() tag: " + tag);
			}

			@Override
			public void onFailedToFetch(String tag) {
				Log.d(_TAG, "onFailedToFetch() tag: " + tag);
			}

			@Override
			public void onClick(String tag) {
				Log.d(_TAG, "onClick() tag: " + tag);
			}

			@Override
			public void onAvailable(String tag) {
				Log.d(_TAG, "onAvailable() tag: " + tag);
			}

			@Override
			public void onAudioStarted() {
				Log.d(_TAG, "onAudioStarted()");
			}

			@Override
			public void onAudioFinished() {
				Log.d(_TAG, "onAudioFinished()");
			}
		};

		InterstitialAd.setOnStatusListener(statusListener);

		VideoAd.setOnStatusListener(statusListener);

		IncentivizedAd.setOnStatusListener(statusListener);

		IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
			private static final String _TAG = "heyzapHelper_incentiveResultListener";
			
			private void onResult(boolean success) {				
				if(listener != null) listener.onIncentiveResult(success);	
			}
			
			@Override
			public void onComplete(String tag) {
				Log.d(_TAG, "onComplete() tag: " + tag);
				onResult(true);
			}

			@Override
			public void onIncomplete(String tag) {
				Log.d(_TAG, "onIncomplete() tag: " + tag);
				onResult(false);
			}
		});

	}

	// Each ad is shown on the UI thread of the activity kept by doOnCreate; before it, nothing.
	public static void showIncentiveVideoAd() {
		if (activity != null) {
			activity.runOnUiThread(new IncentivizedAdRunnable(activity));
		}
	}

	public static void showInterstitialAd() {
		if (activity != null) {
			activity.runOnUiThread(new InterstitialAdRunnable(activity));
		}
	}

	public static void showVideoAd() {
		if (activity != null) {
			activity.runOnUiThread(new VideoAdRunnable(activity));
		}
	}
	
}
