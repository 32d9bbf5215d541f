/*
 * Builds the home dashboard screen: it inflates and binds the layout, then fills the banner pager,
 * bill-pay categories, popular merchandise categories and exclusive offers, showing a shimmer
 * placeholder in each section until its data arrives. onCreateView starts the work that runs once
 * per view (the in-app update check, the redemption grid, the static banner fetch and two fixed
 * promo images). onResume reloads the data sections, toolbar and cart badge each time the fragment
 * is resumed with an empty back stack. Nested listener classes receive the asynchronous results
 * and write them back into the fragment's lists and bound views, so those views must still exist
 * when a callback fires. Click handlers send taps to other activities, and most of them require
 * login first.
 */
package com.talletor.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletor.billpayment.BillPayApiManager;
import com.talletor.billpayment.activities.BillPaymentActivity;
import com.talletor.billpayment.adapters.BillPayCategoriesHomeAdapter;
import com.talletor.billpayment.interfaces.OnBillPayCategorySelectedListener;
import com.talletor.billpayment.models.BillPaymentCategories;
import com.talletor.common.Preferences.CommonPreference;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.activity.CommonActivity;
import com.talletor.common.activity.HomeActivity;
import com.talletor.common.adapters.HomeExclusiveOffersAdapter;
import com.talletor.common.adapters.PopularCategoryAdapter;
import com.talletor.common.apimanagers.HomePageApiPresenter;
import com.talletor.common.apimanagers.StaticContentApiManager;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.customviews.LoopingViewPager;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.common.fragments.HomeFragment;
import com.talletor.common.interfaces.OnClickRedemptionOption;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.common.model.StaticContentResponseModel;
import com.talletor.common.pageindicatorview.PageIndicatorView;
import com.talletor.geenpoint.GreenPointBaseActivity;
import com.talletor.matomo.MatomoUtils;
import com.talletor.member.SessionManager;
import com.talletor.member.activities.MemberActivity;
import com.talletor.member.commonapis.PointBalancePresenter;
import com.talletor.merchandise.activities.MerchandiseActivity;
import com.talletor.merchandise.models.Group;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonArrayModel;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;
import com.talletor.offers.activities.OffersActivity;
import com.talletor.offers.adapters.BannerInfiniteAdapter;
import com.talletor.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import comparators.MergedComparator;

/**
 * The four interfaces let this fragment receive redemption-grid taps, exclusive-offer results from
 * HomePageApiPresenter, offer item taps and point-balance callbacks, so it passes itself as the
 * listener when it creates those collaborators.
 */
