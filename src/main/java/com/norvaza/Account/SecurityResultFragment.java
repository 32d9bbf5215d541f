/*
 * Displays the server message passed under "Message". Its button queues three back stack pops and
 * then calls the activity's back handling, unwinding this result screen together with the steps
 * that led to it.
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

public class SecurityResultFragment extends Fragment {
	Button resultSubmit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.security_result_fragment, container, false);
		return rootView;
	}
	
	/**
	 * getView() is available here only because onCreateView has already returned the inflated
	 * layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resultSubmit = (Button)getView().findViewById(R.id.seqResultSubmit);
		
		// Arguments are required; SecurityQuestionFragment supplies them with the Message from the
		// verify response.
		Bundle b=getArguments();
		TextView message = (TextView)getView().findViewById(R.id.msg);
		message.setText(b.getString("Message"));
		
		resultSubmit.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Each queued pop removes the top back stack entry if there is one, so this
				// unwinds up to three steps before the activity's back handling runs.
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
				getActivity().onBackPressed();
			}
		});
	}
}
