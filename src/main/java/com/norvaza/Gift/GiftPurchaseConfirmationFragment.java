/*
 * Shows a confirmation summary of a points redemption, either a gift card or a merchandise order,
 * and submits it as a booking. initializeValues fills the amount, points, contact and address
 * fields from the `data` Bundle if set, otherwise from the arguments, falling back to stored
 * preferences; it then resolves the state and city names from database lists. onActivityCreated
 * runs it before binding views, and bindOnClick wires the edit buttons and submit. Edit buttons
 * reopen earlier screens with prepareBundle. Submit posts a JSON booking whose reply reaches
 * saveHandler or saveMerchandiseHandler, which open CommonOrderSummary. The val_* fields are
 * shared by the display, the outgoing Bundle and both request bodies.
 */
package com.norvaza.Gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Merchandise.Cart_productInfo;
import com.norvaza.Merchandise.Merchandise_shoppingCart;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.PaymentGateway.PaymentGatewayBackPressed;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;
import com.norvaza.models.CityModel;
import com.norvaza.models.CountryModel;
import com.norvaza.models.StateModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftPurchaseConfirmationFragment extends Fragment {

private Button button;
private TextView ptsCurrent,ptsRsCurrent,fullname,mobile,emailid,address,purchasetype;

private LinearLayout productList,merchandiseproductInfo,merchandisedevider;
 private ImageView editGiftbutton,editAddressButton,editProductButton,iconPurchaseType;
private TalletorActivity activity;
private TextView tvTAndC;
/**
 * Numeric strings reformatted by initializeValues with the "#.##" pattern; the same strings are
 * displayed, put into bundles and posted.
 */
String amount;String points;

String countryList,stateList,cityList;

/**
 * val_country is not reassigned in this class, so both requests send CountryID "1".
 */
String val_fname,val_lname,val_country="1",val_gender,val_mobile,val_email,val_city,val_state,val_pincode,val_address;
 String val_cityname,val_statename,val_countryname;
boolean isMerchandise=false;

private List<CityModel> citiesList;
private List<CountryModel> countriesList;
private List<StateModel> statesList;
 private Vector<Cart_productInfo> productListinfo;

/**
 * Indexes into statesList and citiesList, set by linear scans; -1 means no match has been found
 * yet.
 */
int selectedCountry=-1;
int selectedCity=-1;
int selectedState=-1;
SelectGiftDropDown giftDenomination;

/**
 * When non-null, initializeValues reads this instead of getArguments(); gotoEditAddressFragment
 * hands this same instance to GiftEditShippingDetails, so whatever that screen puts into it is
 * read on the next initializeValues call.
 */
Bundle data=null;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.gift_card_confirmation, container, false);
    return rootView;
}
public void onResume() {
    super.onResume();
    // activity is assigned in onActivityCreated, which runs before onResume, so it is set here;
    // swipe is disabled again each time the screen resumes.
    activity.disableSwipe();
}
public void initializeValues()
{
	Bundle b;
	if(data==null)
		b=getArguments();
	else
		b=data;
	if(b.containsKey("amount"))
	{
		amount=b.getString("amount");
		points=b.getString("points");
		countryList=b.getString("countryList");
		stateList=b.getString("stateList");
		cityList=b.getString("cityList");

		// Derives a rupee amount when only points were given: for points "200", amount "0" and a
		// point rate of 0.25, the amount becomes 50.0 and is stored as "50.0" before formatting.
		if(Double.parseDouble(points)>0 && Double.parseDouble(amount)==0)
		{
			Double newamount=Double.parseDouble(points)*Utils.getPointRate(getActivity());
			amount=newamount+"";
		}

		amount= Utils.formatDecima(Double.parseDouble(amount), "#.##");
		points= Utils.formatDecima(Double.parseDouble(points), "#.##");

	}
     // Pre-set to empty so getDisplayAddress can call isEmpty on the names, and so pincode and
     // address stay empty when neither the bundle nor the preferences supply them.
     val_cityname="";
     val_statename="";
     val_pincode="";
     val_address="";

	if(b.containsKey("firstname"))
		val_fname = b.getString("firstname");
	// A missing or empty name falls back to the decrypted preference without checking it; mobile
	// and email below fall back only when the raw preference value is non-empty.
	if(val_fname==null||val_fname.isEmpty())
		val_fname=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME).toString();
	
	if(b.containsKey("lastname"))
		val_lname = b.getString("lastname");
	if(val_lname==null||val_lname.isEmpty())
		val_lname=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME).toString();

	if(b.containsKey("mobile"))
		val_mobile = b.getString("mobile");
	// The second unbraced if is the body of the first, so both conditions must hold before the
	// preference is read.
	if(val_mobile==null||val_mobile.isEmpty())
	if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_MOBILE))) {
		val_mobile=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE).toString();
	}
	if(b.containsKey("emailid"))
		val_email = b.getString("emailid");
	if(val_email==null||val_email.isEmpty())
	if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_EMAIL))) {
		val_email=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL).toString();
	}
	if(b.containsKey("city_id"))
		val_city = b.getString("city_id");
	// City, state, pincode and address fall back to plain preference keys, read without
	// decryption.
	if(val_city==null||val_city.isEmpty())
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("cityId"))) {
			val_city=activity.norvaZaPrefs.getString("cityId").toString();
		}
	if(b.containsKey("state_id"))
		val_state = b.getString("state_id");
	if(val_state==null||val_state.isEmpty())
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("stateId"))) {
			val_state=activity.norvaZaPrefs.getString("stateId").toString();
		}
	if(b.containsKey("pincode"))
		val_pincode = b.getString("pincode");
	if(val_pincode==null||val_pincode.isEmpty())
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("PinCode"))) {
			val_pincode=activity.norvaZaPrefs.getString("PinCode").toString();
		}
	if(b.containsKey("address1"))
		val_address = b.getString("address1");
	if(val_address==null||val_address.isEmpty())
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("address1"))) {
			val_address=activity.norvaZaPrefs.getString("address1").toString();
		}
    // The unbraced if spans the blank line, so only the cast assignment depends on the key; an
    // absent list leaves the previous vector, and a null one becomes empty so loadproductList and
    // prepareBundle never see null.
    if(b.containsKey("productInfo"))

      productListinfo =(Vector<Cart_productInfo>) b.getSerializable("productInfo");
    if(productListinfo==null)
    {
        productListinfo=new Vector<Cart_productInfo>();
    }
    val_gender= "";selectedCountry=0;
    if(b.containsKey("isMerchandise"))
        isMerchandise =  b.getBoolean("isMerchandise");

    // Country and state lists are loaded from the database once per fragment instance and reused
    // when the screen is rebuilt.
    if(countriesList==null)
	{
		countriesList = activity.getDatabaseHelper().getCountriesList();
		statesList = activity.getDatabaseHelper().getStatesList();
	}

    Log.d("Log","Out For: "+val_state);
	if(val_state!=null)
    for (int j = 0; j < statesList.size(); j++) {
		   if((TextUtils.isEmpty(val_state)?-1:Integer.parseInt(val_state)) == statesList.get(j).getId()){
			  selectedState = j;
			}
		 }
	Log.d("Log","initializeValues: "+selectedState);
	Log.d("Log","initializeValues: "+statesList.size());
	// Cities are loaded only for a resolved state; otherwise citiesList keeps its earlier value,
	// possibly null, which findSelectedStateCityPosition tolerates.
	if(val_state!=null && statesList.size()>0 && selectedState>=0)
	citiesList = activity.getDatabaseHelper().getCityList(statesList.get(selectedState).getId());
	findSelectedStateCityPosition();

   // Names come from the resolved positions; the country name is fixed at "India".
   if(selectedState>=0 && statesList.size()>0)
	val_statename=statesList.get(selectedState).getName();
    val_countryname="India";
    if(selectedCity>=0 && citiesList.size()>0)
	val_cityname=citiesList.get(selectedCity).getName();

	// Needs the inflated view, which is why this runs from onActivityCreated and not from
	// onCreate.
	tvTAndC = (TextView)(getView().findViewById(R.id.tnc_merchandise));
	LinearLayout linearLayout = (LinearLayout)(getView().findViewById(R.id.termsholder));
	// The terms row and its clickable link exist only for merchandise orders.
	if(isMerchandise) {
		applyTermsCondition();
		linearLayout.setVisibility(View.VISIBLE);
	}
	else
		linearLayout.setVisibility(View.GONE);

}
/**
 * Joins the parts with single spaces: address "12 Main Rd", city "Pune", state "Maharashtra" and
 * pincode "411001" give "12 Main Rd Pune Maharashtra 411001". Empty city and state names are
 * skipped, but pincode is checked only for null.
 */
