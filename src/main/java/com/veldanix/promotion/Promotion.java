/*
 * Drives one promotion: loadCampaign starts a CampaignLoader whose PromotionCampaignListener calls
 * back into onCampaignLoaded, which picks the first app under its display limit and not installed,
 * then loads that app's image with PhotoLoader. When the image is saved the object becomes loaded
 * and the client listener is told; show then counts a display and opens PromotionActivity with the
 * image path and package name. If no app qualifies, onPromotionLoaded is still called but
 * hasPromotion stays false. Image failures reach the client as code 2.
 */
package com.veldanix.promotion;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Promotion {
	public static final String EXTRA_TMP_IMAGE_PATH = "com.veldanix.EXTRA_TMP_IMAGE_PATH";
	public static final String EXTRA_PACKAGE_NAME = "com.veldanix.EXTRA_PACKAGE_NAME";
	public static final boolean DEBUG_LOG = true;
	
	public interface Listener {
		void onPromotionLoaded(Promotion promotion);
		void onPromotionFailedToLoad(Promotion promotion, int failureCode);
	}
		
	Activity activity;
	Listener listener;
	boolean loaded;
	Campaign.App app;
	Campaign campaign;
	CampaignLoader campaignLoader;
	PhotoLoader photoLoader;
	String tmpImagePath;
	
	public Promotion(Activity activity) {
		this.activity = activity;
		listener = null;
		loaded = false;
		app = null;
		campaignLoader = null;
		photoLoader = null;
		tmpImagePath = null;
	}
	
	public void setListener(Listener listener) {	
		this.listener = listener;		
	}

	public void loadCampaign(String url) {
		campaignLoader = new CampaignLoader(activity, url, new PromotionCampaignListener(this));
		campaignLoader.load();
	}	
	
	/*
	 * Internal notifications 
	 */

	final void onCampaignLoaded(Campaign campaign) {
		this.campaign = campaign;
		
		// Looking for an app we have interest to promote	
		Campaign.App app = null;
		// Apps are tried in campaign order; one shown 3 times with a limit of 3 is skipped, as is
		// one already installed. this.app is set only on a match, so with no match it stays null.
		for (int i = 0; i < campaign.getApps().size(); i++) {
			app = campaign.getApps().get(i);
			
			if (app.getDisplayCount() >= app.getDisplayLimit() ||
					Utils.isAppInstalled(activity, app.getPackageName())) {
				app = null;				
			}
			else {
				// We found one
				this.app = app;
				break;
			}
		}
		
		// We have an app, let's load the image
		if (this.app != null) {
			photoLoader = new PhotoLoader(activity, this.app.getImageUrl(), 
					new PhotoLoader.Listener() {
				
				@Override
				public void onPhotoLoaded(String fileUrl, String tmpFilePath) {
					if (DEBUG_LOG) {
						Log.d("Promotion", "onPhotoLoaded - " + tmpFilePath);
					}
					Promotion.this.onPhotoLoaded(fileUrl, tmpFilePath);
					photoLoader = null;
				}

				@Override
				public void onPhotoFailedToLoad(String fileUrl, int failureCode) {
					if (DEBUG_LOG) {
						Log.d("Promotion", "onPhotoLoaded");
					}
					if (listener != null) {
						// The image failure is passed on as code 2 and loaded stays false.
						listener.onPromotionFailedToLoad(Promotion.this, 2);
					}
					photoLoader = null;				
				}				
			});	
			photoLoader.load();
		}		
		// Otherwise we finished
		else {
			if (listener != null) {
				listener.onPromotionLoaded(this);				
			}
		}
		
	}
	
	private void onPhotoLoaded(String fileUrl, String tmpFilePath) {
		loaded = true;
		tmpImagePath = tmpFilePath;
		if (listener != null) {
			listener.onPromotionLoaded(this);				
		}					
	}
	
	/*
	 * Public accessors 
	 */
	
	public boolean isLoaded() {
		return loaded;
	}	
	
	/**
	 * True only after an app was chosen and its image saved; a campaign with no eligible app gives
	 * false even though onPromotionLoaded was called.
	 */
	public boolean hasPromotion() {
		return app != null && loaded;
	}
	
	/**
	 * Counts the display before the screen starts, so the app's display limit holds across starts.
	 */
	public void show() {
		if (hasPromotion()) {
			app.countDisplay(activity);
			Intent intent = new Intent(activity, PromotionActivity.class);
			intent.putExtra(EXTRA_TMP_IMAGE_PATH, tmpImagePath);
			intent.putExtra(EXTRA_PACKAGE_NAME, app.getPackageName());
			activity.startActivity(intent);
		}
	}
}
