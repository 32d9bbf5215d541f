/*
 * Binds one card per offer in the list it was given, setting the title text and loading the
 * picture with Glide; the item count is the list size.
 */
package com.talletor.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvaza.R;
import com.talletor.common.model.HomeOffersModel;

import java.util.ArrayList;

/**
 * The home screen's offer cards: each offer's picture and title.
 */
public class HomeExclusiveOffersAdapter extends RecyclerView.Adapter<HomeExclusiveOffersAdapter.ViewHolder> {

    public final FragmentActivity activity;
    public final ArrayList<HomeOffersModel> offers;
    public final OnItemOfferClick listener;

    public HomeExclusiveOffersAdapter(FragmentActivity activity, ArrayList<HomeOffersModel> offers,
                                      OnItemOfferClick listener) {
        this.activity = activity;
        // Kept by reference; HomePageApiPresenter hands each section its own list.
        this.offers = offers;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions run from 0 to size - 1, as getItemCount returns the list size.
        HomeOffersModel offer = offers.get(position);
        holder.tvOfferTitle.setText(offer.getTitle());
        // Glide.with(activity) ties the image load to the activity's lifecycle, and loading into
        // the holder's ImageView replaces any load still running for a recycled card.
        Glide.with(activity).load(offer.getImageUrl()).into(holder.ivOffer);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * The screen that shows the offer cards.
     */
    public interface OnItemOfferClick {
    }

    /**
     * Looks up the two views once per inflated item so that binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivOffer;
        public final TextView tvOfferTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivOffer = (ImageView) itemView.findViewById(R.id.ivOffer);
            tvOfferTitle = (TextView) itemView.findViewById(R.id.tvOfferTitle);
        }
    }
}
