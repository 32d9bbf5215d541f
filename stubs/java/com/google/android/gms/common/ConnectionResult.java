// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which no
// package registry serves as used here. Written from this app's calls only (SUCCESS).
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