public class DashboardFragment extends BaseFragment implements OnClickRedemptionOption, HomePageApiPresenter.IExclusiveOffers,
        HomeExclusiveOffersAdapter.OnItemOfferClick, PointBalancePresenter.MemberPointListener {
    @BindView(R.id.gvRedemption)
    public RecyclerView gvRedemption;
    // Home offers kept across fragment instances; fetched again only while empty
    public static ArrayList<HomeOffersModel> exclusiveOffersCache = new ArrayList<>();
    @BindView(R.id.rvExclusiveDeals)
    public RecyclerView rvExclusiveDeals;
    @BindView(R.id.rvAffiliatePartners)
    public RecyclerView rvAffiliatePartners;
    @BindView(R.id.llAffiliatePartners)
    public LinearLayout llAffiliatePartners;
    @BindView(R.id.llPopularCategory)
    public LinearLayout llPopularCategory;
    @BindView(R.id.rvPopularCategory)
    public RecyclerView rvPopularCategory;
    @BindView(R.id.vpBanner)
    public LoopingViewPager vpBanner;
    @BindView(R.id.indicator)
    public PageIndicatorView mIndicator;
    @BindView(R.id.shimmerLayoutDeals)
    public ShimmerFrameLayout shimmerLayoutDeals;
    @BindView(R.id.shimmerLayoutAffiliate)
    public ShimmerFrameLayout shimmerLayoutAffiliate;
    @BindView(R.id.shimmerLayoutPop)
    public ShimmerFrameLayout shimmerLayoutPop;
    @BindView(R.id.iv_shop_earn_banner)
    public CustomImageView ivShopEarnBanner;
    @BindView(R.id.iv_green_fund_banner)
    public CustomImageView ivGreenFundBanner;
    @BindView(R.id.shimmer_shop_earn_banner)
    public ShimmerFrameLayout shimmerShopEarnBanner;
    @BindView(R.id.shimmer_green_fund_banner)
    public ShimmerFrameLayout shimmerGreenFundBanner;
    @BindView(R.id.llExclusiveDeals)
    public LinearLayout llExclusiveDeals;
    @BindView(R.id.llInAppUpdate)
    public LinearLayout llInAppUpdate;
    @BindView(R.id.flBanner)
    public FrameLayout flBanner;
    @BindView(R.id.rvExlusiveOffers)
    public RecyclerView rvExlusiveOffers;
    @BindView(R.id.shimmerLayoutOffers)
    public ShimmerFrameLayout shimmerLayoutOffers;
    @BindView(R.id.llExclusiveOffers)
    public LinearLayout llExclusiveOffers;
    @BindView(R.id.ll_bill_pay_categories)
    public LinearLayout llBillPayCategories;
    @BindView(R.id.recycler_bill_pay_categories)
    public RecyclerView recyclerBillPayCategories;
    @BindView(R.id.shimmer_bill_pay_categories)
    public ShimmerFrameLayout shimmerBillPayCategories;
    /**
     * Filled by BillPayCategoriesListener. While it is non-empty, onResume reuses it without a new
     * fetch, and the "view more" tile passes the whole list to BillPaymentActivity.
     */
    public ArrayList<BillPaymentCategories> billPayCategories = new ArrayList<>();

    /**
     * Untyped list of Group items, taken either from the SessionManager cache or from the network
     * response. onResume clears and refills it on every pass, so stale entries do not pile up.
     */
    public ArrayList popularCategories = new ArrayList();
    /**
     * Holds only the banners of the first static-content module named "home", and is rebuilt on
     * each banner response.
     */
    public ArrayList<StaticContentResponseModel.Banners> banners = new ArrayList<>();
    /**
     * Sent to MerchandiseActivity by the deals "view more" tap, which does nothing while this list
     * is empty.
     */
    public ArrayList<HomeOffersModel> dealOffers=new ArrayList<>();
    /**
     * Replaced wholesale by showExclusiveOffers, already sorted with sellable offers first. Both
     * the affiliate and the offers "view more" taps send this same list and differ only in the
     * filter string.
     */
    public ArrayList<HomeOffersModel> exclusiveOffers=new ArrayList<>();

    /**
     * Swaps a section's list for its animated placeholder. Every fetch below pairs it with
     * hideShimmer on each result path, so a section is never left animating once a response
     * arrives.
     */
    public static void showShimmer(ShimmerFrameLayout shimmerFrameLayout, RecyclerView mRecyclerView) {
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
    }

    /**
     * Reverse of showShimmer: the list becomes visible and the animation stops so the hidden
     * placeholder does no more work.
     */
    public static void hideShimmer(ShimmerFrameLayout shimmerFrameLayout,RecyclerView mRecyclerView) {
        shimmerFrameLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        shimmerFrameLayout.stopShimmer();
    }

    @Override
    public void onRedemptionOptionSelected(int optionId) {
        // optionId is the string resource id of the tapped tile. "recharge" and "mobile" share one
        // screen, and an id not listed here does nothing.
        switch (optionId) {
            case R.string.recharge:
            case R.string.mobile:
                RedemptionOptionsList.openRecharge(getActivity());
                break;
            case R.string.dth:
                RedemptionOptionsList.openDth(getActivity());
                break;
            case R.string.bus:
                RedemptionOptionsList.openBus(getActivity());
                break;
            case R.string.flight:
                // A boolean resource chooses which flight screen opens, so resource configuration
                // can switch it without code changes.
                boolean isCompareFly = getResources().getBoolean(R.bool.replace_flight_with_compare_fly);
                if (isCompareFly) {
                    RedemptionOptionsList.openCompareFly(getActivity());
                } else {
                    RedemptionOptionsList.openFlight(getActivity());
                }
                break;
            case R.string.hotel:
                RedemptionOptionsList.openHotel(getActivity());
                break;
            case R.string.shopping:
                RedemptionOptionsList.openShopping(getActivity());
                break;
            case R.string.movie:
                RedemptionOptionsList.openMovie(getActivity());
                break;
            case R.string.gift_card:
                RedemptionOptionsList.openGiftCard(getActivity());
                break;
            case R.string.text_offers:
                RedemptionOptionsList.openOffers(getActivity());
                break;

            case R.string.text_bill_pay:
                RedemptionOptionsList.openBillPay(getActivity());
                break;
            case R.string.green_fund:
                // A logged-in user goes straight to the green point screen; anyone else is sent to
                // MemberActivity instead.
                if(Utils.isLoggedIn()) {
                    getActivity().startActivity(new Intent(getActivity(), GreenPointBaseActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
                }
                break;
            case R.string.view_more_home:
                getActivity().startActivity(new Intent(getActivity(), CommonActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Must run before any @BindView field is read below; every view access in this class
        // depends on this binding.
        ButterKnife.bind(this, rootView);
        // In-app update check
        FragmentActivity activity = getActivity();
        // The update helper gets the container it shows its prompt in. Its manager is assigned
        // afterwards, and the listener runs only when the update-info task succeeds.
        InAppUpdate inAppUpdate = new InAppUpdate(llInAppUpdate, activity);
        inAppUpdate.appUpdateManager = AppUpdateManagerFactory.create(activity);
        inAppUpdate.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new InAppUpdate.UpdateCheckListener(inAppUpdate));
        // Builds the redemption grid into gvRedemption. Passing this as the listener routes tile
        // taps to onRedemptionOptionSelected.
        new RedemptionOptionsList(getActivity(), gvRedemption, true,this);

        // The banner fetch starts only when the container is bound. BannerContentListener hides
        // the container again on error or when no home banners come back.
        if (flBanner != null) {
            flBanner.setVisibility(View.VISIBLE);
            StaticContentApiManager apiManager = new StaticContentApiManager();
            apiManager.fetchStaticContent(getActivity(),
                    getString(R.string.static_content_short_name),
                    "",
                    getString(R.string.static_content_type_banner),
                    false, new BannerContentListener(this));
        }

        // Two fixed promo images, each loaded with its own shimmer, on every view creation.
        loadBanner(ivShopEarnBanner, "https://bank.example/assets/affiliate/affiliate-banner-mob.png", shimmerShopEarnBanner);
        loadBanner(ivGreenFundBanner, "https://images.vendor.example/bank/banner/DonateToGreenFund.png", shimmerGreenFundBanner);
        // Logs a home-screen analytics event each time the view is created. The cast requires the
        // host activity to be a BaseActivity.
        MatomoUtils.sendEvent((BaseActivity) getActivity(), "", "", "SUCCESS", "HOME", "HOME_SCREEN");
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the auto-scroll that BannerContentListener posts, so the pager stops advancing
        // while the fragment is paused.
        vpBanner.handler.removeCallbacks(vpBanner.autoScrollRunnable);
    }

    /**
     * Shows the placeholder, then loads the image through Glide. The signature ties the cached
     * copy to HomeActivity.imageCacheKey, so a new key makes Glide fetch the image again instead
     * of reusing the old bitmap. BannerImageListener hides the placeholder when loading ends.
     */
    public void loadBanner(CustomImageView sampleBanner, String urlString, ShimmerFrameLayout shimmerLayout) {
        shimmerLayout.setVisibility(View.VISIBLE);
        FragmentActivity activity = getActivity();
        Glide.with(activity)
                .load(urlString)
                .signature(new ObjectKey(HomeActivity.imageCacheKey))
                .listener(new BannerImageListener(shimmerLayout, sampleBanner))
                .into(sampleBanner);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getFragmentManager()!=null) {
            // The dashboard sections refresh only when nothing sits on the back stack, so a resume
            // under a pushed screen leaves the toolbar and data untouched. The casts require
            // HomeActivity as host.
            if(getFragmentManager().getBackStackEntryCount()==0) {
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).tvToolbarTitle.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).getSupportActionBar().setElevation(10);
                    ((HomeActivity) getActivity()).ivSearch.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).ivBankLogo.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).ivBack.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).ivPinnedOffers.setVisibility(View.GONE);
                }

                // Categories are fetched only once per fragment instance. After that the kept list
                // is rebound directly, which also restores the adapter on a new view after
                // onCreateView.
                if(billPayCategories.isEmpty()) {
                    // Bill Pay
                    llBillPayCategories.setVisibility(View.VISIBLE);
                    shimmerBillPayCategories.setVisibility(View.VISIBLE);
                    recyclerBillPayCategories.setVisibility(View.GONE);
                    BillPayApiManager billPayApiManager = new BillPayApiManager();
                    billPayApiManager.fetchBillPayCategories(getActivity(), new BillPayCategoriesListener(this));
                } else {
                    setupBillPayCategories();
                }

                // Pop Categories
                popularCategories.clear();
                popularCategories.addAll(SessionManager.getInstance().getMerchandiseCategories());
                if(popularCategories.isEmpty()) {
                    showShimmer(shimmerLayoutPop, rvPopularCategory);
                    Request request = new Request();
                    request.setmActivityContext((AppCompatActivity) getActivity());
                    request.setBaseUrl("https://merb9.vendor.example/V2_APP/merchandise/");
                    request.setUrl("Categories?categoryId= ");
                    request.setHeaders(ModuleHeaderGenerator.getMerchandiseModuleHeader());
                    // GroupListType carries the generic response type, so the response arrives as
                    // a CommonJsonArrayModel of Group and the cast in onSuccess matches it.
                    request.setResponseType(new GroupListType());
                    NetworkService.getInstance().sendRequest(new GetProductCategoriesList(), request, false);
                } else {
                    hideShimmer(shimmerLayoutPop,rvPopularCategory);
                    showPopularCategories(popularCategories);
                }

                    // Exclusive Offers
                    HomePageApiPresenter homePagePresenter = new HomePageApiPresenter((BaseActivity) getActivity(), this);
                    // exclusiveOffersCache is static, so a fresh fragment reuses offers already
                    // held instead of refetching. Only the empty case shows the three placeholders
                    // and calls the network.
                    if (exclusiveOffersCache.isEmpty()) {
                        showShimmer(shimmerLayoutDeals, rvExclusiveDeals);
                        showShimmer(shimmerLayoutAffiliate, rvAffiliatePartners);
                        showShimmer(shimmerLayoutOffers, rvExlusiveOffers);
                        homePagePresenter.fetchExclusiveOffers();
                    } else {
                        homePagePresenter.processOffers(exclusiveOffersCache);
                    }

                if(getActivity()!=null) {
                    // Points and Cart Item Count
                    if (Utils.isLoggedIn()) {
                        // Point balance is requested only for a logged-in user. This class's
                        // onPointsLoaded and onPointsFailed bodies are empty.
                        new PointBalancePresenter(getActivity(), this, false).fetchPointBalance();
                        // Cart Item Count
                        if (getActivity() != null) {
                            Fragment activityFragment = ((HomeActivity) getActivity()).currentFragment;
                            // The cart badge is handled only while HomeActivity shows a
                            // HomeFragment whose pager is on its first page. On other pages,
                            // nothing here touches the badge.
                            boolean isHomeFragment = activityFragment != null && activityFragment instanceof HomeFragment
                                    && ((HomeFragment) activityFragment).viewPager.getCurrentItem() == 0;

                            if (isHomeFragment) {
                                SessionManager.getInstance();
                                // Saved cart count, 0 when never stored. For example, a stored 3
                                // makes the badge read "3", while 0 goes to hideCartIcon.
                                int CartItems = CommonPreference.sharedPreferences.getInt("cartCount", 0);
                                if (CartItems > 0) {
                                    HomeActivity homeActivity = (HomeActivity) getActivity();
                                    SessionManager.getInstance();
                                    CartItems = CommonPreference.sharedPreferences.getInt("cartCount", 0);
                                    // Login, an empty back stack and the first pager page are
                                    // checked again before the badge is shown. If any of them
                                    // fails, control falls through to hideCartIcon below.
                                    if (Utils.isLoggedIn() && homeActivity.fragmentManager.getBackStackEntryCount() == 0) {
                                        Fragment currentFragment = homeActivity.currentFragment;
                                        if (currentFragment != null && currentFragment instanceof HomeFragment
                                                && ((HomeFragment) currentFragment).viewPager.getCurrentItem() == 0) {
                                            if (CartItems == 0) {
                                                homeActivity.hideCartIcon();
                                                return;
                                            }
                                            homeActivity.ivMyCart.setVisibility(View.VISIBLE);
                                            homeActivity.tvCartCount.setVisibility(View.VISIBLE);
                                            // Concatenating with an empty string turns the int
                                            // into the text the badge shows.
                                            homeActivity.tvCartCount.setText("" + CartItems);
                                            return;
                                        }
                                    }
                                    homeActivity.hideCartIcon();
                                } else
                                    ((HomeActivity) getActivity()).hideCartIcon();
                            }
                        }
                    } else
                        ((HomeActivity) getActivity()).hideCartIcon();
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place so sellable offers come first, then copies it into
     * exclusiveOffers for the "view more" taps. The adapter receives the sorted input list itself.
     * An empty input hides the whole section.
     */
    public void showExclusiveOffers(ArrayList<HomeOffersModel> offers) {
        Collections.sort(offers, new SellableFirstComparator());
        exclusiveOffers.clear();
        exclusiveOffers.addAll(offers);
        hideShimmer(shimmerLayoutOffers, rvExlusiveOffers);
        if (offers.isEmpty()) {
            llExclusiveOffers.setVisibility(View.GONE);
        } else {
            llExclusiveOffers.setVisibility(View.VISIBLE);
            HomeExclusiveOffersAdapter offersAdapter = new HomeExclusiveOffersAdapter(getActivity(), offers, this);
            rvExlusiveOffers.setAdapter(offersAdapter);
        }

    }

    /**
     * Sorts the given list in place using Group.CategoryComparator before the adapter is built, so
     * the caller's list keeps that order afterwards.
     */
    public void showPopularCategories(ArrayList popularCategories) {
                llPopularCategory.setVisibility(View.VISIBLE);
                Collections.sort(popularCategories, new Group.CategoryComparator());
                PopularCategoryAdapter popularCategoryAdapter = new PopularCategoryAdapter(getActivity(), popularCategories);
                rvPopularCategory.setAdapter(popularCategoryAdapter);
    }

    /**
     * Shows the loaded Bill Pay categories
     * */
    public void setupBillPayCategories() {
        // Bill Pay
        recyclerBillPayCategories.setAdapter(new BillPayCategoriesHomeAdapter(getActivity(),
                billPayCategories, new OnBillPayCategorySelectedListener() {
            @Override
            public void onCategorySelected(String categoryName) {
                // Names are matched case-insensitively. "Mobile Prepaid" and "DTH" open the
                // recharge and DTH flows, the view-more label sends the full category list, and
                // any other name is sent to BillPaymentActivity as the selected category. A
                // logged-out user only gets the login prompt.
                if (Utils.isLoggedIn()){
                    if(categoryName.equalsIgnoreCase("Mobile Prepaid")) {
                        RedemptionOptionsList.openRecharge(getActivity());
                    } else if(categoryName.equalsIgnoreCase("DTH")) {
                        RedemptionOptionsList.openDth(getActivity());
                    }
                    else if(categoryName.equalsIgnoreCase(getString(R.string.view_more_home))) {
                        Intent intent = new Intent(getActivity(), BillPaymentActivity.class);
                        intent.putExtra("BILL_PAY_CATEGORY_LIST", billPayCategories);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BillPaymentActivity.class);
                        intent.putExtra("SELECTED_BILL_PAY_CATEGORY", categoryName);
                        startActivity(intent);
                    }
                }
                else {
                    Utils.showLoginPrompt(getActivity());
                }
            }
        }));
        // Reveals the section only after the adapter is set, replacing the placeholder shown by
        // onResume.
        llBillPayCategories.setVisibility(View.VISIBLE);
        shimmerBillPayCategories.setVisibility(View.GONE);
        recyclerBillPayCategories.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPointsLoaded() {
    }

    /**
     * Opens the same exclusiveOffers list with the "Affiliate" filter. Unlike the offers tap
     * below, it does not check login first.
     */
    @OnClick(R.id.vmAffiliate)
    public void onVmAffiliateClick() {
        openOffersList(exclusiveOffers, getString(R.string.txt_shop_and_earn), "Affiliate");
    }

    @OnClick({R.id.vmDeals})
    public void onViewMoreDealsClick() {
        // A logged-in tap with no deal offers does nothing, and a logged-out user gets the login
        // prompt.
        if (Utils.isLoggedIn()) {
            if(!dealOffers.isEmpty()) {
                Intent i = new Intent(getActivity(), MerchandiseActivity.class);
                i.putParcelableArrayListExtra("offer_list", dealOffers);
                startActivity(i);
            }
        } else {
            Utils.showLoginPrompt(getActivity());
        }
    }

    @OnClick(R.id.vmOffers)
    public void onViewMoreOffersClick() {
        if (Utils.isLoggedIn()) {
            openOffersList(exclusiveOffers, getString(R.string.exclusive_offers), "Discount");
        } else {
            Utils.showLoginPrompt(getActivity());
        }
    }

    @OnClick({R.id.btnBus})
    public void onClickBus() {
        RedemptionOptionsList.openBus(getActivity());
    }

    @OnClick({R.id.btnFlight})
    public void onClickFlight() {
        // Always opens the compare-fly screen; it does not read the boolean resource that the
        // grid's flight tile checks.
        RedemptionOptionsList.openCompareFly(getActivity());
    }

    @OnClick({R.id.btnTrain})
    public void onClickTrain() {
        Utils.showToast(getActivity(), 1, getString(R.string.coming_soon));
    }

    @OnClick({R.id.btnHotel})
    public void onClickHotel() {
        RedemptionOptionsList.openHotel(getActivity());
    }

    @Override
    public void onPointsFailed(String error) {
    }

    @OnClick({R.id.btnGreenFund})
    public void onClickGreenFund() {
        // Same login branch as the green fund tile in onRedemptionOptionSelected.
        if(Utils.isLoggedIn()) {
            getActivity().startActivity(new Intent(getActivity(), GreenPointBaseActivity.class));
        } else {
            getActivity().startActivity(new Intent(getActivity(), MemberActivity.class));
        }
    }

    /**
     * This method opens a list of all offers
     * @param affiliatesList- ArrayList which contains the list of either exclusive offers/ affiliates
     * @param pageTitle- The header of the page
     * @param filter- The filter which is to be applied on the values. Should be either Discount or Affiliate
     */
    public void openOffersList(ArrayList<HomeOffersModel> affiliatesList, String pageTitle, String filter) {
        Intent intent = new Intent(getActivity(), OffersActivity.class);
        // Sent as a parcelable list extra, which the compiler accepts only because HomeOffersModel
        // is Parcelable.
        intent.putParcelableArrayListExtra("offer_list", affiliatesList);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("offer_type", filter);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inner class, so it reaches the fragment's fields directly. Each of its three outcomes hides
     * the popular-category shimmer, and every path except a success with data also hides the
     * section.
     */
    public class GetProductCategoriesList implements RetrofitListener {

        @Override
        public void onFailure(CommonJsonObjModel response) {
            hideShimmer(shimmerLayoutPop, rvPopularCategory);
            llPopularCategory.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object response) {
            // Unchecked cast that relies on the GroupListType response type set on the request.
            CommonJsonArrayModel<Group> responseModel = (CommonJsonArrayModel<Group>) response;
            // A null model or a detached fragment skips all view updates.
            if(responseModel != null && getActivity() != null) {
                if (responseModel.isSuccess() && responseModel.getData() != null) {
                    popularCategories.clear();
                    popularCategories.addAll(responseModel.getData());
                    // Cache the categories in preferences
                    SessionManager.getInstance();
                    List<Group> data = responseModel.getData();
                    if (data != null) {
                        // The category list is also saved as JSON under this preference key.
                        CommonPreference.putString("MERCHANDISE_CATEGORIES_LIST", new Gson().toJson(data));
                    }
                    showPopularCategories(popularCategories);
                    hideShimmer(shimmerLayoutPop, rvPopularCategory);
                } else {
                    hideShimmer(shimmerLayoutPop, rvPopularCategory);
                    llPopularCategory.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(RetrofitException error) {
            hideShimmer(shimmerLayoutPop, rvPopularCategory);
            llPopularCategory.setVisibility(View.GONE);
        }
    }

    /**
     * Static class holding an explicit fragment reference; it reads the fragment's bound views
     * when the banner response arrives.
     */
    static class BannerContentListener implements StaticContentApiManager.StaticContentListener {
        public final DashboardFragment fragment;

        public BannerContentListener(DashboardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBannerError(String message) {
            fragment.flBanner.setVisibility(View.GONE);
        }

        @Override
        public void onBannersLoaded(List<StaticContentResponseModel> response) {
            fragment.banners.clear();
            // Stops at the first module whose name matches "home" case-insensitively, so banners
            // from any later matching module are ignored.
            for (int i = 0; i < response.size(); i++) {
                if (response.get(i).getModuleName().equalsIgnoreCase("home")) {
                    fragment.banners.addAll(response.get(i).getBanners());
                    break;
                }
            }

            // Setup Banner
            if(fragment.banners.size() > 0) {
                // Banners are sorted with MergedComparator before the looping adapter is built.
                Collections.sort(fragment.banners, new MergedComparator(14));
                BannerInfiniteAdapter bannerAdapter = new BannerInfiniteAdapter(fragment.getActivity(), fragment.banners, false);
                fragment.vpBanner.setAdapter(bannerAdapter);
            }
            else {
                fragment.flBanner.setVisibility(View.GONE);
            }

            // Auto-scroll and the page indicator start only with two or more banners. A single
            // banner stays still, and the indicator is not made visible.
            if(fragment.banners.size() > 1) {
                // Banner Indicator
                LoopingViewPager vpBanner = fragment.vpBanner;
                // Starts auto-scroll after the pager's own interval. onPause removes this same
                // runnable.
                vpBanner.handler.postDelayed(vpBanner.autoScrollRunnable, vpBanner.interval);
                fragment.mIndicator.setVisibility(View.VISIBLE);
                fragment.mIndicator.setCount(fragment.vpBanner.getIndicatorCount());
                fragment.vpBanner.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                    @Override
                    public void onIndicatorProgress(int selectingPosition, float progress) {
                    }

                    @Override
                    public void onIndicatorPageChange(int newIndicatorPosition) {
                        // Keeps the indicator dot in step with the pager's page position.
                        fragment.mIndicator.setSelection(newIndicatorPosition);
                    }
                });
            }
        }
    }

    static class SellableFirstComparator implements Comparator {
        @Override
        public int compare(Object o, Object t1) {
            HomeOffersModel offer1 = (HomeOffersModel) o;
            HomeOffersModel offer2 = (HomeOffersModel) t1;
            // Arguments are reversed so true sorts before false. For example, offers [A not
            // sellable, B sellable] become [B, A]. Collections.sort is stable, so offers within
            // each group keep their incoming order.
            return Boolean.compare(offer2.isSellable(), offer1.isSellable());
        }
    }

    /**
     * This subclass keeps the generic type at runtime so Gson can parse into
     * CommonJsonArrayModel<Group>.
     */
    static class GroupListType extends TypeToken<CommonJsonArrayModel<Group>> {
    }

    /**
     * Appends a non-empty result to the fragment's list and binds it. An empty result or an error
     * hides the bill-pay section entirely.
     */
    static class BillPayCategoriesListener implements BillPayApiManager.OnBillPayCategoryResponse {
        public final DashboardFragment fragment;

        public BillPayCategoriesListener(DashboardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBillPayCategoriesLoaded(ArrayList<BillPaymentCategories> categories) {
            if(categories.isEmpty()) {
                fragment.llBillPayCategories.setVisibility(View.GONE);
            } else {
                fragment.billPayCategories.addAll(categories);
                fragment.setupBillPayCategories();
            }
        }

        @Override
        public void onBillPayError() {
            fragment.llBillPayCategories.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the shimmer whether the image loads or fails. On failure it also hides the image view,
     * so no blank frame remains.
     */
    static class BannerImageListener implements RequestListener<Drawable> {
        public final ShimmerFrameLayout shimmerLayout;
        public final ImageView imageView;

        public BannerImageListener(ShimmerFrameLayout shimmerLayout, CustomImageView sampleBanner) {
            this.shimmerLayout = shimmerLayout;
            this.imageView = sampleBanner;
        }

        // Image loaded; false lets Glide set the image
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            shimmerLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            return false;
        }

        // Image failed to load
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            shimmerLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            return false;
        }
    }
}
