/*
 * Receives location broadcasts from the Little Fluffy Location library. When both fine and coarse
 * location permission are granted, it posts the last latitude and longitude to a logging endpoint,
 * together with device info, a device UUID, the member id and the name of the best enabled
 * provider. Any exception is printed and swallowed, so a failed post or a malformed broadcast
 * never reaches the caller. The handler given to the post has no cases, so its replies are
 * ignored.
 */
package com.norvaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.norvaza.Networking.PostToUrlAlertless;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import org.json.JSONObject;

public class LocationBroadcastReceiver extends BroadcastReceiver {

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
if(intent !=null && context !=null){
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The library stores its LocationInfo under its own class name as the extra key; a
                // broadcast without that extra sends nothing.
                LocationInfo locationInfo = (LocationInfo) intent.getSerializableExtra("com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo");
                SharedPreferences prefs = context.getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
                LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                if (locationInfo != null){
                    // With an empty Criteria and enabledOnly true, this names an enabled provider;
                    // if none is enabled it returns null, and org.json then omits "Description".
                    String provider = mLocationManager.getBestProvider(criteria, true);
                    JSONObject params = new JSONObject();
                    params.put("LogType", "Common");
                    params.put("Latitude", String.valueOf(locationInfo.lastLat));
                    params.put("Longitude", String.valueOf(locationInfo.lastLong));
                    params.put("BrowserHeader", Utils.getDeviceInfo(context));
                    params.put("DeviceId", Utils.getUUID(context));
                    String memberId = new NorvaZaPrefs(context).getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID);
                    // An empty stored member id is sent as "0".
                    params.put("MemberId", memberId.length() > 0 ? memberId : "0");
                    params.put("Description", provider);
                    Log.e("KK","provider "+provider);
                    PostToUrlAlertless.normalPost("https://api.service.example/v9/Common/MobileUserLoging",params,handler,context);
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }


}
