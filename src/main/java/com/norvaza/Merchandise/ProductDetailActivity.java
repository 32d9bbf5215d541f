/*
 * Shows one merchandise product inside the host activity and lets the user add it to a server-side
 * cart. Product fields come from the fragment arguments, or from a product-detail request when no
 * product name was passed. ProductDetailHandler then copies the response into the same fields and
 * the arguments bundle and renders again. Add-to-cart first creates a guest session through
 * handler when a first-time visitor has no session, then posts the item. CartHandler stores the
 * returned cart size in preferences, in TalletorActivity.cartCount and on the action bar badge,
 * where the 10-item limit reads it.
 */
package com.norvaza.Merchandise;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.Account.GuestModel;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.Networking.GetCancelable;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.FeatureProductModel;
import com.norvaza.models.FeaturedProduct;
import com.norvaza.models.SizeAvailable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support Fragment whose view is inflated in onCreateView and wired up in onActivityCreated. Its
 * String fields mirror the argument bundle keys and are reused as-is in every add-to-cart payload.
 */
public class ProductDetailActivity extends Fragment {
    Button addToCart;
    String thumbImg, msrp, rpi, itemID, pointsUsed, productName, productID, supplierID, description, retailPrice;
    ImageView imgProduct;
    TextView txtProductName, txtCategoryName, txtTerms, fullText, txtCancelRupees, txtCancelFreedomPoints;
    Bundle b;
    TextView rupees, freedomPts, tvSaleDiscount, productCode;
    ArrayAdapter<String> dataAdapter;
    float balancePoints;
    FrameLayout cart;
    ActionBarFlows actionBar;
    List<String> lstSize;
    ListPopupWindow drpSize;
    GridView grdLstSize;
    boolean isSale = false;
    LinearLayout fullView, partalView;
    private TalletorActivity activity;
    private ImageView back;
    private ImageView action_bar_sbi;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    List<String> list = new ArrayList<String>();
    TextView size, partialText, hide, read;
    NorvaZaPrefs frPrefs;
    /**
     * addSize holds the chosen size label and stays empty until a size radio button is checked.
     * Add-to-cart treats an empty value as no selection whenever a size list is shown.
     */
    String memberID, shortDesc, addSize = "", itemCode = "", subCategory = "";
    boolean isLogin, isSizeAvail = false, isExternal;

