/*
 * Shows a payment receipt passed in as HTML and refreshes the member's point balance in the
 * background. onActivityCreated dismisses an information alert and may show the app rater. It sets
 * the action-bar buttons to restart HomeScreen as a fresh task, loads the HTML and calls refresh.
 * Pointshandler writes the returned points to prefs. Unlike the payment fragment's handler, a
 * successful reply here leaves the activity open.
 */
package com.norvaza.PaymentGateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.AppRater;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ReceiptFragment extends Fragment {
    WebView webView;
    Bundle b;
    TextView receipt;
    Button home;
    ActionBarFlows actionBar;
    private NorvaZaPrefs prefs;
    private ImageView back, action_bar_sbi;
    TalletorActivity activity;
    private UiLifecycleHelper uiHelper;
    /**
     * Holds this fragment weakly, so a late points reply does not keep it in memory.
     */
    public Pointshandler pointshandler = new Pointshandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.receipt, container, false);
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments "data" (the HTML) and "position"; a null bundle would fail at
        // loadDataWithBaseURL.
        b = getArguments();
        activity = (TalletorActivity) getActivity();
        actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
        prefs = new NorvaZaPrefs(getActivity());
        try {
            // Any failure while dismissing the alert is ignored, so the receipt still loads.
            Utils.dismissInformationAlert();
        } catch (Exception e) {

        }
        AppRater.showAppRaterDialog(getActivity(), getActivity().getSupportFragmentManager());
        back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent myIntent = new Intent(getActivity(), HomeScreen.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so pressing back from HomeScreen cannot return to the receipt or the
                    // payment page.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
        action_bar_sbi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent myIntent = new Intent(getActivity(), HomeScreen.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView = (WebView) getView().findViewById(R.id.receiptView);
        home = (Button) getView().findViewById(R.id.home);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, relative links in the receipt HTML have no origin to resolve
        // against.
        webView.loadDataWithBaseURL(null, b.getString("data"), "text/html", "UTF-8", null);
        home.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The static flag is set before HomeScreen is started, so the new instance can
                // read it.
                HomeScreen.toResume = true;
                Intent homeIntent = new Intent(activity, HomeScreen.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                activity.finish();
                // These prefs writes run after finish(), which is fine because finish only
                // schedules the close. Only position 3 resets the cart to empty with a count of
                // zero; other positions leave the cart prefs as they are.
                if (b.getInt("position") == 3) {
                    prefs.putBoolean("isCartEmpty", true);
                    prefs.putInt("cartCount", 0);
                }
            }
        });

        // A helper with no session callback, built from the saved state and bound to the host
        // activity.
        uiHelper = new UiLifecycleHelper(activity, null);
        uiHelper.onCreate(savedInstanceState);
        refresh();

    }

    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
        ((TalletorActivity) getActivity()).disableSwipe();
    }

    /**
     * A logged-out user sends no request and nothing else happens. A failure while building or
     * sending the request shows the error toast instead.
     */
    public void refresh() {
        try {
            JSONObject object = new JSONObject();
            object.put("MemberId", prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
            if (prefs.getBoolean("IsLogin")) {
                PostToUrl.normalPost("https://api.loyalty.example/v9/member/GetMemberAvailablePoints", object, pointshandler, getActivity());
            }
        } catch (Exception e) {
            Utils.showToast(getString(R.string.error_text), getActivity());
        }
    }

    /**
     * Codes 1 and 3 show the error toast, and code 2 logs the full response and stores
     * AvailablePoints when Succeeded is 1.
     */
    public static class Pointshandler extends Handler {
        public WeakReference<ReceiptFragment> mRef;

        public Pointshandler(ReceiptFragment act) {
            mRef = new WeakReference<ReceiptFragment>(act);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mRef.get().getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData().getString("text"));
                        Log.d("TExt", parent.toString());
                        int Succeeded = parent.getInt("Succeeded");
                        String message = parent.getString("Message");
                        if (Succeeded == 1) {
                            float points = (float) parent.getJSONObject("Data").getDouble("AvailablePoints");
                            mRef.get().prefs.putFloat(
                                    "PointsInAccount",
                                    points);
                        } else {
                            // Any Succeeded value other than 1 shows the server's Message text as
                            // a toast.
                            Utils.ToastMessage(mRef.get().getActivity(), message);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    Toast.makeText(mRef.get().getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


}
