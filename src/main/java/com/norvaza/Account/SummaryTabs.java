/*
 * Shows an account summary as three tabs in a TabHost, each backed by a child fragment taken from
 * _frgarray and tracked by a tag ("Earn", "Redeem", "Expiry"). onCreateView builds the tab bar,
 * sized from the screen width, and reads the notification flag and login state. onActivityCreated
 * fills the array, registers the tab listener and shows the current tab. onTabChanged adds a tab's
 * fragment the first time and reattaches it afterwards. onDestroy detaches all three tab fragments
 * and, when the screen was opened from a notification by a logged-in user, starts HomeScreen.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;

public class SummaryTabs extends Fragment implements TabHost.OnTabChangeListener {

	private static final String TAG = "FragmentTabs";
	public static final String TAB_1 = "EarnPoints";
	public static final String TAB_2 = "RedeemedPoint";
	public static final String TAB_3 = "ExpiredPoint";
	private TabHost mTabHost;
	private View mRoot;
	/**
	 * Index (0 to 2) of the last tab shown; because setRetainInstance keeps this object, it is
	 * used to reselect that tab when the view is rebuilt.
	 */
	private int mCurrentTab;
	int screenWidth = 0,height =0;
	boolean isNotification = false;
	protected boolean isLogin = false;
	private NorvaZaPrefs norvaZaPrefs;
	
	/**
	 * Keyed by tab position 0 to 2 and filled in onActivityCreated, so onTabChanged must not run
	 * before that.
	 */
	SparseArray<Fragment> _frgarray = new SparseArray<Fragment>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.summary_tabs, null);
		mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
	    // Width in pixels; for example, 1080 px gives tab widths of 308, 360 and 308 in setupTabs.
	    screenWidth = display.getWidth();
	    // 40dp converted to pixels, for example 120 px at a density of 3.0.
	    height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		
		// Without arguments, isNotification stays false and onDestroy will not start HomeScreen.
		if (getArguments()!= null)
		isNotification = getArguments().getBoolean("isNotification");
		
		norvaZaPrefs = new NorvaZaPrefs(getActivity());
		
		isLogin = norvaZaPrefs.getBoolean("IsLogin");
	
		// Must come after screenWidth and height are set, because setupTabs reads both.
		setupTabs();
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Keeps this instance across configuration changes, so mCurrentTab survives; _frgarray
		// still gets new entries below, but onTabChanged reuses any tagged fragment the manager
		// already holds.
		setRetainInstance(true);
		
		((HomeScreen)getActivity()).hideBaseView();
		_frgarray.put(0, new EarnPointFragment());
		_frgarray.put(1, new TransactionHistoryFragment());
		_frgarray.put(2, new ExpiredPointFragment());
		
		// Registered before setCurrentTab, so restoring tab 1 or 2 goes through onTabChanged.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(mCurrentTab);
		

		if (mCurrentTab == 0) {
		// the tab is already current, so the listener is not called for it
		onTabChanged(TAB_1);

			}

		

	}

	private void setupTabs() {
		
		mTabHost.setup(); // you must call this before adding your tabs!
		
		mTabHost.addTab(newTab(TAB_1, R.string.EarnPoints, R.id.tab_1));
		mTabHost.addTab(newTab(TAB_2, R.string.RedeemPoints, R.id.tab_2));
		mTabHost.addTab(newTab(TAB_3, R.string.ExpiredPoints, R.id.tab_3));
		
		// The side tabs take screenWidth/3.5 and the middle one takes screenWidth/3, about 0.9 of
		// the width in total; the int casts truncate.
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().width = (int) (screenWidth/3.5);
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().width = screenWidth/3;
		mTabHost.getTabWidget().getChildAt(2).getLayoutParams().width = (int) (screenWidth/3.5);
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
		mTabHost.getTabWidget().getChildAt(2).getLayoutParams().height = height;
		mTabHost.getTabWidget().getChildAt(0).setPadding(0, 0, 0, 0);
		mTabHost.getTabWidget().getChildAt(1).setPadding(0, 0, 0, 0);
		mTabHost.getTabWidget().getChildAt(2).setPadding(0, 0, 0, 0);
		

	}

	/**
	 * Inflates the custom indicator against the tabs container without attaching it, sets the
	 * label, and binds the tag to a content view id inside the TabHost.
	 */
	private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		View indicator = LayoutInflater.from(getActivity()).inflate(
				R.layout.summary_tab,
				(ViewGroup) mRoot.findViewById(android.R.id.tabs), false);
		((TextView) indicator.findViewById(R.id.text)).setText(labelId);

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Each branch looks up its fragment by tag: if none exists, the array's fragment is added
		// into that tab's container under the tag; otherwise the existing one is detached and
		// reattached in the same transaction.
		if (TAB_1.equals(tabId)) {
			Fragment newFragment = _frgarray.get(0);
			Fragment tempFrag = getFragmentManager().findFragmentByTag("Earn");
			FragmentTransaction  fragmentTransaction = getFragmentManager()
					.beginTransaction();
			if(tempFrag != null)
			{
				fragmentTransaction.detach(tempFrag);
			}
			if(tempFrag == null)
				fragmentTransaction.add(R.id.tab_1, newFragment, "Earn");
			else
				fragmentTransaction.attach(tempFrag);
			fragmentTransaction.commit();

			// Recorded so that onActivityCreated can reselect this tab when the view is rebuilt.
			mCurrentTab = 0;

		}

		else if (TAB_2.equals(tabId)) {
		
			Fragment newFragment = _frgarray.get(1);
			Fragment tempFrag = getFragmentManager().findFragmentByTag("Redeem");
			FragmentTransaction  fragmentTransaction = getFragmentManager()
					.beginTransaction();
			if(tempFrag != null)
			{
				fragmentTransaction.detach(tempFrag);
			}
			if(tempFrag == null)
				fragmentTransaction.add(R.id.tab_2, newFragment,  "Redeem");
			else
				fragmentTransaction.attach(tempFrag);
			fragmentTransaction.commit();
			mCurrentTab = 1;

		}

		else if (TAB_3.equals(tabId)) {

			Fragment newFragment = _frgarray.get(2);
			Fragment tempFrag = getFragmentManager().findFragmentByTag("Expiry");
			FragmentTransaction  fragmentTransaction = getFragmentManager()
					.beginTransaction();
			if(tempFrag != null)
			{
				fragmentTransaction.detach(tempFrag);
			}
			if(tempFrag == null)
				fragmentTransaction.add(R.id.tab_3, newFragment,  "Expiry");
			else
				fragmentTransaction.attach(tempFrag);
			fragmentTransaction.commit();
			mCurrentTab = 2;
		}

	
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDetach() {
		
		
		super.onDetach();
	}
	
	/**
	 * Detaching removes the tab fragments' views but leaves them registered under their tags,
	 * which is how onTabChanged finds them again later; any exception from the lookup or commit is
	 * printed and does not stop the redirect below.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try{
			FragmentTransaction  fragmentTransaction = getFragmentManager()	.beginTransaction();
			Fragment tempFrag = getFragmentManager().findFragmentByTag("Earn");
			Fragment tempExpiry = getFragmentManager().findFragmentByTag("Expiry");
			Fragment tempRedeem = getFragmentManager().findFragmentByTag("Redeem");
			if(tempFrag != null)	fragmentTransaction.detach(tempFrag);
			if(tempExpiry != null )	fragmentTransaction.detach(tempExpiry);
			if(tempRedeem != null) fragmentTransaction.detach(tempRedeem);
			fragmentTransaction.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
		// if user is coming from notification, send to homescreen after destroying account screen
		if (isNotification && isLogin){
			// getActivity() is still available here, since onDestroy runs before onDetach.
			Intent intent = new Intent(getActivity(), HomeScreen.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume(); 
	}
}
