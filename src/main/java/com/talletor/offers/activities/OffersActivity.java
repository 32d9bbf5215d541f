package com.talletor.offers.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.offers.fragments.ExclusiveDiscountFragment;
import com.talletor.offers.fragments.ExclusiveOffersListFragment;

/**
 * The offers screen: a toolbar with back arrow and title over one container. Opened with the
 * extras "offer_type" ("Discount": vouchers and coupons in two tabs; any other type, such as
 * "Affiliate": one list of that type) and "page_title". Both lists load their offers page by page
 * from the server, so the home's copy in "offer_list" is not needed here. An offer opens its
 * details in the same container, and back returns to the list.
 */
public class OffersActivity extends BaseActivity {

    /**
     * The list look: a flat bar, so a tab row below continues it.
     */
    public static final int TOOLBAR_LIST = 0;
    /**
     * A screen without tabs (an offer's details): the bar casts its shadow.
     */
    public static final int TOOLBAR_DETAIL = 1;

    public Toolbar toolbar;
    public ImageView ivBack;
    public CustomTextView tvToolbarTitle;
    public String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pageTitle = getIntent().getStringExtra("page_title");
        setToolbarType(TOOLBAR_LIST);
        setToolbarTitle(pageTitle);
        // Back from an offer's details gives the list its own title again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setToolbarType(TOOLBAR_LIST);
                    setToolbarTitle(pageTitle);
                }
            }
        });

        if (savedInstanceState == null) {
            String offerType = getIntent().getStringExtra("offer_type");
            Fragment fragment;
            if ("Discount".equals(offerType)) {
                fragment = new ExclusiveDiscountFragment();
            } else {
                fragment = new ExclusiveOffersListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("offerType", offerType);
                fragment.setArguments(bundle);
            }
            replaceFragment(fragment, R.id.containerBase, false);
        }
    }

    /**
     * TOOLBAR_LIST or TOOLBAR_DETAIL.
     */
    public void setToolbarType(int type) {
        ViewCompat.setElevation(toolbar, type == TOOLBAR_LIST ? 0
                : 4 * getResources().getDisplayMetrics().density);
    }

    public void setToolbarTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    /**
     * Shows the fragment in the container in place of the one there; with addToBackStack, back
     * returns to it.
     */
    public void replaceFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        loadFragment(fragment, containerId, addToBackStack);
    }
}
