/*
 * Builds a two-tab pager inside OffersActivity. Both tabs are ExclusiveOffersListFragment
 * instances for the "Discount" offer type: "Vouchers" asks for sellable offers and "Coupons" for
 * non-sellable ones. Each resume sets the host toolbar to the list style with the exclusive offers
 * title, so the host must be an OffersActivity.
 */
package com.talletor.offers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvaza.R;
import com.google.android.material.tabs.TabLayout;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.merchandise.adapters.MerchandiseTabAdapter;
import com.talletor.offers.activities.OffersActivity;

public class ExclusiveDiscountFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    public ExclusiveDiscountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exclusive_discount, container, false);
        ButterKnife.bind(this, v);

        // The child fragment manager makes this fragment, not the activity, the owner of the tab
        // fragments.
        final MerchandiseTabAdapter adapter = new MerchandiseTabAdapter(getChildFragmentManager());
        Fragment voucherFragment = new ExclusiveOffersListFragment();
        Bundle voucherBundle = new Bundle();
        // The "offerType" and "isSellable" keys must match those read in
        // ExclusiveOffersListFragment.onCreate.
        voucherBundle.putString("offerType", "Discount");
        voucherBundle.putBoolean("isSellable", true); //true to show vouchers
        voucherFragment.setArguments(voucherBundle);
        adapter.addFragment(voucherFragment, "Vouchers");

        Fragment couponFragment = new ExclusiveOffersListFragment();
        Bundle couponBundle = new Bundle();
        couponBundle.putString("offerType", "Discount");
        couponBundle.putBoolean("isSellable", false); //false to show coupons
        couponFragment.setArguments(couponBundle);
        adapter.addFragment(couponFragment, "Coupons");

        viewPager.setAdapter(adapter);
        // The limit equals the tab count (2), so both tab fragments keep their views while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((OffersActivity) getActivity()).setToolbarType(OffersActivity.TOOLBAR_LIST);
        ((OffersActivity) getActivity()).setToolbarTitle(getString(R.string.exclusive_offers));
    }
}
