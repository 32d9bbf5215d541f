package com.talletor.offers.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.model.StaticContentResponseModel;

import java.util.ArrayList;

/**
 * The banner pages of a LoopingViewPager: one page per banner, showing its picture. isInfinite is
 * kept as given; the pager itself turns from the last page back to the first, so the pages are the
 * banners alone.
 */
public class BannerInfiniteAdapter extends PagerAdapter {

    public final FragmentActivity activity;
    public final ArrayList<StaticContentResponseModel.Banners> banners;
    public final boolean isInfinite;

    public BannerInfiniteAdapter(FragmentActivity activity, ArrayList<StaticContentResponseModel.Banners> banners,
                                 boolean isInfinite) {
        this.activity = activity;
        this.banners = banners;
        this.isInfinite = isInfinite;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomImageView imageView = new CustomImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(banners.get(position).getTitle());
        Glide.with(activity).load(banners.get(position).getImageUrl()).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
