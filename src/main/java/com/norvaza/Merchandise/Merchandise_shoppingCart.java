/*
 * Shows the member's merchandise cart: it posts the member ID and guest flag to the cart endpoint,
 * and the reply handler fills the product list and a footer with the points total and its money
 * value. Quantity changes and removals are posted separately, and their static handlers rebuild or
 * trim the list. Checkout sends the rows and totals on to shipping, confirmation or sign-in
 * screens. The running total, adapter, labels and last requested row live in static fields, shared
 * between the fragment and the static handlers. So onActivityCreated must run first, and each
 * request must record its row before its reply arrives.
 */
package com.norvaza.Merchandise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AuthFragment;
import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.Gift.GiftEditShippingDetails;
import com.norvaza.Gift.GiftPurchaseConfirmationFragment;
import com.norvaza.Gift.GiftShippingFragment;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Merchandise_shoppingCart extends Fragment {

    LinearLayout footer;
    LayoutInflater inflater;
    FrameLayout cart;
    Button checkout;
    /**
     * Static so the static reply handlers can update the item count label without a fragment
     * reference.
     */
    static TextView txtCount;
    TalletorActivity activity = null;
    /**
     * Holds the server's error dialog so its own click listener can dismiss it.
     */
    ErrorDialog dialog;
    private NorvaZaPrefs frPrefs;
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    private static DisplayImageOptions options;
    static TextView txtPoints;
    static TextView txtRupees;
    double totalUpdatePts;
    /**
     * Footer row built once per activity creation and attached below the list only after the cart
     * load reply sets the adapter.
     */
    public static View cartFooterview;
    /**
     * The activity and list position of the most recent update or remove request, read later by
     * the static reply handlers; a second request sent before the first reply overwrites them.
     */
    static Activity deleteAct;
    static int deletePos;
    ListView lstCart;
    Button shopmore;
    Fragment fragment = this;
    /**
     * Current cart points total, static so it outlives the fragment and is shared with the reply
     * handlers and the guest checkout path.
     */
    public static double dblFreedomPoints = 0;
    Vector<String> denomination = new Vector<String>();
    Vector<String> points = new Vector<String>();
    String countryList;
    TextView txtTerms, txtTermsLink;
    /**
     * Static list adapter; it is null until the cart load reply creates it, and checkout treats
     * null as an empty cart.
     */
    static CartAdapter adap;

    private ImageView back, action_bar_sbi;
    String stateList;

    /**
     * Rows parsed from server replies; it is passed to the adapter and serialized into the
     * checkout bundle.
     */
    Vector<Cart_productInfo> info;
    LinearLayout header;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cart_product_list,
                container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Swiping is turned off here and again on every resume, so it stays off while the cart is
        // shown.
        activity = (TalletorActivity) getActivity();
        ((TalletorActivity) getActivity()).disableSwipe();

        // Rows show the launcher icon until their thumbnail loads, and thumbnails are cached in
        // memory and on disk; the cart load reply passes these options to the adapter.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.launcher_icon).cacheInMemory()
                .cacheOnDisc().build();
        frPrefs = new NorvaZaPrefs(getActivity());
        txtCount = (TextView) getView().findViewById(R.id.txtCartCount);
        txtTerms = (TextView) getView().findViewById(R.id.txtTerms);
        txtTermsLink = (TextView) getView().findViewById(R.id.txtTermsLink);
        lstCart = (ListView) getView().findViewById(R.id.list_cart_items);
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it takes no layout params from the list until addFooterView
        // attaches it.
        cartFooterview = inflater.inflate(R.layout.footer_view_cart, null);
        txtPoints = (TextView) cartFooterview.findViewById(R.id.txtFreedomPoints);
        txtRupees = (TextView) cartFooterview.findViewById(R.id.txtRupees);
        info = new Vector<Cart_productInfo>();
        // Cleared so a static adapter left from an earlier cart screen is not used before this
        // screen's load reply arrives.
        adap = null;
        shopmore = (Button) getView().findViewById(R.id.btnShopMore);
        checkout = (Button) getView().findViewById(R.id.btnCheckout);
        ActionBarFlows actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
        actionBar.hideCount();
        cart = (FrameLayout) actionBar.findViewById(R.id.fr_cart);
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
                    // Start the home screen as a fresh task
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
        // If a total survives from an earlier cart screen, the footer shows it at once, before the
        // server reply replaces it.
        if (dblFreedomPoints != 0) {
            String Pts = getString(R.string.pts_symbol);
            updatePoints(dblFreedomPoints, getActivity());
        }
        // The cart icon is hidden because the user is already on the cart.
        cart.setVisibility(View.GONE);

        shopmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flag 1 is the inclusive pop, so each named entry and everything above it come
                // off the back stack; the final immediate pop runs the queued pops and removes one
                // more entry.
                getFragmentManager().popBackStack("Merchandise_productList", 1);
                getFragmentManager().popBackStack("ProductDetailActivity", 1);
                getFragmentManager().popBackStackImmediate();

            }
        });
        try {
            JSONObject obj = new JSONObject();
            // The member ID comes from the encrypted preferences, and the guest flag is the
            // opposite of the stored login flag.
            obj.put("MemberID",
                    frPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
            obj.put("IsGuestLogin", !activity.norvaZaPrefs.getBoolean("IsLogin"));

            // The reply goes to cartHandlerClass; as its handling shows, what 1 means the request
            // failed and what 2 carries the response body under "text".
            PostToUrl
                    .normalPost(
                            "https://api.loyalty-shop.example/v9/Merchandise/Mycart",
                            obj, new cartHandlerClass(Merchandise_shoppingCart.this), getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e3) {

        }

        // Logged-in members go straight to shipping details or confirmation, while guests are sent
        // through authentication first; both branches store a product summary and put totals in
        // the bundle.
        checkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuffer s = new StringBuffer();
                if (frPrefs.getBoolean("IsLogin")) {
                    double totalPoints = 0;
                    if (adap != null) {
                        // Each row adds points per unit times quantity; for example rows of 150
                        // points x2 and 100 points x1 give 400. It also appends a "Name | QntyN"
                        // line followed by a blank line to the summary.
                        for (int i = 0; i < adap.getCount(); i++) {
                            Cart_productInfo temp = (Cart_productInfo) adap.get(i);
                            totalPoints = totalPoints
                                    + (temp.getPointsUsed() * temp.getQnty());
                            int cartIDField = temp.getQnty();
                            s.append(temp.getProductName() + " | Qnty"
                                    + temp.getQnty());
                            s.append("\n\n");
                        }
                        frPrefs.putString("merchandise_productName", s.toString());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMerchandise", true);
                        bundle.putString("points", totalPoints + "");
                        // The money amount is the point rate times the total; with a rate of 0.25
                        // and 400 points it is 100.0, stored as the string "100.0".
                        Double price = Utils.getPointRate(getActivity()) * totalPoints;
                        bundle.putString("amount", price + "");
                        bundle.putSerializable("productInfo", info);
                        Fragment newFragment;
                        FragmentTransaction fragmentTransaction;

                        // A member with no saved first address line must enter shipping details
                        // before confirming.
                        if (((TalletorActivity) getActivity()).norvaZaPrefs.getString("address1").toString().isEmpty()) {
                            newFragment = new GiftEditShippingDetails(false);


                        } else {
                            newFragment = new GiftPurchaseConfirmationFragment();

                        }
                        newFragment.setArguments(bundle);
                        fragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                R.anim.push_left_out);
                        // Added to the back stack so Back returns to the cart.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.merchandiseReuseLayout, newFragment);
                        fragmentTransaction.commit();
                    } else {
                        // Shown whenever the adapter has not been created, for example before the
                        // load reply arrives or if the server reported a failure.
                        Utils.showToast("Your cart is empty", getActivity());
                    }

                } else {
                    // The guest summary is built the same way, but its totals come from the shared
                    // running total instead of a loop over the rows.
                    if (adap != null) {
                        for (int i = 0; i < adap.getCount(); i++) {
                            Cart_productInfo temp = (Cart_productInfo) adap.get(i);
                            int cartIDField = temp.getQnty();
                            s.append(temp.getProductName() + " | Qnty"
                                    + temp.getQnty());
                            s.append("\n\n");
                        }
                        frPrefs.putString("merchandise_productName", s.toString());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMerchandise", true);
                        // Guest totals are the cart's current points total, which the cart load
                        // and the quantity and remove replies keep, and its value at the point rate.
                        bundle.putString("points", dblFreedomPoints + "");
                        bundle.putString("amount", Utils.getPointRate(getActivity()) * dblFreedomPoints + "");
                        bundle.putSerializable("productInfo", info);
                        Fragment newFragment = new GiftPurchaseConfirmationFragment();
                        newFragment.setArguments(bundle);
                        // Guests have to authenticate before reaching the confirmation screen
                        Fragment authFragment = AuthFragment.newInstance(getActivity(), newFragment, R.id.merchandiseReuseLayout);
                        FragmentTransaction fragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                R.anim.push_left_out);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.merchandiseReuseLayout, authFragment);
                        fragmentTransaction.commit();
                    } else {
                        Utils.showToast("Your cart is empty", getActivity());
                    }
                }
            }

        });

    }

    /**
     * Handles a gift denomination reply: each denomination's Price and Value are appended to two
     * parallel vectors, and the country and state arrays are passed on as JSON strings to the
     * shipping screen. The vectors are not cleared here, so each successful reply adds to them.
     */
    public Handler giftDenominationHanddler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {

                        JSONObject main = new JSONObject(msg.getData().getString("text"));

                        // A missing Succeeded, Data or array key throws JSONException, which falls
                        // to the catch below and shows the generic error toast.
                        int succeeded = main.getInt("Succeeded");

                        if (succeeded == 1) {
                            JSONObject data = main.getJSONObject("Data");
                            JSONArray denomArray = data
                                    .getJSONArray("Denominations");
                            for (int i = 0; i < denomArray.length(); i++) {
                                JSONObject denom = denomArray.getJSONObject(i);
                                denomination.add(denom.getString("Price"));
                                points.add(denom.getString("Value"));
                            }

                            JSONArray countryArray = data
                                    .getJSONArray("Countries");
                            countryList = countryArray.toString();

                            JSONArray stateArray = data.getJSONArray("States");
                            stateList = stateArray.toString();

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isMerchandise", true);
                            bundle.putString("countryList", countryList);
                            bundle.putString("stateList", stateList);
                            Fragment newFragment = new GiftShippingFragment();
                            newFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = getFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                    R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.merchandiseReuseLayout, newFragment);
                            fragmentTransaction.commit();

                        } else {
                            // The server message is read, but the user sees only the generic error
                            // text.
                            String message = main.getString("Message");
                            Toast.makeText(getActivity(), R.string.error_text,
                                    Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Activation is logged on every resume, not only on first creation.
        AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
        ((TalletorActivity) getActivity()).disableSwipe();
    }

    /**
     * Records the activity and row position for deleteCartHandlerClass, then posts the row's cart
     * ID, member ID, product name and quantity together with the guest flag. If building or
     * posting throws, the exception is caught and nothing is shown.
     */
    public void removeFromCart(String cartID, String memberId,
                               String productName, String qty, Activity act, int pos) {
        // An empty parameter list; the request data travels in the JSON object.
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);
        deleteAct = act;
        deletePos = pos;
        try {
            JSONObject obj = new JSONObject();
            obj.put("CartID", cartID);
            obj.put("MemberID", memberId);
            obj.put("ProductName",
                    productName.replaceAll("[^\\p{ASCII}]", ""));
            obj.put("Quantity", qty);
            obj.put("IsGuestLogin", frPrefs.getBoolean("IsLogin") ? false : true);

            PostToUrl
                    .postWithObject(
                            "https://api.loyalty-shop.example/v9/Merchandise/DeleteCart",
                            nameValuePair, obj, new deleteCartHandlerClass(Merchandise_shoppingCart.this), act);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the same payload as removeFromCart but to the update endpoint, with the new quantity
     * in qty; updateCartHandler then rebuilds the whole cart from the reply.
     */
    public void updateCart(String cartID, String memberId,
                           String productName, String qty, Activity act, int pos) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);
        deleteAct = act;
        deletePos = pos;
        try {
            JSONObject obj = new JSONObject();
            obj.put("CartID", cartID);
            obj.put("MemberID", memberId);
            obj.put("ProductName",
                    productName.replaceAll("[^\\p{ASCII}]", ""));
            obj.put("Quantity", qty);
            obj.put("IsGuestLogin", frPrefs.getBoolean("IsLogin") ? false : true);

            PostToUrl
                    .postWithObject(
                            "https://api.loyalty-shop.example/v9/Merchandise/UpdateCart",
                            nameValuePair, obj, new updateCartHandler(Merchandise_shoppingCart.this), act);
        } catch (Exception e) {

        }
    }

    /**
     * Static, so the pending reply does not keep the fragment alive; the fragment is reached
     * through the weak reference, and the adapter, labels and total through the static fields.
     */
    public static class updateCartHandler extends Handler {
        int memberId;
        private WeakReference<Merchandise_shoppingCart> updateCartWeakRef;

        public updateCartHandler(Merchandise_shoppingCart context) {
            updateCartWeakRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The error toast uses the activity recorded by the last update or remove
                    // request.
                    Toast.makeText(deleteAct, R.string.error_text,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString(
                                "text"));
                        int succeeded = main.getInt("Succeeded");
                        if (succeeded == 1) {
                            // The total and rows are reset before refilling, so the reply replaces
                            // the cart contents instead of adding to them.
                            updateCartWeakRef.get().totalUpdatePts = 0;
                            updateCartWeakRef.get().info.clear();
                            JSONArray dataArray = main.getJSONArray("Data");
                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject data = dataArray.getJSONObject(i);
                                int cartId = data.getInt("cartIDField");
                                int productId = data.getInt("productIDField");
                                int qnty = data.getInt("quantityField");
                                int supplierId = data.getInt("supplierIDField");
                                int memberID = data.getInt("memberIDField");
                                double pointsUsed = data
                                        .getDouble("pointsUsedField");
                                // A row's points are quantity times unit points, for example 3 x
                                // 120 = 360.
                                double totalPoints = qnty * pointsUsed;
                                updateCartWeakRef.get().totalUpdatePts = updateCartWeakRef.get().totalUpdatePts + totalPoints;
                                int msrp = data.getInt("msrpField");

                                String productName = data
                                        .getString("productNameField");
                                String itemCode = data.getString("itemCodeField");
                                String thumbImg = data
                                        .getString("thumbImageField");
                                String size = data.getString("sizeField");

                                updateCartWeakRef.get().info.add(new Cart_productInfo(cartId,
                                        productId, qnty, supplierId, memberID,
                                        pointsUsed, msrp, productName, itemCode,
                                        thumbImg, size, totalPoints));

                            }
                            // The existing static adapter is set again so the list redraws from
                            // the refilled rows; no new adapter is created here.
                            updateCartWeakRef.get().lstCart.setAdapter(adap);
                            txtCount.setText(updateCartWeakRef.get().info.size() + " items");
                            // Copied into the shared total so guest checkout and later removals
                            // start from the server's figure.
                            dblFreedomPoints = updateCartWeakRef.get().totalUpdatePts;
                            updatePoints(dblFreedomPoints, updateCartWeakRef.get().getActivity());
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Applies a successful removal locally, with no reload: the row at the recorded position is
     * dropped and its points come off the shared total.
     */
    public static class deleteCartHandlerClass extends Handler {
        private WeakReference<Merchandise_shoppingCart> deleteCartRef;

        public deleteCartHandlerClass(Merchandise_shoppingCart context) {
            deleteCartRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(deleteAct, R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString(
                                "text"));
                        int succeeded = main.getInt("Succeeded");
                        if (succeeded == 1) {
                            // The row is read before removal so its points can be subtracted; for
                            // example 500 - 120 x 2 leaves 260.
                            Cart_productInfo removed = (Cart_productInfo) adap.get(deletePos);
                            dblFreedomPoints = dblFreedomPoints - removed.getPointsUsed() * removed.getQnty();
                            adap.remove(deletePos);
                            txtCount.setText(adap.getCount() + " items");
                            updatePoints(dblFreedomPoints, deleteAct);
                        }
                    } catch (Exception e1) {
                    }
                    break;
            }
        }
    }

    /**
     * Sets only the bare number, with no points symbol, and leaves the money label unchanged.
     */
    public static void updatePoints(double dblFreedomPoints) {
        DecimalFormat df = new DecimalFormat("#.##");
        txtPoints.setText(df.format(dblFreedomPoints));
    }

    /**
     * Writes the points and their money value; the "#.##" pattern keeps up to two decimals and
     * drops trailing zeros, so 400.0 shows as "400" and a price of 12.456 as "12.46".
     */
    public static void updatePoints(double dblFreedomPoints, Activity activity) {
        String Pts = activity.getString(R.string.pts_symbol);
        String RsSyb = activity.getString(R.string.Rs);
        Double price = Utils.getPointRate(activity) * dblFreedomPoints;
        DecimalFormat df = new DecimalFormat("#.##");
        txtPoints.setText(df.format(dblFreedomPoints) + " " + Pts);
        txtRupees.setText(RsSyb + " " + df.format(price));
    }

    /**
     * An inner class, so besides the weak reference it can reach the outer fragment's fields such
     * as lstCart and dialog directly.
     */
    public class cartHandlerClass extends Handler {

        int memberId;
        private WeakReference<Merchandise_shoppingCart> cartHandlerWeakRef;

        public cartHandlerClass(Merchandise_shoppingCart context) {
            cartHandlerWeakRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // The fragment may have been detached by the time the reply arrives, so the
                    // toast is shown only while an activity is attached.
                    if (cartHandlerWeakRef.get() != null && cartHandlerWeakRef.get().getActivity() != null)
                        Toast.makeText(cartHandlerWeakRef.get().getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString(
                                "text"));
                        Log.d("Message", "handleMessage: " + msg.getData().getString(
                                "text"));

                        int succeeded = main.getInt("Succeeded");

                        if (succeeded == 1) {
                            JSONArray dataArray = main.getJSONArray("Data");
                            if (dataArray.length() == 0) {
                                cartHandlerWeakRef.get().frPrefs.putInt("cartCount", 0);

                            }
                            // The stored cart count is set to the number of returned rows, zero
                            // included.
                            cartHandlerWeakRef.get().frPrefs.putInt("cartCount", dataArray.length());
                            double totalFreedomPts = 0, totalAmount = 0;
                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject data = dataArray.getJSONObject(i);
                                int cartId = data.getInt("cartIDField");
                                int productId = data.getInt("productIDField");
                                int qnty = data.getInt("quantityField");
                                int supplierId = data.getInt("supplierIDField");
                                int memberID = data.getInt("memberIDField");
                                double pointsUsed = data
                                        .getDouble("pointsUsedField");
                                int msrp = data.getInt("msrpField");

                                double totalPoints = qnty * pointsUsed;

                                totalFreedomPts += totalPoints;
                                // The money total adds each row's msrp once, not scaled by
                                // quantity, unlike the points total.
                                totalAmount += msrp;

                                String productName = data
                                        .getString("productNameField");
                                String itemCode = data.getString("itemCodeField");
                                String thumbImg = data
                                        .getString("thumbImageField");
                                String size = data.getString("sizeField");
                                cartHandlerWeakRef.get().info.add(new Cart_productInfo(cartId,
                                        productId, qnty, supplierId, memberID,
                                        pointsUsed, msrp, productName, itemCode,
                                        thumbImg, size, totalPoints));

                            }
                            // Saved as strings; checkout takes its totals from dblFreedomPoints.
                            cartHandlerWeakRef.get().frPrefs.putString("merchandise_totalPoints", totalFreedomPts + "");
                            cartHandlerWeakRef.get().frPrefs.putString("merchandise_totalAmount", totalAmount + "");
                            try {
                                // If creating or attaching the adapter throws, the exception is
                                // dropped and the count label and totals are still updated below.
                                adap = new CartAdapter(cartHandlerWeakRef.get(), cartHandlerWeakRef.get().info, imageLoader, options);
                                lstCart.setAdapter(adap);
                                // The footer is added after the adapter is set, so it sits below
                                // the product rows.
                                lstCart.addFooterView(cartFooterview);
                            } catch (Exception e) {

                            }
                            // This label reads "N item (s)", while the update and remove replies
                            // write "N items".
                            txtCount.setText(cartHandlerWeakRef.get().info.size()
                                    + " item" + " (s)");
                            dblFreedomPoints = totalFreedomPts;
                            // Skipped when detached, because the currency strings and the point
                            // rate need an activity.
                            if (cartHandlerWeakRef.get().getActivity() != null) {
                                updatePoints(dblFreedomPoints, cartHandlerWeakRef.get().getActivity());
                            }
                        } else {
                            // On failure, the server's message is shown in a dialog. Dismissing it
                            // marks the cart as empty, pops the whole back stack (a null name with
                            // the inclusive flag) and puts the fragment tagged
                            // "MerchandiseActivity" back in the container in place of this one.
                            String message = main.getString("Message");
                            if (cartHandlerWeakRef.get().getActivity() != null) {
                                dialog = new ErrorDialog(getActivity(), message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        cartHandlerWeakRef.get().frPrefs.putBoolean("isCartEmpty", true);
                                        cartHandlerWeakRef.get().frPrefs.putBoolean("isCartEmpty", true);
                                        cartHandlerWeakRef.get().getFragmentManager().popBackStack(null, 1);
                                        Fragment newFragment = cartHandlerWeakRef.get().getFragmentManager().findFragmentByTag("MerchandiseActivity");
                                        FragmentTransaction fragmentTransaction = cartHandlerWeakRef.get().getFragmentManager()
                                                .beginTransaction();
                                        fragmentTransaction.remove(cartHandlerWeakRef.get());
                                        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                                R.anim.push_left_out);
                                        fragmentTransaction.replace(R.id.merchandiseReuseLayout, newFragment);
                                        fragmentTransaction.commit();
                                    }
                                });
                                dialog.show();
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    }

}
