/*
 * Lets the user pick a region, a venue in that region and a show date, then fetches the venue's
 * show timings and opens a movie list screen with them. Each choice is written to the activity's
 * norvaZaPrefs store. Each server reply arrives on a Handler that refills a pair of parallel
 * name/code vectors and rebuilds the matching picker. Picking a region requests venues and picking
 * a venue requests dates; changing a higher choice clears the choices below it. Before navigating
 * away, saveSelections stores the lists and indexes so the next onActivityCreated can rebuild the
 * pickers from prefs without asking for venues and dates again.
 */
package com.norvaza.Movie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of the three pickers. Names and codes live in vectors that are filled and
 * cleared in pairs, so index i of a name vector and index i of its code vector describe the same
 * entry. selectedRegion, selectedVenue and selectedDate are indexes into these vectors, with -1
 * meaning nothing is chosen.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MovieMainTheatreFragment extends Fragment implements ActionMode.Callback{
	private AutoCompleteTextView autoCompleteTheatreRegion;
	Dropdown movieVenues,movieDates;
	ImageView picture;
	ArrayAdapter<String> venueAdapter ,dateAdapter;
	ListPopupWindow venuePopupWindow, datePopupWindow;
	/*servercall objects*/
	Vector<String> dates=new Vector<String>();
	Vector<String> datesCodes=new Vector<String>();
	
	/**
	 * Region names feed the autocomplete adapter. regionsCodes holds the matching codes, which are
	 * sent as RegionCode.
	 */
	Vector<String> regionsList=new Vector<String>();
	Vector<String> venueList=new Vector<String>();
	
	Vector<String> regionsCodes=new Vector<String>();
	Vector<String> venueCodes=new Vector<String>();

	/**
	 * selectedVenue also acts as the restore flag: onActivityCreated reloads it from prefs, and
	 * when it is not -1 all three lists are rebuilt from the saved JSON.
	 */
	int selectedVenue=-1,selectedRegion=-1,selectedDate=-1;
	/**
	 * Set only by a region list reply, to whether that reply succeeded. While it is true, later
	 * onActivityCreated calls on this instance skip the region request.
	 */
	private boolean isDataLoaded = false;
	Button search;
	Gson gson=new Gson();
	private TalletorActivity activity;
	ArrayAdapter<String> regionAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.movie_main_theatre_fragment, container, false);
		 return rootView;
	}
	/**
	 * Reset to false just before a region list request, then set to true when the restored field
	 * text still matches the stored region name.
	 */
	protected boolean isRegionAlreadySelected;
	 @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast gives access to norvaZaPrefs, which every selection goes through. If the host
		// is not a TalletorActivity, this line throws ClassCastException.
		activity=(TalletorActivity) getActivity();
		autoCompleteTheatreRegion = (AutoCompleteTextView)getView().findViewById(R.id.auto_theatre_regions);
		// This fragment's onCreateActionMode returns false, so the text selection action mode
		// never starts for the region field and no cut/copy/paste bar appears.
		autoCompleteTheatreRegion.setCustomSelectionActionModeCallback(this);
		movieVenues = (Dropdown) getView().findViewById(R.id.dropdown_theatre_venue);
		movieDates = (Dropdown) getView().findViewById(R.id.dropdown_theatre_date);
		
		// The stored region text is restored before the TextWatcher is attached. If the order were
		// reversed, this setText would trigger the watcher and clear the saved venue and date.
		if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("previously_selected_region_name"))){
			autoCompleteTheatreRegion.setText(activity.norvaZaPrefs.getString("previously_selected_region_name"));
		}
		movieVenues.setHint("Venue*");
		movieDates.setHint("Date*");
		
		// The stored value under venue_date_code is the date's display name, so it can go straight
		// into the date field.
		if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_name"))){
			movieVenues.setText(activity.norvaZaPrefs.getString("venue_name"));
		}
		if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_date_code"))){
			movieDates.setText(activity.norvaZaPrefs.getString("venue_date_code"));
		}

		autoCompleteTheatreRegion.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including setText calls from code. Any text that differs
				// from the stored region name, compared ignoring case, drops the venue and date
				// choices. For example, typing "Nort" while "North" is stored clears them on the
				// first keystroke, and finishing with "north" does not bring them back.
				if(!s.toString().equalsIgnoreCase(activity.norvaZaPrefs.getString("previously_selected_region_name"))){

					venueList.clear();
					venueCodes.clear();
					dates.clear();
					datesCodes.clear();
					movieVenues.setText("");
					movieDates.setText("");
					movieDates.setHint("Date*");
					movieVenues.setHint("Venue*");
					activity.norvaZaPrefs.putString("venue_name","");
					activity.norvaZaPrefs.putString("venue_code","");
					activity.norvaZaPrefs.putString("venue_date_code","");
					// Writing -1 to selected_venue keeps the next onActivityCreated off the
					// restore-from-saved-lists path.
					activity.norvaZaPrefs.putInt("selected_venue",-1);

					selectedDate=-1;
					selectedVenue=-1;
				}
			}
		});
		
		

		autoCompleteTheatreRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	        	try{
					// Hiding the keyboard is best effort: any failure is swallowed so the
					// selection still goes ahead.
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(autoCompleteTheatreRegion.getWindowToken(),0);
	        	}catch(Exception e){ }
	        	// The clicked position counts within the adapter's filtered list, not within
	        	// regionsList. The region is therefore looked up by name in regionsList to get an
	        	// index that also fits regionsCodes. When the list is non-empty but nothing
	        	// matches, the else branch leaves position at 0.
	        	String selectedRegionStr=regionAdapter.getItem(position);
	        	Iterator<String> regionIterator=regionsList.iterator();
	        	while(regionIterator.hasNext()){
	        		String region=regionIterator.next();
	        		if(selectedRegionStr.equals(region)){
	        			position=regionsList.indexOf(region);
	        			break;
	        		}else{
	        			position=0;
	        		}
	        	}
	        	selectedRegion=position;
	        	// This setText fires the TextWatcher while prefs still hold the old region name,
	        	// so the venue and date are cleared there as well.
	        	autoCompleteTheatreRegion.setText(selectedRegionStr);
	        	selectedRegion=position;
	    		String selectedRegionName=regionsList.elementAt(position);
	    		String selectedRegionCode=regionsCodes.elementAt(position);
	    	    // The name and code must be stored before the venue request, because the request
	    	    // reads the code back from prefs.
	    	    activity.norvaZaPrefs.putString("previously_selected_region_name",selectedRegionName);	
				activity.norvaZaPrefs.putString("previously_selected_region_code",selectedRegionCode);	
			    venueList.clear();
				venueCodes.clear();
				dates.clear();
				datesCodes.clear();
				activity.norvaZaPrefs.putString("venue_date_code","");
				activity.norvaZaPrefs.putString("venue_code","");
		    	activity.norvaZaPrefs.putString("venue_name","");
		    	activity.norvaZaPrefs.putString("movie_code","");
		    	activity.norvaZaPrefs.putString("movie_name","");
		    	activity.norvaZaPrefs.putString("date_code","");
				movieDates.setHint("Date*");
				movieVenues.setHint("Venue*");
				

				selectedDate=-1;
				selectedVenue=-1;
				// The reply goes to venueHanddler, which replaces venueList and rebuilds the venue
				// popup. An IOException while starting the post shows the generic error; a
				// JSONException is only logged.
				try {
					JSONObject req = new JSONObject();
					req.put("RegionCode", activity.norvaZaPrefs.getString("previously_selected_region_code"));
		    		PostToUrl.normalPost("https://api.ticketing-service.example/v9/Movie/GetVenueList", req ,venueHanddler, getActivity());
				} catch (IOException e) {
					Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    });
		/*prefetch venues and dates if selected*/
		selectedVenue =activity.norvaZaPrefs.getInt("selected_venue");	

		if ((!isDataLoaded)) {
			isRegionAlreadySelected=false;
			try {
				PostToUrl.normalPost("https://api.ticketing-service.example/v9/Movie/GetRegionList",new JSONObject(),regionHanddler,getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(selectedVenue!=-1){
			// Each list is read back under the same key saveSelections wrote it to; the two sets
			// of keys must stay in step.
			String region =activity.norvaZaPrefs.getString("region_list");
			String regionCodes =activity.norvaZaPrefs.getString("region_code");
			String movies =activity.norvaZaPrefs.getString("venue_movie_list");
			String movieCodes =activity.norvaZaPrefs.getString("venue_list_movie_code");
			String date =activity.norvaZaPrefs.getString("date_list");
			String dateCodes =activity.norvaZaPrefs.getString("venue_list_date_code");
			
			selectedRegion =activity.norvaZaPrefs.getInt("selected_region");
			selectedDate =activity.norvaZaPrefs.getInt("selected_date");

			regionsCodes=gson.fromJson(regionCodes, new TypeToken<Vector<String>>(){}.getType());
			regionsList=gson.fromJson(region, new TypeToken<Vector<String>>(){}.getType());
			venueCodes=gson.fromJson(movieCodes, new TypeToken<Vector<String>>(){}.getType());
			venueList=gson.fromJson(movies, new TypeToken<Vector<String>>(){}.getType());
			datesCodes=gson.fromJson(dateCodes, new TypeToken<Vector<String>>(){}.getType());
			dates=gson.fromJson(date, new TypeToken<Vector<String>>(){}.getType());

			// updateVenue and updateDate set their fields from prefs, so the restored venue and
			// date names are displayed again.
			updateRegion();
			updateVenue();
			updateDate();

		}
		else{
			try{
				String previouslySelectedRegionName=activity.norvaZaPrefs.getString("previously_selected_region_name");
				String previouslySelectedRegionCode=activity.norvaZaPrefs.getString("previously_selected_region_code");	

				// Only when the field still shows the stored region, the region list is seeded
				// with that entry unless it already holds it. selectedRegion then refers to it
				// until the full region list arrives.
				if(!TextUtils.isEmpty(autoCompleteTheatreRegion.getText().toString())){
					if(autoCompleteTheatreRegion.getText().toString().equalsIgnoreCase(previouslySelectedRegionName)){

						isRegionAlreadySelected=true;
						// The contains check avoids a duplicate entry when regionsList already
						// holds this name, for example from an earlier region reply on this
						// instance.
						if(!regionsList.contains(previouslySelectedRegionName)){
							regionsList.add(previouslySelectedRegionName);
							regionsCodes.add(previouslySelectedRegionCode);
						}
						selectedRegion=regionsList.indexOf(previouslySelectedRegionName);
						updateRegion();

						JSONObject req = new JSONObject();
						req.put("RegionCode", previouslySelectedRegionCode);
						PostToUrl.normalPost("https://api.ticketing-service.example/v9/Movie/GetVenueList", req ,venueHanddler, getActivity());

						// If a venue code is stored, dates are requested at once, alongside the
						// venue request. The two replies may arrive in either order, and the venue
						// reply does not touch the date lists.
						if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_code")))
						{
							JSONObject params = new JSONObject();
							try {
								params.put("RegionCode", activity.norvaZaPrefs.getString("previously_selected_region_code"));
								params.put("VenueCode",activity.norvaZaPrefs.getString("venue_code"));
							} catch (JSONException e) {
								Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

							try {
								PostToUrl.normalPost("https://api.ticketing-service.example/v9/Movie/GetShowDatesVenuewise", params ,dateHanddler, getActivity());
							} catch (IOException e) {
								Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}



					}
				}

			}catch(Exception e){
				Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		search=(Button)getView().findViewById(R.id.movies_venue_search_submit);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/*hide keyboard if shown*/
				Utils.hideKeyboard(getActivity());

				/*check if any fields are empty*/
				if (validate()) {

					JSONObject params = new JSONObject();
					try {
						params.put("SearchBy", "venue");
						params.put("RegionCode",activity.norvaZaPrefs.getString("previously_selected_region_code"));
						params.put("VenueCode",activity.norvaZaPrefs.getString("venue_code"));
						// venue_date_code holds the date's display name; the request takes its code.
						int dateIndex=dates.indexOf(activity.norvaZaPrefs.getString("venue_date_code"));
						// This catches a stored date name that is not in the current dates, for
						// instance after the dates were cleared or replaced by a newer reply.
						if(dateIndex==-1){
							Utils.showErrorAlert("Please select date",getActivity(), "Error");
							return;
						}
						params.put("ShowDate",datesCodes.elementAt(dateIndex));

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
					}
					try {
						// The reply goes to movieListHandler, which opens the movie list screen
						// when the reply succeeds.
						PostToUrl.normalPost("https://api.ticketing-service.example/v9/Movie/GetShowTimings", params ,movieListHandler, getActivity());
					} catch (IOException e) {
						e.printStackTrace();	
						Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Logs an app activation event with the Facebook SDK every time this fragment resumes.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	/**
	 * Handles the region list reply. msg.what values 1 and 3 are shown as errors; value 2 carries
	 * the response body in the bundle's "text" string. When Succeeded is 1, both region vectors
	 * are replaced from each Data entry's regionNameField and regionCodeField.
	 */
	public Handler regionHanddler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2:
				/*got response ..*/
				JSONObject main;
				try{
					main = new JSONObject(msg.getData().getString("text"));
					int success=main.getInt("Succeeded");
					if(success==1)
					{
						JSONArray regions=main.getJSONArray("Data");
						regionsList.clear();
						regionsCodes.clear();
						for(int i=0;i<regions.length();i++)
						{
							JSONObject r=regions.getJSONObject(i);
							
							String regionName=r.getString("regionNameField");
							String regionCode=r.getString("regionCodeField");
							regionsList.add(regionName);
							regionsCodes.add(regionCode);
						}
						updateRegion();
						
						if(isRegionAlreadySelected){
							
						}

					} else {

						String message = main.getString("Message");
						Toast.makeText(getActivity(),message, Toast.LENGTH_LONG).show();
					}	
				
				// Focus and the cursor move to the end of the field after any reply that parses,
				// whether it succeeded or not, so the user can keep typing the region.
				try {
					autoCompleteTheatreRegion.setFocusableInTouchMode(true);
					autoCompleteTheatreRegion.requestFocus();
					autoCompleteTheatreRegion.setSelection(autoCompleteTheatreRegion.getText().length());
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Only a successful reply marks the data as loaded. After a failed reply, later
				// onActivityCreated calls request the regions again.
				isDataLoaded = (success==1);
				}catch(Exception e){
					// getActivity() returns null once the fragment is detached, so the toast
					// itself can throw; that failure is swallowed.
					try{
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					}catch(Exception e1){}
					e.printStackTrace();
				}
							
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Called after each change to regionsList. The null check matters after a restore from prefs,
	 * where fromJson can return null.
	 */
	private void updateRegion(){
		if(regionsList!=null){
			regionAdapter = new ArrayAdapter<String>(getActivity(),R.layout.gift_card_custom_row,regionsList);
			autoCompleteTheatreRegion.setAdapter(regionAdapter);
		}
	}

	/**
	 * Uses the same message protocol as regionHanddler. On success it resets selectedVenue,
	 * refills the venue vectors from venueNameField and venueCodeField, and rebuilds the popup.
	 * The stored venue_name is left alone, so updateVenue shows it again.
	 */
	public Handler venueHanddler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2:
				/*got response ..*/
				JSONObject main;
				try{
					main = new JSONObject(msg.getData().getString("text"));
					int success=main.getInt("Succeeded");
					if(success==1)
					{
						venueList.clear();
						venueCodes.clear();
						selectedVenue=-1;

						JSONArray regions=main.getJSONArray("Data");

						for(int i=0;i<regions.length();i++)
						{
							JSONObject r=regions.getJSONObject(i);
							venueList.add(r.getString("venueNameField"));
							venueCodes.add(r.getString("venueCodeField"));
						}
						updateVenue();
					}else{
						String message = main.getString("Message");
						if(message!=null)
						{
							try{
								Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}catch(Exception e){
					try{
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					}catch(Exception e1){}
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces dates and datesCodes from each Data entry's Name and Value, then rebuilds the date
	 * popup. Any failure only shows the generic error toast.
	 */
	public Handler dateHanddler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2:
				/*got response ..*/
				JSONObject main;
				try{
					main = new JSONObject(msg.getData().getString("text"));
					int success=main.getInt("Succeeded");
					if(success==1)
					{
						dates.clear();
						datesCodes.clear();
						selectedDate=-1;
						
						JSONArray regions=main.getJSONArray("Data");

						for(int i=0;i<regions.length();i++)
						{
							JSONObject r=regions.getJSONObject(i);
							dates.add(r.getString("Name"));
							datesCodes.add(r.getString("Value"));
						}
						updateDate();

					} else {
						String message = main.getString("Message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each call builds a new adapter and a new popup anchored under the venue dropdown, and
	 * re-registers both listeners, so the popup always reflects the current venueList. The field
	 * shows the stored venue_name if a venue name or code is saved, and otherwise shows the hint.
	 */
	private void updateVenue(){
    
		venueAdapter = new ArrayAdapter<String>(getActivity(),R.layout.gift_card_custom_row, venueList);
		venuePopupWindow = new ListPopupWindow(getActivity());
		venuePopupWindow.setAdapter(venueAdapter);
		venuePopupWindow.setAnchorView(movieVenues);
		venuePopupWindow.setModal(true);
		venuePopupWindow.setPromptPosition(1);
		venuePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox_bg));
		venuePopupWindow.setVerticalOffset(5);

		movieVenues.setText("");

		/*checking if venue is available in prefs*/
		if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_name")) && TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_code"))){
			movieVenues.setHint("Venue*");
		}else{
			movieVenues.setText(activity.norvaZaPrefs.getString("venue_name"));	
		}

		/*listener on popup window to get the index of the view clicked and set the text in edittext*/
		venuePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

				Utils.hideKeyboard(getActivity());
				// A venue can be chosen only after a region index is set. That index comes from a
				// region click, from the seeded stored region, or from prefs during a restore.
				if(selectedRegion!=-1){
					movieVenues.setText(venueList.elementAt(position));
					try{venuePopupWindow.dismiss();}catch(Exception e2){e2.printStackTrace();}
					selectedVenue=position;

					// Choosing a new venue voids the date: the date lists, the stored date name
					// and the date field are all cleared before new dates are requested.
					dates.clear();
					datesCodes.clear();
					activity.norvaZaPrefs.putString("venue_date_code","");
					

					movieDates.setText("");
					movieDates.setHint("Date*");

					selectedDate=-1;

					JSONObject params = new JSONObject();
					activity.norvaZaPrefs.putString("venue_name",venueList.elementAt(position));	
					// selectedVenue equals position here, so the name and the code are taken from
					// the same index of the two parallel vectors.
					activity.norvaZaPrefs.putString("venue_code",venueCodes.elementAt(selectedVenue));	

					try {
						params.put("RegionCode", activity.norvaZaPrefs.getString("previously_selected_region_code"));
						params.put("VenueCode",activity.norvaZaPrefs.getString("venue_code"));
					} catch (JSONException e) {
						Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

					try {
						PostToUrl.normalPost("https://api.ticketing-service.example/v9/Movie/GetShowDatesVenuewise", params ,dateHanddler, getActivity());
					} catch (IOException e) {
						Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}else {
					Utils.showErrorAlert("Please select region", getActivity(), "Error");
				}
			}
		});

		/*listener to show the popup on click of edittext*/
		movieVenues.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the popup built by the most recent updateVenue call, because each call
				// replaces this listener.
				venuePopupWindow.show();
			}
		});

	}

	/**
	 * Mirrors updateVenue for dates: it builds a new popup over dates and restores the stored date
	 * name into the field, or shows the hint when none is stored.
	 */
	private void updateDate(){

		dateAdapter = new ArrayAdapter<String>(getActivity(),R.layout.gift_card_custom_row, dates);
		datePopupWindow = new ListPopupWindow(getActivity());
		datePopupWindow.setAdapter(dateAdapter);
		datePopupWindow.setAnchorView(movieDates);
		datePopupWindow.setModal(true);
		datePopupWindow.setPromptPosition(1);
		datePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox_bg));
		datePopupWindow.setVerticalOffset(5);

		movieDates.setText("");

		if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_date_code"))){
			movieDates.setHint("Date*");
		}else{
			movieDates.setText(activity.norvaZaPrefs.getString("venue_date_code"));	
		}

		/*listener on popup window to get the index of the view clicked and set the text in edittext*/
		datePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

				Utils.hideKeyboard(getActivity());
				movieDates.setText(dates.elementAt(position));
				// The displayed date string from dates is what gets stored; the search sends
				// the matching entry of datesCodes as ShowDate.
				activity.norvaZaPrefs.putString("venue_date_code",dates.elementAt(position));
				
				// Here selectedDate is only recorded for saveSelections; the search finds the date
				// by looking up its stored name instead.
				selectedDate=position;
				try{
					datePopupWindow.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		/*listener to show the popup on click of edittext*/
		movieDates.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				datePopupWindow.show();
			}
		});

	}

	/**
	 * Checks region, then venue, then date, and alerts on the first empty one. It returns true
	 * only when all three are stored.
	 */
	private boolean validate() {
		if (TextUtils.isEmpty(activity.norvaZaPrefs.getString("previously_selected_region_name"))){
			Utils.showErrorAlert("Please select region",getActivity(), "Error");
		}else if (TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_code"))){
			Utils.showErrorAlert("Please select venue",getActivity(), "Error");
		}else if (TextUtils.isEmpty(activity.norvaZaPrefs.getString("venue_date_code"))){
			Utils.showErrorAlert("Please select date",getActivity(), "Error");
		}else {
			return true;
		}
		return false;
	}


	/**
	 * On success, turns each Data.Events entry into a MovieObject holding its TimeObject show
	 * times. It then saves the selections and replaces this screen with TheatreMovieList, passing
	 * the list and a SelectedObject as arguments.
	 */
	public Handler movieListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
				break;
			case 2:
				JSONObject main;
				try {
					main = new JSONObject(msg.getData().getString("text"));
					int success = main.getInt("Succeeded");
					if (success == 1) {

						JSONObject data=main.getJSONObject("Data");
						JSONArray movies=data.getJSONArray("Events");
						Vector<MovieObject> movieList=new Vector<MovieObject>();
						for(int i=0;i<movies.length();i++)
						{
							JSONObject movie=movies.getJSONObject(i);
							JSONObject movieDesc = movie.getJSONObject("MovieDescription");
							String movieName = movieDesc.getString("eventTitleField");
							String movieCode = movieDesc.getString("eventCodeField");
							JSONArray times=movie.getJSONArray("ShowTime");
							Vector<TimeObject> timeList=new Vector<TimeObject>();
							for(int j=0;j<times.length();j++){
								String timeWithYear = times.getJSONObject(j).getString("showTimingsField");
								// Takes the five characters at indexes 11 to 15. For a timestamp
								// shaped like "yyyy-MM-ddTHH:mm:ss" this gives "HH:mm". A string
								// shorter than 16 characters throws, and the outer catch turns
								// that into the generic error toast.
								String timeWithoutYear=timeWithYear.substring(11,16);
								TimeObject time = new TimeObject(timeWithoutYear,times.getJSONObject(j).getString("sessionIdField"),movieName,movieCode,times.getJSONObject(j).getString("companyCodeField"));

								timeList.add(time);
							}
							MovieObject mObj=new MovieObject(movieName, movieDesc.getString("eventStarCastField"), movieDesc.getString("eventDurationField"), movieCode, movieDesc.getString("eventImageURLField"), timeList);
							movieList.add(mObj);
							
						}

						// The stored venue_date_code passed here is the date's display name, not
						// the code that was sent as ShowDate.
						SelectedObject sobj = new SelectedObject(activity.norvaZaPrefs.getString("previously_selected_region_code"),null,null,activity.norvaZaPrefs.getString("venue_code"),activity.norvaZaPrefs.getString("venue_name"),activity.norvaZaPrefs.getString("venue_date_code"),null,null,null);
						// Saved before the transaction. When the user comes back, the
						// selectedVenue written here sends onActivityCreated down the restore
						// path.
						saveSelections();
						Bundle b = new Bundle();
						b.putSerializable("MovieList", movieList);
						b.putSerializable("SelectedObject", sobj);
						Fragment newFragment = new TheatreMovieList();
						newFragment.setArguments(b);
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						// Added to the back stack so that pressing back returns to this search
						// screen.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
						fragmentTransaction.commit();
						
					} else {
						String message = main.getString("Message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Converts all six vectors to JSON and stores them, along with the three indexes, under the
	 * keys onActivityCreated reads back. selected_movie is reset to -1 on every call.
	 */
	public void saveSelections() {
		/*saving selections/data to pref*/
		String regions = gson.toJson(regionsList);
		String regionCodes = gson.toJson(regionsCodes);
		String movies = gson.toJson(venueList);
		String movieCodes = gson.toJson(venueCodes);
		String date = gson.toJson(dates);
		String dateCodes = gson.toJson(datesCodes);
		
		activity.norvaZaPrefs.putInt("selected_region",selectedRegion);
		activity.norvaZaPrefs.putInt("selected_venue",selectedVenue);	
		activity.norvaZaPrefs.putInt("selected_date",selectedDate);	
		activity.norvaZaPrefs.putInt("selected_movie",-1);	

		activity.norvaZaPrefs.putString("region_list",regions);
		activity.norvaZaPrefs.putString("venue_movie_list",movies);
		activity.norvaZaPrefs.putString("date_list",date);
		activity.norvaZaPrefs.putString("region_code",regionCodes);
		activity.norvaZaPrefs.putString("venue_list_movie_code",movieCodes);
		activity.norvaZaPrefs.putString("venue_list_date_code",dateCodes);
	}
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
