/*
 * Shows a searchable airport list used to pick either the origin or the destination. On start it
 * rebuilds the recent picks from a JSON string in preferences and loads a fixed set of popular
 * cities from the database. It fills MyCustomAdapter with a "Recent Searches" header and recents,
 * newest first, then a "Popular Cities" header and the popular cities. Tapping a real airport
 * updates and saves the recent list, reports "name,countryCode" to the host's callback, stores the
 * code in origin or destination preference keys, and pops the back stack. Typing replaces the rows
 * with database matches, and clearing the text restores the default rows.
 */
package com.norvaza.Air;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvaza.DataBaseHelper;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.AirCityModel;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arguments bundle must be set and should carry the "isOrigin" boolean; the host must supply
 * mAirCallBacks.
 */
@SuppressLint("CommitPrefEdits")
public class CityDialogFragment extends Fragment {
	private ListView FilterList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private MyCustomAdapter adp;
	private ArrayList<AirCityModel> popularCities;
	View footerView;
	private EditText txtSearchFlite;
	DataBaseHelper helper;
	Gson gson;

	public static ArrayList<String> modelDefaultSort = new ArrayList<String>();
	public ArrayList<Integer> modelD = new ArrayList<Integer>();
	public ArrayList<AirCityModel> recentAirportList = new ArrayList<AirCityModel>();
	TalletorActivity activity;
	JSONArray jsonArray = new JSONArray();
	private NorvaZaPrefs norvaZaPrefs;

	/**
	 * Assigned in onAttach and called only from the item click handler.
	 */
	setAirportValue listener;

	/**
	 * isOrigin tells the receiver which field the chosen "name,countryCode" string belongs to.
	 */
	public interface setAirportValue {
		public void setAirportName(String AirportName, boolean isOrigin);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a TalletorActivity, or this cast throws ClassCastException.
		listener = ((TalletorActivity) activity).mAirCallBacks;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		norvaZaPrefs = new NorvaZaPrefs(getActivity());
		activity = (TalletorActivity) getActivity();
		FilterList = (ListView) getView().findViewById(R.id.FilterList);
		TextView text = (TextView) getView().findViewById(R.id.text_empty_view);
		FilterList.setEmptyView(text);
		txtSearchFlite = (EditText) getView().findViewById(R.id.txtSearchFlite);
		gson = new Gson();
		helper = new DataBaseHelper(getActivity());

		helper = new DataBaseHelper(getActivity());
		// The stored value is a JSON array of Gson-serialized AirCityModel objects, oldest first.
		// The click handler appends each new pick at the end.
		if (!TextUtils.isEmpty(norvaZaPrefs
				.getString("recentAirList"))) {
			recentAirportList = new ArrayList<AirCityModel>();
			// If parsing fails partway, the exception is swallowed and the entries parsed before
			// the failure are kept.
			try {
				jsonArray = new JSONArray(
						norvaZaPrefs.getString("recentAirList"));

				for (int i = 0; i < jsonArray.length(); i++) {
					AirCityModel modelfrom = gson.fromJson(
							jsonArray.get(i).toString(), AirCityModel.class);
					recentAirportList.add(modelfrom);
				}
			} catch (Exception e) {

			}

		} else {
			recentAirportList = new ArrayList<AirCityModel>();
		}

		// Each lookup takes the first match for its code. A query that returns an empty list makes
		// get(0) throw IndexOutOfBoundsException, so the screen fails to open.
		popularCities = new ArrayList<AirCityModel>();

		popularCities.add(helper.filterAirCityList("BOM").get(0));
		popularCities.add(helper.filterAirCityList("DEL").get(0));
		popularCities.add(helper.filterAirCityList("BLR").get(0));
		popularCities.add(helper.filterAirCityList("MAA").get(0));
		popularCities.add(helper.filterAirCityList("HYD").get(0));
		popularCities.add(helper.filterAirCityList("CCU").get(0));
		popularCities.add(helper.filterAirCityList("GOI").get(0));
		popularCities.add(helper.filterAirCityList("PNQ").get(0));
		popularCities.add(helper.filterAirCityList("JFK").get(0));
		popularCities.add(helper.filterAirCityList("LHR").get(0));
		popularCities.add(helper.filterAirCityList("DXB").get(0));

		adp = new MyCustomAdapter(getActivity());

		// Header rows are models with an empty code, which is how the click handler tells them
		// apart from airports.
		AirCityModel recentHeader = new AirCityModel("", "Recent Searches", "",
				"");

		// The recent header is added only when there are recents; the popular header is always
		// added.
		if (recentAirportList.size() > 0) {
			adp.addSeparatorItem(recentHeader);
		}

		// most recent searches first
		for (int k = recentAirportList.size() - 1; k >= 0; k--) {

			adp.addItem(recentAirportList.get(k));
		}

		AirCityModel popularHeader = new AirCityModel("", "Popular Cities", "",
				"");
		adp.addSeparatorItem(popularHeader);

		for (int j = 0; j < popularCities.size(); j++) {
			adp.addItem(popularCities.get(j));

		}

		FilterList.setAdapter(adp);

		((TalletorActivity) getActivity()).disableSwipe();

		// The bundle is read when a row is clicked. getBoolean returns false for a missing key, so
		// without "isOrigin" the pick is treated as a destination; a null bundle throws
		// NullPointerException there.
		final Bundle b = getArguments();

		FilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// separator rows have an empty code
				if (!TextUtils.isEmpty(adp.getmData().get(position).getCode())) {
					// A false result takes this append path. A true result takes the else path,
					// which first removes entries with the same code.
					if (!Utils.recentAirports(getActivity(), adp.getmData()
							.get(position).getCode())) {
						// Caps the list at 10 by dropping index 0, the oldest entry. With 10
						// stored, a new pick removes one to leave 9, and the append brings it back
						// to 10.
						if (recentAirportList.size() >= 10) {
							recentAirportList.remove(0);
						}

						try {
							// The JSON array is rebuilt from the list, and the pick is then
							// appended to both, so the saved string and the in-memory list keep
							// the same order.
							jsonArray = new JSONArray();

							for (int i = 0; i < recentAirportList.size(); i++) {
								JSONObject temp = new JSONObject(
										gson.toJson(recentAirportList.get(i)));
								jsonArray.put(i, temp);
							}
							recentAirportList.add(adp.getmData().get(position));
							JSONObject obj = new JSONObject(
									gson.toJson(adp.getmData().get(position)));
							jsonArray.put(obj);

							String finalString = jsonArray.toString();
							norvaZaPrefs.putString("recentAirList",
									finalString);

						} catch (Exception e) {

						}

					} else {
						// Matching is case-insensitive. Removing the earlier entry and appending
						// the pick moves a re-chosen airport to the end, so it is shown first the
						// next time the list is built.
						for (int j = 0; j < recentAirportList.size(); j++) {
							if (recentAirportList.get(j).getCode()
									.equalsIgnoreCase(
											adp.getmData().get(position)
													.getCode())) {
								recentAirportList.remove(j);
							}
						}

						try {
							jsonArray = new JSONArray();

							for (int i = 0; i < recentAirportList.size(); i++) {
								JSONObject temp = new JSONObject(
										gson.toJson(recentAirportList.get(i)));
								jsonArray.put(i, temp);
							}
							recentAirportList.add(adp.getmData().get(position));
							JSONObject obj = new JSONObject(
									gson.toJson(adp.getmData().get(position)));
							jsonArray.put(obj);

							String finalString = jsonArray.toString();
							norvaZaPrefs.putString("recentAirList",
									finalString);

						} catch (Exception e) {

						}

					}
					// The reported text is the airport name, a comma, then the country code,
					// passed together with the isOrigin flag.
					listener.setAirportName(adp.getmData().get(position)
							.getAirportName()
							+ ","
							+ adp.getmData().get(position).getCountryCode(), b
							.getBoolean("isOrigin"));

					// Two keys are written per side: the bare code, and the name joined to the
					// code with "-".
					if (b.getBoolean("isOrigin")) {
						norvaZaPrefs.putString("OriginAirportCode", adp
								.getmData().get(position).getCode());
						norvaZaPrefs.putString("OriginAirportCityCode",
								adp.getmData().get(position).getAirportName()
										+ "-"
										+ adp.getmData().get(position)
												.getCode());
					} else {
						norvaZaPrefs
								.putString("DestinationAirportCode", adp
										.getmData().get(position).getCode());
						norvaZaPrefs.putString(
								"DestinationAirportCityCode", adp.getmData()
										.get(position).getAirportName()
										+ "-"
										+ adp.getmData().get(position)
												.getCode());
					}

					getFragmentManager().beginTransaction().setCustomAnimations(
							R.anim.gd_rack, R.anim.push_left_out);

					// Pops the back stack to return to the previous screen once the pick is saved.
					getFragmentManager().popBackStack();
				}

			}
		});

		txtSearchFlite.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text runs a database query. The rows added after initialize() come
				// only from this query, and the list view is hidden when there are no matches.
				if (!TextUtils.isEmpty(txtSearchFlite.getText().toString())
						&& txtSearchFlite.getText().toString().length() != 0) {
					if (txtSearchFlite.getText().toString().length() > 0) {
						adp.initialize();
						ArrayList<AirCityModel> filterList = helper
								.filterAirCityList(txtSearchFlite.getText()
										.toString());
						for (int i = 0; i < filterList.size(); i++) {
							adp.addItem(filterList.get(i));
						}
						adp.notifyDataSetChanged();
						if (filterList.size() > 0) {
							FilterList.setVisibility(View.VISIBLE);
						} else {
							FilterList.setVisibility(View.GONE);
						}
					}
				} else {

					// Empty text rebuilds the same header-and-section layout that
					// onActivityCreated builds, from the in-memory recent and popular lists.
					adp.initialize();

					AirCityModel recentHeader = new AirCityModel("",
							"Recent Searches", "", "");

					if (recentAirportList.size() > 0) {
						adp.addSeparatorItem(recentHeader);
					}

					for (int k = recentAirportList.size() - 1; k >= 0; k--) {

						adp.addItem(recentAirportList.get(k));
					}

					AirCityModel popularHeader = new AirCityModel("",
							"Popular Cities", "", "");
					adp.addSeparatorItem(popularHeader);

					for (int j = 0; j < popularCities.size(); j++) {
						adp.addItem(popularCities.get(j));

					}
					adp.notifyDataSetChanged();

				}

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is given MATCH_PARENT in both directions as RelativeLayout params, which
		// replace the params produced by inflating against the container.
		View rootView = inflater.inflate(R.layout.city_dialogfragment,
				container, false);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(param);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
