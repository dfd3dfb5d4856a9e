/*
 * Holds one score in memory and mirrors it to a private SharedPreferences file under a single key,
 * so it persists between sessions.
 */
package jp.co.velsavex.Social.GooglePlayServices;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the world ranking score in {@link SharedPreferences}.
 */
public class VelsavexDefaultOutbox {
	/**
	 * RESET is what loadLocal yields when nothing is stored, and it is the lowest value saveLocal
	 * accepts.
	 */
	private static final long RESET = -999;
	private static final long NODATA = -998;
	
	private static final String PREFERENCES_NAME = "VelsavexDefaultOutbox";

	private static final String LEADERBOARD_WORLD_RANKING_NAME = "leaderboard_world_ranking";
	/**
	 * Starts at -1, so a fresh outbox counts as empty, as does any negative value.
	 */
	private long leaderboard_world_ranking = -1;
	
	boolean isEmpty() {
		return leaderboard_world_ranking < 0;
	}

	public void loadLocal(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		leaderboard_world_ranking = prefs.getLong(LEADERBOARD_WORLD_RANKING_NAME, RESET);
	}

	public void saveLocal(Context context) {
		// Stores the ranking held now, e.g. one given through the setter.
		saveLocal(context, leaderboard_world_ranking);
	}

	// Scores of NODATA or below RESET are ignored
	public void saveLocal(Context context, long score) {
		
		// Example: -998 returns here untouched, while -999 and -5 pass both checks and are stored.
		if (score == NODATA) {
			return;
		}
		if (score < RESET) {
			return;
		}
		
		// store it locally
		leaderboard_world_ranking = score;
		
		SharedPreferences prefs = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();


	    ed.putLong(LEADERBOARD_WORLD_RANKING_NAME, leaderboard_world_ranking);

		// commit writes synchronously; its result is ignored.
		ed.commit();
	}

	public long getLeaderboard_world_ranking() {
		return leaderboard_world_ranking;
	}

	public void setLeaderboard_world_ranking(long leaderboard_world_ranking) {
		this.leaderboard_world_ranking = leaderboard_world_ranking;
	}
}
