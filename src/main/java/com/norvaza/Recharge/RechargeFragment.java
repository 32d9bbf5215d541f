/*
 * Hosts the recharge screen: once the activity is created, it places a new RechargeMain, retained
 * across configuration changes, into R.id.rechargeReuseLayout. Becoming visible calls
 * RechargeMain.loadData, and every activity result is passed on to that child. newInstance reuses
 * the instance whose view is alive.
 */
package com.norvaza.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AppEventsLogger;
import com.norvaza.R;

public class RechargeFragment extends Fragment {

    /**
     * Holds the last instance whose view was created, until that view is destroyed. newInstance
     * hands that instance back instead of making a new one.
     */
    static RechargeFragment context;

    /**
     * Null until onActivityCreated runs.
     */
    RechargeMain newFragment;

    public static Fragment newInstance() {
        return context == null ? new RechargeFragment() : context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = this;
        View rootView = inflater.inflate(R.layout.recharge_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if the field still points at this, so a newer instance stays available to
        // newInstance.
        if (context == this) context = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newFragment = new RechargeMain();
        newFragment.setRetainInstance(true);
        FragmentTransaction fragmentTransaction =
                getFragmentManager().beginTransaction();
        // gd_rack animates the entering fragment; 0 means no exit animation.
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, 0);
        fragmentTransaction.replace(R.id.rechargeReuseLayout, newFragment);
        fragmentTransaction.commit();
    }


    public void onResume() {
        super.onResume();
        // Reports an app activation to Facebook app event logging on each resume.
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The activity check skips calls made before the fragment is attached.
        if (isVisibleToUser && getActivity() != null) {
            try {
                // Any exception here is dropped, such as newFragment still being null when the
                // hint arrives before onActivityCreated.
                newFragment.loadData();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Error", requestCode + " " + resultCode);
        // Passes results on to RechargeMain; before it exists, the result is only logged.
        if (newFragment != null)
            newFragment.onActivityResult(requestCode, resultCode, data);
        else Log.e("Error", requestCode + " " + resultCode);
    }
}
