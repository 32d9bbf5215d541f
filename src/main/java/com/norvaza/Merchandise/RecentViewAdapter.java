/*
 * Shows recently viewed products as rows inflated from featured_product_adapter with an image,
 * name and points. It reuses rows through a view holder kept in each row's tag. For a sale item it
 * works out a discount from the MSRP, retail price and RPI strings and shows it as a tilted "%
 * OFF" label. Otherwise it hides that label.
 */
package com.norvaza.Merchandise;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.RecentViewModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Vector;

public class RecentViewAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	Activity activity;
	Vector<RecentViewModel> vectorProduct;
	DisplayImageOptions options;
	ImageLoader loader;

	public RecentViewAdapter(Activity activity,
			Vector<RecentViewModel> recentProduct, ImageLoader loader,
			DisplayImageOptions option) {
		this.activity = activity;
		this.vectorProduct = recentProduct;
		this.options = option;
		this.loader = loader;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return vectorProduct.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		// A row is inflated and its views looked up only when nothing is recycled; later calls
		// read the holder back from the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.featured_product_adapter, null);

			/****** View Holder Object to contain row layout elements ******/
			viewHolder = new ViewHolderItem();

			viewHolder.imgFeaturedProduct = (ImageView) convertView
					.findViewById(R.id.imgFeaturedProduct);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.product_name);
			viewHolder.tvPoints = (TextView) convertView
					.findViewById(R.id.product_points);
			viewHolder.tvFeatureDiscount = (TextView) convertView
					.findViewById(R.id.tvFeatureDiscount);
			convertView.setTag(viewHolder);

		} else

			viewHolder = (ViewHolderItem) convertView.getTag();

		RecentViewModel client = vectorProduct.elementAt(position);
		// A null element skips all binding, so a recycled row keeps the previous product's
		// contents.
		if (client != null) {
			loader.displayImage(client.getImagePath(),
					viewHolder.imgFeaturedProduct, options);
			viewHolder.tvName.setText(client.getProductName());
			viewHolder.tvPoints.setText(client.getPoints() + " Pts");
			double salevalue = 0.0;
			double discountPercentage = 0.0;
			// parseDouble throws NumberFormatException for text that is not a number and
			// NullPointerException for null, so all three strings must hold numbers.
			double tempMsrp = Double.parseDouble(client.getMsrp());
			double tempRetailPrice = Double.parseDouble(client
					.getRetailPrice());
			double tempRpi = Double.parseDouble(client.getRpi());

			// The discount is taken against MSRP plus retail price: with MSRP 60, retail 40 and
			// RPI 75, salevalue is 100 and the discount is (100 - 75) / 100 * 100 = 25.
			salevalue = tempMsrp + tempRetailPrice;
			discountPercentage = ((salevalue - tempRpi) / salevalue) * 100.0;

			if (client.isIsSale() && discountPercentage != 0) {

				// Rotates -45 degrees about the view's top-left corner; zero duration with
				// fill-after shows the label already tilted and keeps it there.
				RotateAnimation rotateAnimation=new RotateAnimation(0, -45);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				// The "##" pattern prints no fraction digits and rounds half-even, so 25.6 shows
				// as "26" and 24.5 as "24".
				DecimalFormat df = new DecimalFormat("##");
				viewHolder.tvFeatureDiscount.setVisibility(View.VISIBLE);
				viewHolder.tvFeatureDiscount.setText("      "+df.format(discountPercentage) + " % OFF");
				viewHolder.tvFeatureDiscount.startAnimation(rotateAnimation);

			} else {
				// The animation is cleared so a row recycled from a sale item does not keep its
				// rotation.
				viewHolder.tvFeatureDiscount.clearAnimation();
				viewHolder.tvFeatureDiscount.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	static class ViewHolderItem {
		/****** Contains references of row layout elements ******/

		TextView tvName, tvPoints, tvFeatureDiscount;
		ImageView imgFeaturedProduct;

	}

}
