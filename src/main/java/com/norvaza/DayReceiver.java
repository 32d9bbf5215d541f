/*
 * Reacts to any broadcast by scheduling a repeating, inexact RTC alarm that sends a broadcast to
 * LocReceiver about every half hour, starting now.
 */
package com.norvaza;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class DayReceiver extends BroadcastReceiver {

    private static final String TAG = DayReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "day receiver");

        if (context != null && intent != null) {

            Intent alarmIntent = new Intent(context, LocReceiver.class);

            // A fixed request code of 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
            // new broadcast replaces the alarm instead of adding another.
            int alarmId = 0;
            alarmIntent.putExtra("alarmId", alarmId);
            PendingIntent pending = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device; an alarm that falls due during sleep is delivered when
            // the device next wakes.
            am.setInexactRepeating(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pending);

        }
    }
}
