/*
 * Binds one tile per merchandise Group, with its name and a Glide-loaded picture, and gives every
 * tile the same tap action. The tap goes through RedemptionOptionsList.openShopping, so the tile's
 * Group only affects what is displayed, not where the tap leads.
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
import com.talletor.common.RedemptionOptionsList;
import com.talletor.merchandise.models.Group;

import java.util.ArrayList;

/**
 * The home screen's popular merchandise categories (Group): picture and name; a tap opens the
 * shopping page.
 */
public class PopularCategoryAdapter extends RecyclerView.Adapter<PopularCategoryAdapter.ViewHolder> {

    public final FragmentActivity activity;
    public final ArrayList<Group> categories;

    public PopularCategoryAdapter(FragmentActivity activity, ArrayList<Group> categories) {
        this.activity = activity;
        // The list is kept by reference; the adapter reads it at bind time.
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Group category = categories.get(position);
        holder.tvPopularCategory.setText(category.getName());
        Glide.with(activity).load(category.getImageUrl()).into(holder.ivPopularCategory);
        // The listener is set on every bind because holders are recycled across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same module page for every category; nothing of the tapped Group goes
                // into the Intent.
                RedemptionOptionsList.openShopping(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Caches the picture and name views of one inflated item_popular_category layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivPopularCategory;
        public final TextView tvPopularCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPopularCategory = (ImageView) itemView.findViewById(R.id.ivPopularCategory);
            tvPopularCategory = (TextView) itemView.findViewById(R.id.tvPopularCategory);
        }
    }
}
