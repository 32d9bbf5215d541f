/*
 * Holds one store's address, location, brand and contact details behind plain getters and setters,
 * with no validation or derived values. Ids are longs, coordinates are doubles and Distance is a
 * float, so a distance computed at double precision is rounded when it is stored. The class is not
 * Serializable.
 */
package com.norvaza.models;

public class StoreModel {
    /**
     * Address parts and Pin are Strings, so a pin with leading zeros keeps them.
     */
    private String AddressLine1;
    private String AddressLine2;
    private String Pin;
    private String StoreName;
    /**
     * Long id fields default to 0 when never set, so 0 cannot be told apart from an unset id.
     */
    private long CorporateBrandId;
    private long StoreId;
    private String Country;
    private String State;
    /**
     * StateId, CountryId and CityId are stored separately from the State, Country and City names.
     * Nothing keeps each pair consistent, so a change to one needs a matching change to the other.
     */
    private long StateId;
    private long CountryId;
    private long CityId;
    private String City;
    private String BrandName;
    /**
     * Latitude and Longitude are doubles with no range check, so values outside -90..90 or
     * -180..180 are accepted.
     */
    private double Latitude;
    private double Longitude;
    /**
     * Distance is a float, so a double value needs a cast and keeps only about seven significant
     * digits. For example, 2.123456789 is stored as roughly 2.1234567.
     */
    private float Distance;
    private String Desc;
    private String ContactNo;
    private String ImgPath;
    private long CorporateId;

    public long getStoreId() {
        return StoreId;
    }

    public void setStoreId(long storeId) {
        StoreId = storeId;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public long getCorporateBrandId() {
        return CorporateBrandId;
    }

    public void setCorporateBrandId(long corporateBrandId) {
        CorporateBrandId = corporateBrandId;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public long getStateId() {
        return StateId;
    }

    /**
     * The setters from here on write through "this." while the earlier ones assign the bare field
     * name. Both forms reach the same fields, because the capitalised field names differ from the
     * lowercase parameters.
     */
    public void setStateId(long stateId) {
        this.StateId = stateId;
    }

    public long getCountryId() {
        return CountryId;
    }

    public void setCountryId(long countryId) {
        this.CountryId = countryId;
    }

    public long getCityId() {
        return CityId;
    }

    public void setCityId(long cityId) {
        this.CityId = cityId;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public float getDistance() {
        return Distance;
    }

    public void setDistance(float distance) {
        this.Distance = distance;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public long getCorporateId() {
        return CorporateId;
    }

    public void setCorporateId(long corporateId) {
        CorporateId = corporateId;
    }
}
