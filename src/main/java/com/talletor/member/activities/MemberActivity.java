/*
 * Hosts the member screens. It inflates its own layout with a toolbar, binds the views with
 * ButterKnife, and places a SignInFragment in the container as the first screen. Fragments can
 * call setToolbarTitle to show and change the title, and the back icon behaves like the system
 * back button.
 */
package com.talletor.member.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.member.fragments.SignInFragment;

public class MemberActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    public CustomTextView tvToolbarTitle;

    @OnClick(R.id.ivBack)
    public void onClickBackButton() {
        onBackPressed();
    }
    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.mToolbar)
    public Toolbar toolbar;

    /**
     * Also forces the title visible, so a title hidden earlier reappears with the new text.
     */
    public final void setToolbarTitle(String str) {
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(str);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. setSupportActionBar then relies on the bound toolbar.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        addFragment(new SignInFragment(), R.id.containerBase, false);
    }
}
