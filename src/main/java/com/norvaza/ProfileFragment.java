/*
 * Shows the profile layout and records the screen width in pixels and a 40 dp height converted to
 * pixels. newInstance stores the given fragment and layout id in static fields, so every instance
 * shares them and they hold only the values from the latest call. The fragment is retained across
 * configuration changes once its activity has been created.
 */
package com.norvaza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProfileFragment extends Fragment {
    private static final String TAG = "FragmentTabs";

    public static final String TAB_NUMBERS = "EditProfile";
    public static final String TAB_WORDS = "ViewProfile";

    private View mRoot;
    private int mCurrentTab = 0;

    static Fragment _fragment;
    static int _reuseLayoutId;

    int screenWidth = 0;
    int height = 0;
    SparseArray<Fragment> _frgarray = new SparseArray<Fragment>();

    public static Fragment newInstance(Context context, Fragment mFragment, int reuseLayoutId) {
        ProfileFragment frgmt = new ProfileFragment();
        _fragment = mFragment;
        _reuseLayoutId = reuseLayoutId;
        return frgmt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against a container.
        mRoot = inflater.inflate(R.layout.my_profile, null);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Display.getWidth gives the width in pixels.
        screenWidth = display.getWidth();
        // Gives 40 dp in pixels, for example 80 on a screen with density 2.0.
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setRetainInstance(true);
        Bundle bnd = getArguments();
    }

}
