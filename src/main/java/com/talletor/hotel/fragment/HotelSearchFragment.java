package com.talletor.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvaza.R;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.hotel.activity.HotelActivity;

/**
 * First page of HotelActivity: the hotel search form (where, when, for how many). The app has no
 * hotel booking service, so the form sends nothing.
 */
public class HotelSearchFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_search, container, false);
    }

    /**
     * Also run by HotelActivity when this page shows again after back.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HotelActivity) getActivity()).setToolbarTitle(getString(R.string.hotel_search_title));
    }
}
