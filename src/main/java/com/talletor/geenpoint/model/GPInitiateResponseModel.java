/*
 * Carries the reply to a donation initiation: an integer code plus a nested Data with a message,
 * request id, request number and status flag. Both levels are Parcelable, and each constructor
 * reads its fields in exactly the order its writeToParcel writes them. Callers reach values only
 * through getData and then Data.getRequestId.
 */
package com.talletor.geenpoint.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GPInitiateResponseModel implements Parcelable {
    private int Code;
    private Data Data;

    public GPInitiateResponseModel(Parcel parcel) {
        Code= parcel.readInt();
        // Expects the class-name header that writeParcelable writes; a Data that was null when
        // written comes back as null.
        Data = parcel.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Code);
        parcel.writeParcelable(Data,i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GPInitiateResponseModel> CREATOR = new Creator<GPInitiateResponseModel>() {
        @Override
        public GPInitiateResponseModel createFromParcel(Parcel parcel) {
            return new GPInitiateResponseModel(parcel);
        }

        @Override
        public GPInitiateResponseModel[] newArray(int i) {
            return new GPInitiateResponseModel[i];
        }
    };

    public static class Data implements Parcelable{
        private String Message;
        private String RequestId;
        private int RequestNo;
        private boolean StatusFlag;

        public Data(Parcel parcel){
            Message = parcel.readString();
            RequestId = parcel.readString();
            RequestNo = parcel.readInt();
            // The flag travels as one byte, written as 1 for true and 0 for false; any non-zero
            // byte reads back as true.
            StatusFlag = parcel.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(Message);
            parcel.writeString(RequestId);
            parcel.writeInt(RequestNo);
            // Must stay the last write so it lines up with the readByte in the Parcel constructor.
            parcel.writeByte((byte) (StatusFlag ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel parcel) {
                return new Data(parcel);
            }

            @Override
            public Data[] newArray(int i) {
                return new Data[i];
            }
        };

        public String getRequestId() {
            return RequestId;
        }
    }

    /**
     * May return null when the object was rebuilt from a parcel whose Data was null.
     */
    public GPInitiateResponseModel.Data getData() {
        return Data;
    }
}
