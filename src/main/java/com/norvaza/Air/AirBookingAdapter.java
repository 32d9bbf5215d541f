/*
 * Lists the flight segments of one FlightInfo, one row per segment. Each row shows the airline and
 * flight number, the departure and arrival times, the duration and the stop count. Every row also
 * repeats the trip's total points and fare from the pricing summary. The airline logo is loaded by
 * airline code and cropped to a circle. After layout, the parent list is resized to one row's
 * height times the row count, so every row shows at once.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AirBookingAdapter extends BaseAdapter {

	Activity activity;

	private LayoutInflater inflater = null;
	private DisplayImageOptions options;
	private ImageLoader loader;
	FlightInfo info;

	List<SegmentsField> model;
	/**
	 * Kept as a field rather than a local, so the layout listener reads whichever row getView
	 * built most recently when the listener runs.
	 */
	View vi;
	
	
	/**
	 * Measured row height, written by the layout listener; it stays 0 until a row has been laid
	 * out.
	 */
	int height;
	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public AirBookingAdapter(Activity activity, FlightInfo info,
			ImageLoader imgloader, DisplayImageOptions options) {
		this.activity = activity;
		this.info = info;
		this.options = options;
		this.loader = imgloader;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          
		// The segment list fixes the row count, so each segment maps to the row at its position.
		this.model = info.getFlights();

	}

	@Override
	public int getCount() {

		return  model.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.one_way_flight_list_blue_row, null);

		final SegmentsField segmentsField = model.get(position);

		final ImageView imgFlight = (ImageView) vi.findViewById(R.id.flightImg);
		TextView flightNameNumber = (TextView) vi.findViewById(R.id.flightName);
		TextView originTime = (TextView) vi.findViewById(R.id.depature);
		TextView duration = (TextView) vi.findViewById(R.id.duration);
		TextView stops = (TextView) vi.findViewById(R.id.stops);
		TextView destinationTime = (TextView) vi.findViewById(R.id.arrival);


		flightNameNumber.setText(segmentsField.getAirlineField() + "-"
										+ segmentsField.getFlightnumberField());
		originTime.setText(Utils.formateAirTime(segmentsField
										.getDeparturedatetimeField()));
		destinationTime.setText(Utils.formateAirTime(segmentsField
										.getArrivaldatetimeField()));
		// The duration arrives as a string and is parsed here; a non-numeric value throws
		// NumberFormatException out of getView.
		int time = Integer.parseInt(segmentsField.getDurationField());
		duration.setText(Utils.convertTimeHHss(time));
		// Stops are counted as segments minus one and are the same on every row, e.g. three
		// segments show "2stops" and a single segment shows "0stops".
		stops.setText((info.getFlights().size() - 1) + "stops");

		// The pricing summary covers the whole itinerary, so its totals repeat on each row.
		PricingsummaryField ps = info.getPricingSummary();

		TextView tvPoints = (TextView) vi.findViewById(R.id.Points);
		tvPoints.setText(ps.getTotalPointField() + "");
		TextView tvPrice = (TextView) vi.findViewById(R.id.Rupees);
		tvPrice.setText(activity.getResources().getString(R.string.Rs)
				+ ps.getTotalfareField());

		String imagePath = "http://loyalty.example/Images/Logos/"
				+ segmentsField.getAirlineField() + ".gif";

		// Only completion is handled, replacing the loaded logo with a circular crop; the other
		// callbacks do nothing, so a failed load leaves whatever the display options show.
		loader.displayImage(imagePath, imgFlight, options,
				new ImageLoadingListener() {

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

						imgFlight
								.setImageBitmap(Utils.getCircleBitmap(loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		
		// Resize the parent list to fit all rows once the row height is known
		 ViewTreeObserver vto = vi.getViewTreeObserver(); 
		    // Every getView call registers a new listener, and each one removes itself on first
		    // layout, so it fires only once.
		    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					 vi.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					    vi.getMeasuredWidth();
					    height = vi.getMeasuredHeight();
					    // The parent's height becomes the row height times the row count, e.g. 120
					    // px rows and 4 segments give 480 px; the parent's params are replaced
					    // with LinearLayout params, so the list must sit inside a LinearLayout.
					    parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height*getCount()));
				}
		    });
		

		return vi;
	}

}
