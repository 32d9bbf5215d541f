package com.talletor.merchandise.fragments;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.norvaza.Gift.GiftEditShippingDetails;
import com.norvaza.R;

/**
 * The cart in the merchandise page's container (TalletorActivity's merchandiseReuseLayout), with its
 * "add an address" dialog, whose buttons app.cart.CartDialogClickListener handles. Its arguments are
 * the checkout's (isMerchandise, points, amount, productInfo), as Merchandise_shoppingCart hands them
 * to the address form. A support-library fragment, as that form (GiftEditShippingDetails) is one and
 * takes its place in the same container.
 */
public class ShoppingCartFragment extends Fragment {

    /**
     * The dialog asking for a shipping address.
     */
    public Dialog dialog;

    /**
     * Opens the shipping-address form in the cart's place, as the checkout does when no address is
     * stored; back returns to the cart.
     */
    public void addAddress() {
        Fragment form = new GiftEditShippingDetails(false);
        form.setArguments(getArguments());
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out)
                .addToBackStack(null)
                .replace(R.id.merchandiseReuseLayout, form)
                .commit();
    }
}
