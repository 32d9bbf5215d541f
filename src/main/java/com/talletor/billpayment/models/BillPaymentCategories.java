package com.talletor.billpayment.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bill-pay category (Mobile Prepaid, DTH, Electricity ...). Serializable, as the list travels to
 * BillPaymentActivity in an Intent.
 */
public class BillPaymentCategories implements Serializable {

    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("ImageUrl")
    private String imageUrl;

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
