/*
 * Shows a paged list of offers fetched through EliteOfferAPIManager, filtered by the offerType and
 * isSellable arguments. The first load starts from onResume while the list is empty and shows a
 * shimmer placeholder. Later pages are requested when the list is scrolled to the bottom while
 * hasMoreItems is true. Each page is sorted by order index and appended to offers, the list
 * HomeOfferAdapter displays, and hasMoreItems is then recomputed from the reported total. Tapping
 * an item opens OffersDetailFragment in the host OffersActivity.
 */
package com.talletor.offers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomButton;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.common.model.HomePageDataModel;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.offers.EliteOfferAPIManager;
import com.talletor.offers.activities.OffersActivity;
import com.talletor.offers.adapters.HomeOfferAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExclusiveOffersListFragment extends BaseFragment implements
        HomeOfferAdapter.OnItemClickListener, EliteOfferAPIManager.IOfferResponse {

    @BindView(R.id.rvOfferList)
    public RecyclerView rvOfferList;

    @BindView(R.id.shimmer_layout)
    public ShimmerFrameLayout shimmerLayout;

    @BindView(R.id.btnCancel)
    public CustomButton btnCancel;

    @BindView(R.id.btnRetry)
    public CustomButton btnRetry;

    @BindView(R.id.tvErrorMsg)
    public TextView tvErrorMsg;

    @BindView(R.id.llEmptyLayout)
    public LinearLayout llEmptyLayout;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.relLayProductList)
    public RelativeLayout relLayProductList;

    /**
     * pageSize is fixed at 20; pageNumber starts at 1 and only ever increases.
     */
    public int pageSize = 20;
    public int pageNumber = 1;
    /**
     * Starts false so scrolling cannot trigger paging before the first page arrives.
     */
    public boolean hasMoreItems = false;
    /**
     * The same instance the adapter displays; this class only appends to it, so
     * notifyDataSetChanged picks up new items.
     */
    public ArrayList<HomeOffersModel> offers = new ArrayList<>();
    public HomeOfferAdapter adapter;
    public String offerType;
    public boolean isSellable;

    public ExclusiveOffersListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, offerType stays null and isSellable false.
        if (getArguments() != null) {
            offerType = getArguments().getString("offerType");
            isSellable = getArguments().getBoolean("isSellable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exclusive_offers_list, container, false);
        ButterKnife.bind(this, v);

        adapter = new HomeOfferAdapter(getActivity(), offers, offerType, this);
        rvOfferList.setAdapter(adapter);
        rvOfferList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the end of the list is reached
                if (hasMoreItems && !recyclerView.canScrollVertically(1)) {
                    // Cleared before the request so further scroll events while it runs do not
                    // send it again; only onOfferSuccess can set it back to true.
                    hasMoreItems = false;
                    pageNumber++;
                    // Shows the bottom spinner; loadOffers leaves it visible because offers is not
                    // empty on later pages.
                    progressBar.setVisibility(View.VISIBLE);
                    loadOffers();
                }
            }
        });

        // The error layout's buttons stay hidden; the empty state shows only a message.
        btnCancel.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onItemClick(String offerType, String offerTitle, HomeOffersModel homeOffer) {
        Fragment fragment = new OffersDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("offer_id", offerType);
        bundle.putString("offer_title", offerTitle);
        fragment.setArguments(bundle);
        ((OffersActivity) getActivity()).replaceFragment(fragment, R.id.containerBase, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume with offers already present does not reload, so data survives a return to this
        // fragment.
        if (offers.isEmpty()) {
            loadOffers();
        }
    }

    /**
     * Only a first load, with an empty list, swaps the list for the shimmer and hides the empty
     * message; later pages leave the visible list as it is. The result arrives through
     * onOfferSuccess or onOfferFailure.
     */
    public void loadOffers() {

        if (offers.isEmpty()) {
            llEmptyLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            rvOfferList.setVisibility(View.GONE);
            relLayProductList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        new EliteOfferAPIManager(((BaseActivity) getActivity())).getOffers(pageSize,
                pageNumber, offerType, isSellable, this);
    }

    @Override
    public void onOfferSuccess(CommonJsonObjModel<HomePageDataModel> response) {
        // An empty page adds no offers and is shown like a failed one; hasMoreItems stays false,
        // so paging stops.
        if (response.getData().getLstOffers().size() > 0) {

            // Sort offers by their order index
            Collections.sort(response.getData().getLstOffers(), new Comparator<HomeOffersModel>() {
                @Override
                public int compare(HomeOffersModel lhs, HomeOffersModel rhs) {

                    // Returns -1, 1 or 0 by comparison. Each page is sorted before being appended,
                    // so the order holds within a page, not across pages.
                    return lhs.getOrderIndex() < rhs.getOrderIndex() ? -1 : (lhs.getOrderIndex() > rhs.getOrderIndex()) ? 1 : 0;
                }
            });

            offers.addAll(response.getData().getLstOffers());
            adapter.notifyDataSetChanged();
            showContent();

            if (response.getData().getTotalRecords() <= offers.size()) {
                hasMoreItems = false;
            } else {
                hasMoreItems = true;
            }
        } else {
            onOfferFailure();
        }
    }

    /**
     * Always ends the loading state. The "no offers found" message shows only when page 1 brought
     * nothing. A failed later page just hides the spinner, and hasMoreItems stays false, so no
     * further page is requested.
     */
    @Override
    public void onOfferFailure() {
        showContent();
        if (pageNumber <= 1) {
            if (offers.isEmpty()) {
                relLayProductList.setVisibility(View.GONE);
                llEmptyLayout.setVisibility(View.VISIBLE);
                tvErrorMsg.setText(R.string.no_offers_found);
            }
        }
    }

    /**
     * Stops and hides the shimmer, hides the bottom spinner and shows the list; onOfferFailure may
     * hide the list again for the empty state.
     */
    public void showContent() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        rvOfferList.setVisibility(View.VISIBLE);
        relLayProductList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
