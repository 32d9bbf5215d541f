/*
 * Hosts a tabbed browse screen with eight service pages (gift card, recharge, movies, merchandise,
 * flight, miles, partners, bus) in one pager whose adapter builds every page fragment once, up
 * front. onCreate reads the launch intent for the start page, argument bundles and notification
 * data, and the adapter later hands these to the merchandise and partners pages. The pager's
 * scroll callback records the current page, shows the cart only on merchandise, and can lock
 * swiping on a blocked page. The action bar shows the stored name and points. signOut posts to the
 * server, and the handler clears stored member data when the reply arrives.
 */
package com.norvaza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AccountFragment;
import com.norvaza.Account.AuthFragment;
import com.norvaza.Air.AirFragment;
import com.norvaza.Air.CityDialogFragment;
import com.norvaza.Air.OneWaySearchList;
import com.norvaza.Air.ReturnFlightListFragment;
import com.norvaza.Air.ReturnInternationalSearchList;
import com.norvaza.Air.RoundTripSearchList;
import com.norvaza.Bus.BusFragment;
import com.norvaza.CustomView.CustomViewPager;
import com.norvaza.Gift.GiftFragment;
import com.norvaza.Merchandise.MerchandiseActivity;
import com.norvaza.Merchandise.MerchandiseFragment;
import com.norvaza.Movie.MovieFragment;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.Partner.PartnerFragment;
import com.norvaza.Partner.PartnerMainFragment;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.PaymentGatewayBackPressed;
import com.norvaza.Recharge.RechargeFragment;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.jetprivilege.JPMileBaseFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.talletor.payment.utility.PaymentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TalletorActivity extends FragmentActivity {
	public ActionBarFlows actionBar;
	public FrameLayout cart;
	CustomViewPager viewPager;
	/**
	 * Pager indexes; each must equal the page's index in the adapter's Titles array, so bus is 7
	 * after miles 5 and partners 6, and index 7 maps to "Bus".
	 */
	public static final int VOUCHER_POSITION = 0;
	public static final int RECHARGE_POSITION = 1;
	public static final int MOVIES_POSITION = 2;
	public static final int MERCHANDISE_POSITION = 3;
	public static final int AIR_POSITION = 4;
	public static final int BUS_POSITION = 7;
	public static final int JPMILE_POSITION = 5;
	public static final int PARTNERS_POSITION = 6;
	/**
	 * Tab index sent as TabSelection to the partners page when it is opened from a notification.
	 */
	public static final int TAB_SELECTED_BRANDS = 2;
	public static final int TAB_SELECTED_SALES = 2;
	/**
	 * Filled in onCreate before the adapter is built, because the adapter constructor reads this
	 * flag and brandId.
	 */
	boolean isFromNotif = false;
	int brandId = 0;
	private ImageView logo, ivFilter;
	public NorvaZaPrefs norvaZaPrefs;
	private String userName;
	private float userPoints;
	public static boolean isSale=false;
	private TabLayout tabLayout;
	SharedPreferences prefs;
	public static int cartCount;
	SampleFragmentPagerAdapter adapter;
	/**
	 * Set by the first scroll callback so that the visible-hint call and the swipe lock run only
	 * once.
	 */
	boolean check = false;
	MerchandiseActivity merchandiseFragment = new MerchandiseActivity();

	private DataBaseHelper databaseHelper = null;

	/**
	 * Created lazily on first call and then reused for the life of the activity.
	 */
	public DataBaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = new DataBaseHelper(this);
		}
		return databaseHelper;
	}

	/**
	 * When non-null, this callback takes over the back key completely; the default back handling
	 * does not run.
	 */
	public PaymentGatewayBackPressed mCallbacks;

	public CityDialogFragment.setAirportValue mAirCallBacks;

	Bundle bundle, partnerBundle;
	/**
	 * BlockPosition -1 means no page locks swiping; SELECTED_POSITION is the last page reported by
	 * the scroll callback and is read by showHideCart.
	 */
	int BlockPosition = -1, SELECTED_POSITION = -1;
	private String redepmtionProductId;
	boolean IsFeaturedProduct = false;
	boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talletor_activity);
		norvaZaPrefs = new NorvaZaPrefs(this);
		prefs = getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		viewPager = (CustomViewPager) findViewById(R.id.pager);
		Intent i = getIntent();
		// With no "position" extra the pager opens on page 0, the gift card page.
		int pos = i.getIntExtra("position", 0);

		if (i.hasExtra("Bundle")) {
			bundle = i.getBundleExtra("Bundle");
			BlockPosition = i.getIntExtra("BlockPosition", -1);
		}

		// If both bundles are present, both are kept and BlockPosition is read again from the same
		// extra.
		if (i.hasExtra("partnerBundle")) {
			partnerBundle = i.getBundleExtra("partnerBundle");
			BlockPosition = i.getIntExtra("BlockPosition", -1);
		}

		// getExtras returns null when the intent carries no extras, so the guard avoids
		// dereferencing null.
		if (getIntent().getExtras()!=null) {
			isFromNotif = i.getExtras().getBoolean("isFromNotif", false);
		}

		if (isFromNotif) {
			if (pos == PARTNERS_POSITION) {
				brandId = i.getExtras().getInt("brandId");
			}else if (pos == MERCHANDISE_POSITION) {
				redepmtionProductId = i.getExtras().getString("productId");
				IsFeaturedProduct =  i.getBooleanExtra("IsFeaturedProduct",false);
			}
		}
		// The adapter must be built after the notification fields above, because its constructor
		// and getItem read them.
		adapter = new SampleFragmentPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(pos);
		// Tabs are bound after the start page is set, so the strip opens on the same page as the
		// pager.
		tabLayout.setupWithViewPager(viewPager);
		actionBar = (ActionBarFlows) findViewById(R.id.actionbarflows);
		cart = (FrameLayout) this.actionBar.findViewById(R.id.fr_cart);

		actionBar = (ActionBarFlows) findViewById(R.id.actionbarflows);
		logo = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(TalletorActivity.this);
				TalletorActivity.this.finish();
				Intent intent = new Intent(TalletorActivity.this, HomeScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				HomeScreen.toResume = true;
				startActivity(intent);
			}
		});
		ivFilter = (ImageView) actionBar.findViewById(R.id.action_bar_filter_icon);

		// Fills the action bar from stored preferences; it does nothing visible while logged out.
		showActionBarPoints();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				// Scroll callbacks fire even without a swipe, so this also records the start page
				// set by setCurrentItem.
				SELECTED_POSITION = position;
				Utils.hideKeyboard(TalletorActivity.this);
				// On the first callback the start page's fragment is marked visible, and if it is
				// the blocked page, swiping and tabs are turned off.
				if (!check) {
					adapter._frgarray.get(position).setUserVisibleHint(true);
					if (position == BlockPosition) {
						disableSwipe();
					}
					check = true;
				}

				// The cart count shown here comes from the "cartCount" preference, which sign-out
				// resets to 0.
				if (position == MERCHANDISE_POSITION) {
					if (prefs.getBoolean("IsLogin", false)) {
						cart.setVisibility(View.VISIBLE);
						actionBar.setCartCount(prefs.getInt("cartCount", 0));
						cartCount = prefs.getInt("cartCount", 0);
					} else {
						cart.setVisibility(View.VISIBLE);
						actionBar.setCartCount(prefs.getInt("cartCount", 0));
						cartCount = prefs.getInt("cartCount", 0);
					}
				} else {
					cart.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});

		// An order of a com.talletor screen (PaymentUtil) opens on the order summary, over the pages
		if (i.hasExtra(PaymentUtil.ORDER_SUMMARY)) {
			Fragment summary = CommonOrderSummary.newInstance(this, null, R.id.common);
			summary.setArguments(i.getBundleExtra(PaymentUtil.ORDER_SUMMARY));
			getSupportFragmentManager().beginTransaction().replace(R.id.common, summary).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an app activation event with the events SDK on every resume.
		AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}

	public void showActionBarPoints() {
		userName = norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_NAME);
		userPoints = norvaZaPrefs.getFloat("PointsInAccount");
		isLogin = norvaZaPrefs.getBoolean("IsLogin");

		if (isLogin) {
			actionBar.showUserInfo();
			actionBar.setUserName(this.userName);

			// Points are floored, then formatted, so 1234.56 becomes 1234.0 and shows as "1234".
			actionBar.setUserPoints(Utils.formatDecima(Math.floor(userPoints),"#.##"));
		}
	}

	public void showFilter(boolean isShow) {
		actionBar.showFilter(isShow);
	}

	/**
	 * Each call rebinds the filter icon's click to the given fragment, so the most recent caller
	 * receives filter taps.
	 */
	public ImageView getFilter(final Fragment fragment) {
		ivFilter = null;
		ivFilter = (ImageView) actionBar.findViewById(R.id.action_bar_filter_icon);
		ivFilter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openFilter(fragment);
			}
		});
		return ivFilter;

	}

	/**
	 * Only the four flight result lists react; for any other fragment a tap does nothing.
	 */
	public void openFilter(final Fragment fragment){

		if(fragment instanceof RoundTripSearchList){
			RoundTripSearchList round = (RoundTripSearchList)fragment;
			round.filterFlight();
		}else if(fragment instanceof OneWaySearchList){
			OneWaySearchList oneway = (OneWaySearchList)fragment;
			oneway.filterFlight();
		}else if(fragment instanceof ReturnFlightListFragment){
			ReturnFlightListFragment retturn = (ReturnFlightListFragment)fragment;
			retturn.filterFlight();
		}else if(fragment instanceof ReturnInternationalSearchList){
			ReturnInternationalSearchList retturn = (ReturnInternationalSearchList)fragment;
			retturn.filterFlight();
		}
	}



	/**
	 * A touch listener that returns true consumes every touch, and paging is disabled as well, so
	 * the user cannot leave the page; the tab strip is hidden too.
	 */
	public void disableSwipe() {
		this.viewPager.requestDisallowInterceptTouchEvent(true);
		tabLayout.setVisibility(View.GONE);
		this.viewPager.setPagingEnabled(false);
		this.viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Undoes disableSwipe: the listener returns false so touches reach the pager again, and the
	 * tabs reappear.
	 */
	public void enableSwipe() {
		this.viewPager.requestDisallowInterceptTouchEvent(false);
		this.viewPager.setPagingEnabled(true);
		this.tabLayout.setVisibility(View.VISIBLE);
		this.viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Swaps in an adapter with zero pages, so the pager shows nothing; the original adapter stays
	 * in the adapter field.
	 */
	public void removeViews() {
		this.viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return false;
			}

			@Override
			public int getCount() {
				return 0;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stored movie data is cleared each time the activity pauses.
		Utils.clearMovieData(this);
	}

	public void setOnBackPressedListner(PaymentGatewayBackPressed mCallbacks) {
		this.mCallbacks = mCallbacks;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		if (mCallbacks != null) {
			mCallbacks.onBackPressedCallback();
		} else {

			FragmentManager fm = getSupportFragmentManager();
			// With no fragment on the back stack, back opens the home screen in a fresh task;
			// super then finishes this activity.
			if (fm.getBackStackEntryCount() <= 0) {
				Intent intent = new Intent(TalletorActivity.this, HomeScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

			}

			super.onBackPressed();

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Fixed at eight, and it must match both the length of Titles and the number of entries
		 * put in _frgarray.
		 */
		final int PAGE_COUNT = 8;
		public final String Titles[] = { "Gift Card","Recharge", "Movies", "Merchandise", "Flight", "Jet Privilege", "Partners", "Bus"};
		SparseArray<Fragment> _frgarray = new SparseArray<>();

		public SampleFragmentPagerAdapter() {
			// All fragments are created here once, and getItem returns these same instances rather
			// than new ones.
			super(getSupportFragmentManager());
			Fragment fragment = new PartnerFragment();
			PartnerMainFragment.isBrand=false;
			PartnerMainFragment.isLoadBrand=true;
			Bundle b=new Bundle();
			// A notification launch sends the brand id and opens the brands tab (index 2) of the
			// partners page.
			if (TalletorActivity.this.isFromNotif) {
				b.putInt("brandId", TalletorActivity.this.brandId);
				b.putInt("TabSelection",TAB_SELECTED_BRANDS);
			}
			fragment.setArguments(b);

			_frgarray.put(VOUCHER_POSITION, new GiftFragment());
			_frgarray.put(RECHARGE_POSITION, new RechargeFragment());
			_frgarray.put(MOVIES_POSITION, new MovieFragment());
			_frgarray.put(MERCHANDISE_POSITION, new MerchandiseFragment());
			_frgarray.put(AIR_POSITION, new AirFragment());
			_frgarray.put(JPMILE_POSITION, new JPMileBaseFragment());
			_frgarray.put(PARTNERS_POSITION, fragment);
			_frgarray.put(BUS_POSITION, new BusFragment());
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			// Every case reads the stored instance; only the merchandise and partners cases also
			// attach arguments.
			Fragment fragment = null;
			switch (position) {
			case VOUCHER_POSITION:
				fragment = _frgarray.get(position);
				break;
			case RECHARGE_POSITION:
				fragment = _frgarray.get(position);
				break;
			case MOVIES_POSITION:
				fragment = _frgarray.get(position);
				break;
			case MERCHANDISE_POSITION:
				fragment = _frgarray.get(position);
				// A notification may open a specific product on the featured or the default tab
				if (isFromNotif) {
					if (bundle==null) {
						bundle=new Bundle();
					}
					if (redepmtionProductId != null) {
						bundle.putString("productId",redepmtionProductId);
						// Example: a notification with a product id and IsFeaturedProduct true
						// gives TabSelection 2; false gives 0.
						int i = IsFeaturedProduct ? 2 : 0;
						bundle.putInt("TabSelection", i);

					}
				}
				// The intent's "Bundle" extra, possibly with the notification keys added above,
				// becomes the merchandise page's arguments.
				if (bundle!=null) {
					fragment.setArguments(bundle);
				}

				if (position == MERCHANDISE_POSITION) {
					if (merchandiseFragment.isVisible()) {
						cart.setVisibility(View.VISIBLE);
						actionBar.setCartCount(prefs.getInt("cartCount", 0));
					}
				} else {
					cart.setVisibility(View.GONE);
				}

				break;

			case AIR_POSITION:
				fragment = _frgarray.get(position);
				break;
			case JPMILE_POSITION:
			case BUS_POSITION:
				fragment = _frgarray.get(position);
				break;
			case PARTNERS_POSITION:
				fragment = _frgarray.get(position);
				// Partner arguments from the intent replace the brand bundle set in the
				// constructor.
				if (partnerBundle!=null) {
					fragment.setArguments(partnerBundle);
				}
				break;
			}
			return fragment;
		}

		/**
		 * Left empty so fragments that scroll out of range stay attached instead of being detached
		 * by the base adapter.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexed by page position, so any position outside 0..7 throws.
			return Titles[position];
		}
	}

	public void hideCart() {
		cart.setVisibility(View.GONE);
	}

	public void showHideCart() {
		// Uses the page recorded by the scroll callback; before any callback it is -1, so the cart
		// is hidden.
		if (SELECTED_POSITION == MERCHANDISE_POSITION) {
			cart.setVisibility(View.VISIBLE);
			actionBar.setCartCount(prefs.getInt("cartCount", 0));
		} else {
			cart.setVisibility(View.GONE);
		}
	}

	public void showHideActionBar() {
		disableSwipe();
	}

	public void showActionBar() {
	}

	/**
	 * Sends the device UUID both as a form pair and as a JSON body; the reply is delivered to
	 * handler below.
	 */
	public void signOut() {
		try {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
			nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID(TalletorActivity.this)));
			JSONObject obj = new JSONObject();
			obj.put("UUID", Utils.getUUID(TalletorActivity.this));
			PostToUrl.postWithObject("https://api.loyalty.example/v9/member/logout", nameValuePair, obj, handler, TalletorActivity.this
			);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the logout reply: codes 1 and 3 show an error toast, and code 2 carries the server
	 * text under "text".
	 */
	public Handler handler = new Handler() {
		private FragmentManager manager;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					// If the error string resource cannot be found, a fixed English message is
					// shown instead.
					Toast.makeText(getBaseContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				} catch (Resources.NotFoundException e) {
					Toast.makeText(getBaseContext(), "Some error occoured", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				String response = msg.getData().getString("text");
				try {
					JSONObject parent = new JSONObject(response);
					// Both keys must be present; if either is missing or the text is not JSON, the
					// catch skips the whole sign-out reset.
					parent.getInt("Succeeded");
					parent.getString("Message");
					// The member id is set to -1 and the other member fields to empty strings,
					// which marks the account as signed out.
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, String.valueOf(-1));
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_AUTH_KEY, "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_NAME, "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, "");
					norvaZaPrefs.putFloat("PointsInAccount", 0.0f);
					norvaZaPrefs.putString("PinCode", "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, "");
					norvaZaPrefs.putInt("cartCount", 0);
					norvaZaPrefs.putString("Prefix", "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBERSHIP_NO, "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_DOB, "");
					norvaZaPrefs.putBoolean("isCartEmpty", true);
					norvaZaPrefs.putBoolean("IsLogin", false);
					norvaZaPrefs.putString("Transactions", "");
					norvaZaPrefs.putString("Profile", "");
					norvaZaPrefs.putString("address1", "");
					norvaZaPrefs.putString("address2", "");
					norvaZaPrefs.putString("stateName", "");
					norvaZaPrefs.putString("stateId", "");
					norvaZaPrefs.putString("cityName", "");
					norvaZaPrefs.putString("cityId", "");
					norvaZaPrefs.putString("LapsSummary", "");
					norvaZaPrefs.putString("EarnedPoints", "");
					// Pops every back stack entry at once, then pops inclusively to the root, so
					// the account login screen replaces an empty stack.
					manager = getSupportFragmentManager();
					clearFragments(manager);
					manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					Fragment newFragment = AuthFragment.newInstance(TalletorActivity.this, new AccountFragment(),
							R.id.contentLayout);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					// The login screen slides in using the app's enter and exit animations.
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction.replace(R.id.contentLayout, newFragment);
					fragmentTransaction.commit();
				} catch (Throwable e) {

				}
				break;
			case 3:
				try {
					Toast.makeText(getBaseContext(), R.string.error_text, Toast.LENGTH_LONG).show();
				} catch (Resources.NotFoundException e) {
					Toast.makeText(getBaseContext(), "Some error occoured", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};

	public void clearFragments(FragmentManager fm) {
		// popBackStackImmediate returns false once nothing is left to pop, which ends the loop.
		while (fm.popBackStackImmediate()) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the base handling, every result is also passed directly to the recharge page,
		// found by casting the adapter's stored instance.
		super.onActivityResult(requestCode, resultCode, data);
		((RechargeFragment)adapter._frgarray.get(RECHARGE_POSITION)).onActivityResult(requestCode,resultCode,data);

	}
}
