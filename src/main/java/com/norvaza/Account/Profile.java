package com.norvaza.Account;

import java.io.Serializable;

/**
 * Member profile, the Data of the profile reply (ProfileModel), filled by Gson. The field names
 * are the reply's keys. State and City hold the numeric state and city ids as text.
 */
public class Profile implements Serializable {

	private static final long serialVersionUID = 1L;

	String FirstName;
	String LastName;
	String Email;
	String Mobile;
	String PhoneNo;
	String Company;
	String Address1;
	String Address2;
	String CityName;
	String StateName;
	String Pin;
	String State;
	String City;

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getEmail() {
		return Email;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public String getCompany() {
		return Company;
	}

	public String getAddress1() {
		return Address1;
	}

	public String getAddress2() {
		return Address2;
	}

	public String getCityName() {
		return CityName;
	}

	public String getStateName() {
		return StateName;
	}

	public String getPin() {
		return Pin;
	}

	public String getState() {
		return State;
	}

	public String getCity() {
		return City;
	}
}
