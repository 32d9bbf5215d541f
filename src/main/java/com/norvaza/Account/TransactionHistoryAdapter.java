/*
 * Binds a list of account history records to ListView rows, showing each record's type, day,
 * month, description, total amount and a coloured status. getView reuses row views through a
 * holder kept in each view's tag. For a merchandise gift-card record whose status is Activate, the
 * status becomes a link that posts the record's order id. activateHandler reads that reply and, on
 * success, asks the owning fragment to reload the history through makeApiCall.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class TransactionHistoryAdapter extends BaseAdapter {
	/**
	 * The fragment passes its own list here, and the adapter keeps that same reference. getCount
	 * and getItem read it directly, so it must not be null.
	 */
	public List<CommonAccountObject> data;

	/**
	 * Each adapter holds the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;
	Activity activity;
	/**
	 * Drops trailing zeros and keeps at most two decimals, so 10.0 prints as 10 and 3.456 as 3.46.
	 */
	DecimalFormat df = new DecimalFormat("#.##");
	TransactionHistoryFragment fragment;

	/**
	 * Compared case-insensitively with the record description. This constant, the merchandise
	 * booking type and an Activate status together select the activation branch in getView.
	 */
	public static final String SBI_GIFT_CARD = "SBI Gift Card";
	public static final String MERCHANDISE_BOOKING_TYPE = "Merchandise";

	public TransactionHistoryAdapter(Fragment fragment,
			List<CommonAccountObject> data) {
		// Because of this cast, the adapter works only under TransactionHistoryFragment, and any
		// other fragment type throws ClassCastException here. The fragment must already be
		// attached, because its activity supplies the inflater.
		this.fragment = (TransactionHistoryFragment) fragment;
		this.activity = this.fragment.getActivity();
		this.data = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return data.size();
	}

	public CommonAccountObject getItem(int position) {
		return data.get(position);
	}

	/**
	 * Positions serve as ids, so an id names a row slot, not a record, and it changes when the
	 * list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolderItem {
		TextView tvEarnType;
		TextView tvEarnDate;
		TextView tvEarnMonth;
		TextView tvEarnMerchant;
		TextView tvEarnAmount;
		TextView tvEarnPoint;
		TextView tvTotalAmount;
		TextView tvCardAmount;
		TextView tvMerchantDescription;
		TextView tvEarnStatus;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolderItem viewHolder;
		// A new row is inflated and its views are looked up once. A recycled row takes its holder
		// back from the tag, so the tag must be set before the first return.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.tranaction_list_row, null);
			viewHolder = new ViewHolderItem();
			viewHolder.tvEarnType = (TextView) vi
					.findViewById(R.id.earnbookingType);
			viewHolder.tvEarnDate = (TextView) vi
					.findViewById(R.id.earn_date);
			viewHolder.tvEarnMonth = (TextView) vi
					.findViewById(R.id.earn_month);
			viewHolder.tvEarnMerchant = (TextView) vi
					.findViewById(R.id.earntransaction);
			viewHolder.tvTotalAmount = (TextView) vi
					.findViewById(R.id.total_amount);
			viewHolder.tvEarnStatus = (TextView) vi
					.findViewById(R.id.earn_status);
			vi.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) vi.getTag();
		}

		final CommonAccountObject info = data.get(position);

		String date = "";
		String month = "";
		// The server date is parsed as date and time without a zone. The row shows the two-digit
		// day of month and, separately, the short month with a two-digit year. If parsing fails,
		// both stay empty, so no value from a recycled row is left showing.
		SimpleDateFormat fromUser = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat myFormat = new SimpleDateFormat("dd");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy");
		try {
			date = myFormat.format(fromUser.parse(info.getDateCreated()));
			month = monthFormat.format(fromUser.parse(info.getDateCreated()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		viewHolder.tvEarnType.setText(info.getBookingType());
		viewHolder.tvEarnDate.setText(date);
		viewHolder.tvEarnMonth.setText(month);
		viewHolder.tvEarnMerchant.setText(info.getDescription());
		// Puts a currency symbol and a space in front of the formatted total.
		viewHolder.tvTotalAmount.setText("\u20b9 "
				+ df.format(info.getTotalAmount()));

		// A reused row loses its last status tap; an empty status clears the text.
		viewHolder.tvEarnStatus.setOnClickListener(null);
		viewHolder.tvEarnStatus.setClickable(false);
		if (!TextUtils.isEmpty(info.getBookStatus())) {
			// All three checks ignore case. A merchandise gift-card row with any other status
			// falls through to the colour branches below.
			if (info.getBookingType().equalsIgnoreCase(MERCHANDISE_BOOKING_TYPE)
					&& info.getDescription().equalsIgnoreCase(SBI_GIFT_CARD)
					&& info.getBookStatus().equalsIgnoreCase("Activate")) {
				viewHolder.tvEarnStatus.setTextColor(Color.parseColor("#007eff"));
				viewHolder.tvEarnStatus.setText(Html.fromHtml("<u>Activate Gift Card</u>"));
				// The listener captures this row's record, so the posted order id matches the
				// displayed row even after scrolling, because each rebind clears or replaces the
				// listener.
				viewHolder.tvEarnStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							JSONObject obj = new JSONObject();
							obj.put("SupplierPurchaseOrder",
									info.getCustomOrderId());
							PostToUrl.normalPost(
									"https://api.loyalty.example/v9/GiftCard/GiftCardActivation",
									obj, activateHandler, activity);
						} catch (Exception e) {

						}

					}
				});

				// let's activate
			} else if (info.getBookStatus().toLowerCase().contains("fail")) {
				// This test runs before the success test, so a status containing both words gets
				// this colour.
				viewHolder.tvEarnStatus.setTextColor(Color.parseColor("#F44336"));
				viewHolder.tvEarnStatus.setText(info.getBookStatus());
			} else if (info.getBookStatus().toLowerCase().contains("success")) {
				viewHolder.tvEarnStatus.setTextColor(Color.parseColor("#5DFC0A"));
				viewHolder.tvEarnStatus.setText(info.getBookStatus());
			} else {
				// Any other non-empty status is shown unchanged in a third colour.
				viewHolder.tvEarnStatus.setTextColor(Color.parseColor("#F7A039"));
				viewHolder.tvEarnStatus.setText(info.getBookStatus());
			}
		} else {
			viewHolder.tvEarnStatus.setText("");
		}
		return vi;

	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter. It handles only what 2, which carries the reply body under the key
	 * text, and ignores other codes.
	 */
	public Handler activateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				try {
					Gson gson = new Gson();
					ActivateGiftModel activate = gson.fromJson(msg.getData()
							.getString("text"), ActivateGiftModel.class);
					int success = activate.getSucceeded();
					String message = activate.getMessage();
					// On success, the fragment reloads the history so the row's status can change,
					// and the alert then shows the server's message.
					if (success == 1) {
						fragment.makeApiCall();
						notifyDataSetChanged();

						Utils.showInformationAlert(message,
								(FragmentActivity) activity, "Success");
					} else {

						Toast.makeText(activity,
								R.string.error_text,
								Toast.LENGTH_LONG).show();

					}

				} catch (Exception e) {
					// Malformed or empty replies also end here, because a null model fails at
					// getSucceeded.
					Toast.makeText(activity, R.string.error_text,
							Toast.LENGTH_LONG).show();

				}
				break;

			}

		}
	};
}
