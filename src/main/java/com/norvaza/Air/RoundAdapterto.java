/*
 * Backs a list of return-leg flight options in the same way as the outbound adapter: model holds
 * what is shown, and modelDefault holds the full set given to the constructor. Each row is built
 * from the first segment plus a stop count, a total travel time that adds layovers between legs, a
 * highlight for selectedIndex and a circular airline logo. Sorting reorders model in place, which
 * also reorders modelDefault while the two share one list. Filtering keeps only flights whose
 * airline appears in FilterFragmentTwoWay.modelDefaultSortTo.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.content.Context;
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
import java.util.Date;
import java.util.List;

public class RoundAdapterto extends BaseAdapter {

	/**
	 * Each adapter keeps its own inflater.
	 */
	private LayoutInflater inflater = null;
	private DisplayImageOptions options;

	
	/**
	 * Position shown highlighted. It defaults to 0, so the first row is shaded until another index
	 * is set.
	 */
	int selectedIndex;
	private ImageLoader loader;

	/**
	 * model and modelDefault both receive the caller's list itself, so edits to that list, or
	 * sorts here, show up in both fields.
	 */
	public RoundAdapterto(Activity mainActivity, ArrayList<FlightInfo> items, ImageLoader imgLoader, DisplayImageOptions options) {
		this.activity = mainActivity;
		this.model = items;

		this.loader = imgLoader;
		this.modelDefault = items;
		this.options = options;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Initialises the shared loader with a default configuration from the activity before any
		// row asks it to display a logo.
		imgLoader.init(ImageLoaderConfiguration.createDefault(activity));
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return model.size();
	}

	public ArrayList<FlightInfo> getModel() {
		return model;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Does not refresh the list. The caller must trigger notifyDataSetChanged for the new
	 * highlight to appear.
	 */
	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Rows are inflated from oneway_flight_list_row only when no recycled view is offered, so
		// every view below is written on each call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.oneway_flight_list_row, null);

		FlightInfo ob = model.get(position);
		PricingsummaryField pf = ob.getPricingSummary();
		// The first segment supplies the airline, flight number, departure and logo, so a
		// FlightInfo with no segments throws here.
		SegmentsField segmentsField = ob.getFlights().get(0);

		TextView tvPoints;
		TextView tvRupees;
		final ImageView flightImg;
		TextView tvFlightName;

		TextView depature;
		TextView arrival, duration, stops;
		int totalTime = 0;

		tvRupees = (TextView) vi.findViewById(R.id.Rupees);
		flightImg = (ImageView) vi.findViewById(R.id.flightImg);

		tvFlightName = (TextView) vi.findViewById(R.id.flightName);
		tvPoints = (TextView) vi.findViewById(R.id.Points);
		
		depature = (TextView) vi.findViewById(R.id.depature);

		arrival = (TextView) vi.findViewById(R.id.arrival);
		duration = (TextView) vi.findViewById(R.id.duration);
		stops = (TextView) vi.findViewById(R.id.stops);

		tvPoints.setSelected(true);
		tvRupees.setSelected(true);

		tvFlightName.setText(segmentsField.getAirlineField() + " - " + segmentsField.getFlightnumberField());
		tvRupees.setText(activity.getResources().getString(R.string.Rs) + pf.getTotalfareField());
		tvPoints.setText("" + pf.getTotalPointField());
		// Stops are segments minus one, so three segments read "2 stop" and a direct flight reads
		// "0 stop".
		stops.setText(ob.getFlights().size() - 1 + " stop");
		String deparatureTime = Utils.formateAirTime(segmentsField.getDeparturedatetimeField());
		String arrivalTime = Utils.formateAirTime(segmentsField.getArrivaldatetimeField());

		if (ob.getFlights().size() > 0) {
			depature.setText(deparatureTime);

			// Arrival is the last segment's arrival, which covers the whole itinerary, not just
			// the first leg.
			arrival.setText(Utils.formateAirTime(ob.getFlights().get(ob.getFlights().size() - 1).getArrivaldatetimeField()));
			
			// total time = flight durations plus layovers between segments, in seconds
			for (int i = 0; i < ob.getFlights().size(); i++) {
				// This parseInt is outside the try, so a non-numeric duration throws out of
				// getView, unlike a bad timestamp.
				totalTime += Integer.parseInt(ob.getFlights().get(i).getDurationField());

				if ((i + 1) < ob.getFlights().size()) {

					// Runs only when a following leg exists. It measures the wait from this leg's
					// arrival to the next leg's departure.
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

					Date arrivale, deparature;
					try {
						deparature = mSimpleDateFormat.parse(ob.getFlights().get(i + 1).getDeparturedatetimeField());
						arrivale = mSimpleDateFormat.parse(ob.getFlights().get(i).getArrivaldatetimeField());

						// Milliseconds are divided by 1000 to match the durations. Landing at
						// 08:15:00 and departing at 09:00:00 adds 2700.
						totalTime += ((deparature.getTime() - arrivale.getTime()) / 1000) ;

					} catch (Exception e) {

					}

				}
			}

		} else {
			depature.setText(deparatureTime);
			arrival.setText(arrivalTime);
			totalTime = Integer.parseInt(segmentsField.getDurationField());

		}

		duration.setText(Utils.convertTimeHHss(totalTime));

		// The white branch is needed because recycled rows would otherwise keep the grey of a
		// previously selected position.
		if (selectedIndex == position)
			vi.setBackgroundColor(0xffdddcdc);
		else
			vi.setBackgroundColor(0xffffffff);
		
		String uri = "http://rewards.example//Images/Logos/" + segmentsField.getAirlineField() + ".gif";
		// When the logo finishes loading, the captured flightImg receives a circular copy of the
		// bitmap. The other loading callbacks are empty.
		loader.displayImage(uri,flightImg,options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
				flightImg.setImageBitmap(Utils.getCircleBitmap(loadedImage));
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});

		return vi;
	}

	/**
	 * Sorts the shown list in place by the first segment's airline, case-sensitively, and redraws.
	 * Nothing happens for an empty list.
	 */
	public void sortByName() {
		if (!model.isEmpty()) {

			Collections.sort(model, new Comparator<FlightInfo>() {
				@Override
				public int compare(FlightInfo lhs, FlightInfo rhs) {
					return lhs.getFlights().get(0).getAirlineField().compareTo(rhs.getFlights().get(0).getAirlineField());
				}
			});

			notifyDataSetChanged();
		}

	}

	/**
	 * Orders the shown list by total fare, cheapest first, and posts the refresh with
	 * runOnUiThread.
	 */
	public void sortByPrice() {
		if (!model.isEmpty()) {

			Thread bgThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Collections.sort(model, new Comparator<FlightInfo>() {
						@Override
						public int compare(FlightInfo lhs, FlightInfo rhs) {
							return lhs.getPricingSummary().getTotalfareField().compareTo(rhs.getPricingSummary().getTotalfareField());
						}
					});

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			});

			bgThread.run();
		}
	}

	/**
	 * Orders by total fare, most expensive first, since rhs is compared with lhs.
	 */
	public void sortByDefault() {
		if (!model.isEmpty()) {

			Thread bgThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Collections.sort(model, new Comparator<FlightInfo>() {
						@Override
						public int compare(FlightInfo lhs, FlightInfo rhs) {
							return rhs.getPricingSummary().getTotalfareField().compareTo(lhs.getPricingSummary().getTotalfareField());
						}
					});

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			});

			bgThread.run();
		}
	}

	/**
	 * Orders by the first segment's formatted departure time, ascending under that value's
	 * compareTo.
	 */
	public void sortByTime() {
		if (!model.isEmpty()) {

			Thread bgThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Collections.sort(model, new Comparator<FlightInfo>() {

						@Override
						public int compare(FlightInfo lhs, FlightInfo rhs) {
							return lhs.getFlights().get(0).getFormatedDepatureTime().compareTo(rhs.getFlights().get(0).getFormatedDepatureTime());

						}
					});

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			});
			bgThread.run();
		}

	}

	/**
	 * Orders by the same departure key as sortByTime, descending.
	 */
	public void sortByTimeDecending() {
		if (!model.isEmpty()) {

			Thread bgThread = new Thread(new Runnable() {

				@Override
				public void run() {
					Collections.sort(model, new Comparator<FlightInfo>() {

						@Override
						public int compare(FlightInfo lhs, FlightInfo rhs) {
							return rhs.getFlights().get(0).getFormatedDepatureTime().compareTo(lhs.getFlights().get(0).getFormatedDepatureTime());

						}
					});

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			});
			bgThread.run();
		}
	}

	/**
	 * Built lazily on the first getFilter call.
	 */
	ModelFilter filter;
	public final Activity activity;
	/**
	 * Overwritten by the constructor, since field initialisers run first.
	 */
	ArrayList<FlightInfo> model = new ArrayList<FlightInfo>();
	ArrayList<FlightInfo> modelDefault = new ArrayList<FlightInfo>();

	public Filter getFilter() {
		if (filter == null) {
			filter = new ModelFilter();
		}
		return filter;
	}

	// implementing filter for the list
	private class ModelFilter extends Filter {
		/**
		 * Called off the UI thread by Filter. Any non-empty constraint triggers the airline match,
		 * whatever its text.
		 */
		protected FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint == null ? null : constraint.toString();
			FilterResults result = new FilterResults();
			List<FlightInfo> filteredItems = new ArrayList<FlightInfo>();
			if (constraint != null && constraint.toString().length() > 0) {
				filteredItems.clear();
				for (int i = 0; i < modelDefault.size(); i++) {
					FlightInfo m = modelDefault.get(i);

					// Keeps a flight when its first airline matches any entry in
					// FilterFragmentTwoWay.modelDefaultSortTo, ignoring case. Each matching entry
					// adds the flight again.
					for (int j = 0; j < FilterFragmentTwoWay.modelDefaultSortTo.size(); j++) {

						String name = m.getFlights().get(0).getAirlineField();
						if (name.toString().equalsIgnoreCase(FilterFragmentTwoWay.modelDefaultSortTo.get(j).toString())) {
							filteredItems.add(m);
						}

					}

				}

				result.count = filteredItems.size();
				result.values = filteredItems;
				// The displayed list is swapped in publishResults, on the UI thread, before the
				// view redraws.
			} else {
				// With no constraint, modelDefault itself is returned, so model becomes the full
				// list again and is shared for later sorts.
				synchronized (this) {
					result.values = modelDefault;
					result.count = modelDefault.size();
				}
			}

			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps in the filtered list as model. From then on, sorts reorder only that list, not
			// modelDefault.
			model = (ArrayList<FlightInfo>) results.values;
			notifyDataSetChanged();
		}
	}

}
