/*
 * Hosts the JPMiles screens. It inflates a layout that holds a container and, once the activity
 * exists, puts a JPMileHomeFragment into that container under the tag "JPMileHomeFragment". When
 * state is being restored, it first looks up the tagged fragment and returns early if one exists,
 * so a recreation does not add a second home screen.
 */
package com.norvaza.jetprivilege;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvaza.R;

public class JPMileBaseFragment extends Fragment {

    Fragment jpMileHomeFragment;

    public JPMileBaseFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jpmile_base, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            jpMileHomeFragment = getFragmentManager().findFragmentByTag("JPMileHomeFragment");
            if (jpMileHomeFragment != null) {
                return;
            }
        }
        jpMileHomeFragment = new JPMileHomeFragment();
        // Retained so the same home instance survives a configuration change; that instance is
        // what the tag lookup above finds.
        jpMileHomeFragment.setRetainInstance(true);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, 0);
        fragmentTransaction.replace(R.id.jpmile_base_container, jpMileHomeFragment, "JPMileHomeFragment");
        fragmentTransaction.commit();
    }
}
