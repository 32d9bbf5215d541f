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
    // What the offers screens show besides (offers.adapters.HomeOfferAdapter, OffersDetailFragment).
    @SerializedName("OfferId")
    private String offerId;
    @SerializedName("BrandName")
    private String brandName;
    @SerializedName("Description")
    private String description;
    @SerializedName("PromotionValue")
    private String promotionValue;
    @SerializedName("Points")
    private int points;
    @SerializedName("OfferTNC")
    private String offerTnc;
    @SerializedName("OfferEndDate")
    private String offerEndDate;

    public HomeOffersModel() {
    }

    public HomeOffersModel(Parcel parcel) {
        orderIndex = parcel.readInt();
        isSellable = parcel.readInt() == 1;
        title = parcel.readString();
        imageUrl = parcel.readString();
        offerType = parcel.readString();
        offerId = parcel.readString();
        brandName = parcel.readString();
        description = parcel.readString();
        promotionValue = parcel.readString();
        points = parcel.readInt();
        offerTnc = parcel.readString();
        offerEndDate = parcel.readString();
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

    public String getOfferId() {
        return offerId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * What the offer gives, as text ("150 points", "20% off").
     */
    public String getPromotionValue() {
        return promotionValue;
    }

    /**
     * The points a voucher (a sellable offer) costs; 0 for the others.
     */
    public int getPoints() {
        return points;
    }

    public String getOfferTnc() {
        return offerTnc;
    }

    /**
     * Last day of the offer, yyyy-MM-dd'T'HH:mm:ss.
     */
    public String getOfferEndDate() {
        return offerEndDate;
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
        parcel.writeString(offerId);
        parcel.writeString(brandName);
        parcel.writeString(description);
        parcel.writeString(promotionValue);
        parcel.writeInt(points);
        parcel.writeString(offerTnc);
        parcel.writeString(offerEndDate);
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
