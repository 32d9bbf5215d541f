/*
 * Runs the app's home screen. Service tiles open TalletorActivity at a chosen section, a bottom
 * sliding panel fills rows of recently viewed items, featured products and partners, a left drawer
 * opens a menu, and an account area swaps between fragments. onCreate wires views and listeners,
 * sends the featured-products request, sets up push registration and shows a tip banner. onResume
 * then resets the account fragment once per creation, guarded by the static toResume flag. Network
 * replies arrive through Handler fields that parse the "text" string of the message data. Login
 * state, name and points live in NorvaZaPrefs and are re-read whenever the header is refreshed.
 */
package com.norvaza;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AccountFragment;
import com.norvaza.Account.AuthFragment;
import com.norvaza.Account.ContactUsFragment;
import com.norvaza.Account.SummaryTabs;
import com.norvaza.Account.TransactionHistoryFragment;
import com.norvaza.Account.ViewProfileFragment;
import com.norvaza.CustomView.SettingDialog;
import com.norvaza.CustomView.SlidingUpPanelLayout;
import com.norvaza.Merchandise.FeaturedProductAdapter;
import com.norvaza.Merchandise.ProductDetailActivity;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.Partner.FeaturePartnerAdapter;
import com.norvaza.PushNotification.MainNotification;
import com.norvaza.PushNotification.ServerUtilities;
import com.norvaza.Setting.ChangePassword;
import com.norvaza.StaticContent.AboutUsFragment;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.BrandModel;
import com.norvaza.models.BrandOfferModel;
import com.norvaza.models.CorporateBrandsModel;
import com.norvaza.models.FeatureProductModel;
import com.norvaza.models.FeaturedProduct;
import com.norvaza.models.OfferModel;
import com.norvaza.models.RecentViewModel;
import com.norvaza.models.ResponseCorporateBrands;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationLibrary;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener for the zoom_in animation loaded in onCreate; all three of its
 * callbacks are empty.
 */
public class HomeScreen extends FragmentActivity implements Animation.AnimationListener {

	private Animation animation;
	/**
	 * The tip banner shown at the end of onCreate, kept in a field so its own tap listener can
	 * hide it and onDestroy can cancel it.
	 */
	private Crouton crouton;
	/**
	 * Service tiles. Most open TalletorActivity at a section position; partners launches another
	 * app and explore toggles the bottom panel.
	 */
	TextView recharge, bus, movies, merchandise, gift, partners, jpMile,
			flight, explore;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Fragment newFragment;
	FragmentManager manager;
	FragmentTransaction fragmentTransaction;
	private boolean isNotification = false;

	String userName;
	float userPoints;
	private Bundle notify = null;
	private boolean isSlidingLeftMenuVisible = true;
	/**
	 * Static, so every instance shares it. onCreate sets it true and the first onResume clears it,
	 * so the fragment reset in onResume runs once per creation unless other code sets it true
	 * again.
	 */
	public static boolean toResume = true;
	protected boolean isLogin;
	protected SettingDialog profileOptionsDialog;
	/**
	 * Static counter read by onBackPressed: while it is below 2, every back press restores the
	 * base view before anything else happens.
	 */
	public static int profileCount = 0;
	public ProgressDialog progressDialog;
	public NorvaZaPrefs norvaZaPrefs;
	String MemberId;
	LinearLayout recentViewedRow;
	LinearLayout featuredProductRow;
	LinearLayout featuredPartnerRow;
	LinearLayout recentLayout;
	HorizontalScrollView recentViewed;

	/**
	 * Recently viewed items in display order, newest first. The tag of each view in the row holds
	 * its index into this vector.
	 */
	Vector<RecentViewModel> recentVector;

	// bottom slider
	LinearLayout baseContent, menu;
	SlidingUpPanelLayout bottomUpsliding;

	private Button btnUpDown;

	FeaturedProductAdapter featuredAdapter;
	FeaturePartnerAdapter adap;
	List<FeaturedProduct> products, featuredProductsList;
	List<BrandOfferModel> brandOfferList;

	private LayoutInflater inflater;
	private ProgressBar progressBarRecentlyViewed, progressBarFeaturedProduct,
			progressBarPartner;

	private DataBaseHelper databaseHelper = null;

	/**
	 * Set while a featured-products request is outstanding and cleared by featuredHandler after
	 * any reply, so onPanelExpanded does not send a second request meanwhile.
	 */
	protected boolean isFeaturedProductsCallInProgress;
	/**
	 * Same guard for the brands request; brandsHandler clears it after any reply.
	 */
	protected boolean isBrandsByCategoryCallInProgress;

	// Slider menu
	ActionBarFlows actionBar;
	DrawerLayout drawer_parent;
	SliderLeftMenu leftMenu;

	private DisplayImageOptions options;