public String getDisplayAddress()
{
String address=val_address;
	if(!val_cityname.isEmpty())
	address+=" "+val_cityname;
	if(!val_statename.isEmpty())
	address+=" "+val_statename;
if(val_pincode!=null)
address+=" "+val_pincode;


	return  address;
}
public void findSelectedStateCityPosition()
   {

	   if(citiesList!=null)
	   for (int j = 0; j < citiesList.size(); j++) {

		   if((TextUtils.isEmpty(val_city)?-1:Integer.parseInt(val_city)) ==citiesList.get(j).getId()){
			   selectedCity = j;
			}
		}
	   selectedCountry = 0;
   }
   
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	 // activity must be assigned before initializeValues, which reads preferences and the database
	 // through it; values are loaded before the TextViews are filled, and bindOnClick runs last,
	 // once all buttons are found.
	 activity = (TalletorActivity) getActivity();
	 activity.disableSwipe();
   initializeValues();

	 ptsCurrent=(TextView) getView().findViewById(R.id.ptsCurrent);
	 ptsRsCurrent=(TextView) getView().findViewById(R.id.ptsRsCurrent);
	 fullname=(TextView) getView().findViewById(R.id.fullname);
	 mobile=(TextView) getView().findViewById(R.id.mobile);
	 emailid=(TextView) getView().findViewById(R.id.emailid);
	 address=(TextView) getView().findViewById(R.id.address);
     editGiftbutton=(ImageView) getView().findViewById(R.id.editGiftbutton);
	 editAddressButton=(ImageView) getView().findViewById(R.id.editAddressButton);
	 editProductButton=(ImageView) getView().findViewById(R.id.editProductButton);
	productList=(LinearLayout) getView().findViewById(R.id.productListItems);
	button=(Button) getView().findViewById(R.id.gift_main_submit);

	purchasetype=(TextView) getView().findViewById(R.id.purchasetype);
	merchandiseproductInfo=(LinearLayout) getView().findViewById(R.id.merchandiseproductInfo);
	merchandisedevider=(LinearLayout) getView().findViewById(R.id.merchandisedevider);
	iconPurchaseType=(ImageView)getView().findViewById(R.id.iconPurchaseType);

	// Merchandise hides the gift edit button and lists the cart rows; a gift card hides the
	// product section and its divider instead.
	if(isMerchandise)
	{
		purchasetype.setText(getString(R.string.Merchandise));
		iconPurchaseType.setImageResource(R.drawable.summary_screen_merchandise_icon);
		editGiftbutton.setVisibility(View.GONE);
		loadproductList();
	}
	else
	{
      purchasetype.setText(getString(R.string.GiftCard));
	  iconPurchaseType.setImageResource(R.drawable.summary_screen_gift_card_icon);
	 merchandiseproductInfo.setVisibility(View.GONE);merchandisedevider.setVisibility(View.GONE);
	 editGiftbutton.setVisibility(View.VISIBLE);
	}
	// For points "200" and amount "50" this shows "200 Pts." and "₹ 50".
	String pointval = points + " Pts.";
	ptsCurrent.setText(pointval);
	ptsRsCurrent.setText("\u20B9 " + amount);
	fullname.setText(val_fname+" "+val_lname);
	mobile.setText(val_mobile);
	emailid.setText(val_email);
	address.setText(getDisplayAddress());
	 String stuff = "= "+ getString(R.string.Rs) + amount;

	 bindOnClick();
}

