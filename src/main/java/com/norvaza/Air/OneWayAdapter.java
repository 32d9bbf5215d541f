/*
 * Shows one-way flight search results, one FlightInfo per row, with airline logo, fare, points,
 * stop count, departure and arrival times and total travel time. The constructor stores the given
 * list as both model, the shown list, and modelDefault, so until a filter publishes a new list,
 * in-place sorts of model also reorder modelDefault. The filter looks only at whether its text is
 * empty, and keeps results whose first segment's airline matches a name in
 * DFragment.modelDefaultSort. Each sort method reorders model in place and then refreshes the
 * list.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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

public class OneWayAdapter extends BaseAdapter {
    ModelFilter filter;

    ArrayList<FlightInfo> model = new ArrayList<FlightInfo>();
    ArrayList<FlightInfo> modelDefault = new ArrayList<FlightInfo>();
    public final Activity activity;
    int selectedIndex = 0;

    private LayoutInflater inflater = null;
    private FlightInfo info;
    private SegmentsField details = new SegmentsField();
    private ImageLoader loader;
    private DisplayImageOptions options;

    public OneWayAdapter(Activity activity, ArrayList<FlightInfo> model, ImageLoader loader, DisplayImageOptions options) {
        this.activity = activity;
        this.model = model;
        this.loader = loader;
        this.options = options;
        modelDefault = model;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Initialises the shared ImageLoader with a default configuration each time an adapter is
        // constructed.
        loader.init(ImageLoaderConfiguration.createDefault(activity));
    }

    public ArrayList<FlightInfo> getModel() {
        return model;
    }

    public int getCount() {
        return model.size();
    }

    /**
     * Rows cannot be reached here: this returns null and getItemId returns 0, so callers go
     * through getModel().
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public void setSelectedIndex(int ind) {
        selectedIndex = ind;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.oneway_flight_list_row, null);

        // info and details are fields that are overwritten on every row bind, so outside getView
        // they hold whichever row was drawn last.
        info = model.get(position);
        // The first segment supplies the airline, flight number, logo and departure time.
        details = info.getFlights().get(0);
        PricingsummaryField ps = info.getPricingSummary();

        TextView flightName = (TextView) vi.findViewById(R.id.flightName);
        final ImageView flightImg = (ImageView) vi.findViewById(R.id.flightImg);

        TextView duration = (TextView) vi.findViewById(R.id.duration);
        TextView stops = (TextView) vi.findViewById(R.id.stops);
        TextView points = (TextView) vi.findViewById(R.id.Points);
        TextView rupees = (TextView) vi.findViewById(R.id.Rupees);
        TextView depature = (TextView) vi.findViewById(R.id.depature);
        TextView arrival = (TextView) vi.findViewById(R.id.arrival);
        int totalDuration=0;

        flightName.setText(details.getAirlineField() + " - " + details.getFlightnumberField());
        rupees.setText(activity.getResources().getString(R.string.Rs) + ps.getTotalfareField());
        points.setText("" + ps.getTotalPointField());
        // Stops are counted as segments minus one, so three segments show "2 stop".
        stops.setText(info.getFlights().size() - 1 + " stop");
        depature.setText(Utils.formateAirTime(details.getDeparturedatetimeField()));

        if(info.getFlights().size()>0) {
            // The arrival time comes from the last segment.
            arrival.setText(Utils.formateAirTime((info.getFlights().get((info.getFlights().size()) - 1).getArrivaldatetimeField())));

            for (int i = 0; i < info.getFlights().size(); i++) {
                // Each segment's duration string must parse as an int; a non-numeric value throws
                // NumberFormatException out of getView.
                totalDuration += Integer.parseInt(info.getFlights().get(i).getDurationField());

                // add the layover time between this segment and the next one
                if ((i + 1) < info.getFlights().size()) {
                    SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    long d = totalDuration;
                    try {
                        // The layover is the next departure minus this arrival, in milliseconds,
                        // divided by 1000 and added to the running total. For example, arriving at
                        // 10:00:00 and leaving again at 11:30:00 adds 5400. A date that fails to
                        // parse leaves the total unchanged for that gap.
                        d = (fromUser.parse(info.getFlights().get(i + 1).getDeparturedatetimeField()).getTime() - fromUser.parse(info.getFlights().get(i).getArrivaldatetimeField()).getTime()) / 1000 + d;
                        totalDuration = (int) d;
                    } catch (Exception e) {

                    }

                }
            }

        }else{
            arrival.setText(Utils.formateAirTime(details.getArrivaldatetimeField()));
            totalDuration=Integer.parseInt(details.getDurationField());
        }

        duration.setText(Utils.convertTimeHHss(totalDuration));
        // The logo URL is built from the first segment's airline code.
        String imagePath = "http://airline-logos.example//Images/Logos/" + details.getAirlineField() + ".gif";
        loader.displayImage(imagePath, flightImg, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Replaces the loaded image with a circle-cropped copy from Utils.getCircleBitmap.
                flightImg.setImageBitmap(Utils.getCircleBitmap(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        return vi;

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
            constraint = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint != null && constraint.toString().length() > 0) {
                List<FlightInfo> filteredItems = new ArrayList<>();
                Log.e("KK", "filter " + DFragment.modelDefaultSort.size());
                int l = modelDefault.size();

                for (int i = 0; i < l; i++) {
                    FlightInfo m = modelDefault.get(i);

                    // A flight is added once for each matching entry in
                    // DFragment.modelDefaultSort, so a name listed twice yields the same flight
                    // twice. The comparison ignores case.
                    for (int j = 0; j < DFragment.modelDefaultSort.size(); j++) {

                        if (m.getFlights().get(0).getAirlineField().toLowerCase().equalsIgnoreCase(DFragment.modelDefaultSort.get(j).toLowerCase())) {
                            filteredItems.add(m);
                        }


                    }

                }
                result.count = filteredItems.size();
                result.values = filteredItems;

            } else {
                // add all objects
                synchronized (this) {
                    // A null or empty constraint restores modelDefault, the list given to the
                    // constructor, in its current order.
                    result.values = modelDefault;
                    result.count = modelDefault.size();

                }

            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces model with the published list. Later sorts act on this list, which is
            // modelDefault itself after an empty filter.
            model = (ArrayList<FlightInfo>) results.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Orders rows by the first segment's airline code with String.compareTo, which is
     * case-sensitive. An empty list returns with no refresh.
     */
    public void sortByName(){
        if(model.isEmpty())
            return;
        Collections.sort(model, new Comparator<FlightInfo>() {
            public int compare(FlightInfo o1, FlightInfo o2) {
                return o1.getFlights().get(0).getAirlineField().compareTo(o2.getFlights().get(0).getAirlineField());
            }
        });
        notifyDataSetChanged();
    }

    public void sortByNameList(){

        for (int i=0;i<DFragment.modelDefaultSort.size();i++){
            if(modelDefault.get(i).equals(details.getAirlineField())){
                details = info.getFlights().get(0);
            }

        }

        notifyDataSetChanged();
    }

    public void sortByPrice(){
        if(model.isEmpty())
            return;

        // Thread.run() executes the Runnable on the calling thread and starts no new thread, so
        // the sort finishes before this method returns. runOnUiThread then refreshes at once when
        // called from the UI thread, or posts the refresh otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collections.sort(model, new Comparator<FlightInfo>() {
                    public int compare(FlightInfo o1, FlightInfo o2) {
                        // Sorts ascending by total fare, using that field's own compareTo.
                        return o1.getPricingSummary().getTotalfareField().compareTo(o2.getPricingSummary().getTotalfareField());
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }).run();

    }

    public void sortByDefault(){
        if(model.isEmpty())
            return;

        // Runs synchronously on the calling thread, the same way as in sortByPrice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collections.sort(model, new Comparator<FlightInfo>() {
                    public int compare(FlightInfo o1, FlightInfo o2) {
                        // The arguments are swapped relative to sortByPrice, which puts the
                        // highest fare first.
                        return o2.getPricingSummary().getTotalfareField().compareTo(o1.getPricingSummary().getTotalfareField());
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }).run();
    }

    public void sortByTime(){
        if(model.isEmpty())
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Collections.sort(model, new Comparator<FlightInfo>() {
                    public int compare(FlightInfo o1, FlightInfo o2) {
                        // Sorts ascending by the first segment's departure time, as the Float from
                        // getFormatedDepatureTime, compared with Float.compareTo.
                        return o1.getFlights().get(0).getFormatedDepatureTime().compareTo(o2.getFlights().get(0).getFormatedDepatureTime());
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }).run();
    }

    public void sortByTimeDecending(){
        if(model.isEmpty())
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collections.sort(model, new Comparator<FlightInfo>() {
                    public int compare(FlightInfo o1, FlightInfo o2) {
                        // The swapped arguments put the latest departure first.
                        return o2.getFlights().get(0).getFormatedDepatureTime().compareTo(o1.getFlights().get(0).getFormatedDepatureTime());
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }).run();
    }
}
