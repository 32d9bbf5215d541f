/*
 * Acts as the outer container for the bus screens: it inflates a layout holding busReuseLayout and
 * places a BusMainFragment there. The boarding screen later replaces that container's content with
 * other fragments. Each time this page becomes visible to the user, it asks the inner fragment to
 * load data.
 */
package com.norvaza.Bus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AppEventsLogger;
import com.norvaza.R;

public class BusFragment extends Fragment {

    BusMainFragment newFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bus_fragment_container, container,
                false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // After recreation, a fragment found under this tag is reused and no new one is
            // placed; the tag must match the one passed to replace below.
            newFragment = (BusMainFragment) getFragmentManager().findFragmentByTag("BusMainFragment");
            if (newFragment != null) {
                return;
            }
        }

        // Unless one was restored, a new inner fragment is placed. It is retained across
        // configuration changes.
        newFragment = new BusMainFragment();
        newFragment.setRetainInstance(true);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.gd_rack, 0);

        transaction.replace(R.id.busReuseLayout, newFragment, "BusMainFragment");
        transaction.commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Activates app-event logging on each resume of this fragment.
        AppEventsLogger.activateApp(getActivity(),
                "YOUR_FACEBOOK_APP_ID");
    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (isFragmentVisible_) {
            try {
                // Runs whenever the page becomes visible, so data is reloaded each time it is
                // shown, not just once.
                newFragment.loadData();
            } catch (Exception e) {
                // the inner fragment may not be created yet
            }
        }
    }
}
