/*
 * Shows a grid of products for one merchandise subcategory and opens a product's detail screen
 * when it is tapped. On activity creation the fragment posts the SubCategoryId and SubCategoryName
 * arguments to the server and passes productHandler to receive the reply. The handler parses the
 * reply with Gson, stores the products and category name on the fragment, sets check and calls
 * updateList, which rebuilds the grid adapter. Because these fields live on the fragment instance,
 * returning from the back stack reuses the loaded list instead of posting again. A tap saves a few
 * product values to preferences and replaces this fragment with ProductDetailActivity.
 */
package com.norvaza.Merchandise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.CommonMerchandiseModel;
import com.norvaza.models.DataModel;
import com.norvaza.models.Products;
import com.norvaza.models.SizeAvailable;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Merchandise_productList extends Fragment {
	GridView lstProduct;
	protected String categoryName;
	TextView txtCategoryName;
	/**
	 * The handler replaces this whole list, and grid positions index it, so the adapter must be
	 * rebuilt from it after each replacement.
	 */
	List<Products> products = new ArrayList<Products>();
	ProductListAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The handler keeps only a weak reference, so a late network reply does not hold a destroyed
	 * fragment in memory.
	 */
	public ProductHandler productHandler = new ProductHandler(this);
	/**
	 * Set to true only after a successful load, and it decides whether onActivityCreated posts a
	 * new request.
	 */
	boolean check = false;
	private DisplayImageOptions options;
	int height;
	int width;
	int productCount;
	NorvaZaPrefs frPrefs;
	private ImageView back, action_bar_sbi;
	FrameLayout cart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.merchandise_product_list,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity) getActivity()).disableSwipe();
		// The launcher icon is shown while an image loads, and loaded images are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.launcher_icon).cacheInMemory()
				.cacheOnDisc().build();
		MerchandiseActivity.loadCategory = true;
		frPrefs = new NorvaZaPrefs(getActivity());
		lstProduct = (GridView) getActivity().findViewById(R.id.lstProduct);
		lstProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				// The position matches the adapter because updateList builds that adapter from
				// this same list.
				Products product = products.get(position);
				List<SizeAvailable> size = product.getSizesAvailable();
				frPrefs.putBoolean("isSale", false);
				// Numbers are stored as strings by concatenating them with "", so a points value
				// of 250 is saved as "250".
				frPrefs.putString("merchandise_productPoints",
						"" + product.getPoints());
				frPrefs.putString("merchandise_productName",
						product.getProductName());
				frPrefs.putString("merchandise_productAmount",
						"" + product.getMSRP());
				Bundle b = new Bundle();
				b.putString("productId", "" + product.getProductId());
				b.putString("imagePath", product.getImageUrl());
				b.putString("msrp", "" + product.getMSRP());
				b.putString("ItemId", product.getItemId());
				b.putString("rpi", "" + product.getRPI());
				b.putString("points", "" + product.getPoints());
				b.putString("productName", product.getProductName());
				b.putString("description", product.getFullDescription());
				b.putString("retailPrice", "" + product.getRetailPrice());
				b.putBoolean("IsSale", product.isIsSale());
				// The size list is stored as a Serializable so the detail fragment can read it
				// back from the bundle.
				b.putSerializable("size", (Serializable) size);
				b.putString("category", categoryName);
				Fragment newFragment = new ProductDetailActivity();

				newFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				// Adding the transaction to the back stack makes Back return to this list, and
				// onActivityCreated then runs again with check still set.
				fragmentTransaction
						.addToBackStack("ProductDetailActivity");
				fragmentTransaction.replace(R.id.merchandiseReuseLayout,
						newFragment, "ProductDetailActivity");
				fragmentTransaction.commit();
			}

		});

		ActionBarFlows actionBar = (ActionBarFlows) getActivity()
				.findViewById(R.id.actionbarflows);
		cart = (FrameLayout) actionBar.findViewById(R.id.fr_cart);
		cart.setVisibility(View.VISIBLE);
		// The cart badge count is read from the "cartCount" preference each time this screen is
		// set up.
		actionBar.setCartCount(frPrefs.getInt("cartCount"));
		cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ActionBarFlows.onCartClick(Merchandise_productList.this,
						R.id.merchandiseReuseLayout);
			}
		});
		txtCategoryName = (TextView) getView().findViewById(
				R.id.txtCategoryName);
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent myIntent = new Intent(getActivity(),
							HomeScreen.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Bundle b = getArguments();
		// The arguments bundle must be present with both keys, because getArguments() is used
		// without a null check.
		String subCatId = b.getString("SubCategoryId");
		String subCatName = b.getString("SubCategoryName");

		// Products already loaded (e.g. returning from the back stack) are reused.
		if (!check) {
			try {
				JSONObject params = new JSONObject();
				params.put("SubCategoryId", subCatId);
				params.put("SubCategoryName", subCatName);
				// The reply arrives at productHandler as a Message: what 1 signals a failure, and
				// what 2 carries the response JSON under "text".
				PostToUrl
						.normalPost(
								"https://api.shop.example/v9/Merchandise/GetProductListBySubCat",
								params, productHandler, getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		} else {
			updateList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs 'app activate' App Event.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	public static class ProductHandler extends Handler {
		public WeakReference<Merchandise_productList> mAct;

		public ProductHandler(Merchandise_productList baseClass) {
			mAct = new WeakReference<Merchandise_productList>(baseClass);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Merchandise_productList fragment = mAct.get();
			// The reply can arrive after the fragment was collected or detached, and without an
			// activity there is nothing to toast into or update.
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(mAct.get().getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:

				Gson gson = new Gson();

				try {
					CommonMerchandiseModel model = gson.fromJson(msg.getData()
							.getString("text"), CommonMerchandiseModel.class);
					// A succeeded value of 1 is the only case treated as success, and any other
					// value shows the server's message instead.
					if (model.getSucceeded() == 1) {

						DataModel dataModel = model.getData();
						mAct.get().products = dataModel.getProducts();
						mAct.get().categoryName = dataModel.getSubCategoryName();
						mAct.get().txtCategoryName.setText("" + mAct.get().categoryName);
						mAct.get().frPrefs.putString("merchandise_categoryName", mAct.get().categoryName);

						// Marking the data as loaded lets a view rebuilt from the back stack skip
						// the request.
						mAct.get().check = true;
						mAct.get().updateList();
					} else {
						// Leaving check false makes the next onActivityCreated post the request
						// again.
						mAct.get().check = false;
						try {
							Utils.ToastMessage(mAct.get().getActivity(),
									model.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mAct.get().getActivity(),
									"Some Error occoured.", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			// Case 2 falls through into default, which only breaks.
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds the adapter from the current products and options on each call, for both a fresh
	 * load and a reused list.
	 */
	public void updateList() {

		// Concatenating with "" turns a null categoryName into the text "null".
		txtCategoryName.setText("" + categoryName);

		try {
			adapter = new ProductListAdapter(getActivity(), products,
					imageLoader, options);
			if (adapter != null)
				lstProduct.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
