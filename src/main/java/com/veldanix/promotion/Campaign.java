package com.veldanix.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of a campaign, in the server's order. Each app's display count is kept in
 * SharedPreferences under its package name, so its display limit holds across starts.
 */
public class Campaign {
	private static final String PREFERENCES_NAME = "VeldanixPromotion";

	public static class App {
		private final String packageName;
		private final String imageUrl;
		private final int displayLimit;
		private int displayCount = 0;

		App(String packageName, String imageUrl, int displayLimit) {
			this.packageName = packageName;
			this.imageUrl = imageUrl;
			this.displayLimit = displayLimit;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getDisplayLimit() {
			return displayLimit;
		}

		public int getDisplayCount() {
			return displayCount;
		}

		void countDisplay(Context context) {
			displayCount++;
			preferences(context).edit().putInt(packageName, displayCount).commit();
		}
	}

	private final List<App> apps = new ArrayList<App>();

	public List<App> getApps() {
		return apps;
	}

	/**
	 * The activity may be gone by the time the campaign is downloaded; the counts then stay at 0.
	 */
	public void synchronizeWithPreferences(Activity activity) {
		if (activity == null) {
			return;
		}
		SharedPreferences prefs = preferences(activity);
		for (App app : apps) {
			app.displayCount = prefs.getInt(app.packageName, 0);
		}
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
