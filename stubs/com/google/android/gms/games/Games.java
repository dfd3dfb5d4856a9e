/*
 * Stand-in for Google Play services' games API, which no registry here serves (see
 * GoogleApiClient). Scores are recorded in the Android log (tag Games); the screens are plain
 * intents. Each call wants a connected client. Only the members that the project calls.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	private static final String TAG = "Games";

	public static final Api API = new Api("Games.API");

	public static class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Log.i(TAG, "submitScore: " + leaderboardId + " " + score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}

	public static class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
		Log.i(TAG, "signOut");
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
