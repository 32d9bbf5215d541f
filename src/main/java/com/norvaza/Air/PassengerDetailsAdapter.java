/*
 * Supplies count rows from passenger_detail_row, each with a gender dropdown preset to "Male" and
 * a "Passenger " label followed by the row position. It holds no data items, so getItem returns
 * null and every id is 0.
 */
package com.norvaza.Air;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.DropdownWithPopUp;

public class PassengerDetailsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Fragment act;
	int count;
	/**
	 * Overwritten on each getView call, so it refers to the dropdown of the last row built.
	 */
	DropdownWithPopUp gender;
	public PassengerDetailsAdapter(Fragment act, int count)
	{
		this.act = act;
		inflater = (LayoutInflater)act.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.count = count;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		final View vi = inflater.inflate(R.layout.passenger_detail_row, null);
		vi.setClickable(false);
		gender = (DropdownWithPopUp) vi.findViewById(R.id.pas_dropdown);
		gender.setText("Male");
		final TextView passCount = (TextView) vi.findViewById(R.id.pass_count);
		// Positions start at 0, so the first row reads "Passenger 0".
		passCount.setText("Passenger "+ position);
		return vi;
	}

}
