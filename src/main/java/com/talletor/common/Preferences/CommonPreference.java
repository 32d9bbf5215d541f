package com.talletor.common.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletor.common.Application;

/**
 * Plain values of the com.talletor screens, kept in the app's prefs file "NorvaZa" (the file
 * NorvaZaPrefs keeps), so both sides read the same cart count and cached lists.
 */
public class CommonPreference {

    public static SharedPreferences sharedPreferences =
            Application.getInstance().getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);

    public static void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
