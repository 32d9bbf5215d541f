/*
 * Binds featured products to list rows. Each row shows the product name, its points with a "Pts"
 * suffix, and its image, plus a tilted percent-off badge for sale items. Rows are recycled through
 * ViewHolderItem, so getView resets the badge's visibility and rotation on every bind. Images load
 * through the supplied ImageLoader with the given display options.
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
import com.norvaza.models.FeaturedProduct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class FeaturedProductAdapter extends BaseAdapter {

	List<FeaturedProduct> vectorProduct;
	Activity activity;
	LayoutInflater inflater = null;
	ImageLoader loader;
	DisplayImageOptions options;


	public FeaturedProductAdapter(Activity activity,List<FeaturedProduct> vectorProduct,ImageLoader loader, DisplayImageOptions option){
	this.activity = activity;
	this.vectorProduct = vectorProduct;
	options = option;
	this.loader=loader;
	inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return vectorProduct.size();
	}

	@Override
	public FeaturedProduct getItem(int position) {
		return vectorProduct.get(position);
	}

	@Override
	public long getItemId(int arg0) {
	return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderItem viewHolder;
		if(convertView == null)
		{
		convertView = inflater.inflate(R.layout.featured_product_adapter, null);
		viewHolder = new ViewHolderItem();
		
		viewHolder.imgFeaturedProduct = (ImageView) convertView.findViewById(R.id.imgFeaturedProduct);
		viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.product_name);
		viewHolder.tvProductPoints = (TextView) convertView.findViewById(R.id.product_points);
		viewHolder.tvFeatureDiscount=(TextView)convertView.findViewById(R.id.tvFeatureDiscount);
		convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		FeaturedProduct model = vectorProduct.get(position);
		
		// The discount is (MSRP + retail price − RPI) divided by (MSRP + retail price), times 100.
		// A result of zero hides the badge.
		double sale=(model.getMSRP()+model.getRetailPrice()-model.getRPI())/(model.getMSRP()+model.getRetailPrice())*100.0;
		viewHolder.tvProductName.setText(model.getProductName());
		viewHolder.tvProductPoints.setText(model.getPoints()+" Pts");
		// The badge shows only when the product is flagged as on sale and the computed discount is
		// not zero.
		if (model.isIsSale() && sale != 0)
		{
			// A zero-duration rotation with fillAfter tilts the badge 45 degrees counter-clockwise
			// at once and holds it there. The rotation pivots on the view's top-left corner.
			RotateAnimation anim = new RotateAnimation(0f,-45f);
			anim.setDuration(0);
			anim.setFillAfter(true);
			// The "##" pattern prints a whole number, so 33.3 shows as 33. The leading spaces pad
			// the badge text.
			DecimalFormat df = new DecimalFormat("##");
			viewHolder.tvFeatureDiscount.setVisibility(View.VISIBLE);
			viewHolder.tvFeatureDiscount.setText(("      "+df.format(sale) + " % OFF"));
			viewHolder.tvFeatureDiscount.startAnimation(anim);
		}
		else
		{
			// Clearing the animation matters for recycled rows, which may still carry the tilt
			// from an earlier sale item.
			viewHolder.tvFeatureDiscount.clearAnimation();
			viewHolder.tvFeatureDiscount.setVisibility(View.GONE);
		}
			
		loader.displayImage(model.getImageUrl(), viewHolder.imgFeaturedProduct, options);

		return convertView;
		}

	/**
	 * Holds the four views found at inflation, so rebinding a recycled row skips the lookups.
	 */
	static class ViewHolderItem
	{
		ImageView imgFeaturedProduct;
		TextView tvProductName;
		TextView tvProductPoints;
		TextView tvFeatureDiscount;
		
	}
	
}
