/*
 * Carries the values for many different API requests as one flat Serializable object. Callers
 * create it with the no-argument constructor, set only the fields a given request needs, and leave
 * the rest null. The fields are independent of each other: setting one never fills another, even
 * where two names look alike. Almost every field is boxed, so an unset value stays null rather
 * than zero or false. A few flags and numbers have both a boxed and a primitive accessor pair over
 * the same field, and the primitive getters unbox it.
 */
package com.norvaza.Networking;

import com.norvaza.models.AirSearchReqModel;
import com.norvaza.models.OtherDetailsModel;
import com.norvaza.models.PaxDetailModel;

import java.io.Serializable;

/**
 * Data Model used as POJO for Android API requests.
 *
 */
public class GeneralRequestModel implements Serializable {

    /**
     * Because this value is fixed, changing the fields does not change it, so Java serialization
     * still accepts data whose fields differ from the class. A field absent from the data is left
     * null, and a field whose type differs makes reading fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1529669373685357932L;
    /**
     * Boxed, so it is null until setCategoryId is called; code that unboxes it must check for null
     * first.
     */
    private Integer CategoryId;

    private String Name;

    private String ContactNo;

    private String Query;

    /**
     * Point amounts are kept as text, not numbers, so any arithmetic needs parsing by the caller,
     * and a non-numeric string is stored exactly as given.
     */
    private String PointsToBeUsed;

    private String BookingType;
    private String AddressLine1;
    private String AddressLine2;

    private String ShipToName;

    private String StateID;

    private String CountryID;

    private String TotalPoints;

    private String SubCategoryId;

    private String SubCategoryName;

    private String StrAddSize;

    private String CartID;

    /**
     * The setters for the three nested request objects store the caller's reference itself, so
     * later changes made through that reference show up here. Serializing this model also requires
     * those nested instances to be Serializable, or writeObject throws NotSerializableException.
     */
    private AirSearchReqModel AirSearch;

    private OtherDetailsModel OtherDetails;

    private PaxDetailModel PaxDetails;

    private String SupplierPurchaseOrder;

    private Integer TripID;

    private Integer Quantity;

    /**
     * Three separate password fields; nothing in this class compares NewPassword with
     * ConfirmPassword, so any match check must happen before the values are set.
     */
    private String OldPassword;

    private String NewPassword;

    private String ConfirmPassword;

    private String RefID;

    private String OTP;

    private String SeatType;

    private String FromCityID;

    private String ToCityID;

    /**
     * Dates in this class are plain strings in whatever format the caller supplies; no parsing or
     * validation happens here.
     */
    private String journeyDate;

    private String CityID;

    private String PriceCode;

    /**
     * Seat number is boxed and kept apart from SeatKey and SeatType; nothing here checks that they
     * describe the same seat.
     */
    private  Integer SelectedSeatNo;

    private String SeatKey;

  /**
   * Mobile, MobileNo, ContactNo, ContactMobileNumber and Phone are five independent fields;
   * setting one leaves the others null, so each request must fill the exact field it sends.
   */
  private String Mobile;

    /**
     * Nullable flag read and written by two accessor pairs below, one using Boolean and one using
     * boolean, both over this same field.
     */
    private Boolean IsExternal;

    private Boolean isSale;

    private String CPF_TransactionId;

    private Integer UserId;

    private String RegionName;
    private String ServiceName;

    private String EventTitle;
    private Boolean IsGuestLogin;

