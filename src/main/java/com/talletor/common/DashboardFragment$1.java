package com.talletor.common;

import android.view.View;

import com.talletor.common.apimanagers.StaticContentApiManager;
import com.talletor.common.customviews.LoopingViewPager;
import com.talletor.common.model.StaticContentResponseModel;
import com.talletor.offers.adapters.BannerInfiniteAdapter;

import java.util.Collections;
import java.util.List;

import comparators.MergedComparator;

/**
 * Fills the banner carousel from static content. Errors and empty results hide the whole banner
 * frame.
 */
class DashboardFragment$1 implements StaticContentApiManager.StaticContentListener {
    public final DashboardFragment fragment;

    public DashboardFragment$1(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerError(String message) {
        fragment.flBanner.setVisibility(View.GONE);
    }

    @Override
    public void onBannersLoaded(List<StaticContentResponseModel> response) {
        fragment.banners.clear();
        // Only the first module named "home", matched ignoring case, contributes banners. Later
        // matches are ignored.
        for (int i = 0; i < response.size(); i++) {
            if (response.get(i).getModuleName().equalsIgnoreCase("home")) {
                fragment.banners.addAll(response.get(i).getBanners());
                break;
            }
        }

        // Setup Banner
        if(fragment.banners.size() > 0) {
            Collections.sort(fragment.banners, new MergedComparator(14));
            BannerInfiniteAdapter bannerAdapter = new BannerInfiniteAdapter(fragment.getActivity(), fragment.banners, false);
            fragment.vpBanner.setAdapter(bannerAdapter);
        }
        else {
            fragment.flBanner.setVisibility(View.GONE);
        }

        // Auto-scroll and the page indicator start only with two or more banners, so a single
        // banner stays still.
        if(fragment.banners.size() > 1) {
            // Banner Indicator
            LoopingViewPager vpBanner = fragment.vpBanner;
            // The first advance comes after one interval. onPause removes this callback.
            vpBanner.handler.postDelayed(vpBanner.autoScrollRunnable, vpBanner.interval);
            fragment.mIndicator.setVisibility(View.VISIBLE);
            fragment.mIndicator.setCount(fragment.vpBanner.getIndicatorCount());
            fragment.vpBanner.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                @Override
                public void onIndicatorProgress(int selectingPosition, float progress) {
                }

                @Override
                public void onIndicatorPageChange(int newIndicatorPosition) {
                    fragment.mIndicator.setSelection(newIndicatorPosition);
                }
            });
        }
    }
}
