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

    public HomeOffersModel() {
    }

    public HomeOffersModel(Parcel parcel) {
        orderIndex = parcel.readInt();
        isSellable = parcel.readInt() == 1;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(orderIndex);
        parcel.writeInt(isSellable ? 1 : 0);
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
