package com.talletor.common;

import android.view.View;

import com.talletor.billpayment.BillPayApiManager;
import com.talletor.billpayment.models.BillPaymentCategories;

import java.util.ArrayList;

/**
 * Bill-pay category callback. An empty result or an error hides the whole row, and the placeholder
 * is cleared only by setupBillPayCategories.
 */
class DashboardFragment$5 implements BillPayApiManager.OnBillPayCategoryResponse {
    public final DashboardFragment fragment;

    public DashboardFragment$5(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBillPayCategoriesLoaded(ArrayList<BillPaymentCategories> categories) {
        if(categories.isEmpty()) {
            fragment.llBillPayCategories.setVisibility(View.GONE);
        } else {
            // Appended to the fragment's list, which onResume fetches for only while it is empty.
            fragment.billPayCategories.addAll(categories);
            fragment.setupBillPayCategories();
        }
    }

    @Override
    public void onBillPayError() {
        fragment.llBillPayCategories.setVisibility(View.GONE);
    }
}
