/*
 * Builds a tappable bus seat map from the BusSeatModel passed in the fragment arguments, then
 * sends the chosen seats on to the passenger details screen. onActivityCreated reads the arguments
 * and the stored trip preferences, binds the views, and calls parseSeat, which renders each deck
 * through getInnerLayout. Each seat box's listener keeps seatHashMap, selectedseats and global in
 * step. onClick moves on only when exactly the stored passenger count is selected, and it adds the
 * seat numbers to the same argument Bundle. The deck radio group switches which deck container is
 * visible.
 */
package com.norvaza.Bus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvaza.Account.AuthFragment;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusSeatLayout extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private TalletorActivity activity;
	private boolean isLogin;
	BusSeatModel busSeatmodel;
	private LinearLayout upperSeatLayout;
	LinearLayout innerSeatLayout,outerSeatLayout;
	LinearLayout header;
	TextView tvSource,tvDestination,tvPassenger,tvSeatType,tvBusTravelDate;
	private int seatId;
	Button btnBookBus;
	/**
	 * Rebuilt from the current seatHashMap keys after every check or uncheck. onClick reads it
	 * only when selectedseats > 0, which takes a check that first assigns it.
	 */
	BusSeatIdentifier global;
	/**
	 * Counted up and down by the seat listeners alongside seatHashMap and compared with totalSeat;
	 * parseSeat resets it to zero.
	 */
	int selectedseats=0; 
	/**
	 * Parsed from the stored BusPassenger string. A non-numeric value throws inside the try in
	 * onActivityCreated, so the setup after it is skipped.
	 */
	int totalSeat;
	/**
	 * Used as a set of selected seat numbers, and every value is an empty string. Because it is a
	 * HashMap, its key order does not follow selection order, and neither does the joined seat
	 * string.
	 */
	HashMap<String, String> seatHashMap=new HashMap<String, String>();
	Bundle bndl;

	TextView txtUpperDeck,txtLowerDeck;
	private RadioGroup deck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps this fragment instance, and with it the selection fields, when the activity is
		// recreated.
		setRetainInstance(true);
		View rootView = inflater.inflate( R.layout.bus_seat_layout, container, false);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any failure here, such as absent arguments, a missing view or a bad passenger count, is
		// only printed, and later fields stay null.
		try{
			activity =(TalletorActivity) this.getActivity();
			activity.disableSwipe();
			isLogin =activity.norvaZaPrefs.getBoolean("IsLogin");
			bndl =this.getArguments();
			// Kept because onClick adds the seat numbers to this same Bundle and hands it to the
			// next fragment.
			busSeatmodel =(BusSeatModel) bndl.getSerializable("SeatMap");
			totalSeat =Integer.parseInt(activity.norvaZaPrefs.getString("BusPassenger"));
			header =(LinearLayout) getView().findViewById(R.id.busSeatLayoutHeader);
			outerSeatLayout =(LinearLayout) getView().findViewById(R.id.outerSeatLayout);
			upperSeatLayout =(LinearLayout) getView().findViewById(R.id.upperSeatLayout);
			// The lower deck shows first; the upper one appears only when it is picked in the deck
			// radio group.
			upperSeatLayout.setVisibility(View.GONE);
			outerSeatLayout.setVisibility(View.VISIBLE);
			btnBookBus =(Button) getView().findViewById(R.id.btnBookBus);
			btnBookBus.setOnClickListener(this);
			tvSource =(TextView) header.findViewById(R.id.tvSource);
			tvDestination =(TextView) header.findViewById(R.id.tvDestination);
			tvPassenger =(TextView) header.findViewById(R.id.tvPassenger);
			tvSeatType =(TextView) header.findViewById(R.id.tvSeatType);
			tvBusTravelDate =(TextView) header.findViewById(R.id.tvBusTravelDate);

			txtUpperDeck =(TextView) getView().findViewById(R.id.txtUpperDeck);
			txtLowerDeck =(TextView) getView().findViewById(R.id.txtLowerDeck);
			deck =(RadioGroup) getView().findViewById(R.id.deck);
			if(busSeatmodel.get_upperDeckSeatMap()!=null)
			{
				deck.setVisibility(View.VISIBLE);
			}
			else
			{
				deck.setVisibility(View.GONE);
			}
			deck.setOnCheckedChangeListener(this);



			tvSource.setText(activity.norvaZaPrefs.getString("BusSource"));
			tvDestination.setText(activity.norvaZaPrefs.getString("BusDestination"));
			// append keeps the label text the layout already holds and adds the stored value after
			// it.
			tvPassenger.append(activity.norvaZaPrefs.getString("BusPassenger"));
			tvSeatType.append(activity.norvaZaPrefs.getString("BusSeatType"));
			tvBusTravelDate.setText(activity.norvaZaPrefs.getString("BusTravelDate"));

			btnBookBus =(Button) getView().findViewById(R.id.btnBookBus);
			parseSeat();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	@Override
	public void onResume() {
		 super.onResume();
		 activity.disableSwipe();
	}
	/**
	 * Clears outerSeatLayout and renders the lower deck into it, then renders the upper deck into
	 * upperSeatLayout; getInnerLayout adds nothing for a null deck.
	 */
	public void parseSeat() {
		selectedseats=0;
		outerSeatLayout.removeAllViews();
		getInnerLayout(busSeatmodel.getLowerDeckSeatMap(), outerSeatLayout);
		getInnerLayout(busSeatmodel.get_upperDeckSeatMap(), upperSeatLayout);
		if(seatId==0)
		{
		}
		else if(seatId==1)
		{
		}
	}
	/**
	 * Strips every square bracket, so a set's toString such as "[A1, B2]" becomes "A1, B2"; null
	 * gives an empty string.
	 */
	public String  chopString(String data)  {
		String ret = "";
		if (data != null) {
			ret = data.replace("[", "");
			ret = ret.replace("]", "");
		}
		return ret;
	}
	@Override
	public void onClick(View v) {
		// With totalSeat 2 and one seat picked, this shows "Please select exactly 2 Seat(s)". A
		// totalSeat of 0 can never pass.
		if ((selectedseats>0) && (selectedseats==totalSeat))
		{
			FragmentTransaction fragmentTransaction =getFragmentManager().beginTransaction();
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setCustomAnimations(R.anim.gd_rack,R.anim.push_left_out);
			Fragment busPassengerDetail =new BusMorePassengerDetails();

			// The detail fragment receives the original trip arguments plus the seat numbers, both
			// as one comma-separated string and as an array.
			bndl.putString("SeatNumbers", global.getSeatNumber());
			bndl.putCharSequenceArray("SeatNumbersArray", global.getSeatArray());
			Log.e("KK", global.getSeatNumber()+"\n"+global.getSeatArray());
			if(isLogin)
			{
				busPassengerDetail.setArguments(bndl);

				fragmentTransaction.replace(R.id.busReuseLayout, busPassengerDetail);

				fragmentTransaction.commit();
			}
			else
			{
				busPassengerDetail.setArguments(bndl);
				// When not logged in, AuthFragment.newInstance is given the prepared detail
				// fragment and the container id, and its fragment is shown in place of the
				// details.
				Fragment newFragment = AuthFragment.newInstance(getActivity(), busPassengerDetail,R.id.busReuseLayout);
				fragmentTransaction.replace(R.id.busReuseLayout, newFragment);
				fragmentTransaction.commit();
			}
		}
		else
		{
			Utils.showErrorAlert("Please select exactly "+totalSeat+" Seat(s)", getActivity(), "Error");
		}
	}

	/**
	 * Walks the column list from last to first. Each column becomes a vertical LinearLayout whose
	 * id is the column id, filled with one BusCustomCheckBox per row in list order, and is then
	 * appended to parentLayout.
	 */
	public void getInnerLayout(SeatMap seatMap, LinearLayout parentLayout) {
		if(seatMap!=null)
		{
			List<SeatMap.column> lstColumn =seatMap.get_columns();
			for(int i=lstColumn.size()-1;i>=0;i--) {
				innerSeatLayout =new LinearLayout(getActivity());
				innerSeatLayout.setId(lstColumn.get(i).get_columnId());
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity =Gravity.CENTER;
				innerSeatLayout.setLayoutParams(params);
				innerSeatLayout.setOrientation(LinearLayout.VERTICAL);
				innerSeatLayout.setGravity(Gravity.CENTER);
				List<SeatMap.Rows> rows =lstColumn.get(i).get_rows();
				for(int j=0;j<rows.size();j++)
				{
					final SeatMap.Rows rowValue =rows.get(j);
					final BusSeatIdentifier busSeatIdentifier =new BusSeatIdentifier();
					final BusCustomCheckBox seatCheckBox =new BusCustomCheckBox(getActivity());
					RelativeLayout.LayoutParams p1 =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					p1.setMargins(5, 5, 5, 5);
					seatCheckBox.setLayoutParams(params);

					// Blank wins over every other flag. Booked and free cells are split by a
					// case-insensitive seat type of Seat or Sleeper, and any other type is drawn
					// blank. Only free cells get a BusSeatIdentifier tag carrying their seat
					// number.
					if(rowValue.is_isBlank()) {
						seatCheckBox.setBlankSeat();
					} else if(rowValue.is_isBooked() && rowValue.get_seatType().equalsIgnoreCase("Seat")) {
						seatCheckBox.setBookedSeat();
						seatCheckBox.setText(rowValue.get_seatNumber());
					} else if(rowValue.is_isBooked() && rowValue.get_seatType().equalsIgnoreCase("Sleeper")) {
						seatCheckBox.setBookedSleeper();
						seatCheckBox.setText(rowValue.get_seatNumber());
					} else if(!rowValue.is_isBooked() && rowValue.get_seatType().equalsIgnoreCase("Seat")) {
						seatCheckBox.setAvailableSeat();
						seatCheckBox.setText(rowValue.get_seatNumber());
						busSeatIdentifier.setSeatNumber(rowValue.get_seatNumber());
						seatCheckBox.setTag(busSeatIdentifier);
					} else if(!rowValue.is_isBooked() && rowValue.get_seatType().equalsIgnoreCase("Sleeper")) {
						seatCheckBox.setAvailableSleeper();
						seatCheckBox.setText(rowValue.get_seatNumber());
						busSeatIdentifier.setSeatNumber(rowValue.get_seatNumber());
						seatCheckBox.setTag(busSeatIdentifier);
					} else {
						seatCheckBox.setBlankSeat();
					}	
					// Branches on the box's checked state. A check under the limit adds the seat,
					// rebuilds global and counts up; an uncheck removes the seat, rebuilds global
					// and counts down.
					seatCheckBox.setListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							BusSeatIdentifier tag =(BusSeatIdentifier) seatCheckBox.getTag();
							if(seatCheckBox.isChecked())
							{
								if(selectedseats <totalSeat)
								{
									seatHashMap.put(tag.getSeatNumber(), "");
									global =new BusSeatIdentifier();
									// global carries the same keys twice: joined into one string
									// via chopString, and as a String array.
									global.setSeatNumber(chopString(seatHashMap.keySet().toString()));
									global.setSeatArray(seatHashMap.keySet().toArray(new String[0]));
									selectedseats++;
								}
								else
								{
									// At the limit the box is unchecked again and not counted.
									// With totalSeat 2 and two seats held, a third tap shows "Only
									// 2 Seat(s) allowed".
									seatCheckBox.setChecked(false);
									Utils.showErrorAlert("Only "+totalSeat+" Seat(s) allowed", getActivity(), "Error");
								}
								
							}
							else
							{
								seatHashMap.remove(tag.getSeatNumber());
								global =new BusSeatIdentifier();
								global.setSeatNumber(chopString(seatHashMap.keySet().toString()));
								global.setSeatArray(seatHashMap.keySet().toArray(new String[0]));
								selectedseats--;
							}
						}
					});       	  
					innerSeatLayout.addView(seatCheckBox);

					// re-select seats chosen before the layout was rebuilt
					for(Map.Entry<String, String> entry: seatHashMap.entrySet()){
						if(entry.getKey().equalsIgnoreCase(rowValue.get_seatNumber()))
						{
							seatCheckBox.autoPerformClick();
						}
					}
				}
				parentLayout.addView(innerSeatLayout);
			}
		}
	}
	/**
	 * Only one deck container is visible at a time, chosen by the checked radio id; any other id
	 * changes nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.txtUpperDeck:
			upperSeatLayout.setVisibility(View.VISIBLE);
			outerSeatLayout.setVisibility(View.GONE);
			break;
		case R.id.txtLowerDeck:
			upperSeatLayout.setVisibility(View.GONE);
			outerSeatLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}
