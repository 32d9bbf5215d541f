/*
 * Hosts the partner section. On creation it puts PartnerMainFragment into the shared container
 * with this fragment's arguments. When those arguments name a brand, it also pushes a Brand_Detail
 * screen on top, on the back stack. When the page becomes visible to the user, pending
 * transactions are run and the main screen is told to load its data.
 */
package com.norvaza.Partner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.norvaza.R;
import com.norvaza.Util.ActionBarFlows;

public class PartnerFragment extends Fragment {
	ActionBarFlows actionBar;
	LinearLayout back;
	FrameLayout cart;
	Fragment partnerMainFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.partner_fragment, container,
				false);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 Bundle bundle = getArguments();
		// The main screen receives this fragment's own arguments and is retained across
		// configuration changes.
		partnerMainFragment = new PartnerMainFragment();
		partnerMainFragment.setArguments(bundle);
		partnerMainFragment.setRetainInstance(true);
		

			// This transaction is not added to the back stack, so it is the base screen that Back
			// returns to after a detail screen is pushed.
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.gd_rack, 0);
			fragmentTransaction.replace(R.id.partnerReuseLayout,partnerMainFragment);
			fragmentTransaction.commit();
		
	      if(bundle != null) {
	    	  Fragment fragment = null;
	      	// A nonzero brandId takes priority over brandName, and Brand_Detail then gets a fresh
	      	// bundle holding only brandId and isNotif=true. A brandId of 0 falls through to the
	      	// brandName check, which passes the whole bundle on.
	      	if (bundle.containsKey("brandId") && bundle.getInt("brandId") != 0) {
	      		int brandId = bundle.getInt("brandId");
	      		fragment = new Brand_Detail();
	      		Bundle extras = new Bundle();
	            extras.putBoolean("isNotif", true);
	            extras.putInt("brandId", brandId);
	            fragment.setArguments(extras);
	      		fragment.setRetainInstance(true);
	      	}
	      	else if (bundle.containsKey("brandName")){
	      		fragment = new Brand_Detail();
	      		fragment.setArguments(bundle);
	      	}
	      
	      	if(fragment != null) {
	      		try{
	      			FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
					fragmentTransaction1.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction1.replace(R.id.partnerReuseLayout, fragment);
					// Adding to the back stack lets Back pop the detail screen and reveal the main
					// screen.
					fragmentTransaction1.addToBackStack(null);
					fragmentTransaction1.commit();
	      		}catch(Exception e){
	      			e.printStackTrace();
	      		}
				
	      	}
	      }
	}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");

	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser ) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser ) {
        	try{
        		if (getActivity() != null) {
        			// The main screen's transaction from onCreate may still be pending when the
        			// page is first shown: run it so loadData finds its views.
        			getFragmentManager().executePendingTransactions();
            		// instanceof also rejects a null field. Any exception from running the
            		// transactions or from loadData is dropped.
            		if(partnerMainFragment instanceof PartnerMainFragment) {
                		((PartnerMainFragment)partnerMainFragment).loadData();
                	}
            	}
        	}catch(Exception e) {}
        }
    }
	
}
