/*
 * Starts location updates when the service is created and stops them when it is destroyed;
 * onHandleIntent does nothing, so the service's lifetime alone bounds the updates. onCreate needs
 * both location permissions. It requests updates from the network provider at most once a minute
 * or per 10 m, and falls back to GPS and then to passive only when IllegalArgumentException
 * reports the previous provider missing. Each listener stores the latest fix in mLastLocation.
 */
package com.norvaza;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PiwikLocation extends IntentService {

    private static final String TAG = "KK";
    private Location mLastLocation;
    /**
     * 1000 * 60 * 1 = 60000 ms, the minimum time between updates.
     */
    private static final int LOCATION_INTERVAL = 1000 * 60 * 1;
    /**
     * The minimum movement, in meters, before a new update is delivered.
     */
    private static final float LOCATION_DISTANCE = 10;

    private LocationManager mLocationManager;

    /**
     * Index order matters: onCreate uses [1] for network, [0] for GPS and [2] for passive.
     */
    private LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER),
            new LocationListener(LocationManager.PASSIVE_PROVIDER)
    };

    public PiwikLocation() {
        // The empty string is the name given to the IntentService worker thread.
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("KK", "onCreate");
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initializeLocationManager();
            try {
                // A SecurityException is only logged and does not lead to trying the next
                // provider.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                        mLocationListeners[1]);
            } catch (java.lang.SecurityException ex) {
                Log.i(TAG, "fail to request location update, ignore", ex);
            } catch (IllegalArgumentException ex) {
                Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                try {
                    mLocationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                            mLocationListeners[0]);
                } catch (java.lang.SecurityException e1) {
                    Log.i(TAG, "fail to request location update, ignore", e1);
                } catch (IllegalArgumentException e1) {
                    Log.d(TAG, "gps provider does not exist " + e1.getMessage());
                    try {
                        mLocationManager.requestLocationUpdates(
                                LocationManager.PASSIVE_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                                mLocationListeners[2]);
                    } catch (java.lang.SecurityException e2) {
                        Log.i(TAG, "fail to request location update, ignore", e2);
                    } catch (IllegalArgumentException e2) {
                        Log.d(TAG, "passive provider does not exist " + e2.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e("KK", "onDestroy");
        if (mLocationManager != null) {
            // All three listeners are removed, even when only one was registered.
            for (LocationListener listener : mLocationListeners) {
                try {
                    mLocationManager.removeUpdates(listener);
                } catch (java.lang.SecurityException ex) {
                    Log.i(TAG, "fail to remove location listener, ignore", ex);
                }
            }
        }
        super.onDestroy();
    }

    private void initializeLocationManager() {
        Log.e("KK", "initializeLocationManager");
        // The manager is fetched once, from the application context.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private class LocationListener implements android.location.LocationListener {


        /**
         * Each constructor replaces mLastLocation with an empty Location for its provider, so once
         * the array is built the field holds the passive one.
         */
        public LocationListener(String provider) {
            Log.e("KK", "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {

            Log.e("KK", "onLocationChanged: " + location);
            // After the fix is copied into the old object, the field is pointed at the delivered
            // Location itself.
            mLastLocation.set(location);
            mLastLocation = location;

            if (mLastLocation != null)
                {}
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("KK", "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("KK", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("KK", "onStatusChanged: " + provider);
        }
    }
}
