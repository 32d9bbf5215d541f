/*
 * Lists available buses, one row per BusModel. Each row shows the operator name, points, their
 * money value, the bus type, and formatted departure and arrival times. The three sort methods
 * reorder the stored list in place, in ascending order, and then refresh the rows. A sort whose
 * comparator throws, for example on a missing field, is printed and leaves the rows unrefreshed.
 */
package com.norvaza.Bus;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.norvaza.models.BusModel;
import com.norvaza.models.CheckAvailabilityObjField;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BusListAdapter extends BaseAdapter {

    FragmentActivity activity;

    List<BusModel> busInfo;

    LayoutInflater inflater = null;

    public BusListAdapter(FragmentActivity activity, List<BusModel> busInfo) {

        this.activity = activity;
        // The list is stored by reference, so sorting here also reorders the caller's list.
        this.busInfo = busInfo;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return busInfo.size();
    }

    @Override
    public BusModel getItem(int position) {
        return busInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bus_list_adapter, null);
            viewHolder = new ViewHolderItem();

            viewHolder.tvBusName = (TextView) convertView.findViewById(R.id.tvBusName);
            viewHolder.tvBusPoints = (TextView) convertView.findViewById(R.id.tvBusPoints);
            viewHolder.tvBusType = (TextView) convertView.findViewById(R.id.tvBusType);
            viewHolder.tvDepTime = (TextView) convertView.findViewById(R.id.text_dept_time);
            viewHolder.tvArrvTime = (TextView) convertView.findViewById(R.id.text_arrvl_time);
            viewHolder.tvPointVal = (TextView) convertView.findViewById(R.id.point_val);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // Each row reads only the availability part of its BusModel.
        CheckAvailabilityObjField busInfo1 = busInfo.get(position).getCheckAvailabilityObjField();

        viewHolder.tvBusName.setText(busInfo1.getGroupNameField());
        viewHolder.tvBusPoints.setText(busInfo1.getPointsField() + " Pts.");
        viewHolder.tvBusType.setText(busInfo1.getBusTypeField());
        viewHolder.tvDepTime.setText(Utils.formateAirTime(busInfo1.getTripTimeField()));
        viewHolder.tvArrvTime.setText(Utils.formateAirTime(busInfo1.getArrivalTimeField()));
        // Points times Utils.getPointRate, concatenated after the R.string.Rs text; for example,
        // 80 points at a rate of 0.5 gives 40.
        viewHolder.tvPointVal.setText(activity.getResources().getString(R.string.Rs)
                + busInfo1.getPointsField() * Utils.getPointRate(activity));

        return convertView;
    }

    static class ViewHolderItem {
        TextView tvBusName;
        TextView tvBusPoints;
        TextView tvBusType;
        TextView tvDepTime;
        TextView tvArrvTime;
        TextView tvPointVal;
    }

    public void sortByName() {
        try {
            if (busInfo != null) {
                Collections.sort(busInfo, new Comparator<BusModel>() {
                    public int compare(BusModel s1, BusModel s2) {
                        // String.compareTo orders by character codes, so the sort is
                        // case-sensitive: "Zeta Travels" comes before "alpha bus".
                        return s1.getCheckAvailabilityObjField().getGroupNameField().
                                compareTo(s2.getCheckAvailabilityObjField().getGroupNameField());
                    }
                });
                // Redraws the rows in their new order; this step is skipped if the comparator
                // throws.
                notifyDataSetChanged();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void sortByTime() {
        try {
            if (busInfo != null) {
                Collections.sort(busInfo, new Comparator<BusModel>() {
                    public int compare(BusModel s1, BusModel s2) {
                        // Trip times are compared as strings, so the order is right only when they
                        // share a fixed-width format; "9:30" sorts after "10:00" because '9' is
                        // greater than '1'.
                        return s1.getCheckAvailabilityObjField().getTripTimeField().
                                compareTo(s2.getCheckAvailabilityObjField().getTripTimeField());
                    }
                });
                notifyDataSetChanged();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void sortByPoints() {
        try {
            if (busInfo != null) {
                Collections.sort(busInfo, new Comparator<BusModel>() {
                    public int compare(BusModel s1, BusModel s2) {
                        // Sorts numerically in ascending order, so points 120, 80 and 95 become
                        // 80, 95 and 120; there is no descending option.
                        return Double.compare(s1.getCheckAvailabilityObjField().getPointsField(),
                                s2.getCheckAvailabilityObjField().getPointsField());
                    }
                });
                notifyDataSetChanged();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
