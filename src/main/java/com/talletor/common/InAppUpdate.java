/*
 * Shows an update banner inside a given container and drives a flexible app update through Play
 * Core's AppUpdateManager. The constructor hides the banner and finds its children.
 * UpdateCheckListener stores the check result, and when a flexible update is available it reveals
 * the banner and registers installStateListener. Button taps arrive in onClick, while
 * install-state callbacks switch the banner between download progress and the install prompt.
 * Nothing in this class sets appUpdateManager, so a caller must assign it before the check answers
 * or a button is tapped.
 */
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
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomTextView;

public class InAppUpdate
  implements View.OnClickListener
{
  /**
   * Used without a null check by UpdateCheckListener.onSuccess and by both update buttons; only
   * the INSTALLED branch checks it.
   */
  public AppUpdateManager appUpdateManager;
  /**
   * Stored by UpdateCheckListener whatever the availability, and passed to
   * startUpdateFlowForResult by the download button.
   */
  public AppUpdateInfo appUpdateInfo;
  public CustomTextView btnDownload;
  public CustomTextView btnInstallNow;
  public CustomTextView btnLater;
  public LinearLayout buttonsView;
  public LinearLayout container;
  /**
   * The activity given to the constructor; onClick casts it to BaseActivity, so the download
   * button works only when that activity is a BaseActivity.
   */
  public Context context;
  public LinearLayout downloadingView;
  /**
   * Only DOWNLOADING, DOWNLOADED and INSTALLED change anything; all other states are ignored.
   */
  public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener()
  {
    @Override
    public final void onStateUpdate(InstallState state)
    {
      // DOWNLOADING switches to the progress layout, and DOWNLOADED switches to the install prompt.
      if (state.installStatus() == InstallStatus.DOWNLOADING) {
        InAppUpdate.showDownloadingState(InAppUpdate.this);
        return;
      }
      if (state.installStatus() == InstallStatus.DOWNLOADED)
      {
        InAppUpdate.showDownloadedState(InAppUpdate.this);
        return;
      }
      // On INSTALLED the listener unregisters itself. If no manager is set, nothing happens.
      if (state.installStatus() == InstallStatus.INSTALLED)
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
   * The banner starts as View.GONE, so it stays hidden until a caller shows it. Every child id must
   * exist in container, or a lookup returns null and the calls below throw.
   */
  public InAppUpdate(LinearLayout container, FragmentActivity activity)
  {
    this.container = container;
    this.context = activity;
    container.setVisibility(View.GONE);
    this.downloadingView = ((LinearLayout)this.container.findViewById(R.id.ll_downloading_view));
    this.buttonsView = ((LinearLayout)this.container.findViewById(R.id.ll_buttons));
    this.tvDownloading = ((CustomTextView)this.container.findViewById(R.id.text_downloading));
    this.btnDownload = ((CustomTextView)this.container.findViewById(R.id.btn_download));
    this.btnInstallNow = ((CustomTextView)this.container.findViewById(R.id.btn_install_now));
    this.btnLater = ((CustomTextView)this.container.findViewById(R.id.btn_later));
    this.tvDownloadingInfo = ((CustomTextView)this.container.findViewById(R.id.text_downloading_info));
    // The info line is app name, a space, then the update text; the DOWNLOADING and DOWNLOADED
    // states later overwrite it.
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
   * Runs on DOWNLOADED: it swaps the download button for install now, shows the buttons row again
   * and hides the progress row, so later is offered beside install.
   */
  public static void showDownloadedState(InAppUpdate update)
  {
    update.btnDownload.setVisibility(View.GONE);
    update.btnInstallNow.setVisibility(View.VISIBLE);
    update.buttonsView.setVisibility(View.VISIBLE);
    update.downloadingView.setVisibility(View.GONE);
    update.tvDownloadingInfo.setText(update.context.getResources().getString(R.string.update_downloaded));
  }
  
  /**
   * Runs on each DOWNLOADING callback and only re-sets the same texts. It hides the whole buttons
   * row, so neither download nor later can be tapped during the download.
   */
  public static void showDownloadingState(InAppUpdate update)
  {
    update.buttonsView.setVisibility(View.GONE);
    update.downloadingView.setVisibility(View.VISIBLE);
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
        // Request code 1 marks this flow's result in the activity's onActivityResult. A
        // SendIntentException is ignored, which leaves the banner unchanged.
        this.appUpdateManager.startUpdateFlowForResult(this.appUpdateInfo, AppUpdateType.FLEXIBLE, (BaseActivity)this.context, 1);
      }
      catch (IntentSender.SendIntentException e) {}
      break;
    case R.id.btn_install_now: 
      // Reachable only once showDownloadedState has made this button visible; it asks Play Core to
      // install the downloaded update, which restarts the app.
      this.appUpdateManager.completeUpdate();
      break;
    case R.id.btn_later: 
      // Only hides the banner; installStateListener stays registered, so later states still update
      // the hidden views.
      this.container.setVisibility(View.GONE);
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
      // Both conditions must hold. If an update allows only the immediate type, the banner stays
      // hidden and no listener is registered, though the info is still stored.
      if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
          && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
        update.appUpdateManager.registerListener(update.installStateListener);
        update.container.setVisibility(View.VISIBLE);
      }
    }
  }
}
