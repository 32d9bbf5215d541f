package com.talletor.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.talletor.common.customviews.CustomImageView;

/**
 * Glide listener for one banner. The shimmer is removed on either outcome, and a failed banner is
 * hidden too, so it leaves no empty slot.
 */
class DashboardFragment$7 implements RequestListener<Drawable> {
    public final ShimmerFrameLayout shimmerLayout;
    public final ImageView imageView;

    public DashboardFragment$7(ShimmerFrameLayout shimmerLayout, CustomImageView sampleBanner) {
        this.shimmerLayout = shimmerLayout;
        this.imageView = sampleBanner;
    }

    // Image loaded; false lets Glide set the image
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        shimmerLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }

    // Image failed to load
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        shimmerLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        return false;
    }
}
