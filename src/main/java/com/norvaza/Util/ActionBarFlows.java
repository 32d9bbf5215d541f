package com.norvaza.Util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.Merchandise.Merchandise_shoppingCart;
import com.norvaza.R;

/**
 * The app's own action bar, placed in each screen layout with the id actionbarflows. It holds
 * (layout util_action_bar): the back/menu button ll_back with its image action_bar_back, the
 * logo action_bar_sbi (screens make it go home), the wordmark action_bar_fr_text, a title
 * txt_view (hidden unless a screen shows it), the signed-in member's name and points, the filter
 * icon action_bar_filter_icon and the cart fr_cart with its item count. Screens find the parts by
 * id and attach their own click handlers.
 */
public class ActionBarFlows extends LinearLayout {

	private View userInfo;
	private TextView userName;
	private TextView userPoints;
	private View filter;
	private TextView cartCount;

	public ActionBarFlows(Context context) {
		super(context);
		init(context);
	}

	public ActionBarFlows(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActionBarFlows(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics()));
		if (getBackground() == null) {
			setBackgroundColor(0xFFE8F1FA);
		}
		LayoutInflater.from(context).inflate(R.layout.util_action_bar, this, true);
		userInfo = findViewById(R.id.action_bar_user_info);
		userName = (TextView) findViewById(R.id.action_bar_user_name);
		userPoints = (TextView) findViewById(R.id.action_bar_user_points);
		filter = findViewById(R.id.action_bar_filter_icon);
		cartCount = (TextView) findViewById(R.id.action_bar_cart_count);
	}

	/** Shows the member's name and points (signed in). */
	public void showUserInfo() {
		userInfo.setVisibility(View.VISIBLE);
	}

	/** Hides the member's name and points (signed out). */
	public void hideUserInfo() {
		userInfo.setVisibility(View.GONE);
	}

	public void setUserName(String name) {
		userName.setText(name);
	}

	/** The points as already formatted by the caller, shown as "1200 Pts.". */
	public void setUserPoints(String points) {
		userPoints.setText(points + " Pts.");
	}

	/** Shows the number of items on the cart; an empty cart shows no number. */
	public void setCartCount(int count) {
		cartCount.setText(String.valueOf(count));
		cartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** Hides the cart's item count (the cart screen itself). */
	public void hideCount() {
		cartCount.setVisibility(View.GONE);
	}

	public void showFilter(boolean isShow) {
		filter.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens the shopping cart in the given container of the fragment's screen, as a step Back
	 * returns from. Only a signed-in member or a guest with a guest session has a cart, and only
	 * a cart not marked empty is opened.
	 */
	public static void onCartClick(Fragment fragment, int containerId) {
		NorvaZaPrefs prefs = new NorvaZaPrefs(fragment.getActivity());
		if (prefs.getBoolean(FRConstants.PREFS_KEY_IS_LOGIN)
				|| Utils.validateGuestFlow(fragment.getActivity())) {
			if (!prefs.getBoolean(FRConstants.PREFS_KEY_IS_CART_EMPTY)) {
				Fragment nFragment = new Merchandise_shoppingCart();
				FragmentTransaction fragmentTransaction = fragment.getFragmentManager()
						.beginTransaction();
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(containerId, nFragment);
				fragmentTransaction.commit();
			}
		}
	}
}
