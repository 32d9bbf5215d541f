/*
 * Shows one row per TravellerModel, with editable first and last name fields and a "Seat no."
 * label. Typed names are written back into the shared model objects whenever a field's focus
 * changes. After each row is laid out, it resizes the ListView's parent-facing layout to the row
 * height times the item count.
 */
package com.norvaza.Bus;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;

import java.util.ArrayList;
import java.util.List;

public class BusPassengerAdapter extends BaseAdapter {
	List<TravellerModel> lstTravellerModel;
	FragmentActivity act;
	LayoutInflater inflater;

	static class ViewHolderItem {
		EditText edtxtFirstName, edtxtLastName;
		TextView txtTravellerOnSeat;
	}

	public BusPassengerAdapter(FragmentActivity act,
			ArrayList<TravellerModel> lstTravellerModel) {
		this.lstTravellerModel = lstTravellerModel;
		this.act = act;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lstTravellerModel.size();
	}

	@Override
	public TravellerModel getItem(int position) {
		return lstTravellerModel.get(position);
	}

	/**
	 * Every item reports ID 0, so IDs cannot tell rows apart.
	 */
	@Override
	public long getItemId(int postion) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolderItem viewHolder;

		// vi is a field, not a local, so each call overwrites it; the layout listener below reads
		// whatever vi holds when that listener runs.
		vi = convertView;
		if (convertView == null) {

			vi = inflater.inflate(R.layout.bus_passenger_adapter, null);

			/****** Creates ViewHolder and Store Pointer to items in row ******/

			viewHolder = new ViewHolderItem();
			viewHolder.edtxtFirstName = (EditText) vi
					.findViewById(R.id.edtxtFirstName);
			viewHolder.edtxtLastName = (EditText) vi
					.findViewById(R.id.edtxtLastName);
			viewHolder.txtTravellerOnSeat = (TextView) vi
					.findViewById(R.id.txtTravellerOnSeat);
			vi.setTag(viewHolder);
		} else

		{
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		final TravellerModel model;

		// A recycled row is rebound here, so its text always reflects the model at the current
		// position.
		model = lstTravellerModel.get(position);

		viewHolder.txtTravellerOnSeat.setText("Seat no. "
				+ model.getSeatNumber());
		viewHolder.edtxtFirstName.setText(model.getFirstname());
		viewHolder.edtxtLastName.setText(model.getLastname());

		// Listeners are replaced on each bind, so a recycled row writes into the model for its
		// current position. The text is copied both when the field gains focus and when it loses
		// it.
		viewHolder.edtxtLastName
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText Caption = (EditText) v;
						String val = Caption.getText().toString();
						model.setLastname(val);
					}
				});

		viewHolder.edtxtFirstName
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText Caption = (EditText) v;
						String val = Caption.getText().toString();
						model.setFirstname(val);
					}
				});
		// Size the list to show every row once the row height is known
		ViewTreeObserver vto = vi.getViewTreeObserver();
		// The listener runs once and then removes itself. With 120 px rows and 3 travellers, the
		// parent gets a height of 360 px. The new params are LinearLayout ones, so the ListView
		// must sit inside a LinearLayout.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				vi.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int width = vi.getMeasuredWidth();
				int height = vi.getMeasuredHeight();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height
								* getCount());
				parent.setLayoutParams(params);
				Log.d("Air booking adapter ", "Height " + height + " width"
						+ width);
			}
		});

		return vi;
	}

	View vi;
	int count;
}