/**
 * Inflates one confirmation_screen_product_list row per cart item, in vector order, and appends it
 * to productList.
 */
private void loadproductList() {
    Bundle b=getArguments();

    Iterator<Cart_productInfo> itr=productListinfo.iterator();

    while(itr.hasNext())
    {
        Cart_productInfo productInfo=itr.next();

        View productInfoView=activity.getLayoutInflater().inflate(R.layout.confirmation_screen_product_list, null,false);
        TextView productNameView=(TextView) productInfoView.findViewById(R.id.crfm_productname);
        TextView productqtyView=(TextView) productInfoView.findViewById(R.id.crfm_productqty);
        TextView ProductPtsView=(TextView) productInfoView.findViewById(R.id.crfm_productpts);

        productNameView.setText(productInfo.getProductName().toString());
        productqtyView.setText(""+productInfo.getQnty());
        // Each row's points use the same "#.##" formatting as the totals, followed by the points
        // symbol string.
        ProductPtsView.setText(Utils.formatDecima(productInfo.getPointsUsed(),"#.##")+" "+getString(R.string.pts_symbol));

        productList.addView(productInfoView);

    }

}
public void bindOnClick()
{

    // Reopens the gift entry screen or the shopping cart with the current values, replacing the
    // container for that mode; addToBackStack lets back return here.
    editGiftbutton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Fragment _newFragment;
			if(!isMerchandise)
			_newFragment = new GiftMainFragment();
			else
			_newFragment = new Merchandise_shoppingCart();
			Bundle bundle=prepareBundle();
			bundle.putString("amount", amount);
			bundle.putString("points", points);
				_newFragment.setArguments(bundle);

			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		    fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
		    fragmentTransaction.addToBackStack(null);

			if(!isMerchandise)
		    fragmentTransaction.replace(R.id.giftReuseLayout, _newFragment);
			else
			fragmentTransaction.replace(R.id.merchandiseReuseLayout, _newFragment);

		    fragmentTransaction.commit();
		}
	});
	editAddressButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			gotoEditAddressFragment();

						
		}


	});

    // Opens the cart in the merchandise container without arguments, keeping this screen on the
    // back stack.
    editProductButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

               Fragment _newFragment=new Merchandise_shoppingCart();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.replace(R.id.merchandiseReuseLayout, _newFragment);

            fragmentTransaction.commit();
        }


    });

    // Builds a booking JSON for the current mode and posts it; the reply goes to the matching
    // handler as a Message.
    button.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
        if(isMerchandise)
        {
	        ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);
	        try {
	        	JSONObject obj = new JSONObject();
	        	obj.put("AddressLine1",val_address);
	            obj.put("AddressLine2","");
	            obj.put("City",val_cityname);
	            obj.put("CityID",val_city);
	    	    obj.put("Country",val_countryname);
	            obj.put("CountryID", val_country);
	            obj.put("Email",val_email.toString());
	            obj.put("FirstName",val_fname.toString());
	            obj.put("IsCombo","");
	            obj.put("ItemCode", "");
	            obj.put("LastName", val_lname.toString());
	            // MemberID is the decrypted stored member id parsed as an int; non-numeric text
	            // throws NumberFormatException.
	            obj.put("MemberID", Integer.parseInt(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID)));
	            // Mobile is read from the displayed TextView, which onActivityCreated filled from
	            // val_mobile.
	            obj.put("Mobile", mobile.getText().toString());
	            obj.put("Msrp", "");
	            obj.put("Phone","");
	            obj.put("Pincode", val_pincode.toString());
	            obj.put("points", points);
	            obj.put("PointsInAccount", "");
	            obj.put("PointsUsed", "");
	            obj.put("ProductID", activity.norvaZaPrefs.getString("productId"));
	            // Non-ASCII characters are removed from the stored product name before it is sent.
	            obj.put("ProductName", activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_MERCHANDISE_NAME_PRODUCT).replaceAll("[^\\p{ASCII}]", ""));
	            obj.put("SelectedValue", "" + amount);
	            obj.put("ShipToName", val_fname.toString() + " " + val_lname.toString());
	            obj.put("ShortDesc", "");
	            obj.put("State", val_statename);
	            obj.put("StateID", val_state);
	            obj.put("SupplierID", "");
	            obj.put("ThumbImage", "");
	            obj.put("Title", "");
	            obj.put("TotalPoints", "");
	            obj.put("UserID", "-1");
	            // The guest flag is the inverse of the stored IsLogin preference.
	            obj.put("IsGuestLogin",!activity.norvaZaPrefs.getBoolean("IsLogin"));
	            PostToUrl.postWithObject("https://api.loyalty-service.example/v9/Merchandise/SaveMerchandiseBookingDetails",
							nameValuePair, obj, saveMerchandiseHandler, getActivity());

			} catch (Exception e) {
			}
        }

        else {
                        // A JSONException while filling params is only printed, and the post still
                        // runs with whatever keys were put before the failure.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("MemberID", Integer.parseInt(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID)));
                            params.put("UserID", "-1");
                            params.put("points", points);

                            params.put("ItemCode","");
                            params.put("PointsUsed","");
                            params.put("ProductID", "");
                            params.put("ProductName", "");
                            params.put("ShortDesc", "");
                            params.put("SupplierID","");
                            params.put("Msrp", "");

                            params.put("AddressLine1", val_address.toString());
                            params.put("AddressLine2", "");
                            params.put("Email", val_email);
                            params.put("Mobile", val_mobile);
                            params.put("ShipToName", val_fname.toString() + " " + val_lname.toString());
                            params.put("SelectedValue", amount);

                            params.put("City", val_cityname);
                            params.put("FirstName", val_fname.toString());
                            params.put("LastName", val_lname.toString());

                            params.put("CityID", val_city);
                            params.put("State", val_statename);
                            params.put("StateID", val_state);
                            params.put("Country", val_countryname);
                            params.put("CountryID", val_country);
                            params.put("Pincode",val_pincode);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        try {
                            String validation_url_SET="https://api.loyalty-service.example/v9/GiftCard/SaveGiftCardBookingDetails";
                            PostToUrl.normalPost(validation_url_SET, params,saveHandler, getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

        }

			}
	});
}

