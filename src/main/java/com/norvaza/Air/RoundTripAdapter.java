/*
 * Backs a list of round-trip options held in a Vector of FlightInfo, with rows inflated from the
 * two-way row layout. model is what the list shows, and modelDefault is the constructor list that
 * the filter starts from. The filter picks airline names according to
 * FilterFragmentTwoWay.position and publishes a new model. The sort methods reorder model in place
 * and then call notifyDataSetChanged.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.norvaza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class RoundTripAdapter extends BaseAdapter{

	Activity activity;
	private LayoutInflater inflater = null;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Starts as the same Vector as modelDefault, so sorting before any filtering also reorders
	 * modelDefault.
	 */
	Vector<FlightInfo>model;
	int selectedIndex = 0;
	Vector<FlightInfo>modelDefault;
	ModelFilter filter;

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public RoundTripAdapter(Activity a, Vector<FlightInfo>myList, ImageLoader loader, DisplayImageOptions options) {

		activity = a;
		model = myList;
		this.loader = loader;
		modelDefault = myList;
		this.options=options;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	}
	
	public int getCount() {
		return model.size();
	}

	public Vector<FlightInfo> getModel(){
		return model;
	}
	
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}
	
	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;    	
	}
	
	
	/**
	 * Reuses convertView when one is passed in; otherwise it inflates a new row with no parent
	 * attached.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;

		if(convertView==null){
			vi = inflater.inflate(R.layout.twoway_flight_list_row, null);
		}

		return vi;
	}
	
	public void sortByName(){
		// Sorts in place by the airline of each item's first flight, using that field's compareTo.
		Collections.sort(model, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo em1, FlightInfo em2) {
                return em1.getFlights().get(0).getAirlineField().compareTo(em2.getFlights().get(0).getAirlineField());
				
			}
		});
		
		notifyDataSetChanged();

	}
	
	
	/**
	 * Orders by total fare with the operands swapped, so the highest fare comes first.
	 */
	public void sortByDefault(){
		Collections.sort(model, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo em1, FlightInfo em2) {

				return em2.getPricingSummary().getTotalfareField().compareTo(em1.getPricingSummary().getTotalfareField());

			}
		});
		
		notifyDataSetChanged();

	}
	/**
	 * Orders by total fare, ascending.
	 */
	public void sortByPrice(){
		Collections.sort(model, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo em1, FlightInfo em2) {

				return em1.getPricingSummary().getTotalfareField().compareTo(em2.getPricingSummary().getTotalfareField());

			}
		});
		
		notifyDataSetChanged();

	}
	
	/**
	 * Orders ascending by the formatted departure time of the first flight; sortByTimeDecending
	 * reverses the operands.
	 */
	public void sortByTime(){
		Collections.sort(model, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo em1, FlightInfo em2) {

				return em1.getFlights().get(0).getFormatedDepatureTime().compareTo(em2.getFlights().get(0).getFormatedDepatureTime());

			}
		});
		
		notifyDataSetChanged();

	}
	
	public void sortByTimeDecending(){
		Collections.sort(model, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo em1, FlightInfo em2) {

				return em2.getFlights().get(0).getFormatedDepatureTime().compareTo(em1.getFlights().get(0).getFormatedDepatureTime());

			}
		});
		
		notifyDataSetChanged();

	}
	
	/**
	 * Created on first use and reused afterwards.
	 */
	public Filter getFilter() {
		if(filter == null) {
			filter = new ModelFilter();
		}
		return filter;
	}

	private class ModelFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			String filterString2 = constraint.toString();
			FilterResults results = new FilterResults();

			List<FlightInfo> filterList2 = new Vector<FlightInfo>();

			// With a non-empty constraint, position 2 keeps items whose first flight's airline
			// matches an entry of modelDefaultSortFrom, ignoring case, and position 1 uses
			// modelDefaultSortTo instead. Any other position yields an empty list. An item that
			// matches several entries is added once per match.
			if (filterString2 != null && filterString2.toString().length() > 0) {

				filterList2.clear();
				
				for(int i = 0; i < modelDefault.size(); i++){

			         if(FilterFragmentTwoWay.position==2){
			    
			        	 FlightInfo m=modelDefault.get(i);
				        	for(int j=0;j<FilterFragmentTwoWay.modelDefaultSortFrom.size();j++){
				        		if(m.getFlights().get(0).getAirlineField().toString().equalsIgnoreCase(FilterFragmentTwoWay.modelDefaultSortFrom.get(j).toString())){
				        			filterList2.add(m);
				        		}
				        	}
			         }
			        	else if(FilterFragmentTwoWay.position==1){
			        		FlightInfo m=modelDefault.get(i);
				        	for(int j=0;j<FilterFragmentTwoWay.modelDefaultSortTo.size();j++){
				        		if(m.getFlights().get(0).getAirlineField().toString().equalsIgnoreCase(FilterFragmentTwoWay.modelDefaultSortTo.get(j).toString())){
				        			filterList2.add(m);
				        		}
				        	}
			         }
			         }


				results.count = filterList2.size();
				results.values = filterList2;


			} 
			else {
				// An empty constraint publishes modelDefault itself, restoring the full list.
				synchronized(this) {
					results.values = modelDefault;
					results.count = modelDefault.size();
				}
			}



			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The cast holds because both branches of performFiltering store a Vector.
			model=(Vector<FlightInfo>) results.values;
			notifyDataSetChanged();

		}
	}


	
}
