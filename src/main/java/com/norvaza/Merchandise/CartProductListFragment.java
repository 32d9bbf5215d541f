/*
 * Hosts the shopping cart. It inflates a container layout and, on first creation only, replaces
 * the cart_layout container's content with a new Merchandise_shoppingCart, using a slide
 * animation.
 */
package com.norvaza.Merchandise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvaza.R;

public class CartProductListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout parameters from the XML are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_cart_product_list, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state means this is a recreation, so the cart fragment is placed only on first
        // creation.
        if (savedInstanceState != null) {
            return;
        }
        Fragment nFragment = new Merchandise_shoppingCart();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        // Not added to the back stack, so Back does not empty the cart container.
        fragmentTransaction.replace(R.id.cart_layout, nFragment);
        fragmentTransaction.commit();
    }

}
