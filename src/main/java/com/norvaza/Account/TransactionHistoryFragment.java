/*
 * Shows the signed-in member's history in a list and opens a receipt when a row is tapped.
 * onActivityCreated wires up the views and calls makeApiCall, which posts the member id and paging
 * options. transactionHistoryHandler parses that reply into info, and update hands the list to a
 * new TransactionHistoryAdapter. A row tap posts the booking id, and receiptHandler replaces this
 * fragment with HistoryReceipt carrying the returned receipt text. The adapter calls makeApiCall
 * again after a gift card is activated, so that method must stay public.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostCancelable;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TransactionHistoryFragment extends Fragment {
	NorvaZaPrefs prefs;
	ListView lstTransactionHistory;
	TransactionHistoryAdapter adapter;
	/**
	 * Starts empty, and each successful reply replaces it rather than filling it, so the adapter
	 * built in update receives the new list.
	 */
	List<CommonAccountObject> info = new ArrayList<CommonAccountObject>();
	TextView empty;
	/**
	 * True after the last history reply succeeded, and false after the server rejected one.
	 */
	boolean check = false;
	int px;
	int screenHeight;
	int screenWidth;
	private DateFormat currentDate;
	private String d;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.transaction_history,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((HomeScreen) getActivity()).hideBaseView();

		// 35 dp converted to pixels for this screen. At a density of 2.0, that is 70.
		px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
				getResources().getDisplayMetrics());
		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// getView works here because onCreateView has already returned the root layout.
		empty = (TextView) getView().findViewById(R.id.empty);

		// prefs and the list must exist before makeApiCall runs, because it reads the member id
		// from prefs and its reply handler uses the list.
		prefs = new NorvaZaPrefs(getActivity());
		lstTransactionHistory = (ListView) getView().findViewById(
				R.id.lstTransactionHistory);
		lstTransactionHistory.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child
				// view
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
				// Every event is reported as consumed, but the list has already handled it just
				// above, so scrolling and item clicks still work.
				return true;
			}
		});
		makeApiCall();
		lstTransactionHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long ID) {
				try {
					CommonAccountObject obj = adapter.getItem(position);
					int bookingId = obj.getBookingInfoId();

					JSONObject params = new JSONObject();
					// Failed bookings send no request and only show a notice. A missing status
					// does not count as failed.
					if(!TextUtils.isEmpty(obj.getBookStatus()) && obj.getBookStatus().toLowerCase().contains("fail")){
						Toast.makeText(getActivity(), "Details not available for this transaction", Toast.LENGTH_SHORT).show();
					}else {
						// Otherwise, the booking id is sent as a string, and the reply arrives at
						// receiptHandler.
						params.put("BookingId", String.valueOf(bookingId));
						PostCancelable.normalPost("https://api.loyalty.example/v9/Payment/GetPaymentAndBookingStatus", params, receiptHandler, getActivity());
					}
				
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Parses Date as day/month/year and moves it by daysToAdd days through Calendar, which rolls
	 * over the month and year: adding 3 to the 30th of a 31-day month gives the 2nd of the next
	 * month. The result is formatted in the default locale's date style, and that formatter is
	 * also stored in currentDate. Input that cannot be parsed throws.
	 */
	private String addDaysToDate(String Date, int daysToAdd) throws Exception {
		Date curentDate = new Date();
		DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String DateToStr = sdf.format(curentDate);

		Date date = sdf.parse(Date);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, daysToAdd);
		currentDate = DateFormat.getDateInstance();
		String output = currentDate.format(c.getTime()).toString();
		return output;
	}

	public void update() {
		// An empty reply keeps whatever adapter the list already has. Otherwise a new adapter is
		// built each time instead of refreshing the old one.
		if (!info.isEmpty()) {
			adapter = new TransactionHistoryAdapter(this, info);
			lstTransactionHistory.setAdapter(adapter);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Message codes 1 and 3 both show an error toast, and code 1 also sets the empty text as the
	 * list's empty view. Code 2 carries the reply body under the key text.
	 */
	public Handler transactionHistoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// getActivity is null when the reply arrives after the fragment has detached, so
				// the toast is skipped.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				lstTransactionHistory.setEmptyView(empty);
				break;

			case 2:

				try {
					Gson gson = new Gson();
					CommonAccountModel model = gson.fromJson(
							msg.getData().getString("text"),
							CommonAccountModel.class);

					// A Succeeded value of 1 means success. Any other value shows the server's
					// message instead.
					if (model.getSucceeded() == 1) {
						info = model.getData();
						update();
						check = true;
					} else {
						check = false;
						Utils.showToast(model.getMessage(), getActivity());
					}
				} catch (Exception e) {
					// Also reached for an empty body, because the parsed model is then null.
					Utils.showToast("Error ", getActivity());
				}

				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
	};
	
	/**
	 * Uses the same codes as the history handler. Only what 2 parses the body, and it reads it
	 * directly with JSONObject.
	 */
	public Handler receiptHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
				}
				lstTransactionHistory.setEmptyView(empty);
				break;

			case 2:

				try {

					JSONObject parent = new JSONObject(msg.getData().getString("text"));

					int succeeded = parent.getInt("Succeeded");
					if (succeeded == 1) {
						JSONObject data = parent.getJSONObject("Data");
						// A missing Data or Receipt key throws JSONException, which ends in the
						// error toast below.
						String Template = data.getString("Receipt");
						((HomeScreen)getActivity()).hideBaseView();
						Bundle b = new Bundle();
						b.putString("data", Template);
						Fragment newFragment = new HistoryReceipt();
						newFragment.setArguments(b);
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						// Adding the transaction to the back stack lets Back return to this list.
						// replace swaps out everything in the reuseContent container.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.reuseContent, newFragment);
						fragmentTransaction.commit();
					} else {
						Utils.showToast("Details not available for this transaction", getActivity());
					}
				} catch (Exception e) {
					Utils.showToast("Error ", getActivity());
				}

				break;
				
			}
		   }
	};

	/**
	 * Requests the first page of at most 50 entries, sorted by booking id with the newest first,
	 * with TopCounterSub set to 10. Nothing is sent when the stored member id is empty, and any
	 * exception is only printed.
	 */
	public void makeApiCall() {
		JSONObject param;
		try {

			String MemberId = prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");

			if (MemberId.length() != 0) {

				param = new JSONObject();
				param.put("MemberId", String.valueOf(MemberId));
				param.put("TopCounterSub", String.valueOf(10));

				param.put("PageNumber", String.valueOf(1));
				param.put("RowsPerPage", String.valueOf(50));
				param.put("sortfield", "BookingInfoID");
				param.put("sortorder", "DESC");

				PostToUrl
						.normalPost(
								"https://api.loyalty.example/v9/member/GetMemberHistory",
								param, transactionHistoryHandler, getActivity());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
