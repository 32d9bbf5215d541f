/*
 * Binds DashboardFragment's layout views into the fragment's fields and connects eight views to
 * its click handlers, then undoes both in unbind. The constructor looks up each id in source,
 * casting wherever the field needs a typed view. It also keeps every clickable view in a private
 * field so unbind can later detach that view's listener. Each nested listener holds the fragment
 * and forwards a tap to one no-argument fragment method. The constructor must run before unbind,
 * and unbind may run only once.
 */
package com.talletor.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.customviews.LoopingViewPager;
import com.talletor.common.pageindicatorview.PageIndicatorView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings are already
   * cleared, which is how unbind rejects a second call.
   */
  private DashboardFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the same view is also stored in the
   * fragment's ivGreenFundBanner field, which unbind nulls before it reaches this one.
   */
  private View ivGreenFundBannerView;

  /**
   * The travel and view-more views bound below have no fragment field, so these private references
   * are the only handle unbind has on them.
   */
  private View txtFlightView;

  private View txtHotelView;

  private View txtBusView;

  private View txtTrainView;

  private View txtViewMoreDealsView;

  private View tvKnowMoreOffersView;

  private View txtVmAfffiliateView;

  /**
   * Every lookup is required: the first id missing from source stops construction with an
   * exception whose message quotes the description string, such as "field 'flBanner'". Fields
   * assigned before that point stay set.
   */
  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    target.gvRedemption = Utils.findRequiredViewAsType(source, R.id.gvRedemption, "field 'gvRedemption'", RecyclerView.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'flBanner'", FrameLayout.class);
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vpBanner, "field 'vpBanner'", LoopingViewPager.class);
    target.rvExlusiveOffers = Utils.findRequiredViewAsType(source, R.id.rvExlusiveOffers, "field 'rvExlusiveOffers'", RecyclerView.class);
    target.shimmerLayoutOffers = Utils.findRequiredViewAsType(source, R.id.shimmerLayoutOffers, "field 'shimmerLayoutOffers'", ShimmerFrameLayout.class);
    target.llExclusiveOffers = Utils.findRequiredViewAsType(source, R.id.llExclusiveOffers, "field 'llExclusiveOffers'", LinearLayout.class);
    target.llPopularCategory = Utils.findRequiredViewAsType(source, R.id.llPopularCategory, "field 'llPopularCategory'", LinearLayout.class);
    target.shimmerLayoutPop = Utils.findRequiredViewAsType(source, R.id.shimmerLayoutPop, "field 'shimmerLayoutPop'", ShimmerFrameLayout.class);
    target.rvPopularCategory = Utils.findRequiredViewAsType(source, R.id.rvPopularCategory, "field 'rvPopularCategory'", RecyclerView.class);
    target.llExclusiveDeals = Utils.findRequiredViewAsType(source, R.id.llExclusiveDeals, "field 'llExclusiveDeals'", LinearLayout.class);
    target.shimmerLayoutDeals = Utils.findRequiredViewAsType(source, R.id.shimmerLayoutDeals, "field 'shimmerLayoutDeals'", ShimmerFrameLayout.class);
    target.rvExclusiveDeals = Utils.findRequiredViewAsType(source, R.id.rvExclusiveDeals, "field 'rvExclusiveDeals'", RecyclerView.class);
    target.llAffiliatePartners = Utils.findRequiredViewAsType(source, R.id.llAffiliatePartners, "field 'llAffiliatePartners'", LinearLayout.class);
    target.rvAffiliatePartners = Utils.findRequiredViewAsType(source, R.id.rvAffiliatePartners, "field 'rvAffiliatePartners'", RecyclerView.class);
    target.shimmerLayoutAffiliate = Utils.findRequiredViewAsType(source, R.id.shimmerLayoutAffiliate, "field 'shimmerLayoutAffiliate'", ShimmerFrameLayout.class);
    target.llInAppUpdate = Utils.findRequiredViewAsType(source, R.id.llInAppUpdate, "field 'llInAppUpdate'", LinearLayout.class);
    // The field name differs from the id R.id.indicator; the description names the field, so an
    // error message points to mIndicator, not to the id.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicatorView.class);
    target.shimmerShopEarnBanner = Utils.findRequiredViewAsType(source, R.id.shimmer_shop_earn_banner, "field 'shimmerShopEarnBanner'", ShimmerFrameLayout.class);
    target.ivShopEarnBanner = Utils.findRequiredViewAsType(source, R.id.iv_shop_earn_banner, "field 'ivShopEarnBanner'", CustomImageView.class);
    target.shimmerGreenFundBanner = Utils.findRequiredViewAsType(source, R.id.shimmer_green_fund_banner, "field 'shimmerGreenFundBanner'", ShimmerFrameLayout.class);
    // One lookup serves both the field and the click handler, so its description names both.
    // castView then checks that the view is a CustomImageView before it is assigned.
    View view = Utils.findRequiredView(source, R.id.iv_green_fund_banner, "field 'ivGreenFundBanner' and method 'onClickGreenFund'");
    target.ivGreenFundBanner = Utils.castView(view, R.id.iv_green_fund_banner, "field 'ivGreenFundBanner'", CustomImageView.class);
    ivGreenFundBannerView = view;
    // The view now holds the listener, and the listener holds the fragment, so the view keeps the
    // fragment reachable until unbind removes the listener.
    view.setOnClickListener(new GreenFundClickListener(target));
    target.llBillPayCategories = Utils.findRequiredViewAsType(source, R.id.ll_bill_pay_categories, "field 'llBillPayCategories'", LinearLayout.class);
    target.recyclerBillPayCategories = Utils.findRequiredViewAsType(source, R.id.recycler_bill_pay_categories, "field 'recyclerBillPayCategories'", RecyclerView.class);
    target.shimmerBillPayCategories = Utils.findRequiredViewAsType(source, R.id.shimmer_bill_pay_categories, "field 'shimmerBillPayCategories'", ShimmerFrameLayout.class);
    // From here on only handlers are bound, with no fragment field: each view is reused through
    // the local variable and saved for unbind.
    view = Utils.findRequiredView(source, R.id.txt_flight, "method 'onClickFlight'");
    txtFlightView = view;
    view.setOnClickListener(new FlightClickListener(target));
    view = Utils.findRequiredView(source, R.id.txt_hotel, "method 'onClickHotel'");
    txtHotelView = view;
    view.setOnClickListener(new HotelClickListener(target));
    view = Utils.findRequiredView(source, R.id.txt_bus, "method 'onClickBus'");
    txtBusView = view;
    view.setOnClickListener(new BusClickListener(target));
    view = Utils.findRequiredView(source, R.id.txt_train, "method 'onClickTrain'");
    txtTrainView = view;
    view.setOnClickListener(new TrainClickListener(target));
    view = Utils.findRequiredView(source, R.id.txtViewMoreDeals, "method 'onViewMoreDealsClick'");
    txtViewMoreDealsView = view;
    view.setOnClickListener(new ViewMoreDealsClickListener(target));
    view = Utils.findRequiredView(source, R.id.tvKnowMoreOffers, "method 'onViewMoreOffersClick'");
    tvKnowMoreOffersView = view;
    view.setOnClickListener(new ViewMoreOffersClickListener(target));
    view = Utils.findRequiredView(source, R.id.txtVmAfffiliate, "method 'onVmAffiliateClick'");
    txtVmAfffiliateView = view;
    view.setOnClickListener(new ViewMoreAffiliateClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvRedemption = null;
    target.flBanner = null;
    target.vpBanner = null;
    target.rvExlusiveOffers = null;
    target.shimmerLayoutOffers = null;
    target.llExclusiveOffers = null;
    target.llPopularCategory = null;
    target.shimmerLayoutPop = null;
    target.rvPopularCategory = null;
    target.llExclusiveDeals = null;
    target.shimmerLayoutDeals = null;
    target.rvExclusiveDeals = null;
    target.llAffiliatePartners = null;
    target.rvAffiliatePartners = null;
    target.shimmerLayoutAffiliate = null;
    target.llInAppUpdate = null;
    target.mIndicator = null;
    target.shimmerShopEarnBanner = null;
    target.ivShopEarnBanner = null;
    target.shimmerGreenFundBanner = null;
    target.ivGreenFundBanner = null;
    target.llBillPayCategories = null;
    target.recyclerBillPayCategories = null;
    target.shimmerBillPayCategories = null;

    // Listeners are removed through the saved views, not fragment fields: the green fund field was
    // nulled above, and the other seven click views never had a field.
    ivGreenFundBannerView.setOnClickListener(null);
    ivGreenFundBannerView = null;
    txtFlightView.setOnClickListener(null);
    txtFlightView = null;
    txtHotelView.setOnClickListener(null);
    txtHotelView = null;
    txtBusView.setOnClickListener(null);
    txtBusView = null;
    txtTrainView.setOnClickListener(null);
    txtTrainView = null;
    txtViewMoreDealsView.setOnClickListener(null);
    txtViewMoreDealsView = null;
    tvKnowMoreOffersView.setOnClickListener(null);
    tvKnowMoreOffersView = null;
    txtVmAfffiliateView.setOnClickListener(null);
    txtVmAfffiliateView = null;
  }

  /**
   * One class per handler, and each one ignores the clicked view and calls a single fragment
   * method. Extending DebouncingOnClickListener means that after a tap on any debounced view,
   * further taps are dropped until the main thread has processed the first.
   */
  static class GreenFundClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public GreenFundClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    /**
     * Called by the base class's onClick only when the tap is not filtered out. It is final, so a
     * subclass cannot change which fragment method runs.
     */
    @Override
    public final void doClick(View view) {
      this.fragment.onClickGreenFund();
    }
  }

  static class FlightClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public FlightClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onClickFlight();
    }
  }

  static class HotelClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public HotelClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onClickHotel();
    }
  }

  static class BusClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public BusClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onClickBus();
    }
  }

  static class TrainClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public TrainClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onClickTrain();
    }
  }

  static class ViewMoreDealsClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public ViewMoreDealsClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onViewMoreDealsClick();
    }
  }

  static class ViewMoreOffersClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public ViewMoreOffersClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onViewMoreOffersClick();
    }
  }

  /**
   * Same forwarding pattern as the classes above, for the view saved as txtVmAfffiliateView; the
   * fragment method takes no view, so the same handler could serve other views.
   */
  static class ViewMoreAffiliateClickListener extends DebouncingOnClickListener {
    public final DashboardFragment fragment;

    public ViewMoreAffiliateClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
      this.fragment.onVmAffiliateClick();
    }
  }
}