	/**
	 * Background server-registration task; onPostExecute sets it back to null and onDestroy
	 * cancels it if it is still set.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	private LinearLayout reuseContent;
	private ImageView logo;
	ImageView refresh;

	/**
	 * Mirrors the panel state: true after onPanelExpanded, false after onPanelCollapsed.
	 */
	boolean onclick=false;
	private float lastTranslate = 0.0F;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This activity is the animation's listener, and all of those callbacks do nothing.
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in);
		animation.setAnimationListener(this);

		Intent i = getIntent();
		// Extras from a push tap; onResume reads the showNotification and showAccount flags from
		// this bundle.
		notify = i.getBundleExtra("notifBundle");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A failure here leaves databaseHelper null, and getDatabaseHelper tries again on demand.
		try {
			databaseHelper = new DataBaseHelper(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Reset on every creation so the first onResume rebuilds the account fragment.
		toResume = true;

		try {
			setContentView(R.layout.home_screen);
			ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");

			// Asks only for permissions not yet granted; the user's answer comes back
			// asynchronously, after onCreate has moved on.
			askPermission();

			norvaZaPrefs = new NorvaZaPrefs(HomeScreen.this);
			userName = norvaZaPrefs
					.getDecryptedString(FRConstants.PREFS_KEY_NAME);
			userPoints = norvaZaPrefs
					.getFloat("PointsInAccount");

			actionBar = (ActionBarFlows) findViewById(R.id.actionbarflows);
			logo = (ImageView) actionBar
					.findViewById(com.norvaza.R.id.action_bar_sbi);
			recharge = (TextView) findViewById(R.id.recharge);
			bus = (TextView) findViewById(R.id.bus);
			movies = (TextView) findViewById(R.id.movies);
			merchandise = (TextView) findViewById(R.id.merchandise);
			gift = (TextView) findViewById(R.id.gift);
			partners = (TextView) findViewById(R.id.partners);
			jpMile = (TextView) findViewById(R.id.jp_mile);
			flight = (TextView) findViewById(R.id.flight);
			explore = (TextView) findViewById(R.id.explore);

			ImageView settingsBtn= (ImageView)actionBar.findViewById(R.id.action_bar_back);
			settingsBtn.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon));
			drawer_parent = (DrawerLayout) findViewById(R.id.drawer_parent);
			leftMenu = (SliderLeftMenu) getSupportFragmentManager()
					.findFragmentById(R.id.left_fragment);

			// Re-reads login, name and points before opening the drawer, so the left menu and the
			// header reflect any login or logout since onCreate.
			settingsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(HomeScreen.this);

					try {
						isLogin = norvaZaPrefs
								.getBoolean("IsLogin");
						userName = norvaZaPrefs
								.getDecryptedString(FRConstants.PREFS_KEY_NAME);
						userPoints = norvaZaPrefs
								.getFloat("PointsInAccount");
						// leftMenu is null when the left fragment is not found in the layout; the
						// drawer still opens.
						if (leftMenu != null) {
							leftMenu.switchLoginSate();
						}
						if (isLogin)
							showHideProfileInfo();
					} catch (Exception e) {

						e.printStackTrace();
					}

					drawer_parent.openDrawer(Gravity.LEFT);

				}
			});
			// Each tile starts TalletorActivity with a position extra that picks its section.
			// CLEAR_TOP closes any activities above an existing TalletorActivity in the task.
			// callTutorialScreen may then put the tutorial on top.
			gift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.VOUCHER_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});

			recharge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.RECHARGE_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});
			jpMile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.JPMILE_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});
			movies.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.MOVIES_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});
			merchandise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.MERCHANDISE_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});
			// Launches another installed app by explicit class name. When that app is absent,
			// startActivity throws ActivityNotFoundException and its store page opens instead.
			partners.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_MAIN);
						intent.setClassName("com.mgm",
								"com.mgm.SplashScreen_Activity");
						startActivity(intent);
					} catch (ActivityNotFoundException e) {

						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.mgm")));

					}

				}
			});
			// A view holds one click listener, so this replaces the gift listener set earlier with
			// one that does the same thing.
			gift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.VOUCHER_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});
			bus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.BUS_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});
			flight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeScreen.this,
							TalletorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("position", TalletorActivity.AIR_POSITION);
					startActivity(i);
					callTutorialScreen();
				}
			});

			// refreshPoints sends this stored member id; the field is assigned only here.
			MemberId = norvaZaPrefs
					.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID);
			isLogin = norvaZaPrefs
					.getBoolean("IsLogin");

			/*
			 * sliding
			 */

			bottomUpsliding = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
			// The listener reads btnUpDown, which is assigned a few lines below; its callbacks
			// fire only after onCreate has finished that assignment.
			bottomUpsliding
					.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

						@Override
						public void onPanelSlide(View panel, float slideOffset) {

						}

						// With a network, both in-progress flags are cleared so a flag left set by
						// an earlier request cannot block a new one. A request is then sent only
						// while its adapter field is null and no call is flagged. Any exception
						// here, including JSON errors, is swallowed.
						@Override
						public void onPanelExpanded(View panel) {
							if(Utils.isNetAvailable(getBaseContext())){
								isBrandsByCategoryCallInProgress = false;
								isFeaturedProductsCallInProgress = false;
							}
							try {

								if (featuredAdapter == null
										&& !isFeaturedProductsCallInProgress) {
									progressBarFeaturedProduct
											.setVisibility(View.VISIBLE);
									isFeaturedProductsCallInProgress = true;
									// The request body is an empty JSON object, and
									// featuredHandler receives the reply.
									final JSONObject json = new JSONObject();
									DataFromUrl
										.getWebDataAlertLess(
												"https://api.loyalty.example/v9/Merchandise/GetFeaturedProducts",
												json, featuredHandler, HomeScreen.this);

								}

								if (adap == null
										&& !isBrandsByCategoryCallInProgress) {
									// Sends CorporateCategoryId 0 as the request body;
									// brandsHandler builds the partner row from the reply.
									isBrandsByCategoryCallInProgress = true;
									DataFromUrl.getWebDataAlertLess("https://api.partner-loyalty.example/v9/corporate/GetBrandsByCategory",
											new JSONObject().put("CorporateCategoryId", 0), brandsHandler, HomeScreen.this);
								}

							} catch (Exception e) {
							}

							// Drag touches are enabled only while the panel is expanded and are
							// turned off again on collapse; the arrow and label follow the same
							// state.
							bottomUpsliding.setEnableDragViewTouchEvents(true);
							onclick=true;
							btnUpDown.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.slider_down),null, null);
							btnUpDown.setText("Tap and hide");

						}

						@Override
						public void onPanelCollapsed(View panel) {
							bottomUpsliding
									.setEnableDragViewTouchEvents(false);
							onclick=false;
							btnUpDown.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.slider_up),null, null);
							btnUpDown.setText("Tap and explore");
						}

						@Override
						public void onPanelAnchored(View panel) {
						}
					});


			// The drag handle is the same button that the next line assigns to btnUpDown.
			bottomUpsliding.setDragView(findViewById(R.id.btn_up_down));

			btnUpDown = (Button) findViewById(R.id.btn_up_down);
			  try {


				  // Pulses the button text between the gray and text colours: 500 ms each way,
				  // reversing forever, so one full cycle lasts 1000 ms.
				  Integer colorFrom = getResources().getColor(R.color.gray);
				  Integer colorTo = getResources().getColor(R.color.text);
				  ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
				  colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				      @Override
				      public void onAnimationUpdate(ValueAnimator animator) {
				    	  btnUpDown.setTextColor((Integer)animator.getAnimatedValue());
				      }

				  });
				  colorAnim.setDuration(500);
				  colorAnim.setEvaluator(new ArgbEvaluator());
				  colorAnim.setRepeatCount(ValueAnimator.INFINITE);
				  colorAnim.setRepeatMode(ValueAnimator.REVERSE);
				  colorAnim.start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// The button can only collapse the panel; expanding is done by dragging it or by
			// tapping explore.
			btnUpDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (bottomUpsliding.isExpanded()) {
						bottomUpsliding.collapsePane();

					}
				}
			});

			explore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					if (bottomUpsliding.isExpanded()) {
						bottomUpsliding.collapsePane();

					} else
						bottomUpsliding.expandPane();

				}
			});
			
			// Unwinds the fragment back stack with one onBackPressed call per entry counted
			// beforehand. A call made while the panel is expanded collapses it instead of popping.
			// With 3 entries and the panel collapsed, 3 pops run. With the panel expanded, 1
			// collapse and 2 pops run.
			logo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(HomeScreen.this);
					final int count = getSupportFragmentManager()
							.getBackStackEntryCount();
					// Dismissed first so a visible progress dialog does not remain after the stack
					// unwinds.
					if (progressDialog != null)
						progressDialog.dismiss();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							onBackPressed();
						}
					}

				}
			});

			menu = (LinearLayout) actionBar.findViewById(R.id.ll_back);

			// Opens the drawer and collapses the panel, so the two are never open together from
			// this tap.
			menu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					drawer_parent.openDrawer(Gravity.LEFT);
					if (bottomUpsliding.isExpanded()) {
						bottomUpsliding.collapsePane();

					}

				}
			});

			/*
			 * Slider end
			 */

			baseContent = (LinearLayout) findViewById(R.id.baseContent);
			reuseContent = (LinearLayout) findViewById(R.id.reuseContent);

			// Fills the header's name and points from prefs, or hides them when logged out.
			showHideProfileInfo();

			// Shared by all three rows: the launcher icon shows while an image loads, and decoded
			// images stay cached in memory.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.launcher_icon)
					.cacheInMemory(true).build();

			recentLayout = (LinearLayout) findViewById(R.id.recentLayout);
			recentViewed = (HorizontalScrollView) findViewById(R.id.recentViewed);

			featuredPartnerRow = (LinearLayout) findViewById(R.id.featuredPartnerRow);
			featuredProductRow = (LinearLayout) findViewById(R.id.featuredProductRow);
			recentViewedRow = (LinearLayout) findViewById(R.id.recentlyViewedRow);

			progressBarRecentlyViewed = (ProgressBar) findViewById(R.id.progress_recently_viewed);
			progressBarFeaturedProduct = (ProgressBar) findViewById(R.id.progress_featured_product);
			progressBarPartner = (ProgressBar) findViewById(R.id.progress_partners);


			// Without a network the three spinners are hidden, but the featured-products request
			// below is still sent.
			if (!Utils.isNetAvailable(getBaseContext())) {
				progressBarPartner.setVisibility(View.GONE);
				progressBarFeaturedProduct.setVisibility(View.GONE);
				progressBarRecentlyViewed.setVisibility(View.GONE);
				isBrandsByCategoryCallInProgress = false;
				isFeaturedProductsCallInProgress = false;
			}

			// The flag is set before sending so a panel expand during the call does not send
			// another request; featuredHandler clears it.
			isFeaturedProductsCallInProgress = true;
			final JSONObject json = new JSONObject();
			DataFromUrl.getWebDataAlertLess(
					"https://api.loyalty.example/v9/Merchandise/GetFeaturedProducts",
					json, featuredHandler, this);

			checkNotNull("https://api.loyalty.example/v9/Member", "SERVER_URL");
			checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");

			// Make sure the device has the proper dependencies.
			try {
				// checkDevice and checkManifest throw when the device or the manifest cannot use
				// GCM. The enclosing catch then skips receiver registration, push registration and
				// the location update.
				GCMRegistrar.checkDevice(this);

				// Make sure the manifest was properly set
				GCMRegistrar.checkManifest(this);
				registerReceiver(mHandleMessageReceiver, new IntentFilter(
						"com.example.demogcm.DISPLAY_MESSAGE"));

				// Get GCM registration id
				final String regId = GCMRegistrar.getRegistrationId(this);
				// An empty registration id means the device is not yet registered with GCM, so it
				// registers now. Otherwise the id is sent to the app server only if it has not
				// been recorded there.
				Log.e("GCM", "++b");

				// Check if regid already presents
				if (regId.equals("")) {
					// Registration is not present, register now with GCM
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					// Device is already registered on GCM
					if (!GCMRegistrar.isRegisteredOnServer(this)) {
						// The server registration runs only when Play services report SUCCESS, and
						// it uses this reference to the activity as its context.
						final HomeScreen screen = this;

						// Try to register again, but not in the UI thread.
						// The task is cancelled in onDestroy().

						if (GooglePlayServicesUtil
								.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
							mRegisterTask = new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									try {
										// a pool thread may already have its Looper
										if (Looper.myLooper() == null)
											Looper.prepare();
										// Register on our server
										boolean registered = ServerUtilities
												.register(screen, regId);

										// A rejected server registration undoes the GCM
										// registration, so the device is not left registered with
										// GCM while unknown to the server.
										if (!registered) {
											GCMRegistrar.unregister(screen);
										}
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									// Set back to null so onDestroy does not cancel a task that
									// has already finished.
									mRegisterTask = null;
								}

							};
							try {
								mRegisterTask.execute(null, null, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}

				// Both location permissions must already be granted. askPermission's request is
				// answered asynchronously, so on a first run this check can fail and no update is
				// forced during this onCreate.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&&
						ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					{
						LocationLibrary.forceLocationUpdate(this);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		
		try {
			// A tip stored in prefs takes priority; when it is null or empty, the built-in message
			// is used instead.
			String TipMessage=norvaZaPrefs.getString("TipMessages");
			if(TipMessage==null || "".equals(TipMessage)){
				TipMessage="Going forward, all your points accumulated from various banking channels will be merged under your Bank Customer ID (CIF).To know your CIF, please refer to your Acme Passbook or visit your home branch.";
				}
			
			if (TipMessage != null && TipMessage.length()>0) {
				// The banner stays for 20000 ms, that is 20 seconds, inside reuseContent, and
				// tapping it hides it early.
				Configuration croutonConfiguration = new Configuration.Builder()
						.setDuration(20000).build();

				Style style = new Style.Builder().setBackgroundColorValue(Color.parseColor("#156dd1")).setGravity(Gravity.LEFT)
						.setConfiguration(croutonConfiguration).setImageResource(R.drawable.tip_icon)
						.setTextColorValue(Color.parseColor("#ffffff")).build();

				crouton = Crouton.makeText(this, TipMessage, style,
						R.id.reuseContent);
				crouton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						crouton.hide();
					}
				});
				crouton.show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Logged-in users get a fresh balance from the server. The reply also puts AccountFragment
		// back into contentLayout.
		if (isLogin) {
			refreshPoints();
		}
	}
	

	/**
	 * Collects whichever of fine location, phone state, external storage and contacts are not yet
	 * granted, and asks for them in one request with request code 1. When all four are granted,
	 * nothing is requested.
	 */
	private void askPermission() {


		ArrayList<String> permissionArray = new ArrayList<>();

		if (ContextCompat.checkSelfPermission(
				this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionArray.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionArray.add(Manifest.permission.READ_PHONE_STATE);
		}


		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionArray.add(Manifest.permission.READ_CONTACTS);
		}
		// toArray fills the pre-sized array. For an empty list it stays at length 0 and the size
		// check below skips the request.
		String[] permissionArrays = new String[permissionArray.size()];

		permissionArrays = permissionArray.toArray(permissionArrays);

		if (permissionArray.size() > 0) {


			ActivityCompat.requestPermissions(HomeScreen.this,
					permissionArrays,
					1);

		}

	}
	/**
	 * Handles the points reply, acting only on what == 2; other codes and any parse error are
	 * dropped silently. On Succeeded == 1 the balance is saved and shown, and the back stack is
	 * cleared before AccountFragment replaces contentLayout. Otherwise the server's Message is
	 * toasted.
	 */
	public Handler Pointshandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				try {

					final JSONObject parent = new JSONObject(msg.getData()
							.getString("text"));

					final int Succeeded = parent.getInt("Succeeded");
					final String message = parent.getString("Message");
					if (Succeeded == 1) {
						final JSONObject data = parent.getJSONObject("Data");
						// The double is narrowed to float to match the type stored under
						// PointsInAccount.
						final float AvailablePoints = (float) data
								.getDouble("AvailablePoints");
						norvaZaPrefs.putFloat(
								"PointsInAccount",
								AvailablePoints);
						showUserPoints(AvailablePoints);
						manager = getSupportFragmentManager();

						clearFragments(manager);
						newFragment = new AccountFragment();

						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						fragmentTransaction.replace(R.id.contentLayout,
								newFragment);
						fragmentTransaction.commit();

					} else {
						Utils.ToastMessage(HomeScreen.this, message);

					}
				} catch (final Throwable e) {

				}

				break;
			}

		}
	};

	/**
	 * Collapses the panel, then asks for the member's available points; Pointshandler handles the
	 * reply. If building the JSON fails, the error is ignored and nothing is sent.
	 */
	public void refreshPoints() {
		if (bottomUpsliding != null)
			bottomUpsliding.collapsePane();
		try{
			final JSONObject json = new JSONObject();
			json.put("MemberId", MemberId);
			DataFromUrl
					.getWebData(
							"https://api.loyalty.example/v9/member/GetMemberAvailablePoints",
							json, Pointshandler, this);
		}catch (Exception e) {
		}
	}

	/**
	 * Floors before formatting, so 1234.9 becomes 1234.0 and a fraction never rounds the shown
	 * balance up.
	 */
	public void showUserPoints(double points) {
		if (actionBar != null)
			actionBar.setUserPoints(Utils.formatDecima(
					java.lang.Math.floor(points), "#.##"));
	}
	@Override
	public void onBackPressed() {
		// While profileCount is below 2, the base view is restored on every back press.
		if (profileCount < 2)
			showBaseView();
		// An expanded panel consumes the back press: it only collapses, and nothing is popped or
		// finished.
		if(bottomUpsliding.isExpanded()){
			bottomUpsliding.collapsePane();
		}
		else
		super.onBackPressed();
	}

	public void hideSlidingMenu() {
		drawer_parent.closeDrawer(Gravity.LEFT);
	}

	

	public void hideReuseView() {
		if (reuseContent != null)
			reuseContent.setVisibility(View.GONE);
	}

	public void showReuseView() {
		if (reuseContent != null)
			reuseContent.setVisibility(View.VISIBLE);

	}

	/**
	 * Switches to fragment mode: reuseContent becomes visible, and the base content, panel and
	 * refresh icon are hidden. Every method below that fills reuseContent calls this first, except
	 * signOuts.
	 */
	public void hideBaseView() {
		showReuseView();
		baseContent.setVisibility(View.GONE);
		bottomUpsliding.setVisibility(View.GONE);
		if (refresh != null)
			refresh.setVisibility(View.GONE);
	}

	/**
	 * Shows the base content and the panel again but leaves reuseContent visible. Exceptions such
	 * as a null view are only logged.
	 */
	public void showBaseView() {
		try{
			baseContent.setVisibility(View.VISIBLE);
			bottomUpsliding.setVisibility(View.VISIBLE);
			if (refresh != null){}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To clear Fragment
	 * 
	 * @param fm
	 */
	public void clearFragments(FragmentManager fm) {
		// popBackStackImmediate pops synchronously and returns false once nothing is left, so the
		// loop ends with an empty back stack. On an already empty stack it exits at once.
		while (fm.popBackStackImmediate() != false) {
		}
	}

	/**
	 * Every resume re-activates the Facebook events logger, collapses the panel and redraws the
	 * recently viewed row. The fragment reset and the push-extras handling run only while toResume
	 * is true.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			AppEventsLogger.activateApp(getApplicationContext(),"YOUR_FACEBOOK_APP_ID");
			if(bottomUpsliding.isExpanded()){
				bottomUpsliding.collapsePane();
			}
			/**************** Recently Viewed ***************************************/
			
			boolean isLogin = norvaZaPrefs.getBoolean("IsLogin");
			showRecentItem();
			if (toResume) {
				
				bottomUpsliding.collapsePane();
				Log.d("KK", "IIIIIII-" + isLogin);
				// Logged-in users see AccountFragment. Otherwise AuthFragment is built with a new
				// AccountFragment and the contentLayout id.
				if (isLogin) {
					showHideProfileInfo();
					manager = getSupportFragmentManager();
					clearFragments(manager);
					newFragment = new AccountFragment();

					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					Log.e("KK", "IN If of to resume");
					fragmentTransaction.replace(R.id.contentLayout,
							newFragment);
					fragmentTransaction.commit();
				} else {
					manager = getSupportFragmentManager();
					clearFragments(manager);
					newFragment =AuthFragment.newInstance(
							HomeScreen.this, new AccountFragment(),
							R.id.contentLayout);
					FragmentTransaction fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
							.beginTransaction();
					Log.e("KK", "IN else of to resume");
					fragmentTransaction.replace(R.id.contentLayout,
							newFragment);
					fragmentTransaction.commit();
				}
				// showNotification opens the notification list. showAccount opens the points
				// summary for logged-in users only and then drops notify. When both are set,
				// pointSummary runs second and clears the back stack first, which removes the
				// notification screen just added.
				if (notify != null) {
					if (notify.getBoolean("showNotification", false)) {
						isNotification = true;
						notification();

					}
					if (isLogin) {
						if (notify.getBoolean("showAccount", false)) {
							isNotification = true;
							pointSummary();
							notify = null;

						}
					}

				}
				// Cleared so later resumes, for example returning from TalletorActivity, keep the
				// current fragment.
				toResume = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Notification exception", e.toString());
		}
	}

	

	/**
	 * Clears the back stack, then shows AboutUsFragment in reuseContent with one back stack entry,
	 * so a back press removes it.
	 */
	protected void aboutUs() {
		hideBaseView();

		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = new AboutUsFragment();
		fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Unlike the other screens it does not clear the back stack first, so the profile is stacked
	 * on whatever is already open.
	 */
	public void profile() {
		hideBaseView();
		manager = getSupportFragmentManager();
		newFragment = new ViewProfileFragment(R.id.reuseContent);
		fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * isNotification is handed to SummaryTabs as an argument and also decides the back stack
	 * entry. Logged out adds an unnamed entry, and logged in from a normal tap adds one named
	 * myCustomFragmentTag. Logged in from a notification adds no entry.
	 */
	public void pointSummary() {
		hideBaseView();
		manager = getSupportFragmentManager();
		manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		clearFragments(manager);
	

		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotification", isNotification);

		newFragment = new SummaryTabs();
		newFragment.setArguments(bundle);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (!isLogin)
			fragmentTransaction.addToBackStack(null);
		else if (isLogin && !isNotification)
			fragmentTransaction.addToBackStack("myCustomFragmentTag");
		// Custom animations apply only to operations added after this call, so it must stay before
		// replace.
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Commits SummaryTabs with isNotification true and then empties the back stack.
	 * popBackStackImmediate in clearFragments first runs pending transactions, so the commit is
	 * applied before the pops run.
	 */
	public void signOuts() {
		
		manager = getSupportFragmentManager();
		manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		clearFragments(manager);
		newFragment = new SummaryTabs();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotification", true);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		newFragment.setArguments(bundle);
		fragmentTransaction.addToBackStack("myCustomFragmentTag");
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
		manager = getSupportFragmentManager();
		manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		clearFragments(manager);
		
	}

	/**
	 * Same pattern as the other menu screens, but without custom animations.
	 */
	protected void notification() {
		hideBaseView();
		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = new MainNotification();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Shows Channles in reuseContent the same way as the other menu screens, after clearing the
	 * back stack.
	 */
	public void temp() {
		hideBaseView();
		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = new Channles();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Clears the stack and shows TransactionHistoryFragment in reuseContent with one back stack
	 * entry.
	 */
	protected void transactionHistroy() {
		hideBaseView();
		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = new TransactionHistoryFragment();
		fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * ChangePassword.newInstance receives this activity, a fresh ChangePassword and reuseContent
	 * as its container id.
	 */
	protected void changePassword() {
		hideBaseView();
		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = ChangePassword.newInstance(HomeScreen.this,
				new ChangePassword(), R.id.reuseContent);
		fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * WebViewFragment receives a title and a url argument; here the page is an HTML file bundled
	 * in the app's assets.
	 */
	protected void faq() {

		hideBaseView();
		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("title", "FAQs");
		args.putString("url", "file:///android_asset/Faq.html");
		newFragment.setArguments(args);
		fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Sends a plain-text share with a subject and a body that contains the store link; the system
	 * picks the receiving app.
	 */
	protected void share() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=com.norvaza";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Loyalty");
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Now redeeming your Reward Points becomes so easy with the amazing Acme Loyalty App. Download it at "
								+ shareBody
								+ ". Earn and Redeem Reward Points every time you shop!");
		startActivity(sharingIntent);

	}

	/**
	 * Clears the stack and shows ContactUsFragment in reuseContent with one back stack entry.
	 */
	protected void ContactUs() {
		hideBaseView();
		manager = getSupportFragmentManager();
		clearFragments(manager);
		newFragment = new ContactUsFragment();
		fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.reuseContent, newFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Sends the device UUID to the logout endpoint both as a form pair and in a JSON body, and
	 * handler processes the reply. IO and JSON failures are only logged, so local login state
	 * stays as it was.
	 */
	protected void signOut() {

		try {
			final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
					1);

			nameValuePair.add(new BasicNameValuePair("UUID",
					Utils.getUUID(this)));
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("UUID", Utils.getUUID(this));
			PostToUrl
					.postWithObject(
							"https://api.loyalty.example/v9/member/logout",
							nameValuePair, jsonObject, handler, this);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * The market scheme is opened by a store app. When no app handles it,
	 * ActivityNotFoundException is caught and the web store page opens instead.
	 */
	protected void rateUs() {
		final String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	/**
	 * queryIntentActivities returns an empty list when no installed app handles the fb page link.
	 * In that case the data is swapped to a web page before launching.
	 */
	protected void likeUs() {

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("fb://page/100000000000001"));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			intent.setData(Uri
					.parse("https://www.facebook.com/pages/Acme-Loyalty/100000000000001"));
		}
		startActivity(intent);
	}

	/**
	 * getPackageInfo throws when the package is not installed. Both branches return a web-page
	 * intent, each to a different page.
	 */
	public static Intent getOpenFacebookIntent(Context context) {

		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana",
					0);
			return new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/pages/Acme-Loyalty/100000000000001"));
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/exampleapps"));
		}
	}

	/**
	 * Same check as likeUs, but the fallback is a different web page.
	 */
	public final void Facebook() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("fb://page/100000000000001"));
		final List<ResolveInfo> list = getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			intent.setData(Uri
					.parse("https://www.facebook.com/pages/100000000000001"));
		}
		startActivity(intent);

	}

	/**
	 * Logout reply handler. For what == 2 the local member data is wiped whatever Succeeded holds:
	 * member id becomes "-1", personal fields and cached JSON become empty, points and cart count
	 * become 0, and IsLogin becomes false. It then puts AuthFragment back into contentLayout and
	 * restores the base screen. Codes 1 and 3 toast a generic error.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 2:
				try {

					final JSONObject parent = new JSONObject(msg.getData()
							.getString("text"));
					final int Succeeded = parent.getInt("Succeeded");
					final String Message = parent.getString("Message");
					norvaZaPrefs
							.putEncryptedString(
									FRConstants.PREFS_KEY_MEMBER_ID,
									String.valueOf(-1));

					norvaZaPrefs.putEncryptedString(
							FRConstants.PREFS_KEY_AUTH_KEY, "");
					norvaZaPrefs.putEncryptedString(
							FRConstants.PREFS_KEY_NAME, "");
					norvaZaPrefs.putEncryptedString(
							FRConstants.PREFS_KEY_FIRSTNAME, "");
					norvaZaPrefs.putFloat(
							"PointsInAccount", 0);
					norvaZaPrefs.putString(
							"PinCode", "");
					norvaZaPrefs.putEncryptedString(
							FRConstants.PREFS_KEY_LASTNAME, "");
					norvaZaPrefs.putEncryptedString(
							FRConstants.PREFS_KEY_EMAIL, "");
					norvaZaPrefs.putEncryptedString(
							FRConstants.PREFS_KEY_MOBILE, "");

					norvaZaPrefs.putInt("cartCount", 0);
					norvaZaPrefs.putString("Prefix", "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBERSHIP_NO, "");
					norvaZaPrefs.putEncryptedString(FRConstants.PREFS_KEY_DOB, "");
					norvaZaPrefs.putBoolean("isCartEmpty", true);
					norvaZaPrefs
							.putBoolean("IsLogin", false);
					norvaZaPrefs
							.putString("Transactions",
									"");
					norvaZaPrefs
							.putString("Profile", "");
					norvaZaPrefs
							.putString("address1", "");
					norvaZaPrefs
							.putString("address2", "");
					norvaZaPrefs
							.putString("stateName", "");
					norvaZaPrefs.putString(
							"stateId", "");
					norvaZaPrefs
							.putString("cityName", "");
					norvaZaPrefs
							.putString("cityId", "");
					norvaZaPrefs
							.putString("LapsSummary", "");
					norvaZaPrefs.putString(
							"EarnedPoints", "");

					manager = getSupportFragmentManager();
					clearFragments(manager);
					manager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);

					Fragment newFragment = AuthFragment.newInstance(
							HomeScreen.this, new AccountFragment(),
							R.id.contentLayout);
					
					FragmentTransaction fragmentTransaction = (FragmentTransaction) getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
							R.anim.push_left_out);
					fragmentTransaction.replace(R.id.contentLayout,
							newFragment);
					fragmentTransaction.commit();
					Log.e("KK", "In log out hand");
					// The header now switches to logged-out mode, because IsLogin was set to false
					// above.
					showHideProfileInfo();

					showBaseView();
					if(refresh!=null){
						refresh.setVisibility(View.GONE);
					}

				} catch (final Throwable e) {

				}

				break;
			case 1:

				try {
					// Shows the error_text resource; if it cannot be found, the literal fallback
					// message is shown instead.
					Toast.makeText(getBaseContext(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				} catch (final Resources.NotFoundException e) {

					Toast.makeText(getBaseContext(), "Some error occoured",
							Toast.LENGTH_LONG).show();
				}

				break;
			case 3:
				try {
					Toast.makeText(getBaseContext(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				} catch (final Resources.NotFoundException e) {

					Toast.makeText(getBaseContext(), "Some error occoured",
							Toast.LENGTH_LONG).show();
				}
				break;

			}
		}
	};

	/**
	 * Runs right after each tile's startActivity, so an unseen tutorial opens on top of
	 * TalletorActivity. It never sets TutorialSeen itself.
	 */
	public void callTutorialScreen() {
		boolean isTutorialSeen = norvaZaPrefs
				.getBoolean("TutorialSeen");

		if (isTutorialSeen == false) {
			Intent tutorial = new Intent(this, TutorialActivity.class);
			startActivity(tutorial);
		}
	}

	// Google Analytics: activity start
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	// Google Analytics: activity stop
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Reloads login state, name and points into the fields before updating the header. When logged
	 * out, the user info is only hidden.
	 */
	public void showHideProfileInfo() {
		try {
			isLogin = norvaZaPrefs
					.getBoolean("IsLogin");
			userName = norvaZaPrefs
					.getDecryptedString(FRConstants.PREFS_KEY_NAME);
			userPoints = norvaZaPrefs
					.getFloat("PointsInAccount");

			if (isLogin) {
				actionBar.showUserInfo();
				actionBar.setUserPoints(Utils.formatDecima(
						java.lang.Math.floor(userPoints), "#.##"));
				actionBar.setUserName(userName);

			} else {

				actionBar.hideUserInfo();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****************************************************
	 * RECENT VIEWED
	 ******************************************************/

	public void showRecentItem() {

		// The Recent pref holds a JSON object whose Recent array lists items oldest first. Each
		// entry is mapped by Gson to RecentViewModel, and the vector is built in reverse: [A, B,
		// C] becomes C, B, A. A malformed string is logged and the row is left unchanged.
		String recently_viewed = norvaZaPrefs
				.getString("Recent");
		if (recently_viewed.length() > 0) {
			recentViewed.setVisibility(View.VISIBLE);
			recentLayout.setVisibility(View.VISIBLE);
			
			progressBarRecentlyViewed.setVisibility(View.GONE);
			try {


				Gson gson = new Gson();
				JSONObject jsonObj;

				jsonObj = new JSONObject(recently_viewed);


				JSONArray array = jsonObj.getJSONArray("Recent");

				recentVector = new Vector<RecentViewModel>();

				// newest entries first
				for (int i = array.length()-1; i >=0; i--) {

					JSONObject jObject = array.getJSONObject(i);
					RecentViewModel move = gson.fromJson(jObject.toString(),
							RecentViewModel.class);

					

					recentVector.add(move);
				}

				createRecentlyViewedItems();
			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else {
			recentViewed.setVisibility(View.GONE);
			recentLayout.setVisibility(View.GONE);
			progressBarRecentlyViewed.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the row from recentVector with at most 5 tiles, so 8 entries give tiles for indices
	 * 0 to 4. Each tile's tag is its vector index, which the click listener parses back to find
	 * its model.
	 */
	private void createRecentlyViewedItems() {
		recentViewedRow.removeAllViews();
		int size = recentVector.size();
		if(size>5){size=5;
		}
	for (int count = 0; count < size; count++) {
				final int position = count;
				View convertView = inflater.inflate(
						R.layout.featured_product_adapter, null);
				convertView.setTag(position);
				convertView.setId(position);
				final RecentlyViewHolder viewHolder = new RecentlyViewHolder();
				viewHolder.imgFeaturedProduct = (ImageView) convertView
						.findViewById(R.id.imgFeaturedProduct);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.product_name);
				viewHolder.tvPoints = (TextView) convertView
						.findViewById(R.id.product_points);
				viewHolder.tvFeatureDiscount = (TextView) convertView
						.findViewById(R.id.tvFeatureDiscount);
				
				OnClickListener onClick = new OnClickListener() {
					@Override
					public void onClick(View view) {
						if(bottomUpsliding.isExpanded())
							bottomUpsliding.collapsePane();
						RecentViewModel model = recentVector
								.elementAt(Integer.parseInt(""+view.getTag()));

						Bundle b = new Bundle();
						b.putString("productId", model.getProductId());
						b.putString("imagePath", model.getImagePath());
						b.putString("msrp", model.getMsrp());
						b.putString("ItemId", model.getItemId());
						b.putString("points", model.getPoints());
						// Non-ASCII characters are removed from the name passed on, so "Café"
						// becomes "Caf"; the tile itself shows the full name.
						b.putString("productName",
								model.getProductName().replaceAll("[^\\p{ASCII}]", ""));
						b.putString("description", model.getDescription());
						b.putString("category", model.getCategory());
						b.putString("rpi", model.getRpi());
						b.putString("retailPrice",
								"" + model.getRetailPrice());
						b.putBoolean("IsSale", model.isIsSale());
						try {
							// The cast fails when the size object is not Serializable. The
							// exception is logged and the bundle goes on without a size.
							b.putSerializable("size",
									(Serializable) model.getSize());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The static isSale flag on TalletorActivity is set before launching,
						// together with the sales tab selection. The bundle keys match those of
						// the featured-products row.
						b.putInt("TabSelection", TalletorActivity.TAB_SELECTED_SALES);
						TalletorActivity.isSale = true;
						Intent i = new Intent(HomeScreen.this,
								TalletorActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("position", TalletorActivity.MERCHANDISE_POSITION);
						i.putExtra("Bundle", b);
						i.putExtra("BlockPosition", TalletorActivity.MERCHANDISE_POSITION);
						startActivity(i);
					}
				};
				convertView.setOnClickListener(onClick);
				RecentViewModel model = recentVector
						.elementAt(position);
				if (model != null) {

					imageLoader.displayImage(model.getImagePath(),
							viewHolder.imgFeaturedProduct, options);

					viewHolder.tvName.setText(model.getProductName());
					viewHolder.tvPoints.setText(model.getPoints() + " Pts");
					double discount;
			
					// A missing price counts as 0. A present but non-numeric string throws
					// NumberFormatException out of this method.
					double discountResult, tempMsrp = 0.0, tempRetailPrice = 0.0, tempRpi = 0.0;

					if (model.getMsrp() != null)
						tempMsrp = Double.parseDouble(model.getMsrp());

					if (model.getRetailPrice() != null)
						tempRetailPrice = Double.parseDouble(model
								.getRetailPrice());

					if (model.getRpi() != null)
						tempRpi = Double.parseDouble(model.getRpi());

					// The discount is the share of msrp plus retail price that rpi does not cover.
					// For example, msrp 0, retail 1000 and rpi 800 give (1000 - 800) / 1000 * 100
					// = 20.
					discountResult = (tempMsrp + tempRetailPrice - tempRpi)
							/ (tempMsrp + tempRetailPrice) * 100.00;
					discount = discountResult;
					
					// The badge appears only for sale items with a non-zero discount. The
					// zero-length rotation with fillAfter tilts it by -45 degrees and keeps it
					// there. The ## format rounds to a whole number, so 19.6 shows as "20 % OFF".
					if (model.isIsSale() && discount != 0.0) {
						RotateAnimation animation = new RotateAnimation(0, -45);
						animation.setDuration(0);
						animation.setFillAfter(true);
						DecimalFormat df = new DecimalFormat("##");
						viewHolder.tvFeatureDiscount.setVisibility(View.VISIBLE);
						viewHolder.tvFeatureDiscount.setText("      "
								+ df.format(discount) + " % OFF");
						viewHolder.tvFeatureDiscount.startAnimation(animation);
					} else {
						
						viewHolder.tvFeatureDiscount.clearAnimation();
						viewHolder.tvFeatureDiscount.setVisibility(View.GONE);
					}
				}
				recentViewedRow.addView(convertView);
			}
	}

	/**
	 * Rebuilds the partner row from brandOfferList with at most 5 tiles. It then appends a View
	 * All Partners tile that opens the partners section on the brands tab.
	 */
	private void createFeaturePartnerItems()
	{

		featuredPartnerRow.removeAllViews();

		for (int count = 0; count < 5 && count < brandOfferList.size(); count++) {

		BrandOfferModel brandOffer = brandOfferList.get(count);

		// indexOf returns the first equal element. That is count unless an earlier entry is equal
		// to this one, and the returned index becomes the tag the click reads.
		int position = brandOfferList.indexOf(brandOffer);



		View convertView = inflater.inflate(R.layout.featured_product_adapter,
		null);

		convertView.setTag(position);

		convertView.setId(position);

		OnClickListener onClick = new OnClickListener() {

		@Override

		public void onClick(View view) {
			if(bottomUpsliding.isExpanded())
				bottomUpsliding.collapsePane();

		// Brand details and the offer list go into partnerBundle only when present, so the
		// receiving screen may get just part of them.
		BrandOfferModel selectedBrandOffer = brandOfferList.get(Integer
		.parseInt("" + view.getTag()));

		BrandModel brand = null;
		List<OfferModel> offers = null;
		if (selectedBrandOffer.getBrand() != null)
		brand = selectedBrandOffer.getBrand();
		if (selectedBrandOffer.getOffers() != null)
		offers = selectedBrandOffer.getOffers();

		Intent partnerIntent;

		 
		Bundle b = new Bundle();
		if (brand != null) {
		b.putString("brandName", brand.getBrandName());
		b.putString("brandCategory", brand.getCategoryName());
		b.putString("brandDesc", brand.getDesc());
		b.putString("brandImage", brand.getLogo());
		b.putLong("corporateId", brand.getCorporateId());
		b.putLong("corporateBrandId", brand.getCorpBrandId());
		}
		if (offers != null)
			b.putSerializable("offers", (Serializable) offers);

			
			
		b.putInt("TabSelection", TalletorActivity.TAB_SELECTED_BRANDS);
		partnerIntent = new Intent(HomeScreen.this,TalletorActivity.class);
		partnerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		partnerIntent.putExtra("position", TalletorActivity.PARTNERS_POSITION);
		partnerIntent.putExtra("BlockPosition", TalletorActivity.PARTNERS_POSITION);
		partnerIntent.putExtra("partnerBundle", b);
		startActivity(partnerIntent);
			
			

		}

		};

		convertView.setOnClickListener(onClick);

		final ViewHolderFeaturedPartners viewHolder = new ViewHolderFeaturedPartners();

		viewHolder.imgFeaturedProduct = (ImageView) convertView
		.findViewById(R.id.imgFeaturedProduct);
		viewHolder.tvName = (TextView) convertView
		.findViewById(R.id.product_name);
		viewHolder.tvPoints = (TextView) convertView
		.findViewById(R.id.product_points);



		BrandOfferModel selectedBrandOffer = brandOfferList.get(position);
		if (selectedBrandOffer != null) {

		if (selectedBrandOffer.getBrand() != null) {
		BrandModel model = selectedBrandOffer.getBrand();
		if (model != null) {
		imageLoader.displayImage(model.getLogo(),
				viewHolder.imgFeaturedProduct, options);
		viewHolder.tvName.setText(model.getBrandName());
		}
		}

		// Only the first offer's value is shown as points, truncated by the int cast: 149.9 shows
		// as "149 Pts". With no offers, the points text keeps its inflated content.
		OfferModel offers = null;
		if (selectedBrandOffer.getOffers() != null && !selectedBrandOffer.getOffers().isEmpty())
		offers = selectedBrandOffer.getOffers().get(0);
		if (offers != null) {
		OfferModel OfferModel = offers;
		if (OfferModel != null) {
		viewHolder.tvPoints.setText((int) OfferModel.getValue()
		+ " Pts");
		}
		}

		}
		featuredPartnerRow.addView(convertView);
		}
		featuredPartnerRow.addView(createShowAllForFeaturedItems(
		"View All Partners",
		new OnClickListener() {
		@Override public void onClick(final View v) {
			Intent i = new Intent(HomeScreen.this, TalletorActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("position", TalletorActivity.PARTNERS_POSITION);
		Bundle b = new Bundle();
		b.putInt("TabSelection", TalletorActivity.TAB_SELECTED_BRANDS);
		i.putExtra("partnerBundle", b);
		startActivity(i);
		}
		}));
		}


	
	/**
	 * Rebuilds the featured-product row from featuredProductsList with at most 5 tiles, each
	 * tagged with its list index. It then appends a View All Products tile.
	 */
	private void createFeaturedProductItems()
	{

		featuredProductRow.removeAllViews();



		for (int count = 0; count < 5 && count < featuredProductsList.size(); count++) {

		final FeaturedProduct featuredProduct = featuredProductsList.get(count);

		int position = featuredProductsList.indexOf(featuredProduct);



		View convertView = inflater.inflate(R.layout.featured_product_adapter,
		null);

		convertView.setTag(position);

		

		  OnClickListener onClick = new OnClickListener() {

		@Override

		public void onClick(View view) {
			if(bottomUpsliding.isExpanded())
				bottomUpsliding.collapsePane();
			
			// The model is looked up by the tile's tag when tapped, so it is read from whatever
			// list the field holds at that moment.
			FeaturedProduct model = featuredProductsList
		.get(Integer.parseInt("" + view.getTag()));

		Bundle b = new Bundle();

		// Numeric fields are turned into strings with "" + value, so the detail screen receives
		// them as text.
		b.putString("productId", ""+model.getProductId());
		b.putString("imagePath", ""+model.getImageUrl());

		b.putString("msrp", ""+model.getMSRP());

		b.putString("rpi", ""+model.getRPI());
		b.putString("ItemId", model.getItemId());

		b.putString("points", ""+model.getPoints());

		b.putString("productName", model.getProductName().replaceAll("[^\\p{ASCII}]", ""));

		b.putString("description", model.getFullDescription());

		b.putString("category",
		model.getSubCategoryName());

		b.putString("retailPrice", ""+model.getRetailPrice());
		b.putBoolean("IsSale", model.isIsSale());
		// The sizes to choose from, as the product list hands them on.
		b.putSerializable("size", (Serializable) ProductDetailActivity.parseProductSize(model.getSize()));
		b.putInt("TabSelection", TalletorActivity.TAB_SELECTED_SALES);
		TalletorActivity.isSale = true;
		Intent i = new Intent(HomeScreen.this, TalletorActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("position", TalletorActivity.MERCHANDISE_POSITION);
		i.putExtra("BlockPosition", TalletorActivity.MERCHANDISE_POSITION);
		i.putExtra("Bundle", b);

		startActivity(i);
			
			
		}

		};

		convertView.setOnClickListener(onClick);

		final ViewHolderFeaturedProduct viewHolder = new ViewHolderFeaturedProduct();

		viewHolder.imgFeaturedProduct = (ImageView) convertView
		.findViewById(R.id.imgFeaturedProduct);
		viewHolder.tvProductName = (TextView) convertView
		.findViewById(R.id.product_name);
		viewHolder.tvProductPoints = (TextView) convertView
		.findViewById(R.id.product_points);
		viewHolder.tvFeatureDiscount = (TextView) convertView.findViewById(R.id.tvFeatureDiscount);

		final FeaturedProduct model = featuredProductsList.get(position);

		// Same discount formula as the recently viewed row, but read from numeric getters instead
		// of parsed strings.
		double discount = 0.0, tempMsrp = 0.0, tempRetailPrice = 0.0, tempRpi = 0.0;
		tempMsrp = model.getMSRP();
		tempRetailPrice = model.getRetailPrice();
		tempRpi = model.getRPI();

		discount = (tempMsrp + tempRetailPrice - tempRpi)
		/ (tempMsrp + tempRetailPrice) * 100.00;

		viewHolder.tvProductName.setText(model.getProductName());
		viewHolder.tvProductPoints.setText(model.getPoints() + " Pts");

		if (model.isIsSale() && discount != 0.0) {
			RotateAnimation animation = new RotateAnimation(0, -45);
			animation.setDuration(0);
			animation.setFillAfter(true);
			DecimalFormat df = new DecimalFormat("##");
			viewHolder.tvFeatureDiscount.setVisibility(View.VISIBLE);
			viewHolder.tvFeatureDiscount.setText("      " + df.format(discount) + " % OFF");
			viewHolder.tvFeatureDiscount.startAnimation(animation);
			
		} else {
			viewHolder.tvFeatureDiscount.clearAnimation();
			viewHolder.tvFeatureDiscount.setVisibility(View.GONE);
		}
		imageLoader.displayImage(model.getImageUrl(),
				viewHolder.imgFeaturedProduct, options);

		featuredProductRow.addView(convertView);
		}

		// The trailing tile opens merchandise on the sales tab with no product selected.
		featuredProductRow.addView(createShowAllForFeaturedItems("View All Products",
		new OnClickListener() {
		@Override
		public void onClick(final View v) {
		TalletorActivity.isSale = true;
			final Intent i = new Intent(HomeScreen.this, TalletorActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("position", TalletorActivity.MERCHANDISE_POSITION);
		final Bundle b = new Bundle();
		b.putInt("TabSelection", TalletorActivity.TAB_SELECTED_SALES);
		i.putExtra("Bundle", b);
		startActivity(i);

		}
		}));
		}

	/**
	 * Throws NullPointerException with the error_config message naming the setting when reference
	 * is null.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(
					getString(R.string.error_config, name));
		}
	}

	/**
	 * cancel(true) may interrupt the registration thread. unregisterReceiver throws if onCreate
	 * stopped before registering the receiver, hence its own try. Croutons are cancelled so none
	 * remains queued after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel AsyncTask
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (crouton != null)
				crouton.cancel();
			Crouton.cancelAllCroutons();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Hides the partner spinner on any reply. For what == 2 it parses the body with Gson into
	 * ResponseCorporateBrands. On Succeeded == 1 it stores the brand list and rebuilds the row;
	 * failures are only logged. The flag is cleared after every message, so the next panel expand
	 * can retry.
	 */
	public Handler brandsHandler = new Handler() {

		@Override

		public void handleMessage(final android.os.Message msg) {

			super.handleMessage(msg);

			progressBarPartner.setVisibility(View.GONE);

			switch (msg.what) {


			case 2:

			try {



			Gson gson = new Gson();

			ResponseCorporateBrands responseSearchCorporateBrands = gson
			.fromJson(msg.getData().getString("text"),

			ResponseCorporateBrands.class);



			final int Succeeded = responseSearchCorporateBrands.getSucceeded();

			final String Message = responseSearchCorporateBrands.getMessage();



			if (Succeeded == 1) {

			CorporateBrandsModel data = responseSearchCorporateBrands.getData();

			brandOfferList = data.getBrands();

			createFeaturePartnerItems();
			}



			} catch (Exception e) {

			e.printStackTrace();
			}

			break;

			}
			isBrandsByCategoryCallInProgress = false;

			}
			};

			/**
			 * Hides the product spinner on any reply. For what == 2 a successful body replaces
			 * featuredProductsList and rebuilds the row, and an unsuccessful one toasts the server
			 * message. The in-progress flag is cleared after every message.
			 */
			public Handler featuredHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			progressBarFeaturedProduct.setVisibility(View.GONE);
			switch (msg.what) {

			case 2:
			try {
			final Gson gson = new Gson();
			final FeatureProductModel featureProductModel = gson
			.fromJson(msg.getData().getString("text"),
			FeatureProductModel.class);

			if (featureProductModel.getSucceeded() == 1) {
			featuredProductsList = featureProductModel.getData();
			createFeaturedProductItems();
			} else {
			Utils.ToastMessage(HomeScreen.this, featureProductModel.getMessage());
			}
			} catch (final Exception e) {
			e.printStackTrace();
			}
			break;
			}
			isFeaturedProductsCallInProgress = false;
			}
			};

			/**
			 * Registered in onCreate for the display-message action and unregistered in onDestroy;
			 * onReceive ignores every broadcast it gets.
			 */
			private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

			@Override

			public void onReceive(final Context context, final Intent intent) {
			}

			};

			/**
			 * Holds the child views of one inflated tile; each holder is used only while that tile
			 * is being built.
			 */
			private static class ViewHolderFeaturedPartners {

			ImageView imgFeaturedProduct;

			TextView tvName, tvPoints;

			}

			private static class ViewHolderFeaturedProduct {

			ImageView imgFeaturedProduct;
			TextView tvProductName, tvProductPoints, tvFeatureDiscount;

			}

			private static class RecentlyViewHolder {
			ImageView imgFeaturedProduct;
			TextView tvFeatureDiscount, tvName, tvPoints;
			}
			/**
			 * INVISIBLE keeps the menu's space in the action bar, so nothing shifts. showActionBar
			 * restores only the menu, not the refresh icon.
			 */
			public void showHideActionBar(){
				menu.setVisibility(View.INVISIBLE);
				if (refresh != null)
					refresh.setVisibility(View.INVISIBLE);
			}
			public void showActionBar(){
				menu.setVisibility(View.VISIBLE);
			}

			/**
			 * Inflates with no parent, so the root's XML layout parameters are dropped and the
			 * row's addView applies default ones.
			 */
			private View createShowAllForFeaturedItems(final String name,
			OnClickListener onClick) {
			View view = inflater.inflate(R.layout.featured_show_all_view, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_show_all);
			tv.setText(name);
			view.setOnClickListener(onClick);
			return view;
			}

			/**
			 * Creates the helper lazily when onCreate's attempt failed; later calls return the
			 * same instance.
			 */
			public DataBaseHelper getDatabaseHelper() {
			if (databaseHelper == null) {
			databaseHelper = new DataBaseHelper(this);
			}
			return databaseHelper;
			}

			}
