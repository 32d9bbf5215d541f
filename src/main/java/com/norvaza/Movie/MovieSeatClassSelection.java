/*
 * Lets the user pick one of up to four seat price tiers and a seat count from one to ten for a
 * chosen show, shows the running total, and opens the seat layout screen with that choice.
 * onActivityCreated parses the price list from the "SeatObj" argument into parallel static arrays
 * indexed by tier. It then fills the tier rows through populateViews and wires up the seat-count
 * group, the tier rows and the book button. A tier click or a seat-count change first updates the
 * static selectedType or numOfSeats, then calls setAmount, which recomputes amount and writes the
 * label. That state is static, so every instance of this screen shares it, and the arrays hold
 * this screen's prices only after its onActivityCreated has run.
 */
package com.norvaza.Movie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AuthFragment;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieSeatClassSelection extends Fragment implements OnClickListener{
	
	/**
	 * Parallel arrays filled in onActivityCreated, one slot per "PriceDetail" entry, so index i in
	 * each describes the same tier; being static, a newer instance replaces them for all
	 * instances.
	 */
	static String[] price;
	static String[] points;
	static String[] priceCode;
	static String[] desc ;
	/**
	 * Handed to GRadioGroup in onActivityCreated; populateViews runs just before that call and
	 * replaces it with a new empty vector when there are three or four tiers.
	 */
	Vector<RadioButton> radios = new Vector<RadioButton>();
	/**
	 * Seat count multiplied into amount; reset to 2 in onActivityCreated, then set from 1 to 10 by
	 * the seat-count radio group.
	 */
	static int numOfSeats;
	SelectedObject selectedObject;
	/**
	 * One-based tier (1 to 4) that onResume uses to re-highlight a row; the on...Click methods set
	 * it, and onActivityCreated converts it to the zero-based selectedType.
	 */
	int selectedSeatType =1;
	Button bookShow;
	TextView t1,t2,t3,t4,price1,price2,price3,price4,point1,point2,point3,point4;
	LinearLayout l1,l2,l3,l4;
	/**
	 * Static so the static setAmount can write to it; setAmount skips the write while it is null.
	 */
	static TextView amountPoints;
	/**
	 * Total last computed by setAmount; the book button passes it on as "Amount".
	 */
	static Double amount =0.0;
	TextView tvcast,bookinDate;
	/**
	 * Read from preferences once per onActivityCreated; decides whether the book button routes
	 * through AuthFragment first.
	 */
	boolean isLogin;
	private TalletorActivity activity;
	ImageView logo;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ActionBarFlows actionBar;
	ImageView back;
	/**
	 * Last label text built by setAmount, kept even when there is no label to show it.
	 */
	static String amountText;
	/**
	 * Zero-based tier index (0 to 3) read by getChecked. onActivityCreated sets it from this
	 * screen's selectedSeatType, so a new screen does not keep the tier of an earlier one.
	 */
	static int selectedType = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		View rootView = inflater.inflate(R.layout.movie_seat_class_selection,
				container, false);


		return rootView;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Each new view starts at two seats, before any seat-count radio fires.
		numOfSeats = 2;
		// For example, selectedSeatType 3 (third row) gives selectedType 2, the index into price
		// and priceCode.
		selectedType = selectedSeatType - 1;
		
		((TalletorActivity)getActivity()).disableSwipe();
		
		// Shows the launcher icon as a stub while the movie logo loads, caching in memory and on
		// disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.launcher_icon).cacheInMemory()
				.cacheOnDisc().build();

		activity = (TalletorActivity) getActivity();
		isLogin = activity.norvaZaPrefs.getBoolean("IsLogin");
		
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		// Back in the action bar pops this screen off the fragment back stack.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();

			}
		});
		
		point1 = (TextView) getView().findViewById(R.id.points1);
		price1 = (TextView) getView().findViewById(R.id.price1);
		point2 = (TextView) getView().findViewById(R.id.points2);
		price2 = (TextView) getView().findViewById(R.id.price2);
		point3 = (TextView) getView().findViewById(R.id.points3);
		price3 = (TextView) getView().findViewById(R.id.price3);
		point4 = (TextView) getView().findViewById(R.id.points4);
		price4 = (TextView) getView().findViewById(R.id.price4);

		Bundle b = getArguments();

		// Starts empty, so if the argument string or its "PriceDetail" array fails to parse, the
		// arrays below get length zero, populateViews matches no case and setAmount falls into its
		// catch.
		JSONArray seatArray = new JSONArray();
		try {
			seatArray = new JSONObject(b.getString("SeatObj"))
					.getJSONArray("PriceDetail");
		} catch (JSONException e1) {
			Toast.makeText(getActivity(), R.string.error_text,
					Toast.LENGTH_LONG).show();
			e1.printStackTrace();
		}
		price = new String[seatArray.length()];
		desc = new String[seatArray.length()];
		priceCode = new String[seatArray.length()];
		points = new String[seatArray.length()];
		// Fields are read in order, so an entry missing one field leaves that field and the ones
		// after it null for that tier; the loop goes on with the next entry.
		for (int j = 0; j < seatArray.length(); j++) {
			try {
				JSONObject obj = seatArray.getJSONObject(j);
				price[j] = obj.getString("priceCurPriceField");
				desc[j] = obj.getString("priceDescriptionField");
				points[j] = obj.getString("pointsField");
				priceCode[j] = obj.getString("priceCodeField");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		selectedObject = (SelectedObject) b.getSerializable("SelectedObject");

		((TextView) getView().findViewById(R.id.T1)).setText(selectedObject.getMovieName());
		((TextView) getView().findViewById(R.id.T2)).setText(selectedObject.getVenueName());
		
		
		tvcast = (TextView) getView().findViewById(R.id.txtMovieActors);
		bookinDate = (TextView) getView().findViewById(R.id.txtMovieDate);
		logo = (ImageView) getView().findViewById(R.id.imgMovieLogo);
		tvcast.setText(selectedObject.getCastAndCrew());
		bookinDate.setText(selectedObject.getDate());
		imageLoader.displayImage(selectedObject.getImgURL(), logo, options);

		// Shows rows for as many tiers as were parsed, up to four.
		populateViews(price.length);
		
		new GRadioGroup(radios, this);
		RadioGroup groupOfSeats = (RadioGroup) getView().findViewById(R.id.numOfSeats);
		// Each seat-count radio maps to its own count (radio7 gives 7); any other id leaves
		// numOfSeats unchanged, and the total is recomputed in both cases.
		groupOfSeats.setOnCheckedChangeListener(new OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch(checkedId){
						case R.id.radio1:
							numOfSeats =1;
							break;
						case R.id.radio2:
							numOfSeats =2;
							break;
						case R.id.radio3:
							numOfSeats =3;
							break;
						case R.id.radio4:
							numOfSeats =4;
							break;
						case R.id.radio5:
							numOfSeats =5;
							break;
						case R.id.radio6:
							numOfSeats =6;
							break;
						case R.id.radio7:
							numOfSeats =7;
							break;
						case R.id.radio8:
							numOfSeats =8;
							break;
						case R.id.radio9:
							numOfSeats =9;
							break;
						case R.id.radio10:
							numOfSeats =10;
							break;
						}
						setAmount(getResources().getString(R.string.Rs));
					}
				
				});
		
		
		// Bound before setAmount so the first total appears at once.
		amountPoints = (TextView)getView().findViewById(R.id.amount_points);
		setAmount(getResources().getString(R.string.Rs));
		
		bookShow =(Button)getView().findViewById(R.id.bs);
		bookShow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			// Without a network, only a short toast is shown and the screen does not change.
			boolean isNetwork = Utils.isNetAvailable(getActivity());
				if(isNetwork) {
					try {
						Bundle b = new Bundle();
						b.putSerializable("SelectedObject", selectedObject);
						b.putDouble("Amount", amount);
						b.putInt("SeatNo",numOfSeats);
						// Both values use the same zero-based tier index, so the area and the
						// price code match the highlighted row.
						b.putString("AreaDesc", desc[getChecked()]);
						b.putString("PriceCode", priceCode[getChecked()]);
	
						Fragment nextFragment = new MovieSeatLayout();
						nextFragment.setArguments(b);
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
								R.anim.push_left_out);
						// Added to the back stack so that back returns here, where
						// onActivityCreated runs again on the new view.
						fragmentTransaction.addToBackStack(null);
	
						// When not signed in, AuthFragment goes into the container instead and is
						// handed the seat layout fragment and the container id.
						if (!isLogin) {
	
							Fragment newFragment = AuthFragment.newInstance(getActivity(),
									nextFragment, R.id.moviesReuseLayout);
	
							fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
						}
	
						else {
							fragmentTransaction.replace(R.id.moviesReuseLayout, nextFragment);
						}
	
						fragmentTransaction.commit();
					} catch (Exception e) {
						// A failure while building or committing the transaction is logged and a
						// toast is attempted; a failure of that toast is ignored.
						e.printStackTrace();
						try {
							Utils.showToast("Sorry! Unable to process your request now. Please try again latter", getActivity());
						} catch (Exception e1) {
						}
					}
				} else {
					Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		});

		
	}
	
	@Override
	public void onResume() {

		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
		// Swipe is disabled again on every resume, not only at creation.
		activity.disableSwipe();
		// Recomputes the total from the current seat count and tier, then re-highlights the row
		// that selectedSeatType names; a value outside 1 to 4 highlights nothing.
		setAmount(getResources().getString(R.string.Rs));
		switch (selectedSeatType) {
		case 1:
			onGoldClick();
			break;
		case 2:
			onSilverClick();
			break;
		case 3:
			onBronzClick();
			break;
		case 4:
			onPlatClick();
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Compares against the view being destroyed, so a label bound by another instance of this
		// screen is left in place.
		if (amountPoints != null && getView() != null
				&& amountPoints == getView().findViewById(R.id.amount_points)) {
			amountPoints = null;
		}
		super.onDestroyView();
	}

	/**
	 * Binds all four tier rows and makes this fragment their click listener, then fills the first
	 * length rows with description, price and points and hides the rest. With zero or more than
	 * four tiers no case matches, and the rows keep their layout defaults. Each shown price must
	 * parse as a number, since Double.valueOf throws otherwise. For example, price "150" shows the
	 * rupee symbol followed by 150, and "600.0 Pts." (150 × 4).
	 */
	private void populateViews(int length) {
		
		
				l1 = (LinearLayout) getView().findViewById(R.id.l1);
				l1.setOnClickListener(this);
				t1 = (TextView) getView().findViewById(R.id.t1);
				
				l2 = (LinearLayout) getView().findViewById(R.id.l2);
				l2.setOnClickListener(this);
				t2 = (TextView) getView().findViewById(R.id.t2);
				
				l3 = (LinearLayout) getView().findViewById(R.id.l3);
				l3.setOnClickListener(this);
				t3 = (TextView) getView().findViewById(R.id.t3);
				
				l4 = (LinearLayout) getView().findViewById(R.id.l4);
				l4.setOnClickListener(this);
				t4 = (TextView) getView().findViewById(R.id.t4);
				
				switch (length) {
				
				case 1:
			
					double amt;
					l1.setVisibility(View.VISIBLE);
					t1.setText(desc[0]);
					price1.setText(getResources().getString(R.string.Rs)+ price[0]);
					amt = Double.valueOf(price[0]);
					point1.setText((amt*4.0)+" Pts.");
					l2.setVisibility(View.GONE);
					l3.setVisibility(View.GONE);
					l4.setVisibility(View.GONE);
					break;

				case 2:
					
					l1.setVisibility(View.VISIBLE);
					t1.setText(desc[0]);
					price1.setText(getResources().getString(R.string.Rs)+price[0]);
					amt = Double.valueOf(price[0]);
					point1.setText((amt*4.0)+" Pts.");
					
					l2.setVisibility(View.VISIBLE);
					t2.setText(desc[1]);
					price2.setText(getResources().getString(R.string.Rs)+ price[1]);
					amt = Double.valueOf(price[1]);
					point2.setText((amt*4.0)+" Pts.");
					
					l3.setVisibility(View.GONE);
					l4.setVisibility(View.GONE);
					
					break;

				case 3:
					radios = new Vector<RadioButton>();
					l1.setVisibility(View.VISIBLE);
					t1.setText(desc[0]);
					price1.setText(getResources().getString(R.string.Rs)
							+ price[0]);
					amt = Double.valueOf(price[0]);
					point1.setText((amt*4.0)+" Pts.");
					
					l2.setVisibility(View.VISIBLE);
					t2.setText(desc[1]);

					price2.setText(getResources().getString(R.string.Rs)
							+ price[1]);
					
					amt = Double.valueOf(price[1]);
					point2.setText((amt*4.0)+" Pts.");
					
					l3.setVisibility(View.VISIBLE);
					t3.setText(desc[2]);
					
					price3.setText(getResources().getString(R.string.Rs)
							+ price[2]);

					amt = Double.valueOf(price[2]);
					point3.setText((amt*4.0)+" Pts.");
					l4.setVisibility(View.GONE);

					break;

				case 4:

					radios = new Vector<RadioButton>();
					l1.setVisibility(View.VISIBLE);
					t1.setText(desc[0]);
					
					price1.setText(getResources().getString(R.string.Rs)+ price[0]);
					
					amt = Double.valueOf(price[0]);
					point1.setText((amt*4.0)+" Pts.");

					l2.setVisibility(View.VISIBLE);
					t2.setText(desc[1]);
					

					price2.setText(getResources().getString(R.string.Rs)
							+ price[1]);
					
					amt = Double.valueOf(price[1]);
					point2.setText((amt*4.0)+ " Pts.");
					l3.setVisibility(View.VISIBLE);
					t3.setText(desc[2]);
					

					price3.setText(getResources().getString(R.string.Rs)+ price[2]);
					amt = Double.valueOf(price[2]);
					point3.setText((amt*4.0)+" Pts.");
					l4.setVisibility(View.VISIBLE);
					t4.setText(desc[3]);
					
					price4.setText(getResources().getString(R.string.Rs)+ price[3]);
					amt = Double.valueOf(price[3]);
					point4.setText((amt*4.0)+" Pts.");
					

				}

			

	}
	
	
	/**
	 * Highlights the fourth row and grays the other three. It sets selectedSeatType to 4 but not
	 * selectedType, so a caller that needs a new total sets selectedType itself, as onClick does.
	 * populateViews must have bound all four rows first.
	 */
	public void onPlatClick() {
		setChecked(l4);
		setUnChecked(l1,l2,l3);
		selectedSeatType =4;
		price1.setTextColor(getResources().getColor(R.color.gray));
		price2.setTextColor(getResources().getColor(R.color.gray));
		price3.setTextColor(getResources().getColor(R.color.gray));
		price4.setTextColor(getResources().getColor(R.color.white));
		point1.setTextColor(getResources().getColor(R.color.green));
		point2.setTextColor(getResources().getColor(R.color.green));
		point3.setTextColor(getResources().getColor(R.color.green));
		point4.setTextColor(getResources().getColor(R.color.white));
		t1.setTextColor(getResources().getColor(R.color.blue_selector));
		t2.setTextColor(getResources().getColor(R.color.blue_selector));
		t3.setTextColor(getResources().getColor(R.color.blue_selector));
		t4.setTextColor(getResources().getColor(R.color.white));
		
	}
	
	/**
	 * Same pattern for the third row, setting selectedSeatType to 3 and leaving selectedType to
	 * the caller.
	 */
	public void onBronzClick() {
		setChecked(l3);
		setUnChecked(l1,l2,l4);
		selectedSeatType =3;
		
		price1.setTextColor(getResources().getColor(R.color.gray));
		price2.setTextColor(getResources().getColor(R.color.gray));
		price3.setTextColor(getResources().getColor(R.color.white));
		price4.setTextColor(getResources().getColor(R.color.gray));
		point1.setTextColor(getResources().getColor(R.color.green));
		point2.setTextColor(getResources().getColor(R.color.green));
		point3.setTextColor(getResources().getColor(R.color.white));
		point4.setTextColor(getResources().getColor(R.color.green));
		t1.setTextColor(getResources().getColor(R.color.blue_selector));
		t2.setTextColor(getResources().getColor(R.color.blue_selector));
		t3.setTextColor(getResources().getColor(R.color.white));
		t4.setTextColor(getResources().getColor(R.color.blue_selector));
		
	}
	
	/**
	 * Same pattern for the second row, setting selectedSeatType to 2.
	 */
	public void onSilverClick() {
		setChecked(l2);
		setUnChecked(l1,l3,l4);
		selectedSeatType =2;
		
		
		price1.setTextColor(getResources().getColor(R.color.gray));
		price2.setTextColor(getResources().getColor(R.color.white));
		price3.setTextColor(getResources().getColor(R.color.gray));
		price4.setTextColor(getResources().getColor(R.color.gray));
		
		point1.setTextColor(getResources().getColor(R.color.green));
		point2.setTextColor(getResources().getColor(R.color.white));
		point3.setTextColor(getResources().getColor(R.color.green));
		point4.setTextColor(getResources().getColor(R.color.green));
		
		t1.setTextColor(getResources().getColor(R.color.blue_selector));
		t2.setTextColor(getResources().getColor(R.color.white));
		t3.setTextColor(getResources().getColor(R.color.blue_selector));
		t4.setTextColor(getResources().getColor(R.color.blue_selector));
	}
	
	

	/**
	 * Same pattern for the first row, setting selectedSeatType to 1; onResume also picks this
	 * while selectedSeatType keeps its initial value of 1.
	 */
	public void onGoldClick() {
		setChecked(l1);
		setUnChecked(l2,l3,l4);
		selectedSeatType =1;
		
				
		price1.setTextColor(getResources().getColor(R.color.white));
		price2.setTextColor(getResources().getColor(R.color.gray));
		price3.setTextColor(getResources().getColor(R.color.gray));
		price4.setTextColor(getResources().getColor(R.color.gray));
		
		point1.setTextColor(getResources().getColor(R.color.white));
		point2.setTextColor(getResources().getColor(R.color.green));
		point3.setTextColor(getResources().getColor(R.color.green));
		point4.setTextColor(getResources().getColor(R.color.green));
		
		t1.setTextColor(getResources().getColor(R.color.white));
		t2.setTextColor(getResources().getColor(R.color.blue_selector));
		t3.setTextColor(getResources().getColor(R.color.blue_selector));
		t4.setTextColor(getResources().getColor(R.color.blue_selector));
	}

	private void setChecked(LinearLayout layout) {

		layout.setBackgroundResource(R.drawable.movie_seat_type_selected);
	}

	/**
	 * Takes the three rows that are not selected; each caller passes every row except the one it
	 * gives to setChecked.
	 */
	private void setUnChecked(LinearLayout layout1, LinearLayout layout2, LinearLayout layout3) {

		layout1.setBackgroundResource(R.drawable.movie_seat_type_unselected);
		layout2.setBackgroundResource(R.drawable.movie_seat_type_unselected);
		layout3.setBackgroundResource(R.drawable.movie_seat_type_unselected);
	}
	
	public Handler seatLayoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};
	

	/**
	 * Zero-based tier index read by setAmount and by the book button.
	 */
	private static int getChecked() {
		return selectedType;
	}

	/**
	 * Sets amount to numOfSeats × price of the selected tier. For example, 3 seats at "200" give
	 * amount 600.0 and the text "2400.0 Pts.(" + symbol + "600.0)". Any exception, such as an
	 * index beyond the parsed tiers or a price that is null or not numeric, sets the text to "0.0"
	 * instead. It reads only static state and its argument, so it can run without an instance.
	 */
	public static void setAmount(String rupeeSymbol) {
		try {
			amount = (numOfSeats*Double.valueOf(price[getChecked()]));
			// points shown are four times the rupee amount
			amountText = (amount*4.0)+" Pts.("+rupeeSymbol+amount+")";
		} catch (Exception e) {
			amountText = "0.0";
		}
		// The label is null before onActivityCreated binds it and after onDestroyView clears it.
		if (amountPoints != null) {
			amountPoints.setText(amountText);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each row sets its highlight, then the zero-based index for its position, and only then
		// recomputes, because setAmount reads selectedType.
		switch (v.getId()) {
		case R.id.l1:
			onGoldClick();
			selectedType = 0;
			setAmount(getResources().getString(R.string.Rs));
			break;
		case R.id.l2:
			onSilverClick();
			selectedType = 1;
			setAmount(getResources().getString(R.string.Rs));
			break;
		case R.id.l3:
			onBronzClick();
			selectedType = 2;
			setAmount(getResources().getString(R.string.Rs));
			break;
		case R.id.l4:
			onPlatClick();
			selectedType = 3;
			setAmount(getResources().getString(R.string.Rs));
			break;
		}
	}

}
