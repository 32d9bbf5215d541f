/*
 * Adapts a Vector of OrderDetails to a list, taking the count and each row straight from the
 * vector by index. The constructor keeps the caller's vector itself, so the adapter reads whatever
 * that vector holds when the list asks.
 */
package com.norvaza.PaymentGateway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;

import java.util.Vector;

/**
 * Rows of the order summary: one "label : value" line per OrderDetails.
 */
public class OrderListAdapter extends BaseAdapter {

	private Vector<OrderDetails> data;
	private LayoutInflater inflater;

	public OrderListAdapter(Context context, Vector<OrderDetails> data) {
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OrderDetails getItem(int position) {
		return data.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the rows carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both of its text views are overwritten below, so no
		// old text stays.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.views_order_row, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.orderRowLabel);
		TextView value = (TextView) convertView.findViewById(R.id.orderRowValue);
		OrderDetails item = getItem(position);
		label.setText(item.getLabel());
		value.setText(item.getValue());
		return convertView;
	}
}
