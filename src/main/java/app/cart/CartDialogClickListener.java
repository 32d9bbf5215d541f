/*
 * Routes a click on a shopping cart dialog button to its fragment: action 0 dismisses the
 * fragment's dialog and then starts adding an address, while any other action only dismisses the
 * dialog.
 */
package app.cart;

import android.view.View;

import com.talletor.merchandise.fragments.ShoppingCartFragment;

public final class CartDialogClickListener implements View.OnClickListener {
    public final int action;
    public final ShoppingCartFragment fragment;

    public CartDialogClickListener(ShoppingCartFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every action value besides 0, negatives included, takes the default branch, so each new
        // button code needs its own case here.
        switch (action) {
            case 0:
                // Close the dialog and continue with adding an address
                fragment.dialog.dismiss();
                fragment.addAddress();
                return;
            default:
                fragment.dialog.dismiss();
                return;
        }
    }
}
