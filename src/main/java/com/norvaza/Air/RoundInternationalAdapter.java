/*
 * Backs a list of round-trip international flight options, one row per FlightInfoRet, showing the
 * outbound and return airline with logo, departure and arrival times, stop count and total journey
 * time, plus the fare and points. getView reads journey 0 of each item as the outbound leg and
 * journey 1 as the return leg, and binds them through a recycled ViewHolder. The rows show model,
 * which starts as the list given to the constructor; modelDefault keeps that list for the filter
 * to start from. The filter publishes a replacement model, and the sort methods reorder model in
 * place before notifying the list.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoundInternationalAdapter extends BaseAdapter {

	public final  Activity activity;
	private LayoutInflater inflater = null;
	private ImageLoader loader;
	/**
	 * Overwritten by each getView call with the item for that row, so it carries nothing from one
	 * row to the next.
	 */
	private FlightInfoRet info;
	private DisplayImageOptions options;
	/**
	 * Starts as the same list object as modelDefault, so in-place sorts also reorder modelDefault
	 * until a filter with a non-empty constraint publishes a new list.
	 */
	ArrayList<FlightInfoRet>model=new ArrayList<FlightInfoRet>();
	/**
	 * Segments of the current row's outbound and return journeys, replaced at the start of every
	 * getView call.
	 */
	ArrayList<SegmentsField> flightsTo=new ArrayList<SegmentsField>();
	ArrayList<SegmentsField> flightsFrom=new ArrayList<SegmentsField>();
	ModelFilter filter;
	/**
	 * The list that every filter pass starts from; filtering reads it but never changes it.
	 */
	ArrayList<FlightInfoRet> modelDefault;
	int selectedIndex = 0;

	private SharedPreferences prefs;
	public RoundInternationalAdapter(Activity a, ArrayList<FlightInfoRet> myList, ImageLoader loader, DisplayImageOptions options) {

		activity = a;
		model = myList;
		this.loader = loader;
		this.options=options;
		modelDefault=myList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs=a.getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
		// Initializes the shared loader with the library's default configuration built from this
		// activity, before getView calls displayImage.
		loader.init( ImageLoaderConfiguration.createDefault(a));

	}

	/**
	 * Returns the list currently shown, which after filtering can be a different list from the one
	 * passed to the constructor.
	 */
	public ArrayList<FlightInfoRet> getModel(){
		return model;
	}


	public int getCount() {
		return model.size();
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
	 * Caches the views found in an inflated row; it is stored as the row's tag, so recycled rows
	 * skip the findViewById lookups.
	 */
	public static class ViewHolder{
		
			TextView flightName;
			ImageView flightImg;
			TextView duration;
			TextView stops;
			
			TextView rupees;
			TextView flightNameReturn;
			ImageView flightImgRet;
			TextView duration_ret;
			TextView stops_ret;
			TextView points;	
			
			 TextView depature;
			 TextView arrival;
			 TextView depature_ret;
			 TextView arrival_ret;
			
		
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		final ViewHolder holder;

		// Each item needs at least two journeys, and each journey at least one segment, because
		// index 0 of both is read below.
		info=model.get(position);
		flightsTo=(ArrayList<SegmentsField>) info.getFlights().get(0).getSegmentsField();
		flightsFrom=(ArrayList<SegmentsField>) info.getFlights().get(1).getSegmentsField();
		PricingsummaryField ps=info.getPricingSummary();
		int seconds=0;int secondsRet=0;
		if(convertView==null){
			vi = inflater.inflate(R.layout.round_int_flight_row, null);
			holder = new ViewHolder();

			holder.flightName=(TextView) vi.findViewById(R.id.flightName);
			holder.flightImg=(ImageView) vi.findViewById(R.id.flightImg);
			holder.flightImgRet=(ImageView) vi.findViewById(R.id.flightImgRet);
			holder.duration=(TextView) vi.findViewById(R.id.duration);
			holder.stops=(TextView) vi.findViewById(R.id.stops);

			holder.flightNameReturn=(TextView) vi.findViewById(R.id.flightNameRet);
			holder.duration_ret=(TextView) vi.findViewById(R.id.duration_return);
			holder.stops_ret=(TextView) vi.findViewById(R.id.stops_return);

			holder.points=(TextView) vi.findViewById(R.id.Points);
			holder.rupees=(TextView) vi.findViewById(R.id.Rupees);

			holder.depature=(TextView) vi.findViewById(R.id.depature);
			holder.arrival=(TextView) vi.findViewById(R.id.arrival);

			holder.depature_ret=(TextView) vi.findViewById(R.id.depature_return);
			holder.arrival_ret=(TextView) vi.findViewById(R.id.arrival_return);

			vi.setTag(holder);
		}
		else{
			holder=(ViewHolder)vi.getTag();
		}

		holder.flightName.setText(flightsTo.get(0).getAirlineField()+" - "+flightsTo.get(0).getFlightnumberField());
		holder.flightNameReturn.setText(flightsFrom.get(0).getAirlineField()+" - "+flightsFrom.get(0).getFlightnumberField());

		holder.rupees.setText(activity.getResources().getString(R.string.Rs)+ps.getTotalfareField());
		holder.points.setText(ps.getTotalPointField()+" Pts.");

		// Stops are segments minus one: a one-segment journey shows "0 stop" and a three-segment
		// journey shows "2 stop".
		holder.stops.setText((flightsTo.size()-1)+" stop");
		holder.stops_ret.setText((flightsFrom.size()-1)+" stop");

		holder.depature.setText(Utils.formateAirTime(flightsTo.get(0).getDeparturedatetimeField()));
		holder.depature_ret.setText(Utils.formateAirTime(flightsFrom.get(0).getDeparturedatetimeField()));


		// Total time adds every segment's duration and every gap between segments, for example
		// 3600 and 5400 seconds of flying with a 10:00:00 arrival and an 11:30:00 departure gives
		// 3600+5400+5400 = 14400 seconds.
		if(flightsTo.size()>0){
			holder.arrival.setText(Utils.formateAirTime(flightsTo.get(flightsTo.size()-1).getArrivaldatetimeField()));
			for(int i=0;i<flightsTo.size();i++){
				int lSec=Integer.parseInt(flightsTo.get(i).getDurationField());
				seconds=seconds+lSec;
				
				// add the layover time before the next segment
				if((i+1)<flightsTo.size()){
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					try {
						// The layover is the next departure minus this arrival, in milliseconds
						// divided by 1000. If either time fails to parse, the exception is caught
						// and that gap is simply left out of the total.
						int lSec2=(int) ((format.parse(flightsTo.get(i+1).getDeparturedatetimeField()).getTime()-format.parse(flightsTo.get(i).getArrivaldatetimeField()).getTime())/1000);
						seconds=seconds+lSec2;
					} catch (Exception e) {
					}
					
				}
			}

		}
		else{
			holder.arrival.setText(Utils.formateAirTime(flightsTo.get(0).getArrivaldatetimeField()));
			seconds=Integer.parseInt(flightsTo.get(0).getDurationField());
			
		}
		// The summed seconds are turned into display text by Utils.convertTimeHHss.
		holder.duration.setText(Utils.convertTimeHHss(seconds));
		
		// Same summing as the outbound leg, applied to the return segments and collected in
		// secondsRet.
		if(flightsFrom.size()>0){
			holder.arrival_ret.setText(Utils.formateAirTime(flightsFrom.get(flightsFrom.size()-1).getArrivaldatetimeField()));
			for(int i=0;i<flightsFrom.size();i++){
				int lSec=Integer.parseInt(flightsFrom.get(i).getDurationField());
				secondsRet=secondsRet+lSec;
				
				// add the layover time before the next segment
				if((i+1)<flightsFrom.size()){
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					try {
						int lSec2=(int) ((format.parse(flightsFrom.get(i+1).getDeparturedatetimeField()).getTime()-format.parse(flightsFrom.get(i).getArrivaldatetimeField()).getTime())/1000);
						secondsRet=secondsRet+lSec2;
					} catch (Exception e) {
						
					}
				}
				
			}
			

		}
		else{
			holder.arrival_ret.setText(Utils.formateAirTime(flightsFrom.get(0).getArrivaldatetimeField()));
			secondsRet=Integer.parseInt(flightsFrom.get(0).getDurationField());
			
		}
		holder.duration_ret.setText(Utils.convertTimeHHss(secondsRet));


		// The logo address is built from the airline code of the first outbound segment.
		String uri="http://airline-logos.example//Images/Logos/"+flightsTo.get(0).getAirlineField()+".gif";
		// When loading completes, the listener replaces the image with a circular copy of the
		// bitmap; the other callbacks do nothing.
		loader.displayImage(uri,holder.flightImg, options,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {


				holder.flightImg.setImageBitmap(Utils.getCircleBitmap(loadedImage));



			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}});

		// The return logo uses the airline of the first return segment and is also shown as a
		// circular bitmap.
		String uriRet="http://airline-logos.example//Images/Logos/"+flightsFrom.get(0).getAirlineField()+".gif";
		loader.displayImage(uriRet,holder.flightImgRet, options,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

				holder.flightImgRet.setImageBitmap(Utils.getCircleBitmap(loadedImage));

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}});


		return vi;
	}

	/**
	 * Created on first use and then reused for every later call.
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
			// The constraint is lowercased, but its text only decides which branch runs; which
			// items pass is decided by the airline names in DFragment.modelDefaultSort.
			constraint = constraint == null ? null : constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if(constraint != null && constraint.toString().length() > 0) {
				List<FlightInfoRet> filteredItems = new ArrayList<FlightInfoRet>();

				// An item is kept when the airline of its first outbound segment equals a list
				// entry, ignoring case. An item that matches two entries is added twice.
				for(int i = 0, l = modelDefault.size(); i < l; i++) {
					FlightInfoRet info=modelDefault.get(i);
					ArrayList<SegmentsField> m=(ArrayList<SegmentsField>) info.getFlights().get(0).getSegmentsField();
					for(int j=0;j<DFragment.modelDefaultSort.size();j++){
						if(m.get(0).getAirlineField().toLowerCase().equalsIgnoreCase(DFragment.modelDefaultSort.get(j).toLowerCase())){
							filteredItems.add(info);
						}
					}
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			}else {
				// A null or empty constraint publishes modelDefault itself, so model and
				// modelDefault become the same list again.
				synchronized(this) {
					result.values = modelDefault;
					result.count = modelDefault.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// model is replaced here, on the UI thread, before the list is notified.
			model=(ArrayList<FlightInfoRet>) results.values;
			notifyDataSetChanged();

		}
	}
	/**
	 * Sorts in place by the airline of each item's first outbound segment, using that field's
	 * compareTo; an empty list is left untouched.
	 */
	public void sortByName(){
		if(!model.isEmpty()){

			Collections.sort(model, new Comparator<FlightInfoRet>() {
				@Override
				public int compare(FlightInfoRet em1, FlightInfoRet em2) {
					return em1.getFlights().get(0).getSegmentsField().get(0).getAirlineField().compareTo(em2.getFlights().get(0).getSegmentsField().get(0).getAirlineField());
				}
			});

			notifyDataSetChanged();
		}


	}
	/**
	 * Orders by total fare, ascending by the fare field's compareTo, then posts
	 * notifyDataSetChanged through runOnUiThread.
	 */
	public void sortByPrice(){
		if(!model.isEmpty()){
			
			Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				Collections.sort(model, new Comparator<FlightInfoRet>() {
					@Override
					public int compare(FlightInfoRet em1, FlightInfoRet em2) {

						return em1.getPricingSummary().getTotalfareField().compareTo(em2.getPricingSummary().getTotalfareField());

					}
				});

				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();
						
					}
				});
			}
		});t.run();
										

		}
	}
	/**
	 * Uses the same fare key in reverse (em2 against em1), so the highest fare comes first.
	 */
	public void sortByDefault(){
		if(!model.isEmpty()){
			
			Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				Collections.sort(model, new Comparator<FlightInfoRet>() {
					@Override
					public int compare(FlightInfoRet em1, FlightInfoRet em2) {

						return em2.getPricingSummary().getTotalfareField().compareTo(em1.getPricingSummary().getTotalfareField());

					}
				});

				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();
						
					}
				});
			}
		});t.run();
		
	

		}
	}
	
	/**
	 * Orders ascending by the formatted departure time of the first outbound segment.
	 */
	public void sortByTime(){
		if(!model.isEmpty()){
			
			Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				Collections.sort(model, new Comparator<FlightInfoRet>() {
					@Override
					public int compare(FlightInfoRet em1, FlightInfoRet em2) {

						return em1.getFlights().get(0).getSegmentsField().get(0).getFormatedDepatureTime().compareTo(em2.getFlights().get(0).getSegmentsField().get(0).getFormatedDepatureTime());

					}
				});

				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();
						
					}
				});
			}
		});t.run();
		
		

		}
	}


	/**
	 * Uses the same departure-time key with the operands swapped, so the latest departure comes
	 * first.
	 */
	public void sortByTimeDecending(){
		if(!model.isEmpty()){
			
			Thread t=new Thread(new Runnable() {
			
			@Override
			public void run() {
				Collections.sort(model, new Comparator<FlightInfoRet>() {
					@Override
					public int compare(FlightInfoRet em1, FlightInfoRet em2) {

						return em2.getFlights().get(0).getSegmentsField().get(0).getFormatedDepatureTime().compareTo(em1.getFlights().get(0).getSegmentsField().get(0).getFormatedDepatureTime());

					}
				});

				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();
						
					}
				});
			}
		});t.run();
		
		

		}
	}
	
}
