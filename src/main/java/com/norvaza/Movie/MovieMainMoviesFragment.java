/*
 * Lets the user pick a region, then a movie, then a show date, with each list fetched from the
 * booking service once the previous choice is made. On search it posts the three codes and opens
 * the theatre list with the parsed venues. Network replies arrive on four Handler fields; each
 * parses the JSON body and rebuilds one popup or adapter through updateRegion, updateMovie or
 * updateDate. Names and codes live in parallel vectors that share indices, while the current
 * choices are mirrored in the activity's norvaZaPrefs store, which validate and the search request
 * read. saveSelections stores the lists and indices after a successful search, so
 * onActivityCreated can rebuild the screen without refetching when selected_movie is not -1.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MovieMainMoviesFragment extends Fragment implements ActionMode.Callback {

	Dropdown movieMovies, movieDates;
	Button search;
	ImageView picture;
	private TalletorActivity activity;
	private AutoCompleteTextView autoCompeteMovieRegions;
	/**
	 * Show date display names and their codes for the chosen movie; entry i of dates pairs with
	 * entry i of datesCodes, as dateHanddler fills them.
	 */
	Vector<String> dates = new Vector<String>(), datesCodes = new Vector<String>();
	/**
	 * Region names, paired by index with regionsCodes; regionHanddler clears and refills both
	 * together.
	 */
	Vector<String> regionsList = new Vector<String>();
	/**
	 * Movie titles, paired by index with moviesCodes.
	 */
	Vector<String> moviesList = new Vector<String>();
	ArrayAdapter<String> dateAdapter,regionAdapter,movieAdapter;
	Vector<String> regionsCodes = new Vector<String>();
	Vector<String> moviesCodes = new Vector<String>();
	/**
	 * Guards the region request in onActivityCreated; only regionHanddler sets it.
	 */
	private boolean isDataLoaded = false;
	
	/**
	 * Indices into the matching name vectors, with -1 meaning nothing chosen; saveSelections
	 * persists all three and the restore path reads them back.
	 */
	int selectedMovie = -1, selectedRegion = -1, selectedDate = -1;
	ListPopupWindow moviePopupWindow, datePopupWindow;
	Gson gson = new Gson();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set only when the saved region is seeded as a one-item list during setup.
	 */
	private boolean isRegionAlreadySelected;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.movie_main_movies_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be TalletorActivity, whose norvaZaPrefs store holds every
		// choice this screen keeps.
		activity = (TalletorActivity) getActivity();
		
		movieMovies = (Dropdown) getView().findViewById(R.id.dropdown_movie);
		movieDates = (Dropdown) getView().findViewById(R.id.dropdown_date);
		autoCompeteMovieRegions = (AutoCompleteTextView) getView().findViewById(R.id.auto_movie_regions);
		// Registers this fragment's ActionMode.Callback methods for text selection in the region
		// field.
		autoCompeteMovieRegions.setCustomSelectionActionModeCallback(this);
		
		movieMovies.setHint("Movie*");
		movieDates.setHint("Date*");
		
		// These saved values are written before the TextWatcher is attached below, so restoring
		// them does not run its clearing logic.
		if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("previously_selected_region_name")))
			autoCompeteMovieRegions.setText(activity.norvaZaPrefs.getString("previously_selected_region_name"));

		if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("movie_name")))
			movieMovies.setText(activity.norvaZaPrefs.getString("movie_name"));
		
		if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("date_code")))
			movieDates.setText(activity.norvaZaPrefs.getString("date_code"));
		
		autoCompeteMovieRegions.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// Any text that differs, ignoring case, from the stored region name invalidates the
			// movie and date choices, so both lists, the shown texts, the indices and the saved
			// movie and date keys are cleared. Example: with North stored, typing Nort clears
			// everything, and typing North again clears nothing more.
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString() != null && !s.toString().equalsIgnoreCase(activity.norvaZaPrefs.getString("previously_selected_region_name")))
				{
					moviesList.clear();
					moviesCodes.clear();
					dates.clear();
					datesCodes.clear();
					movieMovies.setText("");
					movieDates.setText("");
					movieDates.setHint("Date*");
					movieMovies.setHint("Movie*");
					selectedDate = -1;
					selectedMovie = -1;
					activity.norvaZaPrefs.putString("movie_name", "" );
					activity.norvaZaPrefs.putString("movie_code", "" );
					activity.norvaZaPrefs.putString("date_code", "" );
					activity.norvaZaPrefs.putInt("selected_movie", -1);
				}
			}
		});
		
		autoCompeteMovieRegions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hiding the keyboard is best effort; any failure is ignored so the selection
				// still goes through.
				try{
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(autoCompeteMovieRegions.getWindowToken(), 0);
				}catch(Exception e){}
				// The adapter filters by the typed text, so position indexes the filtered
				// dropdown, not regionsList. The loop maps the chosen name back: with regions A,
				// B, C and only C showing, position 0 becomes 2. If no name matches, position
				// falls back to 0.
				String selectedRegionStr = regionAdapter.getItem(position);
				for (String region : regionsList) {
					if(selectedRegionStr.equals(region))
					{
						position = regionsList.indexOf(region);
						break;
					}
					position = 0;
				}
				selectedRegion=position;
				// This setText fires the TextWatcher while prefs still hold the old region name,
				// so picking a different region already clears movie and date state there; the
				// steps below repeat that and also clear the venue keys.
				autoCompeteMovieRegions.setText(selectedRegionStr);
				String selectedRegionName = regionsList.elementAt(position);
				String selectedRegionCode = regionsCodes.elementAt(position);
				// The code saved here is what later requests send as RegionCode.
				activity.norvaZaPrefs.putString("previously_selected_region_name",selectedRegionName);
				activity.norvaZaPrefs.putString("previously_selected_region_code",selectedRegionCode);
				
				moviesList.clear();
				moviesCodes.clear();
				activity.norvaZaPrefs.putString("movie_code", "" );
				activity.norvaZaPrefs.putString("movie_name", "" );
				activity.norvaZaPrefs.putString("date_code", "" );
				activity.norvaZaPrefs.putString("venue_name", "");
				activity.norvaZaPrefs.putString("venue_code", "");
				activity.norvaZaPrefs.putString("venue_date_code", "");

				dates.clear();
				datesCodes.clear();
				movieDates.setText("");
				movieDates.setHint("Date*");
				movieMovies.setHint("Movie*");
				selectedDate = -1;
				selectedMovie = -1;
				
				// Movies for the region arrive in movieHanddler, which rebuilds the movie popup.
				try {
					JSONObject req = new JSONObject();
					req.put("RegionCode", selectedRegionCode);
					PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/GetEventsList", req, movieHanddler, getActivity());
					
				} catch (IOException e) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// isRegionAlreadySelected is reset before the request so the else branch below can set it
		// again.
		if (!isDataLoaded) {
			isRegionAlreadySelected = false;
			try {
				PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/GetRegionList", new JSONObject(), regionHanddler, getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// selected_movie is -1 unless saveSelections ran after a successful search and nothing has
		// reset it since, so any other value means the lists saved then can be reused instead of
		// refetched.
		selectedMovie = activity.norvaZaPrefs.getInt("selected_movie");
		if(selectedMovie != -1)
		{
			String region = activity.norvaZaPrefs.getString("region_list");
			String regionCodes = activity.norvaZaPrefs.getString("region_code");
			String movies = activity.norvaZaPrefs.getString("venue_movie_list");
			String movieCodes = activity.norvaZaPrefs.getString("venue_list_movie_code");
			String date = activity.norvaZaPrefs.getString("date_list");
			String dateCodes = activity.norvaZaPrefs.getString("venue_list_date_code");
			selectedRegion = activity.norvaZaPrefs.getInt("selected_region");
			selectedDate = activity.norvaZaPrefs.getInt("selected_date");
			
			// Each vector is rebuilt from the JSON that saveSelections stored under the matching
			// key, so names and codes keep sharing indices.
			regionsCodes = gson.fromJson(regionCodes, new TypeToken<Vector<String>>() {}.getType());
			regionsList = gson.fromJson(region, new TypeToken<Vector<String>>() {}.getType());
			moviesCodes = gson.fromJson(movieCodes, new TypeToken<Vector<String>>() {}.getType());
			moviesList = gson.fromJson(movies, new TypeToken<Vector<String>>() {}.getType());
			datesCodes = gson.fromJson(dateCodes, new TypeToken<Vector<String>>() {}.getType());
			dates = gson.fromJson(date, new TypeToken<Vector<String>>() {}.getType());
			
			// Rebuilds all three adapters and popups from the restored vectors; updateMovie and
			// updateDate also show the saved movie name and date text.
			updateRegion();
			updateMovie();
			updateDate();
		}else{
			try{
				String previouslySelectedRegionName = activity.norvaZaPrefs.getString("previously_selected_region_name");
				String previouslySelectedRegionCode = activity.norvaZaPrefs.getString("previously_selected_region_code");
				// When the field shows the stored region, a one-item region list is seeded so
				// selectedRegion 0 points to it, and that region's movies are requested at once
				// instead of waiting for the full region list.
				if(!TextUtils.isEmpty(autoCompeteMovieRegions.getText().toString()) && autoCompeteMovieRegions.getText().toString().equalsIgnoreCase(previouslySelectedRegionName)){
					isRegionAlreadySelected = true;
					regionsList.add(previouslySelectedRegionName);
					regionsCodes.add(previouslySelectedRegionCode);
					selectedRegion=0;
					updateRegion();
					JSONObject req = new JSONObject();
					req.put("RegionCode", previouslySelectedRegionCode);
					PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/GetEventsList", req, movieHanddler, getActivity());
					
					// A saved movie code means a movie was also chosen before, so its dates are
					// fetched too; dateHanddler then rebuilds the date popup.
					if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("movie_code"))){
						JSONObject params = new JSONObject();
						try {
							params.put("RegionCode", activity.norvaZaPrefs.getString("previously_selected_region_code"));
							params.put("EventCode", activity.norvaZaPrefs.getString("movie_code"));
						} catch (JSONException e) {
							Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
						try {
							PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/GetShowDatesEventWise", params, dateHanddler, getActivity());
						} catch (IOException e) {
							Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}
			}catch(Exception e){
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		
		search = (Button) getView().findViewById(R.id.movies_names_search_submit);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is posted until validate finds a region, a movie and a date that is
				// still present in dates.
				if (validate()) {
					Utils.hideKeyboard(getActivity());
					JSONObject params = new JSONObject();
					try {
						params.put("SearchBy", "movie");
						params.put("RegionCode", activity.norvaZaPrefs.getString("previously_selected_region_code"));
						params.put("EventCode", activity.norvaZaPrefs.getString("movie_code"));
						// date_code holds the date's display name; the request takes its code.
						params.put("ShowDate", datesCodes.elementAt(dates.indexOf(activity.norvaZaPrefs.getString("date_code"))));
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					}

					try {
						// The reply goes to theatreListHandler, which opens the theatre list on
						// success.
						PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/GetShowTimings", params, theatreListHandler, getActivity());
					} catch (IOException e) {
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
					
				}
			}
		});
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false aborts the mode, so selecting text in the region field shows no copy or
		// paste bar.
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

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
		// updateRegion and the search reply request focus on the region field; clearing it here
		// leaves it unfocused when the fragment resumes.
		autoCompeteMovieRegions.clearFocus();
	}

	/**
	 * Handles the region list reply. The message's what value picks the case: 1 and 3 show the
	 * error toast, and 2 carries the response body under the text key.
	 */
	public Handler regionHanddler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (getActivity() != null)
					Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;

			case 2:
				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int success = main.getInt("Succeeded");
					// Only a reply with Succeeded 1 replaces the region lists; both vectors are
					// cleared and refilled in step so names and codes at index i stay paired.
					if (success == 1) {
						JSONArray regions = main.getJSONArray("Data");
						regionsList.clear();
						regionsCodes.clear();
						for (int i = 0; i < regions.length(); i++) {
							JSONObject r = regions.getJSONObject(i);
							String regionName = r.getString("regionNameField");
							String regionCode = r.getString("regionCodeField");
							regionsList.add(regionName);
							regionsCodes.add(regionCode);
						}
						updateRegion();
						if(isRegionAlreadySelected){
						}
					}
					else {
						main.getString("Message");
					}
					// This is set once a reply with Succeeded 1 parses, so a later
					// onActivityCreated on the same instance skips the region request.
					isDataLoaded = (success == 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3:
				if (getActivity() != null)
					Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	/**
	 * Handles the movie list reply. Cases 1 and 3 show the error toast; case 2 parses the body
	 * from the text key.
	 */
	public Handler movieHanddler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;

			case 2:
				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int success = main.getInt("Succeeded");
					// A successful reply drops the previous movie index and refills moviesList and
					// moviesCodes in parallel from eventTitleField and eventCodeField, then
					// updateMovie rebuilds the popup. Otherwise the server's Message is shown.
					if (success == 1) {
						JSONArray regions = main.getJSONArray("Data");
						moviesList.clear();
						moviesCodes.clear();
						selectedMovie = -1;
						for (int i = 0; i < regions.length(); i++) {
							JSONObject r = regions.getJSONObject(i);
							moviesList.add(r.getString("eventTitleField"));
							moviesCodes.add(r.getString("eventCodeField"));
						}
						updateMovie();
					}
					else {
						String message = main.getString("Message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// The inner try keeps a failing toast, such as one raised when the fragment
					// has no activity, from escaping the handler.
					try {
						Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
					} catch (Exception f) {
					}
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Binds a new adapter over regionsList itself, so later changes to that vector show through
	 * the same adapter; a null list skips the rebinding.
	 */
	private void updateRegion() {

		if (regionsList != null) {
			regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.gift_card_custom_row, regionsList);

			autoCompeteMovieRegions.setAdapter(regionAdapter);
			autoCompeteMovieRegions.requestFocus();

		}
	}

	/**
	 * Builds a fresh popup over moviesList under the movie dropdown. The dropdown text is cleared,
	 * then set to the saved movie name if either the saved name or code is present; otherwise the
	 * hint shows.
	 */
	private void updateMovie() {
		if (moviesList != null) {
			movieAdapter = new ArrayAdapter<String>(getActivity(), R.layout.gift_card_custom_row, moviesList);
			moviePopupWindow = new ListPopupWindow(getActivity());
			moviePopupWindow.setAdapter(movieAdapter);
			moviePopupWindow.setAnchorView(movieMovies);
			moviePopupWindow.setModal(true);
			// prompt below the list
			moviePopupWindow.setPromptPosition(1);
			moviePopupWindow.setVerticalOffset(5);
			movieMovies.setText("");
			if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("movie_name")) && TextUtils.isEmpty(activity.norvaZaPrefs.getString("movie_code")))
				movieMovies.setHint("Movie*");
			else
				movieMovies.setText(activity.norvaZaPrefs.getString("movie_name"));
			
			moviePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Choosing a movie needs a region index; without one an alert is shown and
					// nothing is stored. This popup's adapter is not filtered, so position indexes
					// moviesList and moviesCodes directly.
					if(selectedRegion != -1){
						Utils.hideKeyboard(getActivity());
						movieMovies.setText(moviesList.elementAt(position));
						try {
							moviePopupWindow.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						selectedMovie = position;
						// A new movie invalidates any chosen date, so the dates, their codes, the
						// saved date and the date index are reset before the new dates are
						// requested.
						dates.clear();
						datesCodes.clear();
						activity.norvaZaPrefs.putString("date_code", "" );
						movieDates.setHint("Date*");
						selectedDate = -1;
						activity.norvaZaPrefs.putString("movie_name", moviesList.elementAt(position));
						activity.norvaZaPrefs.putString("movie_code", moviesCodes.elementAt(selectedMovie));

						JSONObject params = new JSONObject();
						try {
							params.put("RegionCode", activity.norvaZaPrefs.getString("previously_selected_region_code"));
							params.put("EventCode", activity.norvaZaPrefs.getString("movie_code"));
						} catch (JSONException e) {
							Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
						try {
							PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/GetShowDatesEventWise", params, dateHanddler, getActivity());
						} catch (IOException e) {
							Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}else{
						Utils.showErrorAlert("Please select region", getActivity(), "Error");
					}

				}
			});

			// Each call replaces this listener, so a click shows the popup built by the latest
			// call.
			movieMovies.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moviePopupWindow.show();
				}
			});
		}
	}
	
	/**
	 * Handles the show date reply with the same what codes. On success each entry's Name goes to
	 * dates and its Value to datesCodes at the same index, and updateDate rebuilds the popup.
	 */
	public Handler dateHanddler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;

			case 2:
				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int success = main.getInt("Succeeded");
					if (success == 1) {
						JSONArray regions = main.getJSONArray("Data");
						dates.clear();
						datesCodes.clear();
						selectedDate = -1;
						for (int i = 0; i < regions.length(); i++) {
							JSONObject r = regions.getJSONObject(i);
							dates.add(r.getString("Name"));
							datesCodes.add(r.getString("Value"));
						}
						updateDate();
					}
					else {
						String message = main.getString("Message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * Builds the date popup over dates under the date dropdown, then shows the saved date text if
	 * there is one, otherwise the hint.
	 */
	private void updateDate() {

		dateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.gift_card_custom_row, dates);
		datePopupWindow = new ListPopupWindow(getActivity());
		datePopupWindow.setAdapter(dateAdapter);
		datePopupWindow.setAnchorView(movieDates);
		datePopupWindow.setModal(true);
		// prompt below the list
		datePopupWindow.setPromptPosition(1);
		datePopupWindow.setVerticalOffset(5);
		movieDates.setText("");
		if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("date_code")))
			movieDates.setHint("Date*");
		else
			movieDates.setText(activity.norvaZaPrefs.getString("date_code"));
		datePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				movieDates.setText(dates.elementAt(position));
				// The saved value is the shown name, which validate checks against dates and the
				// search maps to datesCodes.
				activity.norvaZaPrefs.putString("date_code", dates.elementAt(position));
				Utils.hideKeyboard(getActivity());
				try {
					datePopupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				selectedDate = position;
			}
		});
		movieDates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePopupWindow.show();
			}
		});

	}
	
	/**
	 * Checks run in order and only the first failure is reported. The region needs both field text
	 * and a stored name. The date must be stored and still present in dates, because the search
	 * resolves its code through dates.indexOf, which would return -1 otherwise.
	 */
	private boolean validate() {
		boolean valid = true;

		if(TextUtils.isEmpty(autoCompeteMovieRegions.getText().toString())){
			Utils.showErrorAlert("Please select City", getActivity(), "Error");
			valid = false;
		}
		else if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("previously_selected_region_name"))){
			Utils.showErrorAlert("Please select City", getActivity(), "Error");
			valid = false;
		}else if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("movie_code"))){
			Utils.showErrorAlert("Please select Movie", getActivity(), "Error");
			valid = false;
		}else if(TextUtils.isEmpty(activity.norvaZaPrefs.getString("date_code")) || !dates.contains(activity.norvaZaPrefs.getString("date_code"))){
			Utils.showErrorAlert("Please select Date", getActivity(), "Error");
			valid = false;
		}

		return valid;
	}
	
	/**
	 * Handles the show timings reply. On success it builds the movie description, one VenueObject
	 * per venue holding a TimeObject per show, and the current selection, saves the lists, and
	 * then replaces the layout with MovieTheatreList.
	 */
	public Handler theatreListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 3:
				Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;

			case 2:
				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int success = main.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = main.getJSONObject("Data");
						JSONObject movieDesc = data.getJSONObject("MovieDescription");
						MovieObject movieObject = new MovieObject(movieDesc.getString("eventTitleField"), movieDesc.getString("eventStarCastField"), movieDesc.getString("eventDurationField"), movieDesc.getString("eventCodeField"), movieDesc.getString("eventImageURLField"),null);

						JSONArray venues = data.getJSONArray("Venues");
						Vector<VenueObject> venueList = new Vector<VenueObject>();
						for (int i = 0; i < venues.length(); i++) {
							JSONObject venue = venues.getJSONObject(i);
							JSONArray times = venue.getJSONArray("ShowTime");
							Vector<TimeObject> timeList = new Vector<TimeObject>();
							for (int j = 0; j < times.length(); j++) {
									String timeWithYear = times.getJSONObject(j).getString("showTimingsField");
									// Keeps characters 11 through 15 of the show timing; for a
									// value laid out as yyyy-MM-ddTHH:mm:ss that is HH:mm. A
									// shorter value throws, and the outer catch shows the error
									// toast.
									String timeWithoutYear = timeWithYear.substring(11, 16);
									TimeObject time = new TimeObject(timeWithoutYear, times.getJSONObject(j).getString("sessionIdField"), null, null, times.getJSONObject(j).getString("companyCodeField"));
									timeList.add(time);
							}
							VenueObject venueObj = new VenueObject(venue.getString("VenueName"), venue.getString("VenueCode"), timeList);
							venueList.add(venueObj);
						}
						SelectedObject sobj = new SelectedObject(activity.norvaZaPrefs.getString("previously_selected_region_code"), activity.norvaZaPrefs.getString("movie_name"),activity.norvaZaPrefs.getString("movie_code"), null, null, activity.norvaZaPrefs.getString("date_code"), null, null, null);
						// Saving here makes selected_movie non -1, so when the user comes back the
						// restore path in onActivityCreated reuses these lists.
						saveSelections();
						Bundle b = new Bundle();
						b.putSerializable("MovieDescription", movieObject);
						b.putSerializable("VenueList", venueList);
						b.putSerializable("SelectedObject", sobj);
						Fragment newFragment = new MovieTheatreList();
						newFragment.setArguments(b);
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						// Added to the back stack so pressing back returns to this fragment.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
						fragmentTransaction.commit();
					} else {
						String message = main.getString("Message");
						Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}
					
					// Runs for both Succeeded outcomes; it focuses the region field and puts the
					// cursor at the end of its text.
					try{
						autoCompeteMovieRegions.setFocusableInTouchMode(true);
						autoCompeteMovieRegions.requestFocus();
						autoCompeteMovieRegions.setSelection(autoCompeteMovieRegions.getText().length());
					}catch(Exception e){
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	
	/**
	 * Writes each vector as JSON, and the three indices, under the keys the restore path in
	 * onActivityCreated reads; selected_venue is reset to -1.
	 */
	public void saveSelections(){
		String regions = gson.toJson(regionsList);
		String regionCodes = gson.toJson(regionsCodes);
		String movies = gson.toJson(moviesList);
		String movieCodes = gson.toJson(moviesCodes);
		String date = gson.toJson(dates);
		String dateCodes = gson.toJson(datesCodes);	
		
		activity.norvaZaPrefs.putInt("selected_region", selectedRegion);
		activity.norvaZaPrefs.putInt("selected_movie", selectedMovie);
		activity.norvaZaPrefs.putInt("selected_date", selectedDate);
		activity.norvaZaPrefs.putInt("selected_venue", -1);

		activity.norvaZaPrefs.putString("region_list", regions);
		activity.norvaZaPrefs.putString("venue_movie_list", movies);
		activity.norvaZaPrefs.putString("date_list", date);
		activity.norvaZaPrefs.putString("region_code", regionCodes);
		activity.norvaZaPrefs.putString("venue_list_movie_code", movieCodes);
		activity.norvaZaPrefs.putString("venue_list_date_code", dateCodes);
	}
}
