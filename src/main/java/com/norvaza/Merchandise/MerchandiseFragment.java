/*
 * Hosts the list fragment: places a retained MerchandiseActivity in merchandiseReuseLayout and,
 * when the arguments name a product, pushes a ProductDetailActivity above it. The first data load
 * starts from setUserVisibleHint through loadData once the fragment becomes visible.
 */
package com.norvaza.Merchandise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AppEventsLogger;
import com.norvaza.R;

public class MerchandiseFragment extends Fragment
{
	MerchandiseActivity newFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.merchandise_fragment, container,false);
		
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState); 
		
		// After a restore, a retained child found under its tag is still in place, so nothing is
		// created again.
		if (savedInstanceState != null)
		{
			newFragment = (MerchandiseActivity) getFragmentManager().findFragmentByTag("MerchandiseActivity");
			if (newFragment != null)
			{
				return;
			}
		}
		
		Bundle b = getArguments();
		newFragment=new MerchandiseActivity();
		newFragment.setArguments(b);
		// Retaining the child keeps its parsed data and flags when the view is recreated, which
		// its check branch relies on.
		newFragment.setRetainInstance(true);
		MerchandiseActivity.loadCategory = false;
		FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, 0);
		fragmentTransaction.replace(R.id.merchandiseReuseLayout, newFragment,"MerchandiseActivity");
		fragmentTransaction.commit();
		
		// With a productId in the arguments, the detail screen opens on top of the list and is on
		// the back stack, so Back shows the list.
		if(b!=null && b.containsKey("productId"))
		{
			Fragment newFragment=new ProductDetailActivity();
			newFragment.setArguments(b);
			FragmentTransaction fragmentTransaction1=getFragmentManager().beginTransaction();
			fragmentTransaction1.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
			fragmentTransaction1.addToBackStack("ProductDetailActivity");
			fragmentTransaction1.replace(R.id.merchandiseReuseLayout, newFragment,"ProductDetailActivity");
			fragmentTransaction1.commit();
		}
		
	}

	 @Override
	 public void onResume () {
	 	super.onResume();
	 	// Turns on app event logging every time this fragment resumes.
	 	AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	 } 
	 
	@Override
	public void setUserVisibleHint(boolean isVisible) 
	{
		super.setUserVisibleHint(isVisible);
		// This callback can come before onActivityCreated, while newFragment is still null; that
		// exception, like any other from loadData, is ignored. loadData itself fetches only while
		// the tree has not loaded.
		if (isVisible && getActivity() != null) 
		{
			try
			{
				newFragment.loadData();
				MerchandiseActivity.loadCategory = false;
			} 
			catch (Exception e) 
			{
				/** Dont Do anything **/
			}
		}
		
	
	}
	
}
