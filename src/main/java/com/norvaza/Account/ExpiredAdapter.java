/*
 * Adapter for a list of point lapse entries. Each row shows the lapse day, the short month with a
 * two-digit year, and the points with at most two decimals. Rows are recycled through a
 * ViewHolderItem stored in the view tag.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ExpiredAdapter extends BaseAdapter {
	Activity activity;
	public List<FutureLapse.FutureLapseModel> data;
	
	private static LayoutInflater inflater=null;
	/**
	 * The pattern "#.##" drops trailing zeros: 12.50 shows as 12.5 and 12.0 as 12.
	 */
	DecimalFormat df = new DecimalFormat("#.##");
	
	public ExpiredAdapter(Activity activity,List<FutureLapse.FutureLapseModel> data) {
		this.activity = activity;	
		this.data = data;
	
		inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public FutureLapse.FutureLapseModel getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolderItem = null;
		View rowView = convertView;
		// A row is inflated only when no recycled view is passed in; the holder keeps its three
		// text views so the lookups are not repeated on reuse.
		if (rowView == null) {

			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = layoutInflater.inflate(R.layout.expiry_list_row, null);
			viewHolderItem = new ViewHolderItem();

			viewHolderItem.tvEarnDate = (TextView) rowView
					.findViewById(R.id.earn_date);
			viewHolderItem.tvEarnMonth = (TextView) rowView
					.findViewById(R.id.earn_month);
			viewHolderItem.tvExpiryPoint = (TextView) rowView
					.findViewById(R.id.expiry_points);
			// store the holder with the view.
			rowView.setTag(viewHolderItem);
		} else {
			viewHolderItem = (ViewHolderItem) rowView.getTag();
		}

		


		FutureLapse.FutureLapseModel finfo = data.get(position);
		
		// The lapse date is parsed twice from the same string, once for the day and once for the
		// month and year.
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat myFormat = new SimpleDateFormat("dd");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy");

		String date ="";
		String month = "";
		 
		try{
		 date = myFormat.format(fromUser.parse(finfo.getLapseDate()));
		 month = monthFormat.format(fromUser.parse(finfo.getLapseDate()));
		} catch (ParseException e)
		{
		    e.printStackTrace();
		} 

		viewHolderItem.tvEarnDate.setText(date);
		viewHolderItem.tvEarnMonth.setText(month);
		viewHolderItem.tvExpiryPoint.setText(df.format(finfo.getPoints())+" Pts.");
		

		return rowView;

		
	}

	/**
	 * Holds the text views of one row so a recycled row can be filled without searching the layout
	 * again.
	 */
	static class ViewHolderItem {
		TextView tvEarnDate;
		TextView tvEarnMonth;
		
		TextView tvExpiryPoint;

		}
}
