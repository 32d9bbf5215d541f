package com.talletor.common;

import android.content.Context;
import android.content.IntentSender;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.norvaza.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomTextView;

/**
 * Drives the update banner inside container. appUpdateManager and appUpdateInfo must be assigned
 * from outside before the download or install button is clicked.
 */
public class InAppUpdate
  implements View.OnClickListener
{
  public AppUpdateManager appUpdateManager;
  public AppUpdateInfo appUpdateInfo;
  public CustomTextView btnDownload;
  public CustomTextView btnInstallNow;
  public CustomTextView btnLater;
  public LinearLayout buttonsView;
  public LinearLayout container;
  public Context context;
  public LinearLayout downloadingView;
  /**
   * Only states 2, 11 and 4 change anything; all other states are ignored.
   */
  public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener()
  {
    @Override
    public final void onStateUpdate(InstallState state)
    {
      // State 2 switches to the progress layout, and state 11 switches to the install prompt.
      if (state.installStatus() == 2) {
        InAppUpdate.showDownloadingState(InAppUpdate.this);
        return;
      }
      if (state.installStatus() == 11)
      {
        InAppUpdate.showDownloadedState(InAppUpdate.this);
        return;
      }
      // On state 4 the listener unregisters itself. If no manager is set, nothing happens.
      if (state.installStatus() == 4)
      {
        InAppUpdate update = InAppUpdate.this;
        AppUpdateManager manager = update.appUpdateManager;
        if (manager != null) {
          manager.unregisterListener(update.installStateListener);
        }
      }
    }
  };
  public CustomTextView tvDownloading;
  public CustomTextView tvDownloadingInfo;
  
  /**
   * 8 is View.GONE, so the banner stays hidden until a caller shows it. Every child id must exist
   * in container, or a lookup returns null and the calls below throw.
   */
  public InAppUpdate(LinearLayout container, FragmentActivity activity)
  {
    this.container = container;
    this.context = activity;
    container.setVisibility(8);
    this.downloadingView = ((LinearLayout)this.container.findViewById(R.id.ll_downloading_view));
    this.buttonsView = ((LinearLayout)this.container.findViewById(R.id.ll_buttons));
    this.tvDownloading = ((CustomTextView)this.container.findViewById(R.id.text_downloading));
    this.btnDownload = ((CustomTextView)this.container.findViewById(R.id.btn_download));
    this.btnInstallNow = ((CustomTextView)this.container.findViewById(R.id.btn_install_now));
    this.btnLater = ((CustomTextView)this.container.findViewById(R.id.btn_later));
    this.tvDownloadingInfo = ((CustomTextView)this.container.findViewById(R.id.text_downloading_info));
    StringBuilder info = new StringBuilder();
    info.append(this.context.getResources().getString(R.string.app_name));
    info.append(" ");
    info.append(this.context.getResources().getString(R.string.app_update_info));
    this.tvDownloadingInfo.setText(info.toString());
    this.btnDownload.setOnClickListener(this);
    this.btnInstallNow.setOnClickListener(this);
    this.btnLater.setOnClickListener(this);
  }
  
  /**
   * Hides the download button and the progress view, leaving Install now in the buttons row.
   */
  public static void showDownloadedState(InAppUpdate update)
  {
    update.btnDownload.setVisibility(8);
    update.btnInstallNow.setVisibility(0);
    update.buttonsView.setVisibility(0);
    update.downloadingView.setVisibility(8);
    update.tvDownloadingInfo.setText(update.context.getResources().getString(R.string.update_downloaded));
  }
  
  public static void showDownloadingState(InAppUpdate update)
  {
    update.buttonsView.setVisibility(8);
    update.downloadingView.setVisibility(0);
    update.tvDownloadingInfo.setText(update.context.getResources().getString(R.string.download_in_progress));
    update.tvDownloading.setText(update.context.getResources().getString(R.string.txt_downloading));
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_download: 
      try
      {
        // context is cast to BaseActivity, so the activity given to the constructor must be one,
        // or this click throws ClassCastException. A SendIntentException is ignored and the banner
        // stays unchanged.
        this.appUpdateManager.startUpdateFlowForResult(this.appUpdateInfo, AppUpdateType.FLEXIBLE, (BaseActivity)this.context, 1);
      }
      catch (IntentSender.SendIntentException e) {}
      break;
    case R.id.btn_install_now: 
      this.appUpdateManager.completeUpdate();
      break;
    // Later only hides the banner; the state listener stays registered.
    case R.id.btn_later: 
      this.container.setVisibility(8);
      break;
    default: 
      break;
    }
  }

  /**
   * Answer of the update check (DashboardFragment): keeps the update's info for the download button
   * and, when a newer version may be downloaded in the background (a flexible update), shows the
   * banner and starts hearing the download's progress.
   */
  public static class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    public final InAppUpdate update;

    public UpdateCheckListener(InAppUpdate update) {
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
}
