/*
 * Supplies featured-partner cells: each cell shows a brand logo and name plus the first offer's
 * value as whole points. Rows are read straight from the list reference passed to the constructor,
 * with no copy made, so later changes to that list show up after notifyDataSetChanged.
 */
package com.norvaza.Partner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.BrandModel;
import com.norvaza.models.BrandOfferModel;
import com.norvaza.models.OfferModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeaturePartnerAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	Activity activity;
	List<BrandOfferModel> brandOfferList;
	ImageLoader loader;
	DisplayImageOptions options;

	public FeaturePartnerAdapter(Activity activity, List<BrandOfferModel> brandOfferList,
			ImageLoader loader, DisplayImageOptions option) {
		this.activity = activity;
		this.brandOfferList = brandOfferList;
		this.options = option;
		this.loader = loader;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list makes this throw, so the adapter needs a list, even an empty one.
		return brandOfferList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandOfferList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so row identity has to come from the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderItem viewHolder;
		if (convertView == null) {
			// Inflating with a null parent discards the layout parameters set on the root of the
			// row layout.
			convertView = inflater.inflate(R.layout.featured_product_adapter, null);

			viewHolder = new ViewHolderItem();
			viewHolder.imgFeaturedProduct = (ImageView) convertView
					.findViewById(R.id.imgFeaturedProduct);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.product_points);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		BrandOfferModel selectedBrandOffer = brandOfferList.get(position);

		// A null entry leaves the recycled cell's previous text and image in place.
		if (selectedBrandOffer != null) {
			BrandModel brand = selectedBrandOffer.getBrand();
			if (brand != null) {
				try {
					loader.displayImage(brand.getLogo(), viewHolder.imgFeaturedProduct, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				viewHolder.tvName.setText(brand.getBrandName());
			}

			OfferModel offer = null;
			if (selectedBrandOffer.getOffers() != null && !selectedBrandOffer.getOffers().isEmpty()) {
				offer = selectedBrandOffer.getOffers().get(0);
			}
			if (offer != null) {
				// The cast truncates toward zero, so a value of 250.8 shows as "250 Pts".
				viewHolder.tvPoints.setText((int) offer.getValue() + " Pts");
			}

		}
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter; it caches the three views found
	 * at inflation so that recycled rows skip findViewById.
	 */
	static class ViewHolderItem {
		ImageView imgFeaturedProduct;
		TextView tvName;
		TextView tvPoints;
	}
}
