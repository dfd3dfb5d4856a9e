/*
 * Wraps one GoogleApiClient for sign-in. setup builds it, onStart and onStop tie connecting to the
 * activity's lifecycle, and this class, as the client's own connection callback, records a failure
 * reason or an invitation id and then tells the listener. Two states decide whether onStart
 * connects: mConnectOnStart, which signOut and a sign-out result from a Games screen clear, and
 * mSignInFailureReason, which a failed connection sets; beginUserInitiatedSignIn resets both and
 * connects. setup must come before onStart, onStop, beginUserInitiatedSignIn and reconnectClient,
 * which use the client without a null check.
 */
package jp.co.velsavex.Social.GooglePlayServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Signs the player in to Play Games for one activity: builds the client, connects it with the
 * activity's start and disconnects it at stop, and reports each sign-in result to its listener.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "GameHelper";
	/**
	 * Bit within the constructor's clients argument; when it is set, setup adds Games.API to the
	 * client, and when it is clear, the client is built with no API.
	 */
	private static final int CLIENT_GAMES = 0x01;
	/** What a Games screen answers when the player signed out there. */
	private static final int RESULT_RECONNECT_REQUIRED = 10001;

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		private final int mServiceErrorCode;

		SignInFailureReason(int serviceErrorCode) {
			mServiceErrorCode = serviceErrorCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}
	}

	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	private boolean mDebugLog = false;
	// False once the player signed out, so that onStart does not sign in again.
	private boolean mConnectOnStart = true;
	/**
	 * Null unless the last connection attempt failed. While it is set, onStart does not connect;
	 * onConnected and beginUserInitiatedSignIn clear it.
	 */
	private SignInFailureReason mSignInFailureReason = null;
	/**
	 * Set only when a connection hint carries an invitation, and never cleared, so a later
	 * connection without one keeps the old id.
	 */
	private String mInvitationId = null;

	public GameHelper(Activity activity, int clients) {
		mActivity = activity;
		mRequestedClients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}

	/**
	 * Builds the client. A helper is set up once: a second call throws IllegalStateException.
	 */
	public void setup(GameHelperListener listener) {
		if (mGoogleApiClient != null) {
			throw new IllegalStateException("GameHelper: setup called twice");
		}
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
		debugLog("setup: client built");
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void onStart(Activity activity) {
		// The stored activity is replaced, so dialogs built later attach to the activity that is
		// now started.
		mActivity = activity;
		if (mConnectOnStart && mSignInFailureReason == null) {
			debugLog("onStart: connecting");
			mGoogleApiClient.connect();
		} else {
			debugLog("onStart: not connecting, the player signed out or a sign-in failed");
		}
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mGoogleApiClient.disconnect();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			debugLog("beginUserInitiatedSignIn: already signed in");
			// Already connected: the listener still hears of success, so a caller gets an answer
			// either way.
			notifyListener(true);
			return;
		}
		debugLog("beginUserInitiatedSignIn: connecting");
		// Clearing both states lets later onStart calls connect again, not only this attempt.
		mConnectOnStart = true;
		mSignInFailureReason = null;
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		mSignInFailureReason = null;
		// The hint may be null; an invitation in it is the one the player opened the game from.
		if (connectionHint != null) {
			Invitation invitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
			if (invitation != null) {
				mInvitationId = invitation.getInvitationId();
			}
		}
		notifyListener(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result.getErrorCode());
		// The client's error code is kept for getSignInError, for example
		// ConnectionResult.SIGN_IN_REQUIRED when no account is signed in.
		mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
		notifyListener(false);
	}

	/**
	 * With no listener set, the result is dropped.
	 */
	private void notifyListener(boolean success) {
		if (mListener != null) {
			if (success) {
				mListener.onSignInSucceeded();
			} else {
				mListener.onSignInFailed();
			}
		}
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void reconnectClient() {
		debugLog("reconnectClient");
		// Disconnecting first makes connect run a fresh attempt, whose result comes back through
		// onConnected or onConnectionFailed.
		mGoogleApiClient.disconnect();
		mGoogleApiClient.connect();
	}

	public void signOut() {
		if (!isSignedIn()) {
			debugLog("signOut: not signed in");
			return;
		}
		// Signs out of Games while the client is still connected, then clears mConnectOnStart so
		// that the next onStart does not sign in again.
		Games.signOut(mGoogleApiClient);
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debugLog("onActivityResult: request " + requestCode + ", response " + responseCode);
		if (responseCode == RESULT_RECONNECT_REQUIRED) {
			// The player signed out in a Games screen.
			mConnectOnStart = false;
			mGoogleApiClient.disconnect();
		}
	}

	public Dialog makeSimpleDialog(String message) {
		return makeSimpleDialog(null, message);
	}

	public Dialog makeSimpleDialog(String title, String message) {
		// The one-argument form passes a null title, which gives a dialog without one; the OK
		// button has no listener, so it only dismisses.
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}
