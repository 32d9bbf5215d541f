/*
 * Hosts the gift flow. On first creation it puts a retained GiftMainFragment into giftReuseLayout
 * under the tag "GiftMainFragment". After a state restore it reuses that tagged fragment instead
 * of adding another. When this fragment becomes visible it asks that fragment to reload its data,
 * and each resume reports app activation to AppEventsLogger.
 */
package com.norvaza.Gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.norvaza.R;
import com.norvaza.Util.ActionBarFlows;

public class GiftFragment extends Fragment {

	
	
	LinearLayout back;
	ActionBarFlows actionBar;
	GiftMainFragment newFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R. layout.gift_card_fragment_container,container, false);
		     return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Skips the transaction when the restored fragment manager already holds the tagged
		// fragment, so no second copy is stacked.
		if (savedInstanceState != null) {
			newFragment = (GiftMainFragment) getFragmentManager().findFragmentByTag("GiftMainFragment");
			if (newFragment != null) {
				return;
			}
		}
		
		newFragment = new GiftMainFragment();
		newFragment.setRetainInstance(true);
		FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, 0);
	    fragmentTransaction.replace(R.id.giftReuseLayout, newFragment, "GiftMainFragment");
	    fragmentTransaction.commit();
	}
	
	 @Override
	    public void onResume() {
	 		super.onResume();
	 		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	 		}
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // newFragment is null until onActivityCreated has run. The exception that raises is
        // swallowed, like any failure from loadData.
        if (isVisibleToUser && getActivity() != null) {
            try {
            	newFragment.loadData();
            } catch (Exception e) {
            }
        }
    }
	
}
