/*
 * Hosts the hotel screens. On creation it inflates the base layout, binds views, installs the
 * toolbar as the action bar and shows the search fragment in the container. Both the system back
 * key and the toolbar back icon hide the keyboard and pop one fragment off the back stack. The
 * activity finishes only when that stack is empty.
 */
package com.talletor.hotel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.hotel.fragment.HotelSearchFragment;
import com.talletor.utility.Utils;

public class HotelActivity extends BaseActivity {

    @BindView(R.id.mHotelToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvToolbarTitle)
    public CustomTextView tvToolbarTitle;
    @BindView(R.id.tvToolbarSubTitle)
    public CustomTextView tvToolbarSubTitle;
    @BindView(R.id.searchView)
    public SearchView searchView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_base);
        // Binding must come after setContentView so the views exist, and before
        // setSupportActionBar, which reads mToolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        showFragment(new HotelSearchFragment(), R.id.hotel_containerBase, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    public final void setToolbarTitle(String title) {
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(title);

    }

    @Override
    public final void onBackPressed() {
        Utils.hideKeyboard(this);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // The pop runs synchronously, so findFragmentById on the next line already sees the
            // fragment now shown in the container.
            fm.popBackStackImmediate();
            Fragment fragment = fm.findFragmentById(R.id.hotel_containerBase);
            if (fragment != null) {
                // Calls onResume directly on the fragment now showing; the null check covers a
                // container left empty by the pop.
                fragment.onResume();
            }
        } else {
            // With no entries left, the activity finishes and the default back handling also runs.
            finish();
            super.onBackPressed();
        }
    }

    @OnClick(R.id.ivBack)
    public void onClickBackButton() {
        onBackPressed();
    }
}
