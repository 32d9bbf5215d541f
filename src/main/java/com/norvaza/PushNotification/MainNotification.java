/*
 * Shows the push notifications saved in the "notifArray" preference as a list, newest first, and
 * routes a tap on a row to the screen that fits the entry. onActivityCreated parses the stored
 * JSON entries into NotificationInfo objects in the info Vector, then hands that same Vector to a
 * NotificationAdapter. The click listener reads entries back from info by row position. A tap
 * opens a link, TalletorActivity, a HomeScreen action or a Facebook page, chosen by the entry's
 * URL and type code. Most branches cast the host activity to HomeScreen, so the fragment expects
 * to be hosted there.
 */
package com.norvaza.PushNotification;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainNotification extends Fragment {

    protected boolean isLogin = false;
    String imgPathURL = "";
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    NotificationAdapter adapter;
    Vector<NotificationInfo> info;
    boolean isNotification = false;
    TextView txtEmptyNotif;
    private Button doneBtn;
    ListView lstNotif;
    private NorvaZaPrefs norvaZaPrefs;
    private DisplayImageOptions options;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification, container, false);
        norvaZaPrefs = new NorvaZaPrefs(getActivity());

        // Cached when the view is built; the type 5 click branch reads the preference again at
        // click time, so a login after this point is still seen there.
        isLogin = norvaZaPrefs.getBoolean("IsLogin");
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view lookups below depend on getView(), which is only set after onCreateView has
        // returned the inflated layout.
        super.onActivityCreated(savedInstanceState);
        //finds the listView
        lstNotif = (ListView) getView().findViewById(R.id.lstNotifications);

        //find empty textView
        txtEmptyNotif = (TextView) getView().findViewById(R.id.emptyNotif);

        //find button
        doneBtn = (Button) getView().findViewById(R.id.done);

        norvaZaPrefs = new NorvaZaPrefs(getActivity());


        // A fresh Vector on each call, so entries are not added twice when the activity is
        // recreated; the adapter and click listener both index into this one Vector.
        info = new Vector<>();

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // While an image loads, the launcher icon is shown; loaded images are cached in memory and
        // on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();

        String strNotif = norvaZaPrefs.getString("notifArray");
        JSONArray notifArray;
        try {
            if (strNotif.length() != 0 && !strNotif.equalsIgnoreCase("")) {
                notifArray = new JSONArray(strNotif);
            } else {
                // A missing or empty preference gives an empty array, so the loop adds nothing and
                // the list falls back to its empty view.
                notifArray = new JSONArray();
            }

            // Example: stored entries A, B, C at indexes 0, 1, 2 are added as C, B, A, so row 0
            // shows the last stored entry.
            JSONObject notifObj;
            // newest notifications are stored last, so walk the array backwards
            for (int i = notifArray.length() - 1; i >= 0; i--) {

                // The seven getString calls below throw JSONException when a key is missing, which
                // skips only this entry and goes on with the next one.
                try {

                    notifObj = notifArray.getJSONObject(i);

                    String type = notifObj.getString("notifTypeId");
                    String message = notifObj.getString("notifMessage");
                    String redemptionType = notifObj.getString("notifRedemptionType");
                    String brandId = notifObj.getString("notifBrandId");
                    String date = notifObj.getString("notifDate");
                    String title = notifObj.getString("notifTitle");
                    String imgPath = notifObj.getString("notifImg");
                    boolean IsFeaturedProduct = false;
                    // Reset for each entry so that an entry without "imgPathURL" does not carry
                    // over the URL read for the previous entry in the loop.
                    imgPathURL = "";
                    try {
                        imgPathURL = notifObj.getString("imgPathURL");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Optional fields: if "notifProductId" is missing, getString throws before
                    // getBoolean runs, so IsFeaturedProduct stays false even when that key is
                    // present.
                    String redemptionProductId = null;
                    try {
                        redemptionProductId = notifObj.getString("notifProductId");
                        IsFeaturedProduct = notifObj.getBoolean("IsFeaturedProduct");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // The date must parse as day, three-letter month and four-digit year, with
                        // month names matched in the default locale, else in English. Entries that
                        // fail to parse are dropped, and only the raw string is stored and shown.
                        Date date1;
                        try {
                            date1 = new SimpleDateFormat("dd-MMM-yyyy").parse(date);
                        } catch (ParseException notDefault) {
                            date1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(date);
                        }

                        Calendar cStart = Calendar.getInstance();
                        cStart.setTime(date1);

                        info.add(new NotificationInfo(type, message, redemptionType, brandId, date, imgPath, title, redemptionProductId, IsFeaturedProduct, imgPathURL));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The adapter shares the info Vector, so row positions line up with info indexes for
            // the click listener.
            adapter = new NotificationAdapter(MainNotification.this, info, imageLoader, options);
            lstNotif.setAdapter(adapter);
            // The empty-notification text replaces the list whenever the adapter reports zero
            // rows.
            lstNotif.setEmptyView(txtEmptyNotif);

            //list items click listener
            lstNotif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the tapped row's position, which is also the entry's index in info.
                    NotificationInfo data = info.get(arg2);

                    // A non-empty URL takes precedence over the type code: such an entry opens the
                    // URL in whichever app handles ACTION_VIEW, whatever its type.
                    if (!TextUtils.isEmpty(data.getImgPathURL())) {
                        ((HomeScreen) getActivity()).hideReuseView();
                        ((HomeScreen) getActivity()).showBaseView();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(data.getImgPathURL()));
                        startActivity(i);
                    } else if (data.getType().equalsIgnoreCase("4")) {
                        ((HomeScreen) getActivity()).hideReuseView();
                        ((HomeScreen) getActivity()).showBaseView();
                        Intent notificationIntent = new Intent(getActivity(), TalletorActivity.class);
                        // CLEAR_TOP drops any activities above an existing TalletorActivity, so the
                        // notification target ends up on top.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // The redemption type must be an integer string; a non-numeric value
                        // throws NumberFormatException here, before the activity is started.
                        notificationIntent.putExtra("position", Integer.parseInt(data.getRedemptionType()));
                        notificationIntent.putExtra("isFromNotif", true);
                        // The product id and featured flag are passed only together, and only when
                        // the entry carried a non-empty product id.
                        if (data.getRedemptionProductId() != null && data.getRedemptionProductId().length() > 0) {
                            notificationIntent.putExtra("productId", data.getRedemptionProductId());
                            notificationIntent.putExtra("IsFeaturedProduct", data.isIsFeaturedProduct());
                        }
                        startActivity(notificationIntent);

                        // The tutorial screen is requested after TalletorActivity has been
                        // started.
                        if (getActivity() instanceof HomeScreen) {
                            ((HomeScreen) getActivity()).callTutorialScreen();
                        }
                    } else if (data.getType().equalsIgnoreCase("1")) {
                        ((HomeScreen) getActivity()).hideReuseView();
                        ((HomeScreen) getActivity()).showBaseView();
                        Intent notificationIntent = new Intent(getActivity(), TalletorActivity.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Type 1 always opens the partners page (position 6) and passes the brand
                        // id, which must be an integer string.
                        notificationIntent.putExtra("position", TalletorActivity.PARTNERS_POSITION);
                        notificationIntent.putExtra("brandId", Integer
                                .parseInt(data.getBrandId()));
                        notificationIntent.putExtra("isFromNotif", true);
                        startActivity(notificationIntent);

                        if (getActivity() instanceof HomeScreen) {
                            ((HomeScreen) getActivity()).callTutorialScreen();
                        }
                    } else if (data.getType().equalsIgnoreCase("5")) {
                        ((HomeScreen) getActivity()).hideReuseView();
                        ((HomeScreen) getActivity()).showBaseView();
                        // Type 5 shows the points summary to a logged-in user; otherwise it starts
                        // HomeScreen again.
                        if (norvaZaPrefs.getBoolean("IsLogin")) {
                            ((HomeScreen) getActivity()).pointSummary();
                        } else {
                            Intent i = new Intent((HomeScreen) getActivity(),
                                    HomeScreen.class);
                            startActivity(i);
                        }
                    } else if (data.getType().equalsIgnoreCase("2")) {
                        // type 2 has no click action
                    } else if (data.getType().equalsIgnoreCase("6")) {
                        ((HomeScreen) getActivity()).hideReuseView();
                        ((HomeScreen) getActivity()).showBaseView();

                        // Type 6 opens the Facebook page only when the network is available,
                        // trying the app link first; otherwise it shows a toast.
                        if (Utils.isNetAvailable(getActivity())) {
                            try {
                                Intent intentFb = new Intent(Intent.ACTION_VIEW);
                                intentFb.setData(Uri
                                        .parse("fb://page/1472497596334997"));
                                List<ResolveInfo> list = getActivity()
                                        .getPackageManager()
                                        .queryIntentActivities(intentFb,
                                                PackageManager.MATCH_DEFAULT_ONLY);
                                // fall back to the web page when no Facebook app can handle the link
                                if (list.size() == 0) {
                                    intentFb.setData(Uri
                                            .parse("https://www.facebook.com/pages/Loyalty-Program/1472497596334997"));
                                }
                                startActivity(intentFb);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else
                            Utils.showToast("No network available!", getActivity());
                    } else {
                        // Any other type code, such as "3" or an unknown value, starts HomeScreen.
                        Intent notificationIntent = new Intent(getActivity(), HomeScreen.class);
                        startActivity(notificationIntent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an app activation to the Facebook SDK every time the fragment resumes.
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
