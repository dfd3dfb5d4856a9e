package jp.co.velsavex.Social;

import android.app.Activity;

import com.veldanix.promotion.Utils;

/**
 * Sends the player to this app's store page to rate it.
 */
public class RateApp {

	public static void rate(Activity activity) {
		Utils.openStore(activity, activity.getPackageName());
	}
}
