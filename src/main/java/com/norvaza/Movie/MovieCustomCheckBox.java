/*
 * Gives a seat checkbox one of four looks: blank seats are hidden but keep their layout space,
 * blocked and booked seats are disabled with their own drawables, and available seats are enabled
 * with the custom checkbox drawable.
 */
package com.norvaza.Movie;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.norvaza.R;

public class MovieCustomCheckBox extends CheckBox
{

	public MovieCustomCheckBox(Context context) 
	{
		
		super(context);
	
	}

	public void setBlankSeat()
	{
	this.setButtonDrawable(R.drawable.movie_avail);
	this.setVisibility(View.INVISIBLE);
	}
	public void setBlockedSeat()
	{
	   this.setEnabled(false);
	   this.setButtonDrawable(R.drawable.movie_not_avail);
	}
	public void setBookedSeat()
	{     
		  this.setButtonDrawable(R.drawable.movie_booked);
		  this.setEnabled(false);
	}
	public void setAvailableSeat()
	{
		this.setButtonDrawable(R.xml.movie_custom_checkbox);
		this.setEnabled(true);
	}
	
}
