/*
 * Shows a dialog after a redemption that asks the user to like a Facebook page, and saves the
 * answer in preferences. showAppLikeDialog is the entry point: it shows a new instance only while
 * the like flag is false. onCreateView wires four buttons. Three of them write the flag and
 * dismiss, while Share only starts a send intent. The static prefs field is shared by the entry
 * point and the button listeners.
 */
package com.norvaza.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvaza.R;

import java.util.List;

public class RedemptionLikeUs extends DialogFragment {
    private static final String APP_TITLE = "State Bank Talletor";
    private static final String APP_PNAME = "com.norvaza";

    private static NorvaZaPrefs prefs;
	
	Activity context;

    private Dialog dialog;

    public void DialogFragment() {

    }

    public static void showAppLikeDialog(Activity activity,
            FragmentManager fragmentManager) {
        // The prefs object is rebuilt from the given activity on every call, replacing whatever
        // instance an earlier dialog left in the static field.
        prefs = new NorvaZaPrefs(activity);

        // Show only if the user has not liked or declined yet
        if (!prefs.getBoolean(FRConstants.PREFS_KEY_LIKE_INDICATOR)) {

            DialogFragment newFragment = new RedemptionLikeUs();
            newFragment.show(fragmentManager, "");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_app_like_dialog, container,
                false);

        dialog = getDialog();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Cancelling with back or an outside tap writes nothing, so the flag keeps its value and
        // the dialog can appear on the next showAppLikeDialog call.
        setCancelable(true);
        // The static field is null when the fragment is created without showAppLikeDialog running
        // first in this process, so it is rebuilt here from the host activity.
        if (prefs == null) prefs = new NorvaZaPrefs(getActivity());
        
        TextView tview = (TextView) v.findViewById(R.id.tv_like_us);
        tview.setText("Hope you had a wonderful experience redeeming your Reward Points. Please take a moment to like us on facebook. Thanks for your support!");

        Button btnRateUs = (Button) v.findViewById(R.id.btn_like_us);
        btnRateUs.setText("Like Us");
        btnRateUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
	        	intent.setData(Uri.parse("fb://page/100000000000000"));
	        	List<ResolveInfo> list = getActivity().getApplicationContext().getPackageManager()
	        	.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        	// Fall back to the web page when no Facebook app can open the page
	        	if (list.size() == 0) {
	        	    intent.setData(Uri.parse("https://www.facebook.com/pages/Example-Rewards-Page/100000000000000"));
	        	}
	            startActivity(intent);
                // The flag is written only after startActivity returns. If no activity handles
                // even the web URL, startActivity throws and the flag stays false.
                prefs.putBoolean(FRConstants.PREFS_KEY_LIKE_INDICATOR, true);
                dialog.dismiss();

            }
        });

        Button btnRateUsLater = (Button) v
                .findViewById(R.id.btn_remind_me_like_later);
        btnRateUsLater.setText("Remind me Later");

        btnRateUsLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Writing false keeps the dialog eligible, so the next showAppLikeDialog call
                // shows it again.
                prefs.putBoolean(FRConstants.PREFS_KEY_LIKE_INDICATOR, false);
                dialog.dismiss();

            }
        });

        Button btnRateUsNever = (Button) v.findViewById(R.id.btn_like_never);
        btnRateUsNever.setText("No, Thanks");

        btnRateUsNever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prefs.putBoolean(FRConstants.PREFS_KEY_LIKE_INDICATOR, true);
                dialog.dismiss();

            }
        });

        Button btnShare = (Button) v.findViewById(R.id.btn_like_share);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Share neither dismisses the dialog nor writes the flag, so the user can still
            	// answer after sharing.
            	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        		sendIntent.setType("text/plain");
        		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        		sendIntent.putExtra(Intent.EXTRA_TEXT, "I just redeemed my Reward Points for a cool purchase on the State Bank Talletor app. Download now!  https://play.google.com/store/apps/details?id=com.norvaza");
        		startActivity(sendIntent);
            }
        });

        return v;
    }
}
