/*
 * Holds the request body that starts a donation: a total amount, a user id, a source tag that
 * defaults to "Android", and a nested booking-parameters object that carries a donation category
 * name. The @Expose fields are the ones Gson writes when it is set to require that annotation.
 * Parcelable support lets the same object pass between Android components. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order (amount, user id, source, then
 * the nested object), or every later read picks up the wrong bytes.
 */
package com.talletor.geenpoint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.talletor.networking.request.Request;

public class GPInitiateRequestModel extends Request implements Parcelable {
    @Expose
    private double TotalAmount;
    @Expose
    private String UserId;
    @Expose
    private String Source = "Android";
    @Expose
    private BookingParameters BookingParameters = new BookingParameters();

    public GPInitiateRequestModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBookingParameters(GPInitiateRequestModel.BookingParameters bookingParameters) {
        BookingParameters = bookingParameters;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public static class BookingParameters implements Parcelable{
        @Expose
        private String DonationCategoryName;

        public BookingParameters(){
        }

        /**
         * Reads the one string that writeToParcel writes; the two must stay in step if fields are
         * added.
         */
        public BookingParameters(Parcel parcel){
            DonationCategoryName=parcel.readString();
        }

        public static final Creator<BookingParameters> CREATOR = new Creator<BookingParameters>() {
            @Override
            public BookingParameters createFromParcel(Parcel parcel) {
                return new BookingParameters(parcel);
            }

            @Override
            public BookingParameters[] newArray(int i) {
                return new BookingParameters[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public void setDonationCategoryName(String donationCategoryName) {
            DonationCategoryName = donationCategoryName;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(DonationCategoryName);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(TotalAmount);
        parcel.writeString(UserId);
        parcel.writeString(Source);
        // writeParcelable records the class name ahead of the object's data so readParcelable can
        // find BookingParameters.CREATOR; a null field is written as a null marker and reads back
        // as null.
        parcel.writeParcelable(BookingParameters,i);
    }

    public static final Creator<GPInitiateRequestModel> CREATOR = new Creator<GPInitiateRequestModel>() {
        @Override
        public GPInitiateRequestModel createFromParcel(Parcel parcel) {
            return new GPInitiateRequestModel(parcel);
        }

        @Override
        public GPInitiateRequestModel[] newArray(int i) {
            return new GPInitiateRequestModel[i];
        }
    };

    public GPInitiateRequestModel(Parcel parcel){
        TotalAmount = parcel.readDouble();
        UserId = parcel.readString();
        Source = parcel.readString();
        // The class loader of BookingParameters is passed so the class name stored at write time
        // can be resolved to its CREATOR.
        BookingParameters =  parcel.readParcelable(BookingParameters.class.getClassLoader());
    }
}
