/*
 * Stand-in for Google Play services, which no registry here serves. A sign-in service is not
 * rebuilt: the client connects, on the main thread, when the device has a Google account, and
 * otherwise fails with SIGN_IN_REQUIRED. Only the members that the project calls.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	private static final String TAG = "GoogleApiClient";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context, ConnectionCallbacks callbacks,
				OnConnectionFailedListener failedListener) {
			client = new GoogleApiClient(context, callbacks, failedListener);
		}

		public Builder addApi(Api api) {
			Log.d(TAG, "addApi: " + api.name);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting = false;
	private boolean connected = false;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Does nothing while connected or connecting; a disconnect before the answer cancels it.
	 */
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				if (AccountManager.get(context).getAccountsByType("com.google").length > 0) {
					connected = true;
					callbacks.onConnected(null);
				} else {
					failedListener.onConnectionFailed(
							new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}
}
