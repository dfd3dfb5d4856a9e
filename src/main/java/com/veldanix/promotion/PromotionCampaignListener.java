/*
 * Bridges CampaignLoader callbacks to the owning Promotion: a loaded campaign goes to
 * onCampaignLoaded, a failure reaches the client listener as code 1, and either way the loader
 * reference is cleared afterwards.
 */
package com.veldanix.promotion;

import android.util.Log;

class PromotionCampaignListener implements CampaignLoader.Listener {

	final Promotion promotion;
	
	PromotionCampaignListener(Promotion promotion) {
		this.promotion = promotion;
	}
	
	@Override
	public void onCampaignFailedToLoad(int failureCode) {
		if (Promotion.DEBUG_LOG) {
			Log.d("Promotion", "onCampaignFailedToLoad");
		}
		
		// Notify the clients
		if (promotion.listener != null) {
			promotion.listener.onPromotionFailedToLoad(promotion, 1);
		}
		promotion.campaignLoader = null;
	}

	@Override
	public void onCampaignLoaded(Campaign campaign) {
		if (Promotion.DEBUG_LOG) {
			Log.d("Promotion", "onCampaignLoaded");
		}
		promotion.onCampaignLoaded(campaign);
		promotion.campaignLoader = null;
	}
	
}
