/*
 * A passenger-count dialog with three number pickers for adults, children and infants. Starting
 * values come from the three TextViews given to the constructor, and OK writes the chosen values
 * back to them and to static counts on AirSearchFragmentdemo. Adults range from 1 to 9, children
 * from 0 to 9 minus adults, and infants from 0 to the adult count. Changing adults recomputes the
 * other two ranges.
 */
package com.norvaza.Air;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvaza.R;

import net.simonvt.numberpicker.NumberPicker;

@SuppressLint("CommitPrefEdits")
public class Passanger_dialog_Fragment extends DialogFragment {
	private NumberPicker adultNumberPicker;
	private NumberPicker childNumberPicker;
	private NumberPicker infantNumberPicker;
	/**
	 * Starts at 1 to match the adult picker's minimum.
	 */
	int adultCount = 1;
	int childCount;
	int infantCount;
	/**
	 * Caps the adult picker and, through the child maximum of maxValue minus adults, the adult and
	 * child total.
	 */
	int maxValue = 9;
	int minValue = 0;
	TextView adult, child, infant;
	Button btn_Cancel_numPicker;
	Button btn_Ok_numPicker;
	Dialog dialog;
	private FragmentActivity fragmentActivity;
	private TextView textWarning;
	
	/**
	 * Framework-style empty constructor. It leaves the views and activity null, which sends
	 * onCreateDialog to its dismiss branch.
	 */
	public Passanger_dialog_Fragment() {
	}

	/**
	 * The views and activity are held only in fields, not in arguments, so an instance the system
	 * recreates reaches the null guard instead.
	 */
	public Passanger_dialog_Fragment(FragmentActivity fragmentActivity1,
			TextView adultPass, TextView childPass, TextView infantPass) {
		adult = adultPass;
		child = childPass;
		infant = infantPass;
		this.fragmentActivity = fragmentActivity1;
	}

	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Without the views there is nothing to read or write, so the fragment closes and returns
		// the default dialog.
		if (fragmentActivity == null || adult == null || child == null || infant == null) {
			dismiss();
			return super.onCreateDialog(savedInstanceState);
		}
        dialog = new Dialog(fragmentActivity,R.style.SampleThemeLight);
        dialog.setTitle("Select Passengers");
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_number_piker);
        dialog.setContentView(R.layout.passangerfragment);
		adultNumberPicker = (NumberPicker) dialog.findViewById(R.id.adultNumberPicker);
		childNumberPicker = (NumberPicker) dialog.findViewById(R.id.childNumberPicker);
		infantNumberPicker = (NumberPicker) dialog.findViewById(R.id.infantNumberPicker);
		
	    textWarning=(TextView) dialog.findViewById(R.id.textWarning);
	    
		adultNumberPicker.setMaxValue(maxValue);
		adultNumberPicker.setMinValue(1);
		// Each TextView must hold an integer, or parseInt throws. With adult "3", the picker shows
		// 3, children run from 0 to 6 and infants from 0 to 3.
		if (Integer.parseInt(adult.getText().toString()) != 1) {
			adultNumberPicker.setValue(Integer.parseInt(adult.getText()
					.toString()));
			adultCount = Integer.parseInt(adult.getText().toString());
			childNumberPicker.setMinValue(minValue);
			childNumberPicker.setMaxValue(maxValue - adultCount);
			infantNumberPicker.setMinValue(minValue);
			infantNumberPicker.setMaxValue(adultCount);
		} else {
			// With one adult, children are capped at 8 and infants at the adult picker's current
			// value.
			childNumberPicker.setMaxValue(maxValue - 1);
			infantNumberPicker.setMaxValue(adultNumberPicker.getValue());
		}
		// Without wrapping, scrolling past 9 stops instead of jumping back to the minimum.
		adultNumberPicker.setWrapSelectorWheel(false);
		adultNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// With 7 adults and 2 children, the child maximum becomes 2 and 7 + 2 reaches 9, so the
		// warning shows for 2000 ms and then hides.
		adultNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {
								adultCount = newVal;
								childNumberPicker.setMinValue(minValue);
								childNumberPicker.setMaxValue(maxValue - newVal);
								infantNumberPicker.setMinValue(minValue);
								infantNumberPicker.setMaxValue(newVal);	
								if((childNumberPicker.getValue() + adultCount)>=9){
									textWarning.setVisibility(View.VISIBLE);
									textWarning.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											textWarning.setVisibility(View.GONE);
										}
									}, 2000);
									
								}
							}
						});

		childNumberPicker.setMinValue(minValue);
		if (Integer.parseInt(child.getText().toString()) != 0) {
			childNumberPicker.setValue(Integer.parseInt(child.getText()
					.toString()));
			childCount = Integer.parseInt(child.getText().toString());
		} else {
			adultNumberPicker.setMaxValue(maxValue);
		}
		childNumberPicker.setWrapSelectorWheel(false);
		childNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		childNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {

								// Tracks the child value and re-asserts the adult minimum of 1;
								// the child range itself is set only by the adult listener.
								childCount = newVal;
								adultNumberPicker.setMinValue(1);
								Log.e("PassengerDialog", newVal + "");
							}
						});
		infantNumberPicker.setMinValue(minValue);
		if (Integer.parseInt(infant.getText().toString()) != 0) {
			infantNumberPicker.setValue(Integer.parseInt(infant.getText()
					.toString()));
			infantCount = Integer.parseInt(infant.getText().toString());
		}
		infantNumberPicker.setWrapSelectorWheel(false);
		infantNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		infantNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {

								infantCount = newVal;
							}
						});

		btn_Cancel_numPicker = (Button) dialog.findViewById(R.id.btn_Cancel_numPicker);
		btn_Ok_numPicker = (Button) dialog.findViewById(R.id.btn_Ok_numPicker);
		// Writes the pickers' current values, not the count fields, to the TextViews and to
		// AirSearchFragmentdemo's static counts.
		btn_Ok_numPicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("in button pick" + childCount);
				Log.e("PassengerDialog", "childCount" + childNumberPicker.getValue());
				adult.setText(adultNumberPicker.getValue() + "");
				child.setText(childNumberPicker.getValue() + "");
				infant.setText(infantNumberPicker.getValue() + "");
				AirSearchFragmentdemo. adultCount=adultNumberPicker.getValue();
				AirSearchFragmentdemo. childCount=childNumberPicker.getValue();
				AirSearchFragmentdemo. infantCount=infantNumberPicker.getValue();
				dialog.dismiss();
			}
		});

		// Cancel closes without writing anything back.
		btn_Cancel_numPicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		return  dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
