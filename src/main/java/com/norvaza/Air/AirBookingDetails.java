/*
 * Fills a booking summary screen from saved search preferences and from the flight data in the
 * fragment arguments, then sends the user on to the next screen. onActivityCreated does all the
 * work. It binds the header and price views and fills in the route, dates, cabin and passenger
 * counts from NorvaZaPrefs. It then picks one of three pricing paths from the "oneWay" and
 * "isInternationalReturn" flags. The argument Bundle is kept in bnd and passed on to the passenger
 * details screen, so later screens can read the same keys. The two edit icons pop a fixed number
 * of back stack entries, and those counts depend on the same two flags.
 */
package com.norvaza.Air;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norvaza.Account.AuthFragment;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * Booking summary for the chosen flight or flights. It shows fare and points totals and leads on
 * to passenger details. The host must be a TalletorActivity, because it is cast to one in
 * onActivityCreated and in onResume.
 */
public class AirBookingDetails extends Fragment {
	AirBookingAdapter oneWayadapter;
	AirBookingAdapter returnAdapter;
	ListView lstOneWay;
	ListView lstReturnInfo;
	Button submit;
	/**
	 * Fragment arguments, read in onActivityCreated. The click listeners read them again later and
	 * pass them on as the AirPassengerDetails arguments.
	 */
	Bundle bnd;
	FlightInfo info;
	RelativeLayout discountLayout;
	View discount_divider;
	TableLayout separator;
	/**
	 * Read once in onActivityCreated, so the submit button uses the login state from when this
	 * screen was built.
	 */
	boolean IsLogin;
	private NorvaZaPrefs norvaZaPrefs;
	TextView txtOWDate, txtRTDate;
	TextView txtOWOrigin, txtOWDestination, txtRTOrigin, txtRTDestination,txtPassCount,
			txtBaseFare,tvBaseFarePoints, txtDiscount, txtTaxes, txtTotal, txtRtnDate,tvTotalAmountPoints,tvTaxPoints,tvClassType;
	/**
	 * Money format set in onActivityCreated, with thousands grouping and at most two decimals,
	 * e.g. 12345.678 prints as 12,345.68.
	 */
	DecimalFormat df;
	ImageView ivEditSeat, ivEditAirline;
	private LinearLayout llReturn, llHeader;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Passenger counts from preferences, used only to build the passenger summary text.
	 */
	int adultCount = 0,childcount=0,infantCount=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.air_booking_details, container,
				false);

		return rootView;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
				
		((TalletorActivity) getActivity()).showFilter(false);
		
		norvaZaPrefs = new NorvaZaPrefs(getActivity());
		// Image options for the row adapters: a stub icon while an image loads, with memory and
		// disk caching.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();
		
		IsLogin = norvaZaPrefs.getBoolean("IsLogin");
		
		llHeader = (LinearLayout) getView().findViewById(R.id.container_header_lyt);
		// Both headers contain views with the same ids, so each TextView below is looked up inside
		// its own header rather than in the whole view.
		llReturn = (LinearLayout) getView().findViewById(R.id.return_header_lyt);

		txtOWOrigin = (TextView) llHeader.findViewById(R.id.txtOrigin);
		txtOWDestination = (TextView) llHeader
				.findViewById(R.id.txtDestination);

		txtOWDate = (TextView) llHeader.findViewById(R.id.txtDepatureDate);
		ivEditSeat = (ImageView) getView().findViewById(R.id.image_edit_seat);
		ivEditAirline = (ImageView) getView().findViewById(R.id.image_edit_airline);
		txtRTOrigin = (TextView) llReturn.findViewById(R.id.txtOrigin);
		
		txtRTDate = (TextView) llReturn.findViewById(R.id.txtDepatureDate);
		txtRTDestination = (TextView) llReturn
				.findViewById(R.id.txtDestination);
		
		txtOWOrigin.setText(norvaZaPrefs.getString("OriginAirportCode"));
		txtOWDestination.setText(norvaZaPrefs
				.getString("DestinationAirportCode"));
		
		df = new DecimalFormat("##,###.##");
		
		txtPassCount =(TextView) getView().findViewById(R.id.air_pass_count);
		txtBaseFare = (TextView) getView().findViewById(R.id.base_fare); // Rs Symbol
		tvBaseFarePoints= (TextView) getView().findViewById(R.id.base_fare_point);
		discountLayout = (RelativeLayout) getView().findViewById(R.id.discount_layout);
		discount_divider = getView().findViewById(R.id.discount_divider);
		txtDiscount = (TextView) getView().findViewById(R.id.discount);
		txtTaxes = (TextView) getView().findViewById(R.id.tax_fees); // Rs Symbol
		tvTaxPoints= (TextView) getView().findViewById(R.id.tax_fees_point);
		txtTotal = (TextView) getView().findViewById(R.id.air_total); // Rs Symbol
		tvTotalAmountPoints= (TextView) getView().findViewById(R.id.air_total_point);
		tvClassType= (TextView) getView().findViewById(R.id.air_pass_class);
		
		

		// The return header shows the route reversed, from the destination back to the origin.
		txtRTOrigin.setText(norvaZaPrefs.getString("DestinationAirportCode"));
		txtRTDestination.setText(norvaZaPrefs.getString("OriginAirportCode"));
		
		txtOWDate.setText(Utils.convertDate(norvaZaPrefs
				.getString("JourneyDate")));
		tvClassType.setText((norvaZaPrefs.getString("CabinType")));
		// The return date is set only when one was saved, so a one-way search leaves that field as
		// the layout defines it.
		if (!TextUtils.isEmpty(norvaZaPrefs
				.getString("ReturnJourneyDate")))
			txtRTDate.setText(Utils.convertDate(norvaZaPrefs
					.getString("ReturnJourneyDate")));

		bnd = getArguments();

		lstOneWay = (ListView) getView().findViewById(R.id.lstOnwWay);
		lstReturnInfo = (ListView) getView().findViewById(R.id.lstReturn);
		submit = (Button) getView().findViewById(R.id.bookingSubmit);
		
		Resources r = getResources();
		adultCount = norvaZaPrefs.getInt("Adults");
		childcount = norvaZaPrefs.getInt("Childs");
		infantCount = norvaZaPrefs.getInt("Infants");
		// Builds text such as "2 Adults, 1 Child" from the counts. A count of zero adds nothing,
		// and a count of one uses the singular word.
		String str="";
		if(adultCount>0)
		{
			if(adultCount==1)
				str = String.valueOf(adultCount)+" Adult";
			else if (adultCount>1)
				str = String.valueOf(adultCount)+" Adults";
		}
		
		if(childcount>0)
		{
			if(childcount==1)
				str = str +", "+ String.valueOf(childcount)+" Child";
			else if (childcount>1)
				str = str +", "+ String.valueOf(childcount)+" Children";
		}
		if(infantCount>0)
		{
			if(infantCount==1)
				str = str +", "+ String.valueOf(infantCount)+" Infant";
			else if (infantCount>1)
				str = str +", "+ String.valueOf(infantCount)+" Infants";
		}
		txtPassCount.setText(str);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, r.getDisplayMetrics());
		
		// One-way: all prices come from the single FlightInfo, and the return list and return
		// header are hidden.
		if (bnd.getBoolean("oneWay")) {
			info = (FlightInfo) bnd.getSerializable("oneWayInfo");

			oneWayadapter = new AirBookingAdapter(getActivity(), info,imageLoader,options);
			// Points for base fare and taxes are the rupee amount divided by the point rate, e.g.
			// a 5000 base fare at rate 0.5 shows "10000.0 Pts". Total points are taken from the
			// pricing summary as given.
			float pointRate=Utils.getPointRate(getActivity());
			lstOneWay.setAdapter(oneWayadapter);
			txtBaseFare.setText(getResources().getString(R.string.Rs)
					+ df.format(info.getPricingSummary().getBasefareField()));
			tvBaseFarePoints.setText(info.getPricingSummary().getBasefareField()/pointRate+" Pts");
			txtTaxes.setText(getResources().getString(R.string.Rs)
					+ df.format(info.getPricingSummary().getTaxesField()));
			tvTaxPoints.setText(info.getPricingSummary().getTaxesField()/pointRate+" Pts");
			txtTotal.setText(getResources().getString(R.string.Rs)
					+ df.format(info.getPricingSummary().getTotalfareField()));
			tvTotalAmountPoints.setText(info.getPricingSummary().getTotalPointField()+" Pts");
			// The list height is fixed at 100 pixels per row, e.g. 3 segments give 300, so every
			// row of the list is laid out.
			lstOneWay.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(oneWayadapter.getCount() * 100)));

			lstReturnInfo.setVisibility(View.GONE);
			llReturn.setVisibility(View.GONE);

		} else {
			// Return trip: both legs are listed. The isInternationalReturn flag decides whether
			// the totals come from the outbound pricing alone or from both legs added together.
			boolean isInternatio = bnd.getBoolean("isInternationalReturn");
			FlightInfo oneWay = (FlightInfo) bnd.getSerializable("oneWayInfo");
			oneWay.getFlights();
			

			oneWayadapter = new AirBookingAdapter(getActivity(), oneWay,imageLoader,options);
			lstOneWay.setAdapter(oneWayadapter);
			lstOneWay.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(oneWayadapter.getCount() * 100)));

			FlightInfo returnJourney = (FlightInfo) bnd
					.getSerializable("returnInfo");
			returnJourney.getFlights();
			
			returnAdapter = new AirBookingAdapter(getActivity(),
					returnJourney,imageLoader,options);
			lstReturnInfo.setAdapter(returnAdapter);
			lstReturnInfo.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(returnAdapter.getCount() * 100)));
			float pointRate=Utils.getPointRate(getActivity());
						
			// International return: only the outbound FlightInfo's pricing summary is shown, for
			// money and points alike.
			if(isInternatio)
			{
				txtBaseFare.setText(getResources().getString(R.string.Rs)
						+ df.format(oneWay.getPricingSummary().getBasefareField()));
				tvBaseFarePoints.setText(oneWay.getPricingSummary().getBasefareField()/pointRate+" Pts");
				txtTaxes.setText(getResources().getString(R.string.Rs)
						+ df.format(oneWay.getPricingSummary().getTaxesField()));
				tvTaxPoints.setText(oneWay.getPricingSummary().getTaxesField()/pointRate+" Pts");
				txtTotal.setText(getResources().getString(R.string.Rs)
						+ df.format(oneWay.getPricingSummary().getTotalfareField()));
				tvTotalAmountPoints.setText(oneWay.getPricingSummary().getTotalPointField()+" Pts");
			}
			else {
				// Domestic return: each amount is the sum of both legs, e.g. base fares of 3000
				// and 3500 give 6500. Points for base fare and taxes are then divided by the point
				// rate as in the one-way case.
				float BaseFare = oneWay.getPricingSummary().getBasefareField()
						+ returnJourney.getPricingSummary().getBasefareField();

				float taxFee = oneWay.getPricingSummary().getTaxesField()
						+ returnJourney.getPricingSummary().getTaxesField();
				float totalFare = oneWay.getPricingSummary().getTotalfareField()
						+ returnJourney.getPricingSummary().getTotalfareField();
				float totalPoints= oneWay.getPricingSummary().getTotalPointField()
						+ returnJourney.getPricingSummary().getTotalPointField();
				
				txtBaseFare.setText(getResources().getString(R.string.Rs)+ df.format(BaseFare));
				tvBaseFarePoints.setText(BaseFare/pointRate+" Pts");
				txtTaxes.setText(getResources().getString(R.string.Rs)+ df.format(taxFee));
				tvTaxPoints.setText(taxFee/pointRate+" Pts");
				txtTotal.setText(getResources().getString(R.string.Rs)+ df.format(totalFare));
				tvTotalAmountPoints.setText(totalPoints+" Pts");
			}
		}

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment newFragment;
				FragmentTransaction fragmentTransaction;
				
				// When the user is not logged in, the passenger screen is wrapped in AuthFragment,
				// which is given the same target container. When logged in, the passenger screen
				// is shown directly. Both paths add to the back stack, so Back returns here.
				if (!IsLogin) {
					Fragment paxFragment = new AirPassengerDetails();
					paxFragment.setArguments(bnd);
					newFragment = AuthFragment.newInstance(getActivity(), paxFragment,R.id.airReuseLayout);
					fragmentTransaction=getFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
							R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.airReuseLayout, newFragment);
					fragmentTransaction.commit();
				} else  {
					newFragment = new AirPassengerDetails();
					newFragment.setArguments(bnd);
					fragmentTransaction=getFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
							R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.airReuseLayout, newFragment);
					fragmentTransaction.commit();
				}
			}
		});

		ivEditSeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops three entries for a domestic return and two otherwise. That is one more
				// entry than the airline edit button pops, so this button goes one screen further
				// back.
				if (!bnd.getBoolean("oneWay") && !bnd.getBoolean("isInternationalReturn"))
				for (int i = 0; i < 3; i++) {
					getFragmentManager().popBackStack();
				} else
				for (int i = 0; i < 2; i++) {
					getFragmentManager().popBackStack();
				}

			}
		});
		ivEditAirline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops two entries for a domestic return and one otherwise.
				if (!bnd.getBoolean("oneWay") && !bnd.getBoolean("isInternationalReturn"))
				for (int i = 0; i < 2; i++) {
					getFragmentManager().popBackStack();
				} else
					getFragmentManager().popBackStack();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		((TalletorActivity) getActivity()).disableSwipe();
	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