/**
 * Resets data to a fresh Bundle shared with the edit screen, passes the current values as
 * arguments and shows it in the container for the current mode.
 */
private void gotoEditAddressFragment() {

	data=new Bundle();
	 GiftEditShippingDetails _newFragment = new GiftEditShippingDetails(true,data);
	 _newFragment.setArguments(prepareBundle());
	 FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
	 fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
	 fragmentTransaction.addToBackStack(null);
	 if(!isMerchandise)
	 fragmentTransaction.replace(R.id.giftReuseLayout, _newFragment);
	 else
	 fragmentTransaction.replace(R.id.merchandiseReuseLayout, _newFragment);

	 fragmentTransaction.commit();
}

/**
 * Keys match those initializeValues reads, so a screen given this Bundle, or this screen rebuilt
 * from it, sees the same values; cityList is not included.
 */
public Bundle prepareBundle()
{
    Bundle bundle=new Bundle();

     bundle.putString("amount", amount);
    bundle.putString("points", points);

    bundle.putString("countryList", countryList);
    bundle.putString("stateList", stateList);

    bundle.putString("firstname", val_fname);
    bundle.putString("lastname", val_lname);
    bundle.putString("country_id", val_country);
    bundle.putString("mobile", val_mobile);
    bundle.putString("emailid", val_email);
    bundle.putString("state_id", val_state);
    bundle.putString("city_id", val_city);
    bundle.putString("pincode", val_pincode);
    bundle.putString("address1", val_address);
	bundle.putBoolean("isMerchandise", isMerchandise);
    bundle.putSerializable("productInfo", productListinfo);

    return  bundle;
}
/**
 * Called by MyDialogFragment's OK button after the dialog dismisses.
 */
