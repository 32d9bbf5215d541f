package com.talletor.common;

import androidx.annotation.NonNull;

import com.norvaza.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talletor.networking.service.RetrofitService;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Final step: parses the remote string as a JSON array of pin hashes. onConfigReady() runs only
 * when the array parses. Every other outcome shows the error dialog instead.
 */
class FirebaseRemoteConfig$1$1 implements OnCompleteListener<Boolean> {
   public final FirebaseRemoteConfig$1 parent;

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

   public FirebaseRemoteConfig$1$1(FirebaseRemoteConfig$1 parent) {
      this.parent = parent;
   }
}
