/*
 * Shows the bus search results passed in as a CommonBusModel argument, with a header that
 * summarizes the search and radio buttons that re-sort the list. onActivityCreated reads the
 * search details that BusMainFragment stored in the activity's norvaZaPrefs and binds
 * model.getData() to a BusListAdapter. Each sort button goes through onClick to the adapter.
 * Tapping a row hands that BusModel to a new BusBoardingFragment in the same container, on the
 * back stack. Swipe is turned off at creation and again on every resume.
 */
package com.norvaza.Bus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.models.BusModel;
import com.norvaza.models.CommonBusModel;

public class BusListFragment extends Fragment implements View.OnClickListener {
	/**
	 * Deserialized search response from the "CommonBusModel" argument; its getData() list backs
	 * the adapter.
	 */
	private CommonBusModel model;
	private ListView lstBus;
	private BusListAdapter adapter;
	private TalletorActivity activity;
	private LinearLayout header;
	private TextView tvDestination, tvSource, tvPassenger, tvSeatType, tvBusTravelDate;
	private RadioButton rbSortByName, rbSortByTime, rbSortByPrice;
	private Bundle bndl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.bus_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All setup runs in one try block, so a missing argument or view ID prints a stack trace
		// and skips every later step, for example the adapter and the click listeners.
		try {
			activity = (TalletorActivity) getActivity();
			activity.disableSwipe();
			bndl = getArguments();
			model = (CommonBusModel) bndl.getSerializable("CommonBusModel");
			lstBus = (ListView) getView().findViewById(R.id.lstBus);
			header=(LinearLayout) getView().findViewById(R.id.busListHeader);
			rbSortByName=(RadioButton) getView().findViewById(R.id.rbSortByName);
			rbSortByTime=(RadioButton) getView().findViewById(R.id.rbSortByTime);
			rbSortByPrice=(RadioButton) getView().findViewById(R.id.rbSortByPrice);

			rbSortByName.setOnClickListener(this);
			rbSortByTime.setOnClickListener(this);
			rbSortByPrice.setOnClickListener(this);

			tvSource=(TextView) header.findViewById(R.id.tvSource);
			tvDestination=(TextView) header.findViewById(R.id.tvDestination);
			tvPassenger=(TextView) header.findViewById(R.id.tvPassenger);
			tvSeatType=(TextView) header.findViewById(R.id.tvSeatType);
			tvBusTravelDate=(TextView) header.findViewById(R.id.tvBusTravelDate);

			tvSource.setText(activity.norvaZaPrefs.getString("BusSource"));
			tvDestination.setText(activity.norvaZaPrefs.getString("BusDestination"));
			// append rather than setText keeps any text the layout already gives these two views
			// and adds the stored value after it.
			tvPassenger.append(activity.norvaZaPrefs.getString("BusPassenger"));
			tvSeatType.append(activity.norvaZaPrefs.getString("BusSeatType"));
			tvBusTravelDate.setText(activity.norvaZaPrefs.getString("BusTravelDate"));

			adapter = new BusListAdapter(getActivity(), model.getData());
			lstBus.setAdapter(adapter);

			lstBus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adap, View view,
						int position, long ID) {
					BusModel model=adapter.getItem(position);
					Bundle bundle=new Bundle();
					bundle.putSerializable("BusModel", model);

					Fragment boardingFragment = new BusBoardingFragment();
					boardingFragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction =getFragmentManager().beginTransaction();
					// Adding to the back stack lets Back return to this list from the boarding
					// screen.
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction.replace(R.id.busReuseLayout, boardingFragment);
					fragmentTransaction.commit();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, not only at creation, so swipe stays off whenever this list
		// is the screen on show.
		activity.disableSwipe();
	}

	@Override
	public void onClick(View v) {
		// Each radio button ID maps to one adapter sort, with the price button calling
		// sortByPoints; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.rbSortByName:
			adapter.sortByName();
			break;
		case R.id.rbSortByTime:
			adapter.sortByTime();
			break;
		case R.id.rbSortByPrice:
			adapter.sortByPoints();
			break;
		default:
			break;
		}
	}
}
