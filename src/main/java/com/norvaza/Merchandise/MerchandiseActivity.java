/*
 * Shows merchandise in two tabs: an expandable tree of groups, categories and subcategories, and a
 * list of featured products. Each tab's data is fetched from a remote endpoint the first time it
 * is shown and reused after that. Requests go through PostToUrl and reply to one of two static
 * Handler subclasses, which parse the JSON, set check or featuredCheck and rebuild the view. The
 * tab shown is kept in static TalletorActivity.isSale and in the backCategory/backFeatured flags,
 * so onResume and onActivityCreated reopen it. Tapping a featured product opens
 * ProductDetailActivity in the shared container with the product's fields in a Bundle.
 */
package com.norvaza.Merchandise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.Partner.PartnerMainFragment;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.FeatureProductModel;
import com.norvaza.models.FeaturedProduct;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MerchandiseActivity extends Fragment {

	/**
	 * One shared ImageLoader instance, handed to every featured adapter built in
	 * updateFeaturedView.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	RadioButton category, featured;
	ExpandableListView lstCategory, parent;
	ListView lstFeatured;
	final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);
	/**
	 * check is true once this instance has parsed the category tree, and featuredCheck once it
	 * holds the featured list; while either is true its tab is redrawn from memory. backCategory
	 * and backFeatured record the last tab shown so toggle can restore it.
	 */
	boolean check = false, featuredCheck = false,backCategory=false,backFeatured = false ;
	private DisplayImageOptions options;
	/**
	 * Filled by CategoryHandler: details holds the parsed groups in response order, group holds
	 * their names at the same index, and map links each group name to a vector with that group's
	 * single ExpandableListAdapter.
	 */
	Vector<Group> details;
	private List<String> group;
	private Map<String, Vector<ExpandableListAdapter>> map;
	/**
	 * Scratch containers that CategoryHandler replaces for each group while it builds that group's
	 * adapter.
	 */
	Vector<ExpandableListAdapter> vectorAdapter;
	List<String> listDataHeader;
	HashMap<String, List<String>> listChildData;
	ProgressDialog progressDialog ;
	MerchandiseFeaturedAdapter mAdapter;
	int finalCatId;
	int finalGroupId;
	int finalSubCatId;
	String finalSubCatName;
	int lastPosition;
	ImageView menu;

	FrameLayout cart;
	ActionBarFlows actionBar;
	NorvaZaPrefs frPref;
	// Back Buttons
	private ImageView back,action_bar_sbi;
	/**
	 * Starts empty and is replaced as a whole by FeaturedHandler after a successful reply.
	 */
	List<FeaturedProduct> lstProduct = new ArrayList<FeaturedProduct>();
	int height;
	int width;
	TalletorActivity activity;
	private Bundle bundle;
	/**
	 * Both handlers refer back to this fragment only through a WeakReference.
	 */
	public FeaturedHandler featuredHandler = new FeaturedHandler(this);
	public CategoryHandler categoryHandler = new CategoryHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.main_merchandise, container,false);
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		frPref = new NorvaZaPrefs(getActivity());
		// to enable slide navigation
		((TalletorActivity) getActivity()).enableSwipe();
		activity=(TalletorActivity)getActivity();
		// Rows show the launcher icon as a stub while an image loads, and loaded images are cached
		// in memory and on disc.
		options=  new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();
		
		actionBar=(ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		PartnerMainFragment.isLoadDta=false;
		back=(ImageView)actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				try 
				{
					getActivity().onBackPressed();
					
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
		
		action_bar_sbi = (ImageView)actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				try 
				{
					Intent myIntent = new Intent(getActivity(), HomeScreen.class);
					// Starts HomeScreen as the root of a new task and clears the current task's
					// activities.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
		cart=(FrameLayout)actionBar.findViewById(R.id.fr_cart);
		cart.setVisibility(View.VISIBLE);	
		actionBar.setCartCount(frPref.getInt("cartCount"));
		// Calls the flow after clicking on cart.
		cart.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// The cart flow opens in merchandiseReuseLayout only when a network is available;
				// otherwise a no-internet toast is shown.
				if(Utils.isNetAvailable(getActivity()))
				{
					ActionBarFlows.onCartClick(MerchandiseActivity.this,R.id.merchandiseReuseLayout);
				}
				else
				{
					Utils.ToastMessage(getActivity(), getResources().getString(R.string.no_internet));
				}
		
			}
		});
		// to get screen width
		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		width = display.getWidth();
		height = display.getHeight();
		category = (RadioButton) getView().findViewById(R.id.btnCategory);
		featured = (RadioButton) getView().findViewById(R.id.btnFeatured);
		lstFeatured = (ListView) getView().findViewById(R.id.lstFeatured);
		parent = (ExpandableListView) getView().findViewById(R.id.parent);
		// Removes the default expand arrow from the group rows.
		parent.setGroupIndicator(null);
		// MerchandiseFragment calls setRetainInstance(true) on this fragment, so its fields can
		// outlive a recreated view. When a tree was already parsed, it is attached to the new view
		// without a request; otherwise empty containers are made for the handler to fill.
		if (check == true)
		{
			updateCategoryView();
			if(frPref.getBoolean("IsLogin"))
			{
				cart.setVisibility(View.VISIBLE);	
				actionBar.setCartCount(frPref.getInt("cartCount"));
			}
		} 

		else 
		{
			map = new HashMap<String, Vector<ExpandableListAdapter>>();
			group = new ArrayList<String>();
			details = new Vector<Group>();
		}

		category.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				showCategoryTab();
			}
		});

		featured.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) 
			{
				showSalesTab();
			}
		});

		lstFeatured.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id)
			{
				// The tapped row's product is sent as strings, with numbers turned into text by
				// concatenation (a productId of 42 becomes "42"). The sizes go as a Serializable
				// list.
				FeaturedProduct product = mAdapter.getItem(position);
				Bundle b = new Bundle();
				b.putString("productId", "" + product.getProductId());
				b.putString("imagePath", product.getImageUrl());
				b.putString("rpi", "" + product.getRPI());
				b.putString("points", "" + product.getPoints());
				b.putString("productName", product.getProductName());
				b.putString("msrp", "" + product.getMSRP());
				b.putString("ItemId", product.getItemId());
				b.putString("description", product.getFullDescription());
				b.putString("category", product.getSubCategoryName());
				b.putString("retailPrice",""+product.getRetailPrice());
				b.putBoolean("IsSale",product.isIsSale());
				// The sizes to choose from, as the product list hands them on.
				b.putSerializable("size", (Serializable) ProductDetailActivity.parseProductSize(product.getSize()));
				
				Fragment newFragment = new ProductDetailActivity();
				newFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				// Adding to the back stack means Back takes the user from the detail screen to
				// this list again.
				fragmentTransaction.addToBackStack("ProductDetailActivity");
				fragmentTransaction.replace(R.id.merchandiseReuseLayout,
						newFragment, "ProductDetailActivity");
				fragmentTransaction.commit();
			}
		});

		// Redraws the tab recorded by the flags with cached data. On first creation both flags are
		// false and nothing is shown here.
		toggle();
		// to hide cart on viewpager fragment
		((TalletorActivity) getActivity()).showHideCart();
		// Stored for loadData, which reads TabSelection from it.
		bundle = getArguments();
	}

	/**
	 * Static flag that MerchandiseFragment resets to false.
	 */
	public static boolean loadCategory = false;

	/**
	 * check stays false until a reply succeeds, so each call before that posts the request again.
	 */
	private void showCategoryTab() 
	{
		// isSale is static on TalletorActivity, so the chosen tab outlives this fragment and
		// onResume reopens it.
		TalletorActivity.isSale=false;
		category.setChecked(true);
		parent.setVisibility(View.VISIBLE);
		lstFeatured.setVisibility(View.GONE);
		if (check == false) 
		{			
			try 
			{
				// Posts an empty JSON body; the reply comes to categoryHandler as a Message. An
				// IOException is only logged and leaves check false.
				PostToUrl.normalPost(
						"https://api.rewards.example/v9/Merchandise/GetMerchandiseCategory",
						new JSONObject(), categoryHandler, getActivity());
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		
		else 
		{
			updateCategoryView();
		}
		// The flags are set when the request is made, not when the reply comes, so toggle reopens
		// this tab even if the fetch has not finished.
		backCategory = true;
		backFeatured = false;
	}

	private void showSalesTab() 
	{
		// Same as the category tab: the tab choice is stored statically, and featuredCheck decides
		// between fetching and redrawing.
		TalletorActivity.isSale=true;
		featured.setChecked(true);
		parent.setVisibility(View.GONE);
		lstFeatured.setVisibility(View.VISIBLE);
		if (featuredCheck == false) 
		{
			try 
			{
				
				PostToUrl.normalPost(
						"https://api.rewards.example/v9/Merchandise/GetFeaturedProducts",
						new JSONObject(), featuredHandler, getActivity());
				
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		} else
		{
			updateFeaturedView();
		}
		backCategory = false;
		backFeatured = true;
	}

	public void updateFeaturedView() 
	{
		// Builds a new adapter each time because FeaturedHandler gives lstProduct a new list
		// instead of changing the old one, and an earlier adapter would still show that old list.
		mAdapter = new MerchandiseFeaturedAdapter(getActivity(),
				lstProduct,imageLoader,options);
		lstFeatured.setAdapter(mAdapter);
	}

	public void updateCategoryView() 
	{
		// The adapter gets map, group and details as they are now, and the activity field set in
		// onActivityCreated.
		final ParentAdapter _parentAdapter = new ParentAdapter(
				activity, map, group, details);
		parent.setAdapter(_parentAdapter);
		// keep only one group expanded at a time
		parent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() 
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// Collapses every group except the one just opened: opening group 2 of 4 collapses
				// 0, 1 and 3.
				for (int i = 0; i < _parentAdapter.getGroupCount(); i++) 
				{
					if (groupPosition != i)
					{
						parent.collapseGroup(i);
					}
				}
			}

		});

	}

	public void toggle()
	{
		// The tab methods always set these flags to opposite values, so no more than one branch
		// runs.
		if(backCategory == true)
		{
			parent.setVisibility(View.VISIBLE);
			lstFeatured.setVisibility(View.GONE);
			category.setChecked(true);
			updateCategoryView();
		}
		if(backFeatured == true)
		{
			parent.setVisibility(View.GONE);
			lstFeatured.setVisibility(View.VISIBLE);
			featured.setChecked(true);
			updateFeaturedView();
	
		}
	}
	public void loadData()
	{	
		// Acts only before the tree has loaded. A TabSelection of 2 opens the sales tab; any other
		// value, including the missing-key default of -1, opens categories.
		if (check == false)
		{
			cart.setVisibility(View.VISIBLE);	
			actionBar.setCartCount(frPref.getInt("cartCount"));
		if (bundle != null)
		{
			switch (bundle.getInt("TabSelection", -1)) 
			{
			case 2:
				showSalesTab();
				break;
			default:
				showCategoryTab();
			}
		} else
		{
			showCategoryTab();
		}
		}
	}
	
	public static class CategoryHandler extends Handler 
	{
	
		/**
		 * The weak reference does not keep the fragment alive, so get() returns null once it has
		 * been collected. Cases 1 and 3 check for that and for a detached fragment before showing
		 * a toast.
		 */
		public WeakReference<MerchandiseActivity> mAct = null;
		 
			public CategoryHandler(MerchandiseActivity act) 
			{
				mAct = new WeakReference<MerchandiseActivity>(act);
			}
			
		/** Gets called on every message that is received **/
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Codes 1 and 3 both end in an error toast. Code 2 carries the response body under the
			// "text" key.
			switch (msg.what) 
			{
			case 1:
				if (mAct.get() != null && mAct.get().getActivity() != null)
					Toast.makeText(mAct.get().getActivity(), R.string.error_text, Toast.LENGTH_SHORT).show();
	
				break;
			case 2:
				try 
				{
					JSONObject main=new JSONObject(msg.getData().getString("text"));
					// getInt and getString throw if Succeeded or Message is missing; the catch
					// below handles it.
					int success = main.getInt("Succeeded");
					String message = main.getString("Message");
					
					 Gson gson =new Gson();
					if(success==1)
					{
						JSONObject data=main.getJSONObject("Data");
						JSONArray merchandiseTree = data.getJSONArray("MerchandiseTree");
						// Clears details and group first, so a second successful response
						// replaces the groups rather than adding them again.
						mAct.get().details.clear();
						mAct.get().group.clear();
						// Each MerchandiseTree entry is a group with a Category array, and each
						// category has a SubCategory array. Gson maps each object, and the nested
						// lists built here are set explicitly with setSubCategory and setCategory.
						for(int i=0;i<merchandiseTree.length();i++)
						{
							List< Category> cat =new ArrayList< Category>();
							JSONObject obj = merchandiseTree.getJSONObject(i);
							JSONArray category = obj.getJSONArray("Category");

								for(int j=0;j<category.length();j++)
								{
									List< SubCategory> subCat =new ArrayList< SubCategory>();
									JSONObject catObject = category.getJSONObject(j);
									JSONArray subCategory = catObject.getJSONArray("SubCategory");
										
									for(int k=0;k<subCategory.length();k++)
									{
										JSONObject subcatObject = subCategory.getJSONObject(k);
										SubCategory _subCat = gson.fromJson(subcatObject.toString(), SubCategory.class);					
										subCat.add(_subCat);
									}
									Category _cat = gson.fromJson(catObject.toString(), Category.class);
									_cat.setSubCategory(subCat);	
									cat.add(_cat);
								}
								
								Group groupObj = gson.fromJson(obj.toString(),Group.class);	
								groupObj.setCategory(cat);
								mAct.get().details.add(groupObj);
								mAct.get().group.add(groupObj.getGroupName());
					
						}
					
						// A second pass builds one adapter per group. Headers are the category
						// names, and children map each category name to its subcategory names. A
						// group with categories A (subcategories a1, a2) and B (none) gives
						// headers [A, B] and children {A: [a1, a2], B: []}.
						for (int j = 0; j < mAct.get().details.size(); j++) 
						{
							mAct.get().vectorAdapter = new Vector< ExpandableListAdapter>();
							mAct.get().listDataHeader = new ArrayList<String>();
							mAct.get().listChildData = new HashMap< String, List<String>>();
							Group grp = mAct.get().details.elementAt(j);
							List< Category> cat = grp.getCategory();
							
							for (int k = 0; k < cat.size(); k++) 
							{
								List<String> str = new ArrayList<String>();
								Category ctg = cat.get(k);
								mAct.get().listDataHeader.add(ctg.getName());
								List< SubCategory> sCtg = ctg.getSubCategory();
										
								for (int l = 0; l < sCtg.size(); l++) 
								{
									str.add(sCtg.get(l).getName());
								}
							mAct.get().listChildData.put(ctg.getName(), str);	
							}
							
							ExpandableListAdapter adapter = new ExpandableListAdapter(
									mAct.get().activity, mAct.get().listDataHeader, mAct.get().listChildData);
							mAct.get().vectorAdapter.add(adapter);
							// put replaces any earlier entry for a group with the same name.
							mAct.get().map.put(grp.getGroupName(), mAct.get().vectorAdapter);
						
						}
						// Set only after the whole tree has been parsed.
						mAct.get().check = true;
						mAct.get().updateCategoryView();
					}
					else
					{
						// check stays false, so the next time the tab is shown the request is sent
						// again; the server's Message is shown as a toast.
						mAct.get().check = false;
						Utils.ToastMessage(mAct.get().getActivity(), message);
					}
					} 
				catch (Exception e) 
					{
					// Any failure here is logged and the current view is left unchanged. This
					// includes malformed JSON, a missing key, or a fragment that has already been
					// collected.
					e.printStackTrace();
				}
				break;
	
			case 3:
				if (mAct.get() != null && mAct.get().getActivity() != null)
					Toast.makeText(mAct.get().getActivity(), R.string.error_text, Toast.LENGTH_SHORT).show();
	
				break;
			}
		}
	}	
	
	
	public static class FeaturedHandler extends Handler
	{
		
		public WeakReference<MerchandiseActivity> mAct = null;
		 
		public FeaturedHandler(MerchandiseActivity act) 
		{
			mAct = new WeakReference<MerchandiseActivity>(act);
		}
			
		/** Gets called on every message that is received **/
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	
			switch (msg.what) {
			case 1:
				if (mAct.get() != null && mAct.get().getActivity() != null)
					Toast.makeText(mAct.get().getActivity().getApplicationContext(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
				break;
			case 2:
				try {
					Gson gson =new Gson();
					// The whole response body is mapped by Gson into FeatureProductModel, so no
					// per-field parsing is needed.
					FeatureProductModel model=gson.fromJson(msg.getData().getString("text"), FeatureProductModel.class);
					if(model.getSucceeded()==1)
					{
						// Replaces the list reference, which is why updateFeaturedView has to
						// build a new adapter next.
						mAct.get().lstProduct=model.getData();
						mAct.get().featuredCheck=true;
						mAct.get().updateFeaturedView();
					}
					else
					{
						mAct.get().featuredCheck=false;
						Utils.ToastMessage(mAct.get().getActivity(), model.getMessage());
					}
			
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
	
			case 3:
				if (mAct.get() != null && mAct.get().getActivity() != null)
					Toast.makeText(mAct.get().getActivity().getApplicationContext(), R.string.error_text,
							Toast.LENGTH_SHORT).show();
	
				break;
			}
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Runs on every resume and reopens the tab stored in static isSale, opening categories
		// whenever it is false. This also starts the first fetch if that tab has no data yet.
		if(TalletorActivity.isSale)
			showSalesTab();
		else
			showCategoryTab();
			
			
	}
	
}
