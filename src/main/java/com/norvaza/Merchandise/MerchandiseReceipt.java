/*
 * Shows a merchandise order receipt and charges its points to the locally stored balance. The
 * fragment inflates its layout, then onActivityCreated wires the shared action bar's back and home
 * buttons. It looks up every receipt text view before passing the JSON string from the "Receipt"
 * argument to updateView, which fills those views and then lowers the "PointsInAccount"
 * preference. The Done button closes the host activity.
 */
package com.norvaza.Merchandise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchandiseReceipt extends Fragment {
	ActionBarFlows actionBar;
	private ImageView back, action_bar_sbi;
	TextView orderDate, serviceType, name, points, email, fullName, address,
			city, state, zip, mobile, amount, refNo;
	Button done;
	/**
	 * Created inside updateView only after every receipt field has been read.
	 */
	private NorvaZaPrefs frPrefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.merchandise_receipt,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity) getActivity()).disableSwipe();
		// The action bar belongs to the activity's layout, so it is found through getActivity()
		// rather than this fragment's view.
		actionBar = (ActionBarFlows) getActivity().findViewById(
				R.id.actionbarflows);
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent myIntent = new Intent(getActivity(),
							HomeScreen.class);
					// NEW_TASK together with CLEAR_TASK empties the current task, so HomeScreen
					// becomes its only activity and Back cannot return to this receipt.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned rootView.
		orderDate = (TextView) getView().findViewById(R.id.gift_date);
		serviceType = (TextView) getView()
				.findViewById(R.id.gift_serviceType);
		name = (TextView) getView().findViewById(R.id.gift_name);
		points = (TextView) getView().findViewById(R.id.gift_pointsRedeemed);
		email = (TextView) getView().findViewById(R.id.gift_mailid);
		fullName = (TextView) getView().findViewById(R.id.gift_shippingName);
		address = (TextView) getView().findViewById(R.id.gift_shippingAddress);
		city = (TextView) getView().findViewById(R.id.gift_shippingCity);
		state = (TextView) getView().findViewById(R.id.gift_shippingState);
		zip = (TextView) getView().findViewById(R.id.gift_zip);
		mobile = (TextView) getView().findViewById(R.id.gift_shippingMobile);

		// The views above must be assigned before this call, since updateView writes straight into
		// them.
		String receipt = getArguments().getString("Receipt");
		updateView(receipt);

		done = (Button) getView().findViewById(R.id.gift_card_receipt_done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Finishing the activity closes the whole merchandise flow rather than popping
				// this fragment.
				getActivity().finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs 'app activate' App Event.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	/**
	 * Fields are filled in order, and the balance is changed only after every lookup succeeds; a
	 * missing key stops at that field and leaves the balance as it was. Each call deducts again,
	 * unless the same receipt was already deducted for this fragment's arguments.
	 */
	public void updateView(String receipt) {
		try {
			JSONObject rec = new JSONObject(receipt);
			orderDate.setText(rec.getString("bookingDateField"));
			serviceType.setText(rec.getString("productNameField"));
			name.setText(rec.getString("shipToNameField"));
			// The raw field text gets a prefix, so a value of "500" is shown as "pts.500".
			points.setText("pts." + rec.getString("totalPointsField"));
			email.setText(rec.getString("eMailField"));
			// The same ship-to name fills both the name and the shipping-name views.
			fullName.setText(rec.getString("shipToNameField"));
			address.setText(rec.getString("addressLine1Field"));
			city.setText(rec.getString("cityNameField"));
			state.setText(rec.getString("stateNameField"));
			zip.setText(rec.getString("zipCodeField"));
			mobile.setText(rec.getString("mobileField"));
			frPrefs = new NorvaZaPrefs(getActivity());
			
			Bundle args = getArguments();
			// The arguments bundle is kept with the fragment when it is re-created, so storing the
			// deducted receipt there stops a rebuilt fragment from charging the same points twice.
			if (args == null || !receipt.equals(args.getString("DeductedReceipt"))) {
			// getDouble also parses numeric strings, so "500" is read as 500.0.
			double pointsUsed = rec.getDouble("totalPointsField");
			double pointsBalance = frPrefs.getFloat("PointsInAccount");
			
			// With a stored balance of 1200 and totalPointsField 500, the new value saved is
			// 700.0f.
			frPrefs.putFloat("PointsInAccount", (float) (pointsBalance - pointsUsed)); 
			if (args != null) {
				args.putString("DeductedReceipt", receipt);
			}
			}

		} catch (JSONException e) {
			// Parse errors are only printed, and views set before the failing key keep their new
			// text.
			e.printStackTrace();
		}
	}

}
