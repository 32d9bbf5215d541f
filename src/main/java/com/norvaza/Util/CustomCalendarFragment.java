package com.norvaza.Util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.norvaza.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A month calendar in a dialog. The picked day is written into the given text view as
 * "dd/MM/yyyy", the form the search screens read back. Past days cannot be picked; with the
 * argument "departure_date" ("dd/MM/yyyy", for a return journey) neither can days before it.
 * Given a second (return date) text view, a departure picked after the return date moves the
 * return date to two days after the departure, as the search screens preset it.
 */
public class CustomCalendarFragment extends DialogFragment {

	private TextView dateView;
	private TextView returnView;
	private CalendarAdapter adapter;
	private TextView title;

	private final SimpleDateFormat display = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/** Used only when the system recreates the dialog; it then closes itself. */
	public CustomCalendarFragment() {
	}

	public CustomCalendarFragment(TextView dateView) {
		this.dateView = dateView;
	}

	public CustomCalendarFragment(TextView dateView, TextView returnView) {
		this.dateView = dateView;
		this.returnView = returnView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		if (dateView == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.util_calendar_dialog, container, false);
		if (dateView == null) {
			return v;
		}

		String minDate = iso.format(new Date());
		Bundle args = getArguments();
		if (args != null) {
			String departure = toIso(args.getString("departure_date"));
			if (departure != null && departure.compareTo(minDate) > 0) {
				minDate = departure;
			}
		}
		String selected = toIso(dateView.getText().toString());
		String shown = (selected == null || selected.compareTo(minDate) < 0) ? minDate : selected;

		Calendar shownDay = new GregorianCalendar(Locale.US);
		try {
			shownDay.setTime(iso.parse(shown));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new CalendarAdapter(getActivity(), shownDay);
		adapter.setMinDate(minDate);
		adapter.setSelectedDate(selected == null ? "" : selected);

		title = (TextView) v.findViewById(R.id.util_calendar_title);
		title.setText(adapter.getMonthTitle());

		GridView grid = (GridView) v.findViewById(R.id.util_calendar_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.isEnabled(position)) {
					onDatePicked(adapter.getDate(position));
				}
			}
		});

		Button previous = (Button) v.findViewById(R.id.util_calendar_previous);
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adapter.previousMonth();
				title.setText(adapter.getMonthTitle());
			}
		});
		Button next = (Button) v.findViewById(R.id.util_calendar_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adapter.nextMonth();
				title.setText(adapter.getMonthTitle());
			}
		});
		Button cancel = (Button) v.findViewById(R.id.util_calendar_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void onDatePicked(String date) {
		try {
			Date picked = iso.parse(date);
			dateView.setText(display.format(picked));
			if (returnView != null) {
				String ret = toIso(returnView.getText().toString());
				if (ret == null || ret.compareTo(date) < 0) {
					Calendar c = new GregorianCalendar(Locale.US);
					c.setTime(picked);
					c.add(Calendar.DATE, 2);
					returnView.setText(display.format(c.getTime()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismiss();
	}

	/** "dd/MM/yyyy" as "yyyy-MM-dd", or null when the text is no such date. */
	private String toIso(String text) {
		if (text == null) {
			return null;
		}
		try {
			display.setLenient(false);
			return iso.format(display.parse(text.trim()));
		} catch (Exception e) {
			return null;
		}
	}
}
