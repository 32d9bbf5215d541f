/*
 * Gson target for the Data object of the login reply. Gson fills fields by their exact names, so
 * each field name must match its JSON key, including case. Keys that are absent leave strings null
 * and numbers and booleans at 0 or false. Fields are package-private, so LoginFragment reads
 * IsForgetPassword directly as well as through the getters.
 */
package com.norvaza.Account;

public class LoginModel {
	/**
	 * Renaming any of these fields stops Gson from filling it, because no serialized-name mapping
	 * is used; the getters keep working but return defaults.
	 */
	String ActivationChannel;String AuthKey;int CartCount;int Code;String DOB;String Email;int Flag;
	boolean IsFirstTimeLogin;boolean IsGroupOwner;boolean IsLoginSuccess;
	/**
	 * MemberId is an int, so a JSON value outside the int range makes Gson's fromJson throw
	 * instead of parsing. LoginFragment widens the value to long when storing it.
	 */
	boolean IsLogoutSuccess;String LastLoginTime;int MemberId;String MemberName;String MemberShipTierName;
	String MemberStatus;String MembershipNo,LastName,FirstName;String Mobile;boolean IsForgetPassword;public String getPrefix() {
		return Prefix;
	}

	public void setPrefix(String prefix) {
		Prefix = prefix;
	}

	/**
	 * PointsInAccount is a double here; LoginFragment rounds it and narrows it to float before
	 * saving. UUID and Prefix share one declaration, and getPrefix above reads that Prefix.
	 */
	String PinCode;double PointsInAccount;int RegionalCountry;int RegionalLanguage;int TierId;String UUID,Prefix;
	/**
	 * Named with a doubled "Is" because the field itself starts with "Is"; the same pattern
	 * applies to the other boolean getters.
	 */
	public boolean isIsForgetPassword() {
		return IsForgetPassword;
	}

	public void setIsForgetPassword(boolean isForgetPassword) {
		IsForgetPassword = isForgetPassword;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public int getCartCount() {
		return CartCount;
	}

	public void setCartCount(int cartCount) {
		CartCount = cartCount;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getAuthKey() {
		return AuthKey;
	}

	public void setAuthKey(String authKey) {
		AuthKey = authKey;
	}

	public boolean isIsLogoutSuccess() {
		return IsLogoutSuccess;
	}

	public void setIsLogoutSuccess(boolean isLogoutSuccess) {
		IsLogoutSuccess = isLogoutSuccess;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getActivationChannel() {
		return ActivationChannel;
	}

	public void setActivationChannel(String activationChannel) {
		ActivationChannel = activationChannel;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String dOB) {
		DOB = dOB;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getFlag() {
		return Flag;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}

	public boolean isIsFirstTimeLogin() {
		return IsFirstTimeLogin;
	}

	public void setIsFirstTimeLogin(boolean isFirstTimeLogin) {
		IsFirstTimeLogin = isFirstTimeLogin;
	}

	public boolean isIsGroupOwner() {
		return IsGroupOwner;
	}

	public void setIsGroupOwner(boolean isGroupOwner) {
		IsGroupOwner = isGroupOwner;
	}

	public boolean isIsLoginSuccess() {
		return IsLoginSuccess;
	}

	public void setIsLoginSuccess(boolean isLoginSuccess) {
		IsLoginSuccess = isLoginSuccess;
	}

	public String getLastLoginTime() {
		return LastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}

	/**
	 * Returns the raw int; LoginFragment converts it both to a long for the bundles and to a
	 * decimal string for prefs and requests.
	 */
	public int getMemberId() {
		return MemberId;
	}

	public void setMemberId(int memberId) {
		MemberId = memberId;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	public String getMembershipNo() {
		return MembershipNo;
	}

	public void setMembershipNo(String membershipNo) {
		MembershipNo = membershipNo;
	}

	public String getMemberShipTierName() {
		return MemberShipTierName;
	}

	public void setMemberShipTierName(String memberShipTierName) {
		MemberShipTierName = memberShipTierName;
	}

	public String getMemberStatus() {
		return MemberStatus;
	}

	public void setMemberStatus(String memberStatus) {
		MemberStatus = memberStatus;
	}

	public String getPinCode() {
		return PinCode;
	}

	public void setPinCode(String pinCode) {
		PinCode = pinCode;
	}

	public double getPointsInAccount() {
		return PointsInAccount;
	}

	public void setPointsInAccount(double pointsInAccount) {
		PointsInAccount = pointsInAccount;
	}

	public int getRegionalCountry() {
		return RegionalCountry;
	}

	public void setRegionalCountry(int regionalCountry) {
		RegionalCountry = regionalCountry;
	}

	public int getRegionalLanguage() {
		return RegionalLanguage;
	}

	public void setRegionalLanguage(int regionalLanguage) {
		RegionalLanguage = regionalLanguage;
	}

	public int getTierId() {
		return TierId;
	}

	public void setTierId(int tierId) {
		TierId = tierId;
	}
	
	
}
