/*
 * Stand-in for Google Play services (see GoogleApiClient): an API that a client asks for.
 */
package com.google.android.gms.common.api;

public final class Api {
	final String name;

	public Api(String name) {
		this.name = name;
	}
}
