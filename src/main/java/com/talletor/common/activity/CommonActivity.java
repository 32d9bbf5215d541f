package com.talletor.common.activity;

import android.os.Bundle;
import android.view.View;

import com.norvaza.R;
import com.talletor.common.CategoriesFragment;

/**
 * The whole list of redemption options ("View more" on the home grid): CategoriesFragment under a
 * toolbar with a back arrow.
 */
public class CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            loadFragment(new CategoriesFragment(), R.id.containerBase, false);
        }
    }
}
