/*
 * Backs the shopping-cart list. Each row shows a cart entry's points, their money value, its name
 * and thumbnail, a three-button quantity strip and a remove link. Quantity changes and removals
 * are sent as JSON posts built from the row's Cart_productInfo. The replies arrive on CartHandler
 * and DeleteCartHandler, which hold the adapter weakly and rewrite quantities, the points total
 * and the figures shared through Merchandise_shoppingCart. The position field ties a remove tap to
 * its reply, so only one delete is in flight at a time. The info vector is the caller's own
 * reference, so removals made here change the caller's list too.
 */
package com.norvaza.Merchandise;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter {

    /**
     * Rows in display order. Both handlers match the reply's Data array to this vector by index.
     */
    Vector<Cart_productInfo> info;
    Fragment fragment;
    LayoutInflater inflater;
    private ImageLoader loader;
    private DisplayImageOptions options;
    View vi;
    ArrayAdapter<String> qunatity;
    ListPopupWindow qtyPopUp;
    /**
     * Index and text of the last quantity picked in populateData's popup.
     */
    int selectedState = -1;
    String selectedItemName = "1";
    /**
     * Index of the row whose removal is pending. It is set just before the delete request so
     * DeleteCartHandler knows which entry to drop. Only one removal is tracked, so further taps
     * are ignored until the reply arrives.
     */
    int position = -1;
    /**
     * Each handler keeps only a weak reference back to this adapter, so a pending network reply
     * does not keep the adapter and its fragment alive.
     */
    public CartHandler cartHandler = new CartHandler(this);
    public DeleteCartHandler deleteCartHandler = new DeleteCartHandler(this);
    /**
     * Read for the IsLogin flag on every request, and written with the cart-empty flag and the
     * cart count by DeleteCartHandler.
     */
    NorvaZaPrefs frPrefs;

    /**
     * The fragment must already be attached to an activity, because the inflater and the
     * preferences are taken from getActivity() here.
     */
    public CartAdapter(Fragment fragment, Vector<Cart_productInfo> info,
                       ImageLoader loader, DisplayImageOptions option) {
        this.info = info;
        this.loader = loader;
        this.options = option;
        this.fragment = fragment;
        this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        frPrefs = new NorvaZaPrefs(fragment.getActivity());

    }

    /**
     * Drops the row from the shared vector and refreshes the list. DeleteCartHandler calls this
     * with the index it saved before sending the request.
     */
    public void remove(int position) {
        this.info.remove(position);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return info.size();
    }

    /**
     * Returns the boxed position, not the product; get(int) returns the Cart_productInfo.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    public Cart_productInfo get(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Adds three buttons in a fixed order ('-', the quantity, '+'), so they sit at child indexes
     * 0, 1 and 2. getView reads them back by those indexes, so reordering these calls would swap
     * the buttons' roles.
     */
    public RadioGroup prepareRadioQuantity(RadioGroup radioGroup,Integer quantity) {

        Activity activity = fragment.getActivity();
        RadioButton positive = new RadioButton(activity);
        RadioButton negative = new RadioButton(activity);
        RadioButton number = new RadioButton(activity);

        radioGroup = setStyleRadio(radioGroup,negative, "-", R.drawable.first_selector_qty, R.color.radio_textcolor_switch_qty);
        radioGroup = setStyleRadio(radioGroup,number, quantity+"", R.drawable.radio_selector_qty, R.color.blue_text);
        radioGroup = setStyleRadio(radioGroup,positive, "+", R.drawable.last_selector_qty, R.color.radio_textcolor_switch_qty);

        return radioGroup;

    }
    /**
     * Adds one button with weight 1 over a zero width, so the three buttons split the row equally
     * whatever their text. The same group is returned.
     */
    public RadioGroup setStyleRadio(RadioGroup radioGroup,RadioButton radio,String text,Integer selector,Integer ColorSelector)
    {
        RadioGroup.LayoutParams param=new RadioGroup.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight=1;
        param.gravity= Gravity.CENTER;
        radio.setBackgroundResource(selector);
        radio.setGravity(Gravity.CENTER);
        radio.setPadding(10, 10, 10, 10);
        // An empty StateListDrawable hides the radio circle, leaving only the background selector
        // and the text.
        radio.setButtonDrawable(new StateListDrawable());
        radio.setText(text);
        radio.setTextColor(fragment.getActivity().getResources().getColorStateList(ColorSelector));
        radioGroup.addView(radio,param);
        return radioGroup;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Cart_productInfo data = info.get(position);
        // A recycled row keeps the holder and buttons from its first inflation, so every bind
        // below must rewrite the text and listeners for the current item.
        vi = convertView;
        ViewHolder holder;
        if (vi == null) {
            vi = inflater.inflate(R.layout.cart_list_item, null);
            holder = new ViewHolder();

            holder.txtFreedomPts = (TextView) vi.findViewById(R.id.txtFreedomPoints);
            holder.txtRupees = (TextView) vi.findViewById(R.id.txtRupees);
            holder.txtProdName = (TextView) vi.findViewById(R.id.txtProductName);
            holder.txtRemove = (TextView) vi.findViewById(R.id.txtRemove);
            holder.thumbImg = (ImageView) vi.findViewById(R.id.imgProduct);
            holder.quatityGroup = (RadioGroup) vi.findViewById(R.id.quatityGroup);
            holder.position = position;
            // The strip is built only once per inflated view. Its quantity text is then
            // overwritten on every bind.
            holder.quatityGroup = prepareRadioQuantity(holder.quatityGroup,data.getQnty());
            holder.positive = (RadioButton) holder.quatityGroup.getChildAt(2);
            holder.negative = (RadioButton) holder.quatityGroup.getChildAt(0);
            holder.quantity = (RadioButton) holder.quatityGroup.getChildAt(1);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Child 1 is the quantity button, per the order set in prepareRadioQuantity.
            holder.quantity = (RadioButton) holder.quatityGroup.getChildAt(1);
        }

        holder.quantity.setText(data.getQnty() + "");
        // Listeners are rebuilt on each bind, so a recycled row's buttons act on the item shown
        // now, not the one the view was first made for.
        holder.positive.setOnClickListener(getIncDecRadioButtonListner("+", holder.quantity, data));
        holder.negative.setOnClickListener(getIncDecRadioButtonListner("-", holder.quantity, data));
        holder.txtFreedomPts.setText(Utils.formatDecima(data.getPointsUsed(), "#.##") + " " + fragment.getActivity().getString(R.string.pts_symbol));
        // The money value is points times the rate from Utils; for example, 120 points at a rate
        // of 0.5 gives 60.
        Double priceAmount = (data.getPointsUsed() * Utils.getPointRate(fragment.getActivity()));
        holder.txtRupees.setText(fragment.getActivity().getString(R.string.Rs) + " " +Utils.formatDecima(priceAmount, "#.##"));
        holder.txtProdName.setText(data.getProductName());
        loader.displayImage(data.getThumbImg(), holder.thumbImg, options);

        // Remove posts a delete request for this row. The row itself is dropped only when
        // DeleteCartHandler gets a reply with Succeeded 1.
        holder.txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NameValuePair> nameValuePair = new ArrayList<>(0);
                JSONObject object = new JSONObject();

                try {
                    object.put("CartID", data.getCartId());
                    object.put("MemberID", data.getMemberId());
                    // Non-ASCII characters are stripped from the name, so "Café Mug" is sent as
                    // "Caf Mug". IsGuestLogin is sent as the inverse of the stored IsLogin flag.
                    object.put("ProductName", data.getProductName().replaceAll("[^\\p{ASCII}]", ""));
                    object.put("Quantity", data.getQnty());
                    object.put("IsGuestLogin", frPrefs.getBoolean("IsLogin") ? false : true);
                    // The payload is built first, but nothing is posted while an earlier removal
                    // still holds the saved index.
                    if (CartAdapter.this.position != -1) {
                        return;
                    }
                    // Without a network PostToUrl sends no reply that would clear this.
                    if (Utils.isNetAvailable(fragment.getActivity())) {
                        CartAdapter.this.position = position;
                    }
                    // The position used here is the one captured when this row was bound, so the
                    // saved index is the tapped row as it was displayed.
                    PostToUrl.postWithObject("https://api.shop.example/v9/Merchandise/DeleteCart", nameValuePair, object, deleteCartHandler, fragment.getActivity());
                } catch (JSONException e) {
                    // If building or posting fails, the pending index is cleared so later remove
                    // taps work again.
                    CartAdapter.this.position = -1;
                    e.printStackTrace();
                } catch (Exception es) {
                    CartAdapter.this.position = -1;
                }
            }
        });

        return vi;
    }

    /**
     * Builds the click handler for the '+' and '-' buttons. action is compared by identity, which
     * works only because getView passes the string literals "+" and "-".
     */
    public View.OnClickListener getIncDecRadioButtonListner(final String action, final RadioButton quantityButton, final Cart_productInfo cart_productInfo) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current quantity is read from the button's text, which the last accepted tap
                // set. The item's qnty changes only when CartHandler applies the server's reply.
                Integer quantity = Integer.parseInt(quantityButton.getText()
                        .toString());
                if (action == "+") {
                    quantity = quantity + 1;
                } else if (action == "-") {
                    quantity = quantity - 1;
                }
                // Only 1 to 10 is accepted. At 10, '+' gives 11, which shows the alert without
                // posting or changing the text; at 1, '-' gives 0 with the same result.
                if (quantity <= 10 && quantity >= 1) {
                    // The request is sent before the text changes. CartHandler later writes the
                    // server's quantity into the item, not into this button.
                    updateCart(cart_productInfo, quantity);
                    quantityButton.setText(quantity + "");
                } else {
                    Utils.showErrorAlert("Quantity can not be more than 10 and less than 1", fragment.getActivity(), "Error");
                }


            }
        };
    }

    /**
     * Posts one entry's new quantity, with the reply going to cartHandler. A JSONException is
     * printed and any other exception is dropped; in either case no request is sent and the caller
     * is not told.
     */
    public void updateCart(Cart_productInfo cart_productInfo, Integer quantity) {
        JSONObject object = new JSONObject();
        List<NameValuePair> nameValuePair = new ArrayList<>(0);
        try {
            object.put("CartID", cart_productInfo.getCartId());
            object.put("MemberID", cart_productInfo.getMemberId());
            object.put("ProductName", cart_productInfo.getProductName().replaceAll("[^\\p{ASCII}]", ""));
            object.put("Quantity", quantity);
            object.put("IsGuestLogin", frPrefs.getBoolean("IsLogin") ? false : true);
            PostToUrl.postWithObject("https://api.shop.example/v9/Merchandise/UpdateCart", nameValuePair, object, cartHandler, fragment.getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception s) {

        }
    }

    /**
     * Shows a modal popup of quantity strings anchored under txtview. Picking an entry sets the
     * item's qnty at once, unlike the +/- buttons, records the choice in selectedItemName and
     * selectedState, and posts to the same update endpoint as updateCart.
     */
    public void populateData(final TextView txtview, final ArrayList<String> lst, final Cart_productInfo data, final int pos) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                fragment.getActivity(), R.layout.gift_card_custom_row, lst);

        final ListPopupWindow drpDownList = new ListPopupWindow(fragment.getActivity());
        drpDownList.setModal(true);
        drpDownList.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.textbox_bg));
        drpDownList.setVerticalOffset(5);
        drpDownList.setAdapter(adapter);

        drpDownList.setAnchorView(txtview);
        drpDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                txtview.setText(lst.get(position));
                try {
                    // Dismiss is called both before and after the post, each in its own catch, so
                    // a failed dismiss does not block the update.
                    drpDownList.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Integer.parseInt requires every entry of lst to be a whole-number string;
                // otherwise the click throws before any request is built.
                info.get(pos).setQnty(Integer.parseInt(lst.get(position)));
                txtview.setText(lst.get(position));
                selectedItemName = lst.get(position);
                selectedState = position;
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(0);
                JSONObject object = new JSONObject();
                try {
                    object.put("CartID", data.getCartId());
                    object.put("MemberID", data.getMemberId());
                    object.put("ProductName", data.getProductName().replaceAll("[^\\p{ASCII}]", ""));
                    object.put("Quantity", lst.get(position));
                    object.put("IsGuestLogin", !frPrefs.getBoolean("IsLogin"));
                    PostToUrl.postWithObject("https://api.shop.example/v9/Merchandise/UpdateCart", nameValuePair, object, cartHandler, fragment.getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception s) {

                }
                try {
                    drpDownList.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        });
        drpDownList.show();
    }

    /**
     * Handles update-cart replies. what 1 shows the error toast. what 2 carries the reply JSON
     * under the "text" key of the message data.
     */
    public static class CartHandler extends Handler {

        public WeakReference<CartAdapter> madapter;
        int memberId;

        public CartHandler(CartAdapter adp) {
            this.madapter = new WeakReference<>(adp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CartAdapter adapter = madapter.get();
            // The reply can arrive after the adapter has been collected or the fragment detached.
            // Both cases end here without touching any views.
            if (adapter == null || adapter.fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    Toast.makeText(madapter.get().fragment.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString("text"));
                        int succeeded = main.getInt("Succeeded");
                        String message = main.getString("Message");
                        if (succeeded == 1) {
                            // Data entries are applied to rows by index, so the reply must list
                            // the cart in the same order as info. Each row's total is
                            // pointsUsedField times quantityField, for example 250 × 3 = 750, and
                            // the sum over all rows becomes the cart's points.
                            JSONArray dataArray = main.getJSONArray("Data");
                            double dblPoints = 0;
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                Integer quantity = data.getInt("quantityField");
                                double points = data.getDouble("pointsUsedField");
                                points = points * quantity;
                                madapter.get().info.elementAt(i).setQnty(quantity);
                                madapter.get().info.get(i).setTotalPoints(points);
                                dblPoints += points;
                            }
                            // The cart screen's points figure is a static on
                            // Merchandise_shoppingCart, so it is set directly and then redrawn
                            // through updatePoints.
                            Merchandise_shoppingCart.dblFreedomPoints = dblPoints;
                            String pts_symbol = madapter.get().fragment.getActivity().getResources().getString(R.string.pts_symbol);
                            Merchandise_shoppingCart.updatePoints(dblPoints, madapter.get().fragment.getActivity());
                        } else {
                            Utils.ToastMessage(madapter.get().fragment.getActivity(), message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Handles delete-cart replies and applies them to the row index saved in position. what 1 and
     * what 3 are both handled as failures.
     */
    public static class DeleteCartHandler extends Handler {

        public WeakReference<CartAdapter> mAdapter;

        public DeleteCartHandler(CartAdapter adp) {
            this.mAdapter = new WeakReference<>(adp);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 3:
                    // Clearing the pending index lets the user tap remove again.
                    mAdapter.get().position = -1;
                    Toast.makeText(mAdapter.get().fragment.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    try {
                        // The index is read and cleared before parsing, so even a malformed reply
                        // leaves later remove taps working.
                        int removed = mAdapter.get().position;
                        mAdapter.get().position = -1;
                        JSONObject main = new JSONObject(msg.getData().getString("text"));
                        if (main.getInt("Succeeded") == 1) {
                            // Only a reply with Succeeded 1 drops the row. Otherwise the row stays
                            // and nothing else changes.
                            mAdapter.get().remove(removed);
                            Merchandise_shoppingCart.txtCount.setText(mAdapter.get().getCount() + " item (s)");
                            // As in CartHandler, Data is matched by index, here against the rows
                            // left after the removal. Only quantities are written back;
                            // totalPoints is not.
                            JSONArray dataArray = main.getJSONArray("Data");
                            double dblPoints = 0;
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                Integer quantity = data.getInt("quantityField");
                                double points = data.getDouble("pointsUsedField");
                                points = points * quantity;
                                mAdapter.get().info.elementAt(i).setQnty(quantity);
                                dblPoints += points;
                            }
                            // The cart count is kept both in a static on TalletorActivity and in
                            // the cartCount preference.
                            TalletorActivity.cartCount = mAdapter.get().getCount();
                            // When the last row goes, the cart is marked empty and the activity's
                            // cart control is refreshed. The product-list and product-detail
                            // back-stack entries are popped, then one more entry is popped
                            // immediately.
                            if (mAdapter.get().getCount() == 0) {
                                mAdapter.get().frPrefs.putBoolean("isCartEmpty", true);
                                mAdapter.get().frPrefs.putInt("cartCount",0);
                                Utils.ToastMessage(mAdapter.get().fragment.getActivity(), "Oops! Your cart is empty.");
                                ((TalletorActivity) mAdapter.get().fragment.getActivity()).showHideCart();
                                mAdapter.get().frPrefs.putBoolean("isCartEmpty", true);
                                mAdapter.get().frPrefs.putInt("cartCount",mAdapter.get().getCount());
                                Merchandise_shoppingCart.dblFreedomPoints = dblPoints;
                                String pts_symbol = mAdapter.get().fragment.getActivity().getResources().getString(R.string.pts_symbol);
                                Merchandise_shoppingCart.updatePoints(dblPoints, mAdapter.get().fragment.getActivity());
                                mAdapter.get().fragment.getFragmentManager().popBackStack("Merchandise_productList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                mAdapter.get().fragment.getFragmentManager().popBackStack("ProductDetailActivity", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                mAdapter.get().fragment.getFragmentManager().popBackStackImmediate();
                            }else {
                                // With rows left, the points total is redrawn, the cart is marked
                                // non-empty and the remaining count is stored.
                                Merchandise_shoppingCart.dblFreedomPoints = dblPoints;
                                String pts_symbol = mAdapter.get().fragment.getActivity().getResources().getString(R.string.pts_symbol);
                                Merchandise_shoppingCart.updatePoints(dblPoints, mAdapter.get().fragment.getActivity());
                                mAdapter.get().frPrefs.putBoolean("isCartEmpty", false);
                                mAdapter.get().frPrefs.putInt("cartCount",mAdapter.get().getCount());
                            }
                        }

                    } catch (Exception e) {
                    }
            }
        }
    }

    /**
     * Caches a row's views so that rebinding a recycled row skips findViewById. position records
     * only the row the view was first built for.
     */
    static class ViewHolder {
        TextView txtFreedomPts;
        TextView txtRupees;
        TextView txtProdName;
        TextView txtRemove;
        ImageView thumbImg;
        TextView dd_qty;
        RadioGroup quatityGroup;
        RadioButton positive;
        RadioButton quantity;
        RadioButton negative;
        int position = -1;
    }
}
