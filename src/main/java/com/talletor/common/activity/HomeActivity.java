package com.talletor.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvaza.R;
import com.talletor.common.fragments.HomeFragment;
import com.talletor.member.SessionManager;
import com.talletor.utility.Utils;

/**
 * Home screen of the com.talletor screens: a toolbar (bank logo, title, a member's points, search,
 * cart with its count) over containerBase, which shows HomeFragment (the dashboard and categories
 * pages). Each page sets which toolbar items it shows when it resumes. Application tells it apart
 * from other activities (in-app messages are shown on it alone).
 */
public class HomeActivity extends BaseActivity {

    /**
     * Signature of the home banner images: they are loaded afresh once per app start.
     */
    public static String imageCacheKey = String.valueOf(System.currentTimeMillis());

    public TextView tvPoints;
    public ImageView ivSearch;
    public ImageView ivBankLogo;
    public TextView tvToolbarTitle;
    public ImageView ivBack;
    public ImageView ivPinnedOffers;
    public ImageView imgBillPayLogo;
    public ImageView ivMyCart;
    public TextView tvCartCount;
    /**
     * The fragment containerBase shows.
     */
    public Fragment currentFragment;
    public FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivBankLogo = (ImageView) findViewById(R.id.ivBankLogo);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivPinnedOffers = (ImageView) findViewById(R.id.ivPinnedOffers);
        imgBillPayLogo = (ImageView) findViewById(R.id.imgBillPayLogo);
        ivMyCart = (ImageView) findViewById(R.id.ivMyCart);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            currentFragment = new HomeFragment();
            loadFragment(currentFragment, R.id.containerBase, false);
        } else {
            currentFragment = fragmentManager.findFragmentById(R.id.containerBase);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateToolbar();
    }

    /**
     * Brings the toolbar up to date with the session and the page shown: on the home page a
     * member's points; on any other page no points and no cart.
     */
    public void updateToolbar() {
        boolean isHomePage = currentFragment instanceof HomeFragment
                && ((HomeFragment) currentFragment).viewPager != null
                && ((HomeFragment) currentFragment).viewPager.getCurrentItem() == 0;
        tvPoints.setText((long) Math.floor(SessionManager.getApplicationData().getAvailablePoints())
                + " " + getString(R.string.pts_symbol));
        tvPoints.setVisibility(isHomePage && Utils.isLoggedIn() ? View.VISIBLE : View.GONE);
        if (!isHomePage) {
            hideCartIcon();
        }
    }

    public void hideCartIcon() {
        ivMyCart.setVisibility(View.GONE);
        tvCartCount.setVisibility(View.GONE);
    }
}
