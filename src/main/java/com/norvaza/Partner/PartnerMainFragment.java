/*
 * Shows two tabs of partner data: a Brands list loaded by category or by an advanced search, and a
 * Near Me list of stores around the device's last known position. Tab buttons, the advanced-search
 * panel and list clicks start requests through GetCancelable or PostToUrl, and each request names
 * one of three Handlers that parse the JSON reply with Gson and rebind an adapter. Loaded lists,
 * flags such as checkBrand, checkNearBy and check, and the filter values live in fields, so a
 * rebuilt view can show cached data without a new request. Item clicks pass the chosen brand or
 * store in a Bundle to a detail fragment that replaces this one on the back stack.
 */
package com.norvaza.Partner;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.CustomView.LoadMoreListView;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.Networking.GetCancelable;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.Utils;
import com.norvaza.models.BrandModel;
import com.norvaza.models.BrandOfferModel;
import com.norvaza.models.CategoriesModel;
import com.norvaza.models.CorporateBrandsModel;
import com.norvaza.models.ResponseCorporateBrands;
import com.norvaza.models.ResponseCorporateCategoriesModel;
import com.norvaza.models.ResponseStoresByLatLong;
import com.norvaza.models.StoreModel;
import com.norvaza.models.StoresByLatLongModel;
import com.google.gson.Gson;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationLibrary;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Views are looked up in onActivityCreated, so every listener and helper below assumes that method
 * has already run.
 */
public class PartnerMainFragment extends Fragment {
	Button btnBrands, btnNearby;
	EditText txtStoreSearch;
	EditText txtBrandSearch;
	EditText txtBrand;
	EditText txtCity;
	View footer;
	LinearLayout ll_nearby, ll_brand;
	LinearLayout ll_container;
	ListView lstBrands;
	ListAdapter adapter;
	LinearLayout back;
	LoadMoreListView lstNearby;
	ImageView imgClose;
	ImageView imgSearchBrand;
	private DisplayImageOptions options;
	ActionBarFlows actionBar;
	double latitude = 0, longitude = 0;
	String strSearch = "";
	Button btnSearch;
	Dropdown dd_all, dd_categories;
	private Bundle bundle;
	LinearLayout layoutBrandSearch;
	private TextView tvAdvanceSearch, btnResetAllFields;
	/**
	 * These three flags are static, so they are shared by every instance and keep their values
	 * when the view is rebuilt; isBrand picks which tab a rebuilt view shows.
	 */
	public static boolean isBrand = false;
	public static boolean isLoadBrand = true;
	public static boolean isLoadDta = false;
	int listSelection = 0;
	/**
	 * Set true by the first successful brand or store reply and false by a failed store reply;
	 * while it is false, loadData opens a tab and so starts a request.
	 */
	boolean check = false;
	boolean isAdvancedSearch = false;
	/**
	 * Page number sent as PgNo; it starts at 1, and only LoadDataTask.onPostExecute advances it.
	 */
	private int currentPage = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected List<BrandOfferModel> brandOfferList;
	protected List<StoreModel> nearbyStoresList;
	protected List<CategoriesModel> corporateCategoryList;

	BrandListAdapter adap;
	NearbyList_Adapter nearbyAdap;
	/**
	 * checkBrand and checkNearBy mean that list has been loaded, so a tab switch or view rebuild
	 * rebinds the cached list instead of calling the server.
	 */
	boolean checkBrand = false;
	boolean checkNearBy = false;
	boolean selectedTab = false;
	boolean Featured = false;
	/**
	 * Zero means no category filter; it is sent both to the category request and to the advanced
	 * search.
	 */
	int corporateCategoryId = 0;
	/**
	 * True while the brand list holds advanced-search results, so the next Brands tab tap resets
	 * the filters and reloads the full list.
	 */
	protected boolean isAdvanceSearchFiltered;
	/**
	 * True after Reset, or while a full brand reload from the Brands tab is pending; closing the
	 * advanced panel then asks for the unfiltered list again.
	 */
	protected boolean isResetButtonClicked = false;

