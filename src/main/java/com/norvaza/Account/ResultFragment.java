/*
 * Shows the user id passed in the arguments under "UserId". When the button is tapped, it pops one
 * back stack entry and then runs the host activity's back handling.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvaza.R;

public class ResultFragment extends Fragment {
	Button resultSubmit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.result_fragment, container, false);
		return rootView;
	}
	
	/**
	 * Views are looked up here and not in onCreateView, because getView() returns the inflated
	 * root only after onCreateView has returned it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resultSubmit = (Button)getView().findViewById(R.id.resultSubmit);
		
		// The caller must set arguments holding a "UserId" string; with no arguments, b is null
		// and the next lookup fails.
		Bundle b=getArguments();
		TextView userId = (TextView)getView().findViewById(R.id.userId);
		userId.setText(b.getString("UserId"));
		
		resultSubmit.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// popBackStack is queued rather than run at once, and onBackPressed then applies
				// the activity's own back behaviour as well.
				getFragmentManager().popBackStack();
				getActivity().onBackPressed();
			}
		});
	}
}
