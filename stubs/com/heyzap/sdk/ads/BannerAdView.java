/*
 * Stand-in for the Heyzap ads SDK's banner (see HeyzapAds): a plain grey 320x50 dp box that
 * reports itself loaded on the main thread after load().
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerAdView extends View {
	private HeyzapAds.BannerListener listener = null;
	private boolean destroyed = false;

	public BannerAdView(Activity activity) {
		super(activity);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
				resolveSize((int) (50 * density), heightMeasureSpec));
	}

	public void setBannerListener(HeyzapAds.BannerListener listener) {
		this.listener = listener;
	}

	public String getAdTag() {
		return HeyzapAds.DEFAULT_TAG;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onAdLoaded(BannerAdView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
