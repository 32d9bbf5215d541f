/*
 * Shows a list of size strings, one TextView row each from the size_adapter layout. It reuses rows
 * through a view holder stored in each row's tag.
 */
package com.norvaza.Merchandise;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;

import java.util.List;

public class SizeAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	FragmentActivity activity;
	List<String> sizes;

	public SizeAdapter(FragmentActivity activity, List<String> sz) {
		this.activity = activity;
		this.sizes = sz;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return sizes.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the size string itself, so callers can read the chosen size straight from the
		// adapter.
		return sizes.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		/** Create a new row view **/
		if (convertView == null) {
			// Inflation and the view lookup happen only for a new row; recycled rows supply the
			// holder through their tag.
			convertView = inflater.inflate(R.layout.size_adapter, null);

			/****** View Holder Object to contain row layout elements ******/
			viewHolder = new ViewHolderItem();

			viewHolder.txtSize = (TextView) convertView
					.findViewById(R.id.txtSize);
			convertView.setTag(viewHolder);

		} else
			viewHolder = (ViewHolderItem) convertView.getTag();

		// The text is set on every call so a recycled row drops the size it showed before.
		viewHolder.txtSize.setText(sizes.get(position));
		return convertView;
	}

	static class ViewHolderItem {
		/****** Contains references of row layout elements ******/
		TextView txtSize;
	}
}
