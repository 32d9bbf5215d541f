/*
 * Binds a list of Products to rows inflated from product_list_adapter, showing each product's
 * name, points, amount and image. getView follows the view holder pattern: a row is inflated and
 * its child views looked up only once, then the holder is kept in the row's tag for reuse. Images
 * are handed to the given ImageLoader with the given DisplayImageOptions.
 */
package com.norvaza.Merchandise;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.Products;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
LayoutInflater inflater=null;
FragmentActivity activity;
List<Products> lstProducts;
DisplayImageOptions options;
ImageLoader loader;
/**
 * The list is stored as passed, not copied, so getCount and getView read whatever the caller's
 * list holds at the time.
 */
public ProductListAdapter(FragmentActivity activity, List<Products> lst,ImageLoader loader,DisplayImageOptions option) {
	this.activity=activity;
	this.lstProducts=lst;
	this.options=option;
	this.loader=loader;
	 inflater = (LayoutInflater)activity.
		        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}
	@Override
	public int getCount() {
		return lstProducts.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so one is inflated and a holder
		// is built; otherwise the holder is read back from the tag.
		ViewHolderItem viewHolder;
		/** Create a new row view **/
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_list_adapter, null);
		 
		/****** View Holder Object to contain row layout elements ******/
		viewHolder = new ViewHolderItem();

		viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
		viewHolder.tvFreedomPoints=(TextView) convertView.findViewById(R.id.tvFreedomPoints);
		viewHolder.tvAmount=(TextView) convertView.findViewById(R.id.tvAmount);
		viewHolder.imgProductImage=(ImageView) convertView.findViewById(R.id.imgProductImage);
		// The else branch casts this tag back, so any recycled row given to this adapter must have
		// been made here.
		convertView.setTag(viewHolder);
		
		} else
			viewHolder = (ViewHolderItem) convertView.getTag();

		// Every field is set again on each call because a recycled row still shows the product it
		// last displayed.
		Products p=lstProducts.get(position);
		viewHolder.tvProductName.setText(p.getProductName());
		// For 120 points this shows "120 " followed by the pts_symbol string.
		viewHolder.tvFreedomPoints.setText(p.getPoints()+" "+activity.getResources().getString(R.string.pts_symbol));
		viewHolder.tvAmount.setText(activity.getResources().getString(R.string.Rs)+" "+p.getRPI());
		// The loader is given the current URL for the same ImageView, so a reused row is pointed
		// at the new image.
		loader.displayImage(p.getImageUrl(), viewHolder.imgProductImage,options);
		return convertView;
	}
	static class ViewHolderItem {
		/****** Contains references of row layout elements ******/
		TextView tvProductName,tvFreedomPoints,tvAmount;
		ImageView imgProductImage;
		}
}
