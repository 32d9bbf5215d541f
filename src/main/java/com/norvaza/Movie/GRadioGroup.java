package com.norvaza.Movie;

import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvaza.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Handles RadioButtons on a screen so that only one button can be checked at a time,
 * even when the buttons reside in different parents.
 */
public class GRadioGroup {
	
	List<RadioButton> radios = new ArrayList<RadioButton>();
	MovieSeatClassSelection movie;
	/**
	 * Buttons whose ID is not found under the given view are skipped, so the group holds only the
	 * buttons that exist.
	 */
	public GRadioGroup(View activity, int... radiosIDs) 
	{
		for (int radioButtonID : radiosIDs)
		{
			RadioButton rb = (RadioButton) activity.findViewById(radioButtonID);
			if(rb != null)
			{
				radios.add(rb);
				rb.setOnClickListener(onClick);				
			}
		}
	}
	
	public GRadioGroup(Vector<RadioButton> radio, MovieSeatClassSelection movie) {
		this.movie=movie;
		for (int i=0;i<radio.size();i++)
		{
			RadioButton rb =radio.elementAt(i);
			radios.add(rb);
			rb.setOnClickListener(onClick);				
		}
	}

	View.OnClickListener onClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Unchecks every button first, then checks only the clicked one. This lets buttons in
			// different parents act as one group.
			for (RadioButton rb : radios)
			{
				ViewParent p = rb.getParent();
				// An exact class match, so a RadioGroup subclass falls through to the per-button
				// uncheck.
				if (p.getClass().equals(RadioGroup.class))
				{
					RadioGroup rg = (RadioGroup)p; 
					rg.clearCheck();
				}else
				{
					rb.setChecked(false);
				}
			}
			if (v.getClass().equals(RadioButton.class))
			{
				((RadioButton)v).setChecked(true);
				
			}
			
			// After any click, the amount on MovieSeatClassSelection is reset to the currency
			// label when movie is set. Only the Vector constructor sets movie.
			if (movie != null)
			{
				MovieSeatClassSelection.setAmount(movie.getResources().getString(R.string.Rs));
			}
		}
	};
}
