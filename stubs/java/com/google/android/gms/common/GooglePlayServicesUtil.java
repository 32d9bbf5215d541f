// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common),
// which no package registry serves as used here. Written from this app's calls only
// (isGooglePlayServicesAvailable). The services this app uses from Play services (push
// registration, maps) are the stand-ins beside this file, which are always present, so the
// answer is ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
