/*
 * Binds a list of FeaturedProduct to rows of merchandise_featured_adapter, reusing inflated rows
 * through a ViewHolderItem kept in the row's tag. Each row shows the name, the RPI as price and as
 * points, and an image that ImageLoader loads asynchronously. A sale product with a nonzero
 * discount also shows a struck-through original price and points and a rotated percent-off badge.
 * The constructor stores the caller's list reference directly.
 */
package com.norvaza.Merchandise;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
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

public class MerchandiseFeaturedAdapter extends BaseAdapter 
{

	FragmentActivity activity;
	LayoutInflater inflater = null;
	List<FeaturedProduct> products;
	ImageLoader loader;
	DisplayImageOptions options;
	public MerchandiseFeaturedAdapter(FragmentActivity activity,List<FeaturedProduct> products,ImageLoader loader,DisplayImageOptions option)
	{
		this.activity = activity;
		this.products = products;
		this.options=option;
		this.loader = loader;
		// The inflater comes from the activity's system service and is reused for every row.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() 
	{
		return products.size();
	}

	@Override
	public FeaturedProduct getItem(int position) 
	{
		return products.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; rows are looked up by position through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolderItem viewHolder;
		// Rows are inflated only when there is no recycled view, and their child views are cached
		// in the tag so recycled rows skip findViewById.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.merchandise_featured_adapter, null);
			viewHolder=new ViewHolderItem();
			viewHolder.tvDiscount=(TextView)convertView.findViewById(R.id.tvDiscount);
			viewHolder.tvFeatureProductName=(TextView)convertView.findViewById(R.id.tvFeatureProductName);
			viewHolder.tvCancelPoint=(TextView)convertView.findViewById(R.id.tvCancelPoint);
			viewHolder.tvCancelPrice=(TextView)convertView.findViewById(R.id.tvCancelPrice);
			viewHolder.tvSalePoint=(TextView)convertView.findViewById(R.id.tvSalePoint);
			viewHolder.tvSalePrice=(TextView)convertView.findViewById(R.id.tvSalePrice);
			viewHolder.imageFeatureProduct=(ImageView)convertView.findViewById(R.id.imageFeatureProduct);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolderItem)convertView.getTag();
		}
		
		FeaturedProduct product = products.get(position);
		viewHolder.tvFeatureProductName.setText(product.getProductName());
		// The original price is MSRP plus retail price, and RPI is the price charged. The result
		// is how many percent RPI is below the original price.
		double sale=(((product.getMSRP()+product.getRetailPrice())-product.getRPI())/(product.getMSRP()+product.getRetailPrice()))*100.0;
		// The badge and struck-through values appear only for sale items with a nonzero discount.
		if(product.isIsSale() && sale!=0)
		{
			// Visibility is set explicitly because a recycled row may have been hidden by the else
			// branch.
			viewHolder.tvCancelPoint.setVisibility(View.VISIBLE);
			viewHolder.tvCancelPrice.setVisibility(View.VISIBLE);
			viewHolder.tvDiscount.setVisibility(View.VISIBLE);
			viewHolder.tvCancelPrice.setText("Rs. "+(product.getMSRP()+product.getRetailPrice()));
			viewHolder.tvCancelPrice.setPaintFlags(viewHolder.tvCancelPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Points are the price times 4.0, so they print as a double: an RPI of 750 shows as
			// "3000.0".
			viewHolder.tvCancelPoint.setText(""+(product.getMSRP()+product.getRetailPrice())*4.0);
			viewHolder.tvCancelPoint.setPaintFlags(viewHolder.tvCancelPoint.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			RotateAnimation animation;
			animation = new RotateAnimation(0, -45);
			// With zero duration and fillAfter, the badge shows rotated by -45 degrees straight
			// away and stays that way.
			animation.setDuration(0);
			animation.setFillAfter(true);
			viewHolder.tvDiscount.startAnimation(animation);
			// The "##" pattern prints a whole number with half-even rounding, so 24.6 becomes
			// "25". The leading spaces push the text into the rotated badge.
			DecimalFormat df=new DecimalFormat("##");
			viewHolder.tvDiscount.setText("     "+df.format(sale)+" % OFF");
		}
		else
		{
			// Clears a rotation left on a recycled row from an earlier sale item.
			viewHolder.tvDiscount.clearAnimation();
			viewHolder.tvCancelPoint.setVisibility(View.GONE);
			viewHolder.tvCancelPrice.setVisibility(View.GONE);
			viewHolder.tvDiscount.setVisibility(View.GONE);
		}
		viewHolder.tvSalePrice.setText("Rs. "+product.getRPI());
		viewHolder.tvSalePoint.setText(""+(product.getRPI())*4.0);
		loader.displayImage(product.getImageUrl(),viewHolder.imageFeatureProduct,options);
		return convertView;
	}

	static class ViewHolderItem
	{
		TextView tvFeatureProductName,tvCancelPoint,tvCancelPrice,tvSalePoint,tvSalePrice,tvDiscount;
		ImageView imageFeatureProduct;
	}
}
