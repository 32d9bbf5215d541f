/*
 * An array adapter for city suggestions that filters by a case-insensitive substring of each city
 * name. busList is the list currently shown and backs getCount, getItem and getView, while
 * suggestions keeps the full constructor list. The filter builds a new match list from
 * suggestions, and publishResults swaps it into busList and redraws.
 */
package com.norvaza.Bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvaza.models.BusCityModel;

import java.util.ArrayList;
import java.util.List;

public class CustomAutoCompleteAdapter extends ArrayAdapter<BusCityModel>  {

	private List<BusCityModel> busList;
	private int viewResourceID;
	private List<BusCityModel> suggestions;

	public CustomAutoCompleteAdapter(Context context, int textViewResourceId,
			List<BusCityModel> busList) {
		super(context, textViewResourceId, busList);
		this.busList = busList;
		this.viewResourceID = textViewResourceId;
		// Both fields start as the same list. Filtering never changes that list; it only points
		// busList at another one.
		suggestions = busList;

	}

	@Override
	public int getCount() {
		return busList.size();
	}

	@Override
	public BusCityModel getItem(int position) {
		return busList.get(position);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(viewResourceID, null);
		}
		BusCityModel product = getItem(position);
		if (product != null) {

			// The row layout needs a view with id text1; without one the row is left as inflated.
			TextView productLabel = (TextView) v.findViewById(android.R.id.text1);
			if(productLabel!= null)
				productLabel.setText(product.getName());

		}
		return v;

	}


	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			// A chosen suggestion is written into the text field as its city name.
			String str = ((BusCityModel)(resultValue)).getName(); 
			return str;
		}
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			CharSequence str=constraint == null ? null : constraint.toString().toLowerCase();
			FilterResults result = new FilterResults(); 
			// A null or empty constraint restores the full list. Otherwise typing "FIELD" keeps a
			// city named Northfield, since both sides are lowercased before contains.
			if(str != null && str.toString().length() > 0){ 	
				ArrayList<BusCityModel> filteredItems = new ArrayList<BusCityModel>();
				for(int i = 0, l = suggestions.size(); i < l; i++){
					BusCityModel m = suggestions.get(i);
					if(m.getName().toLowerCase().contains(str)) 
						filteredItems.add(m);
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				synchronized(this) {
					result.values = suggestions;
					result.count = suggestions.size();
				}
			}
			return result;
		}
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			busList = (List<BusCityModel>) results.values;
			notifyDataSetChanged();
		}
	};
}
