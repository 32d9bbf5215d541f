/*
 * A list adapter that shows one row per redeemed transaction in the Vector: the formatted date,
 * the redeemed item and the amount. Every getView call inflates a new row and adds a one-time
 * layout listener. Once the row is laid out, that listener resizes the parent to the row count
 * times the measured row height, so the list is tall enough to show every row at once.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.Utils;

import java.util.Vector;

public class RedeemAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Public and read live, so changes to the Vector change getCount; call notifyDataSetChanged
	 * after changing it.
	 */
	public Vector<TransactionModel> data;
	/**
	 * Each adapter keeps its own inflater.
	 */
	private LayoutInflater inflater = null;
	View vi;
	/**
	 * Only stored by setHeight and read by getHeight; the height in onGlobalLayout is a separate
	 * local variable.
	 */
	int height=0;
	public RedeemAdapter(Activity activity,Vector<TransactionModel> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		vi = convertView;
		// A new row with no parent is inflated on every call, so rows are not recycled.
		vi = inflater.inflate(R.layout.redeem_list_row, null);
		TransactionModel info = data.elementAt(position);
		TextView date = (TextView)vi.findViewById(R.id.RedeemDate);
		TextView desc = (TextView)vi.findViewById(R.id.RedeemDesc);
		TextView point = (TextView)vi.findViewById(R.id.RedeemPoint);
		
		date.setText(Utils.formateSimpleDate(info.getRedeemedDate()));
		desc.setText(info.getRedeemedItem());
		point.setText(""+info.getRedeemedAmount());
		
		
		// Once laid out, size the parent to fit all rows at the measured row height
		ViewTreeObserver vto = vi.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		    @Override 
		    public void onGlobalLayout() { 
		        // Removed on its first call, so each row resizes the parent once. vi is the shared
		        // field, so the measurement comes from the most recently inflated row.
		        vi.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        int width  = vi.getMeasuredWidth();
		        int height = vi.getMeasuredHeight();
		        // For example, 5 rows measured at 80 px make the parent 400 px tall and as wide as
		        // its own parent.
		        LinearLayout.LayoutParams layoutparmas =new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.MATCH_PARENT,
		        		getCount() * height);
		        parent.setLayoutParams(layoutparmas);
		    }
		});
		return vi;
	}
	public int getHeight(){
        return this.height;
    }
	public void setHeight(int height) {
        this.height = height;
    }

}
