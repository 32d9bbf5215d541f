/*
 * Shows an order's summary and lets the member choose how many loyalty points to spend, with any
 * balance paid through a payment gateway. onActivityCreated reads the order from the fragment
 * arguments, pre-fills the points field and wires the submit button, which posts the order JSON
 * with PointsToBeUsed and location headers to the confirm-payment endpoint. PGHandler then shows a
 * ReceiptFragment or opens PaymentGatewayFragment in the container _reuseLayoutId. The gateway
 * listener posts the order again for status, and AvailHandler shows the receipt. refresh fetches
 * the current balance, and Pointshandler stores it in prefs and re-runs the pre-fill through
 * chechLatestPoint.
 */
package com.norvaza.PaymentGateway;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.CustomView.CustomDialog;
import com.norvaza.CustomView.CustomListView;
import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * This class show the Order Summary and allow to choose how many points to
 * use. The remaining amount, if any, is paid through the payment gateway.
 * 
 */

public class CommonOrderSummary extends Fragment implements
		PaymentGatewayBackPressed {

	CustomListView orderLst;
	Bundle bndl;
	Button pgSubmit;
	Vector<OrderDetails> data;
	private ImageView logo, ivLogo;
	ImageView back;
	TalletorActivity activity;
	ActionBarFlows actionBar;
	TextView tvPoints, tvPointsVal, tvOrderDetails, tvBokingType;
	EditText points;
	String json;
	/**
	 * Static, so each call to newInstance overwrites these for every instance; _reuseLayoutId is
	 * the container id that the handlers replace with the next fragment.
	 */
	static Fragment _fragment;
	static int _reuseLayoutId;
	OrderListAdapter adapter;

	/**
	 * Currency value of one point: 100 points show as 25.00 on screen. With this rate, 4 points
	 * equal exactly 1 currency unit, which is where the 4-point margin in the pre-fill logic comes
	 * from.
	 */
	public static double point_rate = 0.25;
	String length;
	CustomDialog dialog;
	TextView requiredAmount, equivalentAmt;
	LinearLayout pointsLayout,fullPointPay;
	/*
	 * All below Float(s) and Double(s) are used for the calculation for the
	 * Point and Amount to be paid or use to adjust the order
	 */

	int screenWidth;
	int screenHeight;
	int bookingType;

	/**
	 * Loaded from the "PointsInAccount" preference; Pointshandler, PGHandler and AvailHandler
	 * update that preference from server responses.
	 */
	float availablePoint = 0f;
	/**
	 * Points the order costs, taken from the "RequiredPoint" float argument.
	 */
	double requiredPoint = 0.0;
	/**
	 * Prints at most two decimals with no trailing zeros, so 12.5 prints as "12.5" and 10.0 as
	 * "10".
	 */
	DecimalFormat df = new DecimalFormat("#.##");

	/**
	 * Read from the "position" argument (-1 if absent) and passed to ReceiptFragment; a value of 3
	 * also makes the handlers clear the cart.
	 */
	int position = 0;
	/**
	 * Keeps the "not enough points" alert to one showing per fragment instance.
	 */
	private boolean isDialogAlreadyShown = false;
	 
	private ImageView action_bar_sbi;
	/**
	 * Cash still to pay, in currency units, as read by validateOneRupee. Only the text watcher and
	 * the zero-points branch of onActivityCreated write this field.
	 */
	float reqAmt=0;
	/**
	 * Returns an instance with no arguments set. The caller must still set a Bundle containing
	 * json, RequiredPoint, BookingType, vector and position, because onActivityCreated reads it
	 * without a null check.
	 */
	public static Fragment newInstance(Context context,
			Fragment fragment, int reuseLayoutId) {
		CommonOrderSummary frgmt = new CommonOrderSummary();
		_fragment = fragment;
		_reuseLayoutId = reuseLayoutId;
		return frgmt;
	}

	private NorvaZaPrefs prefs;
	private LocationManager lm;

	/**
	 * Only inflates the layout; every lookup and listener is set up in onActivityCreated, once the
	 * view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		View rootView = inflater.inflate(R.layout.common_order_summary,
				container, false);
		 
		return rootView;
	}

	/**
	 * activity is assigned in onActivityCreated, which the fragment lifecycle runs before
	 * onResume.
	 */
	public void onResume() {

		super.onResume();
		activity.disableSwipe();
	}

	/**
	 * The unchecked warning comes from casting the serialized "vector" argument to
	 * Vector<OrderDetails>.
	 */
	@SuppressWarnings("unchecked")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity) getActivity()).disableSwipe();
		prefs = new NorvaZaPrefs(getActivity());
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		activity = (TalletorActivity) getActivity();
		// Registers this fragment as the activity's back-press target. The handlers later replace
		// it with the gateway fragment, or null it once a receipt is shown.
		activity.setOnBackPressedListner(this);

		tvPoints = (TextView) getView().findViewById(R.id.points);
		tvPointsVal = (TextView) getView().findViewById(R.id.point_val);
		tvBokingType = (TextView) getView().findViewById(R.id.text_booking_type);
		tvOrderDetails = (TextView) getView().findViewById(
				R.id.order_details);

		actionBar = (ActionBarFlows) getActivity().findViewById(
				R.id.actionbarflows);
		
		// The back arrow and the logo both go through onBackPressedCallback, so each asks for
		// confirmation before cancelling.
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);		  
		back.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			 onBackPressedCallback();
		}
		});
		
		logo = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
 
		logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressedCallback();

			}
		});
		
		action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 try {
					onBackPressedCallback();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// The balance stored in prefs is used first; refresh at the end of this method fetches a
		// fresh one.
		availablePoint = prefs.getFloat("PointsInAccount");
		bndl = getArguments();
		json = bndl.getString("json");
		requiredPoint = bndl.getFloat("RequiredPoint");

		position = bndl.getInt("position", -1);
		tvPoints.setText(Utils.formatDecima(requiredPoint, "#.##") + " Pts.");
		// Example: RequiredPoint 100 shows "100 Pts." and, at 0.25 per point, a value of 25.
		double val = requiredPoint * point_rate;
		tvPointsVal.setText(getResources().getString(R.string.Rs)
				+ Utils.formatDecima(val, "#.##"));

		bookingType = bndl.getInt("BookingType");
		setImage(bookingType);

		try {
			// If the cast or lookup fails, data stays null and the exception is only printed.
			data = (Vector<OrderDetails>) bndl.getSerializable("vector");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 60dp in pixels, subtracted from the screen width to size the order list.
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				60, getResources().getDisplayMetrics()));

		pgSubmit = (Button) getView().findViewById(R.id.pgSubmit);
		pointsLayout = (LinearLayout) getView().findViewById(R.id.order_payment_layout);
		points = (EditText) getView().findViewById(R.id.pnts);
		requiredAmount = (TextView) getView().findViewById(R.id.requiredAmount);
		equivalentAmt = (TextView) getView().findViewById(R.id.equivalentAmt);
		fullPointPay = (LinearLayout) getView().findViewById(R.id.fullPoint);
		
		// When Utils.validateGuestFlow returns true, the points entry area is hidden.
		if (Utils.validateGuestFlow(getActivity())) {
			pointsLayout.setVisibility(View.GONE);

		} else {
			pointsLayout.setVisibility(View.VISIBLE);
		}

		orderLst = (CustomListView) getView().findViewById(R.id.orderLst);
		orderLst.setEnabled(false);

		adapter = new OrderListAdapter(getActivity(), data);
		try {
			// The list is disabled and given a fixed height of screen height times item count. Any
			// exception while sizing is ignored, and the list keeps its default height.
			orderLst.setCustomHeight(screenHeight * adapter.getCount());
		} catch (Exception ex) {
		}
		orderLst.setCustomWidth(screenWidth - px);
		orderLst.setAdapter(adapter);

		// Submits the order. The entry must be no more than the required points, then no more than
		// the available points, and then pass validateOneRupee, before any request is sent. Any
		// exception in the handler, such as Float.parseFloat rejecting the text, is swallowed, so
		// the click does nothing.
		pgSubmit.setOnClickListener(new View.OnClickListener() {

			// Listener fields: provider keeps its value from an earlier click when neither
			// location provider is enabled, and is null on the first one.
			private boolean isConnectedVar;
			private String provider;
			private boolean isGPSEnabled = false;
			private boolean isNetworkEnabled = false;

			@Override
			public void onClick(View v) {
				try {
					Utils.hideKeyboard(activity);

					// Despite its name, this check passes when the entered points are at most
					// requiredPoint.
					if (isGreaterThanRequiredPoint()) {
						if (isGreaterThanAvailablePoint()) {
							
								if (validateOneRupee()) {
						// A fresh JSONObject is built from the json argument on every click, so
						// PointsToBeUsed is never kept between attempts.
						JSONObject params = new JSONObject(json);
						float tempPnts;
						// An empty field is sent as 0 points, so the whole amount goes to the
						// gateway.
						if (points.getText().toString().length() == 0) {
							tempPnts = 0f;
						} else {
							tempPnts = Float
									.parseFloat(points.getText().toString());
						}

						lm = (LocationManager) getActivity().getSystemService(
								Context.LOCATION_SERVICE);
						isGPSEnabled = lm
								.isProviderEnabled(LocationManager.GPS_PROVIDER);
						isNetworkEnabled = lm
								.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
						isConnectedVar = isConnected(getActivity());

						// With both providers on, getBestProvider with an empty Criteria picks the
						// label. "network" becomes WiFi or Cellular depending on isConnected, and
						// anything else becomes GPS.
						if (isNetworkEnabled && isGPSEnabled) {
							Criteria c = new Criteria();
							if ("network".equals(lm.getBestProvider(c, false))) {
								if (isConnectedVar)
									provider = "WiFi";
								else
									provider = "Cellular";
							} else
								provider = "GPS";

						} else {
							if (isNetworkEnabled) {
								if (isConnectedVar)
									provider = "WiFi";
								else
									provider = "Cellular";
							} else if (isGPSEnabled) {
								provider = "GPS";
							}
						}

						// The point count is sent as a string, such as "60.0" for an entry of 60.
						params.put("PointsToBeUsed", String.valueOf(tempPnts));						
						
						// Latitude and longitude come from the library's last stored fix and go as
						// HTTP headers together with the provider label.
						LocationInfo loc = new LocationInfo(getActivity());

						List<NameValuePair> header = new ArrayList<NameValuePair>();
						header.add(new BasicNameValuePair("Latitude",
								String.valueOf(loc.lastLat)));
						header.add(new BasicNameValuePair("Longitude",
								String.valueOf(loc.lastLong)));
						header.add(new BasicNameValuePair("Description",
								provider));
						header.add(new BasicNameValuePair("Address", ""));
						Log.e("sam", "-:"+provider);
						// The reply is delivered to pgHandler.
						PostToUrl.postWithObject("https://api.loyalty.example/v9/Payment/ConfirmPayment",
								header, params, pgHandler, getActivity());
								}else {
									Utils.showErrorAlert("Pay by cash must be at least 1 rupee",
											getActivity(), "Error");
								}
						}else {
							Utils.showErrorAlert("Points entered are more than available point(s)",
									getActivity(), "Error");
							// On a rejected entry the field is reset to the required points, with
							// the cursor at the end.
							points.setText(Utils.formatDecima(requiredPoint, "#.##"));
							points.setSelection(Utils.formatDecima(requiredPoint, "#.##").length());
							}
					} else {
						points.setText(Utils.formatDecima(requiredPoint, "#.##"));
						points.setSelection(Utils.formatDecima(requiredPoint, "#.##").length());
						Utils.showErrorAlert(
								"Points entered are more than required point(s)",
								getActivity(), "Error");
					}
				} catch (Exception ex) {
				}
			}
		});

		length = Integer.toString((int) availablePoint);
		int diffrence = 0;
		// The first pre-fill runs before the text watcher is attached (below), so these setText
		// calls do not update the reqAmt field. chechLatestPoint repeats this logic after refresh
		// returns.
		if (availablePoint > 0) {
			// Enough points: the field is pre-filled with the full requirement and the button
			// reads "Confirm".
			if (availablePoint >= requiredPoint) {
				points.setText(Utils.formatDecima(requiredPoint, "#.##"));

				points.setSelection(Utils.formatDecima(requiredPoint, "#.##").length());
				// A local variable, used only for the equivalent-amount label.
				float reqAmt = (float) (requiredPoint * point_rate);
				equivalentAmt.setText(getResources().getString(R.string.Rs)
						+ df.format(reqAmt));

				pgSubmit.setText("Confirm");
			} else {
				// Shortfall, truncated to whole points. Example: 50 available of 100 required
				// gives 50, so all 50 points are offered and 50 points (12.5) remain to pay by
				// card.
				diffrence = (int) Math.abs(requiredPoint - availablePoint);
				float tempAvlPnt;
				// For a small shortfall the offer drops 4 below the balance. Example: 98 available
				// of 100 required gives a shortfall of 2, so 94 points are pre-filled and 6 points
				// (1.5) remain, above the one-unit minimum.
				if (diffrence >= 4) {
					tempAvlPnt = (int) Math.abs(availablePoint);
				} else {
					tempAvlPnt = (int) Math.abs(availablePoint - 4);
				}
				points.setText("" + tempAvlPnt);

				double reqAmt = ((double) tempAvlPnt * point_rate);

				// The remaining points are converted at point_rate into the cash amount shown in
				// requiredAmount and in the alert.
				double balPoint = requiredPoint - tempAvlPnt;
				double balAmt = (balPoint * point_rate);

				equivalentAmt.setText(getResources().getString(R.string.Rs)
						+ df.format(reqAmt));
				requiredAmount.setVisibility(View.VISIBLE);
				requiredAmount.setText(Html.fromHtml(getTextForPayingRemainingAmount(balAmt)));

				pgSubmit.setText("Proceed");
				
				// The alert is suppressed in the guest flow and after its first showing.
				if (!isDialogAlreadyShown && !Utils.validateGuestFlow(getActivity())) {
				 isDialogAlreadyShown=true;
				 Utils.showInformationAlert(getTextForPayingRemainingAmount(balAmt),
				 getActivity(),"Don't have enough points?");
				 }
			}
		} else {
			// No points: the field is locked at 0 and the full amount (for example 100 points give
			// 25) is shown as due by card.
			points.setText("0");
			points.setEnabled(false);
			reqAmt = (float) (requiredPoint * point_rate);
			equivalentAmt.setText(getResources().getString(R.string.Rs)
					+ df.format(0L));
			requiredAmount.setVisibility(View.VISIBLE);
			requiredAmount.setText(Html.fromHtml(getTextForPayingRemainingAmount(reqAmt)));			
			if (!isDialogAlreadyShown && !Utils.validateGuestFlow(getActivity()) ) {
			 isDialogAlreadyShown=true;
			 Utils.showInformationAlert(getTextForPayingRemainingAmount(reqAmt),
			 getActivity(), "Don't have enough points?");
			 }
		}
		// From here on, every change to the points field, including programmatic setText,
		// recalculates reqAmt and the labels.
		points.addTextChangedListener(watcher);

		// The cart is cleared as soon as the summary opens, and again if the user confirms
		// cancelling.
		Utils.clearCart(getActivity());
		refresh();
		HomeScreen.toResume = true;
	}

	/**
	 * Returns HTML with the amount in bold, for Html.fromHtml in the label; the information alert
	 * receives the same string.
	 */
	private String getTextForPayingRemainingAmount(double balAmt) {
		String textForPayingRemainingAmount = 
		 "Press the Proceed button to pay your remaining amount <b>"	
		 	+getString(R.string.Rs) +df.format(balAmt)	
		 		+"</b> by <b>State Bank Debit Card</b>";				
				return textForPayingRemainingAmount;
	}
	
	/**
	 * Maps booking types 1 to 8 to a label and a top icon; any other value leaves the view as laid
	 * out.
	 */
	private void setImage(int bookingType2) {
		switch (bookingType2) {
		case 1:
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_gift_card_icon, 0, 0);
			tvBokingType.setText("Gift Card");
			break;

		case 2:
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_recharge_icon, 0, 0);
			tvBokingType.setText("Mobile");
			break;

		case 3:
			tvBokingType.setText("Movie");
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_movie_icon, 0, 0);
  
			break;

		case 4:
			tvBokingType.setText("Merchandise");
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_merchandise_icon, 0, 0);
  
			break;

		case 5:
			tvBokingType.setText("Bus Ticket");
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_bus_icon, 0, 0);
  
			break;

		case 6:
			tvBokingType.setText("Flight Ticket");
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_flight_icon, 0, 0);
  
			break;
			
		case 7:
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_dth_recharge_icon, 0, 0);
			tvBokingType.setText("DTH");
			break;

		case 8:
			tvBokingType.setText("Jet Privilege");
			tvBokingType.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_jet_prvilege_icon, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when the entered points (0 if the field is empty) do not exceed requiredPoint.
	 * Text that is not a number throws NumberFormatException to the caller.
	 */
	public boolean isGreaterThanRequiredPoint() {
		float temp = 0;
		if (points.getText().toString().length() == 0) {
			temp = 0f;
		} else {
			temp = Float.parseFloat(points.getText().toString());
		}  
		if (temp > requiredPoint) {
			return false;
		} else
			return true;

	}

	/**
	 * Returns true when the entered points (0 if the field is empty) do not exceed the available
	 * balance; parsing works as in the check above.
	 */
	public boolean isGreaterThanAvailablePoint() {
		float temp = 0;
		if (points.getText().toString().length() == 0)
			temp = 0f;
		else
			temp = Float.parseFloat(points.getText().toString());
		if (temp > availablePoint) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Fails only while the remaining-amount label is shown and the cash part is under 1. Example:
	 * 98 points entered of 100 gives reqAmt 0.5 and blocks the payment.
	 */
	public boolean validateOneRupee(){
		if (requiredAmount.getVisibility() == View.VISIBLE && reqAmt < 1) {
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Callback method to get callback for back button click
	 */
	@Override
	public void onBackPressedCallback() {
		// For merchandise orders (booking type 4), the message also warns that the cart will be
		// emptied.
		String cartMsg = "";
		if (bookingType == 4)
			cartMsg = "This action will remove all products from your cart.\n";

		dialog = new CustomDialog(activity, cartMsg
				+ "Do you really want to cancel this transaction?",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming fetches a fresh balance when the "IsLogin" preference is set,
						// clears the cart and restarts HomeScreen. NEW_TASK together with
						// CLEAR_TASK removes the current task's activities first.
						HomeScreen.toResume = true;
						if (prefs.getBoolean("IsLogin"))
							refresh();
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Clearing the activity's back target keeps a later back press from
						// reaching this fragment.
						activity.mCallbacks = null;
						Utils.clearCart(getActivity());
						Intent intent = new Intent(getActivity(), HomeScreen.class);
						intent.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK |
								 Intent.FLAG_ACTIVITY_CLEAR_TASK);
						HomeScreen.toResume = true;
						startActivity(intent);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				dialog.show();
	}

	/**
	 * Re-applies the pre-fill once refresh has stored a new balance, without showing the alert
	 * again. The watcher is attached by now, so setText("") first recalculates for 0 points and
	 * each later setText recalculates again.
	 */
	public void chechLatestPoint() {
		float tempAvlPnt = 0;
		availablePoint = prefs.getFloat("PointsInAccount");
		points.setText("");
		length = Integer.toString((int) availablePoint);
		int diffrence = 0;
		// The balance is truncated here, so 0.5 points counts as none and takes the zero-points
		// branch.
		if ((int) Math.abs(availablePoint) > 0) {
			if (availablePoint >= requiredPoint) {
				points.setText(Utils.formatDecima(requiredPoint, "#.##"));

				points.setSelection(Utils.formatDecima(requiredPoint, "#.##").length());
				float reqAmt = (float) (requiredPoint * point_rate);
				equivalentAmt.setText(getResources().getString(R.string.Rs)
						+ df.format(reqAmt));
				pgSubmit.setText("Confirm");
			} else {
				// Same 4-point margin as onActivityCreated: 98 of 100 gives 94 points pre-filled
				// and 1.5 due.
				diffrence = (int) Math.abs(requiredPoint - availablePoint);

				if (diffrence >= 4) {
					tempAvlPnt = (int) Math.abs(availablePoint);
				} else {
					tempAvlPnt = (int) Math.abs(availablePoint - 4);
				}
				points.setText("" + tempAvlPnt);

				double reqAmt = ((double) tempAvlPnt * point_rate);

				double balPoint = requiredPoint - tempAvlPnt;
				float balAmt = (float) (balPoint * point_rate);

				equivalentAmt.setText(getResources().getString(R.string.Rs)
						+ df.format(reqAmt));
				requiredAmount.setVisibility(View.VISIBLE);
				requiredAmount.setText(Html.fromHtml(getTextForPayingRemainingAmount(balAmt)));				
				pgSubmit.setText("Proceed");
			}
		} else {
			points.setText("0");
			points.setEnabled(false);
			float reqAmt = (float) (requiredPoint * point_rate);
			equivalentAmt.setText(getResources().getString(R.string.Rs)
					+ df.format(0L));
			requiredAmount.setVisibility(View.VISIBLE);
			requiredAmount.setText(Html.fromHtml(getTextForPayingRemainingAmount(reqAmt)));
		}

	}

	// Get the latest available point
	public void refresh() {
		// Sends the member id, read through the prefs decryption helper, to the available-points
		// endpoint; Pointshandler handles the reply. Any exception while building or sending is
		// ignored.
		try {
			JSONObject object = new JSONObject();
			object.put("MemberId", activity.norvaZaPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
			PostToUrl.normalPost(
					"https://api.loyalty.example/v9/member/GetMemberAvailablePoints", object, Pointshandler,
					getActivity());
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the labels and the reqAmt field in step with the entry as it is typed. Only
	 * afterTextChanged does any work.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text that cannot be parsed, such as a lone ".", counts as 0 points.
			float enteredPoint = 0.0f;
			if (s.length() > 0) {
				try {
					enteredPoint = Float.parseFloat(s.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			
			// Example: 100 required and 60 entered give reqAmt 10 and an equivalent of 15.
			// Entering more than required makes reqAmt negative, but the label is then hidden, so
			// validateOneRupee passes.
			reqAmt = (float) ((requiredPoint - enteredPoint) * point_rate);
			float eqiAmt= (float) (enteredPoint*point_rate);
			// Below the requirement, the card balance is shown and the button reads "Proceed";
			// otherwise the balance label is hidden and the button reads "Confirm".
			if (enteredPoint < requiredPoint) {
				requiredAmount.setVisibility(View.VISIBLE);
				requiredAmount.setText(Html.fromHtml(getTextForPayingRemainingAmount(reqAmt)));
				equivalentAmt.setText(getResources().getString(R.string.Rs)
						+ df.format(eqiAmt));								
				pgSubmit.setText("Proceed");
			} else {
				requiredAmount.setText(Html.fromHtml(getTextForPayingRemainingAmount(reqAmt)));
				equivalentAmt.setText(getResources().getString(R.string.Rs)
						+ df.format(eqiAmt));				
				requiredAmount.setVisibility(View.GONE);
				pgSubmit.setText("Confirm");
			}

		}
	};
	/**
	 * Receives the confirm-payment reply. what 1 and 3 show a generic error toast, and 2 carries
	 * the response body under "text".
	 */
	public PGHandler pgHandler = new PGHandler(this);

	/**
	 * Inner class: besides mRef it reads the fragment's prefs, position and activity fields
	 * directly.
	 */
	public class PGHandler extends Handler {
		public WeakReference<CommonOrderSummary> mRef;

		public PGHandler(CommonOrderSummary act) {
			mRef = new WeakReference<CommonOrderSummary>(act);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				if (mRef.get() != null && mRef.get().getActivity() != null)
					Toast.makeText(mRef.get().getActivity(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
				break;

			case 2:
				String text = msg.getData().getString("text");

				try {
					JSONObject parent = new JSONObject(text);
					int Succeeded = parent.getInt("Succeeded");
					String message = parent.getString("Message");

					if (Succeeded == 1) {

						JSONObject data = parent.getJSONObject("Data");

						String PGRequestURL = data.getString("PGRequestURL");
						String PGResponseURL = data.getString("PGResponseURL");
						String PGCancelURL = data.getString("PGCancelURL");
						// These two values are read but not used. A missing or non-boolean key
						// still throws JSONException, which the catch below only prints, so no
						// screen change happens.
						data.getBoolean("PaymentStatus");
						data.getBoolean("BookingStatus");
						int PaymentType = data.getInt("PaymentType");

						// PaymentType 2 means no gateway step: the reply already holds the new
						// balance and the receipt HTML.
						if (PaymentType == 2) {

							double PointsInAccount = data
									.getDouble("PointsAvailable");
							prefs.putFloat("PointsInAccount",
									(float) PointsInAccount);

							String Template = data.getString("Receipt");

							Bundle b = new Bundle();
							b.putString("data", Template);
							b.putInt("position", position);
							Fragment newFragment = new ReceiptFragment();
							newFragment.setArguments(b);

							// The receipt is not a back-press target, so the activity's callback
							// is cleared before the switch.
							activity.mCallbacks = null;
							FragmentTransaction fragmentTransaction = mRef
									.get().getFragmentManager()
									.beginTransaction();
							fragmentTransaction.setCustomAnimations(
									R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.replace(_reuseLayoutId,
									newFragment);

							// commitAllowingStateLoss lets the switch happen even if the activity
							// has already saved its state.
							fragmentTransaction.commitAllowingStateLoss();

							((TalletorActivity) getActivity())
									.showActionBarPoints();

						} else {

							Fragment newFragment = PaymentGatewayFragment
									.newInstance(mRef.get().getActivity(),
											PGRequestURL, PGResponseURL,
											PGCancelURL, listener);

							// Back presses go to the gateway fragment while it is shown; its
							// completion comes back through listener.
							activity.mCallbacks = (PaymentGatewayBackPressed) newFragment;
							FragmentTransaction fragmentTransaction = mRef
									.get().getFragmentManager()
									.beginTransaction();

							fragmentTransaction.setCustomAnimations(
									R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.replace(_reuseLayoutId,
									newFragment);
							fragmentTransaction.commitAllowingStateLoss();

						}
					} else {

						// On failure the balance is refreshed, and a null Message or the literal
						// text "null" is replaced with a default notice. Dismissing the dialog
						// finishes the activity.
						refresh();
						if (message == null
								|| message.equalsIgnoreCase("null"))
							message = "Transaction failed.\n Your points were blocked for this transaction. These points will be rolled back to your account in half an hour.";

						ErrorDialog dialog = new ErrorDialog(
								activity, message,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										HomeScreen.toResume = true;
										activity.finish();
									}
								});
						dialog.show();
					}

					// Runs after both success and failure; a JSON error skips it.
					if (position == 3)
						Utils.clearCart(getActivity());

				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;

			case 3:

				if (mRef.get() != null && mRef.get().getActivity() != null)
					Toast.makeText(mRef.get().getActivity(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
				break;

			}

		}
	}

	/**
	 * Gateway callbacks: only onComplete acts, by posting the original order JSON to the
	 * payment-and-booking status endpoint. onError, onCancel and onBackPressed do nothing.
	 */
	PaymentListener listener = new PaymentListener() {

		@Override
		public void onError(PaymentError e) {

		}

		@Override
		public void onComplete(Bundle values) {
			try {
				JSONObject params = new JSONObject(json);
				PostToUrl.normalPost(
						"https://api.loyalty.example/v9/Payment/GetPaymentAndBookingStatus", params, handler,
						getActivity());
			} catch (Exception e) {
				// Failures are shown as a long toast only when the exception has a message.
				if (e.getMessage() != null)
					Toast.makeText(getActivity(), "" + e.getMessage(),
							Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onBackPressed() {

		}
	};
	/**
	 * Receives the status reply posted by listener.onComplete, with the same what codes as
	 * pgHandler.
	 */
	public AvailHandler handler = new AvailHandler(this);

	/**
	 * On success it always stores the new balance and shows the receipt, as the PaymentType 2 path
	 * does. The cart is cleared for position 3 only on failure here.
	 */
	public class AvailHandler extends Handler {
		public WeakReference<CommonOrderSummary> mRef;

		public AvailHandler(CommonOrderSummary act) {
			mRef = new WeakReference<CommonOrderSummary>(act);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 1:

				if (mRef.get() != null && mRef.get().getActivity() != null)
					Toast.makeText(mRef.get().getActivity(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
				break;

			case 2:
				String text = msg.getData().getString("text");

				try {
					JSONObject parent = new JSONObject(text);

					int Succeeded = parent.getInt("Succeeded");
					String message = parent.getString("Message");

					if (Succeeded == 1) {

						JSONObject data = parent.getJSONObject("Data");
						double PointsInAccount = data
								.getDouble("PointsAvailable");
						prefs.putFloat("PointsInAccount",
								(float) PointsInAccount);

						String Template = data.getString("Receipt");

						Bundle b = new Bundle();
						b.putString("data", Template);
						b.putInt("position", position);
						Fragment newFragment = new ReceiptFragment();
						newFragment.setArguments(b);

						activity.mCallbacks = null;
						FragmentTransaction fragmentTransaction = mRef.get()
								.getFragmentManager().beginTransaction();

						fragmentTransaction.setCustomAnimations(
								R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(_reuseLayoutId,
								newFragment);

						fragmentTransaction.commitAllowingStateLoss();

						((TalletorActivity) getActivity())
								.showActionBarPoints();
					} else {

						mRef.get().refresh();
						if (message == null
								|| message.equalsIgnoreCase("null"))
							message = "Transaction failed.\n Your points were blocked for this transaction. These points will be rolled back to your account in half an hour.";

						ErrorDialog dialog = new ErrorDialog(
								activity, message,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										HomeScreen.toResume = true;
										activity.finish();
									}
								});
						// The dialog is shown only while the fragment is attached to an activity.
						if (getActivity() != null)
							dialog.show();

						if (position == 3)
							Utils.clearCart(getActivity());
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;

			case 3:
				if (mRef.get() != null && mRef.get().getActivity() != null)
					Toast.makeText(mRef.get().getActivity(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}

	/**
	 * Receives the available-points reply posted by refresh.
	 */
	public Pointshandler Pointshandler = new Pointshandler(this);

	/**
	 * Static, so it reaches the fragment only through mRef.
	 */
	public static class Pointshandler extends Handler {
		public WeakReference<CommonOrderSummary> mRef;

		public Pointshandler(CommonOrderSummary act) {
			mRef = new WeakReference<CommonOrderSummary>(act);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 1:
				if (mRef.get() != null && mRef.get().getActivity() != null)
					Toast.makeText(mRef.get().getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				break;

			case 2:
				String text = msg.getData().getString("text");

				try {
					JSONObject parent = new JSONObject(text);

					Log.e("Point Details",  parent.toString());
					int Succeeded = parent.getInt("Succeeded");
					String message = parent.getString("Message");
					if (Succeeded == 1) {

						JSONObject object = parent.getJSONObject("Data");
						// This reply uses the key "AvailablePoints", while the payment replies use
						// "PointsAvailable".
						float points = (float) object
								.getDouble("AvailablePoints");
						mRef.get().prefs.putFloat("PointsInAccount", points);									
						// Stores the balance first, because chechLatestPoint reads it back from
						// prefs.
						mRef.get().chechLatestPoint();
					} else {
						Utils.ToastMessage(mRef.get().getActivity(), message);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				break;

			case 3:
				try {
					Toast.makeText(mRef.get().getActivity(),
							R.string.error_text, Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
				}

				break;

			}
		}
	}

	// Check whether the device is connected over Wi-Fi
	private static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only the Wi-Fi network is checked; a missing manager or network info counts as not
		// connected.
		NetworkInfo netInfo = null;
		if (cm != null) {
			netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		if (netInfo == null)
			return false;
		return netInfo.isConnected();
	}

}