    /**
     * Leaves every field null; there are no defaults and no required values, so nothing forces any
     * field to be set before the object is used.
     */
    public  GeneralRequestModel()
    {

    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getQuery() {
        return Query;
    }

    public void setQuery(String query) {
        Query = query;
    }

    public String getPointsToBeUsed() {
        return PointsToBeUsed;
    }

    public void setPointsToBeUsed(String pointsToBeUsed) {
        PointsToBeUsed = pointsToBeUsed;
    }

    public String getBookingType() {
        return BookingType;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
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

    public String getShipToName() {
        return ShipToName;
    }

    public void setShipToName(String shipToName) {
        ShipToName = shipToName;
    }

    public String getStateID() {
        return StateID;
    }

    public void setStateID(String stateID) {
        StateID = stateID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public String getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        TotalPoints = totalPoints;
    }

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public String getStrAddSize() {
        return StrAddSize;
    }

    public void setStrAddSize(String strAddSize) {
        StrAddSize = strAddSize;
    }

    public String getCartID() {
        return CartID;
    }

    public void setCartID(String cartID) {
        CartID = cartID;
    }

    public AirSearchReqModel getAirSearch() {
        return AirSearch;
    }

    public void setAirSearch(AirSearchReqModel airSearch) {
        AirSearch = airSearch;
    }

    public OtherDetailsModel getOtherDetails() {
        return OtherDetails;
    }

    public void setOtherDetails(OtherDetailsModel otherDetails) {
        OtherDetails = otherDetails;
    }

    public PaxDetailModel getPaxDetails() {
        return PaxDetails;
    }

    public void setPaxDetails(PaxDetailModel paxDetails) {
        PaxDetails = paxDetails;
    }

    public String getSupplierPurchaseOrder() {
        return SupplierPurchaseOrder;
    }

    public void setSupplierPurchaseOrder(String supplierPurchaseOrder) {
        SupplierPurchaseOrder = supplierPurchaseOrder;
    }

    public Integer getTripID() {
        return TripID;
    }

    public void setTripID(Integer tripID) {
        TripID = tripID;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }

    public String getRefID() {
        return RefID;
    }

    public void setRefID(String refID) {
        RefID = refID;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getSeatType() {
        return SeatType;
    }

    public void setSeatType(String seatType) {
        SeatType = seatType;
    }

    public String getFromCityID() {
        return FromCityID;
    }

    public void setFromCityID(String fromCityID) {
        FromCityID = fromCityID;
    }

    public String getToCityID() {
        return ToCityID;
    }

    public void setToCityID(String toCityID) {
        ToCityID = toCityID;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getPriceCode() {
        return PriceCode;
    }

    public void setPriceCode(String priceCode) {
        PriceCode = priceCode;
    }

    public Integer getSelectedSeatNo() {
        return SelectedSeatNo;
    }

    public void setSelectedSeatNo(Integer selectedSeatNo) {
        SelectedSeatNo = selectedSeatNo;
    }

    public String getSeatKey() {
        return SeatKey;
    }

    public void setSeatKey(String seatKey) {
        SeatKey = seatKey;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public Boolean getIsExternal() {
        return IsExternal;
    }

    public void setIsExternal(Boolean isExternal) {
        IsExternal = isExternal;
    }

    public Boolean getIsSale() {
        return isSale;
    }

    public void setIsSale(Boolean isSale) {
        this.isSale = isSale;
    }

    public String getCPF_TransactionId() {
        return CPF_TransactionId;
    }

    public void setCPF_TransactionId(String CPF_TransactionId) {
        this.CPF_TransactionId = CPF_TransactionId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getEventTitle() {
        return EventTitle;
    }

    public void setEventTitle(String eventTitle) {
        EventTitle = eventTitle;
    }

    public Boolean getIsGuestLogin() {
        return IsGuestLogin;
    }

    public void setIsGuestLogin(Boolean isGuestLogin) {
        IsGuestLogin = isGuestLogin;
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    /**
     * Boxed overload of setRPI: Java picks it for a Double argument, including null, and picks the
     * primitive overload further down for a double, but both write the same RPI field.
     */
    public void setRPI(Double RPI)
    {
       this.RPI=RPI;
    }
    /**
     * Boxed overload, so null can be stored here, after which getOperatorId throws
     * NullPointerException when it unboxes the field.
     */
    public void setOperatorId(Integer OperatorId)
    {
        this.OperatorId=OperatorId;
    }
    /**
     * Same pattern as setOperatorId: a null stored here makes getRechargeTypeId throw on unboxing.
     */
    public void setRechargeTypeId(Integer RechargeTypeId)
    {
        this.RechargeTypeId=RechargeTypeId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    /**
     * Session, venue, region and event values are raw strings passed through without any checks.
     */
    private String SessionId;
    private String VenueCode;
    private String ShowDate;
    private String RegionCode;
    private String EventCode;

    public String getVenueCode() {
        return VenueCode;
    }

    public void setVenueCode(String venueCode) {
        VenueCode = venueCode;
    }

    public String getSearchBy() {
        return SearchBy;
    }

    public void setSearchBy(String searchBy) {
        SearchBy = searchBy;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    private String SearchBy;
    /**
     * Primitive view of IsExternal: auto-unboxing means that calling this before any setter throws
     * NullPointerException, whereas getIsExternal returns null in that case.
     */
    public boolean isIsExternal() {
        return IsExternal;
    }

    public void setIsExternal(boolean IsExternal) {
        this.IsExternal = IsExternal;
    }

    /**
     * Returns the same field as getIsSale, but unboxed, so it throws NullPointerException while no
     * value has been set.
     */
    public boolean isSale() {
        return isSale;
    }

    /**
     * setSale and setIsSale both write isSale; whichever runs last decides the value.
     */
    public void setSale(boolean IsSale) {
        this.isSale = IsSale;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String ItemID) {
        this.ItemID = ItemID;
    }

    public String getMsrp() {
        return Msrp;
    }

    public void setMsrp(String Msrp) {
        this.Msrp = Msrp;
    }

    public String getPointsUsed() {
        return PointsUsed;
    }

    public void setPointsUsed(String PointsUsed) {
        this.PointsUsed = PointsUsed;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getShortDesc() {
        return ShortDesc;
    }

    public void setShortDesc(String ShortDesc) {
        this.ShortDesc = ShortDesc;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String Size) {
        this.Size = Size;
    }

    public String getStrSelectedItem() {
        return StrSelectedItem;
    }

    public void setStrSelectedItem(String StrSelectedItem) {
        this.StrSelectedItem = StrSelectedItem;
    }

    public String getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(String SupplierID) {
        this.SupplierID = SupplierID;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public void setThumbImage(String ThumbImage) {
        this.ThumbImage = ThumbImage;
    }

    /**
     * Unboxes IsGuestLogin and throws NullPointerException if it is still null; getIsGuestLogin is
     * the form that tolerates null.
     */
    public boolean isIsGuestLogin() {
        return IsGuestLogin;
    }

    public void setIsGuestLogin(boolean IsGuestLogin) {
        this.IsGuestLogin = IsGuestLogin;
    }

    /**
     * Unboxes RPI to double and throws NullPointerException while RPI is null, for example after
     * setRPI((Double) null).
     */
    public double getRPI() {
        return RPI;
    }

    public void setRPI(double RPI) {
        this.RPI = RPI;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String ProductID) {
        this.ProductID = ProductID;
    }

    public String getContactMobileNumber() {
        return ContactMobileNumber;
    }

    public void setContactMobileNumber(String ContactMobileNumber) {
        this.ContactMobileNumber = ContactMobileNumber;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }


    public String getRequestNo() {
        return RequestNo;
    }

    public void setRequestNo(String RequestNo) {
        this.RequestNo = RequestNo;
    }

    public Integer getRegionId() {
        return RegionId;
    }

    public void setRegionId(Integer RegionId) {
        this.RegionId = RegionId;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }
    /**
     * Returns int by unboxing OperatorId; both setOperatorId overloads write this one field.
     */
    public int getOperatorId() {
        return OperatorId;
    }
    public void setOperatorId(int OperatorId) {
        this.OperatorId = OperatorId;
    }

    public String getSubscriberNo() {
        return SubscriberNo;
    }

    public void setSubscriberNo(String SubscriberNo) {
        this.SubscriberNo = SubscriberNo;
    }

    /**
     * Unboxes RechargeTypeId, with the same null rule as getOperatorId.
     */
    public int getRechargeTypeId() {
        return RechargeTypeId;
    }

    public void setRechargeTypeId(int RechargeTypeId) {
        this.RechargeTypeId = RechargeTypeId;
    }

    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    private String ItemCode;
    private String ItemID;
    private String PointsUsed;
    private String ProductName;
    private String ShortDesc;
    private String Size;
    private String StrSelectedItem;
    private String SupplierID;
    private String ThumbImage;
    private String  ContactMobileNumber;
    private String Phone;
    private String Title;
    private String AppVer;
    /**
     * Amount and RPI are the only floating-point fields; as Double they hold binary
     * approximations, so a value such as 0.1 is not stored exactly.
     */
    private Double Amount;
    private Double RPI;
    private String Msrp;
    private String ProductID;
    /**
     * Sort field and sort direction are free strings; nothing restricts them to particular values.
     */
    private String sortfield;
    private String sortorder;

    public String getSortfield() {
        return sortfield;
    }

    public void setSortfield(String sortfield) {
        this.sortfield = sortfield;
    }

    public String getSortorder() {
        return sortorder;
    }

    public void setSortorder(String sortorder) {
        this.sortorder = sortorder;
    }

    public Integer getPageNumber() {
        return PageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        PageNumber = pageNumber;
    }

    public Integer getRowsPerPage() {
        return RowsPerPage;
    }

    public void setRowsPerPage(Integer rowsPerPage) {
        RowsPerPage = rowsPerPage;
    }

    public Integer getTopCounterSub() {
        return TopCounterSub;
    }

    public void setTopCounterSub(Integer topCounterSub) {
        TopCounterSub = topCounterSub;
    }

    public Integer getBookingId() {
        return BookingId;
    }

    public void setBookingId(Integer bookingId) {
        BookingId = bookingId;
    }

    /**
     * Integer paging pair; PageNo and RecordPerPage further down form a separate String pair, and
     * neither pair is derived from the other.
     */
    private Integer PageNumber;
    private Integer RowsPerPage;
    private Integer TopCounterSub;
    private Integer BookingId;
    private String RequestNo;
    private Integer RegionId;
    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        this.PageNo = pageNo;
    }

    public String getRecordPerPage() {
        return RecordPerPage;
    }

    public void setRecordPerPage(String RecordPerPage) {
        this.RecordPerPage = RecordPerPage;
    }

    private String PageNo;
    private String RecordPerPage;
    private Integer RechargeTypeId;
    private Integer OperatorId;
    private String SubscriberNo;
    /**
     * MobileNo and Email are stored as given, with no format check.
     */
    private String MobileNo;
    private String Email;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String PinCode) {
        this.PinCode = PinCode;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getFirstname() {
        return Firstname;
    }

    public void setFirstname(String Firstname) {
        this.Firstname = Firstname;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setPrefix(String Prefix) {
        this.Prefix = Prefix;
    }

    public Integer getUserLoginType() {
        return UserLoginType;
    }

    public void setUserLoginType(Integer UserLoginType) {
        this.UserLoginType = UserLoginType;
    }

    public Integer getSecurityQuestionId() {
        return SecurityQuestionId;
    }

    public void setSecurityQuestionId(Integer SecurityQuestionId) {
        this.SecurityQuestionId = SecurityQuestionId;
    }

    public String getSecurityAnswer() {
        return SecurityAnswer;
    }

    public void setSecurityAnswer(String SecurityAnswer) {
        this.SecurityAnswer = SecurityAnswer;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public Integer getMemberId() {
        return MemberId;
    }

    public void setMemberId(Integer MemberId) {
        this.MemberId = MemberId;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * Profile fields such as PinCode and DOB are strings with no format or length checks.
     */
    private String PinCode;
    private String DOB;
    private String Firstname;
    private String LastName;
    private String Prefix;
    private Integer UserLoginType;
    private Integer SecurityQuestionId;
    private String SecurityAnswer;
    /**
     * Boxed status code: null until set, and no range of values is enforced here.
     */
    private Integer Status;
    private String CardNo;
    private Integer MemberId;
    private String LoginID;
    /**
     * Held as an ordinary String and serialized along with every other field.
     */
    private String Password;

    /**
     * Kept as a String, with no check that it has any particular format.
     */
    private String UUID;

}
