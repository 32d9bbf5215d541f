/*
 * Feeds a RecyclerView a capped view of the category list. getItemCount decides how many items
 * exist, and onBindViewHolder decides for each position whether it is a category or the trailing
 * View more tile. Each bound item captures its own name for the tap, so the listener only ever
 * receives a string.
 */
package com.talletor.billpayment.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvaza.R;
import com.talletor.billpayment.interfaces.OnBillPayCategorySelectedListener;
import com.talletor.billpayment.models.BillPaymentCategories;

import java.util.ArrayList;

/**
 * The home screen's bill-pay row: the first HOME_COUNT categories (picture and name) and, when there
 * are more, a "View more" item (R.string.view_more_home). A tap hands the item's name to the
 * listener.
 */
public class BillPayCategoriesHomeAdapter extends RecyclerView.Adapter<BillPayCategoriesHomeAdapter.ViewHolder> {

    private static final int HOME_COUNT = 7;
    public final FragmentActivity activity;
    public final ArrayList<BillPaymentCategories> categories;
    public final OnBillPayCategorySelectedListener listener;

    public BillPayCategoriesHomeAdapter(FragmentActivity activity, ArrayList<BillPaymentCategories> categories,
                                        OnBillPayCategorySelectedListener listener) {
        this.activity = activity;
        // The list is kept by reference, not copied, and is read again on every bind.
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_pay_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String name;
        // Worked through with getItemCount: 10 categories give 8 items, where positions 0 to 6 are
        // categories and 7 is View more; 5 categories give 5 items, all of them categories.
        if (position < categories.size() && position < HOME_COUNT) {
            name = categories.get(position).getCategoryName();
            Glide.with(activity).load(categories.get(position).getImageUrl()).into(holder.ivBillPayCategory);
        } else {
            name = activity.getString(R.string.view_more_home);
            // Recycled holders may still show an earlier category's picture, so the tile's image
            // is cleared.
            holder.ivBillPayCategory.setImageDrawable(null);
        }
        holder.tvBillPayCategory.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the View more tile this is the view_more_home text, so a listener tells it
                // apart from a category only by that string.
                listener.onCategorySelected(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly 7 categories show all 7 with no View more tile; the extra item appears only from
        // 8 categories on.
        return categories.size() > HOME_COUNT ? HOME_COUNT + 1 : categories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivBillPayCategory;
        public final TextView tvBillPayCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBillPayCategory = (ImageView) itemView.findViewById(R.id.ivBillPayCategory);
            tvBillPayCategory = (TextView) itemView.findViewById(R.id.tvBillPayCategory);
        }
    }
}
