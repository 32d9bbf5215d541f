package com.talletor.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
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

    // Image loaded
    @Override
    public void a(Object o) {
        shimmerLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    // Image failed to load
    @Override
    public void b(@Nullable GlideException e) {
        shimmerLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }
}
