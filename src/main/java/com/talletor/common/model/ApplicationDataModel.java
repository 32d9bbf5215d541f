package com.talletor.common.model;

/**
 * The signed-in member as the com.talletor screens see it. SessionManager fills the name, contact,
 * member id, login state and points from the app's session (the prefs the login writes); the
 * green-point and balance values come from the point-balance reply.
 */
public class ApplicationDataModel {

    private boolean logedin;
    private String uniqueCustomerId = "";
    private String firstName = "";
    private String lastName = "";
    private String emailId = "";
    private String mobileNumber = "";
    private double availablePoints;
    private double userAvailableBalance;
    private double greenPoints;
    private double geenPointsRedeemed;
    private double greenPointsValue;
    private double redemptionPointRate;

    public boolean isLogedin() {
        return logedin;
    }

    public void setLogedin(boolean logedin) {
        this.logedin = logedin;
    }

    /**
     * The member id.
     */
    public String getUniqueCustomerId() {
        return uniqueCustomerId;
    }

    public void setUniqueCustomerId(String uniqueCustomerId) {
        this.uniqueCustomerId = uniqueCustomerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmail(String email) {
        this.emailId = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobile(String mobile) {
        this.mobileNumber = mobile;
    }

    public double getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(double availablePoints) {
        this.availablePoints = availablePoints;
    }

    public void setUserAvailableBalance(double userAvailableBalance) {
        this.userAvailableBalance = userAvailableBalance;
    }

    public void setGreenPoints(double greenPoints) {
        this.greenPoints = greenPoints;
    }

    public void setGeenPointsRedeemed(double geenPointsRedeemed) {
        this.geenPointsRedeemed = geenPointsRedeemed;
    }

    public void setGreenPointsValue(double greenPointsValue) {
        this.greenPointsValue = greenPointsValue;
    }

    public void setRedemptionPointRate(double redemptionPointRate) {
        this.redemptionPointRate = redemptionPointRate;
    }
}
