/*
 * A serializable reply envelope: success flag, message, code and authorisation flag, with the
 * profile itself in Data. Holding only fields and accessors, it lets the whole reply be passed in
 * a Bundle or Intent as one object.
 */
package com.norvaza.Account;

import java.io.Serializable;

public class ProfileModel implements Serializable{

	

	/**
	 * A fixed id, so stored or passed instances stay readable as long as the fields keep the same
	 * types.
	 */
	private static final long serialVersionUID = -6996322171665573236L;
	int Succeeded;
	String Message;
	int Code;
	int isAuthorised;
	/**
	 * Serializing a ProfileModel with a non-null Data requires Profile to be Serializable as well;
	 * otherwise Java throws NotSerializableException.
	 */
	Profile Data;
	
	public int getSucceeded() {
		return Succeeded;
	}
	public void setSucceeded(int succeeded) {
		Succeeded = succeeded;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
	public int getIsAuthorised() {
		return isAuthorised;
	}
	public void setIsAuthorised(int isAuthorised) {
		this.isAuthorised = isAuthorised;
	}
	public Profile getData() {
		return Data;
	}
	public void setData(Profile data) {
		Data = data;
	}
	
	
}