	/**
	 * Receives replies for both the category brand list and the advanced search, so either reply
	 * replaces the list that is shown.
	 */
	public Handler brandsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 and 3 only show an error toast when the fragment is attached; what 2 carries
			// the response JSON in its data Bundle under the key "text".
			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				// Clearing the quick search box first keeps it from looking like a filter on the
				// fresh, unfiltered list that is bound below.
				txtBrandSearch.setText("");
				isResetButtonClicked = false;
				Gson gson = new Gson();
				try {
					// A malformed body or a null data object throws inside this try and ends in
					// the generic toast, leaving the previous list in place.
					ResponseCorporateBrands responseSearchCorporateBrands = gson.fromJson(msg.getData().getString("text"), ResponseCorporateBrands.class);
					int succeeded = responseSearchCorporateBrands.getSucceeded();
					String message = responseSearchCorporateBrands.getMessage();
					if (succeeded == 1) {
						checkBrand = true;
						check = true;
						CorporateBrandsModel data = responseSearchCorporateBrands.getData();
						brandOfferList = data.getBrands();
						adap = new BrandListAdapter(PartnerMainFragment.this, brandOfferList, imageLoader, options);
						lstBrands.setAdapter(adap);
						isLoadBrand = false;
					} else {
						Utils.showToast(responseSearchCorporateBrands.getMessage(), getActivity());
					}
				} catch (Exception e) {
					Utils.showToast("Some Error Occoured", getActivity());
				}
				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	/**
	 * Handles the Near Me store reply; what 1 and 3 show the error toast and what 2 carries the
	 * JSON under "text".
	 */
	public Handler nearbyHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				try {
					Gson gson = new Gson();
					ResponseStoresByLatLong responseStoresByLatLong = gson.fromJson(msg.getData().getString("text"), ResponseStoresByLatLong.class);
					int succeeded = responseStoresByLatLong.getSucceeded();
					if (succeeded == 1) {
						StoresByLatLongModel data = responseStoresByLatLong.getData();
						nearbyStoresList = data.getStores();
						checkNearBy = true;
						check = true;
						nearbyAdap = new NearbyList_Adapter(PartnerMainFragment.this, nearbyStoresList, imageLoader, options);
						lstNearby.setAdapter(nearbyAdap);
						// Tells the load-more list that loading has ended so its footer state
						// resets.
						lstNearby.onLoadMoreComplete();
					} else {
						// Clearing both flags makes the next Near Me tap or loadData call send the
						// request again instead of reusing a failed result.
						checkNearBy = false;
						check = false;
						Utils.showToast(responseStoresByLatLong.getMessage(), getActivity());

					}
				} catch (Exception e) {
					Utils.showToast(e.getMessage(), getActivity());
				}

				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	/**
	 * Handles the category list reply; on success the list is cached in corporateCategoryList, so
	 * later taps on the dropdown skip the request.
	 */
	public Handler categoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				try {
					Gson gson = new Gson();
					ResponseCorporateCategoriesModel responseCorporateCategoriesModel = gson.fromJson(msg.getData().getString("text"), ResponseCorporateCategoriesModel.class);
					int succeeded = responseCorporateCategoriesModel.getSucceeded();
					if (succeeded == 1) {
						corporateCategoryList = responseCorporateCategoriesModel.getData().getCategories();
						// The popup opens as soon as the categories arrive, which completes the
						// tap that started the request.
						updateCategoryListing();
					} else {
						Utils.showToast("Something went wrong", getActivity());
					}

				} catch (Exception e) {
					Utils.showToast("Something went wrong", getActivity());
				}

				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.partner_main, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments are read here and again at the end of the method; loadData uses them to
		// choose the first tab.
		bundle = getArguments();