public void sendToShippingForm()
{
    Toast.makeText(getContext(),"Test",Toast.LENGTH_LONG).show();
}
/**
 * Dialog that shows the "msg" argument and, on OK, dismisses and calls sendToShippingForm on its
 * target fragment. The target must be a GiftPurchaseConfirmationFragment, or onCreate throws
 * ClassCastException.
 */
public static class  MyDialogFragment extends DialogFragment{
	private GiftPurchaseConfirmationFragment callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title feature must be requested before the dialog window gets content, which is
		// why it is done here before inflating.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		setCancelable(true);	
		View v = inflater.inflate(R.layout.custom_alert_layout, container, false);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			callback=(GiftPurchaseConfirmationFragment) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling Fragment must implement OnAddFriendListener");
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();      
		Button ok = (Button) getView().findViewById(R.id.alert_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					dismiss();
					// With no target fragment, callback is null; the resulting exception is caught
					// and printed.
					callback.sendToShippingForm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		TextView text=(TextView) getView().findViewById(R.id.alert_text);
		text.setText(args.getString("msg"));
	}	
}


/**
 * Handles the gift card booking reply: what 1 shows the generic error; what 2 carries the response
 * body under the "text" key. Succeeded 1 opens the order summary, any other value shows the server
 * message and finishes the activity.
 */
