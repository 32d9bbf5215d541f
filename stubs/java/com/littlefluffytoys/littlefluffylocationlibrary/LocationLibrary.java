// Stand-in for the Little Fluffy Location Library's LocationLibrary
// (com.littlefluffytoys.littlefluffylocationlibrary), which no package registry serves. Written
// from this app's calls only (forceLocationUpdate). It asks Android's LocationManager for one
// fresh fix from the best enabled provider and, when it comes, broadcasts a LocationInfo to the
// app: action LOCATION_CHANGED_ACTION, limited to the app's own package, with the LocationInfo
// as the Serializable extra LOCATION_INFO_EXTRA (the key LocationBroadcastReceiver reads).
package com.littlefluffytoys.littlefluffylocationlibrary;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationLibrary {

	public static final String LOCATION_CHANGED_ACTION = "com.littlefluffytoys.littlefluffylocationlibrary.LOCATION_CHANGED";
	public static final String LOCATION_INFO_EXTRA = "com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo";

	/**
	 * Requests one fix. Nothing happens when no provider is enabled or location is not permitted.
	 */
	public static void forceLocationUpdate(Context context) {
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
		String provider = manager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			return;
		}
		try {
			manager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					Intent intent = new Intent(LOCATION_CHANGED_ACTION);
					intent.setPackage(appContext.getPackageName());
					intent.putExtra(LOCATION_INFO_EXTRA, new LocationInfo(location));
					appContext.sendBroadcast(intent);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			// Location permission not granted: no update.
		}
	}
}
