/*
 * Describes one donation category: its id, code, description, image path, minimum amount and
 * active flag. These are public fields, so callers can read them directly as well as through the
 * getters. It can be passed between Android components as a Parcelable. The Parcel constructor
 * reads the six fields in the same order writeToParcel writes them, so adding a field means
 * changing both in step.
 */
package com.talletor.geenpoint.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GreenPointCategoriesModel implements Parcelable {
    public String ID;
    public String Code;
    public String Decription;
    public String ImagePath;
    public double MinimumAmount;
    public boolean IsActive;

    public GreenPointCategoriesModel(Parcel in) {
        ID = in.readString();
        Code = in.readString();
        Decription = in.readString();
        ImagePath = in.readString();
        MinimumAmount = in.readDouble();
        // Stored as a single byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        IsActive = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Code);
        dest.writeString(Decription);
        dest.writeString(ImagePath);
        dest.writeDouble(MinimumAmount);
        dest.writeByte((byte) (IsActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GreenPointCategoriesModel> CREATOR = new Creator<GreenPointCategoriesModel>() {
        @Override
        public GreenPointCategoriesModel createFromParcel(Parcel in) {
            return new GreenPointCategoriesModel(in);
        }

        @Override
        public GreenPointCategoriesModel[] newArray(int size) {
            return new GreenPointCategoriesModel[size];
        }
    };

    public String getDescription() {
        return Decription;
    }

    public String getImagePath() {
        return ImagePath;
    }

    /**
     * Returned as written; nothing here checks it against a payment amount.
     */
    public double getMinimumAmount() {
        return MinimumAmount;
    }
}
