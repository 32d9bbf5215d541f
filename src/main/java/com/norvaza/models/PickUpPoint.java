/*
 * Holds one pick-up point record as plain mutable fields with matching getters and setters, with
 * no validation or computation. It implements Serializable without declaring a serialVersionUID,
 * so the JVM derives one from the class shape, and adding, removing or retyping a field breaks
 * reading instances serialized before.
 */
package com.norvaza.models;

import java.io.Serializable;

public class PickUpPoint implements Serializable{

    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * directly, bypassing the setters.
     */
    int pickupPointIDField;
    String pickupNameField;
    /**
     * Arrival time is kept as a String, so any parsing or time comparison is left to callers.
     */
    String arrivalTimeField;
    int tripIdField;
    String addressField;
    String detailsField;

    public int getPickupPointIDField() {
        return pickupPointIDField;
    }

    public void setPickupPointIDField(int pickupPointIDField) {
        this.pickupPointIDField = pickupPointIDField;
    }

    public String getPickupNameField() {
        return pickupNameField;
    }

    public void setPickupNameField(String pickupNameField) {
        this.pickupNameField = pickupNameField;
    }

    public String getArrivalTimeField() {
        return arrivalTimeField;
    }

    public void setArrivalTimeField(String arrivalTimeField) {
        this.arrivalTimeField = arrivalTimeField;
    }

    public int getTripIdField() {
        return tripIdField;
    }

    public void setTripIdField(int tripIdField) {
        this.tripIdField = tripIdField;
    }

    public String getAddressField() {
        return addressField;
    }

    public void setAddressField(String addressField) {
        this.addressField = addressField;
    }

    public String getDetailsField() {
        return detailsField;
    }

    public void setDetailsField(String detailsField) {
        this.detailsField = detailsField;
    }
}
