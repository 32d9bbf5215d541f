/*
 * Builds a one-column list from the parcelable offers in the launching intent and wires the back
 * icon. The activity itself is the click listener handed to the adapter.
 */
package com.talletor.merchandise.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.adapters.HomeExclusiveOffersAdapter;
import com.talletor.common.model.HomeOffersModel;

import java.util.ArrayList;

/**
 * The deals bought with points (the dashboard's "View more" deals): the offers given in the extra
 * "offer_list", one card each.
 */
public class MerchandiseActivity extends BaseActivity implements HomeExclusiveOffersAdapter.OnItemOfferClick {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise);
        // The back icon behaves like the system back key.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing extra gives an empty list, so the screen opens with no cards instead of
        // handing the adapter null.
        ArrayList<HomeOffersModel> offers = getIntent().getParcelableArrayListExtra("offer_list");
        if (offers == null) {
            offers = new ArrayList<>();
        }
        RecyclerView rvOffers = (RecyclerView) findViewById(R.id.rvOffers);
        rvOffers.setLayoutManager(new LinearLayoutManager(this));
        rvOffers.setAdapter(new HomeExclusiveOffersAdapter(this, offers, this));
    }
}
