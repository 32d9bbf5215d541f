package com.talletor.common;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Answer of the update check (DashboardFragment): keeps the update's info for the download button
 * and, when a newer version may be downloaded in the background (a flexible update), shows the
 * banner and starts hearing the download's progress.
 */
public class InAppUpdate$1 implements OnSuccessListener<AppUpdateInfo> {
    public final InAppUpdate update;

    public InAppUpdate$1(InAppUpdate update) {
        this.update = update;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        update.appUpdateInfo = info;
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            update.appUpdateManager.registerListener(update.installStateListener);
            update.container.setVisibility(View.VISIBLE);
        }
    }
}
