/*
 * A FragmentActivity that only sets the summary layout as its content and holds no state or logic
 * of its own.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norvaza.R;

public class AccountSummaryFragment extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.summary);
	       
	}
}
