/*
 * Shows the category list in GreenPointBaseActivity's frmMain and opens GreenPointPoceedFragment
 * for the tapped category. The categories list drives everything: loadCategories builds an adapter
 * when the list has items, or else shows the shimmer and sends a request whose reply reaches
 * addCategories. That method fills the list and calls loadCategories again.
 */
package com.talletor.geenpoint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;
import com.google.gson.reflect.TypeToken;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.geenpoint.model.GreenPointCategoriesModel;
import com.talletor.matomo.MatomoUtils;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the green point categories. On first display it fetches them and shows a shimmer until
 * addCategories delivers the response.
 */
public class GreenPointCategoriesFragment extends BaseFragment implements GreenPointPresenter.ICategoryResponse {

    @BindView(R.id.rvGreenPoint)
    public RecyclerView rvGreenPoint;
    @BindView(R.id.shimmer_layout)
    public ShimmerFrameLayout shimmerLayout;
    @BindView(R.id.tvNoRecord)
    public TextView tvNoRecord;

    /**
     * Lives as long as the fragment instance, not its view, so if the view is recreated while the
     * instance survives, onCreateView finds the items and skips the request.
     */
    public ArrayList<GreenPointCategoriesModel> categories = new ArrayList<>();

    /**
     * Item-count threshold: a size above 0 counts as having categories.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Appends rather than replaces. Example: a reply of 3 items grows categories from 0 to 3 and
     * loadCategories builds the adapter; an empty reply leaves it at 0, and showLoading(false)
     * then shows tvNoRecord.
     */
    public final void addCategories(ArrayList<GreenPointCategoriesModel> list) {
        if (list.size() > DEFAULT_FLAG) {
            categories.addAll(list);
            loadCategories();
        } else {
            showLoading(false);
        }
    }

    /**
     * true hides the list and the no-record text behind the shimmer; false stops the shimmer and
     * shows the list or tvNoRecord depending on whether categories has items.
     */
    public final void showLoading(boolean isShow) {
        if (isShow) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            rvGreenPoint.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.GONE);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
            if (categories.size() > DEFAULT_FLAG) {
                rvGreenPoint.setVisibility(View.VISIBLE);
                tvNoRecord.setVisibility(View.GONE);
            } else {
                tvNoRecord.setVisibility(View.VISIBLE);
                rvGreenPoint.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greenpoints_categories, container, false);
        // Views must be bound before loadCategories, which touches the RecyclerView and the
        // shimmer.
        ButterKnife.bind(this, view);
        loadCategories();
        return view;
    }

    public final void loadCategories() {
        if (categories.size() > DEFAULT_FLAG) {
            showLoading(false);
            GreenPointCategoriesAdapter mAdapter = new GreenPointCategoriesAdapter(getActivity(), categories, new GreenPointCategoriesAdapter.ICategoryClick() {
                @Override
                public void onCatClick(GreenPointCategoriesModel categoriesModel) {
                    if (getActivity() != null) {
                        // Records an analytics event through MatomoUtils with the category
                        // description before navigating.
                        MatomoUtils.sendEvent((BaseActivity) getActivity(), "", "$donationName:" + categoriesModel.getDescription(), "SUCCESS", "DONATION", "CATEGORY");
                        BaseActivity activity = (BaseActivity) getActivity();
                        Bundle bundle = new Bundle();
                        GreenPointPoceedFragment proceedFragment = new GreenPointPoceedFragment();
                        proceedFragment.setArguments(bundle);
                        // The category reaches the new fragment by setting its field, not through
                        // the empty arguments bundle.
                        proceedFragment.category = categoriesModel;
                        activity.loadFragment(proceedFragment, R.id.frmMain, true);
                    }
                }
            });
            rvGreenPoint.setAdapter(mAdapter);
        } else {
            showLoading(true);
            // Fetch the categories; the presenter's response handler reports back through ICategoryResponse
            BaseActivity activity = (BaseActivity) getActivity();
            // These are static fields of GreenPointPresenter, so only one listener and one
            // activity are held at a time, and a later call overwrites them.
            GreenPointPresenter.categoryListener = this;
            GreenPointPresenter.activity = activity;
            Request request = new Request<>();
            request.setmActivityContext(GreenPointPresenter.activity);
            request.setBaseUrl("https://api.host.example/V2/");
            request.setUrl("Donation/Categories");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("ModuleId", "YOUR_MODULE_ID");
            request.setHeaders(headers);
            request.setResponseType(new GreenPointCategoriesTypeToken());
            NetworkService.getInstance().sendRequest(new GreenPointPresenter.GreenPointsCategoriesResponse(), request, false);
        }
    }

    /**
     * Also called directly by GreenPointBaseActivity after a back pop, which resets the shared
     * title; the cast requires the host to be GreenPointBaseActivity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((GreenPointBaseActivity) getActivity()).tvTitle.setText(getString(R.string.green_fund));
    }
}
