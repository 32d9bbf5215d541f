/*
 * Shows a gift card denomination picker, lets the user choose an amount and then opens the
 * purchase confirmation screen, going through a sign-in screen first when the user is not logged
 * in. Contact and address fields come from fragment arguments, with stored preferences as
 * fallback. The denomination and points lists are filled either from a server reply delivered to
 * the handler or, when empty, by a local generator. Both fill paths set check and call updateView,
 * which rebuilds the popup list and resets the dropdown, while applySelectedOption writes the
 * chosen points and amount into it. loadData in onResume relies on onActivityCreated having
 * already assigned activity and the views.
 */
package com.norvaza.Gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AuthFragment;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftMainFragment extends Fragment implements Animation.AnimationListener {
	private TalletorActivity activity;
	Button submit;
	float balancePoints;
	boolean isLogin;
	private ImageView back, action_bar_sbi;
	SelectGiftDropDown giftDenomination;
	/**
	 * Parallel lists: index i of denomination is the amount and index i of points is the points
	 * cost of the same option, and the item click reads both at one position.
	 */
	ArrayList<String> denomination = new ArrayList<String>();
	ArrayList<String> points = new ArrayList<String>();
	TextView tvTAndC, termsconditiontext, termsconditionInfo;
	ListPopupWindow listPopupWindow;
	ArrayAdapter<String> adapter;
	ActionBarFlows actionBar;
	private Animation animZoomIn; 
	String selectedDenomination, selectedPoints, countryList, stateList, val_fname, val_lname, val_mobile, val_email, val_city, val_state, val_pincode, val_address, val_cityname, val_statename, val_country, val_countryname, val_gender;

	Animation shake;
	int selected = 0;
	/**
	 * Set as soon as either fill path starts; from then on loadData rebuilds the view instead of
	 * generating data again.
	 */
	boolean check = false;

	/**
	 * Loads the zoom-in animation and registers this fragment as its listener; the three listener
	 * callbacks below do nothing.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animZoomIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.zoom_in); 
        animZoomIn.setAnimationListener(this); 
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
		// Hides the button until a denomination is picked; loadData below may rebuild the list,
		// which also clears the shown selection.
		if (submit != null) {
			submit.setVisibility(View.GONE);
		}
		loadData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.gift_card_main_screen, container, false);
		return rootView;
	}

	@SuppressWarnings("unchecked")
	public void initializeValues() {
		// Arguments win over stored preferences for every field. Names fall back to decrypted
		// preference values without a check, mobile and email fall back only when their stored
		// string is non-empty, and city, state, pincode and address are read without decryption.
		// Needs activity to be assigned first.
		Bundle b = getArguments();
		// Reset so that pincode and address end up as empty strings rather than null when neither
		// source has them; mobile, email, city and state keep their earlier value, null on first
		// use.
		val_cityname = "";
		val_statename = "";
		val_pincode = "";
		val_address = "";

		if (b != null && b.containsKey("amount")) {
			selectedDenomination = b.getString("amount");
		}

		if (b != null && b.containsKey("points")) {
			selectedPoints = b.getString("points");
		}

		if (b != null && b.containsKey("firstname")) {
			val_fname = b.getString("firstname");
		}
		else {
			val_fname = activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME).toString();
		}

		if (b != null && b.containsKey("lastname")) {
			val_lname = b.getString("lastname");
		}
		else {
			val_lname = activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME).toString();
		}

		if (b != null && b.containsKey("mobile")) {
			val_mobile = b.getString("mobile");
		}
		else if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_MOBILE))) {
			val_mobile = activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE).toString();
		}

		if (b != null && b.containsKey("emailid")) {
			val_email = b.getString("emailid");
		}
		else if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_EMAIL))) {
			val_email = activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL).toString();
		}

		if (b != null && b.containsKey("city_id")) {
			val_city = b.getString("city_id");
		}
		else if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("cityId"))) {
			val_city = activity.norvaZaPrefs.getString("cityId").toString();
		}

		if (b != null && b.containsKey("state_id")) {
			val_state = b.getString("state_id");
		}
		else if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("stateId"))) {
			val_state = activity.norvaZaPrefs.getString("stateId").toString();
		}

		if (b != null && b.containsKey("pincode")) {
			val_pincode = b.getString("pincode");
		}
		else if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("PinCode"))) {
			val_pincode = activity.norvaZaPrefs.getString("PinCode").toString();
		}

		if (b != null && b.containsKey("address1")) {
			val_address = b.getString("address1");
		}
		else if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("address1"))) {
			val_address = activity.norvaZaPrefs.getString("address1").toString();
		}
	}

	@SuppressLint("NewApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned before initializeValues, which reads preferences through it.
		activity = (TalletorActivity) getActivity();
		initializeValues();
        ((TalletorActivity)getActivity()).enableSwipe();
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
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
					Intent myIntent = new Intent(getActivity(), HomeScreen.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Intialise balance points
		balancePoints = activity.norvaZaPrefs.getFloat("PointsInAccount");
		// Read once here; the submit click decides between sign-in and confirmation from this
		// stored value.
		isLogin = activity.norvaZaPrefs.getBoolean("IsLogin");
		giftDenomination = (SelectGiftDropDown) getView().findViewById(R.id.dropdown);
		tvTAndC = (TextView) getView().findViewById(R.id.tnc_giftcard);
		applyTermsCondition();

		// Found before updateView, which hides it: the tab's first visible hint may already have
		// made the values.
		submit = (Button) getView().findViewById(R.id.gift_main_submit);
		if (check && !denomination.isEmpty() && !points.isEmpty()) {
			updateView();
		}

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
	
				// Open Login Fragment if not logged in
	   			Bundle bundle = prepareBundle();
				// prepareBundle already holds countryList and stateList, which are put again with
				// the same values; the chosen amount and points are added so the confirmation
				// fragment receives the selection.
				bundle.putString("amount", selectedDenomination);
				bundle.putString("points", selectedPoints);
				bundle.putString("countryList", countryList);
				bundle.putString("stateList", stateList);
				
				Fragment _newFragment = new GiftPurchaseConfirmationFragment();
				_newFragment.setArguments(bundle);
	   			
				if (!isLogin) {
					((TalletorActivity) getActivity()).disableSwipe();
					// AuthFragment receives the confirmation fragment and the container id instead
					// of the confirmation being shown directly. Both branches add to the back
					// stack, so back returns to this picker.
					Fragment newFragment = AuthFragment.newInstance(getActivity(), _newFragment, R.id.giftReuseLayout);
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.giftReuseLayout, newFragment);
					fragmentTransaction.commit();
				}
				else 
				{
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.giftReuseLayout, _newFragment);
					fragmentTransaction.commit();
				}
			}
		});
		
		getArguments();
		// check is always set whenever the lists hold data, so here loadData only rebuilds the
		// view.
		if(denomination.size()>0){
			loadData();
		}
		// A preselected amount from the arguments is shown right away; otherwise the button stays
		// hidden until a choice is made.
		if(selectedDenomination!=null)
		{
			applySelectedOption();
		}else{
			submit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Uses the same keys that initializeValues reads, so a bundle built here, passed back as this
	 * fragment's arguments, restores the contact and address fields.
	 */
	public Bundle prepareBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("countryList", countryList);
		bundle.putString("stateList", stateList);
		bundle.putString("firstname", val_fname);
		bundle.putString("lastname", val_lname);
		bundle.putString("country", val_country);
		bundle.putString("mobile", val_mobile);
		bundle.putString("emailid", val_email);
		bundle.putString("state_id", val_state);
		bundle.putString("city_id", val_city);
		bundle.putString("pincode", val_pincode);
		bundle.putString("address1", val_address);
		return bundle;
	}

	/**
	 * Reads the whole asset into a buffer sized by available() with a single read, and decodes it
	 * with the platform default charset; returns null if opening or reading fails.
	 */
	private String getTnCFromAsset() {
		String htmltext = null;
		try {
			InputStream is = getActivity().getAssets().open("TNC_GiftCard.html");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			htmltext = new String(buffer);
		} catch (IOException e) {
			termsconditiontext.setVisibility(View.GONE);
		}
		return htmltext;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void updateView() {
		// Resets the dropdown to the default prompt in dark blue with an empty right part and
		// hides submit, then builds a fresh adapter and popup over the current denomination list.
		// Each call replaces the popup field, so the dropdown click opens the newest one.
		String defstr = getString(R.string.defaultgiftoption);
		SpannableString ss = new SpannableString(defstr);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), 0, defstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		giftDenomination.setText(ss);
		giftDenomination.setTextRight("");
		submit.setVisibility(View.INVISIBLE);

		adapter = new ArrayAdapter<String>(getActivity(), R.layout.gift_card_custom_row, denomination);

		listPopupWindow = new ListPopupWindow(getActivity());
		listPopupWindow.setAdapter(adapter);
		listPopupWindow.setAnchorView(giftDenomination);
		listPopupWindow.setModal(true);
        final ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.white));
        listPopupWindow.setBackgroundDrawable(cd);
		listPopupWindow.setVerticalOffset(5);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both lists are read at the same position; with local data, position 0 gives
				// amount 500 and points 2200.0.
				selected = position;
				selectedDenomination = denomination.get(position);
				selectedPoints = points.get(position);
				applySelectedOption();

				try
				{
					listPopupWindow.dismiss();
					submit.setVisibility(View.VISIBLE);
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		giftDenomination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listPopupWindow.show();
			}
		});
	}

	/**
	 * The left text is the points value and the right text is "= ", the R.string.Rs text and the
	 * amount, e.g. 2200.0 on the left and the prefix followed by 500 on the right.
	 */
	public void applySelectedOption() {
		String leftPart = selectedPoints;
		String rightPart = "= " + getString(R.string.Rs) + selectedDenomination;
		giftDenomination.setText(leftPart);
		giftDenomination.setTextRight(rightPart);
	}

	public void loadData() {
			// Before any fill, empty lists trigger the local generator, which calls updateView
			// itself; after a fill, only the view is rebuilt. Exceptions from the generator are
			// swallowed here.
			if (!check) {
				if (denomination.isEmpty() || points.isEmpty()) {
					try
					{
						generateDenominationsLocally();
					}catch (Exception e)
					{}
				}
			} else {
				updateView();
			}
	}
		
	/**
	 * Bound to the looper of the thread that creates the fragment, and its cases touch views and
	 * show toasts. what 2 carries the server reply as a JSON string under the "text" key; 1 and 3
	 * only show the error toast.
	 */
	public Handler giftDenominationHanddler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					try {
						JSONObject main = new JSONObject(msg.getData().getString("text"));
						// On success each Denominations entry appends Price to denomination and
						// Value to points, after whatever the lists already hold. The view is
						// rebuilt before Countries and States are read, so a reply without those
						// arrays still shows the new options, but it also shows the error toast
						// and leaves countryList or stateList unset.
						if (main.getInt("Succeeded") == 1) {
							check = true;
							JSONObject data= main.getJSONObject("Data");
							JSONArray denomArray = data.getJSONArray("Denominations");
							for (int i = 0; i < denomArray.length(); i++) {
								JSONObject denom = denomArray.getJSONObject(i);
								denomination.add(denom.getString("Price"));
								points.add(denom.getString("Value"));
							}
							updateView();
	
							JSONArray countryArray = data.getJSONArray("Countries");
							countryList = countryArray.toString();
							
							JSONArray stateArray = data.getJSONArray("States");
							stateList = stateArray.toString();
	
						} else {
							main.getString("Message");
							Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
							
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					}
						break;
					case 1:
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
						break;
	
					case 3:
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
						break;
			}
		}
	};

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Amounts run from 500 to 20000 in steps of 100, giving 196 options. Points are (amount + 50)
	 * / 0.25, so 500 gives 550 / 0.25 = 2200.0 and 20000 gives 80200.0. The double is concatenated
	 * into a string, so it keeps the ".0" suffix. check is set before the loop.
	 */
	private void generateDenominationsLocally()
	{
		try
		{
			check = true;
			int Mindenomination = 500;
			int Maxdenamination =20000;
			int DenaminationIncrementVal = 100;
			double DenaminationPointrate = 0.25;
			int hdnShipping = 50;

			for (int i = Mindenomination; i <= Maxdenamination; i += DenaminationIncrementVal)
			{
				denomination.add(""+i);
				double a = Integer.parseInt(""+i) + hdnShipping;
				double b = a / DenaminationPointrate;
				String z = ""+b;
				points.add(z);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		updateView();
	
	}
	
	/**
	 * The label and the searched phrase are the same string, so start is 0 and end is 20 and the
	 * whole label is the link. A tap calls show on a TnCFragment with the gift card HTML file name
	 * as its argument; updateDrawState keeps the link colour but drops the underline.
	 */
	private void applyTermsCondition() {
		String termsconditionInfo = "Terms and Conditions";

		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View textView) 
			{
				TnCFragment nFragment = TnCFragment.getInstance(true);
				Bundle b1= new Bundle(); 
				b1.putString("htmlFileName", "TNC_GiftCard.html");
				nFragment.setArguments(b1);
				nFragment.show(getFragmentManager(), "");
			}

			public void updateDrawState(android.text.TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};

		String termscondition = "Terms and Conditions";

		Integer start = termsconditionInfo.indexOf(termscondition);
		Integer end = start + termscondition.length();
		Utils.addHyperLinkTextView(tvTAndC, getResources().getColor(R.color.blue_terms), termsconditionInfo, start, end, clickableSpan);
	}
}
