/*
 * Hosts the green point screens: onCreate shows GreenPointCategoriesFragment in frmMain, and later
 * screens stack on the fragment back stack. A back press, from the system or the ivBack icon, pops
 * one entry if any exist and otherwise uses the default handling. After a pop, the activity
 * listens for one back stack change and calls onResume on the fragment now in frmMain so it can
 * refresh shared views such as tvTitle.
 */
package com.talletor.geenpoint;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvaza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talletor.common.activity.BaseActivity;

public class GreenPointBaseActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    public static final int DEFAULT_FLAG = 0;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    public FragmentManager fragmentManager = getSupportFragmentManager();

    @OnClick({R.id.ivBack})
    public void onBackPress() {
        onBackPressed();
    }

    public void focusView(View view) {
        view.requestFocus();
        view.getParent().requestChildFocus(view, view);
    }

    /**
     * Utility function for showing Input errors; the error is cleared once the text changes.
     */
    public final void showFieldError(TextInputEditText editText, String errorMessage) {
        // Assumes the edit text's grandparent is a TextInputLayout; any other nesting fails with
        // ClassCastException.
        final TextInputLayout textInputLayout = (TextInputLayout) editText.getParent().getParent();

        textInputLayout.setErrorEnabled(true);
        focusView(textInputLayout);
        textInputLayout.setError(errorMessage);

        // Each call adds another watcher and none are removed, so all of them fire on later edits;
        // each one only clears the error.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayout.setError(null);
                textInputLayout.setErrorEnabled(false);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_point_base);
        ButterKnife.bind(this);

        loadFragment(new GreenPointCategoriesFragment(), R.id.frmMain, false);
    }

    @Override
    public final void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() <= DEFAULT_FLAG) {
            super.onBackPressed();
        } else {
            fragmentManager.popBackStack();
            // The listener is added after popBackStack, which is asynchronous, so
            // onBackStackChanged runs once the pop has taken effect.
            fragmentManager.addOnBackStackChangedListener(this);
        }
    }


    @Override
    public final void onBackStackChanged() {
        Fragment frag = fragmentManager.findFragmentById(R.id.frmMain);
        // Removing itself keeps this to one call per back press.
        fragmentManager.removeOnBackStackChangedListener(this);
        if (null != frag) {
            frag.onResume();
        }
    }
}
