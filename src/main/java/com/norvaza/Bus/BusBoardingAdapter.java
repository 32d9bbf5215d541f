/*
 * Shows a list of pickup points, one row per point, with the point's name and its formatted
 * arrival time. Each row's holder is stored in the view tag when the row is first inflated.
 * Recycled rows reuse that holder, so the two TextView lookups are done once per inflated row and
 * not on every bind.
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
import com.norvaza.models.PickUpPoint;

import java.util.List;

public class BusBoardingAdapter extends BaseAdapter {

    FragmentActivity activity;

    List<PickUpPoint> boardingInfo;

    LayoutInflater inflater = null;

    public BusBoardingAdapter(FragmentActivity activity, List<PickUpPoint> boardingInfo) {

        this.activity = activity;
        this.boardingInfo = boardingInfo;

        // The list reference is kept as given, so getCount and getView always read the caller's
        // current list.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return boardingInfo.size();
    }

    @Override
    public PickUpPoint getItem(int position) {
        return boardingInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the boarding click handler selects rows by position.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the row layout's root layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.bus_boarding_adapter, null);
            viewHolder = new ViewHolderItem();


            viewHolder.tvBoardingPointName = (TextView) convertView
                    .findViewById(R.id.tvBoardingPointName);
            viewHolder.tvBoardingPointTime = (TextView) convertView
                    .findViewById(R.id.tvBoardingPointTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        PickUpPoint pickUpInfo = boardingInfo.get(position);

        viewHolder.tvBoardingPointName.setText(pickUpInfo.getPickupNameField());
        // The time line is the literal prefix "Time - " followed by whatever Utils.formateAirTime
        // returns for the point's arrival time.
        viewHolder.tvBoardingPointTime.setText("Time - " + Utils.formateAirTime(pickUpInfo.getArrivalTimeField()));

        return convertView;
    }

    static class ViewHolderItem {
        TextView tvBoardingPointName;
        TextView tvBoardingPointTime;
    }
}