		((TalletorActivity) getActivity()).enableSwipe();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();
		((TalletorActivity) getActivity()).enableSwipe();
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		footer = ((LayoutInflater) super.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_layout, null);
		back = (LinearLayout) actionBar.findViewById(R.id.ll_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared static flag before going back, so the flag no longer holds
				// once this screen is left.
				isLoadDta = false;
				getActivity().onBackPressed();
			}
		});

		// Asks the location library for a new fix; the values read just below are the last ones it
		// stored, which may be zero when none exists yet.
		LocationLibrary.forceLocationUpdate(getActivity());
		LocationInfo locationInfo = new LocationInfo(getActivity());
		latitude = locationInfo.lastLat;
		longitude = locationInfo.lastLong;

		// Fall back to a default position when no location fix is known
		if (latitude == 0) {
			latitude = 18.975000;
		}

		// A longitude of exactly zero is treated as having no fix.
		if (longitude == 0) {
			longitude = 72.825800;
		}
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		btnBrands = (Button) getView().findViewById(R.id.btnBrands);
		btnNearby = (Button) getView().findViewById(R.id.btnNearby);
		lstBrands = (ListView) getView().findViewById(R.id.lstBrands);
		lstNearby = (LoadMoreListView) getView().findViewById(R.id.lstNearby);
		ll_nearby = (LinearLayout) getView().findViewById(R.id.ll_nearby);
		ll_brand = (LinearLayout) getView().findViewById(R.id.ll_brands);
		txtStoreSearch = (EditText) getView().findViewById(R.id.txtSearchStore);
		txtBrandSearch = (EditText) getView().findViewById(R.id.txtSearchBrand);
		tvAdvanceSearch = ((TextView) getView().findViewById(R.id.tv_advance_search));
		tvAdvanceSearch.setText(Html.fromHtml("<u>Advance Search</u>"));
		btnResetAllFields = (TextView) getView().findViewById(R.id.btn_reset_all_fields);
		layoutBrandSearch = (LinearLayout) getView().findViewById(R.id.layout_brand_search);

		imgClose = (ImageView) getView().findViewById(R.id.imgClose);
		ll_container = (LinearLayout) getView().findViewById(R.id.ll_container);
		btnSearch = (Button) getView().findViewById(R.id.btnSearch);
		dd_all = (Dropdown) getView().findViewById(R.id.dropdown_all);
		dd_categories = (Dropdown) getView().findViewById(R.id.dropdown_categories);
		txtBrand = (EditText) getView().findViewById(R.id.txtBrand);
		txtCity = (EditText) getView().findViewById(R.id.txtCity);

		// Restores every advanced filter to its default, matching the values set later in this
		// method and in showBrandsTab, and marks that the brand list must be reloaded when the
		// panel is closed.
		btnResetAllFields.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dd_all.setText("All");
				Featured = false;
				dd_categories.setText("By Categories");
				corporateCategoryId = 0;
				txtBrand.setText("");
				txtCity.setText("");
				isResetButtonClicked = true;
				isAdvanceSearchFiltered = false;
			}
		});

		// Closing the panel brings back the quick search; only after Reset is the full list
		// requested, e.g. a GetBrandsByCategory call with {"CorporateCategoryId":0}, whose reply
		// in brandsHandler clears isResetButtonClicked again.
		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvAdvanceSearch.setVisibility(View.VISIBLE);
				layoutBrandSearch.setVisibility(View.VISIBLE);
				ll_container.setVisibility(View.GONE);
				if (isResetButtonClicked) {
					corporateCategoryId = 0;
					try {
						JSONObject object = new JSONObject();
						object.put("CorporateCategoryId", corporateCategoryId);
						GetCancelable.getWebData("https://api.partner-loyalty.example/v9/corporate/GetBrandsByCategory", object, brandsHandler, getActivity());
						isResetButtonClicked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Opening the panel hides the quick search row and its link so only one search method is
		// visible at a time.
		tvAdvanceSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvAdvanceSearch.setVisibility(View.GONE);
				layoutBrandSearch.setVisibility(View.GONE);
				ll_container.setVisibility(View.VISIBLE);
			}
		});

		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleAdvancedSearch(!isAdvancedSearch);
				isResetButtonClicked = false;
			}
		});

		// The keyword is read once, while the box is still empty, and showNearMeTab sends this
		// value as Keyword.
		strSearch = txtStoreSearch.getText().toString();
		ActionBarFlows actionbarFlows = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);

		btnBrands.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBrandsTab();
			}

		});

		btnNearby.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNearMeTab();
			}
		});

		lstBrands.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isBrand = true;
				isLoadBrand = true;
				// Rows whose model has no brand are ignored, so only complete brands open the
				// detail screen.
				BrandOfferModel item = adap.getItem(position);
				BrandModel brandmodel = null;
				if (item.getBrand() != null) {
					brandmodel = item.getBrand();
				}
				if (brandmodel == null) {
					return;
				}

				Bundle b = new Bundle();
				b.putString("brandName", brandmodel.getBrandName());
				b.putString("brandCategory", brandmodel.getCategoryName());
				b.putString("brandDesc", brandmodel.getDesc());
				b.putString("brandImage", brandmodel.getLogo());

				// The offers list must have a runtime type that implements Serializable, or this
				// cast throws before the transaction starts.
				b.putSerializable("offers", (Serializable) item.getOffers());
				b.putLong("corporateId", brandmodel.getCorporateId());
				b.putLong("corporateBrandId", brandmodel.getCorpBrandId());

				Fragment newFragment = new Brand_Detail();
				newFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
				// Adding to the back stack lets Back return here; the view is then rebuilt and the
				// cached-list branches below rebind the lists without a request.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.partnerReuseLayout, newFragment);
				fragmentTransaction.commit();

			}
		});

		// Opens the store detail; isBrand is cleared so a rebuilt view comes back on the Near Me
		// tab.
		lstNearby.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isBrand = false;

				// Any failure from getItem leaves item null, and the click is then ignored.
				StoreModel item = null;
				try {
					item = nearbyAdap.getItem(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (item != null) {
					Bundle b = new Bundle();
					b.putString("brandName", item.getBrandName());
					b.putString("storeName", item.getStoreName());
					b.putFloat("brandDist", item.getDistance());
					b.putString("brandImg", item.getImgPath());
					// Parts are joined with spaces and " - " before the pin, e.g. "12 Main St",
					// "Block B", "Springfield", 400001 give "12 Main St Block B Springfield -
					// 400001"; a null part appears as the text "null".
					String storeAddress = item.getAddressLine1() + " " + item.getAddressLine2() + " " + item.getCity() + " - " + item.getPin();
					b.putString("address", storeAddress);
					b.putString("contact", item.getContactNo());
					b.putDouble("latitude", item.getLatitude());
					b.putDouble("longitude", item.getLongitude());
					b.putLong("corporateId", item.getCorporateId());
					b.putLong("corporateBrandId", item.getCorporateBrandId());

					((TalletorActivity) getActivity()).disableSwipe();
					Fragment newFragment = new Store_Detail();
					newFragment.setArguments(b);
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.partnerReuseLayout, newFragment);
					fragmentTransaction.commit();
				}

			}
		});

		// When this method runs again on an instance that already holds data, the cached lists are
		// rebound and the static isBrand selects which tab is visible.
		if (checkNearBy) {
			updateNearBy();
			if (isBrand) {
				lstBrands.setVisibility(View.VISIBLE);
				ll_nearby.setVisibility(View.GONE);
				ll_brand.setVisibility(View.VISIBLE);
				btnBrands.setBackgroundResource(R.drawable.selected_tab_bg);
				btnBrands.setTextColor(Color.WHITE);
				btnNearby.setBackgroundResource(R.drawable.unselected_tab_bg);
				btnNearby.setTextColor(0x4dffffff);
			} else {
				ll_nearby.setVisibility(View.VISIBLE);
				lstBrands.setVisibility(View.GONE);
				ll_brand.setVisibility(View.GONE);
				btnBrands.setBackgroundResource(R.drawable.unselected_tab_bg);
				btnBrands.setTextColor(0x4dffffff);
				btnNearby.setBackgroundResource(R.drawable.selected_tab_bg);
				btnNearby.setTextColor(Color.WHITE);
			}
		}

		// Runs after the Near Me block, so when both lists are cached the tab is set a second
		// time, to the same state, since both blocks read isBrand.
		if (checkBrand) {
			txtBrandSearch.setText("");
			isResetButtonClicked = false;
			updateBrand();
			if (isBrand) {
				lstBrands.setVisibility(View.VISIBLE);
				ll_nearby.setVisibility(View.GONE);
				ll_brand.setVisibility(View.VISIBLE);
				btnBrands.setBackgroundResource(R.drawable.selected_tab_bg);
				btnBrands.setTextColor(Color.WHITE);
				btnNearby.setBackgroundResource(R.drawable.unselected_tab_bg);
				btnNearby.setTextColor(0x4dffffff);
			} else {
				ll_nearby.setVisibility(View.VISIBLE);
				lstBrands.setVisibility(View.GONE);
				ll_brand.setVisibility(View.GONE);
				btnBrands.setBackgroundResource(R.drawable.unselected_tab_bg);
				btnBrands.setTextColor(0x4dffffff);
				btnNearby.setBackgroundResource(R.drawable.selected_tab_bg);
				btnNearby.setTextColor(Color.WHITE);
			}
		}
		// Store filtering runs only once a non-empty list exists; nearbyAdap is created in the
		// same step that sets that list.
		txtStoreSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				if ((nearbyStoresList != null) && (!nearbyStoresList.isEmpty())) {
					nearbyAdap.getFilter().filter(cs);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// The adapter only exists after the first brand reply or rebind, so typing earlier does
		// nothing.
		txtBrandSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				if (adap != null) {
					adap.getFilter().filter(cs.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Index 0 maps to Featured false and index 1 to Featured true in the popup listener below;
		// this local name hides the DisplayImageOptions field inside this method.
		final String[] options = { "All", "Featured" };

		ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.gift_card_custom_row, options);
		final ListPopupWindow featuredPopup = new ListPopupWindow(getActivity());
		featuredPopup.setAdapter(regionAdapter);
		featuredPopup.setAnchorView(dd_all);
		featuredPopup.setModal(true);
		featuredPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox_bg));
		featuredPopup.setVerticalOffset(5);
		dd_all.setText("All");

		featuredPopup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen label is copied into the dropdown text, so the visible text and the
				// Featured flag always change together.
				if (position == 0) {
					Featured = false;
					dd_all.setText(options[position]);
				} else {
					Featured = true;
					dd_all.setText(options[position]);
				}

				try {
					featuredPopup.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dd_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					featuredPopup.show();
				} catch (Exception e) {
				}
			}
		});
		// Every rebuild of the view starts the advanced filters from the same defaults that Reset
		// applies.
		dd_categories.setText("By Categories");
		corporateCategoryId = 0;
		txtBrand.setText("");
		txtCity.setText("");

		Featured = false;

		// The first tap fetches the categories and the popup opens when categoryHandler gets the
		// reply; later taps reuse the cached list.
		dd_categories.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (corporateCategoryList == null) {
						new ArrayList<CategoriesModel>(0);
						JSONObject object = new JSONObject();
						GetCancelable.getWebData("https://api.partner-loyalty.example/v9/Corporate/GetCorporateCategories", object, categoryHandler, getActivity());
					} else {
						updateCategoryListing();
					}
				} catch (Exception e) {
				}

			}
		});

		// Runs the advanced search with the current filters, closes the panel and marks the brand
		// list as filtered so the Brands tab reloads the full list later.
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				tvAdvanceSearch.setVisibility(View.VISIBLE);
				layoutBrandSearch.setVisibility(View.VISIBLE);
				toggleAdvancedSearch(false);
				txtBrandSearch.setText("");
				isResetButtonClicked = false;
				isAdvanceSearchFiltered = true;

				// An empty box sends an empty string, not null, so each key is always present in
				// the JSON body.
				String BrandName = ((txtBrand.getText().length() != 0) ? txtBrand.getText().toString() : "");

				String CityName = ((txtCity.getText().length() != 0) ? txtCity.getText().toString() : "");

				try {

					// An empty parameter list is passed next to the JSON body; every search value
					// travels in the object, e.g.
					// {"BrandName":"Cafe","CityName":"","Featured":true,"CorporateCategoryId":0}.
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);
					JSONObject object = new JSONObject();
					object.put("BrandName", BrandName);
					object.put("CityName", CityName);
					object.put("Featured", Featured);
					object.put("CorporateCategoryId", corporateCategoryId);

					PostToUrl.postWithObject("https://api.partner-loyalty.example/v9/Corporate/SearchCorporateBrands", nameValuePair, object, brandsHandler, getActivity());
				} catch (Exception e) {
				}

			}
		});

		bundle = getArguments();

	}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	/**
	 * Shows the Near Me tab and clears both search boxes, which also clears any adapter filter
	 * through the text watchers.
	 */
	private void showNearMeTab() {
		ll_nearby.setVisibility(View.VISIBLE);
		lstBrands.setVisibility(View.GONE);
		ll_brand.setVisibility(View.GONE);
		btnBrands.setBackgroundResource(R.drawable.unselected_tab_bg);
		btnBrands.setTextColor(0x4dffffff);
		btnNearby.setBackgroundResource(R.drawable.selected_tab_bg);
		btnNearby.setTextColor(Color.WHITE);
		txtBrandSearch.setText("");
		txtStoreSearch.setText("");

		// Without a loaded store list, the request sends the position, the page and the keyword,
		// and nearbyHandler binds the reply; otherwise the cached list is rebound.
		if (!checkNearBy) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);

			try {
				JSONObject object = new JSONObject();
				object.put("Latitude", latitude);
				object.put("Longitude", longitude);
				object.put("PgNo", currentPage);
				object.put("Keyword", strSearch);
				GetCancelable.getWebData("https://api.partner-loyalty.example/v9/Corporate/GetStoresByLatLong", object, nearbyHandler, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			updateNearBy();
		}
	}

	/**
	 * Shows the Brands tab, reloading the full list when none is loaded or when the shown list
	 * came from an advanced search.
	 */
	private void showBrandsTab() {
		isBrand = true;
		lstBrands.setVisibility(View.VISIBLE);
		ll_nearby.setVisibility(View.GONE);
		ll_brand.setVisibility(View.VISIBLE);
		btnBrands.setBackgroundResource(R.drawable.selected_tab_bg);
		btnBrands.setTextColor(Color.WHITE);
		btnNearby.setBackgroundResource(R.drawable.unselected_tab_bg);
		btnNearby.setTextColor(0x4dffffff);
		txtBrandSearch.setText("");
		txtStoreSearch.setText("");
		// A reload also resets every advanced filter, so the panel matches the unfiltered category
		// 0 request sent here.
		if (!checkBrand || isAdvanceSearchFiltered) {
			isAdvanceSearchFiltered = false;
			dd_all.setText("All");
			Featured = false;
			dd_categories.setText("By Categories");
			corporateCategoryId = 0;
			txtBrand.setText("");
			txtCity.setText("");
			try {
				JSONObject object = new JSONObject();
				object.put("CorporateCategoryId", corporateCategoryId);
				GetCancelable.getWebData("https://api.partner-loyalty.example/v9/corporate/GetBrandsByCategory", object, brandsHandler, getActivity());
				// Stays true only until brandsHandler handles the reply, which sets it back to
				// false.
				isResetButtonClicked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			updateBrand();
		}
	}

	/**
	 * The parameter hides the field of the same name, so only the panel visibility changes and the
	 * field keeps its value.
	 */
	private void toggleAdvancedSearch(boolean isAdvancedSearch) {
		if (isAdvancedSearch) {
			ll_container.setVisibility(View.VISIBLE);
		} else {
			ll_container.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing once a reply has set check; otherwise TabSelection 2 opens Brands, and any
	 * other value, a missing key (-1) or no arguments opens Near Me.
	 */
	public void loadData() {
		if (!check) {
			if (bundle != null) {
				int tabBundle = bundle.getInt("TabSelection", -1);
				if (tabBundle == 2) {
					showBrandsTab();
				} else {
					showNearMeTab();
				}
			} else {
				showNearMeTab();
			}
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			currentPage++;
			lstNearby.onLoadMoreComplete();
			super.onPostExecute(result);

		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Rebinds the cached brand list with a new adapter, which drops any filter typed into the old
	 * one.
	 */
	public void updateBrand() {
		adap = new BrandListAdapter(PartnerMainFragment.this, brandOfferList, imageLoader, options);
		lstBrands.setAdapter(adap);
	}

	/**
	 * Rebinds the cached store list with a new adapter, which also drops any filter left from the
	 * old one.
	 */
	public void updateNearBy() {
		nearbyAdap = new NearbyList_Adapter(PartnerMainFragment.this, nearbyStoresList, imageLoader, options);
		lstNearby.setAdapter(nearbyAdap);
	}

	/**
	 * Builds and shows a new popup on each call; the rows show each CategoriesModel's toString(),
	 * and the list must already be loaded.
	 */
	public void updateCategoryListing() {
		ArrayAdapter<CategoriesModel> categoryAdapter = new ArrayAdapter<CategoriesModel>(getActivity(), R.layout.gift_card_custom_row, corporateCategoryList);
		final ListPopupWindow categoryPopup = new ListPopupWindow(getActivity());
		categoryPopup.setAdapter(categoryAdapter);
		categoryPopup.setAnchorView(dd_categories);
		categoryPopup.setModal(true);
		categoryPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox_bg));
		categoryPopup.setVerticalOffset(5);
		categoryPopup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup position indexes the same list the adapter shows, so the label and the
				// category id always come from one entry.
				CategoriesModel categoryModel = corporateCategoryList.get(position);
				dd_categories.setText(categoryModel.getName());
				corporateCategoryId = categoryModel.getCorporateCategoryId();

				try {
					categoryPopup.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		categoryPopup.show();

	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
