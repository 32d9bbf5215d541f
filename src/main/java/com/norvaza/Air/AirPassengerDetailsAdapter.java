/*
 * Builds one passenger form row per position, labelling rows in order as adults, then children,
 * then infants from counts the constructor reads from NorvaZaPrefs. getView reuses rows through
 * ViewHolderItem, refills their fields from the AirPassengerDetails static arrays, and wires click
 * handlers on the title, birth date and passport expiry views. A title click opens populateData's
 * dropdown. A date click first stores the tapped view in the shared dob or dateOfExp field and
 * then shows a DatePickerDialog; the matching OnDateSetListener later writes the formatted date
 * into that stored view. Each bound row also resizes the parent container after its first layout.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AirPassengerDetailsAdapter extends BaseAdapter {

	/**
	 * Created once with the adapter's creation time and only read, so both date dialogs always
	 * open on that day rather than on a previously picked date.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	/**
	 * Titles offered to adult rows; titleStringChild holds the titles used for both child and
	 * infant rows.
	 */
	ArrayList<String> titleString = new ArrayList<String>();
	ArrayList<String> typeString = new ArrayList<String>();
	ArrayList<String> titleStringChild = new ArrayList<String>();
	/**
	 * Target view for the next passport expiry pick, set by a row's click handler just before
	 * chooseDatePass and read by updateLabelPass; only one pending target exists at a time, shared
	 * by all rows.
	 */
	TextView dateOfExp;
	/**
	 * Row count reported by getCount; rows past adultCount + childCount + infantCount match none
	 * of the label branches in getView.
	 */
	int count;
	/**
	 * These defaults are overwritten in the constructor by the values stored in preferences.
	 */
	int adultCount = 1;
	int childCount = 0;
	int infantCount = 0;
	TextView dob;
	DatePicker dpResult;
	Activity act;
	LayoutInflater inflater;
	/**
	 * Holds the row most recently returned by getView; the global layout listener reads this field
	 * when it fires, not the row that registered it.
	 */
	View vi;
	private NorvaZaPrefs norvaZaPrefs;

	/**
	 * Stores count as the row total and loads the Childs, Infants and Adults preferences, which
	 * decide how getView labels each position, so those preferences must be written before the
	 * adapter is built.
	 */
	public AirPassengerDetailsAdapter(Activity activity, int count) {
		act = activity;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.count = count;
		dpResult = new DatePicker(act);
		norvaZaPrefs = new NorvaZaPrefs(activity);
		titleString.add("Mr");
		titleString.add("Ms");
		titleString.add("Mrs");
		titleString.add("Dr");
		titleStringChild.add("Miss");
		titleStringChild.add("Mstr");
		typeString.add("ADT");
		typeString.add("CHD");
		typeString.add("INF");
		childCount = norvaZaPrefs.getInt("Childs");
		infantCount = norvaZaPrefs.getInt("Infants");
		adultCount = norvaZaPrefs.getInt("Adults");
	}

	@Override
	public int getCount() {

		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		vi = convertView;
		ViewHolderItem viewHolder;
		// A new row is inflated and its views looked up once, cached in a ViewHolderItem stored as
		// the row tag; recycled rows fetch that holder instead.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.air_pax_detail_row, null);

			viewHolder = new ViewHolderItem();
			viewHolder.passCount = (TextView) vi.findViewById(R.id.pass_count);
			viewHolder.dob = (TextView) vi.findViewById(R.id.pas_dob);
			viewHolder.type = (TextView) vi.findViewById(R.id.pas_type_name);
			viewHolder.title = (TextView) vi.findViewById(R.id.pas_title);
			viewHolder.passportExpiry = (TextView) vi
					.findViewById(R.id.pas_passprt_expiry_date);
			viewHolder.pas_passport = (EditText) vi
					.findViewById(R.id.pas_passport);
			viewHolder.pas_visa_number = (EditText) vi
					.findViewById(R.id.pas_visa_number);
			viewHolder.pass_first_name = (EditText) vi
					.findViewById(R.id.pas_first_name);
			viewHolder.pass_last_name = (EditText) vi
					.findViewById(R.id.pas_last_name);
			viewHolder.tvAgeLimit = (TextView) vi
					.findViewById(R.id.pass_age_limit);
			// IsDomestic is checked only at inflation, so a recycled row keeps the choice made
			// then: domestic rows hide the passport field and end input with Done on the last
			// name, others move Next from it.
			if (norvaZaPrefs.getBoolean("IsDomestic")) {
				viewHolder.pas_passport.setVisibility(View.GONE);
				viewHolder.pass_last_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				viewHolder.pass_last_name
						.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			vi.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		viewHolder.type.setClickable(false);
		// The passenger type label is shown only when at least one child or infant is booked.
		if (norvaZaPrefs.getInt("Childs") == 0
				&& norvaZaPrefs.getInt("Infants") == 0) {
			viewHolder.type.setVisibility(View.GONE);
		} else {
			viewHolder.type.setVisibility(View.VISIBLE);
		}
		// Final copy of the holder so the anonymous click listeners below capture this row's
		// views.
		final ViewHolderItem item = viewHolder;

		// Example with 2 adults, 1 child, 1 infant: positions 0 and 1 give Adult 1 and Adult 2;
		// position 2 gives 3 - 2 = 1 <= 1, Child 1; position 3 gives 4 - 3 = 1 <= 1, Infant 1. A
		// position past all counts matches no branch and a recycled row keeps its old labels and
		// title listener.
		if (position + 1 <= adultCount) {
			viewHolder.passCount.setText("Adult " + (position + 1));
			viewHolder.tvAgeLimit.setText("(>12 Years)");
			viewHolder.type.setText("ADT");
			viewHolder.title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					populateData(item.title, titleString);
				}

			});
		} else if (position + 1 - adultCount <= childCount) {
			viewHolder.passCount.setText("Child "
					+ (position + 1 - adultCount));
			viewHolder.tvAgeLimit.setText("(2 To 12 Years)");
			viewHolder.type.setText("CHD");
			viewHolder.title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					populateData(item.title, titleStringChild);
				}

			});

		} else if (position + 1 - (adultCount + childCount) <= infantCount) {
			viewHolder.passCount.setText("Infant "
					+ (position + 1 - (adultCount + childCount)));
			viewHolder.tvAgeLimit.setText("(<2 Years)");
			viewHolder.type.setText("INF");
			viewHolder.title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					populateData(item.title, titleStringChild);
				}

			});
		}
		// Restores values kept in the AirPassengerDetails static arrays, indexed by row position.
		// Each array is skipped while it has length 0; otherwise it needs at least count entries.
		// An empty entry, or a skipped array, clears the field.
		if (AirPassengerDetails.selectedTitle.length > 0 && !TextUtils.isEmpty(AirPassengerDetails.selectedTitle[position]) ) {
			viewHolder.title.setText(AirPassengerDetails.selectedTitle[position]);
		} else {
			viewHolder.title.setText("");
		}

		if (AirPassengerDetails.enteredFirstName.length > 0 && !TextUtils.isEmpty(AirPassengerDetails.enteredFirstName[position]) ){
			viewHolder.pass_first_name.setText(AirPassengerDetails.enteredFirstName[position]);
		} else {
			viewHolder.pass_first_name.setText("");
		}
		
		if (AirPassengerDetails.enteredLastName.length > 0 && !TextUtils.isEmpty(AirPassengerDetails.enteredLastName[position]) ){
			viewHolder.pass_last_name.setText(AirPassengerDetails.enteredLastName[position]);
		} else {
			viewHolder.pass_last_name.setText("");
		}
		// Unlike the other fields there is no else branch, so with no stored type the label keeps
		// the ADT, CHD or INF text set above.
		if (AirPassengerDetails.SelectedType.length > 0 && !TextUtils.isEmpty(AirPassengerDetails.SelectedType[position])){
			viewHolder.type.setText(AirPassengerDetails.SelectedType[position]);
		}


		if (AirPassengerDetails.enteredPassport.length > 0 && !TextUtils.isEmpty(AirPassengerDetails.enteredPassport[position])){
			viewHolder.pas_passport.setText(AirPassengerDetails.enteredPassport[position]);
		} else {
			viewHolder.pas_passport.setText("");
		}

		if (AirPassengerDetails.selectedDob.length > 0 && !TextUtils.isEmpty(AirPassengerDetails.selectedDob[position])) {
			viewHolder.dob.setText(AirPassengerDetails.selectedDob[position]);
		} else {
			viewHolder.dob.setText("");
		}	
		
		// Listeners are set on every bind so a recycled row always points at its current holder
		// views.
		viewHolder.passportExpiry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dateOfExp = item.passportExpiry;
				chooseDatePass();
			}

		});

		viewHolder.dob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dob = item.dob;
				chooseDate();
			}

		});

		// Resize the list container so that all rows fit without scrolling.
		ViewTreeObserver vto = vi.getViewTreeObserver();
		// The listener removes itself on its first call, then sets the parent height to row count
		// times this row's measured height, which assumes all rows are the same height; 4 rows of
		// 120 px give 480 px.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = vi.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				vi.getMeasuredWidth();
				int height = vi.getMeasuredHeight();
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, getCount() * height);
				parent.setLayoutParams(layoutParams);

			}

		});

		return vi;
	}

	/**
	 * The picked date goes to listener d, which writes into dob, so dob must be assigned before
	 * this is called, as the row's click handler does.
	 */
	public void chooseDate() {

		DatePickerDialog dia = new DatePickerDialog(this.act, d,
				dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		dia.show();

	}

	/**
	 * The Calendar keeps the current time of day and is built just before todayDate, so picking
	 * today is not after now and is accepted; only a later day is rejected with a toast, leaving
	 * the label unchanged.
	 */
	private OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Date myDate = new Date(cal.getTimeInMillis());
			Date todayDate = new Date();

			if (myDate.after(todayDate)) {

				dpResult.updateDate(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				Toast.makeText(act, "Future dates are not allowed",
						Toast.LENGTH_LONG).show();

			} else {

				dpResult.init(year, monthOfYear, dayOfMonth, null);

				updateLabel(cal);

			}

		}

	};

	/**
	 * Formats with a four-digit year and two-digit month and day; a pick of year 2010, monthOfYear
	 * 2, day 5 becomes 2010/03/05 because the dialog's month is zero-based.
	 */
	private void updateLabel(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		dob.setText(sdf.format(cal.getTime()));

	}

	/**
	 * Same dialog as chooseDate, but results go to datePass and are written into dateOfExp.
	 */
	public void chooseDatePass() {

		DatePickerDialog dia = new DatePickerDialog(this.act, datePass,
				dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		dia.show();

	}

	/**
	 * The reverse of d: only a day after the current moment is accepted; since the Calendar is
	 * built just before todayDate, picking today counts as past and shows the toast.
	 */
	private OnDateSetListener datePass = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Date myDate = new Date(cal.getTimeInMillis());
			Date todayDate = new Date();

			if (myDate.after(todayDate)) {

				dpResult.init(year, monthOfYear, dayOfMonth, null);

				updateLabelPass(cal);

			} else {
				dpResult.updateDate(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				Toast.makeText(act, "No Past date", Toast.LENGTH_LONG).show();

			}

		}

	};

	private void updateLabelPass(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		dateOfExp.setText(sdf.format(cal.getTime()));

	}

	/**
	 * Shows lst in a dropdown anchored to txtview, using the gift card row layout; choosing an
	 * entry copies its text into txtview and closes the popup.
	 */
	public void populateData(final TextView txtview,
			final ArrayList<String> lst) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
				R.layout.gift_card_custom_row, lst);
		final ListPopupWindow drpDownList = new ListPopupWindow(act);
		drpDownList.setModal(true);
		drpDownList.setVerticalOffset(5);
		drpDownList.setAdapter(adapter);
		drpDownList.setAnchorView(txtview);
		drpDownList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				txtview.setText(lst.get(position));
				drpDownList.dismiss();
			}
		});
		drpDownList.show();
	}

	/**
	 * Caches the views of one row, found once at inflation and stored as the row's tag.
	 */
	static class ViewHolderItem {
		TextView title;
		TextView type;
		EditText pass_first_name;
		EditText pass_last_name;
		EditText pas_passport;
		EditText pas_visa_number;
		TextView dob;
		TextView passportExpiry;
		TextView passCount;
		TextView tvAgeLimit;
	}

}
