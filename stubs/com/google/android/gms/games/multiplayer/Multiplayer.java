/*
 * Stand-in for Google Play services' games API (see GoogleApiClient): the key of the invitation
 * that a connection hint may bring.
 */
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
	String EXTRA_INVITATION = "invitation";
}
