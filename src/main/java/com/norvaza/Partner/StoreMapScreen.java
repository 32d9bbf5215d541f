/*
 * A screen whose drive button opens turn-by-turn navigation to a store's coordinates. The
 * coordinates come from the fragment arguments under "latitude" and "longitude". If no installed
 * app can take the navigation intent, a toast is shown instead.
 */
package com.norvaza.Partner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.R;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

public class StoreMapScreen extends Fragment {

    private Bundle b;
    private double latitude,longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.store_map_screen, null);
        Button driveButton = (Button) v.findViewById(R.id.btn_drive_by);
        driveButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // LocationInfo supplies the last position recorded by the location library.
                LocationInfo info = new LocationInfo(getActivity());
                String lon = info.lastLat+"";
                String lat = info.lastLong+"";
                // The destination is the store position read from the arguments further down in
                // onCreateView, which has finished before any click can happen.
                String destLat = latitude+"";
                String destLon = longitude+"";
                try {

                    openMapNavigation(lat, lon, destLat, destLon);

                } catch (Exception e) {
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // intent, and that lands in this catch.
                    Toast.makeText(getActivity(), "Maps not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Without arguments, both coordinates stay 0.0.
        if(getArguments() != null) {
            b = getArguments();
            latitude = b.getDouble("latitude");
            longitude = b.getDouble("longitude");
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
    }

    private void openMapNavigation(String lat, String lon, String destLat, String destLon) {
        String uri = "http://maps.google.com/maps?saddr=" + lat
                + "," + lon+"&daddr="+destLat+","+destLon;
        // The launched URI holds only the destination; for example, 12.5 and 77.25 give
        // "google.navigation:q=12.5,77.25".
        uri = "google.navigation:q=" + destLat + ","
                + destLon;
        Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        startActivity(intent1);
    }

    private void openMapUrl(String latitude, String longitude) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=20.344,34.34&daddr=20.5666,45.345"));

        startActivity(intent);
    }
}
