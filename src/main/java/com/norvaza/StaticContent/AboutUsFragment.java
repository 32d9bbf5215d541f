/*
 * Fragment that lists five static-content sections in an expandable list, each starting with one
 * child string that holds a bundled asset page path. Expanding a section collapses the other four
 * and records its index in position. callWebService fetches content by code through DataFromUrl.
 * handler converts the reply's template from HTML to plain text and stores it as the single child
 * of whichever section position names when the reply arrives, then refreshes the adapter. The done
 * button triggers the activity's back handling.
 */
package com.norvaza.StaticContent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.CustomView.ExpandablePanel;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {
	/**
	 * Section titles in display order; the index of each title is the group position both switches
	 * in this class act on.
	 */
	List<String> listDataHeader;
	/**
	 * Child strings keyed by section title, so titles must stay distinct: a repeated title would
	 * share one entry and the later put would overwrite the earlier.
	 */
	HashMap<String, List<String>> listDataChild;
	Button done;
	AboutUsAdapter listAdapter;
	ExpandableListView expListView;
	ExpandablePanel Overview, TermsAndCondition, PrivacyPolicy, ContactUs,
			mSecurity;
	/**
	 * Index of the last expanded group. handler reads it when a reply arrives, so the reply is
	 * stored under the section open at that moment, not under the one that was requested.
	 */
	int position = 0;
	TextView textView;
	int screenWidth, screenHeight;
	int memberId;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.aboutus, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		done = (Button) getView().findViewById(R.id.aboutSubmit);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		expListView = (ExpandableListView) getView().findViewById(
				R.id.lvExp);

		// 35 dp converted to pixels for this screen's density; at a density of 2.0 this gives 70.
		int child_indicator_end_margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
						.getDisplayMetrics());

		// preparing list data
		prepareListData();

		listAdapter = new AboutUsAdapter(getActivity(), listDataHeader,
				listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		expListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// on group click
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false leaves the click to the list's default expand or
						// collapse behavior.
						return false;
					}
				});

		// Listview on group expand listener: keep only one group open
		expListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Each case collapses every other index from 0 to 4, so at most one
						// section is open at a time; an index above 4 is neither recorded nor
						// handled.
						switch (groupPosition) {
						case 0:
							position = groupPosition;
							expListView.collapseGroup(1);
							expListView.collapseGroup(2);
							expListView.collapseGroup(3);
							expListView.collapseGroup(4);
							break;
						case 1:
							position = groupPosition;
							expListView.collapseGroup(0);
							expListView.collapseGroup(2);
							expListView.collapseGroup(3);
							expListView.collapseGroup(4);
							break;
						case 2:
							position = groupPosition;
							expListView.collapseGroup(0);
							expListView.collapseGroup(1);
							expListView.collapseGroup(3);
							expListView.collapseGroup(4);
							break;
						case 3:
							position = groupPosition;
							expListView.collapseGroup(1);
							expListView.collapseGroup(2);
							expListView.collapseGroup(0);
							expListView.collapseGroup(4);
							break;
						case 4:
							position = groupPosition;
							expListView.collapseGroup(1);
							expListView.collapseGroup(2);
							expListView.collapseGroup(0);
							expListView.collapseGroup(3);
							break;
						}
					}
				});

		// Listview on group collapse listener
		expListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
					}
				});

		// Listview on child click listener
		expListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// Shows the section title and the tapped child string joined by " : ";
						// returning false leaves the click unconsumed.
						Toast.makeText(
								getActivity(),
								listDataHeader.get(groupPosition)
										+ " : "
										+ listDataChild.get(
												listDataHeader.get(groupPosition))
												.get(childPosition),
								Toast.LENGTH_SHORT).show();
						return false;
					}
				});
	}

	// This is to set data into Child view
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add("Overview");
		listDataHeader.add("Terms & Conditions");
		listDataHeader.add("Privacy Policy");
		listDataHeader.add("Contact Us");
		listDataHeader.add("Security");

		// Adding child data
		List<String> overview = new ArrayList<String>();
		String ov = "file:///android_asset/Overview.html";
		String tc = "file:///android_asset/Tnc.html";
		String pp = "file:///android_asset/Privacy.html";
		String cu = "file:///android_asset/ContactUs.html";
		String sec = "file:///android_asset/Security.html";
		
		
		// Each section starts with a one-element list holding its asset path; handler later
		// replaces that list with a one-element list of fetched text.
		overview.add(ov);
		listDataChild.put(listDataHeader.get(0), overview);

		List<String> TNC = new ArrayList<String>();
		TNC.add(tc);
		listDataChild.put(listDataHeader.get(1), TNC);

		List<String> PrivacyPolicy = new ArrayList<String>();
		PrivacyPolicy.add(pp);
		listDataChild.put(listDataHeader.get(2), PrivacyPolicy);

		List<String> contactUs = new ArrayList<String>();
		contactUs.add(cu);
		listDataChild.put(listDataHeader.get(3), contactUs);

		List<String> securityList = new ArrayList<String>();
		securityList.add(sec);
		listDataChild.put(listDataHeader.get(4), securityList);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what 2 carries the reply JSON under "text"; 1 and 3 only show toasts, and other
			// values are ignored.
			switch (msg.what) {
			
			case 1:
				Toast.makeText(getActivity(), "Connection Errorr",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				try {
					JSONObject parent = new JSONObject(msg.getData().getString(
							"text"));
					int Succeeded = parent.getInt("Succeeded");
					// Only Succeeded 1 is acted on; any other value leaves the list unchanged with
					// no message. Data must be an object with a Template string, or a
					// JSONException is printed and nothing changes.
					if (Succeeded == 1) {
						JSONObject data = parent.getJSONObject("Data");
						String decode = data.getString("Template");
						// fromHtml parses the markup and toString keeps only its text, so tags and
						// styling are dropped; for example "<b>Hi</b>" becomes "Hi".
						String Template = Html.fromHtml(decode).toString();
						switch (position) {
						case 0:
							List<String> overview = new ArrayList<String>();
							overview.add(Template);
							listDataChild.put(listDataHeader.get(0), overview); 
							listAdapter.notifyDataSetChanged();
							break;
						case 1:

							List<String> TNC = new ArrayList<String>();
							TNC.add(Template);
							listDataChild.put(listDataHeader.get(1), TNC); 
							listAdapter.notifyDataSetChanged();
							break;
						case 2:

							List<String> PrivacyPolicy = new ArrayList<String>();
							PrivacyPolicy.add(Template);
							listDataChild.put(listDataHeader.get(2), PrivacyPolicy); 
							listAdapter.notifyDataSetChanged();
							break;
						case 3:

							List<String> contactUs = new ArrayList<String>();
							contactUs.add(Template);
							listDataChild.put(listDataHeader.get(3), contactUs); 
							listAdapter.notifyDataSetChanged();
							break;
						// A reply that arrives while Security (4) is the last expanded group is
						// stored the same way.
						case 4:

							List<String> securityList = new ArrayList<String>();
							securityList.add(Template);
							listDataChild.put(listDataHeader.get(4), securityList); 
							listAdapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				Toast.makeText(getActivity(), "Something went wrong",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Appends code to the query unchanged and sends the fetch result to handler; any exception
	 * thrown while starting the request is swallowed.
	 */
	public void callWebService(String code) {
		try {
			DataFromUrl.getWebData("https://api.rewards.example/v9/Content/GetStaticContent?Code=" + code, handler, getActivity());
		} catch (Exception e) {

		}
	}
}
