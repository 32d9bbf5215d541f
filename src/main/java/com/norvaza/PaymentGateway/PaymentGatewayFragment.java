/*
 * Shows a payment page in a WebView and checks the URL of each finished page load for two marker
 * URLs. A URL containing the stop URL pops this fragment off the back stack and passes the parsed
 * query values to the listener. A URL containing the cancel URL shows a cancellation dialog. Load
 * and certificate errors reach the listener as a PaymentError. Both the cancel dialog and the
 * back-press confirmation call refresh, whose points reply PointsHandler stores in prefs before
 * finishing the activity. The request, stop and cancel URLs and the listener live in static fields
 * set by newInstance, so they must be set before onActivityCreated starts the load.
 */
package com.norvaza.PaymentGateway;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.android.Util;
import com.norvaza.CustomView.CustomDialog;
import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class PaymentGatewayFragment extends Fragment implements PaymentGatewayBackPressed {


    /**
     * Shared match-parent layout params, so the WebView fills its container.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Static, so every instance reports to the listener from the latest newInstance call; onDetach
     * clears it unless the activity is only changing configuration.
     */
    private static PaymentListener mListener;
    private static String _requestURL;
    private static String _stopURL;
    private static String _cancelURL;
    private FrameLayout cart;
    private ImageView back, action_bar_sbi;
    ActionBarFlows actionBar;
    private WebView mWebView;
    private FrameLayout mContent;
    TalletorActivity activity;
    private NorvaZaPrefs prefs;
    /**
     * Holds this fragment only weakly, so a pending points reply does not keep a destroyed
     * fragment alive.
     */
    public PointsHandler Pointshandler = new PointsHandler(this);
    private ProgressDialog progressbar;
    CustomDialog dialog;

    /**
     * The URLs and listener go into static fields, so each call replaces them for every instance;
     * the URLs are kept in the fragment's arguments too, for a fragment rebuilt after the process was killed.
     */
    public static Fragment newInstance(Context context, String url, String stopRedirectUrl, String cancelRedirectUrl, PaymentListener listener) {
        PaymentGatewayFragment gateway = new PaymentGatewayFragment();
        _requestURL = url;
        _stopURL = stopRedirectUrl;
        _cancelURL = cancelRedirectUrl;
        mListener = listener;
        Bundle args = new Bundle();
        args.putStringArray("urls", new String[] { url, stopRedirectUrl, cancelRedirectUrl });
        gateway.setArguments(args);

        return gateway;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_gateway_fragment, container, false);
        return rootView;
    }

    /**
     * The action bar views are looked up in the host activity, so this must run after the activity
     * exists. mContent must be found before setUpWebView adds the WebView to it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = new NorvaZaPrefs(getActivity());
        activity = (TalletorActivity) getActivity();
        progressbar = new ProgressDialog(getActivity());
        progressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable here, but onPageStarted later makes it cancelable with the
        // back key.
        progressbar.setCancelable(false);
        progressbar.setCanceledOnTouchOutside(false);
        mContent = (FrameLayout) getView().findViewById(R.id.con);
        mContent.setBackgroundColor(Color.WHITE);
        actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
        cart = (FrameLayout) actionBar.findViewById(R.id.fr_cart);
        // Hides the cart entry in the shared action bar while the payment page is on screen.
        cart.setVisibility(View.GONE);
        back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
        // The back arrow and the other action-bar icon both act as a hardware back press on the
        // activity.
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
        action_bar_sbi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A null request URL means the static fields were lost, for example when the system
        // recreated the fragment in a new process. The URLs are then restored from the arguments
        // that newInstance wrote, in the order request, stop, cancel.
        if (_requestURL == null) {
            String[] urls = getArguments().getStringArray("urls");
            _requestURL = urls[0];
            _stopURL = urls[1];
            _cancelURL = urls[2];
        }
        setUpWebView();
    }
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
    }

    /**
     * Builds the WebView in code, wraps it in a LinearLayout and adds it to mContent.
     * PaymentClient is set before loadUrl, so the very first page already drives the progress
     * dialog and the URL checks.
     */
    private void setUpWebView() {
        LinearLayout webViewContainer = new LinearLayout(getActivity());
        mWebView = new WebView(getActivity());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new PaymentClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.clearCache(true);
        mWebView.loadUrl(_requestURL);
        mWebView.setLayoutParams(FILL);
        mWebView.setVisibility(View.VISIBLE);
        // Keeps the WebView from offering to store passwords typed on the payment page; each
        // client callback sets this again.
        mWebView.getSettings().setSavePassword(false);
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    private class PaymentClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow every redirect itself, so the stop and
            // cancel URLs arrive as ordinary page loads and are checked in onPageFinished.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is never allowed to proceed past a certificate error.
            handler.cancel();
            // Sends the certificate failure down the same error path as any other load error, with
            // WebViewClient's SSL handshake error code.
            onReceivedError(view, ERROR_FAILED_SSL_HANDSHAKE, error.toString(), error.getUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            view.clearCache(true);
            view.clearHistory();
            view.stopLoading();
            // Removing the client stops all later callbacks from this WebView, so after an error
            // no page shows the progress dialog or runs the stop and cancel checks.
            view.setWebViewClient(null);
            try {
                if (activity != null) {
                    progressbar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is null after a real detach, and in that case the error is dropped.
            if (mListener != null) mListener.onError(new PaymentError(description, errorCode, failingUrl));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            // Cache and history are cleared on every page start, so the back-forward list never
            // keeps earlier payment pages.
            view.clearCache(true);
            view.clearHistory();
            super.onPageStarted(view, url, favicon);
            try {
                if (activity != null) {
                    // progressbar is null only if onActivityCreated has not run, and then it is
                    // rebuilt here.
                    if (progressbar == null) {
                        progressbar = new ProgressDialog(getActivity());
                        progressbar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    }
                    progressbar.show();
                    progressbar.setCancelable(true);
                    progressbar.setCanceledOnTouchOutside(false);
                        // Called after show, so the custom progress layout replaces the content
                        // that ProgressDialog builds when it is first shown.
                        progressbar.setContentView(R.layout.progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            view.clearCache(true);
            view.clearHistory();
            try {
                if (activity != null) {
                    progressbar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mContent.setBackgroundColor(Color.WHITE);
            mWebView.setVisibility(View.VISIBLE);

            // Matching is by substring. For example, a stop URL ending in /done also matches
            // /done?status=ok&id=7, and Util.parseUrl turns that page URL into a Bundle of its
            // parameters.
            if(url.contains(_stopURL)) {
                view.stopLoading();
                Bundle values = null;
                try {
                    values = Util.parseUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The fragment is popped before onComplete runs, so the listener finds the
                    // payment screen already removed.
                    getActivity().getSupportFragmentManager().popBackStack();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing threw, values stays null and onComplete is skipped.
                if(values!=null && mListener != null) {
                    mListener.onComplete(values);
                }
            }
            // Both checks run on every finished page, so a URL containing both markers triggers
            // both branches.
            if(url.contains(_cancelURL)) {
                view.stopLoading();
                Util.parseUrl(url);
                // The dialog button starts the points request and finishes the activity at once,
                // so the reply may arrive after the activity is finishing.
                final ErrorDialog dialog = new ErrorDialog(activity, "Your transaction has been cancelled", new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        refresh();
                        activity.finish();
                    }
                });
                dialog.show();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeping the listener across a configuration change lets the recreated fragment still
        // report to it. A real detach clears the static reference to the old host.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mListener = null;
        }
    }

    public void back() {

        onDestroy();

    }

    @Override
    public void onBackPressedCallback() {
        // Asks for confirmation before leaving. Confirming clears the cart and calls refresh,
        // which ends the activity; the second button only closes the dialog.
        dialog = new CustomDialog(activity, "Do you want to cancel the transaction ?", new OnClickListener() {
            public void onClick(View v) {
                try {
                    Utils.clearCart(activity);
                    // The inner try logs a failed dismiss or refresh without undoing the cart
                    // clear that already ran.
                    try {
                        dialog.dismiss();
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnClickListener() {
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the member id as JSON. For a logged-in user the reply goes to Pointshandler, which
     * finishes the activity; a logged-out user's activity is finished here. Any exception is
     * silently dropped, and then nothing finishes the activity.
     */
    public void refresh() {
        try {
            JSONObject object = new JSONObject();
            object.put("MemberId", prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
            if (prefs.getBoolean("IsLogin")) {
                DataFromUrl.getWebData("https://api.loyalty.example/v9/member/GetMemberAvailablePoints", object, Pointshandler, getActivity());
            } else {
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Message codes 1 and 3 show the generic error toast, and code 2 carries the response body
     * under "text" in the message data.
     */
    public static class PointsHandler extends Handler {
        public WeakReference<PaymentGatewayFragment> mRef;

        public PointsHandler(PaymentGatewayFragment act) {
            mRef = new WeakReference<PaymentGatewayFragment>(act);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mRef.get() != null && mRef.get().getActivity() != null)
                        Toast.makeText(mRef.get().getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData().getString("text"));
                        // When Succeeded is 1, Data.AvailablePoints is stored as a float under
                        // PointsInAccount; any other value shows the server's Message. For
                        // example, {"Succeeded":1,"Message":"","Data":{"AvailablePoints":120.5}}
                        // stores 120.5f. Either way the activity finishes afterwards.
                        int Succeeded = parent.getInt("Succeeded");
                        String message = parent.getString("Message");
                        if (Succeeded == 1) {
                            float points = (float) parent.getJSONObject("Data").getDouble("AvailablePoints");
                            mRef.get().prefs.putFloat(
                                    "PointsInAccount",
                                    points);
                        } else {
                            Utils.ToastMessage(mRef.get().getActivity(), message);
                        }
                        mRef.get().activity.finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    if (mRef.get() != null && mRef.get().getActivity() != null)
                        Toast.makeText(mRef.get().getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    }

}
