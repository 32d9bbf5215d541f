package com.talletor.common;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvaza.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talletor.common.customviews.ProgressBarHandler;

/**
 * First step, run when remoteConfig.fetch() completes. It holds everything the final step needs,
 * because that step reaches it only through parent.
 */
class FirebaseRemoteConfig$1 implements OnCompleteListener<Void> {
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
         config.fetchAndActivate().addOnCompleteListener(this.activity, new FirebaseRemoteConfig$1$1(this));
      } else {
         // On this path the pins are never set and onConfigReady() is never called.
         FirebaseRemoteConfig owner = this.owner;
         String message = this.activity.getResources().getString(R.string.txt_something_went_wrong);
         FirebaseRemoteConfig.showErrorDialog(owner, message);
      }

   }

   public FirebaseRemoteConfig$1(FirebaseRemoteConfig owner,
         com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig, AppCompatActivity activity,
         ProgressBarHandler progressBar, FirebaseRemoteConfig.OnFirebaseRemoteConfigResult result) {
      this.owner = owner;
      this.remoteConfig = remoteConfig;
      this.activity = activity;
      this.progressBar = progressBar;
      this.result = result;
   }
}
