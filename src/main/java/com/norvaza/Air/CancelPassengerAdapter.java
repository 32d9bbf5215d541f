/*
 * Backs the passenger list with one checkbox row per CancelPassengerInfo in the given vector,
 * showing the passenger name. Checked state is stored per row position in a SparseBooleanArray, so
 * a row that is rebuilt shows the state last set for that position.
 */
package com.norvaza.Air;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvaza.R;

import java.util.Vector;

public class CancelPassengerAdapter extends BaseAdapter {

	Fragment fragment;
	LayoutInflater inflater;
	Vector<CancelPassengerInfo> info;
	/**
	 * Keyed by list position. get() returns false for a position never stored, so every row starts
	 * unchecked.
	 */
	private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

	public CancelPassengerAdapter(Fragment fragment,
			Vector<CancelPassengerInfo> info) {

		this.info = info;
		this.fragment = fragment;
		inflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the CancelPassengerInfo at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused. Check state is
		// kept per position in the adapter and restored when a row is rebuilt.
		View vi = inflater.inflate(R.layout.flight_cancelpass_row, null);

		final CheckBox checkBoxPass = (CheckBox) vi
				.findViewById(R.id.checkBox_passenger);
		final TextView txtCancelPass = (TextView) vi
				.findViewById(R.id.txtCancelPassenger);
		CancelPassengerInfo data;
		data = info.get(position);
		txtCancelPass.setText(data.getPassengerName());

		// The listener is attached before setChecked so that restoring state runs it. If position
		// 2 was stored true, setChecked(true) on the fresh unchecked box fires it, which stores
		// true again and applies checkbox_selected. setChecked(false) on a fresh box causes no
		// change and does not fire, leaving the layout's drawable.
		checkBoxPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// position is the final parameter captured by this row's listener, so each row
				// writes only its own slot.
				checkedPositions.put(position, isChecked);
				if (isChecked) {
					checkBoxPass
							.setButtonDrawable(R.drawable.checkbox_selected);
				} else {
					checkBoxPass.setButtonDrawable(R.drawable.checkbox);
				}
			}
		});
		checkBoxPass.setChecked(checkedPositions.get(position));
		return vi;
	}

}
