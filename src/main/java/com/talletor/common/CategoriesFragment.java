/*
 * Shows the redemption categories as a list and opens the screen for the category the user taps.
 * onCreateView inflates the layout, binds rvCategories, and passes it to RedemptionOptionsList
 * with this fragment as the click listener. That list calls onRedemptionOptionSelected with the
 * string resource id of the chosen option, and a switch picks the matching opener. onResume
 * changes the HomeActivity toolbar for this tab.
 */
package com.talletor.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvaza.R;
import com.talletor.common.activity.HomeActivity;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.common.interfaces.OnClickRedemptionOption;
import com.talletor.geenpoint.GreenPointBaseActivity;
import com.talletor.member.activities.MemberActivity;
import com.talletor.utility.Utils;

public class CategoriesFragment extends BaseFragment implements OnClickRedemptionOption {

    @BindView(R.id.rvCategories)
    public RecyclerView rvCategories;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Binding must happen before the next line; without it rvCategories would still be null
        // when handed to RedemptionOptionsList.
        ButterKnife.bind(CategoriesFragment.this, rootView);
        // The instance is not kept; it works through the recycler view and the listener passed to
        // it.
        new RedemptionOptionsList(getActivity(), rvCategories, false, this);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The toolbar is changed only when the host is HomeActivity; under any other host onResume
        // does nothing beyond the superclass call.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getSupportActionBar().setElevation(10);
            ((HomeActivity) getActivity()).tvPoints.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivSearch.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivBankLogo.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).tvToolbarTitle.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).tvToolbarTitle.setText(getString(R.string.categories_tab_txt));
            ((HomeActivity) getActivity()).ivBack.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).updateToolbar();
            ((HomeActivity) getActivity()).ivPinnedOffers.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onRedemptionOptionSelected(int stringRes) {
        // The switch keys on the string resource id of the option, not its text; an id with no
        // matching case is ignored.
        switch (stringRes) {
            case (R.string.hotel):
                RedemptionOptionsList.openHotel(getActivity());
                break;
            case (R.string.flight):
                // For example, when replace_flight_with_compare_fly is true, tapping flight opens
                // the same screen as tapping compare_and_fly.
                if (getResources().getBoolean(R.bool.replace_flight_with_compare_fly)){
                    RedemptionOptionsList.openCompareAndFly(getActivity());
                } else {
                    RedemptionOptionsList.openFlight(getActivity());
                }
                break;
            case (R.string.green_fund):
                // Green fund needs a signed-in member; otherwise MemberActivity opens instead of
                // the green point screen.
                if (Utils.isLoggedIn()) {
                    getActivity().startActivity(new Intent(getActivity(), GreenPointBaseActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
                }
                break;
            case (R.string.bus):
                RedemptionOptionsList.openBus(getActivity());
                break;
            case (R.string.dth):
                RedemptionOptionsList.openDth(getActivity());
                break;
            case (R.string.gift_card):
                RedemptionOptionsList.openGiftCard(getActivity());
                break;
            case (R.string.movie):
                RedemptionOptionsList.openMovie(getActivity());
                break;
            case (R.string.reward_goal):
                RedemptionOptionsList.openRewardGoal(getActivity());
                break;
            // Both mobile and recharge lead to the recharge screen.
            case (R.string.mobile):
            case (R.string.recharge):
                RedemptionOptionsList.openRecharge(getActivity());
                break;
            case (R.string.recharge_bill_payment):
                RedemptionOptionsList.openRechargeBillPayment(getActivity());
                break;
            case (R.string.shopping):
                RedemptionOptionsList.openShopping(getActivity());
                break;
            case (R.string.text_offers):
                RedemptionOptionsList.openOffers(getActivity());
                break;
            case (R.string.compare_and_fly):
                RedemptionOptionsList.openCompareAndFly(getActivity());
                break;
        }
    }
}
