/*
 * Feeds brand rows to a list: each row shows a brand's logo, name and category, and the value of
 * the brand's first offer as a whole number. The adapter keeps two list references: the full list
 * given to the constructor and the list currently shown. The filter from getFilter builds a
 * brand-name match list from the full one on a worker thread, swaps it into the shown list on the
 * UI thread, and then asks the list to redraw. getCount, getItem and getView all read the shown
 * list, so they change together when a filter result lands.
 */
package com.norvaza.Partner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.BrandModel;
import com.norvaza.models.BrandOfferModel;
import com.norvaza.models.OfferModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Vector;

public class BrandListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	private List<BrandOfferModel> brandOfferList;
	/**
	 * Full, unfiltered list that the filter searches; it starts as the same reference as the shown
	 * list and is only assigned in the constructor.
	 */
	private List<BrandOfferModel> allBrandOfferList;
	private ImageLoader loader;
	private DisplayImageOptions options;
	ModelFilter filter;
	Fragment fragment;

	public BrandListAdapter(Fragment fragment, List<BrandOfferModel> brandOfferList,
			ImageLoader loader, DisplayImageOptions option) {
		this.fragment = fragment;
		this.brandOfferList = brandOfferList;
		allBrandOfferList = brandOfferList;
		this.loader = loader;
		options = option;
		// The fragment must already be attached, because getActivity() supplies the inflater
		// service here.
		this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return brandOfferList.size();
	}

	@Override
	public BrandOfferModel getItem(int position) {
		if (brandOfferList != null) {
			// An out-of-range position is caught and turned into null, which getView treats as a
			// row to leave untouched, so a recycled view keeps its old text.
			try {
				return brandOfferList.get(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.brand_list_row, null);

			viewHolder = new ViewHolder();
			viewHolder.imgPartner1 = (ImageView) convertView.findViewById(R.id.imgPartner1);
			viewHolder.txtPoints = (TextView) convertView.findViewById(R.id.txtPoints1);
			viewHolder.txtBrandName = (TextView) convertView.findViewById(R.id.txtBrandName);
			viewHolder.txtCategory = (TextView) convertView.findViewById(R.id.txtPartnerCategory1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BrandOfferModel brandOfferModel = getItem(position);
		if (brandOfferModel != null) {
			BrandModel brand = null;
			OfferModel offer = null;

			if (brandOfferModel.getBrand() != null) {
				brand = brandOfferModel.getBrand();
			}
			if (brandOfferModel.getOffers() != null && !brandOfferModel.getOffers().isEmpty()) {
				offer = brandOfferModel.getOffers().get(0);
			}

			if (brand != null) {
				loader.displayImage(brand.getLogo(), viewHolder.imgPartner1, options);
				viewHolder.txtBrandName.setText(brand.getBrandName());
				viewHolder.txtCategory.setText(brand.getCategoryName());
			}
			if (offer != null) {  
				// The cast truncates toward zero, so an offer value of 99.9 shows as 99.
				viewHolder.txtPoints.setText((int) offer.getValue() + "");//Floating points were converted to integer here
			}
		}
		return convertView;
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new ModelFilter();
		}
		return filter;
	}

	private class ViewHolder {
		ImageView imgPartner1;
		TextView txtPoints;
		TextView txtBrandName;
		TextView txtCategory;
	}

	private class ModelFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lowercasing the query here and each brand name below makes matching
			// case-insensitive: "ca" matches "Cafe" at any position in the name.
			constraint = constraint == null ? null : constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				List<BrandOfferModel> filteredItems = new Vector<BrandOfferModel>();

				for (int i = 0, l = allBrandOfferList.size(); i < l; i++) {
					BrandOfferModel m = allBrandOfferList.get(i);
					if (m.getBrand().getBrandName().toLowerCase().contains(constraint))
						filteredItems.add(m);
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// A null or empty query yields the full list, so clearing the search restores
				// every brand.
				synchronized (this) {
					result.values = allBrandOfferList;
					result.count = allBrandOfferList.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked") @Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The shown list is replaced here, on the UI thread, before the list is redrawn.
			brandOfferList = (List<BrandOfferModel>) results.values;
			notifyDataSetChanged();
		}

	}

}
