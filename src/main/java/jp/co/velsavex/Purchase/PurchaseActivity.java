package jp.co.velsavex.Purchase;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the purchase state of the no-ads item in this app's SharedPreferences. Nothing here buys:
 * the state only reads what a purchase recorded.
 */
public class PurchaseActivity extends Cocos2dxActivity {
	private static final String PREFERENCES_NAME = "Purchase";
	private static final String NO_ADS = "noads";

	/**
	 * Read anew at each call, so a purchase made after start counts. With no running activity,
	 * nothing is bought.
	 */
	public static boolean isPurchasedNoAds() {
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return false;
		}
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getBoolean(NO_ADS, false);
	}
}
