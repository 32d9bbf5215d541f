package com.talletor.common;

import android.content.DialogInterface;

/**
 * OK of the error dialog FirebaseRemoteConfig.showErrorDialog shows: without the pins the caller
 * cannot go on, so OK closes the dialog and the activity that asked for the configuration.
 */
class FirebaseRemoteConfig$2 implements DialogInterface.OnClickListener {
   public final FirebaseRemoteConfig config;

   public FirebaseRemoteConfig$2(FirebaseRemoteConfig config) {
      this.config = config;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.config.activity.finish();
   }
}
