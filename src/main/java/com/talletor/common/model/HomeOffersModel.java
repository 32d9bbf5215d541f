package com.talletor.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One offer of the home and offers lists. Parcelable, as the lists travel to the offers screens in
 * Intents; writeToParcel and the Parcel constructor keep the same field order.
 */
public class HomeOffersModel implements Parcelable {

    @SerializedName("OrderIndex")
    private int orderIndex;
    @SerializedName("IsSellable")
    private boolean isSellable;
    @SerializedName("Title")
    private String title;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("OfferType")
    private String offerType;

    public HomeOffersModel() {
    }

    public HomeOffersModel(Parcel parcel) {
        orderIndex = parcel.readInt();
        isSellable = parcel.readInt() == 1;
        title = parcel.readString();
        imageUrl = parcel.readString();
        offerType = parcel.readString();
    }

    /**
     * Position of the offer in its list, smallest first.
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    /**
     * true for an offer bought with points (a voucher); false for a coupon.
     */
    public boolean isSellable() {
        return isSellable;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * "Discount" (an exclusive offer) or "Affiliate" (a partner's offer for shopping with the card).
     */
    public String getOfferType() {
        return offerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(orderIndex);
        parcel.writeInt(isSellable ? 1 : 0);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(offerType);
    }

    public static final Creator<HomeOffersModel> CREATOR = new Creator<HomeOffersModel>() {
        @Override
        public HomeOffersModel createFromParcel(Parcel parcel) {
            return new HomeOffersModel(parcel);
        }

        @Override
        public HomeOffersModel[] newArray(int size) {
            return new HomeOffersModel[size];
        }
    };
}
