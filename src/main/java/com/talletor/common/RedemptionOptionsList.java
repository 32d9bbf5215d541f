package com.talletor.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.talletor.billpayment.activities.BillPaymentActivity;
import com.talletor.common.activity.CommonActivity;
import com.talletor.common.interfaces.OnClickRedemptionOption;
import com.talletor.hotel.activity.HotelActivity;

/**
 * The grid of redemption options (flight, bus, movies ...). Each option is its label's string
 * resource id, which the listener receives on a tap. On the home screen the grid shows the first
 * HOME_COUNT options and a "View more" tile (R.string.view_more_home); elsewhere all of them.
 * The open* methods open each option's screen: the app's module pages (TalletorActivity with the
 * page's "position", as HomeScreen opens them), or the com.talletor screen of an option the
 * module pages do not have (hotel, bill pay).
 */
public class RedemptionOptionsList {

    /**
     * Number of options the home grid shows before its "View more" tile.
     */
    private static final int HOME_COUNT = 7;
    private static final int[] OPTIONS = {R.string.flight, R.string.bus, R.string.movie, R.string.recharge,
            R.string.dth, R.string.gift_card, R.string.shopping, R.string.hotel, R.string.text_bill_pay,
            R.string.text_offers, R.string.green_fund};

    public RedemptionOptionsList(FragmentActivity activity, RecyclerView recyclerView, boolean isHome,
                                 OnClickRedemptionOption listener) {
        int[] options = OPTIONS;
        if (isHome && OPTIONS.length > HOME_COUNT) {
            options = new int[HOME_COUNT + 1];
            System.arraycopy(OPTIONS, 0, options, 0, HOME_COUNT);
            options[HOME_COUNT] = R.string.view_more_home;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new OptionsAdapter(options, listener));
    }

    /**
     * The icon of an option's tile, 0 for none.
     */
    private static int getIcon(int option) {
        switch (option) {
            case R.string.flight:
                return R.drawable.summary_screen_flight_icon;
            case R.string.bus:
                return R.drawable.summary_screen_bus_icon;
            case R.string.movie:
                return R.drawable.summary_screen_movie_icon;
            case R.string.recharge:
                return R.drawable.summary_screen_recharge_icon;
            case R.string.dth:
                return R.drawable.summary_screen_dth_recharge_icon;
            case R.string.gift_card:
                return R.drawable.summary_screen_gift_card_icon;
            case R.string.shopping:
                return R.drawable.summary_screen_merchandise_icon;
            default:
                return 0;
        }
    }

    /**
     * Opens the module page at position of TalletorActivity, as HomeScreen's tiles do.
     */
    private static void openPage(FragmentActivity activity, int position) {
        Intent i = new Intent(activity, TalletorActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("position", position);
        activity.startActivity(i);
    }

    public static void openGiftCard(FragmentActivity activity) {
        openPage(activity, TalletorActivity.VOUCHER_POSITION);
    }

    public static void openRecharge(FragmentActivity activity) {
        openPage(activity, TalletorActivity.RECHARGE_POSITION);
    }

    /**
     * The recharge page, which recharges DTH too.
     */
    public static void openDth(FragmentActivity activity) {
        openPage(activity, TalletorActivity.RECHARGE_POSITION);
    }

    public static void openRechargeBillPayment(FragmentActivity activity) {
        openPage(activity, TalletorActivity.RECHARGE_POSITION);
    }

    public static void openMovie(FragmentActivity activity) {
        openPage(activity, TalletorActivity.MOVIES_POSITION);
    }

    public static void openShopping(FragmentActivity activity) {
        openPage(activity, TalletorActivity.MERCHANDISE_POSITION);
    }

    public static void openFlight(FragmentActivity activity) {
        openPage(activity, TalletorActivity.AIR_POSITION);
    }

    /**
     * The flight page, which searches and compares the flights.
     */
    public static void openCompareFly(FragmentActivity activity) {
        openPage(activity, TalletorActivity.AIR_POSITION);
    }

    public static void openCompareAndFly(FragmentActivity activity) {
        openPage(activity, TalletorActivity.AIR_POSITION);
    }

    public static void openBus(FragmentActivity activity) {
        openPage(activity, TalletorActivity.BUS_POSITION);
    }

    /**
     * The partners' offers page on its brands tab, as HomeScreen's "View All Partners" opens it.
     */
    public static void openOffers(FragmentActivity activity) {
        Intent i = new Intent(activity, TalletorActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("position", TalletorActivity.PARTNERS_POSITION);
        Bundle b = new Bundle();
        b.putInt("TabSelection", TalletorActivity.TAB_SELECTED_BRANDS);
        i.putExtra("partnerBundle", b);
        activity.startActivity(i);
    }

    public static void openHotel(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, HotelActivity.class));
    }

    public static void openBillPay(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, BillPaymentActivity.class));
    }

    /**
     * The whole list of redemption options, to pick the reward to save points for.
     */
    public static void openRewardGoal(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, CommonActivity.class));
    }

    /**
     * One tile per option: its icon above its label.
     */
    private static class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {
        public final int[] options;
        public final OnClickRedemptionOption listener;

        public OptionsAdapter(int[] options, OnClickRedemptionOption listener) {
            this.options = options;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_redemption_option, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int option = options[position];
            holder.tvOption.setText(option);
            holder.tvOption.setCompoundDrawablesWithIntrinsicBounds(0, getIcon(option), 0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRedemptionOptionSelected(option);
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.length;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tvOption;

            public ViewHolder(View itemView) {
                super(itemView);
                tvOption = (TextView) itemView.findViewById(R.id.tvOption);
            }
        }
    }
}
