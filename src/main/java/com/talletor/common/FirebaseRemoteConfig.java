package com.talletor.common;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norvaza.R;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.talletor.common.customviews.ProgressBarHandler;

/**
 * Fetches remote config and turns it into certificate pins for RetrofitService before the caller
 * may go on. activity is overwritten on every call.
 */
public class FirebaseRemoteConfig {
  public AppCompatActivity activity;

  /**
   * Uses config.activity, so it only works after fetchRemoteConfig has set it. The dialog cannot
   * be cancelled; OK is the only way out.
   */
  public static void showErrorDialog(FirebaseRemoteConfig config, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(config.activity, R.style.CustomDialogTheme);
    builder.setMessage(message);
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.txt_ok, new FirebaseRemoteConfig$2(config));
    builder.create().show();
  }
  
  public final void fetchRemoteConfig(AppCompatActivity activity, OnFirebaseRemoteConfigResult result) {
    this.activity = activity;
    // The progress handler is a process-wide singleton created with the first activity that asks
    // for it. Later calls reuse it.
    if (ProgressBarHandler.instance == null) {
      ProgressBarHandler.instance = new ProgressBarHandler(activity);
    }
    ProgressBarHandler progressBarHandler = ProgressBarHandler.instance;
    progressBarHandler.progressView.setVisibility(View.VISIBLE);
    // Any exception from FirebaseApp.initializeApp is swallowed so the fetch still goes ahead.
    try {
      FirebaseApp.initializeApp(activity);
    } catch (Exception exception) {}
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
    // Fetch without a minimum interval
    builder.setMinimumFetchIntervalInSeconds(0L);
    FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = builder.build();
    remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
    // The listener is bound to the activity, so the callback is dropped if the activity stops
    // first.
    remoteConfig.fetch().addOnCompleteListener(activity, new FirebaseRemoteConfig$1(this, remoteConfig, activity, progressBarHandler, result));
  }
  
  public static interface OnFirebaseRemoteConfigResult {
    void onConfigReady();
  }
}
