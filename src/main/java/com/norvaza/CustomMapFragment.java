package com.norvaza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Centers a map on the "latitude" and "longitude" arguments and drops a marker there.
 */
public class CustomMapFragment extends SupportMapFragment {
    private Bundle b;
    private double latitude;
    private double longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments both fields stay 0.0, which the check below reads as no location.
        if (getArguments() != null) {
            b = getArguments();
            latitude = b.getDouble("latitude");
            longitude = b.getDouble("longitude");
        }

        try {
            // Any exception in this block, including a null map from getMap, ends in the
            // not-installed toast.
            GoogleMap googleMap = getMap();
            // 0,0 means no location was passed in the arguments
            if (latitude == 0 && longitude == 0) {
                Toast.makeText(getActivity(), "Location Not Available",
                        Toast.LENGTH_LONG).show();
            } else {

                LatLng latLng = new LatLng(latitude, longitude);

                if (latLng != null) {
                    // The camera jumps to the point at once, then animates to zoom level 15.
                    googleMap.moveCamera(CameraUpdateFactory
                            .newLatLng(latLng));
                    googleMap.animateCamera(CameraUpdateFactory
                            .zoomTo(15));

                    MarkerOptions markerOptions = new MarkerOptions().position(latLng);
                    UiSettings settings;
                    if (googleMap.getUiSettings() != null) {
                        settings = googleMap.getUiSettings();
                        // Hides the on-screen zoom buttons. Gesture zoom is left as is.
                        settings.setZoomControlsEnabled(false);

                    }
                    if (markerOptions != null) {
                        googleMap.addMarker(markerOptions);
                    } else {
                        Toast.makeText(getActivity(), "Location Not Available",
                                Toast.LENGTH_LONG).show();

                    }

                }

            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Sorry, Maps application is Not Installed/Disabled",
                    Toast.LENGTH_LONG).show();

        }
        return view;
    }
}
