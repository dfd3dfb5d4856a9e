/*
 * Stand-in for Google Play services, which no registry here serves (a sign-in service is not
 * rebuilt): the result of a failed connection. Only the members that the project calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
