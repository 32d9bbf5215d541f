/*
 * Binds a list of offers to RecyclerView rows. onCreateViewHolder inflates a row, and the holder
 * looks up its four views once. onBindViewHolder then fills them for the offer at a position and
 * sets the tap listener. The adapter keeps the caller's list itself rather than a copy, so changes
 * the caller makes show after a notify call.
 */
package com.talletor.offers.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvaza.R;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.common.model.HomeOffersModel;

import java.util.ArrayList;

/**
 * Rows of an offers list: the partner's picture and name, the offer's title, and what it gives
 * (a voucher: the points it costs). A tap hands the offer's id and title to the listener.
 */
public class HomeOfferAdapter extends RecyclerView.Adapter<HomeOfferAdapter.OfferViewHolder> {

    /**
     * Used to load the picture and to read the points symbol string.
     */
    private final FragmentActivity activity;
    private final ArrayList<HomeOffersModel> offers;
    /**
     * The offer type the list shows ("Discount", "Affiliate").
     */
    public final String offerType;
    private final OnItemClickListener listener;

    public HomeOfferAdapter(FragmentActivity activity, ArrayList<HomeOffersModel> offers, String offerType,
                            OnItemClickListener listener) {
        this.activity = activity;
        this.offers = offers;
        this.offerType = offerType;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_list, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        final HomeOffersModel offer = offers.get(position);
        holder.ivOfferImage.loadImage(activity, android.R.color.darker_gray, offer.getImageUrl());
        holder.tvBrandName.setText(offer.getBrandName());
        holder.tvOfferTitle.setText(offer.getTitle());
        // Vouchers show their cost: 500 points gives "500 " plus the pts_symbol string. Other
        // offers show the promotion value text as it came.
        if (offer.isSellable()) {
            holder.tvOfferValue.setText(offer.getPoints() + " " + activity.getString(R.string.pts_symbol));
        } else {
            holder.tvOfferValue.setText(offer.getPromotionValue());
        }
        // Set anew on every bind, replacing the listener of a recycled row, so a tap reports the
        // offer now shown; listener must not be null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(offer.getOfferId(), offer.getTitle(), offer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Caches the row's views so that binding does no lookups.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        public CustomImageView ivOfferImage;
        public CustomTextView tvBrandName;
        public CustomTextView tvOfferTitle;
        public CustomTextView tvOfferValue;

        public OfferViewHolder(View itemView) {
            super(itemView);
            ivOfferImage = itemView.findViewById(R.id.ivOfferImage);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            tvOfferTitle = itemView.findViewById(R.id.tvOfferTitle);
            tvOfferValue = itemView.findViewById(R.id.tvOfferValue);
        }
    }

    /**
     * offerId and offerTitle of the tapped offer, and the offer itself.
     */
    public interface OnItemClickListener {
        void onItemClick(String offerId, String offerTitle, HomeOffersModel homeOffer);
    }
}
