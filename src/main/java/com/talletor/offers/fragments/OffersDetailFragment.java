/*
 * Loads one offer and shows it, or an error, in place of the list. onCreate reads the id and title
 * from the arguments. onCreateView finds the views and, while no offer is held, hides the detail
 * block and asks EliteOfferAPIManager for the offer, with this fragment as listener. A reply lands
 * in onOfferDetail or onOfferDetailFailure. The offer is kept in a field, so a view created again
 * later shows it through showOffer without a new request. onResume puts the host toolbar into its
 * detail look.
 */
package com.talletor.offers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.offers.EliteOfferAPIManager;
import com.talletor.offers.activities.OffersActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One offer in full, loaded from the server by the id in the arguments ("offer_id"); the toolbar
 * shows "offer_title" meanwhile. If the offer cannot be loaded, the server's reason shows instead.
 */
public class OffersDetailFragment extends BaseFragment implements EliteOfferAPIManager.IOfferDetailResponse {

    public CustomImageView ivOfferImage;
    public CustomTextView tvBrandName;
    public CustomTextView tvOfferTitle;
    public CustomTextView tvOfferValue;
    public CustomTextView tvOfferDescription;
    public CustomTextView tvOfferValidity;
    public CustomTextView tvOfferTnc;
    public View llOfferDetail;
    public CustomTextView tvErrorMsg;

    public String offerId;
    public String offerTitle;
    public HomeOffersModel offer;

    public OffersDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both stay null.
        if (getArguments() != null) {
            offerId = getArguments().getString("offer_id");
            offerTitle = getArguments().getString("offer_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offers_detail, container, false);
        ivOfferImage = v.findViewById(R.id.ivOfferImage);
        tvBrandName = v.findViewById(R.id.tvBrandName);
        tvOfferTitle = v.findViewById(R.id.tvOfferTitle);
        tvOfferValue = v.findViewById(R.id.tvOfferValue);
        tvOfferDescription = v.findViewById(R.id.tvOfferDescription);
        tvOfferValidity = v.findViewById(R.id.tvOfferValidity);
        tvOfferTnc = v.findViewById(R.id.tvOfferTnc);
        llOfferDetail = v.findViewById(R.id.llOfferDetail);
        tvErrorMsg = v.findViewById(R.id.tvErrorMsg);

        // offer is set only by onOfferDetail, so this branch fetches on the first view and reuses
        // the reply afterwards.
        if (offer == null) {
            llOfferDetail.setVisibility(View.GONE);
            new EliteOfferAPIManager((BaseActivity) getActivity()).getOfferDetail(offerId, this);
        } else {
            showOffer();
        }
        return v;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the detail look returns whenever this fragment comes to the
        // front; the host resets the list look once its back stack is empty.
        super.onResume();
        ((OffersActivity) getActivity()).setToolbarType(OffersActivity.TOOLBAR_DETAIL);
        ((OffersActivity) getActivity()).setToolbarTitle(offerTitle);
    }

    @Override
    public void onOfferDetail(HomeOffersModel offer) {
        this.offer = offer;
        // The reply can come after the user has left the screen.
        if (getView() != null) {
            showOffer();
        }
    }

    @Override
    public void onOfferDetailFailure(String message) {
        // A null message leaves the error view blank.
        if (getView() != null) {
            llOfferDetail.setVisibility(View.GONE);
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(message);
        }
    }

    /**
     * Needs offer set and the views found; it hides the error view, which a failed earlier request
     * may have shown.
     */
    public void showOffer() {
        tvErrorMsg.setVisibility(View.GONE);
        llOfferDetail.setVisibility(View.VISIBLE);
        ivOfferImage.loadImage(getActivity(), android.R.color.darker_gray, offer.getImageUrl());
        tvBrandName.setText(offer.getBrandName());
        tvOfferTitle.setText(offer.getTitle());
        // For example, 500 points gives the promotion value, then " for 500 " and the pts_symbol
        // string.
        if (offer.isSellable()) {
            tvOfferValue.setText(offer.getPromotionValue() + " for " + offer.getPoints() + " "
                    + getString(R.string.pts_symbol));
        } else {
            tvOfferValue.setText(offer.getPromotionValue());
        }
        tvOfferDescription.setText(offer.getDescription());
        tvOfferValidity.setText("Valid till " + date(offer.getOfferEndDate()));
        tvOfferTnc.setText(offer.getOfferTnc());
    }

    /**
     * yyyy-MM-dd'T'HH:mm:ss as "dd MMM yyyy"; text in another form is shown as it is.
     */
    private static String date(String serverDate) {
        // A missing date leaves the line reading only "Valid till ".
        if (serverDate == null) {
            return "";
        }
        // parse reads from the start of the text and ignores what follows, so fractional seconds
        // or a zone suffix still parse. Both formats use the default time zone, so the day shown
        // is the day in the text.
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
