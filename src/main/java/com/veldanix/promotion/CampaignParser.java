package com.veldanix.promotion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a campaign: {"apps": [{"packageName": "...", "imageUrl": "...", "displayLimit": 3}, ...]}.
 */
public class CampaignParser {
	private final String text;

	public CampaignParser(String text) {
		this.text = text;
	}

	/**
	 * Returns null when the text is not such a campaign.
	 */
	public Campaign parse() {
		try {
			Campaign campaign = new Campaign();
			JSONArray apps = new JSONObject(text).getJSONArray("apps");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				campaign.getApps().add(new Campaign.App(app.getString("packageName"),
						app.getString("imageUrl"), app.getInt("displayLimit")));
			}
			return campaign;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
