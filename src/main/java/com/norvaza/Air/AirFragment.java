/*
 * Container fragment for the air booking flow. Once its activity is created, it places a new
 * AirSearchFragmentdemo into R.id.airReuseLayout, the same container the later booking screens
 * replace.
 */
package com.norvaza.Air;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvaza.R;

public class AirFragment extends Fragment {
	AirSearchFragmentdemo newFragment ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.air_fragment, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A new search fragment is created each time this runs. The replace is not added to the
		// back stack, so Back does not undo it.
		newFragment = new AirSearchFragmentdemo();
		FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.replace(R.id.airReuseLayout, newFragment);
		fragmentTransaction.commit();
	}

}
