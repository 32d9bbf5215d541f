package com.talletor.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvaza.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.talletor.common.customviews.ProgressBarHandler;
import com.talletor.networking.service.RetrofitService;

import org.json.JSONArray;
import org.json.JSONException;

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
    builder.setPositiveButton(R.string.txt_ok, new ErrorDialogOkListener(config));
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
    remoteConfig.fetch().addOnCompleteListener(activity, new FetchCompleteListener(this, remoteConfig, activity, progressBarHandler, result));
  }
  
  public static interface OnFirebaseRemoteConfigResult {
    void onConfigReady();
  }

  /**
   * First step, run when remoteConfig.fetch() completes. It holds everything the final step needs,
   * because that step reaches it only through parent.
   */
  static class FetchCompleteListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig owner;
    public final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    public final AppCompatActivity activity;
    public final ProgressBarHandler progressBar;
    public final FirebaseRemoteConfig.OnFirebaseRemoteConfigResult result;

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
      if(task.isSuccessful()) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = this.remoteConfig;
        // The follow-up (fetch, then activate) runs only when the first fetch succeeded. It is also
        // bound to the activity.
        config.fetchAndActivate().addOnCompleteListener(this.activity, new CertificatePinsListener(this));
      } else {
        // On this path the pins are never set and onConfigReady() is never called.
        FirebaseRemoteConfig owner = this.owner;
        String message = this.activity.getResources().getString(R.string.txt_something_went_wrong);
        FirebaseRemoteConfig.showErrorDialog(owner, message);
      }

    }

    public FetchCompleteListener(FirebaseRemoteConfig owner,
        com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig, AppCompatActivity activity,
        ProgressBarHandler progressBar, FirebaseRemoteConfig.OnFirebaseRemoteConfigResult result) {
      this.owner = owner;
      this.remoteConfig = remoteConfig;
      this.activity = activity;
      this.progressBar = progressBar;
      this.result = result;
    }
  }

  /**
   * Final step: parses the remote string as a JSON array of pin hashes. onConfigReady() runs only
   * when the array parses. Every other outcome shows the error dialog instead.
   */
  static class CertificatePinsListener implements OnCompleteListener<Boolean> {
    public final FetchCompleteListener parent;

    @Override
    public final void onComplete(@NonNull Task<Boolean> task) {
      if(task.isSuccessful()) {
        JSONArray pins = null;

        try {
          // The original call names no key; "certificate_pins" is this build's own key for the pin list.
          pins = new JSONArray(this.parent.remoteConfig.getString("certificate_pins"));
        } catch (JSONException e) {
          // handled below as a missing array
        }

        if(pins == null) {
          FirebaseRemoteConfig owner = this.parent.owner;
          String message = this.parent.activity.getResources().getString(R.string.txt_something_went_wrong);
          FirebaseRemoteConfig.showErrorDialog(owner, message);
        } else {
          int count = pins.length();
          // A new array replaces any earlier pins, so each successful fetch fully overrides the
          // previous set. An empty remote array gives zero pins and still reports ready.
          RetrofitService.certificatePins = new String[count];

          // Each remote entry becomes a "sha256/" certificate pin
          for(int i = 0; i < pins.length(); ++i) {
            try {
              // Example: the entry "abc=" is stored as "sha256/abc=".
              RetrofitService.certificatePins[i] = "sha256/" + pins.getString(i);
            } catch (JSONException e) {
            }
          }

          this.parent.progressBar.hide();
          this.parent.result.onConfigReady();
        }
      } else {
        FirebaseRemoteConfig owner = this.parent.owner;
        String message = this.parent.activity.getResources().getString(R.string.txt_something_went_wrong);
        FirebaseRemoteConfig.showErrorDialog(owner, message);
      }

    }

    public CertificatePinsListener(FetchCompleteListener parent) {
      this.parent = parent;
    }
  }

  /**
   * OK of the error dialog FirebaseRemoteConfig.showErrorDialog shows: without the pins the caller
   * cannot go on, so OK closes the dialog and the activity that asked for the configuration.
   */
  static class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    public final FirebaseRemoteConfig config;

    public ErrorDialogOkListener(FirebaseRemoteConfig config) {
      this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.config.activity.finish();
    }
  }
}