public Handler saveHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					JSONObject main = new JSONObject(msg.getData().getString(
							"text"));
					int success = main.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = main.getJSONObject("Data");
						String bookingId = data.getString("BookingId");

						// A non-numeric BookingId throws NumberFormatException, caught below as
						// the generic error.
						long temp = Long.parseLong(bookingId);

						JSONObject obj = new JSONObject();
						obj.put("BookingId", temp);
						obj.put("TotalAmount", amount);
						obj.put("TotalPoints", points);

						// Rows shown on the summary; the amount and points are the local formatted
						// strings, not values from the reply.
						Vector<OrderDetails> info = new Vector<OrderDetails>();
						info.add(new OrderDetails("Product", "Gift Card"));
						info.add(new OrderDetails("Amount", amount));
						info.add(new OrderDetails("Points", points));

						Bundle bundle = new Bundle();
						bundle.putString("json", obj.toString());
						// RequiredPoint parses the formatted points string, so "200" becomes
						// 200.0f.
						bundle.putFloat("RequiredPoint",
								Float.parseFloat(points));
						bundle.putInt("position", 0);
						bundle.putInt("BookingType",1);
						bundle.putSerializable("vector", info);
						// The container id given to the summary matches the one it replaces.
						Fragment newFragment = CommonOrderSummary.newInstance(
								getActivity(), null,R.id.giftReuseLayout);
						newFragment.setArguments(bundle);

						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.replace(R.id.giftReuseLayout,newFragment);
						fragmentTransaction.commit();
					} else {
						String message = main.getString("Message");
						if(Utils.validateNotBlank(message))
						{
							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}
						else{
								Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
						}


						// A failed booking closes the hosting activity after the toast.
						getActivity().finish();
					}

				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
		}
	}
};
private void applyTermsCondition() {
	String termsconditionInfo = tvTAndC.getText().toString();
	ClickableSpan clickableSpan = new ClickableSpan() {
		@Override
		public void onClick(View textView) {
			TnCFragment nFragment = new TnCFragment();
			Bundle b1 = new Bundle();
			b1.putString("htmlFileName", "TNC_Mercahndise.html");
			nFragment.setArguments(b1);
			nFragment.show(getFragmentManager(), "");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the link colour set by addHyperLinkTextView but drops the default underline.
			ds.setUnderlineText(false);
		}

	};
	String termscondition="Terms and Conditions";
	Integer start = termsconditionInfo.indexOf(termscondition);
	Integer end = start + termscondition.length();
	Utils.addHyperLinkTextView(tvTAndC, getResources().getColor(R.color.blue_terms), termsconditionInfo, start, end, clickableSpan);
}


/**
 * Handles the merchandise booking reply with the same message codes as saveHandler, but takes
 * TotalAmount and TotalPoints from the reply instead of local values.
 */
public Handler saveMerchandiseHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int success = main.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = main.getJSONObject("Data");
						String bookingId = data.getString("BookingId");
						double TotalAmount=(data.getDouble("TotalAmount"));
						double TotalPoints=(data.getDouble("TotalPoints"));
						long temp = Long.parseLong(bookingId);

						JSONObject obj = new JSONObject();
						obj.put("BookingId",temp);
						obj.put("TotalAmount",TotalAmount);
						obj.put("TotalPoints",TotalPoints);




						Vector<OrderDetails> info=new Vector<OrderDetails>();
						// Product name and quantity come from the stored "merchandise_productName"
						// and "cartCount" preferences, not from productListinfo.
						info.add(new OrderDetails("Product Name ", activity.norvaZaPrefs.getString("merchandise_productName")));
						info.add(new OrderDetails("Quantity ", "" + activity.norvaZaPrefs.getInt("cartCount")));

						info.add(new OrderDetails("Amount", TotalAmount + ""));
						info.add(new OrderDetails("Points", TotalPoints + ""));



						Bundle bundle=new Bundle();
						bundle.putString("json", obj.toString());
						bundle.putSerializable("vector", info);
						// The points double goes through its string form, so 1500.0 becomes
						// "1500.0" and then 1500.0f.
						bundle.putFloat("RequiredPoint", Float.parseFloat(TotalPoints + ""));
						bundle.putInt("position", 3);
						bundle.putInt("BookingType", 4);

						Fragment newFragment = CommonOrderSummary.newInstance(getActivity(), null, R.id.merchandiseReuseLayout);
						// Registers the summary as the activity's back-press callback; if it does
						// not implement PaymentGatewayBackPressed, the ClassCastException is
						// caught below and the generic error is shown.
						activity.mCallbacks= (PaymentGatewayBackPressed) newFragment;
						newFragment.setArguments(bundle);

						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);

						fragmentTransaction.replace(R.id.merchandiseReuseLayout, newFragment);
						fragmentTransaction.commit();


					} else {
						String message = main.getString("Message");
						// Unlike saveHandler, the server message is shown without a blank check
						// before the activity finishes.
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						getActivity().finish();
					}

				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;

		}
	}
};
}
