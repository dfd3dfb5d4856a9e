/*
 * Tests the Play Games path through GooglePlayServicesManager and NativeInterface: sign-in with
 * and without a Google account, where scores go in each case, the leaderboard screen and the
 * sign-out result it can return, the local score outbox, and a repeated create. savedScore reads
 * the outbox's preferences directly and gives -1 when nothing is stored.
 */
package jp.co.velsavex.Social.GooglePlayServices;

import static com.veldanix.impossiblejourney.TestSupport.callNative;
import static com.veldanix.impossiblejourney.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.veldanix.impossiblejourney.TestSupport;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	@After
	public void tearDown() {
		TestSupport.finish();
	}

	private static long savedScore(Context context) {
		return context.getSharedPreferences("VelsavexDefaultOutbox", Context.MODE_PRIVATE)
				.getLong("leaderboard_world_ranking", -1);
	}

	@Test
	public void signedOutScoresStayLocalAndLeaderboardAsksForSignIn() throws Exception {
		// With no Google account on the device, the sign-in at launch fails with SIGN_IN_REQUIRED
		// and logs the failure event once.
		Activity activity = TestSupport.launch();
		assertFalse(GooglePlayServicesManager.isSignedIn());
		assertEquals(ConnectionResult.SIGN_IN_REQUIRED,
				GooglePlayServicesManager.getSignInError().getServiceErrorCode());
		String failed = "logEvent: PLAY_SERVICES_LOGIN_NOK";
		assertEquals(1, Collections.frequency(logs("FlurryAgent"), failed));

		// While signed out, the score is kept only in the outbox, and nothing reaches the Games
		// log.
		callNative("rankingReportScore", 1234L, 1);
		assertEquals(1234L, savedScore(activity));
		assertTrue(logs("Games").isEmpty());

		// While signed out, asking for a leaderboard starts no screen; it begins sign-in again,
		// which fails and logs a second failure.
		callNative("rankingShowLeaderBoard", 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("sign-in is begun again", 2, Collections.frequency(logs("FlurryAgent"), failed));

		GooglePlayServicesManager.showAchievements(activity);
		assertEquals(activity.getString(com.veldanix.impossiblejourney.R.string.achievements_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void signedInScoresGoToTheirLeaderboard() throws Exception {
		// A Google account on the device lets the sign-in at launch succeed.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("player@example.com", "com.google"));
		Activity activity = TestSupport.launch();
		assertTrue(GooglePlayServicesManager.isSignedIn());
		assertTrue(logs("FlurryAgent").contains("logEvent: PLAY_SERVICES_LOGIN_OK"));

		// Ranks 1 to 3 go to the easy, normal and hard leaderboards and rank 4 goes to none, yet
		// the outbox still ends with 400, the last score.
		for (int rank = 1; rank <= 4; rank++) {
			callNative("rankingReportScore", 100L * rank, rank);
		}
		assertEquals(Arrays.asList("submitScore: leaderboard_bestscore_easy 100",
				"submitScore: leaderboard_bestscore_normal 200",
				"submitScore: leaderboard_bestscore_hard 300"), logs("Games"));
		assertEquals(400L, savedScore(activity));

		callNative("rankingShowLeaderBoard", 1);
		ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		// The leaderboard screen is started for a result with request code 9001, so its answer
		// comes back through the activity's result handling.
		assertEquals(9001, leaderboards.requestCode);

		// The player signs out in the Games screen.
		shadowOf(activity).receiveResult(leaderboards.intent, 10001, new Intent());
		// Result 10001 reaches GameHelper.onActivityResult, which disconnects; reconnectClient
		// then signs in again once the main looper runs.
		assertFalse(GooglePlayServicesManager.isSignedIn());
		GooglePlayServicesManager.reconnectClient();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GooglePlayServicesManager.isSignedIn());
		// This connection carried no invitation, so none was recorded.
		assertNull(GooglePlayServicesManager.getInvitationId());
		GooglePlayServicesManager.signOut();
		assertFalse(GooglePlayServicesManager.isSignedIn());
	}

	@Test
	public void outboxKeepsScoresFromReset() {
		Context context = RuntimeEnvironment.getApplication();
		VelsavexDefaultOutbox outbox = new VelsavexDefaultOutbox();
		outbox.loadLocal(context);
		assertTrue(outbox.isEmpty());
		// Saving -1000 or -998 stores nothing, as the default of -1 shows, while 42 set through
		// the setter and -999 are stored; after saving 0, a reload finds the outbox no longer
		// empty.
		outbox.saveLocal(context, -1000);
		outbox.saveLocal(context, -998);
		assertEquals(-1, savedScore(context));
		outbox.setLeaderboard_world_ranking(42);
		outbox.saveLocal(context);
		assertEquals(42, savedScore(context));
		outbox.saveLocal(context, -999);
		assertEquals(-999, savedScore(context));
		outbox.saveLocal(context, 0);
		outbox.loadLocal(context);
		assertFalse(outbox.isEmpty());
	}

	@Test
	public void secondCreateBeforeDestroyIsLogged() throws Exception {
		Activity activity = TestSupport.launch();
		// A second doOnCreate before destroy reaches GameHelper.setup again, and its
		// IllegalStateException is logged under the manager's tag, prefixed with ISE.
		GooglePlayServicesManager.doOnCreate(activity);
		assertTrue(logs("GooglePlayServicesManager").contains(
				"ISE:java.lang.IllegalStateException: GameHelper: setup called twice"));
	}
}
