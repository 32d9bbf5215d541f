/*
 * Binds a list of earned-point transactions to ListView rows, showing for each one its day and
 * month from the transaction timestamp, its base points, its name, and either an amount or a
 * details text chosen by the transaction type. getView inflates a row only when no recycled view
 * is passed in, and it stores the looked-up child views in a holder kept as the row's tag. The
 * list is held by reference, so the owner can append to it and call notifyDataSetChanged to
 * refresh the rows.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvaza.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter class to display earned point transactions in List View
 *
 */
public class EarnAdapter extends BaseAdapter {
    Activity activity;
    public  List<CommonAccountObject> data;
	/**
	 * Formats with at most two decimals and drops trailing zeros: 12.5 gives "12.5", 10.0 gives
	 * "10" and 3.456 gives "3.46".
	 */
	DecimalFormat df=new DecimalFormat("#.##");

    /**
     * Each adapter keeps its own inflater from the activity it was created with.
     */
    private LayoutInflater inflater = null;
    /**
     * Fetches the inflater once here so that getView does not look up the system service for every
     * row.
     */
    public EarnAdapter(Activity activity, List<CommonAccountObject> data) {
        this.activity = activity;
        this.data = data;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // Follows the live size of the shared list, so records the owner appends are counted after
        // notifyDataSetChanged.
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // Only a new row pays for inflation and findViewById; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.earn_list_row1, null);
            viewHolder = new ViewHolderItem();
			viewHolder.tvEarnDate = (TextView) convertView.findViewById(R.id.earn_date);
			viewHolder.tvEarnMonth = (TextView) convertView.findViewById(R.id.earn_month);
			viewHolder.tvEarnMerchant = (TextView) convertView.findViewById(R.id.earntransaction);
			viewHolder.tvEarnPoint = (TextView) convertView.findViewById(R.id.earned_points);
			viewHolder.tvEarnAmount = (TextView) convertView.findViewById(R.id.earned_amount);
			viewHolder.tvEarnAmountText = (TextView) convertView.findViewById(R.id.earn_amount);
			viewHolder.bonusImage = (ImageView) convertView.findViewById(R.id.bonus_image);
			viewHolder.tvBonusText = (TextView) convertView.findViewById(R.id.bonus_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

		CommonAccountObject info = data.get(position);

		// Start empty so that a timestamp that fails to parse shows blank text instead of the day
		// and month left on a recycled row.
		String date = "";
		String month = "";


		// The input must look like year-month-day, a literal T, then hours, minutes and seconds;
		// the output is the two-digit day of the month and, separately, the short month name with
		// a two-digit year.
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		SimpleDateFormat myFormat = new SimpleDateFormat("dd");
		SimpleDateFormat mMonth = new SimpleDateFormat("MMM yy");

		try {
			date = myFormat.format(fromUser.parse(info.getTransactionDate()));
			month = mMonth.format(fromUser.parse(info.getTransactionDate()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		viewHolder.tvEarnDate.setText(date);
		viewHolder.tvEarnMonth.setText(month);

		String pointsTxt = "" + df.format(info.getBasePoints());
		viewHolder.tvEarnPoint.setText(pointsTxt);

		viewHolder.tvEarnMerchant.setText(info.getName());

        // Each branch sets the visibility of all four views because a recycled row keeps whatever
        // its previous item left. The type is compared case-insensitively; BONUS shows the details
        // text in place of the amount, while PARTNER and every other type show the amount, and the
        // image stays hidden in all three branches.
        if(info.getType().equalsIgnoreCase("PARTNER")){
            viewHolder.bonusImage.setVisibility(View.GONE);
            viewHolder.tvBonusText.setVisibility(View.GONE);

            viewHolder.tvEarnAmount.setVisibility(View.VISIBLE);
            viewHolder.tvEarnAmountText.setVisibility(View.VISIBLE);
            viewHolder.tvEarnAmount.setText("\u20B9"+" "+df.format(info.getAmount()));
        }else if(info.getType().equalsIgnoreCase("BONUS")){
            viewHolder.bonusImage.setVisibility(View.GONE);
            viewHolder.tvBonusText.setVisibility(View.VISIBLE);

            viewHolder.tvEarnAmount.setVisibility(View.GONE);
            viewHolder.tvEarnAmountText.setVisibility(View.GONE);
            viewHolder.tvBonusText.setText(info.getDetails());
        }else{
            viewHolder.bonusImage.setVisibility(View.GONE);
            viewHolder.tvBonusText.setVisibility(View.GONE);
            viewHolder.tvEarnAmount.setVisibility(View.VISIBLE);
            viewHolder.tvEarnAmountText.setVisibility(View.VISIBLE);
            viewHolder.tvEarnAmount.setText("\u20B9"+" "+df.format(info.getAmount()));
        }


        return convertView;
    }

    /**
     * Caches a row's child views so that they are looked up once per inflated row.
     */
    static class ViewHolderItem {
        TextView tvEarnDate;
        TextView tvEarnMonth;
        TextView tvEarnMerchant;
        TextView tvEarnPoint;
        TextView tvEarnAmount;
        TextView tvEarnAmountText;
        ImageView bonusImage;
        TextView tvBonusText;
        RelativeLayout rightLayout;
    }
}
