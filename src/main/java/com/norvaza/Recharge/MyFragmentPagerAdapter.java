/*
 * Pages recharge plans by category: each page is a RechargePlanListFragment listing one category's
 * Plans under that category's title. The constructor copies the number, operator, region and
 * subscriber values from its Bundle into static fields, which the page fragments read because they
 * hold no reference to the adapter. Tapping a plan saves the recharge details in the activity's
 * preferences and posts them to the ProceedToRecharge endpoint. On a reply with Succeeded 1, the
 * matching handler fills the arguments of RechargePlanActiity._fragment and asks the
 * RechargePlanActiity in frag to open it, or a login fragment first when the user is not logged
 * in.
 */
package com.norvaza.Recharge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvaza.Account.AuthFragment;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Static so the page fragments can build their list adapters with it; each new adapter
     * overwrites it.
     */
    private static Context context;
    private ArrayList<RechargePlans> rechargePlanCategoryList;
    Bundle val;
    /**
     * Copied from RechargePlanActiity._reuseLayoutID and handed to AuthFragment.newInstance when
     * login is needed.
     */
    static int reuseLayout;
    /**
     * Parent screen that gotoNext and gotoLogin are called on after a successful reply; being
     * static, the latest adapter's value serves every page.
     */
    static RechargePlanActiity frag;
    JSONArray jsonArrayDTHRecharge = new JSONArray();

    public MyFragmentPagerAdapter(FragmentManager fm, Context context,
                                  ArrayList<RechargePlans> rechargePlanCategoryList, Bundle val,
                                  RechargePlanActiity frag) {
        super(fm);
        this.context = context;
        this.rechargePlanCategoryList = rechargePlanCategoryList;
        this.val = val;
        this.reuseLayout = RechargePlanActiity._reuseLayoutID;
        this.frag=frag;

        // Bundle.getInt gives 0 for a missing key and getString gives null, so an absent
        // "rechargeType" sends taps down the DTH branch.
        rechargeType = val.getInt("rechargeType");

        number = val.getString("number");
        region = val.getString("region");
        operator = val.getString("operator");
        // operatorId and regionId go out with mobile requests; dthOperatorId goes out with DTH
        // requests.
        operatorId = val.getInt("operID");
        dthOperatorId = val.getInt("dthOpeid");
        regionId = val.getInt("regionID");

        dthOperator = val.getString("dthoperator");
        dthMobile = val.getString("dthnumber");
        // subNo is sent as SubscriberNo on DTH requests.
        subNo = val.getString("subId");

    }

    /**
     * These fields are shared by every page fragment: they are static, as is the page fragment
     * class (the fragment manager adds only static fragment classes). The handlers forward the
     * amount and points of the last tapped plan.
     */
    static boolean islogin;
    static String number, region, operator, subNo, dthOperator, dthMobile, amount, amount2;
    static int operatorId, regionId, dthOperatorId, points, points2, am;
    static boolean urlCall = false;

    @Override
    public Fragment getItem(int position) {
        // Called by FragmentStatePagerAdapter whenever a page must be created, so each call builds
        // a fresh fragment. The plans travel as a Serializable argument, which is why Plans
        // implements Serializable.
        Fragment fragment = new RechargePlanListFragment();
        Bundle b = new Bundle();
        b.putSerializable("recharePlansList", rechargePlanCategoryList.get(position).getPlans());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the category name at the same position, so titles and pages stay
        // aligned.
        return rechargePlanCategoryList.get(position).getCATEGORY();
    }

    @Override
    public int getCount() {
        // One page per category; an empty category list shows no pages.
        return rechargePlanCategoryList.size();
    }

    /**
     * 1 selects the mobile path on tap and any other value selects the DTH path. It is set by the
     * constructor and again by each handler on success: 1 for mobile, 2 for DTH.
     */
    static int rechargeType = 0;

    /**
     * Reads and writes the adapter's static number, operator, amount and points fields.
     */
    public static class RechargePlanListFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.recharge_plan_list, null);
            final ListView lvRechrgePlan = ((ListView) view.findViewById(R.id.list_recharge_plans));

            Bundle data = getArguments();
            final TalletorActivity activity = ((TalletorActivity) getActivity());
            // Login state is read when the page's view is made, and the handlers later use this
            // value to choose between gotoNext and the login fragment.
            islogin = activity.norvaZaPrefs.getBoolean("IsLogin");
            // getArguments returns the Bundle set in getItem, which holds this category's plan
            // list.
            ArrayList<Plans> recharePlansList = (ArrayList<Plans>) data.getSerializable("recharePlansList");
            final MobileRechargePlanAdapter rechargePlanAdapter = new MobileRechargePlanAdapter(context,
                    recharePlansList);

            lvRechrgePlan.setAdapter(rechargePlanAdapter);

            lvRechrgePlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private Plans plan;
                // Saved-numbers list, reloaded from the "Array" preference on each tap.
                JSONArray arrayNumber = new JSONArray();

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // 1 is a mobile recharge; every other value is treated as DTH.
                    if (rechargeType == 1) {
                        try {
                            plan = rechargePlanAdapter.getItem(arg2);
                            amount = plan.getAMOUNT();
                            // Points are four per rupee of amount, so "149" gives 596. An amount
                            // that is not a whole number makes parseInt throw; the catch below
                            // shows an error and no request is sent.
                            am = Integer.parseInt(amount);
                            points = am * 4;
                            // The query list stays empty; the request body travels in params.
                            List<NameValuePair> nameValuePair = new ArrayList<>(0);

                            // These preferences are written before the request, so they change
                            // even if the request later fails.
                            activity.norvaZaPrefs.putString("mobile_RechargeAmount", "" + amount);
                            activity.norvaZaPrefs.putString("mobile_RechargeOperator", "" + operator);
                            activity.norvaZaPrefs.putString("mobile_RechargeMobile", "" + number);
                            activity.norvaZaPrefs.putString("mobile_RechargeRegion", "" + region);
                            activity.norvaZaPrefs.putInt("rechargeType", 1);

                            JSONObject params = new JSONObject();
                            // The amount goes out as a number: "149" becomes 149.0.
                            params.put("Amount", Double.parseDouble(amount));
                            params.put("MobileNo", number);
                            params.put("OperatorId", operatorId);
                            params.put("RegionID", regionId);
                            params.put("RechargeTypeId", 1);

                            // Entry for the saved-numbers list kept under the "Array" preference.
                            JSONObject rechargeObj = new JSONObject();
                            rechargeObj.put("MobileNo", number);
                            rechargeObj.put("OperatorName", operator);
                            rechargeObj.put("RegionName", region);
                            rechargeObj.put("OperatorId", operatorId);
                            rechargeObj.put("RegionId", regionId);

                            boolean isFound = false;

                            // An empty or absent "Array" preference starts a new list.
                            if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("Array")))
                                arrayNumber = new JSONArray(activity.norvaZaPrefs.getString("Array"));
                            else arrayNumber = new JSONArray();

                            // The first entry whose MobileNo matches, ignoring case, is updated in
                            // place with the current operator and region, and the loop stops
                            // there. With no match the new entry is appended, so tapping plans for
                            // the same number twice keeps one entry.
                            for (int j = 0; j < arrayNumber.length(); j++) {
                                JSONObject jsonObject = (JSONObject) arrayNumber.get(j);
                                if (((JSONObject) arrayNumber.get(j)).getString("MobileNo").equalsIgnoreCase(number)) {
                                    isFound = true;
                                    ((JSONObject) arrayNumber.get(j)).put("MobileNo", number);
                                    ((JSONObject) arrayNumber.get(j)).put("OperatorName", operator);
                                    ((JSONObject) arrayNumber.get(j)).put("RegionName", region);
                                    ((JSONObject) arrayNumber.get(j)).put("OperatorId", operatorId);
                                    ((JSONObject) arrayNumber.get(j)).put("RegionId", regionId);
                                    Log.e("KK", "equal" + isFound);
                                    break;
                                }
                            }
                            if (!isFound) arrayNumber.put(rechargeObj);

                            // Saved back before the request is posted.
                            activity.norvaZaPrefs.putString("Array", arrayNumber.toString());

                            // The reply is delivered to mobileRechargeHandler.
                            PostToUrl.postWithObject("https://api.sample-app.example/v9/Recharge/ProceedToRecharge",
                                    nameValuePair, params, mobileRechargeHandler, getActivity());
                        } catch (Exception e) {
                            // Any exception above, such as a non-numeric amount or a JSON error,
                            // ends the tap with the generic error; if it happens before the post,
                            // no request is sent.
                            Toast.makeText(activity, R.string.error_text, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            List<NameValuePair> nameValuePair = new ArrayList<>(0);
                            plan = rechargePlanAdapter.getItem(arg2);
                            // DTH taps fill amount2 and points2, leaving amount and points from
                            // mobile taps unchanged; points2 is again four per rupee.
                            amount2 = plan.getAMOUNT();
                            am = Integer.parseInt(amount2);
                            points2 = am * 4;
                            activity.norvaZaPrefs.putString("dth_RechargeAmount", "" + amount2);
                            // Unlike the mobile path, this path also saves the points in
                            // preferences.
                            activity.norvaZaPrefs.putString("dth_RechargePoint", "" + points2);

                            activity.norvaZaPrefs.putString("dth_RechargeOperator", dthOperator);
                            activity.norvaZaPrefs.putString("dth_RechargeMobile", dthMobile);
                            activity.norvaZaPrefs.putString("dth_SubscriberId", subNo);
                            activity.norvaZaPrefs.putInt("rechargeType", 2);

                            JSONObject params = new JSONObject();
                            params.put("Amount", Double.parseDouble(amount2));
                            params.put("MobileNo", dthMobile);
                            params.put("OperatorId", dthOperatorId);
                            params.put("SubscriberNo", subNo);
                            params.put("RechargeTypeId", 2);

                            if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("Array")))
                                arrayNumber = new JSONArray(activity.norvaZaPrefs.getString("Array"));
                            else arrayNumber = new JSONArray();

                            // The reply is delivered to dthRechargeHandler.
                            PostToUrl.postWithObject("https://api.sample-app.example/v9/Recharge/ProceedToRecharge",
                                    nameValuePair, params, dthRechargeHandler, getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.error_text, Toast.LENGTH_LONG).show();
                        }
                    }
                }

            });
            return view;
        }

        /**
         * msg.what 1 means the request failed, so a generic error is shown. A value of 2 carries
         * the response under "text". A reply with Succeeded other than 1 shows its Message, and
         * any parse error shows the generic error.
         */
        public Handler mobileRechargeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                    // Code 3 is handled the same as 1; any other code is ignored.
                    case 3:
                        // getActivity is null once the fragment is detached, for example if the
                        // page went away before the reply came; the toast is skipped then.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        try {
                            String response = msg.getData().getString("text");
                            JSONObject main = new JSONObject(response);
                            int succeeded = main.getInt("Succeeded");
                            if (succeeded == 1) {
                                // "Data" is passed on as an unparsed string to the next fragment.
                                String data = main.getString("Data");
                                urlCall = false;
                                TalletorActivity a = ((TalletorActivity) getActivity());
                                a.disableSwipe();
                                rechargeType = 1;
                                Bundle b = new Bundle();
                                b.putString("data", data);
                                b.putInt("rechargeType", rechargeType);
                                b.putString("number", number);
                                b.putString("region", region);
                                b.putString("operator", operator);
                                b.putInt("operID", operatorId);
                                b.putInt("regionID", regionId);
                                b.putString("amount", amount);
                                b.putInt("points", points);
                                // The next fragment is a single static instance held by
                                // RechargePlanActiity; each success replaces its arguments with
                                // this reply's values.
                                Fragment _nFragment = RechargePlanActiity._fragment;
                                _nFragment.setArguments(b);
                                if (islogin) {
                                    frag.gotoNext(_nFragment);
                                } else {
                                    // The login fragment receives the target fragment and
                                    // reuseLayout.
                                    Fragment newFragment = AuthFragment.newInstance(getActivity(),
                                            _nFragment, reuseLayout);
                                    frag.gotoLogin(newFragment);
                                }

                            } else Utils.showToast(main.getString("Message"), getActivity());
                        } catch (Exception e) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };

        /**
         * Uses the same message codes and flow as mobileRechargeHandler. On success the Bundle
         * carries the DTH values, including "subno" and "dthoperatorId", with rechargeType set to
         * 2.
         */
        public Handler dthRechargeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                    case 3:
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        try {
                            String response = msg.getData().getString("text");
                            JSONObject main = new JSONObject(response);
                            int succeeded = main.getInt("Succeeded");
                            if (succeeded == 1) {
                                rechargeType = 2;
                                TalletorActivity a = ((TalletorActivity) getActivity());
                                a.disableSwipe();
                                String data = main.getString("Data");
                                Bundle b = new Bundle();
                                b.putString("data", data);
                                b.putString("dthOperator", dthOperator);
                                b.putString("dthMobile", dthMobile);
                                b.putInt("rechargeType", rechargeType);
                                // amount2 and points2 come from the last DTH tap.
                                b.putString("amount", amount2);
                                b.putString("subno", subNo);
                                b.putInt("dthoperatorId", dthOperatorId);
                                b.putString("dthMobile", dthMobile);
                                b.putInt("points", points2);
                                Fragment _nFragment = RechargePlanActiity._fragment;
                                _nFragment.setArguments(b);

                                if (islogin) {
                                    frag.gotoNext(_nFragment);
                                } else {
                                    Fragment newFragment = AuthFragment.newInstance(getActivity(),
                                            _nFragment, reuseLayout);
                                    frag.gotoLogin(newFragment);
                                }

                            } else Utils.showToast(main.getString("Message"), getActivity());
                        } catch (Exception e) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };
    }
}
