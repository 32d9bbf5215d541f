/*
 * Backs an auto-complete dropdown of MobileRechargeAutoCompleteModelClass entries, each shown and
 * matched by its mobile number. The constructor keeps the given list both as busList, the list on
 * display, and as suggestions, the full source. nameFilter searches suggestions and publishResults
 * swaps busList, so getCount, getItem and getView then read the filtered result.
 */
package com.norvaza.Recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.models.MobileRechargeAutoCompleteModelClass;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<MobileRechargeAutoCompleteModelClass> {

    private ArrayList<MobileRechargeAutoCompleteModelClass> busList;
    /**
     * Full list that every filter pass searches; nothing in this class reassigns it after the
     * constructor.
     */
    private ArrayList<MobileRechargeAutoCompleteModelClass> suggestions;
    private int viewResourceID;

    public CustomAdapter(Context context, int textViewResourceId,
                         ArrayList<MobileRechargeAutoCompleteModelClass> busList) {
        super(context, textViewResourceId, busList);
        this.busList = busList;
        viewResourceID = textViewResourceId;
        // Both fields start as the same list; publishResults later replaces only busList, so
        // clearing the input brings back every entry.
        suggestions = busList;
    }

    public int getCount() {
        return busList.size();
    }

    public MobileRechargeAutoCompleteModelClass getItem(int position) {
        return busList.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the same layout id passed to super, which must contain R.id.textView for
            // the label to be set.
            v = vi.inflate(viewResourceID, null);
        }
        MobileRechargeAutoCompleteModelClass product = busList.get(position);
        if (product != null) {
            TextView productLabel = (TextView) v.findViewById(R.id.textView);

            if (productLabel != null) {
                productLabel.setText(product.getMobileNumber());
            }
        }
        return v;
    }

    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        // The mobile number is the text placed in the input when the user picks an entry.
        public String convertResultToString(Object resultValue) {
            String str = ((MobileRechargeAutoCompleteModelClass) resultValue)
                    .getMobileNumber();
            return str;
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test: typing "987" keeps "9876543210" and
            // "09871" but drops "9123".
            if (!TextUtils.isEmpty(constraint))
                constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<MobileRechargeAutoCompleteModelClass> filteredItems = new ArrayList<MobileRechargeAutoCompleteModelClass>();

                for (int i = 0, l = suggestions.size(); i < l; i++) {
                    MobileRechargeAutoCompleteModelClass m = suggestions.get(i);
                    if (m.getMobileNumber().toLowerCase().contains(constraint))
                        filteredItems.add(m);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // A null or empty constraint hands back suggestions itself, so busList becomes the
                // full list again.
                synchronized (this) {
                    result.values = suggestions;
                    result.count = suggestions.size();
                }
            }
            return result;
        }

        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // busList becomes either a newly built filtered list or the suggestions list.
            busList = (ArrayList<MobileRechargeAutoCompleteModelClass>) results.values;
            notifyDataSetChanged();
        }
    };
}