    RadioGroup sizeGroup;
    List<SizeAvailable> sizes;
    String selectedItem;
    /**
     * Set only by the Cart handler from the length of the cart's Data array.
     */
    int cartCount;
    /**
     * Receives the product-detail response. It holds the fragment only weakly, so a pending
     * message does not keep the fragment reachable.
     */
    public ProductDetailHandler productDetailHandler = new ProductDetailHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchandise_product_detail, container, false);
    }


    /**
     * Runs once the host activity exists, so getActivity() and getView() are usable here. The
     * action bar views and preferences must be looked up before the arguments are read and
     * generateView() renders them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (TalletorActivity) getActivity();
        ((TalletorActivity) getActivity()).disableSwipe();
        // While the product image loads, the launcher icon is shown as a placeholder. The result
        // is cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory()
                .cacheOnDisc().build();
        frPrefs = new NorvaZaPrefs(getActivity());
        actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
        cart = (FrameLayout) actionBar.findViewById(R.id.fr_cart);
        balancePoints = frPrefs.getFloat("PointsInAccount");
        sizeGroup = (RadioGroup) getView().findViewById(R.id.sizeGroup);
        txtCategoryName = (TextView) getView().findViewById(R.id.txtCategoryName);
        txtTerms = (TextView) getView().findViewById(R.id.txtTerms);
        txtProductName = (TextView) getView().findViewById(R.id.txtProductName);
        imgProduct = (ImageView) getView().findViewById(R.id.imgProduct);
        rupees = (TextView) getView().findViewById(R.id.txtRupees);
        freedomPts = (TextView) getView().findViewById(R.id.txtFreedomPoints);
        fullText = (TextView) getView().findViewById(R.id.fullText);
        txtCancelRupees = (TextView) getView().findViewById(R.id.txtCancelRupees);
        txtCancelFreedomPoints = (TextView) getView().findViewById(R.id.txtCancelFreedomPoints);
        tvSaleDiscount = (TextView) getView().findViewById(R.id.tvSaleDiscount);
        addToCart = (Button) getView().findViewById(R.id.btnAddToCart);

        cart.setVisibility(View.VISIBLE);
        // The badge starts from the count saved by the last successful add and is updated again
        // when CartHandler gets a new count.
        actionBar.setCartCount(frPrefs.getInt("cartCount"));
        back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new OnClickListener() {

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
        action_bar_sbi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent myIntent = new Intent(getActivity(), HomeScreen.class);
                    // NEW_TASK with CLEAR_TASK starts the home screen in a fresh task and drops
                    // every activity already in it, including the one hosting this fragment.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(myIntent);
                }

                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Missing keys come back as null. A screen opened with only productId therefore has a null
        // productName, which is what triggers the detail request below.
        b = this.getArguments();
        productID = b.getString("productId");
        thumbImg = b.getString("imagePath");
        msrp = b.getString("msrp");
        rpi = b.getString("rpi");
        itemID = b.getString("ItemId");
        pointsUsed = b.getString("points");

        productName = b.getString("productName");
        description = b.getString("description");
        subCategory = b.getString("category");
        isSale = b.getBoolean("IsSale", false);
        retailPrice = b.getString("retailPrice");
        // This unchecked cast expects the list written under "size", such as the one
        // ProductDetailHandler stores from parseProductSize.
        sizes = (List<SizeAvailable>) b.getSerializable("size");


        // Without a product name the screen only has an ID. It fetches the full product, and
        // ProductDetailHandler fills the fields and renders again once the response arrives.
        if (productName == null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("ProductID", productID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetCancelable.getWebData("https://api.shop-backend.example/v9/Merchandise/GetProductDetail", jsonObj, productDetailHandler, getActivity());

        }

        // isLogin is captured once here. The click handlers below use this value, not a fresh read
        // of the preference.
        isLogin = frPrefs.getBoolean("IsLogin");
        memberID = frPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");

        if (!isFromLogin) {

            try {
                JSONObject obj = new JSONObject();
                obj.put("ProductID", productID);

            } catch (Exception e) {

            }

        }
        // Opens the shopping cart only when the isCartEmpty preference is false. Guests must also
        // pass Utils.validateGuestFlow. The transaction replaces the shared merchandise container
        // and goes on the back stack, so Back returns to this product.
        cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isLogin) {
                    if (Utils.validateGuestFlow(getActivity())) {
                        if (!frPrefs.getBoolean("isCartEmpty")) {
                            Fragment nFragment = new Merchandise_shoppingCart();
                            FragmentTransaction fragmentTransaction = getFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                    R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.merchandiseReuseLayout,
                                    nFragment);
                            fragmentTransaction.commit();
                        }

                    }


                } else {

                    if (!frPrefs.getBoolean("isCartEmpty")) {
                        Fragment nFragment = new Merchandise_shoppingCart();
                        FragmentTransaction fragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                R.anim.push_left_out);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.merchandiseReuseLayout,
                                nFragment);
                        fragmentTransaction.commit();
                    }

                }

            }
        });

        // A size must be picked first when a size list is shown. After that, there are two paths:
        // a visitor who is not logged in, has a saved cart count of 0 and is not yet a guest gets
        // a guest session first, and handler posts the item afterwards. Everyone else posts the
        // item directly to AddProductToCart.
        addToCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0)

            {
                // The member ID is re-read on every click because the guest flow in handler may
                // have stored a new one since the fragment was created.
                memberID = frPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");

                // The cart allows at most 10 entries. TalletorActivity.cartCount is set from the
                // length of the server's Data array after each successful add.
                if (TalletorActivity.cartCount != 10) {


                    try {
                        if (lstSize != null && addSize.length() == 0) {
                            Utils.showErrorAlert("Please select the size",
                                    getActivity(), "Info");


                        } else {

                            if (!isLogin && frPrefs.getInt("cartCount") == 0 && !(frPrefs.getBoolean("isGuest"))) {
                                try {
                                    JSONObject params = new JSONObject();
                                    params.put("MemberId", -1);
                                    params.put("UUID", Utils.getUUID(getActivity()));

                                    PostToUrl.normalPost("https://api.shop-backend.example/v9/member/Guest", params, handler, getActivity());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A null name means the detail response has not filled the fields,
                                // so no payload is built.
                                if (productName == null) {
                                    Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                JSONObject obj = new JSONObject();
                                obj.put("IsExternal", isExternal);
                                obj.put("isSale", isSale);
                                obj.put("ItemCode", itemID);
                                obj.put("ItemID", itemID);
                                obj.put("MemberID", memberID);
                                obj.put("Msrp", msrp);
                                obj.put("PointsUsed", pointsUsed);
                                obj.put("ProductID", productID);
                                // Non-ASCII characters are removed from the name before sending,
                                // for example "Café Mug" becomes "Caf Mug".
                                obj.put("ProductName", productName.replaceAll("[^\\p{ASCII}]", ""));
                                obj.put("ShortDesc", shortDesc);
                                obj.put("Size", addSize);
                                obj.put("StrSelectedItem", selectedItem);
                                obj.put("SupplierID", supplierID);
                                obj.put("ThumbImage", thumbImg);
                                obj.put("IsGuestLogin", !isLogin);
                                // The price index is sent as a number parsed from the string
                                // field, not as the string itself.
                                obj.put("RPI", Double.valueOf(rpi));

                                PostToUrl.normalPost("https://api.shop-backend.example/v9/Merchandise/AddProductToCart", obj, cartHandler, getActivity());
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(getActivity(), "Your cart is full",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The static isFromLogin flag is cleared before use, so this automatic add runs only once
        // per set. The item is posted straight away with the current fields, and addSize still
        // holds its initial empty value at this point.
        if (isFromLogin) {
            isFromLogin = false;

            if (TalletorActivity.cartCount != 10) {

                try {

                    JSONObject obj = new JSONObject();
                    obj.put("IsExternal", isExternal);
                    obj.put("isSale", isSale);
                    obj.put("ItemCode", itemID);
                    obj.put("ItemID", itemID);
                    obj.put("MemberID", memberID);
                    obj.put("Msrp", msrp);
                    obj.put("PointsUsed", pointsUsed);
                    obj.put("ProductID", productID);
                    // This path strips only apostrophes from the name, unlike the non-ASCII filter
                    // used by the click and guest paths.
                    obj.put("ProductName", productName.replaceAll("'", ""));
                    obj.put("ShortDesc", shortDesc);
                    obj.put("Size", addSize);
                    obj.put("StrSelectedItem", selectedItem);
                    obj.put("SupplierID", supplierID);
                    obj.put("ThumbImage", thumbImg);
                    // The guest flag is read from preferences here, not from the isLogin field
                    // captured above.
                    obj.put("IsGuestLogin", !(frPrefs.getBoolean("IsLogin")));
                    obj.put("RPI", Double.valueOf(rpi));

                    PostToUrl.normalPost("https://api.shop-backend.example/v9/Merchandise/AddProductToCart", obj, cartHandler, getActivity());


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "Your cart is full",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // On the fetch path this first render runs with null fields. ProductDetailHandler calls
        // generateView() again once the data arrives.
        generateView();
    }


    /**
     * Requests the member's cart with the stored member ID and login state. The Cart handler then
     * sets the action bar count and cartCount from the number of returned entries.
     */
    private void getCartInfo() {
        try {

            JSONObject obj = new JSONObject();
            obj.put("MemberID", frPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
            obj.put("IsGuestLogin", !(frPrefs.getBoolean("IsLogin")));
            DataFromUrl.getWebData("https://api.shop-backend.example/v9/Merchandise/Mycart", obj, new Cart(), getActivity());


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the name, points, price, category and HTML description, then loads the image. It then
     * applies the sale badge and builds the size buttons. Text setting is wrapped in its own try,
     * so a failure there still lets the image and the rest render.
     */
    private void generateView() {

        try {
            txtProductName.setText(productName);
            freedomPts.setText(pointsUsed + " " + getString(R.string.pts_symbol));
            rupees.setText(getString(R.string.Rs) + " " + rpi);
            txtCategoryName.setText(subCategory);
            if (description != null) {
                fullText.setText(Html.fromHtml(description));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        imageLoader.displayImage(thumbImg, imgProduct, options);
        // Sale pricing treats msrp plus retailPrice as the original price and rpi as the sale
        // price. Example: msrp 100, retailPrice 400 and rpi 450 give an original of 500 and a
        // discount of (500 - 450) / 500 * 100 = 10. The rupees line then shows a struck-through
        // "500.0", the points line "2000.0", and the badge "10 % OFF".
        if (isSale) {

            double tempMsrp = Double.parseDouble(msrp);
            double tempRetailPrice = Double.parseDouble(retailPrice);
            double tempRpi = Double.parseDouble(rpi);
            double tempResult = tempMsrp + tempRetailPrice;
            double sale = (((tempMsrp + tempRetailPrice) - tempRpi) / (tempMsrp + tempRetailPrice)) * 100;

            // When the computed discount is exactly zero, this block leaves the struck-through
            // prices and the badge as they are in the layout.
            if (sale != 0) {

                txtCancelFreedomPoints.setVisibility(View.VISIBLE);
                txtCancelRupees.setVisibility(View.VISIBLE);
                txtCancelRupees.setText(tempResult + "");
                txtCancelRupees.setPaintFlags(txtCancelRupees.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                // Struck-through points are taken as four times the original price.
                txtCancelFreedomPoints.setText(4 * tempResult + "");
                txtCancelFreedomPoints.setPaintFlags(txtCancelFreedomPoints
                        .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                // The pivot defaults to the view's top-left corner. A zero duration with fillAfter
                // turns the badge -45 degrees at once and keeps it there.
                RotateAnimation animation = new RotateAnimation(0.0f, -45.0f);
                animation.setDuration(0);
                animation.setFillAfter(true);

                // The "##" pattern prints the discount with no decimals, rounding half-even, so
                // 12.5 shows as "12".
                DecimalFormat df = new DecimalFormat("##");


                tvSaleDiscount.setVisibility(View.VISIBLE);
                tvSaleDiscount.setText("     " + df.format(sale) + " % OFF");

                tvSaleDiscount.startAnimation(animation);

            }
        } else {
            txtCancelFreedomPoints.setVisibility(View.GONE);
            txtCancelRupees.setVisibility(View.GONE);
            tvSaleDiscount.setVisibility(View.GONE);
        }
        // One RadioButton is built per size label, and each button's ID is its index in lstSize.
        // The checked-change listener relies on that to map the checked ID back to a label with
        // lstSize.get(i).
        if (sizes != null) {
            sizeGroup.setVisibility(View.VISIBLE);
            sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    addSize = lstSize.get(i);
                }
            });
            // Only the first SizeAvailable entry is used. parseProductSize always produces a
            // one-element list.
            lstSize = sizes.get(0).getValue();
            for (int i = 0; i < lstSize.size(); i++) {
                RadioButton r = new RadioButton(getActivity());
                r.setId(i);
                // The first and last buttons get their own selector backgrounds, and all others
                // share the middle one. This gives the row rounded ends.
                if (i == 0) {
                    r.setBackgroundResource(R.drawable.first_selector);
                } else {
                    if (i == (lstSize.size() - 1)) {
                        r.setBackgroundResource(R.drawable.last_selector);
                    } else {
                        r.setBackgroundResource(R.drawable.radio_selector);
                    }
                }
                r.setTextColor(getResources().getColorStateList(
                        R.color.radio_textcolor_switch));
                // Zero width with weight 1 makes every size button take an equal share of the
                // group's width.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        0, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;
                r.setText(lstSize.get(i));
                r.setGravity(Gravity.CENTER);
                r.setPadding(10, 10, 10, 10);
                // hide the radio circle, the selector background marks the choice
                r.setButtonDrawable(new StateListDrawable());
                sizeGroup.addView(r, layoutParams);
                // A 2-pixel divider is placed between neighbouring buttons, never after the last
                // one. For S, M and L the group ends up with five children.
                if (i != lstSize.size() - 1) {
                    View v = new View(getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            2, ViewGroup.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(params);
                    v.setBackgroundColor(getActivity().getResources().getColor(
                            R.color.size_select_color));
                    sizeGroup.addView(v);
                }
            }

        }

        // The product is saved as recently viewed only once a name is known. When the product was
        // fetched, the bundle has already been filled by ProductDetailHandler.
        if (productName != null) {
            Utils.recentProduct(getActivity(), b);
        }
    }

    /**
     * Swipe is disabled again on every resume, and an app-activation event is logged each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TalletorActivity) getActivity()).disableSwipe();
        AppEventsLogger.activateApp(getActivity(),
                "YOUR_FACEBOOK_APP_ID");
    }

    // Creates a guest session, then adds the product to the cart
    public final Handler handler = new Handler(new Handler.Callback() {
        // Message 2 carries the guest-creation response body under "text". Messages 1 and 3 show
        // the generic error, guarded against a detached fragment.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (getActivity() != null)
                        Toast.makeText(getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        Type guest = new TypeToken<CommonJsonObjectModel<GuestModel>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommonJsonObjectModel<GuestModel> res = gson.fromJson(msg.getData().getString("text"), guest);

                        // On success the guest flag, a member ID of -1 and the returned auth key
                        // are saved. memberID is then re-read, so the cart payload below carries
                        // the guest identity.
                        if (res.getSucceeded() == 1) {
                            frPrefs.putBoolean("isGuest", true);
                            frPrefs.putEncryptedString("Nyww3qlVH1vB68OTxGKiWA==", String.valueOf(-1));
                            frPrefs.putEncryptedString("SsNBTYXcEAV+9Yi2wWqiwy==", res.getData().getAuthKey());
                            memberID = frPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");

                            // This payload matches the one built in the add-to-cart click, and its
                            // response goes to cartHandler in the same way.
                            JSONObject obj = new JSONObject();
                            obj.put("IsExternal", isExternal);
                            obj.put("isSale", isSale);
                            obj.put("ItemCode", itemID);
                            obj.put("ItemID", itemID);
                            obj.put("MemberID", memberID);
                            obj.put("Msrp", msrp);
                            obj.put("PointsUsed", pointsUsed);
                            obj.put("ProductID", productID);
                            obj.put("ProductName", productName.replaceAll("[^\\p{ASCII}]", ""));
                            obj.put("ShortDesc", shortDesc);
                            obj.put("Size", addSize);
                            obj.put("StrSelectedItem", selectedItem);
                            obj.put("SupplierID", supplierID);
                            obj.put("ThumbImage", thumbImg);
                            obj.put("IsGuestLogin", !isLogin);
                            obj.put("RPI", Double.valueOf(rpi));
                            Log.d("ProductDetail", productID.toString());
                            PostToUrl.normalPost("https://api.shop-backend.example/v9/Merchandise/AddProductToCart", obj, cartHandler, getActivity());


                        } else {
                            // On failure the server's message is shown, and nothing is added to
                            // the cart.
                            Utils.showToast(res.getMessage(), getActivity());
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    public CartHandler cartHandler = new CartHandler(this);

    /**
     * Handles the AddProductToCart response. It is a static class holding a weak reference, so an
     * in-flight request does not keep the fragment reachable.
     */
    public static class CartHandler extends Handler {
        public WeakReference<ProductDetailActivity> mAct;

        public CartHandler(ProductDetailActivity act) {
            mAct = new WeakReference<ProductDetailActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 carries the response body under "text". Message 1 shows the generic error,
            // and message 3 is ignored.
            switch (msg.what) {
                case 1:
                    if (mAct.get() != null && mAct.get().getActivity() != null)
                        Toast.makeText(mAct.get().getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString("text"));
                        int success = main.getInt("Succeeded");
                        String message = main.getString("Message");

                        if (success == 1) {
                            JSONArray data = main.getJSONArray("Data");
                            // The new cart size is the length of the returned Data array. For
                            // example, three entries give 3, which is written to the cartCount
                            // preference, TalletorActivity.cartCount and the badge.
                            int cartCount = data.length();
                            mAct.get().cart.setVisibility(View.VISIBLE);
                            mAct.get().actionBar.setCartCount(mAct.get().frPrefs.getInt("cartCount"));
                            mAct.get().frPrefs.putBoolean("isCartEmpty", false);
                            mAct.get().frPrefs.putInt("cartCount", cartCount);
                            // The 10-item check in the add-to-cart click and the isFromLogin path
                            // reads this static value.
                            TalletorActivity.cartCount = cartCount;
                            mAct.get().actionBar.setCartCount(cartCount);
                            Utils.showToast(main.getString("Message"), mAct.get().getActivity());
                            if (mAct.get().frPrefs.getBoolean("IsLogin") || Utils.validateGuestFlow(mAct.get().getActivity())) {

                                if (mAct.get().frPrefs.getBoolean("isCartEmpty")) {

                                    mAct.get().cart.setVisibility(View.VISIBLE);
                                    mAct.get().actionBar.setCartCount(mAct.get().frPrefs.getInt("cartCount"));


                                }

                            }


                        } else {
                            // A non-success response shows the server's Message text.
                            Toast.makeText(mAct.get().getActivity(), message, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mAct.get() != null && mAct.get().getActivity() != null)
                            Toast.makeText(mAct.get().getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 3:
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Parses a size string of the form "<name>|#<v1>#<v2>...". For example, "Size|#S#M#L" splits
     * on "|#" into "Size" and "S#M#L", and then into the values S, M and L. The result is a single
     * SizeAvailable with that name and a fixed-size list of values.
     */
    public static List<SizeAvailable> parseProductSize(String sizeStr) {
        try {
            String[] sizeStrType = sizeStr.split("\\|#");
            String[] sizeStrArr = sizeStrType[1].split("#");


            SizeAvailable sizeAvailable = new SizeAvailable();
            sizeAvailable.setName(sizeStrType[0]);
            sizeAvailable.setValue(Arrays.asList(sizeStrArr));
            List<SizeAvailable> list = new ArrayList<SizeAvailable>();
            list.add(sizeAvailable);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Input with no "|#" separator throws on the second index, so the method returns null. A
        // null input does the same, and callers then show no size selector.
        return null;
    }

    /**
     * Handles the product-detail response requested in onActivityCreated. Message 2 carries the
     * body under "text", and messages 1 and 3 show the generic error.
     */
    public static class ProductDetailHandler extends Handler {
        public WeakReference<ProductDetailActivity> mAct;

        public ProductDetailHandler(ProductDetailActivity act) {
            mAct = new WeakReference<ProductDetailActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mAct.get() != null && mAct.get().getActivity() != null)
                        Toast.makeText(mAct.get().getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    try {
                        Gson gson = new Gson();
                        FeatureProductModel model = gson.fromJson(msg.getData().getString("text"), FeatureProductModel.class);
                        if (model.getSucceeded() == 1) {
                            // Only the first element of Data is used as the product.
                            FeaturedProduct product = (FeaturedProduct) model.getData().get(0);
                            Log.e("ProductDetail", "in product" + product.getProductId());
                            // Numeric model values are turned into strings with "" + so they fit
                            // the same String fields the arguments fill.
                            mAct.get().productID = "" + product.getProductId();
                            mAct.get().thumbImg = product.getImageUrl();
                            mAct.get().msrp = "" + product.getMSRP();
                            mAct.get().itemID = product.getItemId();
                            mAct.get().rpi = "" + product.getRPI();
                            mAct.get().pointsUsed = "" + product.getPoints();
                            mAct.get().productName = product.getProductName();
                            mAct.get().description = product.getFullDescription();
                            mAct.get().subCategory = product.getSubCategoryName();
                            mAct.get().isSale = product.isIsSale();
                            mAct.get().retailPrice = "" + product.getRetailPrice();
                            String sizeTmp = product.getSize();

                            // Without a size string, sizes keeps its previous value, and no size
                            // selector is built when it is null.
                            if (sizeTmp != null) {
                                mAct.get().sizes = mAct.get().parseProductSize(sizeTmp);
                            }
                            // Writing the fetched values back under the argument keys keeps the
                            // bundle consistent with a fully argued launch. generateView() then
                            // hands this bundle to Utils.recentProduct.
                            mAct.get().b.putString("productId", mAct.get().productID);
                            mAct.get().b.putString("imagePath", mAct.get().thumbImg);
                            mAct.get().b.putString("ItemId", mAct.get().itemID);
                            mAct.get().b.putString("rpi", mAct.get().rpi);
                            mAct.get().b.putString("points", mAct.get().pointsUsed);
                            mAct.get().b.putString("productName", mAct.get().productName.replaceAll("[^\\p{ASCII}]", ""));
                            mAct.get().b.putString("msrp", mAct.get().msrp);
                            mAct.get().b.putString("description", mAct.get().description);
                            mAct.get().b.putString("category", mAct.get().subCategory);
                            mAct.get().b.putString("retailPrice", mAct.get().retailPrice);
                            mAct.get().b.putBoolean("IsSale", mAct.get().isSale);
                            mAct.get().b.putSerializable("size", (Serializable) mAct.get().sizes);
                            mAct.get().generateView();
                        } else {
                            Utils.ToastMessage(mAct.get().getActivity(), model.getMessage());
                        }

                    } catch (Exception e) {
                        // On any parse or render failure the screen is closed with Back rather
                        // than left half filled.
                        e.printStackTrace();
                        mAct.get().getActivity().onBackPressed();
                    }

                    break;
                case 3:
                    if (mAct.get() != null && mAct.get().getActivity() != null)
                        Toast.makeText(mAct.get().getActivity().getApplicationContext(), R.string.error_text, Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Static, so it is shared by every instance of this fragment. onActivityCreated reads it and
     * clears it after one automatic add-to-cart.
     */
    public static boolean isFromLogin = false;

    /**
     * An inner, non-static handler for the Mycart response. It uses the fragment's getActivity()
     * directly to reach the host's action bar.
     */
    class Cart extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString("text"));
                        Log.d("Message", "handleMessage: " + msg.getData().getString("text"));
                        int succeeded = main.getInt("Succeeded");

                        // The badge and cartCount change only on a success response. Parse errors
                        // are swallowed, and the old values stay in place.
                        if (succeeded == 1) {
                            JSONArray dataArray = main.getJSONArray("Data");

                            ((TalletorActivity) getActivity()).actionBar
                                    .setCartCount(dataArray.length());
                            cartCount = dataArray.length();
                        }
                    } catch (Exception e) {
                    }

                    break;
                default:
                    break;
            }
        }

    }

}
