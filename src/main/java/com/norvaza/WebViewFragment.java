/*
 * Shows a web page whose address comes from the fragment's "url" argument, together with an
 * expandable list of ten sections, each holding one child string read from an HTML asset.
 * onCreateView only inflates the layout; onActivityCreated then looks up the views, loads the URL,
 * fills the list data through prepareListData, wires the Done button to the host activity's back
 * handling, and attaches listeners that keep at most one group expanded. prepareListData must run
 * before the adapter is built, because the adapter is handed the header list and child map that it
 * fills. The host activity must be a HomeScreen, since it is cast to that type.
 */
package com.norvaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.StaticContent.AboutUsAdapter;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebViewFragment extends Fragment {
	/**
	 * Host activity, cast in onActivityCreated; the Done button calls onBackPressed on it.
	 */
	HomeScreen activity;
	Bundle b;
	LinearLayout back;
	TextView receipt;
	/**
	 * Index of the most recently expanded group, 0 to 9, written only by the expand listener; it
	 * stays 0 until a group is expanded.
	 */
	int position = 0;
	SharedPreferences prefs;

	ActionBarFlows actionBar;
	WebView webView;
	/**
	 * Ten group titles in display order; each index here matches a case in the expand switch and a
	 * collapseGroup argument.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each title to a one-element list holding that section's asset text; since it is keyed
	 * by the title string, two equal titles would share one entry.
	 */
	HashMap<String, List<String>> listDataChild;
	ExpandableListView expListView;
	Button done;
	AboutUsAdapter listAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot uses the container only for layout parameters; the
		// fragment framework attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.recharge_web_view, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments bundle must be present and carry a "url" string, which is read below.
		b = this.getArguments();
		// Throws ClassCastException if this fragment is hosted by any activity other than
		// HomeScreen.
		activity = (HomeScreen) getActivity();
		prefs = this.getActivity().getSharedPreferences("NorvaZa",
				Context.MODE_PRIVATE);
		// Views are looked up here rather than in onCreateView because getView() only returns the
		// inflated root after onCreateView has returned it.
		expListView = (ExpandableListView)getView().findViewById(R.id.lvExp);
		webView = (WebView)getView().findViewById(R.id.web_view);
		done = (Button)getView().findViewById(R.id.done);
		String URL = getArguments().getString("url");
		webView.loadUrl(URL);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Must run before the adapter is created below; otherwise listDataHeader and listDataChild
		// would still be null when passed in.
		prepareListData();
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Makes Done act like the system back key for the host activity.
				activity.onBackPressed();
				
			}
		});
		// Receives the ten headers and their child lists built by prepareListData.
		listAdapter = new AboutUsAdapter(getActivity(), listDataHeader,
				listDataChild);
		
		// setting list adapter
		expListView.setAdapter(listAdapter);
		
		
		expListView.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the click unhandled, so the list performs its default
				// expand or collapse, and an expand then reaches the listener below.
				return false;
			}
		});
		// Listview Group expanded listener: keeps only one group open at a time
		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				// Each case records the group and collapses the other nine indexes from 0 to 9.
				// For example, expanding group 3 collapses 0, 1, 2 and 4 through 9, leaving only 3
				// open; collapsing a group that is already closed changes nothing.
				switch (groupPosition) {
				case 0:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 1:
					position = groupPosition;
					expListView.collapseGroup(0);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 2:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(0);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 3:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(0);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 4:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(0);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 5:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(0);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 6:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(0);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 7:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(0);
					expListView.collapseGroup(8);
					expListView.collapseGroup(9);
					break;
				case 8:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(0);
					expListView.collapseGroup(9);
					break;
				case 9:
					position = groupPosition;
					expListView.collapseGroup(1);
					expListView.collapseGroup(2);
					expListView.collapseGroup(3);
					expListView.collapseGroup(4);
					expListView.collapseGroup(5);
					expListView.collapseGroup(6);
					expListView.collapseGroup(7);
					expListView.collapseGroup(8);
					expListView.collapseGroup(0);
					break;



				// A group index above 9 would neither update position nor collapse the others;
				// with exactly ten headers this case is not reached.
				default:
					break;
				}
			}
		});
		
	}
	
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// New collections on each call, so running it again rebuilds the data instead of appending
		// duplicates.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add("General");
		listDataHeader.add("Accruals");
		listDataHeader.add("Account");
		listDataHeader.add("Airline");
		listDataHeader.add("Bus Ticket");
		listDataHeader.add("Movie Ticket");
		listDataHeader.add("Merchandise");
		listDataHeader.add("Music Download");
		listDataHeader.add("Redemption");
		listDataHeader.add("MGM Network");
		
		List<String> generalList = new ArrayList<String>();
		// All ten assets are read before any child list is filled; toString turns whatever
		// readFromAsserts returns into the string stored as that group's only child.
		String General = Utils.readFromAsserts(getActivity(),"General.html").toString();
		String Accruals = Utils.readFromAsserts(getActivity(),"Accruals.html").toString();
		String Account = Utils.readFromAsserts(getActivity(),"Account.html").toString();
		String Airline = Utils.readFromAsserts(getActivity(),"Airline.html").toString();
		String BusTickets = Utils.readFromAsserts(getActivity(),"BusTickets.html").toString();
		String MovieTickets = Utils.readFromAsserts(getActivity(),"MovieTickets.html").toString();
		String Merchandise = Utils.readFromAsserts(getActivity(),"Merchandise.html").toString();
		String MusicDownload = Utils.readFromAsserts(getActivity(),"MusicDownload.html").toString();
		String Redemption = Utils.readFromAsserts(getActivity(),"Redemption.html").toString();
		String MGMNetwork = Utils.readFromAsserts(getActivity(),"MGMNetwork.html").toString();
		generalList.add(General);
		// Header index 0 is paired with General.html; each block below does the same for the next
		// index, so header order and asset order must stay aligned.
		listDataChild.put(listDataHeader.get(0), generalList); // Header,
		// Child
		// data
		
		List<String> accrualsList = new ArrayList<String>();
		accrualsList.add(Accruals);
		listDataChild.put(listDataHeader.get(1), accrualsList); // Header,
		// Child
		// data
		
		List<String> accountList = new ArrayList<String>();
		accountList.add(Account);
		listDataChild.put(listDataHeader.get(2), accountList); // Header,
		// Child
		// data
		
		List<String> airlineList = new ArrayList<String>();
		airlineList.add(Airline);
		listDataChild.put(listDataHeader.get(3), airlineList); // Header,
		// Child
		// data
		
		List<String> busTicketsList = new ArrayList<String>();
		busTicketsList.add(BusTickets);
		listDataChild.put(listDataHeader.get(4), busTicketsList); // Header,
		// Child
		// data
		
		List<String> movieTicketsList = new ArrayList<String>();
		movieTicketsList.add(MovieTickets);
		listDataChild.put(listDataHeader.get(5), movieTicketsList); // Header,
		// Child
		// data
		
		List<String> merchandiseList = new ArrayList<String>();
		merchandiseList.add(Merchandise);
		listDataChild.put(listDataHeader.get(6), merchandiseList); // Header,
		// Child
		// data
		
		List<String> musicList = new ArrayList<String>();
		musicList.add(MusicDownload);
		listDataChild.put(listDataHeader.get(7), musicList); // Header,
		// Child
		// data
		
		List<String> redemptionList = new ArrayList<String>();
		redemptionList.add(Redemption);
		listDataChild.put(listDataHeader.get(8), redemptionList); // Header,
		// Child
		// data
		
		List<String> MGMNetworkList = new ArrayList<String>();
		MGMNetworkList.add(MGMNetwork);
		// Last of the ten groups; adding an eleventh header would also need its own case in the
		// expand switch so it collapses the others.
		listDataChild.put(listDataHeader.get(9), MGMNetworkList); // Header,
		// Child
		// data
	}

}
