package com.talletor.billpayment.interfaces;

/**
 * Hears which bill-pay category was tapped, by its name.
 */
public interface OnBillPayCategorySelectedListener {
    void onCategorySelected(String categoryName);
}
