/*
 * Backs a list of nearby stores in which each row shows a store's logo, brand name, joined address
 * and distance. A brand-name search narrows the rows. The adapter keeps two lists: the full list
 * and the list currently shown. ModelFilter builds a new shown list from the full one away from
 * the UI thread. publishResults then swaps that list in and refreshes the view.
 */
package com.norvaza.Partner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.StoreModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NearbyList_Adapter extends BaseAdapter {

    private ImageLoader loader;
    /**
     * Both start as the same list object passed to the constructor. allStoreList is the source
     * every search filters from. storeList is what getCount, getItem and getView read, and
     * publishResults replaces it with each filter result.
     */
    private List<StoreModel> storeList, allStoreList;
    private ModelFilter filter;
    private DisplayImageOptions options;
    Fragment fragment;

    LayoutInflater inflater = null;

    /**
     * The inflater comes from the fragment's activity, so the fragment must be attached when the
     * adapter is built.
     */
    public NearbyList_Adapter(Fragment fragment, List<StoreModel> storeList,
                              ImageLoader loader, DisplayImageOptions option) {
        this.allStoreList = storeList;
        this.fragment = fragment;
        this.storeList = storeList;
        this.loader = loader;
        this.options = option;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return storeList.size();
    }
    @Override
    public StoreModel getItem(int position) {
        // An out-of-range position is caught and printed, and null is returned instead of an
        // exception. getView then binds nothing for that row.
        StoreModel store = null;
        try {
            store = storeList.get(position);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return store;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The filter is built on the first call and reused afterwards, so every search goes through
     * the same ModelFilter.
     */
    public Filter getFilter() {
        if(filter == null) {
            filter = new ModelFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated only when no view is offered for recycling. Its child views are looked
        // up once and kept in a ViewHolder set as the row's tag, which the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.partner_nearby_row, null);
            viewHolder = new ViewHolder();

            viewHolder.imgBrand = (ImageView) convertView.findViewById(R.id.imgBrand);
            viewHolder.txtBrandName = (TextView) convertView.findViewById(R.id.txtBrandName);
            viewHolder.txtBrandAddress = (TextView) convertView.findViewById(R.id.txtBrandAddress);
            viewHolder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StoreModel store = getItem(position);
        if(store != null) {
            // For example, parts "A", "B", "C" and pin "1" give "A B C - 1". A null part prints as
            // "null".
            String storeAddress =  store.getAddressLine1() + " " +
                    store.getAddressLine2() + " " +
                    store.getCity() + " - " + store.getPin();

            viewHolder.txtBrandName.setText(store.getBrandName());
            viewHolder.txtDistance.setText(store.getDistance() + " Km");
            viewHolder.txtBrandAddress.setText(storeAddress);
            loader.displayImage(store.getImgPath(), viewHolder.imgBrand, options);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imgBrand;
        TextView txtBrandName;
        TextView txtBrandAddress;
        TextView txtDistance;

    }

    class ModelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // Matching is a case-insensitive substring test on the brand name, so the search
            // "mart" keeps "SuperMart". A null or empty search returns the full list object
            // itself.
            if(constraint != null && constraint.length() != 0) {
                String s = constraint.toString().toLowerCase();
                ArrayList<StoreModel> filteredList = new ArrayList<StoreModel>();
                Log.d("Search String", "" + s);
                for(StoreModel store: allStoreList) {
                    if(store.getBrandName().toLowerCase().contains(s)) {
                        filteredList.add(store);
                    }
                }
                result.values = filteredList;
                result.count = filteredList.size();
            } else {
                result.values = allStoreList;
                result.count = allStoreList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread once filtering is done; notifyDataSetChanged makes the
            // list redraw from the new result.
            storeList = (List<StoreModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
