/*
 * Routes an activity's lifecycle and game-service calls through one shared static GameHelper, plus
 * a VelsavexDefaultOutbox that keeps the last score in local preferences. doOnCreate must run
 * first, because nearly every other method uses mHelper without a null check. doOnStart and
 * doOnStop forward to the helper, and doOnStop also writes the outbox back. Sign-in results reach
 * the registered listener through the callback built in getGameHelperListener. pushAcomplishements
 * stores each score locally and, when signed in, submits it to one of three leaderboards.
 */
package jp.co.velsavex.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.veldanix.impossiblejourney.R;

import java.util.EventListener;

public class GooglePlayServicesManager {

	/**
	 * Request code for the achievements and leaderboard screens; their results return through the
	 * activity and can be passed on via doOnActivityResult.
	 */
	private static int requestCode = 9001;
	private static boolean mDebugLog = true;
	private static final String TAG = "GooglePlayServicesManager";
	/**
	 * Static, so it survives doOnDestroy; it may be null, and each place that notifies it checks
	 * for that first.
	 */
	private static GooglePlayServicesManagerListener listener = null;
	
	// The helper object
	private static GameHelper mHelper;

	private static final int mRequestedClients = 1;
	private static VelsavexDefaultOutbox mOutbox;

	public static void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	public static void doOnActivityResult(int requestCode, int responseCode,
			Intent intent) {
		mHelper.onActivityResult(requestCode, responseCode, intent);
	}

	public static void doOnCreate(Activity activity) {
		// The helper is built only when none exists, but setup runs again on every doOnCreate with
		// a fresh callback.
		if (mHelper == null) {
			mHelper = new GameHelper(activity, mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		try{
			mHelper.setup(getGameHelperListener());
			// If already signed in, the listener is told at once; otherwise sign-in starts
			// straight away at creation rather than on a user action.
			if(mHelper.isSignedIn()){
				   Log.e(TAG, "Already signed in YO!!");
				   if(listener != null){
					   listener.isSignedIn(true);
				   }
			}else{
				   Log.e(TAG, "Trying to show the login window...");  
				   mHelper.beginUserInitiatedSignIn();
			}
			
		}catch (IllegalStateException ise) {
			Log.e(TAG, "ISE:" + ise.toString());
			return;
		}
		mOutbox = new VelsavexDefaultOutbox();
		mOutbox.loadLocal(activity);
	}

	/**
	 * Both references are dropped, so doOnCreate must run again before any other method here.
	 */
	public static void doOnDestroy(Activity activity) {
		mHelper = null;
		mOutbox = null;
	}

	public static void doOnStart(Activity activity) {
		mHelper.onStart(activity);
	}
	
	public static void doOnStop(Activity activity) {
		mHelper.onStop();
		// saveLocal without a score stores the score the outbox holds now.
		mOutbox.saveLocal( activity);
	}

	private static GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	/**
	 * A failed sign-in reports false and a successful one reports true; with no listener set, both
	 * only log.
	 */
	private static GameHelper.GameHelperListener getGameHelperListener() {
		return new GameHelper.GameHelperListener() {
			@Override
			public void onSignInFailed() {
				Log.i(TAG, "Something didn't work, go to cry in 3, 2, 1,...");
				if(GooglePlayServicesManager.listener != null){
					GooglePlayServicesManager.listener.isSignedIn(false);
				}
			}

			@Override
			public void onSignInSucceeded() {
				Log.v(TAG, "The sign in fuction worked!");
				if(GooglePlayServicesManager.listener != null){
					GooglePlayServicesManager.listener.isSignedIn(true);
				}
			}
		};
	}
	public static GooglePlayServicesManagerListener getGooglePlayServicesManagerListener(){
		return listener;
	}

	public static String getInvitationId() {
		return mHelper.getInvitationId();
	}

	public static GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}

	public static boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	public static boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	/**
	 * The score is always saved locally first, so a score reported while signed out is kept.
	 * Example: score 120 with rankNo 2 while signed in is saved, the outbox is not empty, and 120
	 * goes to the normal leaderboard.
	 */
	public static void pushAcomplishements(Activity activity, long score, int rankNo) {
		if (! isSignedIn()) {
			Log.v(TAG, "Not signed in ");
			mOutbox.saveLocal( activity, score);
		} else {
			try{
				// submit the score to the leaderboards, only if we have anything to submit
				mOutbox.saveLocal( activity, score);
				// Submits only when the outbox holds a non-negative value; rankNo 1 to 3 picks
				// easy, normal or hard, and any other value submits nothing.
				if (!mOutbox.isEmpty()) {
						switch(rankNo){
						case 1:
							Games.Leaderboards.submitScore(getApiClient(),
									activity.getString(R.string.leaderboard_bestscore_ketchappgod_easy),
									score);
							break;
						case 2:
							Games.Leaderboards.submitScore(getApiClient(),
									activity.getString(R.string.leaderboard_bestscore_ketchappgod_normal),
									score);
							break;
						case 3:
							Games.Leaderboards.submitScore(getApiClient(),
								activity.getString(R.string.leaderboard_bestscore_ketchappgod_hard),
								score);
							break;
						default:
							break;

					}		
				}
			}catch(Exception e){
				// Any exception from submitting is logged and swallowed, so the score then exists
				// only in local storage.
				Log.w(TAG, "Probably not really signed in");
				e.printStackTrace();
			}
		}
	}
	

	public static void reconnectClient() {
		mHelper.reconnectClient();
	}

	public static void setGooglePlayServicesManagerListener(GooglePlayServicesManagerListener mListener){
		listener = mListener;
	}
	
	/**
	 * When signed out, this shows a dialog and does not start sign-in, unlike showLeaderboards.
	 */
	public static void showAchievements(Activity activity) {
		if (!isSignedIn()) {
			showAlert( activity.getString(R.string.achievements_not_available));
		} else {
			activity.startActivityForResult(
					Games.Achievements.getAchievementsIntent(getApiClient()),
					requestCode);
		}
	}

	public static void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	public static void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	public static void showLeaderboards(Activity activity) {
		if (!isSignedIn()) {
			// open the login screen instead
			beginUserInitiatedSignIn();
		} else {
			activity.startActivityForResult(Games.Leaderboards
					.getAllLeaderboardsIntent(getApiClient()), requestCode);
		}
	}


	public static void showWorldLeaderboard(Activity activity) {
		if (!isSignedIn()) {
			// open the login screen instead
			beginUserInitiatedSignIn();

		} else {
			// Same as showLeaderboards, except that if opening the screen throws, sign-in is
			// started instead.
			try{
				activity.startActivityForResult(Games.Leaderboards
						.getAllLeaderboardsIntent(getApiClient()), requestCode);
			}catch(Exception e){
				Log.w(TAG, "Really not signed in");
				e.printStackTrace();
				// open the login screen instead
				beginUserInitiatedSignIn();

			}
		}
	}

	public static void signOut() {
		mHelper.signOut();
	}
	
	/**
	 * Receives true when already signed in at create time or after a successful sign-in, and false
	 * after a failed one.
	 */
	public interface GooglePlayServicesManagerListener extends EventListener{ 

        public void isSignedIn(boolean signedIn);

    }


}
