/*
 * Inflates a layout that holds a ViewPager and a TabLayout, gives the pager a two-page adapter and
 * binds the tabs to it, so the tab titles come from the adapter's getPageTitle. A page listener
 * asks HomeActivity to refresh its toolbar whenever the selected page changes.
 */
package com.talletor.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvaza.R;
import com.talletor.common.CategoriesFragment;
import com.talletor.common.DashboardFragment;
import com.talletor.common.activity.HomeActivity;

/**
 * HomeActivity's pages under their tabs: 0 the dashboard, 1 the categories. Only the page shown
 * is resumed, so each page's onResume sets the toolbar for itself.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Public, so code that holds the fragment can reach the pager; both fields stay null until
     * onCreateView has run.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the categories page, and with getCount at 2 that
                // is only position 1. FragmentPagerAdapter calls getItem only when it has no
                // fragment for that position yet, so each call makes a new instance.
                return position == 0 ? new DashboardFragment() : new CategoriesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.home_tab_txt : R.string.categories_tab_txt);
            }
        });
        // Must follow setAdapter, because setupWithViewPager reads the adapter's page count and
        // titles to build the tabs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The instanceof check skips the update when another activity hosts the fragment,
                // or when the fragment is detached and getActivity() returns null.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).updateToolbar();
                }
            }
        });
        return rootView;
    }
}
