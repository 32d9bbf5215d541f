/*
 * Shows bill-pay category names as a single-choice list and keeps the chosen name in
 * selectedCategory, which also titles the toolbar. onCreate reads both extras. A supplied list is
 * shown at once; otherwise the list is fetched, and showCategories runs from the load callback.
 * showCategories must only run once categories is set, since it walks that list. Positions in the
 * shown list and in categories line up, which the tap handler relies on.
 */
package com.talletor.billpayment.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvaza.R;
import com.talletor.billpayment.BillPayApiManager;
import com.talletor.billpayment.models.BillPaymentCategories;
import com.talletor.common.activity.BaseActivity;
import com.talletor.utility.Utils;

import java.util.ArrayList;

/**
 * The bill-pay categories, one of them chosen. The list comes in the extra BILL_PAY_CATEGORY_LIST,
 * or is fetched when none is given; the extra SELECTED_BILL_PAY_CATEGORY names the category chosen
 * on the home screen. The chosen category is marked and titles the screen; a tap chooses another.
 */
public class BillPaymentActivity extends BaseActivity {

    public TextView tvToolbarTitle;
    public ListView lvCategories;
    public ArrayList<BillPaymentCategories> categories;
    public String selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        lvCategories = (ListView) findViewById(R.id.lvCategories);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null when the extra is absent, which is the case that triggers the fetch below.
        categories = (ArrayList<BillPaymentCategories>) getIntent().getSerializableExtra("BILL_PAY_CATEGORY_LIST");
        selectedCategory = getIntent().getStringExtra("SELECTED_BILL_PAY_CATEGORY");
        // With no chosen category, the screen is titled with the generic bill-pay text.
        tvToolbarTitle.setText(selectedCategory != null ? selectedCategory : getString(R.string.text_bill_pay));
        if (categories != null) {
            showCategories();
        } else {
            new BillPayApiManager().fetchBillPayCategories(this, new BillPayApiManager.OnBillPayCategoryResponse() {
                @Override
                public void onBillPayCategoriesLoaded(ArrayList<BillPaymentCategories> loaded) {
                    categories = loaded;
                    showCategories();
                }

                @Override
                public void onBillPayError() {
                    // On error only a toast shows; categories stays null and the list stays empty.
                    Utils.showToast(BillPaymentActivity.this, 1, getString(R.string.error_text));
                }
            });
        }
    }

    private void showCategories() {
        // A load that completes after the screen has started finishing builds no list.
        if (isFinishing()) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (BillPaymentCategories category : categories) {
            names.add(category.getCategoryName());
        }
        lvCategories.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvCategories.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf finds the first exact name match: with names [Mobile Prepaid, DTH] and DTH
        // chosen, row 1 is checked, while a name not in the list gives -1 and no row is checked.
        int selected = selectedCategory == null ? -1 : names.indexOf(selectedCategory);
        if (selected >= 0) {
            lvCategories.setItemChecked(selected, true);
        }
        lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Names were added in list order, so position indexes the same category in both
                // lists; in single-choice mode the ListView moves the check mark itself.
                selectedCategory = categories.get(position).getCategoryName();
                tvToolbarTitle.setText(selectedCategory);
            }
        });
    }
}
