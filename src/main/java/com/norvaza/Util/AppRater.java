package com.norvaza.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Asks the member, after a redemption, to rate the app on the store. "Rate Now" opens the app's
 * store page and "No, Thanks" declines; both stop the prompt for good. "Remind me later" leaves
 * it to come again after the next redemption.
 */
public class AppRater extends DialogFragment {
	private static final String APP_TITLE = "State Bank Talletor";
	private static final String APP_PNAME = "com.norvaza";
	/** Pref set once the member has rated or declined. */
	private static final String PREFS_KEY_RATE_INDICATOR = "rateUS";

	private static NorvaZaPrefs prefs;

	public static void showAppRaterDialog(FragmentActivity activity,
			FragmentManager fragmentManager) {
		prefs = new NorvaZaPrefs(activity);
		if (!prefs.getBoolean(PREFS_KEY_RATE_INDICATOR)) {
			DialogFragment newFragment = new AppRater();
			newFragment.show(fragmentManager, "AppRater");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (prefs == null) {
			prefs = new NorvaZaPrefs(getActivity());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Rate " + APP_TITLE);
		builder.setMessage("If you enjoy using " + APP_TITLE
				+ ", please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.putBoolean(PREFS_KEY_RATE_INDICATOR, true);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + APP_PNAME)));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ APP_PNAME)));
				}
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.putBoolean(PREFS_KEY_RATE_INDICATOR, true);
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
