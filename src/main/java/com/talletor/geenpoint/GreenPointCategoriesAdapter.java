/*
 * Shows green point categories as a RecyclerView list, one row per GreenPointCategoriesModel, with
 * an image and a description. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, and a tap hands the row's model to the ICategoryClick given at construction.
 */
package com.talletor.geenpoint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.norvaza.R;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.geenpoint.model.GreenPointCategoriesModel;

import java.util.ArrayList;

public class GreenPointCategoriesAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied: GreenPointCategoriesFragment passes its own list, so
     * getItemCount follows whatever that list holds.
     */
    public ArrayList<GreenPointCategoriesModel> categories;
    public ICategoryClick clickListener;
    public Context context;

    public GreenPointCategoriesAdapter(FragmentActivity activity, ArrayList<GreenPointCategoriesModel> categories, GreenPointCategoriesAdapter.ICategoryClick clickListener) {
        this.context = activity;
        this.categories = categories;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adpter_green_point_categories, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Rows are recycled, so both branches set the image: a null or empty path clears any Glide
        // load left from a previous row and shows the placeholder.
        if (!TextUtils.isEmpty(categories.get(position).getImagePath()))
            viewHolder.ivCategory.loadImage(context, R.drawable.ic_merchandise_placeholder, categories.get(position).getImagePath());
        else {
            Glide.with(context).clear(viewHolder.ivCategory);
            viewHolder.ivCategory.setImageResource(R.drawable.ic_merchandise_placeholder);
        }

        viewHolder.tvCategory.setText(categories.get(position).getDescription());

        // The listener is replaced on each rebind and uses the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing.
                if (null != clickListener) {
                    clickListener.onCatClick(categories.get(position));
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCategory)
        public CustomImageView ivCategory;
        @BindView(R.id.tvCategory)
        public CustomTextView tvCategory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds ivCategory and tvCategory once per inflated row, not on every bind.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ICategoryClick {
        void onCatClick(GreenPointCategoriesModel categoriesModel);
    }
}
