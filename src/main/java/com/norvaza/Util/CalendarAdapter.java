package com.norvaza.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvaza.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of one month for a 7-column calendar grid, weeks starting on Sunday. Cells before the
 * first day of the month are blank. Dates are handled as "yyyy-MM-dd" texts, which sort in date
 * order. Days before the minimum date are greyed and cannot be picked.
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	/** First day of the month shown. */
	private GregorianCalendar month;
	/** The date the adapter was made with, "yyyy-MM-dd". */
	private String curentDateString;
	private String selectedDate;
	private String minDate = "";
	private String today;
	private List<String> days = new ArrayList<String>();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * Shows the month of the given date; the calendar passed in is not changed.
	 */
	public CalendarAdapter(Context c, Calendar monthCalendar) {
		mContext = c;
		curentDateString = df.format(monthCalendar.getTime());
		selectedDate = curentDateString;
		today = df.format(new GregorianCalendar(Locale.US).getTime());
		month = new GregorianCalendar(Locale.US);
		month.clear();
		month.set(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH), 1);
		refreshDays();
	}

	/** The date the adapter was made with, as "yyyy-MM-dd". */
	public String getCurentDateString() {
		return curentDateString;
	}

	/** Marks a day ("yyyy-MM-dd") as the chosen one. */
	void setSelectedDate(String date) {
		selectedDate = date;
		notifyDataSetChanged();
	}

	/** Days before this date ("yyyy-MM-dd") cannot be picked. */
	void setMinDate(String date) {
		minDate = date == null ? "" : date;
		notifyDataSetChanged();
	}

	/** "March 2024". */
	String getMonthTitle() {
		return new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime());
	}

	void previousMonth() {
		month.add(Calendar.MONTH, -1);
		refreshDays();
	}

	void nextMonth() {
		month.add(Calendar.MONTH, 1);
		refreshDays();
	}

	/** The date of a cell as "yyyy-MM-dd", or "" for a blank cell. */
	String getDate(int position) {
		return days.get(position);
	}

	private void refreshDays() {
		days.clear();
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int i = 0; i < blanks; i++) {
			days.add("");
		}
		GregorianCalendar day = (GregorianCalendar) month.clone();
		int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < count; i++) {
			days.add(df.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		String date = days.get(position);
		return date.length() > 0 && date.compareTo(minDate) >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView dayView;
		if (convertView == null) {
			dayView = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.util_calendar_day, parent, false);
		} else {
			dayView = (TextView) convertView;
		}
		String date = days.get(position);
		if (date.length() == 0) {
			dayView.setText("");
			dayView.setBackgroundColor(0x00000000);
			return dayView;
		}
		dayView.setText(String.valueOf(Integer.parseInt(date.substring(8))));
		dayView.setTextColor(isEnabled(position) ? 0xFF1A1A1A : 0xFFBBBBBB);
		dayView.setTypeface(null, date.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
		dayView.setBackgroundColor(date.equals(selectedDate) ? 0xFFBBDEFB : 0x00000000);
		return dayView;
	}
}
