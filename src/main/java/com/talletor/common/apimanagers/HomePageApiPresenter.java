/*
 * Sends one GET for the home offers and turns every outcome into a call of processOffers, so the
 * screen's sections leave their loading state. A success passes the returned offers, and a failed
 * or unsuccessful response passes an empty list. processOffers sorts offers into deals and
 * affiliates only when the listener is DashboardFragment, because it writes into that fragment's
 * fields and views. It then gives the full list to the listener.
 */
package com.talletor.common.apimanagers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.reflect.TypeToken;
import com.talletor.common.DashboardFragment;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.adapters.HomeExclusiveOffersAdapter;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonArrayModel;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;

import java.util.ArrayList;

/**
 * Loads the offers of the home screen (Offers/GetHomeOffers) and hands them out to its sections:
 * all offers to the exclusive offers (IExclusiveOffers.showExclusiveOffers), the ones bought with
 * points to the deals, the affiliate partners' ones to the affiliate row. A section with no offer
 * is hidden; a failed load shows none.
 */
public class HomePageApiPresenter {

    public final BaseActivity activity;
    public final IExclusiveOffers listener;

    public HomePageApiPresenter(BaseActivity activity, IExclusiveOffers listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The loaded offers are also kept in DashboardFragment.exclusiveOffersCache.
     */
    public void fetchExclusiveOffers() {
        Request<CommonJsonArrayModel<HomeOffersModel>> request = new Request<>();
        request.setmActivityContext(activity);
        request.setBaseUrl("https://api.example/V2_APP/");
        request.setUrl("Offers/GetHomeOffers");
        // The type token tells the network layer to parse the body as a CommonJsonArrayModel of
        // HomeOffersModel, which is what the cast in onSuccess relies on.
        request.setResponseType(new TypeToken<CommonJsonArrayModel<HomeOffersModel>>() {
        });
        NetworkService.getInstance().sendGetRequest(new RetrofitListener() {
            @Override
            public void onSuccess(Object response) {
                CommonJsonArrayModel<HomeOffersModel> model = (CommonJsonArrayModel<HomeOffersModel>) response;
                ArrayList<HomeOffersModel> offers = new ArrayList<>();
                // Only a successful model with data replaces the cache, and clearing first keeps
                // it to this load's offers; any other outcome leaves the previous cache as it was
                // while the screen gets an empty list.
                if (model != null && model.isSuccess() && model.getData() != null) {
                    offers.addAll(model.getData());
                    DashboardFragment.exclusiveOffersCache.clear();
                    DashboardFragment.exclusiveOffersCache.addAll(offers);
                }
                processOffers(offers);
            }

            @Override
            public void onFailure(CommonJsonObjModel response) {
                // Failure and error are handled like an empty success, so the sections hide
                // instead of waiting.
                processOffers(new ArrayList<HomeOffersModel>());
            }

            @Override
            public void onError(RetrofitException exception) {
                processOffers(new ArrayList<HomeOffersModel>());
            }
        }, request, false);
    }

    public void processOffers(ArrayList<HomeOffersModel> offers) {
        // Once the activity is finishing, no view is touched and the listener is not called.
        if (activity.isFinishing()) {
            return;
        }
        if (listener instanceof DashboardFragment) {
            DashboardFragment fragment = (DashboardFragment) listener;
            ArrayList<HomeOffersModel> deals = new ArrayList<>();
            ArrayList<HomeOffersModel> affiliates = new ArrayList<>();
            for (HomeOffersModel offer : offers) {
                // The two tests are independent: a sellable offer of type affiliate, in any letter
                // case, goes into both lists, and an offer matching neither goes to the full list
                // only.
                if (offer.isSellable()) {
                    deals.add(offer);
                }
                if ("Affiliate".equalsIgnoreCase(offer.getOfferType())) {
                    affiliates.add(offer);
                }
            }
            // Clearing and then adding makes dealOffers mirror this load's deals rather than
            // accumulate across loads.
            fragment.dealOffers.clear();
            fragment.dealOffers.addAll(deals);
            showSection(fragment, fragment.llExclusiveDeals, fragment.shimmerLayoutDeals, fragment.rvExclusiveDeals, deals);
            showSection(fragment, fragment.llAffiliatePartners, fragment.shimmerLayoutAffiliate,
                    fragment.rvAffiliatePartners, affiliates);
        }
        // The listener gets every offer, not only the ones sorted above, and gets an empty list
        // after a failure.
        listener.showExclusiveOffers(offers);
    }

    private void showSection(DashboardFragment fragment, LinearLayout section, ShimmerFrameLayout shimmer,
                             RecyclerView list, ArrayList<HomeOffersModel> offers) {
        // The shimmer is stopped before the empty check so the placeholder ends whether or not the
        // section is shown.
        DashboardFragment.hideShimmer(shimmer, list);
        if (offers.isEmpty()) {
            section.setVisibility(View.GONE);
        } else {
            section.setVisibility(View.VISIBLE);
            // A fresh adapter is made for each load, with the fragment serving as the adapter's
            // OnItemOfferClick.
            list.setAdapter(new HomeExclusiveOffersAdapter(activity, offers, fragment));
        }
    }

    /**
     * The screen that shows the exclusive offers.
     */
    public interface IExclusiveOffers {
        void showExclusiveOffers(ArrayList<HomeOffersModel> offers);
    }
}
