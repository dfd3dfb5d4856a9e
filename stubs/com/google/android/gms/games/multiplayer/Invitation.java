/*
 * Stand-in for Google Play services' games API (see GoogleApiClient): an invitation to a game.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {
	String getInvitationId();
}
