/*
 * Backs an airport picker list with two row layouts, plain rows and header rows, plus a text
 * search. Callers reset it with initialize, then add rows with addItem or addSeparatorItem. Both
 * append to mData, the shown list, and point modelFilter at that same list, so modelFilter holds
 * every row. Header rows are remembered by their index in the full list, and getItemViewType maps
 * each shown row back to that index so headers keep their layout after filtering.
 */
package com.norvaza.Air;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.AirCityModel;

import java.util.ArrayList;
import java.util.TreeSet;

class MyCustomAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    public ArrayList<AirCityModel> mData = new ArrayList<AirCityModel>();
    private LayoutInflater mInflater;

    /**
     * Raw TreeSet of Integer indexes into the full list, recorded when a header is added. The
     * indexes are not changed when a filter alters what is shown.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    private ModelFilter filter;

    private ArrayList<AirCityModel> modelFilter = new ArrayList<AirCityModel>();

    private Context mContext;

    public MyCustomAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<AirCityModel>();
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<AirCityModel> getmData() {
        return mData;
    }

    public void initialize() {
        mData.clear();
        mSeparatorsSet.clear();
        modelFilter = new ArrayList<AirCityModel>();
    }

    public void addItem(final AirCityModel item) {
        mData.add(item);
        notifyDataSetChanged();
        modelFilter = mData;
    }

    /**
     * Example: with two rows already present, the header becomes index 2 and 2 is stored, so the
     * row keeps its header layout wherever a filter later shows it.
     */
    public void addSeparatorItem(final AirCityModel item) {
        mData.add(item);
        // save separator position
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
        modelFilter = mData;
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf uses equals and returns the first match, so equal models share one index. A row
        // not found gives -1, which is never in the set, so that row is drawn as a plain item.
        return position < mData.size()
                && mSeparatorsSet.contains(modelFilter.indexOf(mData.get(position)))
                ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AirCityModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView only hands back a convertView of the same view type, which lets the holder in its
     * tag be reused without checking the layout. A position past the end returns convertView as
     * given, which may be null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;

        if (position < mData.size()) {

            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.flight_listname_row, null);
                        holder.textView = (TextView) convertView.findViewById(R.id.flightName);
                        break;
                    case TYPE_SEPARATOR:
                        convertView = mInflater.inflate(R.layout.flight_header_row, null);
                        holder.textView = (TextView) convertView.findViewById(R.id.flightHeader);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row with no code but with a long name shows the long name alone. Otherwise the row
            // reads like "(ABC) Name,CC-Long name", built from the code, name, country code and
            // long name.
            if (TextUtils.isEmpty(mData.get(position).getCode()) && !TextUtils.isEmpty(mData.get(position).getAirportNameLong())) {
                holder.textView.setText(mData.get(position).getAirportNameLong());

            } else {
                holder.textView.setText("("+mData.get(position).getCode() + ") " + mData.get(position).getAirportName() + "," +
                        mData.get(position).getCountryCode() + "-" + mData.get(position).getAirportNameLong());

            }
        }
        return convertView;
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new ModelFilter();
        }
        return filter;
    }

    private class ModelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on the filter's worker thread. Lower-casing both the constraint here and
            // each row's text below makes the match case-insensitive.
            constraint = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0
                    && modelFilter.size() > 0) {

                ArrayList<AirCityModel> filteredItems = new ArrayList<AirCityModel>();

                int l = modelFilter.size();
                for (int i = 0; i < l; i++) {
                    AirCityModel m = modelFilter.get(i);
                    // The fields are joined with no separator, so a match can span them: a name
                    // "ab" and a long name "cd" give "abcd", which contains "bc".
                    String FilterString = m.getAirportName() + m.getAirportNameLong() + m.getCode();
                    if (FilterString.toLowerCase().contains(constraint))
                        filteredItems.add(m);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
                // The adapter shows the filtered list once published. modelFilter still holds
                // everything, so the next filter searches the full set again.
            } else {
                // add all objects
                synchronized (this) {
                    // An empty constraint or an empty full list publishes modelFilter itself, so
                    // mData and modelFilter become the same list again.
                    result.values = modelFilter;
                    result.count = modelFilter.size();
                }

            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // Swap mData on the UI thread, then refresh.
            mData = (ArrayList<AirCityModel>) results.values;
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
