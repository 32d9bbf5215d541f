/*
 * Shows a paged list of earned-point transactions. onActivityCreated sets up the list, posts a
 * request for page 1 and makes the load-more footer request the next page. PostToUrl reports back
 * through handler: what 2 carries the response JSON under "text", while 1 and 3 signal failure.
 * The handler parses the response with Gson, appends its records to modelList, builds the adapter
 * on the first success and afterwards only notifies it. pageCounter goes up before each extra
 * request and back down on failure, so a retry asks for the same page again.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class EarnPointFragment extends Fragment {

	int screenWidth;

	int screenHeight;
	ListView EarnLst;
	EarnAdapter adapter;
	ArrayList<CommonAccountObject> modelList;
	HomeScreen dashboard;
	/**
	 * Number of the page most recently requested; never rolled back below 1.
	 */
	private int pageCounter = 1;

	String tollFreeNumber;

	String chargeNumber;
	/**
	 * Stays true until the first successful response creates the adapter; later responses only
	 * notify it.
	 */
	boolean check = false;

	View footerLoadMore;
	View footerNoMore;
	TextView loadMore;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View rootView = inflater.inflate(R.layout.earn_point, container, false);

		// Inflated without a parent so the handler can add and remove the footer from the ListView
		// as pages arrive.
		footerLoadMore = inflater.inflate(R.layout.footer_load_more,null,false);
		footerNoMore = inflater.inflate(R.layout.footer_no_more_results,null,false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset on every onActivityCreated, so a recreated view starts over with an empty list, a
		// new adapter and page 1.
		check = true;

		modelList = new ArrayList<CommonAccountObject>();

		pageCounter=1;

		int footerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

		tollFreeNumber = getResources().getString(R.string.TollFreeNumber);
		chargeNumber = getResources().getString(R.string.ChargeNumber);

		EarnLst = (ListView) getView().findViewById(R.id.EarnList);

		loadMore = (TextView) footerLoadMore.findViewById(R.id.load_more);

		loadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text goes back to "Load More..." when a response with what 2 arrives.
				loadMore.setText("Loading... Please Wait");
				JSONObject jsonRequest = new JSONObject();
				try {
					// Pre-increment: after page 1 the first tap asks for page 2, and each page
					// holds 10 records, matching the multiple-of-10 test in the handler.
					jsonRequest.put("PageNo", String.valueOf(++pageCounter));
					jsonRequest.put("RecordPerPage", String.valueOf(10));

					PostToUrl.normalPost("https://api.rewards.example/v9/Member/GetEarnedPointsTran", jsonRequest, handler, getActivity());
				}
				catch (Exception pm){
					pm.printStackTrace();
				}
			}
		});

		// On touch down the enclosing scrolling parent is told not to intercept, so the list
		// scrolls by itself; on touch up the parent may intercept again. The event is then passed
		// to the list and true is returned.
		EarnLst.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Disallow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;

					case MotionEvent.ACTION_UP:
						// Allow ScrollView to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}

				// Handle ListView touch events.
				v.onTouchEvent(event);
				return true;
			}
		});


		// Requests the first page; later pages come only from the footer's click.
		try{
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("PageNo", String.valueOf(1));
			jsonRequest.put("RecordPerPage", String.valueOf(10));

			PostToUrl.normalPost("https://api.rewards.example/v9/Member/GetEarnedPointsTran", jsonRequest, handler, getActivity());
		}
		catch (Exception pm){

		}


	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Rolls the counter back so that the next tap requests the failed page again:
					// after a failed page 3 the counter is 2 and the next tap asks for 3. The
					// fragment may no longer have a view, so that is checked before touching the
					// UI.
					if (pageCounter > 1) pageCounter--;
					if (getView() == null) break;
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG)
							.show();
					EarnLst.setEmptyView(getView().findViewById(
							R.id.emptyEarnList));
					break;
				case 2:
					try {
						Log.d("TAG",msg.getData().getString("text").toString());
						Gson gson = new Gson();

						CommonAccountModel modelResponse = gson.fromJson(msg
								.getData().getString("text"),
								CommonAccountModel.class);

						loadMore.setText("Load More...");

						// The footer is taken off whenever the page came back empty or nothing had
						// been loaded yet; it returns only through the full-page check below.
						if(modelResponse.getData().isEmpty())
							EarnLst.removeFooterView(footerLoadMore);

						if(modelList.isEmpty()){
							EarnLst.removeFooterView(footerLoadMore);
						}

						if(!modelList.isEmpty() && modelResponse.getData().isEmpty())
							EarnLst.removeFooterView(footerLoadMore);

						if (modelResponse.getSucceeded() == 1) {

							modelList.addAll(modelResponse.getData());
							// A full page may mean more records are available
							if(modelList.size()>0 && modelResponse.getData().size()>0 && (modelList.size()%10 == 0)){
								// still there after an earlier full page: taken off so it is added once
								EarnLst.removeFooterView(footerLoadMore);
								EarnLst.addFooterView(footerLoadMore);
							}

							if (check) {
								check = false;
								adapter = new EarnAdapter(getActivity(),
										modelList);
								if (EarnLst != null) {
									EarnLst.setAdapter(adapter);
								}
							} else {
								adapter.notifyDataSetChanged();
							}

						} else {
							// A response the server marks as failed rolls back the page the same
							// way and shows the server's message.
							if (pageCounter > 1) pageCounter--;
							Utils.showToast(modelResponse.getMessage(), getActivity());
						}

					} catch (Exception e) {
						Utils.showToast("Error ", getActivity());
					}
					break;
				case 3:
					// Checks the activity because the fragment may already be detached when the
					// failure arrives.
					if (pageCounter > 1) pageCounter--;
					if (getActivity() != null)
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_SHORT)
								.show();
					break;
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
