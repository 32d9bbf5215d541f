/*
 * Initialises Firebase and Matomo tracking for the app and tracks which activity is in the
 * foreground. onCreate stores the instance, registers lifecycle callbacks that keep
 * currentActivity up to date, and switches Firebase in-app messages on or off depending on which
 * activity starts. Other classes reach the foreground activity through
 * getInstance().currentActivity. onCreateTrackerConfig gives Matomo its tracker settings from a
 * resource.
 */
package com.talletor.common;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvaza.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.talletor.common.activity.HomeActivity;

import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.MatomoApplication;

public class Application extends MatomoApplication {
    /**
     * Set on create, start and resume, and set to null on pause, so it is null between one
     * activity pausing and the next one being created, started or resumed.
     */
    public Activity currentActivity;
    public static Application instance;

    /**
     * Returns the instance stored by onCreate when the app has started. Only when none exists does
     * it construct one and run onCreate on it by hand.
     */
    public static synchronized Application getInstance() {
        if (instance == null) {
            instance = new Application();
            instance.onCreate();
        }
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Stored after Firebase is initialised, so code reaching the app through getInstance finds
        // Firebase ready.
        instance = this;
        FirebaseAnalytics.getInstance(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public final void onActivityStarted(@NonNull Activity activity) {
                currentActivity = activity;
                // In-app messages are shown only on the home screen
                if (currentActivity instanceof HomeActivity) {
                    FirebaseInAppMessaging messaging = FirebaseApp.getInstance().get(FirebaseInAppMessaging.class);
                    // Starting HomeActivity lifts suppression; starting any other activity sets it
                    // again, so messages follow the most recently started screen.
                    messaging.setMessagesSuppressed(false);
                } else {
                    FirebaseInAppMessaging messaging = FirebaseApp.getInstance().get(FirebaseInAppMessaging.class);
                    messaging.setMessagesSuppressed(true);
                }
            }

            @Override
            public final void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public final void onActivityPaused(@NonNull Activity activity) {
                // Readers of currentActivity must allow for null until another activity is
                // created, started or resumed.
                currentActivity = null;
            }

            @Override
            public final void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public final void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @Override
    public final TrackerBuilder onCreateTrackerConfig() {
        // The Matomo site id comes from an integer resource, so each build can use its own site.
        int id = getResources().getInteger(R.integer.matomo_app_id);
        return TrackerBuilder.createDefault("https://analytics.loyalty.example/piwik/piwik.php", id);
    }
}
